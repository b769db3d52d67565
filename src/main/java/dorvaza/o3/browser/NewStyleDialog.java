package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JDialog;

/**
 * Modal dialog that hosts a NewStylePanel. Its OK button adds the panel's current FormatStyle to
 * the browser model, then announces it to property change listeners under "NewStyle". After
 * packing, a resize listener keeps the dialog from shrinking below its initial size.
 */
public class NewStyleDialog extends JDialog {

    protected static final String NEW_STYLE = "NewStyle";

    /**
     * Shares SortPanel's resource bundle. The title is looked up under "newStyle".
     */
    protected static I18N resources = SortPanel.resources;
    protected Frame frame;
    /**
     * A fresh default FormatStyle, passed as the old value of the "NewStyle" event.
     */
    protected FormatStyle formatStyle;
    protected NewStylePanel newStylePanel;
    protected BrowserModel browserModel;

    protected transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);

    public NewStyleDialog(Frame frame, BrowserModel browserModel) {
        super(frame, "", true);
        this.frame = frame;
        formatStyle = new FormatStyle();

        this.browserModel = browserModel;

        // A layout failure is printed and the dialog is still constructed, possibly empty.
        try {
            initLayout();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The packed size becomes the minimum enforced by the resize listener below.
        final int width = getSize().width;
        final int height = getSize().height;

        // impide achicar el dialogo por debajo de su tamano inicial
        addComponentListener(new ComponentAdapter() {
            private final int minWidth = width;
            private final int minHeight = height;

            public void componentResized(ComponentEvent event) {
                JDialog source = (JDialog) event.getComponent();
                Dimension dim = event.getComponent().getSize();

                int check = 0;
                int wd = dim.width;
                int hd = dim.height;

                // Each dimension is clamped on its own. If the packed size is 300x200 and the user
                // resizes to 250x220, the dialog is set back to 300x220.
                if (dim.width < minWidth) {
                    wd = minWidth;
                    check = check + 1;
                }

                if (dim.height < minHeight) {
                    hd = minHeight;
                    check = check + 1;
                }

                // setSize is called only when a dimension was below its minimum, so resizes at or
                // above the packed size pass through untouched.
                if (check > 0)
                    source.setSize(wd, hd);
            }
        });
    }


    void initLayout() throws Exception {
        this.setTitle(resources.getString("newStyle"));
        newStylePanel = new NewStylePanel();
        newStylePanel.addOkButton(new OkListener());

        this.getContentPane().add(newStylePanel);
        pack();
        // Places the dialog relative to the owner frame after packing, so the final size is known.
        GUIUtilities.setLocation(frame, this);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeListeners.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeListeners.removePropertyChangeListener(listener);
    }

    protected class OkListener implements ActionListener {
        protected OkListener() {
            super();

        }

        public void actionPerformed(ActionEvent ae) {
            // The style is added to the model before listeners hear of it. PropertyChangeSupport
            // fires only when old and new values differ.
            browserModel.addStyle(newStylePanel.getCurrentFormatStyle());
            propertyChangeListeners.firePropertyChange(NEW_STYLE, formatStyle, newStylePanel.getCurrentFormatStyle());
        }
    }


}
