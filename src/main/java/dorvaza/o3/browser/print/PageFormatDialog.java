/*
 * Wraps a PageFormatPanel for one CubeViewModel in a modal dialog with a minimum size. The
 * constructor builds the panel, subscribes to its button events, adds a resize listener that
 * restores the minimum size, and sizes and places the dialog. On OK or Apply, actionPerformed has
 * the panel write its values into the model, stores the page info, and fires an "apply" property
 * change; OK and Cancel also hide the dialog.
 */
package dorvaza.o3.browser.print;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.print.DocumentOptions;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class PageFormatDialog extends JDialog implements ActionListener, DocumentOptions {
    private PageFormatPanel formPanel;
    private CubeViewModel cubeViewModel;

    public final static int WIDTH  = 410;
    public final static int HEIGHT = 465;


    /**
     * Leaves formPanel and cubeViewModel null and adds no panel or listeners.
     */
    public PageFormatDialog() {
    }

    public PageFormatDialog(JFrame owner, CubeViewModel model) {
       this(owner, model, true);
    }
    public PageFormatDialog(JFrame owner, CubeViewModel model, boolean modal) {
        super(owner, PrintUtilities.getResources().getString("PageFormatDialog.title"), true);

        this.cubeViewModel = model;
        formPanel          = new PageFormatPanel( this.cubeViewModel );
        formPanel.setPreferredSize( new Dimension( PageFormatDialog.WIDTH, PageFormatDialog.HEIGHT) );
        formPanel.addActionListener( this );
        this.getContentPane().add( (Component)formPanel );

        // Enforces the WIDTH by HEIGHT minimum. For example, a resize to 300 by 500 sets c to 1
        // and resets the size to 410 by 500, while a resize to 500 by 600 leaves c at 0 and
        // changes nothing.
        this.addComponentListener( new ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                JDialog aThis = (JDialog)evt.getComponent();
      
                Dimension dim = evt.getComponent().getSize();
                int incrW = 0;
                int incrH = 0;
                int c = 0;
                if(dim.width < PageFormatDialog.WIDTH) {
                  incrW  = PageFormatDialog.WIDTH;
                  c    = c+1; // determina si deberia aplicar el incremento en ancho
                }
                else { incrW = dim.width; }
                if(dim.height < PageFormatDialog.HEIGHT) {
                  incrH  = PageFormatDialog.HEIGHT;
                  c    = c+1; // determina si deberia aplicar el incremento en alto
                }
                else { incrH = dim.height; }
      
                if(c > 0) {
                  aThis.setSize( incrW, incrH );
                }
            }
        });
        this.setSize( PageFormatDialog.WIDTH , PageFormatDialog.HEIGHT );
        GUIUtilities.setLocation(owner, this);
    }

    /**
     * Non-ButtonEvent events and unlisted button types are ignored. OK hides the dialog before
     * firing the event, and Apply fires it while staying open. Because FALSE and TRUE differ, the
     * "apply" change reaches listeners every time.
     */
    public void actionPerformed(ActionEvent e) {
        if (e instanceof ButtonEvent) {
           switch ( ((ButtonEvent) e).getType()) {
            case ButtonEvent.OK:
                 formPanel.updateData();
                 cubeViewModel.setPageInfo( formPanel.getPageFormatPanel().getPageInfo() );

                 this.setVisible(false);
                 this.firePropertyChange("apply", Boolean.FALSE, Boolean.TRUE);
                break;
            case ButtonEvent.CANCEL:
                 this.setVisible(false);
                break;
            case ButtonEvent.APPLY:
                 formPanel.updateData();
                 cubeViewModel.setPageInfo( formPanel.getPageFormatPanel().getPageInfo() );

                 this.firePropertyChange("apply", Boolean.FALSE, Boolean.TRUE);
                break;
           }
        }
    }
}
