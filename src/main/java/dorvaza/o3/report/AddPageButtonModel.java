/*
 * Enables page adding only for an open report that is outside preview mode and back-page editing.
 */
package dorvaza.o3.report;

class AddPageButtonModel extends ReportNormalEditionButtonModel {

  public AddPageButtonModel() {
  }
  public void checkEnabled() {
    setEnabled(reportModel != null && !reportModel.isPreviewMode() && !reportModel.isBackPageEdited());
  }
}
