package dorvaza.olap.mdserver.rules;

import dorvaza.config.GroupSchema;
import dorvaza.config.IntrospectorGroup;

/**
 * Is the class that contains an object {@link ViewDef} information.
 */
public class ViewDefGroup extends IntrospectorGroup {
    /**
     * Wraps a bean such as a ViewDef; getName reads its "name" property, so the bean needs one.
     */
    ViewDefGroup(String name, Object bean) {
        super(name, bean);
    }

    public GroupSchema createSchema(String refName) {
        return null;
    }

    public String getName() {
        return (String)getValue("name");
    }
}
