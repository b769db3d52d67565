/*
 * Builds the print-options panel for a cube view and keeps its controls in step with a
 * CubeViewModel. The constructor creates every checkbox and radio button, and initLayout arranges
 * them as a context-information checkbox above three tabs: Graph at index 0, Spreadsheet at 1 and
 * Context Info at 2. setCubeViewModel stores the model and calls refresh, which copies model
 * values into the controls and enables tabs by view type. updateValues copies the controls back
 * into whichever model it is given. actionPerformed reacts only to the context-information
 * checkbox, enabling or disabling the Context Info tab.
 */
package dorvaza.o3.browser.print;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class MainComponentUI extends JPanel implements ActionListener {

    private JTabbedPane tabs;
    private CubeViewModel cubeModel;

    /**
     * Shared by all instances; every control label and tab title is looked up in it by a
     * "MainComponentUI." key.
     */
    final public static I18N resources = PrintUtilities.getResources();

    public final static String ENABLED_CONTEXT_PROPERTY = "enabledContext";

    private JRadioButton includeAllDimensions;
    private JRadioButton includeFiltersOnly;
    private JRadioButton printAtTopPage;
    private JRadioButton printAtBottomPage;
    private JCheckBox    printInEveryPage;
    private JCheckBox    printViewTitle;
    private JCheckBox    fitToPage;
    private JCheckBox    printBorder;
    private JCheckBox    includeContextInfo;
    private JCheckBox    printHorizontalAxisEveryPage;
    private JCheckBox    printVerticalAxisEveryPage;
    private JCheckBox    printBlackAndWhite;

    /**
     * The second constructor argument sets the initial selection, so these defaults show until
     * refresh overwrites them from a model.
     */
    public MainComponentUI() {
      tabs = new JTabbedPane();

      includeAllDimensions          = new JRadioButton( resources.getString("MainComponentUI.IncludeAllDimensions"), true );
      includeFiltersOnly            = new JRadioButton( resources.getString("MainComponentUI.IncludeFiltersOnly"), false );
      printAtTopPage                = new JRadioButton( resources.getString("MainComponentUI.PrintAtTopPage"), true );
      printAtBottomPage             = new JRadioButton( resources.getString("MainComponentUI.PrintAtBottomPage"), false);
      printInEveryPage              = new JCheckBox( resources.getString("MainComponentUI.PrintInEveryPage") );
      printViewTitle                = new JCheckBox( resources.getString("MainComponentUI.PrintViewTitle"), true );
      fitToPage                     = new JCheckBox( resources.getString("MainComponentUI.FitToPage"), false );
      printBorder                   = new JCheckBox( resources.getString("MainComponentUI.PrintBorder"), false );
      includeContextInfo            = new JCheckBox( resources.getString("MainComponentUI.IncludeContextInfo"), false);
      printHorizontalAxisEveryPage  = new JCheckBox( resources.getString("MainComponentUI.PrintHorizontalAxisEveryPage"), false  );
      printVerticalAxisEveryPage    = new JCheckBox( resources.getString("MainComponentUI.PrintVerticalAxisEveryPage"), false );
      printBlackAndWhite            = new JCheckBox( resources.getString("MainComponentUI.PrintBlackWhite"), false );

      // A failure in initLayout is only logged, so construction still succeeds, but the panel may
      // be partly built.
      try {
         initLayout();
      }
      catch( Exception x ) {
         Log.debug(x);
      }
    }
    void initLayout() {

       this.setLayout(new GridBagLayout());

       // Four checkboxes are given this listener and a command, but actionPerformed acts only on
       // "contextInfo", so these clicks change nothing until updateValues reads them.
       printViewTitle.addActionListener( this );
       printBorder.addActionListener( this );
       printHorizontalAxisEveryPage.addActionListener( this );
       printVerticalAxisEveryPage.addActionListener( this );
       printViewTitle.setActionCommand("viewTitle");
       printBorder.setActionCommand("border");
       printHorizontalAxisEveryPage.setActionCommand("horizontalAxis");
       printVerticalAxisEveryPage.setActionCommand("verticalAxis");
       // GridBagLayout gives no height to the unused rows, so grid rows 2 and 5 end up directly
       // above each other.
       this.add(includeContextInfo,
                     new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                     new Insets(5, 5, 5, 5), 0, 0));
       includeContextInfo.setActionCommand("contextInfo");
       includeContextInfo.addActionListener( this );

      // ---------- part corresponding to the Graph tab -------------------- //
       EmptyBorder EMPTY_BORDER = new EmptyBorder(10, 5, 10, 10);
       // GridLayout with zero rows and one column stacks any number of controls in a single
       // column.
       JPanel box = new JPanel(new GridLayout(0, 1, 3, 3));
       box.setBorder( EMPTY_BORDER );
       box.add( printBorder );
       // The same etched border object is used for both the Graph and Spreadsheet panels.
       Border border =  BorderFactory.createEtchedBorder();

       JPanel graphPanel = new JPanel( new BorderLayout() );
       graphPanel.add( box, BorderLayout.NORTH);
       graphPanel.setBorder( new CompoundBorder(new EmptyBorder(5,5,5,5), border)  );

      // ---------- part corresponding to the Spreadsheet tab -------------- //
       JPanel panel1 = new JPanel( new GridLayout(0,1,5,5) );
       panel1.setBorder( EMPTY_BORDER  );
       panel1.add(printViewTitle);
       panel1.add(fitToPage);
       panel1.add(printHorizontalAxisEveryPage);
       panel1.add(printVerticalAxisEveryPage);
       panel1.add(printBlackAndWhite);

       JPanel spreadSheetPanel = new JPanel( new BorderLayout() );
       spreadSheetPanel.add( panel1, BorderLayout.NORTH);
       spreadSheetPanel.setBorder( new CompoundBorder(new EmptyBorder(5,5,5,5), border) );

      // ---------- part corresponding to the Context Info tab -------------- //
       JPanel contextInfoPanel = createContextInfoPanel();

       // ---- Adding the tabs to the panel
       tabs.add( resources.getString("MainComponentUI.Graph") , graphPanel);
       // The order of these add calls fixes the tab indices 0, 1 and 2 that refresh and
       // actionPerformed use.
       tabs.add( resources.getString("MainComponentUI.Spreadsheet") , spreadSheetPanel);
       tabs.add( resources.getString("MainComponentUI.ContextInfo")  , contextInfoPanel );

       // Weights of 1.0 with BOTH fill let the tabs take all extra space when the panel grows,
       // while the checkbox keeps its natural size.
       this.add( tabs,
                 new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0 ,
                                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                        new Insets(10, 5,        5, 5), 0, 0) );
    }

    /**
     * Each ButtonGroup makes its pair of radio buttons mutually exclusive. The 12-pixel top insets
     * separate the three rows, and placing the result at NORTH of a BorderLayout keeps it at the
     * top of the tab.
     */
    private JPanel createContextInfoPanel() {

      ButtonGroup buttonGroup1 = new ButtonGroup();
      buttonGroup1.add( includeAllDimensions );
      buttonGroup1.add( includeFiltersOnly );
      ButtonGroup buttonGroup2 = new ButtonGroup();
      buttonGroup2.add( printAtTopPage );
      buttonGroup2.add( printAtBottomPage );

      EmptyBorder EMPTY_BORDER = new EmptyBorder(10, 5, 10, 10);
      Border border =  BorderFactory.createEtchedBorder();

      JPanel externalPanel = new JPanel( new GridBagLayout() );
      externalPanel.setBorder( EMPTY_BORDER );

      JPanel panel1 = new JPanel( new GridLayout(0,1,3,3));
      panel1.add(includeAllDimensions);
      panel1.add(includeFiltersOnly);

      JPanel panel2 = new JPanel( new GridLayout(0,1,3,3));
      panel2.add( printAtTopPage );
      panel2.add( printAtBottomPage );

      externalPanel.add(printInEveryPage,
                            new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 0, 0));
      externalPanel.add(panel1,
                            new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(12, 0, 0, 0), 0, 0));
      externalPanel.add(panel2,
                            new GridBagConstraints(1,3, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                   new Insets(12, 0, 0, 0), 0, 0));

      JPanel contextInfoPanel = new JPanel( new BorderLayout() );
      contextInfoPanel.add( externalPanel, BorderLayout.NORTH);
      contextInfoPanel.setBorder( new CompoundBorder(new EmptyBorder(5,5,5,5), border) );

      return contextInfoPanel;
    }


    // This method update the components to the actual 'state' of an
    // instance of CubeViewModel, we need this method because a
    // MainComponentUI object could be the panel into a dialog.
    public void refresh() {
      // Reads cubeModel without a null check, so it must not run before setCubeViewModel has set a
      // model.
      printVerticalAxisEveryPage.setSelected( cubeModel.getPrintVerticalAxis() );
      printHorizontalAxisEveryPage.setSelected( cubeModel.getPrintHorizontalAxis() );
      printViewTitle.setSelected( cubeModel.getPrintViewTitle() );
      printBorder.setSelected( cubeModel.getPrintBorder() );
      printBlackAndWhite.setSelected( cubeModel.getBlackAndWhiteMode() );
      fitToPage.setSelected( cubeModel.getFitToPageGrid() );
      this.includeContextInfo.setSelected(cubeModel.isIncludeContextInformation());
      // Turning the tab off while it is selected moves the selection to the first enabled tab, 0
      // or 1. The view-type block below then sets the final selection anyway.
      tabs.setEnabledAt(2, cubeModel.isIncludeContextInformation());
      if( !cubeModel.isIncludeContextInformation() && tabs.getSelectedIndex() == 2) {
        if (tabs.isEnabledAt(0)) { tabs.setSelectedIndex(0); }
        else if (tabs.isEnabledAt(1)) { tabs.setSelectedIndex(1); }
      }
      // The two calls are complementary, so exactly one radio of the pair ends up selected.
      this.includeAllDimensions.setSelected( !cubeModel.isIncludeFiltersOnly() );
      this.includeFiltersOnly.setSelected( cubeModel.isIncludeFiltersOnly() );
      // filters position: 0 = top of the page, 1 = bottom of the page
      printAtTopPage.setSelected( cubeModel.getFiltersPosition() != 1 );
      // Top is chosen for every position except 1. For example, a stored 2 shows as top, and
      // updateValues then writes it back as 0.
      printAtBottomPage.setSelected( cubeModel.getFiltersPosition() == 1 );
      printInEveryPage.setSelected( cubeModel.isPrintContextInEveryPage() );

      // A grid view enables only the Spreadsheet tab; any other view type enables only Graph.
      // Either way the selection lands on 0 or 1, never on Context Info.
      boolean tableOrChart = cubeModel.getViewType() == CubeViewModel.GRID_VIEW ? true : false;
      if(tableOrChart) {
         tabs.setEnabledAt(0,false);
         tabs.setEnabledAt(1,true);
         tabs.setSelectedIndex(1);
      }
      else {
         tabs.setEnabledAt(0,true);
         tabs.setEnabledAt(1,false);
         tabs.setSelectedIndex(0);
      }
    }
    /**
     * Stores the model before calling refresh, because refresh reads from this field.
     */
    public void setCubeViewModel(CubeViewModel model) {
      cubeModel = model;
      refresh();
    }

    /**
     * Writes into the model passed in, which need not be the one given to setCubeViewModel. The
     * radio pairs become a boolean and a position code of 0 for top or 1 for bottom.
     */
    public void updateValues(CubeViewModel model) {
      model.setPrintVerticalAxis( printVerticalAxisEveryPage.isSelected() );
      model.setPrintHorizontalAxis( printHorizontalAxisEveryPage.isSelected()  );
      model.setPrintViewTitle( printViewTitle.isSelected() );
      model.setPrintBorder( printBorder.isSelected() );
      model.setBlackAndWhiteMode( printBlackAndWhite.isSelected() );
      model.setPrintContextInEveryPage( printInEveryPage.isSelected() );
      model.setFitToPageGrid( fitToPage.isSelected() );
      model.setIncludeContextInformation( this.includeContextInfo.isSelected() );
      model.setIncludeFiltersOnly( includeFiltersOnly.isSelected() );
      model.setFiltersPosition( printAtTopPage.isSelected() ? 0 : 1 );
    }

    /**
     * Checking the box enables and selects tab 2. Unchecking it while tab 2 is shown falls back to
     * the first enabled tab; for example, in a grid view tab 0 is disabled, so tab 1 is selected.
     */
    public void actionPerformed(ActionEvent evt) {
        if( evt.getActionCommand().equals("contextInfo")) {
          boolean b = includeContextInfo.isSelected();
          tabs.setEnabledAt(2, b);
          if( !b && tabs.getSelectedIndex() == 2) {
            if (tabs.isEnabledAt(0)) { tabs.setSelectedIndex(0); }
            else if (tabs.isEnabledAt(1)) { tabs.setSelectedIndex(1); }
          }
          else if( b ) { tabs.setSelectedIndex(2); }

        }
    }


    /**
     * Shows the panel alone in a frame, with no model, so the controls keep their constructor
     * defaults. If the Windows look-and-feel class cannot be loaded, the exception is printed and
     * the frame is never shown.
     */
    public static void main(String[] args) {
        JFrame theFrame =  new JFrame();
        try {

             UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
             MainComponentUI mainUI = new MainComponentUI();

             theFrame.getContentPane().add(mainUI);

             theFrame.addWindowListener(new WindowAdapter() {
                  public void windowClosing(WindowEvent e) {
                      System.exit(0);
                  }
             });

             theFrame.pack();
             theFrame.setVisible(true);

        } catch (Exception e) { e.printStackTrace(); }
    }
}
