/*
 * Defines a dimension whose levels are tied to a named cube measure, and checks that definition
 * against a cube and its source formats. The public verifyWith checks that the measure exists and
 * that there are at least two levels, then hands over to the parent checks. The protected overload
 * only checks that the measure's source field appears among a format's fields. createBuilder
 * passes this definition to a RangeDimension builder.
 */
package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.util.Vector;

/**
 * <p> Title: Dimension Range </p>
 * <p> Description: Dimensions with measure levels </p>
 */
public class DimensionRangeDef extends DimensionDef {
  static final long serialVersionUID = 1L;
  protected String measureName;
  private static transient I18N i18n = CubeDef.i18n;

  public DimensionRangeDef(String name, String measureName) {
    super(name);
    this.measureName = measureName;
  }
  public String getMeasureName() {
    return measureName;
  }
  /**
   * Stops at the first failure and reports it through Monitor, so the parent checks run only after
   * the measure and the level count pass: one level fails, two or more go on.
   */
  public boolean verifyWith(CubeDef cube, String tableName) {
    // search measure name
    if (cube.getMeasure(measureName) == null) {
      Monitor.error(
          i18n.getString("DimensionRangeDef.error.measureNameNotValid", name,
                measureName)
          );
      return false;
    }
    // a range needs at least two levels
    if (levelDef.size() < 2) {
      Monitor.error(
          i18n.getString("DimensionRangeDef.error.fewRange", name)
          );
      return false;
    }
    return super.verifyWith(cube, tableName);
  }
  /**
   * Always reports the dimension as constructible, whatever externals and level count are passed.
   */
  protected boolean canBeConstructed(Vector externals, int numDimLevels) {
    return true;
  }
  /**
   * maxDepth is ignored. When the measure exists, this succeeds only if some entry in fieldsFormat
   * carries the measure's field name. An unknown measure returns true here, and the public
   * overload is where it is reported.
   */
  protected boolean verifyWith(CubeDef cube, String tableName,
        Vector fieldsFormat, int maxDepth) {
    MeasureDef md = cube.getMeasure(measureName);
    if (md != null) {
      boolean encontrado = false;
      String fieldName = md.fieldName();
      for (int i = 0, max = fieldsFormat.size(); i < max; i++) {
        if (((ExternalFieldFormat)fieldsFormat.elementAt(i)).
            getName().equals(fieldName)) {
          encontrado = true;
          break;
        }
      }
      if (!encontrado) {
        Monitor.error(
            i18n.getString("DimensionDef.error.mustBeDefined", name, fieldName, tableName)
            );
        return false;
      }
      return true;
    }
    return true;
  }
  public DimensionTreeBuilder createBuilder() {
    return new RangeDimension(this);
  }
}
