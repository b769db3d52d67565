/*
 * Wraps an AttributeDef in a named group and uses the wrapped definition's name as the group's
 * name.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.IntrospectorGroup;

import java.io.Serializable;

public class AttributeDefGroup extends IntrospectorGroup implements Serializable {
  
  public AttributeDefGroup(String groupName, Object attrDef) {
    super(groupName, attrDef);
  }
  
  public String getName() {
    return ((AttributeDef) obj).getName();
  }
}
