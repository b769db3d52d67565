/*
 * Configuration group holding an SMTP setting, a sender string and a flag for checking rules at
 * startup. createSchema describes these three fields by name and type for the configuration
 * framework, and getValue and setValue read and write them under the same names, so the schema
 * names and the string comparisons must stay in step.
 */
package dorvaza.olap.mdserver.rules;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;

public class MailRuleGroup extends BasicGroup {
    protected String smtp;
    protected String sender;
	protected boolean rulesOnStartup = true;
	
    public MailRuleGroup(String dname) {
        super(dname);
    }

    public GroupSchema createSchema(String refName) {
    	GroupSchema gs = new GroupSchema(refName);
    	FieldSchema fs = null;

        fs = new FieldSchema("smtp", null, false, FieldSchema.TYPE_STRING);
        fs.setLabel(CubeRulesConfig.i18n.getString("smtp"));
        gs.addFieldSchema(fs);
        
        fs = new FieldSchema("sender", null, false, FieldSchema.TYPE_STRING);
        fs.setLabel(CubeRulesConfig.i18n.getString("sender"));
        gs.addFieldSchema(fs);
        
        // The schema default TRUE matches the field's initial value, so both start out true.
        fs = new FieldSchema("rulesOnStartup", Boolean.TRUE, false, FieldSchema.TYPE_BOOLEAN);
        fs.setLabel(CubeRulesConfig.i18n.getString("rulesOnStartup"));
        gs.addFieldSchema(fs);

		return gs;
    }

    public Object getValue(String var) {
        if (var.equals("smtp"))
            return smtp;
        else if (var.equals("sender"))
            return sender;
		else if (var.equals("rulesOnStartup"))
			return new Boolean(rulesOnStartup);
        // Unknown names yield null; the comparisons are case-sensitive.
        return null;
    }

    /**
     * Casts val to the field's type, so a wrong type throws ClassCastException and a null for
     * rulesOnStartup throws NullPointerException; unknown names are ignored.
     */
    public void setValue(String var, Object val) {
        if (var.equals("smtp"))
            smtp = (String)val;
        else if (var.equals("sender"))
            sender = (String)val;
		else if (var.equals("rulesOnStartup"))
			rulesOnStartup = ((Boolean)val).booleanValue();
    }
	
	public boolean getCheckRulesOnStartup() {
		return rulesOnStartup;
		}
}
