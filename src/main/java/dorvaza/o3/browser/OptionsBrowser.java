/*
 * Builds a tabbed options panel for a BrowserModel and the dialog that hosts it. The user-defined
 * functions panel is built up front. The other three tabs start as empty panels, and a change
 * listener on the tabbed pane swaps in the real panel the first time its index is selected. The
 * inner Close listener handles OK, Cancel and Apply: OK and Apply write the grid definition, user
 * functions and grid size options back to the model, and OK and Cancel hide the enclosing dialog.
 * The static getDialog methods wrap the panel in a GeneralBrowserDialog whose starting size
 * becomes its minimum.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.grid.GridSizeBounds;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Options browser
 */
public class OptionsBrowser extends ButtonsTabbedPanePanel { 
    
    UserDefFunctionPanel userDefPanel;
    DrillPanel drillPanel;
    /**
     * displayFormatPanel and stylesPanel stay null until the tab at index 1 or 2 is first
     * selected; the null check in the change listener is what makes each one be built only once.
     */
    DisplayFormatPanel displayFormatPanel;
    StylesPanel stylesPanel;
    /**
     * Built on first selection of the tab at index 3; while it is null, OK and Apply leave the
     * grid size bounds untouched.
     */
    GridOptionsPanel gridOptionsPanel;
    protected static I18N resources = DialogsConstants.resources;
    protected boolean firstTime = true;
    /**
     * Enabled flags indexed by tab position; OK and Apply read the entry at index 2, so the array
     * needs at least three entries.
     */
    protected boolean[] statesTab;


    /**
     * The constructor adds four tabs, at indices 0 to 3, in the order user functions, display
     * format, styles, grid options; these constants are what the listener and Close compare
     * against.
     */
    public static final int USER_DEF_TAB    =0;
    public static final int GENERAL_TAB     =1;
    public static final int DISPLAY_FORMAT_TAB     =2;
    public static final int STYLES_TAB     =3;
    public static final int GRID_TAB	   =4; 	

    /** Foreground color for normal text */
    public static Color FOREGROUND_COLOR =
        (Color)UIManager.get("textText");

    /** Background color for normal text */
    public static Color BACKGROUND_COLOR = (Color)UIManager.get("text");

    /** Foreground color for highlighted text */
    public static Color FOREGROUND_SELECTED_COLOR =
       (Color) UIManager.get("textHighlightText");

    /** Background color for highlighted text */
    public static Color BACKGROUND_SELECTED_COLOR =
       (Color) UIManager.get("textHighlight");


    /**
     * Passes three true flags, so the loop in the other constructor touches only tabs 0 to 2 and
     * the grid options tab keeps the state it was added with.
     */
    public OptionsBrowser(BrowserModel model) {
        this(model, new boolean[] {true,true,true});
    }


