/*
 * Edits a ProfilerGroup: setGroup copies the group's server profiling switches, time frame and
 * four log file names into check boxes and text fields, and getGroup writes the widgets' current
 * values back into that same group object and returns it. A master check box for server profiling
 * enables or disables everything in the etched options panel. Each of the four log rows (O3 cube
 * service, cube, session, audit) has a check box that enables its own file field and browse
 * button. Shared listener classes tell the rows apart by comparing the event source with this
 * panel's components. setGroup must be called before getGroup, since getGroup writes into the
 * stored group.
 */
package dorvaza.olap.admsrv.log;

import dorvaza.olap.admsrv.AddConfig;
import dorvaza.olap.mdserver.log.ProfilerGroup;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JTextFieldFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Profiler configuration panel
 */
public class ServerProfilerConfigEditorPanel extends JPanel {
  /**
   * Set by setGroup and modified in place by getGroup, so the caller's instance is the one that
   * changes.
   */
  private ProfilerGroup  group;

  /**
   * All labels, tooltips and the dialog title come from this bundle; the static strings below read
   * it once when the class loads, so every panel shows the same text.
   */
  private static final I18N resources = new I18N(
      "dorvaza.olap.mdserver.log.msg.ProfilerConfig");

  private static final String browseTooltip = 
      resources.getString( "browse" );
  /**
   * One icon instance shared by the four browse buttons of every panel.
   */
  private static final ImageIcon browseIcon =
          GUIUtilities.getImageIcon(
          AddConfig.class,
          "images/browseLocal.gif");

  private static final String srvProfActiveLabel =
      resources.getString( "srvProfActive" );
  private JCheckBox srvProfActiveBox = new JCheckBox( srvProfActiveLabel );

  private static final String cubeProfActiveLabel =
      resources.getString( "cubeProfActive" );
  private JCheckBox cubeProfActiveBox = new JCheckBox( cubeProfActiveLabel );

  private static final String srvTimeFrameLabel =
      resources.getString( "srvTimeFrame" );
  private JLabel timeFrameLabel = new JLabel( srvTimeFrameLabel );
  private JTextField timeFrameField = new JTextField();
  /**
   * Installed as the time frame field's document in initComponents, so typed text passes through
   * this filter, built with the ten digit characters.
   */
  private JTextFieldFilter timeFrameFilter = new JTextFieldFilter( "0123456789" );

  private static final String srvO3CubeServiceLabel =
      resources.getString( "srvO3CubeService" );
  private JCheckBox o3CubeServiceBox = new JCheckBox( srvO3CubeServiceLabel );
  private JButton o3CubeServiceButton = new JButton( browseIcon );
  private JTextField o3CubeServiceField = new JTextField(10);

  private static final String srvCubeLabel =
      resources.getString( "srvCube" );
  private JCheckBox cubeBox = new JCheckBox( srvCubeLabel );
  private JButton cubeButton = new JButton( browseIcon );
  /**
   * One per panel, so each panel keeps its own cube file field; getCubeField takes no panel
   * argument.
   */
  private JTextField cubeField = new JTextField(10);

  private static final String srvSessionLabel =
      resources.getString( "srvSession" );
  private JCheckBox sessionBox = new JCheckBox( srvSessionLabel );
  private JButton sessionButton = new JButton( browseIcon );
  private JTextField sessionField = new JTextField(10);

  private static final String srvAuditLabel =
      resources.getString( "srvAudit" );
  private JCheckBox auditBox = new JCheckBox( srvAuditLabel );
  private JButton auditButton = new JButton( browseIcon );
  private JTextField auditField = new JTextField(10);

  private JPanel  optionsPanel = new JPanel();

  /**
   * Passed to GUIUtilities.getFrame so the browse dialog is parented to the frame holding this
   * panel.
   */
  private JPanel ownPanel = this;

  private String acceptText = resources.getString( "accept" );
  String logExtension = 
      resources.getString( "defaultLogExtension" );
  /**
   * Start folder for the browse dialog when a row's field names no existing file or folder; "." is
   * the working directory.
   */
  String currentDirectory = ".";

