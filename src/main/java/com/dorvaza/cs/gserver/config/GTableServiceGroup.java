/*
 * Holds the configured services as a table whose rows are GServiceGroup instances, with positional
 * getters that cast a row and read one of its fields.
 */
package com.dorvaza.cs.gserver.config;

import dorvaza.config.Group;
import dorvaza.config.TableGroup;

public class GTableServiceGroup extends TableGroup
{
    public GTableServiceGroup(String name)
    {
        // The row schema comes from GServiceGroup.buildSchema, which also resets GServiceGroup's
        // cached schema.
        super(GServiceGroup.buildSchema(), name);
    }

    public int getServicesCount()
    {
        // Reports zero when the inherited row list is null, rather than throwing.
        return (groups == null)? 0 : groups.size();
    }

    public String getServiceName(int pos)
    {
        // The cast relies on each row being a GServiceGroup, as getNewElementGroup creates them.
        return ((GServiceGroup)getGroupAt(pos)).getServiceName();
    }

    public String getServiceClass(int pos)
    {
        return ((GServiceGroup)getGroupAt(pos)).getServiceClass();
    }

    public String getEJBName(int pos)
    {
        return ((GServiceGroup)getGroupAt(pos)).getEJBName();
    }

    public Group getNewElementGroup()
    {
        // New rows start with an empty name.
        return new GServiceGroup("");
    }
}
