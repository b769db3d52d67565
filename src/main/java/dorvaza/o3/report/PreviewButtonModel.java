/*
 * Enables its button only when a report model exists, and shows it selected while that model is in
 * preview mode.
 */
package dorvaza.o3.report;

class PreviewButtonModel extends ReportEditionButtonModel {
    public PreviewButtonModel() {
        super();
    }

    public void checkEnabled() {
        setEnabled(reportModel != null);
        setSelected(reportModel != null && reportModel.isPreviewMode());
    }
}
