/*
 * Button-and-tab panel with one tab holding a HideShowMovePanel built from the given
 * DimensionModel and HiddenStatus array. The tab title comes from DialogsConstants.HIDE_SHOW_MOVE.
 * The panel's "allHidden" property drives whether OK and Apply are enabled, and applyChange passes
 * straight through to the inner panel. Construction errors are printed, not thrown.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.grid.HiddenStatus;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class HideShowMove
    extends ButtonsTabbedPanePanel
{

    BorderLayout layout;
    HideShowMovePanel movePanel;
    protected static I18N resources;
    protected static final String HIDE_SHOW_MOVE;

    public HideShowMove(DimensionModel dimensionModel, HiddenStatus hiddenStatuses[])
    {
        layout = new BorderLayout();
        try
        {
            movePanel = new HideShowMovePanel(dimensionModel, hiddenStatuses);
            // The tab is added before the listener, so the buttons stay enabled until the first
            // "allHidden" event.
            super.addTab(DialogsConstants.HIDE_SHOW_MOVE, movePanel);
            // OK and Apply are disabled while every element is hidden.
            movePanel.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent propertychangeevent)
                {
                    if(propertychangeevent.getPropertyName().equals("allHidden"))
                    {
                        if(((Boolean)propertychangeevent.getNewValue()).booleanValue())
                        {
                            getOKButton().setEnabled(false);
                            getApplyButton().setEnabled(false);
                        } else
                        {
                            getOKButton().setEnabled(true);
                            getApplyButton().setEnabled(true);
                        }
                    }
                }
            });
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Delegates to the inner panel, which holds the pending hide or show choices.
     */
    public void applyChange()
    {
        movePanel.applyChange();
    }

    static 
    {
        resources = DialogsConstants.resources;
        HIDE_SHOW_MOVE = resources.getString("hideShow");
    }
}
