/*
 * Lays out an aggregation editor whose controls are bound to the form model by ref: a method
 * combo, an include checkbox, an indicator table and a group table with weight and percentage
 * columns, and a choose-case combo. The constructor has edfBind set refs and column setup, then
 * has jbInit build the layout. The panel registers no listeners and changes no model items itself.
 * main shows it alone in a window.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.ui.checkbox.XCheckBox;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Bound as a JeffBean through the refs set in edfBind.
 */
public class AggregationPanel extends JPanel implements JeffBean
{
    // taskContext referansi
    private TaskContext task = null; 
    private XLabel lblMethod = new XLabel();
    private XComboBox cmbMethod = new XComboBox();
    private XLabel lblInclude = new XLabel();
    /**
     * Bound to aggregation.include.
     */
    private XCheckBox rbtInclude = new XCheckBox();
    /**
     * Bound to the relative ref "indicator"; rows can be edited but not added or deleted.
     */
    private XTable tblIndicator = new XTable();
    /**
     * Bound to the relative ref "group", set up like the indicator table.
     */
    private XTable tblGroup = new XTable();
    private XLabel lblChooseCase = new XLabel();
    private XComboBox cmbChooseCase = new XComboBox();

    /**
     * Refs are set before the layout is built; an exception is only printed.
     */
    public AggregationPanel()
    {
        try {
            edfBind();
            
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
      
    /*
     * ====================================================================
     *  UI ve bind initialization kodu 
     * ====================================================================
     */ 
    public static void main(String[] args)
    {
        // Shows the panel in a frame without a task context; label texts are set by hand.
        try {
            try {
              // If this look and feel can't be loaded, the error is printed and Swing keeps its
              // default.
              UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch(Exception e) {
              e.printStackTrace();
            }
            AggregationPanel panel = new AggregationPanel();
            
            panel.lblMethod.setText("Method");
            panel.lblInclude.setText("Include");
            panel.lblChooseCase.setText("Choose Case");

            
            JFrame frame = new JFrame();
            frame.getContentPane().add(panel);
            frame.pack();
            // Closing the window ends the whole JVM.
            frame.addWindowListener(new WindowAdapter() {
                  public void windowClosing(WindowEvent e) {
                  System.exit(0);
                  }
            });
            frame.setVisible(true);
            
            
          }
          catch(Exception e) {
            e.printStackTrace();
          }
        } // .. void main
     
    public void edfBind()
    {
    	// The method and include refs sit directly under "aggregation".
    	String processStructureName = "aggregation";
    	String refStructureName = processStructureName + ".weights_definition";
    	String labelRefName = processStructureName + ".method";
    	String refName = processStructureName + ".method";
    	// Unlike the method and include refs, the choose-case ref goes through weights_definition.
    	String chooseCaseLabelRefName = refStructureName+".chooseCase";
    	String chooseCaseRefName = chooseCaseLabelRefName;
    	String includeLabelRefName = processStructureName + ".include";
    	String includeRefName = processStructureName + ".include";
    	
    	lblChooseCase.setRef(chooseCaseLabelRefName);
    	cmbChooseCase.setRef(chooseCaseRefName);
    	
        lblMethod.setRef(labelRefName);
        cmbMethod.setRef(refName);
        lblInclude.setRef(includeLabelRefName);
        rbtInclude.setRef(includeRefName);
        
        
        tblIndicator.setRef("indicator");
        tblIndicator.setAddAllowed(false);
        tblIndicator.setDeleteAllowed(false);
        // Column refs, keys, names, widths, label flags and editor classes are parallel arrays
        // with one entry per column, in the same order.
        tblIndicator.setColumnsRef(new String[] {"label_indicator", "weight","percentage"});
        tblIndicator.setColumnKeys(new String[] {"aggrIndicatorLabel.label", "aggrIndicatorWeight.label","aggrIndicatorPercentage.label"});
        tblIndicator.setColumnNames(new String[]{"Indicator","Weight", "Percentage"});
        tblIndicator.setColumnWidths(new String[]{"100", "50", "50"});
        tblIndicator.setShowLabels(new boolean[]{false, false,false});
        
        tblIndicator.setEditorClasses(new String[]{"com.dorvaza.edf.tech.jeff.ui.text.XTextField",
                                                  "com.dorvaza.edf.tech.jeff.ui.text.XTextField",
                                                  "com.dorvaza.edf.tech.jeff.ui.text.XTextField"
                                                  });

        
        tblGroup.setRef("group");
        tblGroup.setAddAllowed(false);
        tblGroup.setDeleteAllowed(false);
        tblGroup.setColumnsRef(new String[] {"label_group","weight","percentage"});
        tblGroup.setColumnKeys(new String[] {"aggrGroupLabel.label", "aggrGroupWeight.label", "aggrGroupPercentage.label"});
        tblGroup.setColumnNames(new String[]{"Group", "Weight", "Percentage"});
        tblGroup.setColumnWidths(new String[]{"100", "50", "50"});
        tblGroup.setShowLabels(new boolean[]{false, false, false});
        
        tblGroup.setEditorClasses(new String[]{"com.dorvaza.edf.tech.jeff.ui.text.XTextField",
                                               "com.dorvaza.edf.tech.jeff.ui.text.XTextField",
                                               "com.dorvaza.edf.tech.jeff.ui.text.XTextField"
                                               });


    }


    // UI in kendisini olusturan ve initialization sorumlulari oluyor
    void jbInit() throws Exception
    {
        GridBagLayout gb = new GridBagLayout();
        JPanel defPart = new JPanel(gb);
        JLabel lbl = new JLabel();
         
        // The title and message come from the editor's shared i18n bundle.
        defPart.setBorder(new TitledBorder(BSCEditor.i18n.getString("editor.weightsTitle")));
        lbl.setText(BSCEditor.i18n.getString("editor.AggregationPanel.weightsMsg"));
        setLayout(new GridBagLayout());
        
        defPart.add(lbl,
                new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the table fills the rest of its row;
        // both tables have weighty 1.0 and share the extra height.
        defPart.add(tblIndicator,
                    new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0,GridBagConstraints.CENTER, 
                                           GridBagConstraints.BOTH,
                                           new Insets(5,5,5,5), 0, 0));
        
        defPart.add(tblGroup,
                new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0,GridBagConstraints.CENTER, 
                         GridBagConstraints.BOTH,
                         new Insets(5,5,5,5), 0, 0));

        
        // Row 3 holds nothing; the choose-case pair sits on row 4.
        defPart.add(lblChooseCase,
                new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        // gridwidth 0 again means REMAINDER, so the combo stretches to the end of the row.
        defPart.add(cmbChooseCase,
                new GridBagConstraints(1, 4, 0, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        
        
        // Preferred, minimum and maximum are all 120x21, fixing the combo's size.
        Dimension d = new Dimension(120, 21);
        cmbMethod.setPreferredSize(d);
        cmbMethod.setMinimumSize(d);
        cmbMethod.setMaximumSize(d);

        
        cmbMethod.selectFirstOnCreate(true);
        
        
        // Leaves 10 pixels above the method row and 5 on the other sides.
        setBorder(BorderFactory.createEmptyBorder(10,5,5,5));
        add(lblMethod,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        add(cmbMethod,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(lblInclude,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(rbtInclude,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        // Spans three columns under the include row and takes all extra space, with one pixel of
        // internal padding each way.
        add(defPart,
                new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(5,0,0,0), 1,1));   
                                                                       
  
    }

    /*
     * ====================================================================
     *  Task ile iletisim
     * ====================================================================
     */
    public void setTaskContext(final TaskContext context)
    {
        // Only stored.
        task = context;
    }

}