  //-------------------------------------------------------------
  public ServerProfilerConfigEditorPanel() {
    // Setup errors are only printed, so a panel is returned even if initComponents stopped part
    // way.
    try  {
      initComponents();
    }  catch( Exception e ) {
      e.printStackTrace();
    }
  }
  //-------------------------------------------------------------
  public void setGroup( ProfilerGroup group ) {
    // Keeps the reference so getGroup later writes into the same object; a null group throws a
    // NullPointerException on the next line.
    this.group = group;

    // Computed once because server profiling gates every control below, and each file field and
    // browse button also needs its own row box checked. Example: server profiling on with the
    // audit box off gives an enabled auditBox but a disabled auditField and auditButton.
    boolean serverProfActive = group.isServerProfActive();
    
    srvProfActiveBox.setSelected( serverProfActive );
    cubeProfActiveBox.setSelected( group.isAllCubeProfActive() );
    // The int time frame is shown as its decimal string, so 60 becomes "60".
    timeFrameField.setText( new Integer( 
      group.getSrvTimeFrame() ).toString() );
    o3CubeServiceBox.setSelected( group.isSrvO3CubeService() );
    cubeBox.setSelected( group.isSrvCube() );
    sessionBox.setSelected( group.isSrvSession() );
    auditBox.setSelected( group.isSrvAudit() );
    o3CubeServiceField.setText( group.getSrvO3CubeServiceFileName() );
    cubeField.setText( group.getSrvCubesFileName() );
    sessionField.setText( group.getSrvSessionsFileName() );
    auditField.setText( group.getSrvAuditFileName() );

    cubeProfActiveBox.setEnabled( serverProfActive );
    timeFrameLabel.setEnabled( serverProfActive );
    timeFrameField.setEnabled( serverProfActive );

    o3CubeServiceBox.setEnabled( serverProfActive );
    // Tooltips are set here and nowhere else, so the browse buttons show none until a group has
    // been loaded.
    o3CubeServiceButton.setToolTipText( browseTooltip );
    o3CubeServiceButton.setEnabled( 
      serverProfActive && o3CubeServiceBox.isSelected() );
    o3CubeServiceField.setEnabled( 
      serverProfActive && o3CubeServiceBox.isSelected() );

    cubeBox.setEnabled( serverProfActive );
    cubeButton.setToolTipText( browseTooltip );
    cubeButton.setEnabled( 
      serverProfActive && cubeBox.isSelected() );
    cubeField.setEnabled( 
      serverProfActive && cubeBox.isSelected() );

    sessionBox.setEnabled( serverProfActive );
    sessionButton.setToolTipText( browseTooltip );
    sessionButton.setEnabled( 
      serverProfActive && sessionBox.isSelected() );
    sessionField.setEnabled( 
      serverProfActive && sessionBox.isSelected() );

    auditBox.setEnabled( serverProfActive );
    auditButton.setToolTipText( browseTooltip );
    auditButton.setEnabled( 
      serverProfActive && auditBox.isSelected() );
    auditField.setEnabled( 
      serverProfActive && auditBox.isSelected() );

  }

  /**
   * Switches the master box and enables or disables every dependent control at once. When turning
   * off, the row boxes keep their checked state, so it comes back when profiling is switched on
   * again.
   */
  public void setSrvProfActive( boolean isSrvProfActive ) {
    srvProfActiveBox.setSelected( isSrvProfActive );
    cubeProfActiveBox.setEnabled( isSrvProfActive );
    timeFrameLabel.setEnabled( isSrvProfActive );
    timeFrameField.setEnabled( isSrvProfActive );
    o3CubeServiceBox.setEnabled( isSrvProfActive );
    o3CubeServiceButton.setEnabled( isSrvProfActive );
    o3CubeServiceField.setEnabled( isSrvProfActive );
    cubeBox.setEnabled( isSrvProfActive );
    cubeButton.setEnabled( isSrvProfActive );
    cubeField.setEnabled( isSrvProfActive );
    sessionBox.setEnabled( isSrvProfActive );
    sessionButton.setEnabled( isSrvProfActive );
    sessionField.setEnabled( isSrvProfActive );
    auditBox.setEnabled( isSrvProfActive );
    auditButton.setEnabled( isSrvProfActive );
    auditField.setEnabled( isSrvProfActive );

    // Runs after the blanket enable so that rows whose box is unchecked get their field and button
    // disabled again; in the other order the blanket enable would overwrite them.
    if ( isSrvProfActive ) {
      setSrvO3CubeService( o3CubeServiceBox.isSelected() );
      setSrvCube( cubeBox.isSelected() );
      setSrvSession( sessionBox.isSelected() );
      setSrvAudit( auditBox.isSelected() );
    }
  }

