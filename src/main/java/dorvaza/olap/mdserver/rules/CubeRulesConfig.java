/*
 * Configuration node whose children are per-user rule configurations; it also holds the message
 * bundle the rule groups use for their field labels.
 */
package dorvaza.olap.mdserver.rules;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;
import dorvaza.util.I18N;

public class CubeRulesConfig extends BasicConfig {
	public static I18N i18n = new I18N("dorvaza.olap.mdserver.rules.msg.RuleConfig");

	public CubeRulesConfig(String dname) {
		super(dname);
	}

	/**
	 * grp is ignored: each new child is a UserRulesConfig under a base-class default name, added
	 * as a child before it is returned.
	 */
	public Config getNewChild(int grp) {
		UserRulesConfig child = new UserRulesConfig(getNewChildDefaultName());
		addChild(child);
		return child;
		}
	}
