/*
 * A serializable bean that holds one named attribute as a string value and an integer type code,
 * with getters and setters for each field.
 */
package dorvaza.olap.mdserver;

import java.io.Serializable;

public class AttributeDef implements Serializable {
  
  private String name;
  private String value;
  private int type;
  
  public AttributeDef() {
  }
  
  public AttributeDef(String name, String value, int type) {
    this.name = name;
    this.value = value;
    this.type = type;
  }
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getValue() {
    return value;
  }
  
  public void setValue(String value) {
    this.value = value;
  }
  
  public int getType() {
    return type;
  }
  
  public void setType(int type) {
    this.type = type;
  }

}
