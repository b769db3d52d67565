/*
 * Modal dialog that hosts a CompareWithPanel built for a dimension model and reports how it was
 * closed. OK or Cancel events from the panel set cancelPressed and hide the dialog. Callers then
 * read the panel's atom or its expression. A resize listener keeps the dialog at least as large as
 * its packed size.
 */
package dorvaza.o3.browser;

import dorvaza.o3.rules.Atom;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class CompareWithDialog extends JDialog{
    /**
     * Starts true, so the dialog counts as cancelled unless the OK event arrives; each OK or
     * Cancel event sets it again.
     */
    public boolean cancelPressed = true;
    
    CompareWithPanel comparePanel;
    BorderLayout layout = new BorderLayout();
    DimensionModel dimensionModel;
    JFrame frame;
    
    private static I18N resources = DialogsConstants.resources;

    /** Creates the modal compare-with dialog */
    public CompareWithDialog( JFrame frame, 
                              DimensionModel dimensionModel ) {
        super( frame, resources.getString("compareWithTitle"), true );

        this.dimensionModel = dimensionModel;
        this.frame = frame;
        
        try{
            buildDialog();
        }
        catch( Exception ex ){
            ex.printStackTrace();
        }
        
        // Read after buildDialog has packed the dialog, so these hold the packed size; if
        // buildDialog failed before packing, they hold whatever size the dialog had.
        final int width = this.getSize().width;
        final int height = this.getSize().height;

        // keep the dialog from shrinking below its packed size
        this.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent evt){
                JDialog dialog = (JDialog)evt.getComponent();

                Dimension d = evt.getComponent().getSize();

                int w = d.width;
                int h = d.height;

                int count = 0;

                // Example: packed at 400 by 300 and dragged to 350 by 320, the width is raised to
                // 400 and the height is kept, giving 400 by 320.
                if(d.width < width){
                    w = width;

                    count++;
                }

                if(d.height < height){
                    h = height;

                    count++;
                }

                // setSize is called only when a side is too small, so the resize event it triggers
                // finds both sides large enough and stops.
                if( count > 0 )
                    dialog.setSize(w,h);
            }
        });
    }    
    
    void buildDialog() throws Exception {
        comparePanel = new CompareWithPanel(frame, dimensionModel);
        
        this.getContentPane().add( comparePanel );

        comparePanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every event from the panel is cast to ButtonEvent; HELP is accepted but does
                // nothing and leaves the dialog open.
                if(((ButtonEvent)e).getType() == ButtonEvent.OK)
                {
                    cancelPressed = false;
                    CompareWithDialog.this.setVisible(false);
                }
                else if(((ButtonEvent)e).getType() == ButtonEvent.CANCEL)
                {
                    cancelPressed = true;
                    CompareWithDialog.this.setVisible(false);
                }
                else if(((ButtonEvent)e).getType() == ButtonEvent.HELP){
                }    
                    
            }
        });
        
        // Packing here sets the size that the constructor then records as the minimum.
        this.pack();
        GUIUtilities.setLocation(this);
    }  
    
    public void reloadCombos(){
        if(comparePanel!=null)
            comparePanel.loadCombos();
    }
    
    public void setDimensionModel(DimensionModel model){
        this.dimensionModel = model;
        
        comparePanel.setDimensionModel(dimensionModel);
    }
    
    public String getTextExpression(){
        Atom atom = comparePanel.getAtom();
        
        return atom.getExpression();
    }
    
    public Atom getAtom(){
        return comparePanel.getAtom();
    }
    
    public void setAtom(Atom atom){
        comparePanel.setAtom(atom);
    }
}
