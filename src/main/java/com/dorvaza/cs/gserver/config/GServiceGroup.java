/*
 * Describes one service entry with four string fields: service name, class, EJB name and service
 * factory EJB name, all with null defaults. The getters read the fields by name from the inherited
 * group values. buildSchema creates the schema and caches it in a static field, and
 * GTableServiceGroup also calls it directly to define its rows.
 */
package com.dorvaza.cs.gserver.config;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

public class GServiceGroup extends SimpleGroup
{
    private static GroupSchema schema;

    public GServiceGroup(String name)
    {
        super(name);
    }

    public GroupSchema createSchema(String prefix)
    {
        // The prefix is ignored; every instance shares the single cached schema.
        return (schema != null)? schema : buildSchema();
    }

    public String getServiceName()
    {
        return (String)getValue("srvName");
    }

    public String getServiceClass()
    {
        return (String)getValue("srvClass");
    }

    public String getEJBName()
    {
        return (String)getValue("ejbName");
    }

    /**
     * GTableServiceGroup has no positional getter for this field, so callers read it from the row
     * group itself.
     */
    public String getServiceFactoryEJBName()
    {
        return (String)getValue("serviceFactoryEJBName");
    }

    /**
     * Package-visible and called by GTableServiceGroup's constructor; each call creates a new
     * schema and overwrites the cached field.
     */
    static GroupSchema buildSchema()
    {
        schema = new GroupSchema("GServiceGroup");
        FieldSchema field;

        field = new FieldSchema("srvName", null, false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("srvName"));
        schema.addFieldSchema(field);

        field = new FieldSchema("srvClass", null, false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("srvClass"));
        schema.addFieldSchema(field);

        field = new FieldSchema("ejbName", null, false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("ejbName"));
        schema.addFieldSchema(field);

        field = new FieldSchema("serviceFactoryEJBName", null, false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("serviceFactoryEJBName"));
        schema.addFieldSchema(field);

        return schema;
    }
}
