package dorvaza.config;

import java.util.Enumeration;

/**
 * Schema for a table: every field of the element schema, with its default held as an array of one
 * value.
 */
public class TableSchema extends GroupSchema {

    static final long serialVersionUID = 1L;
    /**
     * Creates a schema with the given name that copies every field schema
     * of gschema, wrapping each default value in an array.
     */
    public TableSchema(GroupSchema gschema, String name) {
        super(name);

        FieldSchema fs;
        FieldSchema fsOld;
        for (Enumeration e = gschema.getFields(); e.hasMoreElements(); ) {
            fsOld = (FieldSchema)e.nextElement();
            // Wrapping the default as a one-element array gives a table a single default row per
            // field.
            fs = new FieldSchema(fsOld.getName(),
                                 fsOld.isReadOnly(),
                                 new Object[] {fsOld.getDefaultValue()},
                                 fsOld.getType());
            fs.setLabel(fsOld.getLabel());
            // Allowed values and whether new values are accepted are carried over together.
            fs.setAllowedValues(fsOld.getAllowedValues(), fsOld.acceptNewValues());
            fs.setShowable(fsOld.isShowable());
            addFieldSchema(fs);
        }
    }
}
