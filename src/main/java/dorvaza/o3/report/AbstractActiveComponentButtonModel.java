/*
 * Keeps a button's enabled state in step with three linked models: the report storage model, its
 * current page and that page's current component. A change at any level removes this listener from
 * the old model, adds it to the new one and cascades down. reportChanged calls pageChanged, which
 * calls componentChanged, so each check hook runs once per level. Property events from these
 * models either restart the cascade from the level that changed or just call checkEnabled, whose
 * rule each subclass supplies.
 */
package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

abstract class AbstractActiveComponentButtonModel extends AbstractReportButtonModel implements PropertyChangeListener {

    RPanelModel pageModel;
    RComponentModel componentModel;

    public AbstractActiveComponentButtonModel() {
    }

    public void propertyChange(PropertyChangeEvent event) {
        Object source = event.getSource();
        String property = event.getPropertyName();

        // Events are routed by source type: currentPage restarts the page cascade, while
        // backPageEdited and previewMode only re-evaluate the enabled state.
        if (source instanceof RPanelPageStorageModel) {
            if (property.equals("currentPage")) {
                pageChanged(
                    (RPanelModel) event.getOldValue(),
                    (RPanelModel) event.getNewValue()
                );
            } else if (property.equals("backPageEdited") ||
                       property.equals("previewMode")) {
                checkEnabled();
            }
        } else if (source instanceof RPanelModel) {
            if (property.equals("currentComponent")) {
                componentChanged(
                    (RComponentModel) event.getOldValue(),
                    (RComponentModel) event.getNewValue()
                );
            }
        } else if (source instanceof RComponentModel) {
            if (property.equals("editable")) {
                checkEnabled();
            }
        }
    }

    /**
     * Overrides the base hook so that the page and component are tracked as well; the old report
     * loses this listener first, so a model never keeps a stale registration.
     */
    public void reportChanged(RPanelPageStorageModel oldReportModel, RPanelPageStorageModel newReportModel) {
        if (oldReportModel != null) {
            oldReportModel.removePropertyChangeListener(this);
        }
        reportModel = newReportModel;

        RPanelModel oldPageModel = pageModel;
        // Cleared before the null check so that a missing report leaves no stale page behind.
        pageModel = null;

        if (reportModel != null) {
            reportModel = newReportModel;
            if (reportModel != null) {
                reportModel.addPropertyChangeListener(this);
                pageModel = reportModel.getActualRPanelModel();
            }
        }

        checkReportState();
        // Passing the saved old page lets pageChanged detach from it even when the new page is
        // null.
        pageChanged(oldPageModel, pageModel);
    }

    public void pageChanged(RPanelModel oldPageModel, RPanelModel newPageModel) {
        if (oldPageModel != null) {
            oldPageModel.removePropertyChangeListener(this);
        }
        pageModel = newPageModel;

        RComponentModel oldComponentModel = componentModel;
        componentModel = null;

        if (newPageModel != null) {
            newPageModel.addPropertyChangeListener(this);
            // The component chain is rebuilt from the new page's current component, or stays null
            // without a page.
            componentModel = newPageModel.getCurrentComponent();
        }

        checkPageState();
        componentChanged(oldComponentModel, componentModel);
    }

    public void componentChanged(RComponentModel oldCompModel, RComponentModel newCompModel) {
        if (oldCompModel != null) {
            oldCompModel.removePropertyChangeListener(this);
        }
        componentModel = newCompModel;
        if (componentModel != null) {
            componentModel.addPropertyChangeListener(this);
        }
        // By default this calls checkEnabled, so every component switch re-evaluates the button.
        checkComponentState();
    }

    public void checkReportState() {
    }

    public void checkPageState() {}

    public void checkComponentState() {
        checkEnabled();
    }

    /**
     * Re-declared abstract so every concrete subclass must give its own enabling rule.
     */
    public abstract void checkEnabled();
}
