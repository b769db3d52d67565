/*
 * Converts a ParamSetDef's groups into a group schema holding two fields for each parameter. The
 * first field holds the parameter's value, parsed from its stored string into an Integer, a Double
 * or the result of the time or date scanner, according to its declared type. The second is a
 * boolean field named "<name>.controller". Values that begin with "+" or "=" count as expressions
 * and are kept as raw strings. A value that fails to parse stops construction with
 * MdmMessageException2, which names the parameter.
 */
package dorvaza.olap.config;

import dorvaza.config.Group;
import dorvaza.olap.mdm.MdmMessageException2;
import dorvaza.util.date.DateScanner;
import dorvaza.util.date.ParseException;

import java.util.Vector;

public class ParamSetSchema extends dorvaza.config.GroupSchema {
    static final long serialVersionUID = 1L;

    /**
     Build a ParamSetSchema given a ParamSetDef and a name
     */
    public ParamSetSchema(ParamSetDef defaultValues, String name) throws MdmMessageException2 {
        super(name);
        Vector groups = defaultValues.getGroups();
        for(int i = 0; i < groups.size(); ++i) {
            Group group = (Group) groups.elementAt(i);
            // The "type" entry is read as an Integer, and it selects both the parsing branch below
            // and, through toSchemaType, the field type.
            int type = ((Integer) group.getValue("type")).intValue();

            Object value = group.getValue("value");

            // isExpression is false for null, so a missing value still goes through the switch. An
            // expression such as "=x" declared as a date is stored unparsed as "=x".
            if(!isExpression((String) value)) {
                // Because of the way the data is stored, all data is stored as Strings, so we parse them back here...
                switch(type) {
                    case ParamDef.TYPE_INTEGER:
                        try {
                            // A null or non-numeric string such as "12a" throws
                            // NumberFormatException, which is reported with the parameter's name.
                            value = new Integer((String) group.getValue("value"));
                        } catch(NumberFormatException exc) {
                            throw new MdmMessageException2("The parameter's value \"" + (String) group.getValue("name") + "\" its invalid for the defined type");
                        }
                        break;
                    case ParamDef.TYPE_TIME:
                        try {
                            value = new dorvaza.util.date.TimeScanner().scan((String) group.getValue("value"));
                        } catch(ParseException e) {
                            throw new MdmMessageException2("The parameter's value \"" + (String) group.getValue("name") + "\" can not be evaluated, invalid time.");
                        }
                        break;
                    case ParamDef.TYPE_DOUBLE:
                        try {
                            String val = (String) group.getValue("value");
                            // Parsing a null string as a Double throws NullPointerException rather
                            // than NumberFormatException, and the catch below would not handle it,
                            // so null is reported explicitly here.
                            if(val != null) {
                                value = new Double(val);
                            } else {
                                throw new MdmMessageException2("The parameter's value \"" + (String) group.getValue("name") + "\" its invalid for the defined type");
                            }
                        } catch(NumberFormatException exc) {
                            throw new MdmMessageException2("The parameter's value \"" + (String) group.getValue("name") + "\" its invalid for the defined type");
                        }
                        break;
                    case ParamDef.TYPE_DATE:
                        try {
                            // The scanner takes the day, month and long-year fields in that order
                            // and assumes separators between them.
                            value = new DateScanner(DateScanner.FIELD_DAY, DateScanner.FIELD_MONTH, DateScanner.FIELD_LONG_YEAR, DateScanner.ASSUME_WITH_SEPARATOR).scan((String) group.getValue("value"));
                        } catch(ParseException e) {
                            throw new MdmMessageException2("The parameter's value \"" + (String) group.getValue("name") + "\" can not be evaluated, invalid date.");
                        }
                        break;
                    default:
                        // Type codes not listed above keep the stored string unchanged.
                        value = (String) group.getValue("value");
                        break;
                }
            }

            // For example, a parameter "rate" of TYPE_DOUBLE with value "0.5" gives a field "rate"
            // holding Double 0.5 and a field "rate.controller" holding the group's "controller"
            // value.
            this.addFieldSchema(new dorvaza.config.FieldSchema((String) group.getValue("name"), value, false, toSchemaType(type)));
            this.addFieldSchema(new dorvaza.config.FieldSchema(((String) group.getValue("name")) + ".controller", group.getValue("controller"), false, dorvaza.config.FieldSchema.TYPE_BOOLEAN));
        }
    }

    /**
     * Double and time codes are translated to the FieldSchema constants. Every other code, integer
     * and date included, is passed through as the same number.
     */
    private int toSchemaType(int paramType) {
        switch(paramType) {
            case ParamDef.TYPE_DOUBLE:
                return dorvaza.config.FieldSchema.TYPE_DOUBLE;
            case ParamDef.TYPE_TIME:
                return dorvaza.config.FieldSchema.TYPE_TIME;
            default:
                return paramType;
        }
    }
    /**
     * True only for a non-null string whose first character is "+" or "=".
     */
    public static boolean isExpression(String str) {
        if(str!=null)
            return  ((str.startsWith("+")) || (str.startsWith("=")));
        return false;
    }
}
