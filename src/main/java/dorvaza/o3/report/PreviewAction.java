/*
 * Switches the current report between editing and preview. Entering preview flips the model's
 * preview flag, clears selections, zooms text to the map's zoom factor, blocks the mouse and wraps
 * the editing storage in a new RPreviewPageStorage. Leaving disposes that wrapper, restores 100%
 * text zoom and the mouse, republishes the page count and returns to the current page. Both paths
 * refresh the PreviewButtonModel.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ButtonModel;

public class PreviewAction extends RAction {
    public PreviewAction(Commander commander
    ) {
        super(commander);
        setOfState(true);
    }

    public boolean needListener() {
        return false;
    }

    public void actionPerformed(ActionEvent evt) {
        final RAbstractPageStorage rpst = getCurrentAbstractStorage(evt);

        if (rpst == null) {
            return;
        }
        RPanelPageStorage psto = rpst.getPanelPageStorage();
        RPanelPageStorageModel oModel = psto.getModel();
        // While still editing, an edited back page is first handled by ViewPageBackAction before
        // the switch.
        if(!oModel.isPreviewMode() && oModel.isBackPageEdited()) {
            final RAction action = (RAction)getCommander().getProgramAction(ViewPageBackAction.class.getName());
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
        }

        // The storage type decides the direction: a preview storage goes back to editing, an
        // editing storage goes to preview.
        if (rpst instanceof RPreviewPageStorage) {
            setEditMode(evt, (RPreviewPageStorage)rpst);
        } else {
            setPreviewMode(evt, (RPanelPageStorage)rpst);
        }
        rpst.repaint();
    }

    private void setEditMode(ActionEvent evt, RPreviewPageStorage previewPageStorage) {
        RPanelPageStorage rp = previewPageStorage.rPanelPageStorage;
        RPanelPageStorageModel oModel = rp.getModel();
        oModel.setPreviewMode(!oModel.isPreviewMode());        
        previewPageStorage.dispose();
        System.gc();
        changeCurrentStorage(evt, rp);
        previewPageStorage = null;
        System.gc();
        // Every page has its text reset to 100% zoom and its mouse handling restored.
        Iterator itPanels = Arrays.asList(rp.getPages()).iterator();
        while (itPanels.hasNext()) {
            RPanel pagePanel = (RPanel)itPanels.next();
            for (int i = 0; i < pagePanel.getComponentCount(); i++) {
                RComponent rc = (RComponent)pagePanel.getComponent(i);
                if(rc instanceof RTextComponent) {
                    ((RTextComponent)rc).zoomText(100);
                }
            }
            pagePanel.restoreMouse();
        } 
        // Republishing the page count lets listeners such as PagesCombo rebuild their page list
        // for the editing storage.
        PropertyChangeManager.firePropertyChange(this, "PageCount", null, new Integer(rp.getPageCount()));
        rp.goToPage(rp.actual);
        ((PreviewButtonModel)actionButtonModel).checkEnabled();
    }

    public void setPreviewMode(ActionEvent evt, RPanelPageStorage rp) {
        RPanelPageStorageModel oModel = rp.getModel();
        // The flag is flipped before the preview storage is built around this panel storage.
        oModel.setPreviewMode(!oModel.isPreviewMode());
        Iterator itPanels = Arrays.asList(rp.getPages()).iterator();
        while (itPanels.hasNext()) {
            RPanel pagePanel = (RPanel)itPanels.next();
            // Any selected component is deselected and made read-only so preview shows no edit
            // state.
            if(pagePanel.getSelected() != null) {
                pagePanel.getSelected().selected(false);
                pagePanel.getSelected().setEditable(false);
            }
            for (int i = 0; i < pagePanel.getComponentCount(); i++) {
                RComponent rc = (RComponent)pagePanel.getComponent(i);
                if(rc instanceof RTextComponent) {
                    ((RTextComponent)rc).zoomText(rp.getModel().getMap().getZoomFactor());
                }
            }
            pagePanel.inhibitMouse();
        }
        System.gc();
        // The preview wraps the editing storage, which setEditMode later takes back from it, and
        // becomes the current storage opened at its first page.
        final RAbstractPageStorage rpst = new RPreviewPageStorage(rp);
        changeCurrentStorage(evt, rpst);
        rpst.firstPage();
        ((PreviewButtonModel)actionButtonModel).checkEnabled();
    }

    public ButtonModel createButtonModel() {
        return new PreviewButtonModel();
    }
}
