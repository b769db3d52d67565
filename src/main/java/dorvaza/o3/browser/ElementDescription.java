/*
 * Gives read access to one result cell: its axis positions, numeric and text value, measure, and
 * whether it belongs to a chart.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;

/**
 * Result grid access interface.
 */

public interface ElementDescription {
  public static final int X = 0;
  public static final int Y = 1;

  public Member[] getPositionsInAxis(int axis);

  public double getValue();

  public Measure getMeasure();

  public boolean isChart();

  public String getStringValue();
}
