/*
 * One configuration group per build result, holding the result name as action and a recipient
 * list. A field can be addressed either by its id ("result", "recipients") or by its localized
 * label, and getFieldsEnumeration lists both forms. Setting the action also renames the group,
 * which is how BuildActionsTable finds it by name.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.syntax.SpecialSchemaGroup;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

public class BuildActionDef extends BasicGroup implements SpecialSchemaGroup {
private static transient I18N messages=new I18N("dorvaza.olap.config.msg.config");

    protected String action;
    protected String recipients;



    protected static String ACTION_ID = "result";
    protected static String RECIPIENTS_ID = "recipients";
    /**
     * Labels are read from the message bundle once, when the class loads, so they keep the
     * language in effect at that moment.
     */
    protected static String ACTION_LABEL = messages.getString(ACTION_ID);
    protected static String RECIPIENTS_LABEL = messages.getString(RECIPIENTS_ID);;
    

    static final long serialVersionUID = -1505281113544099660L;

    public BuildActionDef(String action) {
        super(action,messages.getString("BuildActionDef.label"));
        this.action = action;
        recipients = null;
    }

    public BuildActionDef() {
        this("");
    }

    public Object getValue(String field) {
        if (field.equals(ACTION_ID))
            return action;
        else if (field.equals(RECIPIENTS_ID))
            return recipients;
        else
            return null;
    }

    /**
     * Ids accept null values, but label keys are applied only when the value is non-null. Both
     * routes pass recipients through getStandardRecipients.
     */
    public void setValue(String field, Object value) {
        if (field.equals(ACTION_ID)) {
            action = (String) value;
            name = action;
        }
        else if (field.equals(RECIPIENTS_ID))
            recipients = getStandardRecipients((String) value);
        else if (field.equals(ACTION_LABEL) && value != null) {
            action = (String) value;
            name = action;
        }
        else if (field.equals(RECIPIENTS_LABEL) && value != null)
            recipients = getStandardRecipients((String) value);
    }

    public String getRecipients() {
        return recipients;
    }

    //Heredado de BasicGroup
    public GroupSchema createSchema(String groupName) {
        GroupSchema sch = new GroupSchema(groupName);
        FieldSchema fld;
        fld = new FieldSchema(ACTION_ID, groupName, true, FieldSchema.TYPE_STRING);
        fld.setLabel(ACTION_LABEL);
        sch.addFieldSchema(fld);
        fld = new FieldSchema(RECIPIENTS_ID, null, false, FieldSchema.TYPE_STRING);
        fld.setLabel(RECIPIENTS_LABEL);
        sch.addFieldSchema(fld);
        return sch;
    }

    //Heredado de SpecialSchemaGroup
    public Enumeration getFieldsEnumeration(){
        Vector fields = new Vector();
        FieldSchema f = null;
        f = new FieldSchema(ACTION_ID, name, true, FieldSchema.TYPE_STRING);
        f.setLabel(ACTION_LABEL);
        fields.addElement(f);
        f = new FieldSchema(RECIPIENTS_ID, null, false, FieldSchema.TYPE_STRING);
        f.setLabel(RECIPIENTS_LABEL);
        fields.addElement(f);
        f = new FieldSchema(ACTION_LABEL, null, true, FieldSchema.TYPE_STRING);
        f.setLabel(ACTION_LABEL);
        fields.addElement(f);
        f = new FieldSchema(RECIPIENTS_LABEL, null, false, FieldSchema.TYPE_STRING);
        f.setLabel(RECIPIENTS_LABEL);
        fields.addElement(f);
        return fields.elements();
    }

    /**
     * Turns semicolons and spaces into commas without collapsing repeats, so "a@x; b@y" becomes
     * "a@x, b@y" and then "a@x,,b@y".
     */
    protected static String getStandardRecipients(String recipients) {
        return recipients != null ?
                recipients.replace(';', ',').replace(' ', ',')
                : null;
    }

}
