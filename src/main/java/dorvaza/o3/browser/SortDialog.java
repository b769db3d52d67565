/*
 * Modal dialog that hosts a SortedOptions panel built over the given dimension, grid and sort
 * models, keeps itself at least 400 by 400, and turns the panel's button events into property
 * change events. Callers register with addPropertyChangeListener and react to ButtonOk,
 * ButtonCancel or ButtonApply. OK and Cancel also hide the dialog, while Apply leaves it open for
 * further edits.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.SortDefinition;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.grid.GridModel;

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

public class SortDialog extends JDialog {

    private static I18N resource = DialogsConstants.resources;

    private final static int MIN_WIDTH = 400;
    private final static int MIN_HEIGHT = 400;

    private SortedOptions options;

    private BorderLayout layout = new BorderLayout();
    private JFrame owner ;

    private DimensionModel dimensionModel;
    private SortDefinition sortDefinition;
    private GridModel gridModel;

    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public SortDialog(JFrame frame, CubeDimensionModel cubeDimensionModel, GridModel gridModel, SortDefinition sd) {
        super(frame, resource.getString("sortTitle"), true);
        owner = frame;
        this.dimensionModel = cubeDimensionModel;
        this.sortDefinition = sd;
        this.gridModel = gridModel;

        // Resizing below the minimum snaps back to it; the setSize call raises another resize
        // event, which then passes without change.
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                JDialog source = (JDialog) e.getComponent();
                Dimension size = e.getComponent().getSize();
                int newSizeW = size.width;
                int newSizeH = size.height;
                boolean resize = false;
                if (size.width < MIN_WIDTH) {
                    newSizeW = MIN_WIDTH;
                    resize = true;
                }
                if (size.height < MIN_HEIGHT) {
                    newSizeH = MIN_HEIGHT;
                    resize = true;
                }
                if (resize) {
                    source.setSize(newSizeW, newSizeH);
                }
            }
        }
        );

        // Any failure in initialize is only printed, so the dialog is still built, possibly
        // without its options panel.
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initialize() throws Exception {


        options = new SortedOptions(this.dimensionModel, this.gridModel, this.sortDefinition);

        // Hands the dialog, the panel, the owner frame and a help topic key to BrowserUtilities.
        BrowserUtilities.setHelpOptions(this, options, owner, "Ordering_Dimensions_by_Totals_or_Labels");

        this.getContentPane().add(options);
        options.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every event from the panel is cast to ButtonEvent, so the panel must send only
                // that type.
                if (((ButtonEvent) e).getType() == ButtonEvent.OK) {
                    // Old false and new true always differ, so PropertyChangeSupport fires every
                    // time, and listeners hear the event before the dialog hides.
                    changeSupport.firePropertyChange("ButtonOk", new Boolean(false), new Boolean(true));
                    setVisible(false);
                } else if (((ButtonEvent) e).getType() == ButtonEvent.CANCEL) {
                    changeSupport.firePropertyChange("ButtonCancel", new Boolean(false), new Boolean(true));
                    setVisible(false);
                } else if (((ButtonEvent) e).getType() == ButtonEvent.APPLY)
                    changeSupport.firePropertyChange("ButtonApply", new Boolean(false), new Boolean(true));
                else if (((ButtonEvent) e).getType() == ButtonEvent.HELP) {
                    // Help fires nothing and keeps the dialog open.
                    return ; 
                }
            }
        });

        // The dialog opens at its minimum size.
        setSize(MIN_WIDTH, MIN_HEIGHT);
        GUIUtilities.setLocation(this);

    }

    public DimensionModel getDimensionModel() {
        return this.dimensionModel;
    }

    public void setDimensionModel(DimensionModel dimensionModel) {
        this.dimensionModel = dimensionModel;
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.removePropertyChangeListener(pcl);
    }

    /**
     * These override the component methods, so listeners added here go to changeSupport and
     * receive the button events fired above.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.addPropertyChangeListener(pcl);
    }
}
