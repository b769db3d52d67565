/*
 * Modal dialog that hosts a HideShowMove panel for hiding or showing the elements of a
 * DimensionModel, given their HiddenStatus array. It turns the panel's OK, Cancel and Apply button
 * events into "ButtonOk", "ButtonCancel" and "ButtonApply" property-change events on its own
 * PropertyChangeSupport. OK and Apply apply the changes before notifying listeners, and OK and
 * Cancel also hide the dialog. A resize listener keeps the window from going below 350 by 330.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.grid.HiddenStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class HideDialog extends JDialog {
    private static I18N resources = DialogsConstants.resources;
    private static final int DEFAULT_WIDTH = 450;
    private static final int DEFAULT_HEIGHT = 390;
    private HideShowMove hideShowMove;
    private BorderLayout layout = new BorderLayout();
    private DimensionModel dimensionModel;
    private JFrame frame;
    private HiddenStatus[] hiddenStatuses;
    /**
     * Listeners registered through the add and remove methods below go to this support, not to the
     * dialog's inherited one, so they receive only the button events.
     */
    private transient PropertyChangeSupport changeSupport;

    public HideDialog(JFrame frame, DimensionModel dimensionModel, HiddenStatus[] hiddenStatuses) {
        super(frame, resources.getString("hideTitle"), true);
        changeSupport = new PropertyChangeSupport(this);
        this.frame = frame;
        this.dimensionModel = dimensionModel;
        this.hiddenStatuses = hiddenStatuses;
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Keeps the dialog from shrinking below its minimum size.
        addComponentListener(new ComponentAdapter() {

            // Only dimensions below the minimum are raised. For example, resizing to 300 by 400
            // gives adjusted 1 and setSize(350, 400); 400 by 340 leaves the size alone.
            public void componentResized(ComponentEvent componentevent) {
                JDialog jdialog = (JDialog) componentevent.getComponent();
                Dimension dimension = componentevent.getComponent().getSize();
                int width = dimension.width;
                int height = dimension.height;
                int adjusted = 0;
                if (dimension.width < 350) {
                    width = 350;
                    adjusted++;
                }
                if (dimension.height < 330) {
                    height = 330;
                    adjusted++;
                }
                if (adjusted > 0)
                    jdialog.setSize(width, height);
            }
        });
    }

    void initComponents() throws Exception {
        hideShowMove = new HideShowMove(dimensionModel, hiddenStatuses);
        BrowserUtilities.setHelpOptions(this, hideShowMove, frame, "Hiding_or_Showing_the_Components");
        getContentPane().add(hideShowMove);
        ((ButtonsTabbedPanePanel) hideShowMove).addActionListener(new ActionListener() {
            private final HideDialog owner;

            {
                owner = HideDialog.this;
            }

            public void actionPerformed(ActionEvent actionevent) {
                // applyChange runs before the event is fired, so "ButtonOk" and "ButtonApply"
                // listeners see the changes already applied. The old value is false and the new
                // value true, and PropertyChangeSupport only fires when the two differ, so every
                // click notifies.
                if (((ButtonEvent) actionevent).getType() == ButtonEvent.OK) {
                    HideDialog.getHideShowMove(owner).applyChange();
                    HideDialog.getChangeSupport(owner).firePropertyChange("ButtonOk", new Boolean(false), new Boolean(true));
                    owner.setVisible(false);
                } else
                if (((ButtonEvent) actionevent).getType() == ButtonEvent.CANCEL) {
                    HideDialog.getChangeSupport(owner).firePropertyChange("ButtonCancel", new Boolean(false), new Boolean(true));
                    owner.setVisible(false);
                } else
                if (((ButtonEvent) actionevent).getType() == ButtonEvent.APPLY) {
                    HideDialog.getHideShowMove(owner).applyChange();
                    HideDialog.getChangeSupport(owner).firePropertyChange("ButtonApply", new Boolean(false), new Boolean(true));
                } else
                if (((ButtonEvent) actionevent).getType() == ButtonEvent.HELP);
            }
        });
        // The same size as DEFAULT_WIDTH by DEFAULT_HEIGHT.
        setSize(450, 390);
        GUIUtilities.setLocation(this);
    }

    public DimensionModel getDimensionModel() {
        return dimensionModel;
    }

    public void setDimensionModel(DimensionModel dimensionmodel) {
        dimensionModel = dimensionmodel;
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener propertychangelistener) {
        changeSupport.removePropertyChangeListener(propertychangelistener);
    }

    /**
     * Synchronized so listener registration and removal on the shared support do not interleave.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener propertychangelistener) {
        changeSupport.addPropertyChangeListener(propertychangelistener);
    }

    static HideShowMove getHideShowMove(HideDialog dialog) {
    	return dialog.hideShowMove;
    }

    static PropertyChangeSupport getChangeSupport(HideDialog dialog) {
    	return dialog.changeSupport;
    }
}
