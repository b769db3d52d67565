package dorvaza.o3.browser;

import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Implements the general dialog box that let you manipulate and edit the
 * properties of an O3 cube.
 */
public class PropertiesDialog extends ButtonsTabbedPanePanel {

   /**
   * Resource handler.
   */
  protected static I18N resource = BrowserModel.getI18n();

  //the 'General' panel for the dialog
  protected GeneralPropertiesPanel general;

  //the 'Resumen' panel for the dialog
  protected ResumenPropertiesPanel resumen;

  //Scroll panel
  protected JScrollPane jscrollPane;

  // Cube information
  protected ObjectInfo info;

  //The following are support for resume tab.
  // Text field to add theme to the O3 cube
  protected JTextField theme;
  // Text field to add the organization to the O3 cube
  protected JTextField organization;
  // Text field to add the author to the O3 cube
  protected JTextField author;
  // Text field to add the cathegory to the O3 cube
  protected JTextField cathegory;
  // Text field to add the keys to the O3 cube
  protected JTextField keys;
  // Text area to add the description to the O3 cube
  protected JTextArea description;

  // Saves the exit status of this dialog.
  private int exitStatus;

  // Print the dates in the resumen tab
  private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

  /**
   * Default constructor.
   * @param info ObjectInfo
   */
  public PropertiesDialog(ObjectInfo info) {
     
    super (false);
    this.info = info;
    //General TAB
    general = new GeneralPropertiesPanel(info);
    //THE resumen TAB
    resumen = new ResumenPropertiesPanel(info);

    super.addTab(resource.getString("PropertiesDialog.generalTab.title"), general);
    super.addTab(resource.getString("PropertiesDialog.resumenTab.title"), resumen);

    this.addActionListener(new ActionListener(){
      final private PropertiesDialog dialog;
      {dialog = PropertiesDialog.this;}
      public void actionPerformed( ActionEvent e){
        // button types: 0 = OK, 1 = cancel, 3 = apply
        if (((ButtonEvent) e).getType() == ButtonEvent.OK) {
          // Both OK and cancel hide the dialog, which ends the modal setVisible call in the
          // caller.
          PropertiesDialog.this.exitStatus = 0;
          resumen.validateInfo(dialog.info);
          dialog.setVisible(false);
        } else if(((ButtonEvent) e).getType() == ButtonEvent.CANCEL) {
          PropertiesDialog.this.exitStatus = 1;
          dialog.setVisible(false);
        } else if(((ButtonEvent) e).getType() == ButtonEvent.HELP) {
        }
      }
    });
  }

  /**
   * Returns the exit status of this dialog.
   * @return int (0 when accepted, 1 when cancelled)
   */
  public int getExitStatus() {
    return exitStatus;
  }

  /**
   * Sets the exit status of this dialog.
   * @param status int
   */
  public void setExitStatus(int status) {
    this.exitStatus = status;
  }

  /**
   * Sets the <code>ObjectInfo</code> of this dialog.
   * @param info ObjectInfo
   */
  public void setInfo(ObjectInfo info) {
    this.info = info;
  }

  /**
   * Returns the given key unchanged.
   * @param key String
   * @return String
   */
  private String translate(String key) {
    return key;
  }

  /**
   * The dialog is built modal and is sized and positioned, but not shown.
   */
  public static JDialog getDialog(JFrame frame, ObjectInfo info) {
    PropertiesDialog content = new PropertiesDialog(info);
    GeneralBrowserDialog propertiesDialog =
          new GeneralBrowserDialog(frame, resource.getString("PropertiesDialog.title"),
                                                             true, content);
    propertiesDialog.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent evt) {
         
      }
    });
    // Fixed starting size; PropertiesAction uses it as the minimum size.
    propertiesDialog.setSize(new Dimension(375, 420));
    GUIUtilities.setLocation(propertiesDialog);
    return propertiesDialog;
  }

}
