/*
 * Builds the Swing panel for a server cube's build parameters: the model file path, the host name,
 * and a login with password and confirmation, all switched on or off by one checkbox.
 * setCubeParams copies a ServerCubeParams into the fields and sets their enabled state from its
 * active flag. The getters read the live field contents, not the stored params object.
 * checkBuildParams returns the first validation message, or null. One listener serves both the
 * browse button, which picks a model file through a file dialog, and the checkbox, which
 * re-enables or disables the fields.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.app.ContextUtils;

import dorvaza.olap.mdserver.ServerCubeParams;
import dorvaza.util.I18N;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class BuildParamsPanel extends JPanel {
  
  //------------- Resources ----------------------
  public static I18N resource = ServerCubeEditorPanel.resource;
  
  /**
   * Set only by setCubeParams; values typed by the user are read back from the fields by the
   * getters, not written into this object.
   */
  private ServerCubeParams cubeParams;
  
  private JTextField modelPathField;
  
  private JTextField hostNameField;
  private JTextField loginField;
  private JPasswordField passwordField;
  private JPasswordField confirmPasswordField;
  
  private JCheckBox generateSrvFileBox;
  
  private JButton browseButton;
  
  private JLabel hostNameLabel;
  
  private JLabel loginLabel;
  private JLabel passwordLabel;
  private JLabel confirmPasswordLabel;
  private JLabel modelPathLabel;
  
  /**
   * Titled sub-panel that groups the login, password and confirmation rows.
   */
  private JPanel userPanel;
  
  /**
   * Builds the "*.mdl" filter set on the file dialog in every branch of the browse handler.
   */
  private String mdlExtension  = "mdl";
  
  /**
   * Fallback start directory for the file dialog when the model path field names neither an
   * existing file nor an existing directory.
   */
  private String home = ContextUtils.getHome();
  
  /**
   * Every component is created before initLayout, because initLayout sizes, styles and places them
   * all. The enabled state only follows the checkbox after setCubeParams or a checkbox click.
   */
  public BuildParamsPanel() {
    modelPathField          = new JTextField();
    
    hostNameField           = new JTextField();
    
    loginField              = new JTextField();
    passwordField           = new JPasswordField();
    confirmPasswordField    = new JPasswordField();
    
    generateSrvFileBox      = new JCheckBox(resource.getString("BuildParamsPanel.generateSrvFile"));
    
    browseButton            = new JButton();
    
    hostNameLabel           = new JLabel(resource.getString("BuildParamsPanel.hostName"));
    
    loginLabel              = new JLabel(resource.getString("UserDefinitionPanel.login"));
    passwordLabel           = new JLabel(resource.getString("UserDefinitionPanel.pass"));
    confirmPasswordLabel    = new JLabel(resource.getString("UserDefinitionPanel.confirmPass"));
    
    modelPathLabel          = new JLabel(resource.getString("BuildParamsPanel.mdlPath"));
    
    userPanel               = new JPanel(new GridBagLayout());
    
    initLayout();
  }

  /**
   * cubeParams must not be null, since it is dereferenced at once. Both password fields get the
   * stored password, so checkBuildParams finds them equal until the user edits one of them.
   */
  public void setCubeParams(ServerCubeParams cubeParams) {
    this.cubeParams = cubeParams;
    modelPathField.setText(cubeParams.getBuildParamModelPath());
    loginField.setText(cubeParams.getBuildParamLogin());
    passwordField.setText(cubeParams.getBuildParamPass());
    confirmPasswordField.setText(cubeParams.getBuildParamPass());
    hostNameField.setText(cubeParams.getBuildParamHostName());
    generateSrvFileBox.setSelected(cubeParams.isBuildParamsActive());
    setFieldsEnabled(cubeParams.isBuildParamsActive());
  }
  
  public String getCubeModelURL() {
    return modelPathField.getText();
  }

  public String getLogin() {
    return loginField.getText();
  }

  public String getPassword() {
    // Turns the char array from JPasswordField into a String; an empty field gives "".
    return String.valueOf(passwordField.getPassword());
  }

  /**
   * Reflects the checkbox as it is now, which can differ from the isBuildParamsActive value loaded
   * by setCubeParams.
   */
  public boolean isBuildParamActive() {
    return generateSrvFileBox.isSelected();
  }

  public String getHostName() {
    return hostNameField.getText();
  }
  
  /**
   * Returns null when the checkbox is off or every check passes. The checks run in order: model
   * path, host, login, password confirmation. Each later check is guarded by msg == null, so only
   * the first failure is reported. For example, an empty path and an empty host give only
   * invalidModelPath.
   */
  public String checkBuildParams() {
    String msg = null;
    if(generateSrvFileBox.isSelected()) {
      String tmp = modelPathField.getText();
      if(tmp == null || tmp.equals("")) msg = resource.getString("BuildParamsPanel.invalidModelPath");
      
      tmp = hostNameField.getText();
      if(msg == null && (tmp == null || tmp.equals(""))) msg = resource.getString("BuildParamsPanel.invalidHost");
      
      tmp = loginField.getText();
      if(msg == null && (tmp == null || tmp.equals(""))) msg = resource.getString("BuildParamsPanel.invalidUserLogin");
      
      String pass1 = String.valueOf(passwordField.getPassword());
      String pass2 = String.valueOf(confirmPasswordField.getPassword());
      // Empty passwords become null, so two empty fields pass. The check below fails when exactly
      // one field is set, or both are set but differ. For example, "abc" and "" make pass2 null,
      // which gives invalidConfirmPassword.
      if(pass1 != null && pass1.equals("")) pass1 = null;
      if(pass2 != null && pass2.equals("")) pass2 = null;
      if(msg == null && (pass1 == null && pass2 != null || (pass1 != null && pass2 == null) || (pass1 != null && pass2 != null && !pass1.equals(pass2)))) {
        msg = resource.getString("BuildParamsPanel.invalidConfirmPassword");
      }
    }
    return msg;
  }
  
  private void initLayout() {
    // One fixed 150x23 size is used as preferred, minimum and maximum for the login, password,
    // confirmation and host fields.
    Dimension textFieldDim = new Dimension(150,23);
    
    loginField.setPreferredSize(textFieldDim);
    loginField.setMaximumSize(textFieldDim);
    loginField.setMinimumSize(textFieldDim);

    passwordField.setPreferredSize(textFieldDim);
    passwordField.setMinimumSize(textFieldDim);
    passwordField.setMaximumSize(textFieldDim);
    
    confirmPasswordField.setPreferredSize(textFieldDim);
    confirmPasswordField.setMaximumSize(textFieldDim);
    confirmPasswordField.setMinimumSize(textFieldDim);
    
    userPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(resource.getString("BuildParamsPanel.userTitlePanel")), 
        BorderFactory.createEmptyBorder(5,5,5,5)));
    
    // Labels sit in column 1 and fields in column 2, rows 1 to 3. Only the fields have weightx
    // 1.0, so they take any extra width.
    GridBagUtilities.addComponent(userPanel, loginLabel,           1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets(0,5,0,0), 0.0, 0.0);
    GridBagUtilities.addComponent(userPanel, passwordLabel,        1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0,5,0,0), 0.0, 0.0);
    GridBagUtilities.addComponent(userPanel, confirmPasswordLabel, 1, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(0,5,0,0), 0.0, 0.0);
    GridBagUtilities.addComponent(userPanel, loginField,           2, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(0,3,0,0), 1.0, 0.0);
    GridBagUtilities.addComponent(userPanel, passwordField,        2, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(0,3,0,0), 1.0, 0.0);
    GridBagUtilities.addComponent(userPanel, confirmPasswordField, 2, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(0,3,0,0), 1.0, 0.0);
    
    // A wrapper that puts userPanel at NORTHWEST with fill NONE, so the group keeps its preferred
    // size inside the full-width row it is later added to.
    JPanel tmp = new JPanel(new GridBagLayout());
    GridBagUtilities.addComponent(tmp, userPanel,       0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(5,0,5,5), 1.0, 0.0);
    
    JPanel infoPanel = new JPanel(new GridBagLayout());
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    
    // A read-only, word-wrapped text area made to look like a panel. updateUI reapplies the
    // colours because super.updateUI resets them when the look and feel changes. The colour is
    // copied into a plain Color so that it is not a UIResource the look and feel would replace.
    JTextArea infoLabel = new JTextArea() {      
      public void updateUI() {
        super.updateUI();
        Color viewbg = new Color(UIManager.getColor("Panel.background").getRGB());
        setBackground(viewbg);
        setSelectionColor(viewbg);
        setSelectedTextColor(Color.black);
      }
    };
    infoLabel.setEditable(false);        
    infoLabel.setWrapStyleWord(true);
    infoLabel.setLineWrap(true);
    infoLabel.setText(resource.getString("BuildParamsPanel.infoLabel"));
    // Sets the same colours again after construction, since the constructor's updateUI call runs
    // before this setup.
    Color viewbg = new Color(UIManager.getColor("Panel.background").getRGB());
    infoLabel.setBackground(viewbg);
    infoLabel.setSelectionColor(viewbg);
    infoLabel.setSelectedTextColor(Color.black);
    // Deriving the font at its own size gives the text area the same font as the labels.
    infoLabel.setFont(loginLabel.getFont().deriveFont((float)loginLabel.getFont().getSize()));
    ComponentCache.getInstance().add(infoLabel);
    GridBagUtilities.addComponent(infoPanel, infoLabel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST, new Insets(5,5,5,5), 1.0, 0.0);
    
    // The icon is loaded relative to AddConfig. That class is resolved once through classForName
    // and cached in the static addConfigClass.
    browseButton.setIcon(GUIUtilities.getImageIcon(addConfigClass == null ? (addConfigClass = classForName("dorvaza.olap.admsrv.AddConfig")) : addConfigClass, "images/browseLocal.gif"));
    browseButton.setToolTipText(resource.getString("BuildParamsPanel.browse"));
    browseButton.setMargin(new Insets(1,1,1,1));
    
    // One listener instance handles both the browse button and the checkbox; actionPerformed tells
    // them apart by event source.
    MyActionListener actionL = new MyActionListener();
    browseButton.addActionListener(actionL);
    
    generateSrvFileBox.addActionListener(actionL);
    
    hostNameField.setPreferredSize(textFieldDim);
    hostNameField.setMinimumSize(textFieldDim);
    hostNameField.setMaximumSize(textFieldDim);
    
    this.setLayout(new GridBagLayout());
    this.setBorder(BorderFactory.createEtchedBorder());
    
    // Main grid: row 0 is the info text across three columns, row 1 the checkbox, row 2 the path
    // label, field and browse button, row 3 the host, and row 4 the user group.
    GridBagUtilities.addComponent(this, infoPanel,         0, 0, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(5,5,15,5), 0.0, 0.0);
    GridBagUtilities.addComponent(this, generateSrvFileBox,0, 1, 3, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(5,5,5,5), 0.0, 0.0);
    
    GridBagUtilities.addComponent(this, modelPathLabel,    0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(5,5,5,5), 0.0, 0.0);
    GridBagUtilities.addComponent(this, modelPathField,    1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(5,5,5,0), 1.0, 0.0);
    GridBagUtilities.addComponent(this, browseButton,      2, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(5,0,5,5), 0.0, 0.0);
    
    GridBagUtilities.addComponent(this, hostNameLabel,     0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(5,5,5,5), 0.0, 0.0);
    GridBagUtilities.addComponent(this, hostNameField,     1, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(5,5,5,5), 1.0, 0.0);
    
    GridBagUtilities.addComponent(this, tmp,               0, 4, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(20,4,5,5), 1.0, 0.0);
    
    // An empty box with weighty 1.0 in row 5 takes all extra height, keeping the rows above at the
    // top.
    GridBagUtilities.addComponent(this, Box.createVerticalBox(), 0, 5, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(5,5,5,5), 0.0, 1.0);
  }
  
  /**
   * Any event that does not come from the browse button is treated as a checkbox toggle.
   */
  class MyActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if(e.getSource() == browseButton) {
        FileDialog fd = new FileDialog(GUIUtilities.getFrame(BuildParamsPanel.this), resource.getString("BuildParamsPanel.findMdlFile"), FileDialog.LOAD);
        Object fileName = null;
        
        File aux  = null;
        
        // Picks the start directory. An existing file gives its parent, and an existing directory
        // gives itself. Anything else gives home, including an empty field, because new File("")
        // is neither a file nor a directory. For example, an existing "/data/cube.mdl" opens the
        // dialog in "/data".
        if (!modelPathField.getText().trim().equals(""))  {
          aux  = new File(modelPathField.getText());
        } else {
          aux  = new File("");
        }
        if (aux.isFile()) {
          fd.setDirectory(aux.getParent());
          fd.setFile("*." + mdlExtension);
        } else {
          if (aux.isDirectory()) {
            fd.setDirectory(aux.getPath());
            fd.setFile("*." + mdlExtension);
          } else {
            fd.setDirectory(home);
            fd.setFile("*." + mdlExtension);
          }
        }
        // FileDialog is modal, so show blocks until the user closes it. On cancel getFile returns
        // null and the field keeps its text. Otherwise the path is directory plus file name.
        fd.show();
        if ((fd.getFile() != null) && (fd.getDirectory() != null))
          modelPathField.setText(fd.getDirectory() + fd.getFile());
      } else {
        setFieldsEnabled(generateSrvFileBox.isSelected());
      }
    }
  }
  
  /**
   * Switches every input, label and the browse button to match the checkbox; the checkbox and the
   * info text stay untouched.
   */
  private void setFieldsEnabled(boolean bl) {
    modelPathLabel.setEnabled(bl);
    modelPathField.setEnabled(bl);
    
    browseButton.setEnabled(bl);
    
    loginLabel.setEnabled(bl);
    passwordLabel.setEnabled(bl);
    confirmPasswordLabel.setEnabled(bl);
    
    loginField.setEditable(bl);
    passwordField.setEnabled(bl);
    confirmPasswordField.setEnabled(bl);
    
    hostNameLabel.setEnabled(bl);
    hostNameField.setEnabled(bl);
  }
  
  /**
   * Lazily filled cache for the AddConfig class used when loading the browse icon.
   */
  static Class addConfigClass;
  
  /**
   * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so the call can sit
   * inside an expression with no try block.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch(ClassNotFoundException ex) {
      throw(new NoClassDefFoundError(ex.getMessage()));
    }
  }

}
