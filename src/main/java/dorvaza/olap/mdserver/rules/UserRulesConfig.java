/*
 * Configuration node for one user's rules, created by CubeRulesConfig.getNewChild, that carries a
 * ViewSetDef group under VIEW_DEFAULT_GROUP_NAME.
 */
package dorvaza.olap.mdserver.rules;

import dorvaza.config.BasicConfig;
import dorvaza.config.Group;

import java.beans.PropertyVetoException;

/**
 * Are all the configuration rules for a single user.<P>
 *
 * @see CubeRulesConfig
 * @see ViewSetDef
 *
 */
public class UserRulesConfig extends BasicConfig {
    public static final String VIEW_DEFAULT_GROUP_NAME = "viewSetDef";
    
    public UserRulesConfig(String dname) {
        super(dname);
        addGroup(new ViewSetDef(VIEW_DEFAULT_GROUP_NAME));
    }

    /**
     * Only ViewSetDef input is applied, copied onto the first entry of the inherited groups
     * collection cast to ViewSetDef; any other group type is ignored.
     */
    public void apply(Group gp) throws PropertyVetoException {
        if (gp instanceof ViewSetDef) {
            ViewSetDef mailg = (ViewSetDef)groups.elementAt(0);
            mailg.apply((ViewSetDef)gp);
        }
    }
    
	public ViewSetDef getViewSetDef() {
		return (ViewSetDef)getGroup(VIEW_DEFAULT_GROUP_NAME);
		}
}