  /**
   * Only changes the selection; setSelected raises no ActionEvent, so the cubeProfActiveBox
   * listener is not triggered by this call.
   */
  public void setCubeProfActive( boolean isCubeProfActive )  {
    cubeProfActiveBox.setSelected( isCubeProfActive );
  }

  /**
   * Does not look at the server profiling box. Its callers reach it only while that box is on:
   * setSrvProfActive calls it only for true, and a row box can be clicked only while it is
   * enabled.
   */
  public void setSrvO3CubeService( boolean isSrvO3CubeService )  {
    o3CubeServiceBox.setSelected( isSrvO3CubeService );
    o3CubeServiceButton.setEnabled( isSrvO3CubeService );
    o3CubeServiceField.setEnabled( isSrvO3CubeService );
  }

  /**
   * Same pattern as setSrvO3CubeService for the cube row: the box state decides whether its field
   * and button are usable.
   */
  public void setSrvCube( boolean isSrvCube )  {
    cubeBox.setSelected( isSrvCube );
    cubeButton.setEnabled( isSrvCube );
    cubeField.setEnabled( isSrvCube );
  }

  public void setSrvSession( boolean isSrvSession )  {
    sessionBox.setSelected( isSrvSession );
    sessionButton.setEnabled( isSrvSession );
    sessionField.setEnabled( isSrvSession );
  }

