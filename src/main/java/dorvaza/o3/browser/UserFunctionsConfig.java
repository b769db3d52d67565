/*
 * Parent config whose getNewChild ignores id, then creates a UserFunctionDefConfig, adds it as a
 * child and returns it.
 */
package dorvaza.o3.browser;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;

public class UserFunctionsConfig extends BasicConfig {
	
    public UserFunctionsConfig() {
        super("UserFunctionsConfig");
    }

    public Config getNewChild(int id) {
        UserFunctionDefConfig child = new UserFunctionDefConfig();
        this.addChild(child);
        return child;
    }    
}
