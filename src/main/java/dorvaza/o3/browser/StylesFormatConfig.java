/*
 * Configuration named "StylesFormatConfig" that holds a grid background group and a
 * default-measure group. Each child it is asked for is a new GeneralFormatConfig registered as a
 * child.
 */
package dorvaza.o3.browser;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;

public class StylesFormatConfig extends BasicConfig {

  GridBackgroundGroup backgroundGroup;
  GridDefaultMeasureGroup defaultMeasureGroup = new GridDefaultMeasureGroup();

  public StylesFormatConfig() {
    super("StylesFormatConfig");
    backgroundGroup = new GridBackgroundGroup();
    addGroup(backgroundGroup);
    addGroup(defaultMeasureGroup);
  }

  /**
   * The index is ignored, and every call adds a new child and returns it.
   */
  public Config getNewChild(int i) {
    GeneralFormatConfig genConfig = new GeneralFormatConfig();
    addChild(genConfig);
    return genConfig;
  }
}
