/*
 * Configuration node that carries a mail group under MAIL_DEFAULT_GROUP_NAME and exposes that
 * group's startup-check flag.
 */
package dorvaza.olap.mdserver.rules;

import dorvaza.config.BasicConfig;
import dorvaza.config.Group;

import java.beans.PropertyVetoException;

public class RuleConfig extends BasicConfig {
    public static final String MAIL_DEFAULT_GROUP_NAME = "mailRuleGroup";
    
    public static final String DEFAULT_NAME = "RuleConfig";

    public RuleConfig(String dname) {
        super(dname);
        addGroup(new MailRuleGroup(MAIL_DEFAULT_GROUP_NAME));
    }

    /**
     * Only MailRuleGroup input is applied, copied onto the first entry of the inherited groups
     * collection cast to MailRuleGroup; any other group type is ignored.
     */
    public void apply(Group gp) throws PropertyVetoException {
        if (gp instanceof MailRuleGroup) {
            MailRuleGroup mailg = (MailRuleGroup)groups.elementAt(0);
            mailg.apply((MailRuleGroup)gp);
        }
    }
	
	public MailRuleGroup getMailRuleGroup() {
		return (MailRuleGroup)getGroup(MAIL_DEFAULT_GROUP_NAME);
		}
		
	public boolean getCheckRulesOnStartup() {
		return getMailRuleGroup().getCheckRulesOnStartup();
		}
}
