/*
 * Pairs a style name with a FormatModel; toString returns the name, so lists and combo boxes show
 * the style by name.
 */
package dorvaza.o3.browser;

import dorvaza.wt.basic.FormatModel;

public class FormatStyle {

  protected static final String DEFAULT_NAME = "New Style";

  protected String name;
  protected FormatModel formatModel;

  public FormatStyle(String name, FormatModel formatModel) {
    this.name = name;
    this.formatModel = formatModel;
  }

  /**
   * Defaults to "New Style" with a fresh FormatModel.
   */
  public FormatStyle() {
    this.name = DEFAULT_NAME;
    this.formatModel = new FormatModel();
  }

  public FormatModel getFormat() {
    return formatModel;
  }

  public void setFormat(FormatModel formatModel) {
    this.formatModel = formatModel;
  }

  public String getStyleName() {
    return name;
  }

  public void setStyleName(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }

}
