/*
 * Configuration holding one GeneralFormatGroup, which takes its name from that group's Name value.
 */
package dorvaza.o3.browser;

import dorvaza.config.BasicConfig;

public class GeneralFormatConfig extends BasicConfig
{
    GeneralFormatGroup group = new GeneralFormatGroup();

    public GeneralFormatConfig()
    {
        super("GeneralFormatConfig");
        addGroup(group);
    }

    public String getName()
    {
        String name = group.getNameProperty();
        // With no stored Name, the name falls back to the superclass name.
        if (name==null)
            return super.getName();               
        return name;
    }
    
    public GeneralFormatGroup getGroup()
    {
        return group;
    }
}
