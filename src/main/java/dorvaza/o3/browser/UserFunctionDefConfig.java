/*
 * Config node that owns one UserFunctionDefGroup, registered with addGroup in the constructor, and
 * takes its reported name from that group's name property.
 */
package dorvaza.o3.browser;

import dorvaza.config.BasicConfig;

public class UserFunctionDefConfig extends BasicConfig {
	
    protected UserFunctionDefGroup userFunctionDefGroup = new UserFunctionDefGroup();

    public UserFunctionDefConfig() {
        super("UserFunctionDefConfig");
        addGroup(userFunctionDefGroup);
    }
    
    
    public String getName() {
      String n = userFunctionDefGroup.getNameProperty();
        // Falls back to BasicConfig's own name while the group has no name value.
        if (n == null) {
            return super.getName();
        } else {
            return n;
        }
    }

    public UserFunctionDefGroup getGroup() {
        return userFunctionDefGroup;
    }

    
}
