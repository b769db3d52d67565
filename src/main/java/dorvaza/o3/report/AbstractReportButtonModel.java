/*
 * Enables a button only while the current book view is a report view, following view switches
 * through the BookListener callback. Subclasses refine this by overriding checkEnabled and
 * reportChanged.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.ViewModel;

import javax.swing.DefaultButtonModel;

public class AbstractReportButtonModel extends DefaultButtonModel implements BookListener {

    protected RPanelPageStorageModel reportModel = null;

    public AbstractReportButtonModel() {
        // Runs from the constructor before any view is known, so the button starts disabled; a
        // subclass override runs here before the subclass fields are set.
        checkEnabled();
    }

    public void newCurrentView(BookEvent event) {
        RPanelPageStorageModel oldReportModel = reportModel;
        ViewModel current = event.getCurrentViewModel();
        // Any view that is not a report view clears the report model, which disables the button.
        if (current instanceof ReportViewModel) {
            reportModel = ((ReportViewModel) current).getStorageModel();
        } else {
            reportModel = null;
        }
        reportChanged(oldReportModel, reportModel);
    }

    protected void reportChanged(RPanelPageStorageModel oldReportModel, RPanelPageStorageModel newReportModel) {
        checkEnabled();
    }

    protected void checkEnabled() {
        setEnabled(reportModel != null);
    }

    public RPanelPageStorageModel getReportModel() {
        return reportModel;
    }
}