  public void setSrvAudit( boolean isSrvAudit )  {
    auditBox.setSelected( isSrvAudit );
    auditButton.setEnabled( isSrvAudit );
    auditField.setEnabled( isSrvAudit );
  }
  //-------------------------------------------------------------
  public ProfilerGroup getGroup() {
    // Copies every widget back into the group stored by setGroup and returns that same object;
    // calling it before setGroup throws a NullPointerException because group is still null.
    // Disabled controls are copied too, so row selections and file names are kept even while
    // server profiling is off.
    group.setServerProfActive( srvProfActiveBox.isSelected() );
    group.setAllCubeProfActive( cubeProfActiveBox.isSelected() );
    group.setSrvO3CubeService( o3CubeServiceBox.isSelected() );
    group.setSrvCube( cubeBox.isSelected() );
    group.setSrvSession( sessionBox.isSelected() );
    group.setSrvAudit( auditBox.isSelected() );
    // Parsed from the digit-only field; an empty field or an over-long number fails to parse and
    // leaves the previous time frame in the group.
    try {
      group.setSrvTimeFrame( new Integer( timeFrameField.getText() ) );
    } catch( NumberFormatException e ) {
      // keep the group's current time frame
    }
    // File names are stored exactly as typed, empty text included; nothing here checks them
    // against the file system.
    group.setSrvO3CubeServiceFileName( o3CubeServiceField.getText() );
    group.setSrvCubeFileName( cubeField.getText() );
    group.setSrvSessionFileName( sessionField.getText() );
    group.setSrvAuditFileName( auditField.getText() );
    return group;
  }
  //-------------------------------------------------------------
  private void initComponents() throws Exception
  {
    // Set before any text is placed, so the later setText in setGroup also goes through the filter
    // document.
    timeFrameField.setDocument( timeFrameFilter );
    this.setLayout( new GridBagLayout() );
    optionsPanel.setLayout( new GridBagLayout() );
    optionsPanel.setBorder(BorderFactory.createEtchedBorder());

    // add all elements
    Insets buttonInsets = new Insets( 2, 2, 2, 2 );
    auditButton.setMargin( buttonInsets );
    sessionButton.setMargin( buttonInsets );
    cubeButton.setMargin( buttonInsets );
    o3CubeServiceButton.setMargin( buttonInsets );

    // Fixed 70 by 20 preferred and minimum size because the field has no column count and is
    // placed with fill NONE, so it would otherwise be only as wide as its text.
    Dimension timeFrameFieldSize = new Dimension( 70, 20 );
    timeFrameField.setPreferredSize( timeFrameFieldSize );
    timeFrameField.setMinimumSize( timeFrameFieldSize );

    // Outer grid: master box in row 0, options panel in row 1 with both weights 1.0 so it takes
    // all spare space.
    add( srvProfActiveBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, 
        new Insets(2, 2, 2, 0), 0, 0));
    add( optionsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, 
        new Insets(2, 2, 2, 0), 0, 0));

    // Options grid: column 0 holds the boxes and the time frame label, column 1 the fields, with
    // weightx 1.0 on the four file fields so they stretch, and column 2 the browse buttons with a
    // 6 pixel left gap.
    optionsPanel.add( cubeProfActiveBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( timeFrameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( timeFrameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( o3CubeServiceBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( o3CubeServiceField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( o3CubeServiceButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 6, 2, 2), 0, 0 ));

    optionsPanel.add( cubeBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( cubeField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( cubeButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 6, 2, 2), 0, 0 ));

    optionsPanel.add( sessionBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( sessionField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( sessionButton, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 6, 2, 2), 0, 0 ));

    optionsPanel.add( auditBox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( auditField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        new Insets(2, 2, 2, 0), 0, 0));
    optionsPanel.add( auditButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, 
        new Insets(2, 6, 2, 2), 0, 0 ));
    
    // Empty label in row 6 with weighty 1.0 takes the spare height, so rows 0 to 5 stay packed at
    // the top.
    optionsPanel.add(new JLabel(), 
      new GridBagConstraints( 0, 6, 1, 1, 0.0, 1.0
                                   ,GridBagConstraints.WEST, 
                              GridBagConstraints.NONE, 
                              new Insets( 2, 2, 2, 0),
                                   0, 0 ));

    // add all event handlers
    srvProfActiveBox.addActionListener( 
      new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          boolean selected = (( JCheckBox )e.getSource() ).isSelected();
          // Toggling the master box also checks or unchecks the all-cubes box to match, besides
          // enabling or disabling the rows.
          setSrvProfActive( selected );
          setCubeProfActive( selected );
        }
      }
    );

    cubeProfActiveBox.addActionListener( 
      new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          boolean selected = (( JCheckBox )e.getSource() ).isSelected();
          setCubeProfActive( selected );
        }
      }
    );

    // Each box gets its own MyFileListener, but every instance handles any of the four boxes by
    // source comparison.
    o3CubeServiceBox.addActionListener( 
      new MyFileListener() );
    cubeBox.addActionListener( 
      new MyFileListener() );
    sessionBox.addActionListener( 
      new MyFileListener() );
    auditBox.addActionListener( 
      new MyFileListener() );

    // As with the boxes, every MyBrowseListener instance works out its row from the button that
    // fired.
    o3CubeServiceButton.addActionListener(
      new MyBrowseListener() );
    cubeButton.addActionListener(
      new MyBrowseListener() );
    sessionButton.addActionListener(
      new MyBrowseListener() );
    auditButton.addActionListener(
      new MyBrowseListener() );

  }

  /**
   * The static accessors reach private members of a given panel; the inner listeners pass
   * ServerProfilerConfigEditorPanel.this so each works on its own panel.
   */
  static private I18N getMessages() {
    return resources;
  }

  static private Component getOwnPanel( ServerProfilerConfigEditorPanel panel ) {
    return panel.ownPanel;
  }

  static private JButton getO3CubeServiceButton( ServerProfilerConfigEditorPanel panel ) {
    return panel.o3CubeServiceButton;
  }
  static private JTextField getO3CubeServiceField( ServerProfilerConfigEditorPanel panel ) {
    return panel.o3CubeServiceField;
  }

  static private JButton getCubeButton( ServerProfilerConfigEditorPanel panel ) {
    return panel.cubeButton;
  }
  private JTextField getCubeField() {
    return cubeField;
  }

  static private JButton getSessionButton( ServerProfilerConfigEditorPanel panel ) {
    return panel.sessionButton;
  }
  static private JTextField getSessionField( ServerProfilerConfigEditorPanel panel ) {
    return panel.sessionField;
  }

  static private JButton getAuditButton( ServerProfilerConfigEditorPanel panel ) {
    return panel.auditButton;
  }
  static private JTextField getAuditField( ServerProfilerConfigEditorPanel panel ) {
    return panel.auditField;
  }

  static private JCheckBox getO3CubeServiceBox( ServerProfilerConfigEditorPanel panel ) {
    return panel.o3CubeServiceBox;
  }
  static private JCheckBox getCubeBox( ServerProfilerConfigEditorPanel panel ) {
    return panel.cubeBox;
  }
  static private JCheckBox getSessionBox( ServerProfilerConfigEditorPanel panel ) {
    return panel.sessionBox;
  }
  static private JCheckBox getAuditBox( ServerProfilerConfigEditorPanel panel ) {
    return panel.auditBox;
  }

  /**
   * Maps the clicked button to its file field, opens a modal native load dialog seeded from that
   * field's text, and writes the chosen path back. A source that matches none of the four buttons
   * does nothing.
   */
  class MyBrowseListener implements ActionListener {
    public void actionPerformed( ActionEvent e ) {
      boolean fileWasSelected = false;
      final FileDialog fLoader;
      File currentFile = null;
      JTextField currentField = null;

      // Components do not override equals, so this compares identity and picks the row whose
      // button fired.
      if ( e.getSource().equals( getO3CubeServiceButton( ServerProfilerConfigEditorPanel.this ) ) ) {
        currentField = getO3CubeServiceField( ServerProfilerConfigEditorPanel.this );
      } 
      else if ( e.getSource().equals( getCubeButton( ServerProfilerConfigEditorPanel.this ) ) ) {
        currentField = getCubeField();
      } 
      else if ( e.getSource().equals( getSessionButton( ServerProfilerConfigEditorPanel.this ) ) ) {
        currentField = getSessionField( ServerProfilerConfigEditorPanel.this );
      } 
      else if ( e.getSource().equals( getAuditButton( ServerProfilerConfigEditorPanel.this ) ) ) {
        currentField = getAuditField( ServerProfilerConfigEditorPanel.this );
      }

      if ( currentField != null ) {
        fLoader = new FileDialog( 
            GUIUtilities.getFrame( getOwnPanel( ServerProfilerConfigEditorPanel.this ) ),
            getMessages().getString("ServerProfilerConfigEditorPanel.findLogFile"),
            FileDialog.LOAD );

        // Blank or all-space text becomes an empty path, which is neither a file nor a folder, so
        // it reaches the currentDirectory branch.
        if ( !currentField.getText().trim().equals("") )
            currentFile = new File( currentField.getText() );
        else
            currentFile = new File( "" );

        // Example: text naming an existing file /logs/a.log opens the dialog in /logs; an existing
        // folder opens in that folder; anything else opens in ".". Each branch presets the file
        // box to "*." plus the log extension.
        if ( currentFile.isFile() ) {
            fLoader.setDirectory( currentFile.getParent() );
            fLoader.setFile( "*." + logExtension );
        } else if ( currentFile.isDirectory() ) {
            fLoader.setDirectory( currentFile.getPath() );
            fLoader.setFile( "*." + logExtension );
        } else {
            fLoader.setDirectory( currentDirectory );
            fLoader.setFile( "*." + logExtension );
        }
        
        // Blocks until the modal dialog closes, so the check below sees the user's final choice.
        fLoader.show();
              
        // getFile is null after a cancel, which leaves the field as it was; otherwise directory
        // and name are joined by plain concatenation.
        if ( fLoader.getFile() != null && fLoader.getDirectory() != null ) {
            currentField.setText( fLoader.getDirectory() + fLoader.getFile() );
        }
      }
  
    }
  }

  /**
   * Routes a row box click to the matching setter, which enables that row's field and button
   * exactly when the box is now checked. The cast holds because the listener is registered only on
   * the four check boxes.
   */
  class MyFileListener implements ActionListener {
    public void actionPerformed( ActionEvent e ) {
      boolean selected =
        (( JCheckBox )e.getSource() ).isSelected();

      if ( e.getSource().equals( 
        getO3CubeServiceBox( ServerProfilerConfigEditorPanel.this ) ) ) {
        setSrvO3CubeService( selected );
      } else
      if ( e.getSource().equals( 
        getCubeBox( ServerProfilerConfigEditorPanel.this ) ) ) {
        setSrvCube( selected );
      } else
      if ( e.getSource().equals( 
        getSessionBox( ServerProfilerConfigEditorPanel.this ) ) ) {
        setSrvSession( selected );
      } else
      if ( e.getSource().equals( 
        getAuditBox( ServerProfilerConfigEditorPanel.this ) ) ) {
        setSrvAudit( selected );
      }
    }

  }

}
