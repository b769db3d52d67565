/*
 * Shows one row with a check box that switches cube profiling on, a log file name field and a
 * browse button that opens a native file dialog to fill that field. Callers push state in with
 * setCubeProfActive and setCubeProfFileName and read it back with isCubeProfActive and
 * getCubeProfFileName. The check box listener and setCubeProfActive both keep the label, field and
 * button enabled exactly when the box is checked. The browse handler opens the dialog at the
 * folder named by the field's current text, or at the working directory, and writes the picked
 * path back into the field.
 */
package dorvaza.olap.admsrv.log;

import dorvaza.olap.admsrv.AddConfig;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServerCubeProfilingPanel extends JPanel
{
    /**
     * Passed to GUIUtilities.getFrame when the browse dialog is built, so the dialog is parented
     * to the frame that holds this panel.
     */
    private Component panelComponent = this;

    /**
     * Shares AddConfig's message bundle, so every label, tooltip and dialog title key used below
     * is looked up there.
     */
    public static final I18N resources = AddConfig.resources;

    BorderLayout layout = new BorderLayout();
    JPanel optionsPanel = new JPanel();
    JCheckBox activeBox = 
      new JCheckBox( resources.getString( "ServerCubeProfilingPanel.CubeProfActive" ) );
    JLabel fileNameLabel = 
      new JLabel( resources.getString( "ServerCubeProfilingPanel.fileName" ) );
    JTextField fileNameField = new JTextField();
    JButton browseButton = new JButton();
    GridBagLayout gridLayout = new GridBagLayout();
    ISFileChooser fileChooser = 
      new ISFileChooser( GUIUtilities.getFrame( this ),
                         JFileChooser.FILES_ONLY );

    String acceptText = 
        resources.getString( "ServerCubeProfilingPanel.accept" );
    String logExtension = 
        resources.getString( "defaultLogExtension" );
    /**
     * Fallback start folder for the browse dialog, used when the field's text names no existing
     * file or folder; "." is the process working directory.
     */
    String currentDirectory = ".";

    /**
     * Errors while building the components are only printed, so the constructor still returns a
     * panel even if setup stopped part way.
     */
    public ServerCubeProfilingPanel()
    {
        try {
            initComponents();
        } 
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Places the etched options panel in the centre of this panel's BorderLayout (a null
     * constraint means centre) and lays the four controls out in one GridBag row inside it. Until
     * setCubeProfActive is called, the field, label and button start enabled whatever the box
     * shows.
     */
    private void initComponents() throws Exception
    {
        this.setLayout(layout);
        optionsPanel.setLayout(gridLayout);
        activeBox.addActionListener
          (new ActionListener() {
              // Runs on user clicks and copies the box's new checked state onto the three
              // dependent controls.
              public void actionPerformed( ActionEvent e )
              {
                  boolean isActive = 
                    (( JCheckBox )e.getSource() ).isSelected();
                  fileNameField.setEnabled( isActive );
                  fileNameLabel.setEnabled( isActive );
                  browseButton.setEnabled( isActive );
              }
          } );
        browseButton.setIcon(GUIUtilities.getImageIcon(AddConfig.class, 
                                                       "images/browseLocal.gif"));

        browseButton.setToolTipText( resources.getString( 
            "ServerCubeProfilingPanel.browse" ) );
        browseButton.setMargin(new Insets(1, 1, 1, 1));
        browseButton.addActionListener(new MyActionListener());

        optionsPanel.setBorder(BorderFactory.createEtchedBorder());
        this.add(optionsPanel, null);
        optionsPanel.add( activeBox, 
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 
                                                 ,GridBagConstraints.NORTHWEST, 
                                                 GridBagConstraints.NONE, 
                                                 new Insets( 15, 10, 15, 0 ),
                                                 0, 0 ));
        optionsPanel.add( fileNameLabel, 
                          new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 
                                                 ,GridBagConstraints.WEST, 
                                                 GridBagConstraints.NONE, 
                                                 new Insets( 15, 10, 15, 0 ),
                                                 0, 0 ));
        // Only the text field has horizontal weight 1.0, so it alone grows when the panel is
        // widened.
        optionsPanel.add( fileNameField, 
                          new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0 
                                                 ,GridBagConstraints.WEST, 
                                                 GridBagConstraints.HORIZONTAL, 
                                                 new Insets( 15, 3, 15, 0 ),
                                                 0, 0 ));
        optionsPanel.add( browseButton, 
                          new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0 
                                                 ,GridBagConstraints.NORTHWEST, 
                                                 GridBagConstraints.NONE, 
                                                 new Insets( 15, 0, 15, 5 ),
                                                 0, 0 ));
        // Invisible filler in row 1 whose weights of 1.0 take up the spare space, so row 0 stays
        // at the top instead of being centred vertically.
        optionsPanel.add( Box.createHorizontalStrut( 10 ), 
          new GridBagConstraints( 2, 1, 1, 1, 1.0, 1.0
                                 ,GridBagConstraints.NORTHWEST, 
                                 GridBagConstraints.NONE, 
                                 new Insets( 0, 0, 0, 0),
                                 0, 0 ));
    }

    

    public String getCubeProfFileName() 
    {
        return fileNameField.getText();
    }


    public boolean isCubeProfActive() 
    {
        return activeBox.isSelected();
    }
  
    public void setCubeProfFileName( String cubeProfFileName )
    {
        fileNameField.setText( cubeProfFileName );
    }

    /**
     * Repeats the enable calls because setSelected does not fire the box's ActionListener, so the
     * listener in initComponents never runs for this programmatic change.
     */
    public void setCubeProfActive( boolean isCubeProfActive )
    {
        activeBox.setSelected(isCubeProfActive);
        fileNameField.setEnabled(isCubeProfActive);
        fileNameLabel.setEnabled(isCubeProfActive);
        browseButton.setEnabled(isCubeProfActive);
    }

    private Component getOwnerComponent()
    {
        return panelComponent;
    }

    class MyActionListener implements ActionListener
    {
        /**
         * Builds a modal native load dialog each time, seeds its folder from the field's text, and
         * writes the chosen path back; cancelling leaves the field unchanged.
         */
        public void actionPerformed( ActionEvent e )
        {
            boolean fileWasSelected = false;
            final FileDialog fLoader = 
                new FileDialog( GUIUtilities.getFrame( getOwnerComponent() ), 
                                resources.getString(
                                "ServerCubeProfilingPanel.findLogFile"), 
                                FileDialog.LOAD );
            File currentFile = null;

            // Blank or all-space text becomes an empty path, which names neither a file nor a
            // folder and so falls through to currentDirectory below.
            if ( !fileNameField.getText().trim().equals("") )
                currentFile = new File( fileNameField.getText() );
            else
                currentFile = new File( "" );

            // Example: text naming an existing file /logs/cube.log opens the dialog in /logs; text
            // naming the existing folder /logs opens it in /logs itself; a path that does not
            // exist opens it in ".". Every branch presets the file box to "*." plus the log
            // extension.
            if ( currentFile.isFile() ) {
                fLoader.setDirectory( currentFile.getParent() );
                fLoader.setFile( "*." + logExtension );
            }
            else if ( currentFile.isDirectory() ) {
                fLoader.setDirectory( currentFile.getPath() );
                fLoader.setFile( "*." + logExtension );
            }
            else {
                fLoader.setDirectory( currentDirectory );
                fLoader.setFile( "*." + logExtension );
            }
            // Blocks until the modal dialog closes, so the getters below read the user's final
            // choice.
            fLoader.show();
                  
            // getFile is null when the user cancels. Otherwise the directory and file name are
            // joined by plain concatenation into the field.
            if ( fLoader.getFile() != null && fLoader.getDirectory() != null ){
                fileNameField.setText( 
                                      fLoader.getDirectory() + fLoader.getFile() );
            }
          
        }
    }

}
