/*
 * Declares the operations a database generator offers: testing a connection and creating or
 * updating a database from connection details (URL, user, password, driver) plus arrays of schema
 * and model objects. Each of the generate and update operations has an overload that also takes a
 * schema name. Listener registration and shared string and integer constants complete the
 * contract.
 */
package com.dorvaza.cs.gserver.config;

import java.beans.PropertyChangeListener;
import java.sql.SQLException;

public interface DBGenerator
{
    public static final String TABLE_GENERATED_OK = "generatedTable";
    public static final String TABLE_UPDATED_OK   = "updatedTable";

    /**
     * The four DB_ codes are distinct integers from 0 to 3; no method in this interface takes them
     * as a parameter.
     */
    public static final int DB_CREATE = 0;
    public static final int DB_UPDATE = 1;
    public static final int DB_DROP   = 2;
    public static final int DB_CHECK  = 3;

    /**
     * It returns nothing, so a failed test can only be reported by throwing SQLException.
     */
    void test(String URL, String user, String passw, String driver)
                throws SQLException;

    boolean generate(String URL, String user, String passw, String driver, Object[] schemas, Object[] models)
                throws SQLException;

    boolean generate(String URL, String user, String passw, String driver, String schemaName, Object[] schemas, Object[] models)
                throws SQLException;

    boolean update(String URL, String user, String passw, String driver, Object[] schemas, Object[] models)
                throws SQLException;

    boolean update(String URL, String user, String passw, String driver, String schemaName, Object[] schemas, Object[] models)
                throws SQLException;

    void removePropertyChangeListener(PropertyChangeListener pcl);
    void addPropertyChangeListener(PropertyChangeListener pcl);
}
