/*
 * Configuration group with a single integer field for the grid background colour, which defaults
 * to gray as an RGB int.
 */
package dorvaza.o3.browser;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

import java.awt.Color;

public class GridBackgroundGroup extends SimpleGroup
{
    /**
     * This non-final static is read when createSchema runs, so changing it affects only schemas
     * built afterwards.
     */
    public static int DEFAULT_GRID_BACKGROUND_COLOR = Color.gray.getRGB();
    public static String NAME = "GridBackgroundGroup";
    /**
     * The schema registers exactly this string, spelling included, as the field key.
     */
    public static String GRID_BACKGROUND = "GridBackgroung";
    
    public GridBackgroundGroup()
    {
        super(NAME, true);
    }
    
    
    
    public GroupSchema createSchema(String groupName)
    {   
        GroupSchema schema = new GroupSchema(groupName);
        schema.addFieldSchema(new FieldSchema(GRID_BACKGROUND, new Integer(DEFAULT_GRID_BACKGROUND_COLOR), false, 2));
        
        return schema;                
    }
    
    public String getName() {
        return NAME;
    }
}
