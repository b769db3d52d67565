/*
 * Reads the rows of an SQL query into the reusable field values of DataReader. The constructor
 * opens a statement on the given connection, applies an optional fetch size, runs the format's
 * query and maps each declared field to a JDBC column. physicalNext then advances one row at a
 * time, converting every field by its type code, and closes the result set and statement once rows
 * run out or a read fails. When the format's tuple count starts at -1, the reader also counts
 * delivered rows and reports the total at the end.
 */
package dorvaza.olap.mdm;

import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLResultReader extends DataReader {

    private int fila = 0;
    protected int columnAddresses[];
    protected ResultSet results;
    protected int fieldCount;
    protected ResultSetMetaData metaData;
    protected transient Connection connection;
    protected transient Statement statement;
    protected boolean countTuples;

    public SQLResultReader(SQLFormat f, Connection conn) {
        super(f);

        super.format = f;
        // -1 marks an unknown tuple count; it is reset to 0 so that physicalNext can increment it
        // once per row.
        countTuples = f.numberOfTuples == -1;
        if (countTuples) f.numberOfTuples = 0;

        this.connection = conn;

        try {
            statement = connection.createStatement();

            // The fetch size comes from the advanced options of the format's database and is
            // applied only when the format has a DB list and those options define one.
            DBDefAdvanced adv = f.getDBList()==null ? null : f.getDBList().getAdvancedOptions(f.dbName);
            if(adv!=null && adv.hasFetchSize()) {
                statement.setFetchSize(adv.getFetchSize());
                Log.notice(DataReader.messages.getString("SQLReader.notice.settingFetchSize", String.valueOf(adv.getFetchSize())));
            }
            Monitor.notice("Executing query: " + f.getName());
            results = statement.executeQuery(f.query);
            metaData = results.getMetaData();
            fieldCount = metaData.getColumnCount();
        }
        catch (Exception e) {
            Log.debug(e);
            Log.error(e.toString());
            throw new MdmRuntimeException(e);
        }

        int totalFields = getNumberOfFields(f);

        columnAddresses = new int[totalFields];

        // Field i reads JDBC column address + 1, because field addresses start at 0 while JDBC
        // columns start at 1; for example, address 0 reads column 1. The declared type is also
        // copied onto the matching field value.
        for (int i = 0; i < totalFields; i++) {
            SQLFieldFormat fm = (SQLFieldFormat) f.fields.elementAt(i);
            super.fieldRefs[i].type = fm.type;
            columnAddresses[i] = fm.address+1;

        }
    }

    public int getPhysicalAddressOf(String name) {
        return super.format.indexOf(name);
    }

    /**
     * Returns READ_OK after filling every field value and counting the line, or -1 once no row is
     * left, after closing the result set and statement. An SQLException closes both, ignoring
     * close failures, and is rethrown unchecked.
     */
    public int physicalNext() {

        try {
            if ( results.next() ) {

                lineNumber++;

                int len = super.fieldRefs.length;
                for (int i = 0; i < len; i++) {

                    readField(i);
                }
                if (countTuples)
                    super.format.numberOfTuples++;

                return READ_OK;
            }
        }
        catch (SQLException e) {
            Log.debug(e);
            Log.error(e.toString());
            try {
                results.close();
            }
            catch (Exception e1) {}
            try {
                statement.close();
            }
            catch (Exception e1) {}
            throw new MdmRuntimeException(e);
        }
        try {
            results.close();
        }
        catch (Exception e1) {}
        try {
            statement.close();
        }
        catch (SQLException e) {
            Log.error("Unable to close connection");
        }
        if (countTuples)
            Monitor.notice("Tuples read: " + super.format.numberOfTuples);
        return -1;
    }

    /**
     * Virtual fields take priority; otherwise a non-negative n indexes the physical field values,
     * and a negative n gives null.
     */
    public CellValue getFieldRef(int n) {
        CellValue res = getVirtualFieldRef(n);
        return res != null ? res : (n >= 0 ? super.fieldRefs[n] : null);
    }

    public int getNumberOfFields(ExternalFormat f) {
        return f.fields.size();
    }


    /**
     * Type codes: 0 string, 1 integer, 2 double, 3 date; any other code throws.
     */
    private void readField(int n) {
        int addr = columnAddresses[n];
        SQLFieldFormat field = (SQLFieldFormat) super.format.fields.elementAt(n);

        try {
            switch (field.type) {
                case 0: {
                        // A non-empty string is keyed by its hash. An empty string gets key 0 but
                        // is not null. SQL NULL clears the string, zeroes the key and marks the
                        // value null.
                        super.fieldRefs[n].stringValue = results.getString(addr);

                        if (! results.wasNull () &&
                                super.fieldRefs[n].stringValue != null) {
                            if (super.fieldRefs[n].stringValue != null && super.fieldRefs[n].stringValue.length () >
                                    0) {
                                super.fieldRefs[n].key = DataReader.hashString (super
                                        .fieldRefs[n].stringValue);
                                super.fieldRefs[n].isNull = false;
                            }
                            else {
                                super.fieldRefs[n].key = 0;
                                super.fieldRefs[n].isNull = false;
                            }
                        }
                        else {
                            super.fieldRefs[n].key = 0;
                            super.fieldRefs[n].stringValue = null;
                            super.fieldRefs[n].isNull = true;
                        }
                    }
                    break;

                case 1: {
                        // The key is copied before the null check, so for SQL NULL it keeps what
                        // getInt returned (0 under JDBC), while intValue becomes
                        // Integer.MIN_VALUE.
                        super.fieldRefs[n].intValue =
                            results.getInt (addr);
                        super.fieldRefs[n].key = super.fieldRefs[n].intValue;

                        if (results.wasNull ()) {
                            super.fieldRefs[n].intValue = Integer.MIN_VALUE;
                            super.fieldRefs[n].isNull = true;
                        }
                        else {
                            super.fieldRefs[n].isNull = false;
                        }
                    }
                    break;

                case 2: {
                        // SQL NULL is stored as NaN; doubles do not update the key.
                        super.fieldRefs[n].doubleValue =
                            results.getDouble (addr);

                        if (results.wasNull ()) {
                            super.fieldRefs[n].doubleValue = Double.NaN;
                            super.fieldRefs[n].isNull = true;
                        }
                        else {
                            super.fieldRefs[n].isNull = false;
                        }
                    }
                    break;

                case 3: {
                        // Dates are converted to LightDate's internal form, which also serves as
                        // the key; for a null date only isNull is set.
                        Date date =
                            results.getDate (addr);
                        if (date != null) {
                            super.fieldRefs[n].dateValue = LightDate.calcInternalDate (
                                            date);
                            super.fieldRefs[n].key = super.fieldRefs[n].dateValue;
                            super.fieldRefs[n].isNull = false;
                        }
                        else {
                            super.fieldRefs[n].isNull = true;
                        }
                    }
                    break;

                default:
                    throw new MdmRuntimeException ("ERROR incorrect field type: "
                            + field.type);
            }
        }
        catch (SQLException e) {
            Log.debug (e);
            Log.error (e.toString ());
            throw new MdmRuntimeException (e);
        }
    }
}
