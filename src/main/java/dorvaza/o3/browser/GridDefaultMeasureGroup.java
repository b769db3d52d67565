/*
 * Configuration group with a single boolean field, GridDefaultMeasure, whose default is true.
 */
package dorvaza.o3.browser;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

public class GridDefaultMeasureGroup extends SimpleGroup
{
    /**
     * This non-final static is read when createSchema runs, so changing it affects only schemas
     * built afterwards.
     */
    public static boolean DEFAULT_GRID_DEFAULT_MEASURE = true;
    public static String NAME = "GridDefaultMeasureGroup";
    public static String GRID_DEFAULT_MEASURE = "GridDefaultMeasure";
    
    public GridDefaultMeasureGroup()
    {
        super(NAME, true);
    }
    
    
    
    public GroupSchema createSchema(String groupName)
    {   
        GroupSchema schema = new GroupSchema(groupName);
        schema.addFieldSchema(new FieldSchema(GRID_DEFAULT_MEASURE, new Boolean(DEFAULT_GRID_DEFAULT_MEASURE), false, 3));
        
        return schema;                
    }
    
    /**
     * Returns the static NAME, the same value given to the superclass constructor unless NAME has
     * been reassigned since.
     */
    public String getName() {
        return NAME;
    }
}
