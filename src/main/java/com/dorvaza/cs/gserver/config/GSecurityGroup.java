/*
 * Defines the security configuration group: two string fields naming the security manager service
 * class and the administration service class. The choices for each are read once, at class load,
 * from comma-separated Context properties, and buildSchema attaches them to the fields as allowed
 * values. The schema is cached in a static field that createSchema returns.
 */
package com.dorvaza.cs.gserver.config;

import com.dorvaza.app.Context;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class GSecurityGroup extends SimpleGroup
{
    private static GroupSchema securitySchema;

    /**
     * Both arrays are filled by the static initializer, which runs before any static method, so
     * buildSchema always sees them set.
     */
    private static Object[] securityServices    = null;
    private static Object[] admServices         = null;

    static {
        // SecurityMngrServices options
        StringTokenizer secServicesTok =
                new StringTokenizer(Context.getProperty("security.secServices",
                                        "com.dorvaza.cs.server.security.SecurityMngrService"), ",");
        ArrayList tmp = new ArrayList();
        while (secServicesTok.hasMoreTokens())
            tmp.add(secServicesTok.nextToken());
        securityServices = tmp.toArray();

        // AdmServices options
        StringTokenizer admServicesTok =
                    new StringTokenizer(Context.getProperty("security.admServices",
                        "com.dorvaza.cs.server.adm.AdmService"), ",");

        // The list is reused. Clearing it keeps the security entries out of the admin array, and
        // the earlier toArray call has already copied them out.
        tmp.clear();
        while (admServicesTok.hasMoreTokens())
            tmp.add(admServicesTok.nextToken());

        admServices = tmp.toArray();
    }
    

    // Public methods
    // --------------------------------------------------------------------------------------
    public GSecurityGroup(String name)
    {
        super(name);
    }

    public GroupSchema createSchema(String prefix)
    {
        // The prefix is ignored; all instances share one cached schema.
        return (securitySchema != null)? securitySchema : buildSchema();
    }

    public String getSecurityService()
    {
        return (String)getValue("securityService");
    }

    public String getAdmService()
    {
        return (String)getValue("admService");
    }
    // --------------------------------------------------------------------------------------

    // --------------------------------------------------------------------------------------
    static GroupSchema buildSchema()
    {
        securitySchema = new GroupSchema("GSecurityGroup");
        FieldSchema field;

        // The default equals the property's fallback, so it appears among the allowed values
        // whenever the property is unset.
        field = new FieldSchema("securityService", "com.dorvaza.cs.server.security.SecurityMngrService", false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("securityService"));
        field.setAllowedValues(securityServices, true);
        securitySchema.addFieldSchema(field);

        field = new FieldSchema("admService", "com.dorvaza.cs.server.adm.AdmService", false, FieldSchema.TYPE_STRING);
        field.setLabel(GServerConfig.i18n.getString("admService"));
        field.setAllowedValues(admServices, true);
        securitySchema.addFieldSchema(field);

        return securitySchema;
    }
    // --------------------------------------------------------------------------------------
}