    /**
     * Any exception while building is printed and swallowed, so the browser may come back with
     * only some tabs added and without its listeners.
     */
    public OptionsBrowser(final BrowserModel model, boolean[] statesTab) {
        super();
        try {
            addActionListener(new Close(model));
            
            userDefPanel=new UserDefFunctionPanel(model);            
            // Placeholders, replaced by the real panels when their tab is first selected
            JPanel stylesPlaceholder = new JPanel();
            JPanel displayFormatPlaceholder = new JPanel();
            JPanel drillPlaceholder = new JPanel();
            JPanel  gridPanel=new JPanel();
            
            this.statesTab=statesTab;
            super.addTab(resources.getString("userDefinedFunctions"), userDefPanel);
            super.addTab(resources.getString("displayFormat"), displayFormatPlaceholder);	
            super.addTab(resources.getString("styles"),stylesPlaceholder);	
            super.addTab(resources.getString("gridOptions"),gridPanel);

            // Flag i enables or disables tab i, one call per array entry.
            int length = statesTab.length;
            for (int i = 0; i<length; i++) {
                setEnabledAt(i,statesTab[i]);
            }
            // On each selection change, the branch for the selected index builds its panel only if
            // the field is still null, replaces the placeholder with setComponentAt and repaints,
            // so later visits reuse the same panel.
            getTabbedPane().addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // STYLES_TAB is 3, the index where the grid options tab was added, so this
                    // branch builds the GridOptionsPanel shown in that tab.
                    if (getTabbedPane().getSelectedIndex() == STYLES_TAB && gridOptionsPanel==null) {
                        getTabbedPane().setSelectedIndex(STYLES_TAB);
                        gridOptionsPanel=new GridOptionsPanel(model);                        
                        getTabbedPane().setComponentAt(STYLES_TAB, gridOptionsPanel);
                        getTabbedPane().repaint();
                    }
                    else if (getTabbedPane().getSelectedIndex() == 1 && displayFormatPanel==null) {
                        getTabbedPane().setSelectedIndex(1);                        
                        model.getGridFormat().getStandarStyles();
                        displayFormatPanel=new DisplayFormatPanel(model,model.getGridFormat());                        
                        getTabbedPane().setComponentAt(1, displayFormatPanel);
                        getTabbedPane().repaint();
                    }
                    else if (getTabbedPane().getSelectedIndex() == 2 && stylesPanel==null) {
                        getTabbedPane().setSelectedIndex(2);                        
                        stylesPanel=new StylesPanel(model);                        
                        getTabbedPane().setComponentAt(2, stylesPanel);
                        getTabbedPane().repaint();
                    }
                    else if (getTabbedPane().getSelectedIndex() == GRID_TAB && gridOptionsPanel==null) {
                        getTabbedPane().setSelectedIndex(GRID_TAB);                        
                        gridOptionsPanel=new GridOptionsPanel(model);                        
                        getTabbedPane().setComponentAt(GRID_TAB, gridOptionsPanel);
                        getTabbedPane().repaint();
                    }                
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEnabledAt(int index, boolean enabled) {
        super.setEnabledAt(index, enabled);
    }



    /**
     * The user function panel reloads each time the browser is shown, before the superclass makes
     * it visible; hiding skips the reload.
     */
    public void setVisible(boolean b) {
        if (b) {
            userDefPanel.reload();
        }
        super.setVisible(b);
    }

    /**
     * Events that are not ButtonEvents, or have another type, are ignored. OK and Apply commit the
     * same three things in the same order; OK also hides the enclosing dialog, between setGridDef
     * and the user functions. Cancel only hides it and writes nothing to the model.
     */
    class Close implements ActionListener {
        BrowserModel browserModel;

        public Close(BrowserModel browserModel) {
            this.browserModel=browserModel;
        }

        public void actionPerformed(ActionEvent e) {
            if (e instanceof ButtonEvent) {
                switch(((ButtonEvent)e).getType()) {
                    case ButtonEvent.OK : {
                        // setGridDef runs only when the tab flag at index 2 is set.
                        if (statesTab[DISPLAY_FORMAT_TAB]) browserModel.setGridDef();
                        // The dialog is found from the source component; if none encloses it,
                        // nothing is hidden but the settings are still written.
                        JDialog gb = GUIUtilities.getDialog(
                            (Component) e.getSource()
                        );
                        if (gb != null) {
                            gb.setVisible(false);
                        }
                        // User functions are pushed only when the panel reports a change, so OK
                        // without edits leaves them as they were.
                        if (userDefPanel.isModified())
                            browserModel.setUserFunctions(userDefPanel.getExpressions());
                        applyGridOptions();
                        break;
                    }

                    case ButtonEvent.CANCEL : {
                        JDialog gb = GUIUtilities.getDialog(
                            (Component) e.getSource()
                        );
                        if (gb != null) {
                            gb.setVisible(false);
                        }
                        break;
                    }


                    case ButtonEvent.APPLY : {
                        if (statesTab[DISPLAY_FORMAT_TAB]) browserModel.setGridDef();
                        if (userDefPanel.isModified())
                            browserModel.setUserFunctions(userDefPanel.getExpressions());
                        applyGridOptions();
                        break;
                    }
                }
            }


        }

        /**
         * Copies the grid options into the model's GridSizeBounds only when the grid options panel
         * exists and reports a change; reset is called on the panel before its values are read.
         * The single getMaxChar value sets both the vertical level and horizontal leaf limits, and
         * the bounds object is then handed back with setGridSizeBounds.
         */
        private void applyGridOptions() {
            if (gridOptionsPanel!=null && gridOptionsPanel.wasModified()) {
                gridOptionsPanel.reset();
                GridSizeBounds gridSizeBounds=browserModel.getGridSizeBounds();
                gridSizeBounds.setInitialSizeAsAverage(gridOptionsPanel.isAverageSelected());
                gridSizeBounds.setRecalcSize(gridOptionsPanel.isRecalcSelected());
                gridSizeBounds.setMaxVertLevelCharLength(gridOptionsPanel.getMaxChar());
                gridSizeBounds.setMaxHorizLeafCharSize(gridOptionsPanel.getMaxChar());
                browserModel.setGridSizeBounds(gridSizeBounds);
            }
        }




    }



    /**
     * Builds the dialog with caller-chosen tab flags at 420 by 445 pixels and places it with
     * GUIUtilities.setLocation.
     */
    public static JDialog getDialog(JFrame parent, boolean[] statesTab, BrowserModel browserModel) {
        final OptionsBrowser optionsBrowser=new OptionsBrowser(browserModel, statesTab);
        GeneralBrowserDialog dialog = new GeneralBrowserDialog(
            parent,
            resources.getString("options"),
            true,
            optionsBrowser
        );
        dialog.setSize(new Dimension(420, 445));
        GUIUtilities.setLocation(dialog);
        // Read back after setSize so the listener below uses the starting size as its floor.
        final int width=dialog.getSize().width;
        final int height=dialog.getSize().height;

        // Raises each dimension that falls below the starting size. For example, resizing to 300
        // by 500 gives w = 420, h = 500, count = 1 and setSize(420, 500). When neither is too
        // small count stays 0 and no setSize is issued, which stops the resize event caused by the
        // correction from repeating.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                JDialog d=(JDialog)e.getComponent();
                Dimension sizeD=(e.getComponent()).getSize();
                int count=0;
                int w=sizeD.width;
                int h=sizeD.height;


                if (sizeD.width<width) {
                    w=width;
                    count++;
                }
                if (sizeD.height<height) {
                    h=height;
                    count++;
                }
                if (count>0) {
                    d.setSize(w, h);
                }


            }
        });
        return dialog;

    }

    /**
     * Same as the other getDialog but with the default tab flags and a starting, and minimum, size
     * of 460 by 445.
     */
    public static JDialog getDialog(JFrame parent, BrowserModel browserModel) {
        final OptionsBrowser optionsBrowser=new OptionsBrowser(browserModel);
        GeneralBrowserDialog dialog = new GeneralBrowserDialog(
            parent,
            resources.getString("options"),
            true,
            optionsBrowser
        );
        dialog.setSize(new Dimension(460, 445));
        GUIUtilities.setLocation(dialog);
        final int width=dialog.getSize().width;
        final int height=dialog.getSize().height;

        // Same floor logic as above, with 460 as the minimum width.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                JDialog d=(JDialog)e.getComponent();
                Dimension sizeD=(e.getComponent()).getSize();
                int count=0;
                int w=sizeD.width;
                int h=sizeD.height;


                if (sizeD.width<width) {
                    w=width;
                    count++;
                }
                if (sizeD.height<height) {
                    h=height;
                    count++;
                }
                if (count>0) {
                    d.setSize(w, h);
                }


            }
        });
        return dialog;

    }


}
