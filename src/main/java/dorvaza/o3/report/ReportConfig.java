/*
 * Report configuration that passes its O3App to BasicO3AppConfig.
 */
package dorvaza.o3.report;

import dorvaza.olap.app.BasicO3AppConfig;
import dorvaza.olap.app.O3App;

public class ReportConfig extends BasicO3AppConfig {

   public ReportConfig(O3App app) {
      super(app);
   }

}
