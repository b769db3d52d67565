/*
 * Holds the server authentication mode and exposes it as one integer config field named
 * "validationMode". Internally the mode is LDAP_VALIDATION_MODE or CFG_VALIDATION_MODE. The config
 * value is 0 or 1, the index into VALIDATION_MODE_VALUES, and toConfigValue and fromConfigValue
 * translate between the two forms.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

import java.beans.PropertyVetoException;

public class LocalSecurityGroup extends BasicGroup {

    protected int validationMode=DEFAULT_VALIDATION_MODE;

    static final long serialVersionUID=1L;

    public static int LDAP_VALIDATION_MODE=1;
    public static int CFG_VALIDATION_MODE=2;

    public static int DEFAULT_VALIDATION_MODE=CFG_VALIDATION_MODE;
    public static String[] VALIDATION_MODE_VALUES={"LDAP","O3 Conf."};

    public static I18N i18n=new I18N("dorvaza.olap.mdserver.msg.Config");

    public LocalSecurityGroup(String name) {
        super(name);
    }

    public int getValidationMode() {
        return validationMode;
    }

    public void setValidationMode(int value) {
        validationMode=value;
    }

    public GroupSchema createSchema(String name) {
        GroupSchema group=new GroupSchema(name);
        FieldSchema fs=new FieldSchema("validationMode",new Integer(DEFAULT_VALIDATION_MODE),false,FieldSchema.TYPE_INTEGER);
        fs.setLabel(i18n.getString("LocalSecurityGroup.AuthenticationMode"));
        // The field offers the two labels of VALIDATION_MODE_VALUES as its allowed values.
        fs.setAllowedValues(VALIDATION_MODE_VALUES,false);
        group.addFieldSchema(fs);
        return group;
    }

    public void setValue(String key,Object obj) throws PropertyVetoException {
        // Any other key is ignored, and the value must be an Integer or the cast fails.
        if (key.equals("validationMode")) {
            validationMode=fromConfigValue(obj);
        }
    }

    public Object getValue(String key) {
        if (key.equals("validationMode")) {
            return new Integer(toConfigValue());
        } else
            return null;
    }

    public String toString() {
        // Any mode other than CFG_VALIDATION_MODE is reported as LDAP validation.
        return "The server validation mode is: "+(validationMode==CFG_VALIDATION_MODE ? "Cfg validation" : "LDAP validation");
    }

    private int toConfigValue() {
        // LDAP maps to 0 and any other mode maps to 1.
        return (validationMode==LDAP_VALIDATION_MODE ? 0 : 1);
    }

    private int fromConfigValue(Object vMode) {
		// 0 maps to LDAP, and any other integer, e.g. 1 or 5, maps to CFG_VALIDATION_MODE.
		return ((Integer)vMode).intValue()==0 ? LDAP_VALIDATION_MODE : CFG_VALIDATION_MODE;
    }
}
