/*
 * Declares the keys of a formatting configuration group and builds the schema that registers each
 * of them. createSchema adds one FieldSchema per key, each with a null default and false as the
 * third argument. The last argument is 0, 2 or 3, depending on the field. The fields fall into
 * naming, font and layout, and number-format entries. getNameProperty reads back the Name entry,
 * which GeneralFormatConfig uses to name itself.
 */
package dorvaza.o3.browser;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

public class GeneralFormatGroup extends SimpleGroup
{
    /**
     * The string values are the keys that the schema registers and that getValue looks up,
     * spelling included; a different value is a different key.
     */
    public static final String NAME = "Name";
    public static final String STANDAR_NAME = "StandarName";
    public static final String TYPE = "Type";
    public static final String SIZE = "Size";
    public static final String FONT_NAME = "FontName";
    public static final String STYLE = "Style";
    public static final String FOREGROUND = "Foreground";
    public static final String BACKGROUND = "Background";
    public static final String HORIZONTAL_ALIGNMENT = "HorizontalAlignment";
    public static final String VERTICAL_ALIGNMENT = "VerticalAlignment";
    public static final String NEGATIVE_FOREGROUND = "NegativeForeground";
    public static final String DECIMAL_POSITIONS = "DecimalPositions";
    public static final String NOT_NUMBERS_AS = "NotNubersAs";
    public static final String SYMBOLS = "Symbols";
    public static final String OTHER_SYMBOLS = "OtherSymbols";
    public static final String THOUSENDS_SEPARATOR = "ThousendsSeparator";
    public static final String BEFORE_NUMBER = "BeforeNumber";
    public static final String NEGATIVE_ALIGNMENT = "NegativeAlignment";
    public static final String NEGATIVE_FORMAT = "NegativeFormat";
    public static final String NEGATIVE_STYLE = "NegativeStyle";
    
    public static final int FONT_MODEL = 0;
    public static final int FORMAT_MODEL = 1;
    public static final int FORMAT_NUMBER_MODEL = 2;
    
    public GeneralFormatGroup()
    {
        super("GeneralFormatGroup", true);
    }
        
    public GroupSchema createSchema(String groupName)
    {   
        // The schema is named with the caller's groupName, not the fixed name passed to the
        // superclass constructor.
        GroupSchema schema = new GroupSchema(groupName);
        schema.addFieldSchema(new FieldSchema(NAME, null, false, 0));
        schema.addFieldSchema(new FieldSchema(TYPE, null, false, 2));
        schema.addFieldSchema(new FieldSchema(STANDAR_NAME, null, false, 0));
        
        schema.addFieldSchema(new FieldSchema(FONT_NAME, null, false, 0));
        schema.addFieldSchema(new FieldSchema(SIZE, null, false, 2));
        schema.addFieldSchema(new FieldSchema(STYLE, null, false, 2));
        schema.addFieldSchema(new FieldSchema(FOREGROUND, null, false, 2));
        schema.addFieldSchema(new FieldSchema(BACKGROUND, null, false, 2));
        schema.addFieldSchema(new FieldSchema(HORIZONTAL_ALIGNMENT, null, false, 2));
        schema.addFieldSchema(new FieldSchema(VERTICAL_ALIGNMENT, null, false, 2));
        
        schema.addFieldSchema(new FieldSchema(NEGATIVE_FOREGROUND, null, false, 2));
        schema.addFieldSchema(new FieldSchema(DECIMAL_POSITIONS, null, false, 2));
        schema.addFieldSchema(new FieldSchema(NOT_NUMBERS_AS, null, false, 0));
        schema.addFieldSchema(new FieldSchema(SYMBOLS, null, false, 2));
        schema.addFieldSchema(new FieldSchema(OTHER_SYMBOLS, null, false, 0));
        schema.addFieldSchema(new FieldSchema(THOUSENDS_SEPARATOR, null, false, 3));
        schema.addFieldSchema(new FieldSchema(BEFORE_NUMBER, null, false, 3));
        schema.addFieldSchema(new FieldSchema(NEGATIVE_ALIGNMENT, null, false, 2));
        schema.addFieldSchema(new FieldSchema(NEGATIVE_FORMAT, null, false, 2));
        schema.addFieldSchema(new FieldSchema(NEGATIVE_STYLE, null, false, 2));
        
        return schema;                
    }
    
    public String getNameProperty()
    {
        // Whatever is stored under Name is cast to String, so a non-String value throws
        // ClassCastException; GeneralFormatConfig treats a null result as having no name.
        return (String) getValue(NAME);
    }
}
