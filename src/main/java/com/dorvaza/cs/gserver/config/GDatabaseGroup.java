/*
 * Holds a server's database connection settings as a config group with typed fields: enabled flag,
 * engine, engine id, driver, URL, user and password. Getters and setters reach these values
 * through the inherited getValue and setValue by field name, so each name must match one created
 * in buildSchema. The schema is built on the first createSchema call and then reused by every
 * instance through a static field. The setters catch a vetoed change and only log it at debug
 * level.
 */
package com.dorvaza.cs.gserver.config;

import com.dorvaza.cs.gserver.config.gui.DBConfigGroupEditor;

import dorvaza.config.FieldSchema;
import dorvaza.config.GUI.GroupEditorInterface;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;

public class GDatabaseGroup extends SimpleGroup
{
    /**
     * Shared by all instances; buildSchema fills it, and createSchema returns it once it is set.
     */
    private static GroupSchema databaseSchema;

    // Public methods
    // --------------------------------------------------------------------------------------
    public GDatabaseGroup(String name)
    {
        super(name);
    }

    public GroupSchema createSchema(String prefix)
    {
        // The prefix argument is ignored, so every instance and prefix gets the same schema
        // object.
        return (databaseSchema != null)? databaseSchema : buildSchema();
    }

    public GroupEditorInterface getEditor()
    {
        // When the inherited setEditorWasCalled flag is true, no default editor is created, so an
        // editor that was explicitly set, even to null, is kept.
        if (!setEditorWasCalled && editor == null)
            editor = new DBConfigGroupEditor(this);
        return editor;
    }

    public boolean isDatabaseEnabled()
    {
        // Unboxes the stored Boolean, whose schema default is FALSE; a null stored value would
        // throw NullPointerException here.
        return ((Boolean)getValue("dbEnabled")).booleanValue();
    }

    public String getURL()
    {
        return (String)getValue("url");
    }

    public String getUser()
    {
        return (String)getValue("user");
    }

    public String getPassword()
    {
        return (String)getValue("password");
    }

    public String getDriver()
    {
        return (String)getValue("driver");
    }

    public String getEngine()
    {
        return (String)getValue("engine");
    }

    public String getEngineId()
    {
        return (String)getValue("engineid");
    }

    public void setDBEnabled(boolean b)
    {
        try {
            // Stores the shared Boolean constants rather than boxing a new object.
            setValue("dbEnabled", b? Boolean.TRUE : Boolean.FALSE);
        }
        catch (PropertyVetoException e) {
            // A veto is only logged, so the caller cannot tell that the value was not stored;
            // every setter below behaves the same way.
            Log.debug("Can't set the DB enable to " + b, e);
        }
    }

    public void setEngine(String dbEngine)
    {
        try {
            setValue("engine", dbEngine);
        }
        catch (PropertyVetoException e) {
            Log.debug("Can't set the DB engine", e);
        }
    }

    public void setEngineId(String dbEngineId)
    {
        try {
            setValue("engineid", dbEngineId);
        }
        catch (PropertyVetoException e) {
            Log.debug("Can't set the DB engineid", e);
        }
    }

    public void setDriver(String dbDriver)
    {
        try {
            setValue("driver", dbDriver);
        }
        catch (PropertyVetoException e) {
            Log.debug("Can't set the DB driver", e);
        }
    }

    public void setURL(String dbURL)
    {
        try {
            setValue("url", dbURL);
        }
        catch (PropertyVetoException e) {
            Log.debug("Can't set the DB URL", e);
        }
    }

    public void setUser(String dbUser)
    {
        try {
            setValue("user", dbUser);
        }
        catch (PropertyVetoException e) {
            Log.debug("Can't set the DB user", e);
        }
    }

    public void setPassword(String dbPassword)
    {
        try {
            setValue("password", dbPassword);
        }
        catch (PropertyVetoException e) {
            Log.debug("Can't set the DB user password", e);
        }
    }
    // --------------------------------------------------------------------------------------

    // --------------------------------------------------------------------------------------
    static GroupSchema buildSchema()
    {
        // The static field is assigned first, so createSchema returns this object from now on;
        // calling buildSchema again replaces it with a fresh schema.
        databaseSchema = new GroupSchema("GDatabaseGroup");
        FieldSchema field;

        // Each field gets a name, a default, a false flag and a type, and is labelled from
        // GServerConfig's message bundle; these names are the keys the getters and setters look
        // up.
        field = new FieldSchema("dbEnabled", Boolean.FALSE, false, FieldSchema.TYPE_BOOLEAN);
        field.setLabel(GServerConfig.i18n.getString("dbEnabled"));
        databaseSchema.addFieldSchema(field);

        field = new FieldSchema("engine", "ODBC", false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("dbEngine"));
        databaseSchema.addFieldSchema(field);

        field = new FieldSchema("engineid", "ODBC", false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("dbEngineid"));
        databaseSchema.addFieldSchema(field);

        // Driver and password have null defaults, unlike the other string fields.
        field = new FieldSchema("driver", null, false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("dbDriver"));
        databaseSchema.addFieldSchema(field);

        field = new FieldSchema("url", "jdbc:odbc:gserver", false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("dbUrl"));
        databaseSchema.addFieldSchema(field);

        field = new FieldSchema("user", "user", false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("dbUser"));
        databaseSchema.addFieldSchema(field);

        // GServerConfig takes this value out of the group before writing storage and keeps it in a
        // separate file when the database is enabled.
        field = new FieldSchema("password", null, false, FieldSchema.TYPE_PASSWORD);
        field.setLabel(GServerConfig.i18n.getString("dbPassword"));
        databaseSchema.addFieldSchema(field);

        return databaseSchema;
    }
    // --------------------------------------------------------------------------------------
}
