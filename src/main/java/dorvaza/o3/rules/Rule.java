/*
 * Holds one rule's definition: its dimension scopes, axis scopes, conditions, name and
 * description. The shared resources bundle also supplies the operator names used by SubCondition.
 * getDimensionsAxis and getValuesToCheck build arrays from the axis scopes that line up by
 * position with axisScopes. clone copies all three arrays element by element.
 */
package dorvaza.o3.rules;

import dorvaza.util.I18N;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

public class Rule implements Serializable, java.lang.Cloneable {

	/**
	 * Static and shared by all rules. SubCondition reads its operator names from it while its own
	 * class is being initialized.
	 */
	protected static I18N resources =
            new I18N("dorvaza.o3.rules.msg.rules");

  protected DimensionScope[] dimensionScopes;
  protected AxisScope[] axisScopes;
  protected Condition[] conditions;
  protected String name;
  protected String description;

  public Rule() {
  }

  public Rule(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public DimensionScope[] getDimensionScopes() {
    return dimensionScopes;
  }

  public DimensionScope getDimensionScopes(int index) {
    return dimensionScopes[index];
  }

  /**
   * The measure scope is taken to be the last dimension scope, so the array must be non-null and
   * non-empty.
   */
  public DimensionScope getMeasureScope() {
    return dimensionScopes[dimensionScopes.length-1];
  }

  public void setDimensionScopes(DimensionScope[] dimensionScopes) {
    this.dimensionScopes = dimensionScopes;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Condition[] getConditions() {
    return conditions;
  }

  public Condition getConditions(int index) {
    return conditions[index];
  }

  public void setConditions(Condition[] conditions) {
    this.conditions = conditions;
  }

  public AxisScope[] getAxisScopes() {
    return axisScopes;
  }

  public AxisScope getAxisScopes(int index) {
    return axisScopes[index];
  }

  public void setAxisScopes(AxisScope[] axisScopes) {
    this.axisScopes = axisScopes;
  }

 /**
  * Entry i is the dimension of axisScopes[i]. A null axisScopes array throws NullPointerException.
  */
 public int[] getDimensionsAxis() {
    int[] r = new int[axisScopes.length];
   for (int i=r.length-1; i >= 0; i--)
     r[i] = axisScopes[i].getDimension();
   return r;
  }

 /**
  * Entry i is the values array of axisScopes[i], returned as each scope gives it.
  */
 public String[][] getValuesToCheck() {
   String[][] r = new String[axisScopes.length][];
   for (int i=r.length-1; i >= 0; i--)
     r[i] = axisScopes[i].getValues();
   return r;
  }

  public void write(DataOutputStream os) {
  }

  static void read(DataInputStream in) {
  }

 /**
  * Obtiene un clon de la regla
  */
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies only the references. Each non-null array is then replaced by a new array
    // of element clones, so the copy holds its own arrays. A null array stays null, but a null
    // element throws NullPointerException. Name and description stay shared.
    Rule c = (Rule) super.clone();
    if (dimensionScopes != null) {
      int l = dimensionScopes.length;
      c.dimensionScopes = new DimensionScope[l];
      for (int i=0; i < l; i++) {
        c.dimensionScopes[i] = (DimensionScope) dimensionScopes[i].clone();
      }
    }
    if (axisScopes != null) {
      int l =  axisScopes.length;
      c.axisScopes = new AxisScope[l];
      for (int i=0; i < l; i++) {
        c.axisScopes[i] = (AxisScope) axisScopes[i].clone();
      }
    }
    if (conditions != null) {
      int l = conditions.length;
      c.conditions = new Condition[l];
      for (int i=0; i < l; i++) {
        c.conditions[i] = (Condition) conditions[i].clone();
      }
    }
    return c;
  }
}
