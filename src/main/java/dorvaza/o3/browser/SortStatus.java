/*
 * Keeps the status line informed about sorting on the current cube view model. Whenever the view
 * model is swapped, it unsubscribes from the old one and subscribes to the new one. If the new
 * model is already sorting, it reports the sort at once. It then reports again on each
 * "sortApplied" change. A sort definition is reported as the text of a SortDefinitionModel, and a
 * cleared sort is reported as an event with a null message.
 */
package dorvaza.o3.browser;

import dorvaza.util.SortDefinition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SortStatus implements CubeViewChangeListener, PropertyChangeListener {
    protected CubeViewModel cvm = null;

    public void cubeViewChanged(CubeViewModel oldModel, CubeViewModel newModel) {
        // The listener is detached from the old model first, so changes on a model no longer shown
        // are not reported.
        if (oldModel != null) {
            oldModel.removeGridChangeListener(this);
        }
        this.cvm = newModel;
        if (this.cvm != null) {
            this.cvm.addGridChangeListener(this);
            if (this.cvm.isSorting()) {
                logSortStatus(this.cvm.getCurrentSortDefinition());
            }
        }
    }

    // listening cvm
    public void propertyChange(PropertyChangeEvent event) {
        if (cvm == null) return;
        // Only the "sortApplied" property triggers a report; all other property changes from the
        // model are ignored.
        if (!event.getPropertyName().equals("sortApplied")) return;
        SortDefinition sortDefinition = cvm.getCurrentSortDefinition();
        if (sortDefinition != null) {
            logSortStatus(sortDefinition);
        }
        else {
            // No current definition means the sort was removed, and an event with a null message
            // is logged.
            cvm.logStatus(new SortEvent(null));
        }
    }

    /**
     * The cvm argument must not be null. The result is null when the model has no current sort
     * definition.
     */
    public static String getSortMessage(CubeViewModel cvm) {
        return formatSortMessage(cvm, cvm.getCurrentSortDefinition());
    }

    private static String formatSortMessage(CubeViewModel cvm, SortDefinition sortDefinition) {
        String message = null;
        if (sortDefinition != null) {
            // The description text comes from SortDefinitionModel, built over a CubeDimensionModel
            // that wraps the same view model.
            CubeDimensionModel cdm = new CubeDimensionModel(cvm);
            SortDefinitionModel sdm = new SortDefinitionModel(sortDefinition, cdm,cvm);
            message = sdm.toString();
        }
        return message;
    }

    private void logSortStatus(SortDefinition sd) {
        String message = formatSortMessage(cvm, sd);
        SortEvent event = new SortEvent(message);
        cvm.logStatus(event);
    }
}
