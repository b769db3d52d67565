/*
 * Shows a modal dialog that picks where a view or rule is saved, either a local file path or a
 * server URL, and returns that choice through getExitStatus and getURL. The constructor builds two
 * radio panels (file or server; all users or a role), a share checkbox, a role combo, a name field
 * and a path field. Changes to the name, combo, checkbox or role call setText, which rebuilds the
 * server path from baseUrl. Switching location calls setEnabledPanel, which shows or hides the
 * sharing fields and swaps which path controls are usable. The save button checks the resolver for
 * an existing entry, may ask before overwriting, then records OK and hides the dialog. The default
 * local paths and the last chooser directory are static, so every dialog instance shares them.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.mdm.SName;
import dorvaza.util.ExtendedURL;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;
import dorvaza.wt.basic.ButtonsPanel;
import dorvaza.wt.basic.ExtensionFileFilter;
import dorvaza.wt.basic.ISFileChooser;
import dorvaza.wt.basic.RadioButtonPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Dialog for choosing where to save a view: a local file or a location on the server.
 */
public class SaveAsDialog extends JDialog 
{

    /**
     * Exit codes held in exitStatus: OK after a successful save, CANCEL from the cancel button,
     * ABORT when the window is closed.
     */
    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int ABORT = 2;

    /**
     * Editable path or URL shown to the user; getURL returns its text, and setText overwrites it
     * whenever the server fields change.
     */
    protected JTextField txtFilePath;
    /**
     * Selects rule wording for the title and name example, and rulePath instead of viewPath when
     * switching back to file mode.
     */
    protected boolean isRule;
    /**
     * Class-wide count of role combo entries, refreshed by every constructor call.
     */
    static int itemCount;
    //Componentes
    protected ButtonsPanel buttonsPanel;
    /**
     * Created in addButtonsAndWindowListeners' setup; its enabled state also marks file mode for
     * the resize listener, enabled meaning file mode.
     */
    protected JButton chooseFile = null;
    protected JButton save = new JButton();
    protected JButton cancel = new JButton();
    
    /**
     * Every label and message in this dialog is looked up from this bundle by key.
     */
    public static final I18N rbundle = new I18N("dorvaza.wt.basic.msg.URLChooser");

    //Etiquetas
    protected static final String TITLE_BORDER = rbundle.getString("URLChooser.TitleBorder");
    /**
     * Bundle strings are resolved once, when the class loads.
     */
    protected static final String TITLE_LABEL = rbundle.getString("URLChooser.Title.Label");
    protected static final String SAVE_TITLE_LABEL = rbundle.getString("URLChooser.Save.Title.Label");
    protected static final String SAVE_RULE_LABEL = rbundle.getString("URLChooser.SaveRule.Title.Label");
    protected static final String SUBTITLE_LABEL = rbundle.getString("URLChooser.Message.Label");
    protected static final String CHOOSE_LABEL = rbundle.getString("URLChooser.Choose.Label");
    protected static final String FILE_TITLE_LABEL = rbundle.getString("URLChooser.File.Title.Label");
    protected static final String FILE_DEFAULTNAME = rbundle.getString("URLChooser.File.DefaultName");

    //Textos
    protected static final String SAVE_VIEW_ON_FILE = rbundle.getString("URLChooser.Save.saveViewOnFile");
    protected static final String SAVE_VIEW_ON_SERVER = rbundle.getString("URLChooser.Save.saveViewOnServer");
    protected static final String ALL_USERS = rbundle.getString("URLChooser.Save.allUsers");
    protected static final String ROL = rbundle.getString("URLChooser.Save.rol");
    /**
     * Default local file paths; static, so a path set by one dialog becomes the default for later
     * ones.
     */
    private static String viewPath = ContextUtils.getFullPath("files/New_View.view");
    private static String rulePath = ContextUtils.getFullPath("files/New_Rule.view");
    /**
     * Holds OK, CANCEL or ABORT; as an int field it starts at 0, the value of OK, until save,
     * cancel or closing the window sets it.
     */
    private int exitStatus;
    /**
     * Directory last shown in the file chooser, shared by all instances through the static field.
     */
    private static File lastFile;
    private JFrame parentFrame;
    /**
     * When true the save handler asks before overwriting an existing entry; browsing sets it false
     * and typing in the path field sets it true again.
     */
    private boolean accept = true;
    /**
     * Appended to the path only for the existence check in the save handler; the text getURL
     * returns is left as typed.
     */
    private String defaultExtension = null;
    private String[] filterExtensions = null;
    private String filterDescription = null;
    /**
     * Server prefix that setText puts before "/" and the name; it stays empty unless a server path
     * was parsed, so setText then yields "/name".
     */
    private String baseUrl = "";
    /**
     * Both panels carry the Integer values 0 and 1, which the listeners and setText compare
     * against.
     */
    private RadioButtonPanel saveLocation = new RadioButtonPanel();
    private RadioButtonPanel roleRadio = new RadioButtonPanel();
    /**
     * Starts checked here, but the constructor clears it in server mode so the path defaults to
     * the user's own.
     */
    private JCheckBox shareCheck = new JCheckBox(rbundle.getString("URLChooser.Save.shareWith"), true);
    /**
     * Name typed by the user; setText places it after baseUrl and "/".
     */
    private JTextField nameField;
  //Usuarios y roles
    private String[] sharedItems;
    private JPanel fieldsPanel;
    private JComboBox sharedCombo;
    private String selectedName;
    private String initialUrl;
    
    /**
     * Asked by the save handler whether an entry with the chosen path already exists.
     */
    private ClientResolver resolver;
    
    /**
     * Constructor.
     * 	@param parent Frame que ejecuta el componente
     * 	@param sharedItems informacion de usuarios y roles para compartir
     * 	@param resolver objeto ClientResolver para saber si ya existe una vista con el mismo nombre
     */
    public SaveAsDialog(JFrame parent,
    				    String defaultPath, 
    				    boolean isServer, 
    				    String[] sharedItems,
    				    ClientResolver resolver, 
    				    boolean isRule) {
        // Modal, so the caller's show call blocks until setVisible(false) in one of the button or
        // window handlers.
        super(parent, true);
                        
        this.isRule = isRule;
                
        if (isServer)
        	this.sharedItems = sharedItems;
               
        this.resolver = resolver;
        
        // Value 0 is the local-file option and value 1 the server option, as the location listener
        // shows.
        saveLocation.setItems(new String[] { SAVE_VIEW_ON_FILE + "#Integer##0", SAVE_VIEW_ON_SERVER + "#Integer##1" });
        roleRadio.setItems(new String[] { ALL_USERS + "#Integer##0", ROL + "#Integer##1"});

        boolean isApplet = Context.isApplet();
        // The local-file option cannot be picked when running as an applet.
        saveLocation.setEnabledIndex(0, !isApplet);
               
        // Si el defaultPath es uno local no se tienen en cuenta los compartidos
        if (isServer) {
	        // Derives baseUrl from defaultPath; a malformed URL leaves baseUrl empty after showing
	        // the error.
	        try {
	        	String protocol = "";
	        	ExtendedURL u = new ExtendedURL(defaultPath);
				if (u.getProtocol().equals("otp")) {
					if(u.getPort() != -1 )        	 		
	        	 		protocol = u.getHost() + ":" + u.getPort();        	 	
	        	 	else
	        	 		protocol = u.getHost();
				}
				int dirInit = defaultPath.indexOf(protocol) + protocol.length(); // Hasta url host y puerto
				int dirFinish = defaultPath.indexOf("/", dirInit + 2); // Siguiente '/' despues de url host y puerto
				if (dirFinish > 0)
					baseUrl = defaultPath.substring(0, dirFinish);
				else
					baseUrl = defaultPath;
            }
            catch (MalformedURLException mue) {
            	JOptionPane.error(parent, StringUtilities.getStringWithFormat(mue.getMessage()));
            }
	        // Server mode starts with the server option selected.
	        saveLocation.setSelectedValue(new Integer(1));	        
        	
        } else {        
	        // Writes the static default, so later file-mode dialogs and the location listener
	        // reuse this path.
	        viewPath = defaultPath;
	        // Strips the five characters of ".cube" and puts ".view" instead, so
	        // "C:/data/sales.cube" becomes "C:/data/sales.view".
	        if (viewPath.endsWith(".cube"))
	        	viewPath = viewPath.substring(0, viewPath.length() - 5) + ".view";
	        defaultPath = viewPath;	                        	        
        	saveLocation.setSelectedValue(new Integer(0));        	
        }
        // Role 0 means all users, which setText turns into the "#_public" suffix.
        roleRadio.setSelectedValue(new Integer(0));
        
        // Usuarios y roles ya obtenidos.
        if (this.sharedItems != null && isServer)
        	sharedCombo = new JComboBox(sharedItems);
        else
        	sharedCombo = new JComboBox();

        // Holds the starting path, which in file mode has already had ".cube" replaced.
        initialUrl = defaultPath;
        
        itemCount = sharedCombo.getItemCount();
        
        // The example text shown first in the name field depends on whether a rule or a view is
        // being saved.
        if (!this.isRule)
        	nameField = new JTextField(rbundle.getString("URLChooser.Save.viewNameExample"));
        else
        	nameField = new JTextField(rbundle.getString("URLChooser.Save.ruleNameExample"));
        
        // ButtonsPanel supplies the OK and cancel buttons that replace the save and cancel fields
        // further down.
        buttonsPanel = new ButtonsPanel(false, true);
        saveLocation.setOrientation(0);
        roleRadio.setOrientation(1);

        // The server option is only selectable when the caller passed isServer.
        saveLocation.setEnabledIndex(1, isServer);

        // keyReleased is used because by then the field holds the new character, so setText reads
        // the updated name.
        nameField.addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    setText();
                }
            });       
        
        // Choosing another role rebuilds the path with that role's suffix.
        sharedCombo.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	setText();
                }
            });        

        // Sharing on enables the role radios; the combo is enabled only when sharing is on and
        // role 1 is picked.
        shareCheck.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        roleRadio.setEnabled(shareCheck.isSelected());
                        sharedCombo.setEnabled(shareCheck.isSelected() && roleRadio.getSelectedValue().equals(new Integer(1)));
                        setText();
                    }
                });  
                
        // Value 0 (file) hides the sharing fields and restores the static default path for rules
        // or views; value 1 (server) shows them and rebuilds the server URL.
        saveLocation.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent event) {
                        if (event.getPropertyName().equals("ChangeSelection")) {
                            if (new Integer(0).equals(saveLocation.getSelectedValue())) {
                                setEnabledPanel(false);
                                txtFilePath.setText(SaveAsDialog.this.isRule ? rulePath : viewPath);
                            } else {
                                setEnabledPanel(true);
                                setText();
                            }
                        }
                    }
                });

        // The combo is usable only for role 1; either role change rebuilds the path.
        roleRadio.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent event) {
                        if (event.getPropertyName().equals("ChangeSelection")) {
                            sharedCombo.setEnabled(new Integer(1).equals(roleRadio.getSelectedValue()));
                            setText();
                        }
                    }
                });

        // Holds the location radios and the sharing fields; setEnabledPanel toggles every child
        // except saveLocation.
        fieldsPanel = new JPanel(new GridBagLayout());

        roleRadio.setOpaque(false);
        JLabel labelName = new JLabel(rbundle.getString("URLChooser.Save.viewName"));
        JLabel labelStore = new JLabel(rbundle.getString("URLChooser.Save.storeIn"));
        
        // Location radios take the full top row; name, share checkbox, role radios and combo go
        // below.
        fieldsPanel.add(saveLocation, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(0, 5, 0, 5), 0, 0));
        fieldsPanel.add(labelName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(5, 5, 3, 5), 0, 0));
        fieldsPanel.add(nameField, new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(3, 0, 3, 28), 0, 0));
        fieldsPanel.add(shareCheck, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(5, 5, 3, 5), 0, 0));
        fieldsPanel.add(roleRadio, new GridBagConstraints(3, 2, 2, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(3, 5, 3, 5), 0, 0));
        fieldsPanel.add(sharedCombo, new GridBagConstraints(3, 3, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, 
                new Insets(3, 70, 10, 28), 0, 0));
       
        // Removes the titled frame around both radio panels.
        saveLocation.setTitledBorder("none");
        roleRadio.setTitledBorder("none");
        
        // Panel con la URL y el boton para elegir archivo local.
        JPanel panel1 = new JPanel();
        JPanel panelLab = buttonsPanel.getPanel();
		
		// Replaces the buttons created at field initialization, so listeners must be attached
		// after this, as addButtonsAndWindowListeners does.
		save = buttonsPanel.getOKButton();
		cancel = buttonsPanel.getCancelButton();

        // Fixed at 200 by 23 so the field keeps its size however the dialog is resized.
        txtFilePath = new JTextField(defaultPath);
        Dimension size = new Dimension(200, 23);
        txtFilePath.setPreferredSize(size);
        txtFilePath.setMinimumSize(size);
        txtFilePath.setMaximumSize(size);
        // Typing in the path field re-arms the overwrite check and lets Enter trigger save.
        txtFilePath.addKeyListener(new OptionListener());
        
		// Icono para el explorador Archivos Locales.
		chooseFile = new JButton(GUIUtilities.getImageIcon(this.getClass(), "images/browseLocal.gif"));
		// No margin or focus ring, so the button stays the size of its icon.
		chooseFile.setMargin(new Insets(0, 0, 0, 0));
		chooseFile.setFocusPainted(false);		
        
        panelLab.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        panel1.setLayout(new GridBagLayout());
        save.setText(rbundle.getString("FileChooser.saveButtonText"));
        // Renames the OK button to the save label and sets the panel to OK and cancel.
        buttonsPanel.setMode(ButtonsPanel.MODE_OK_CANCEL);

        JLabel labFileName = new JLabel(rbundle.getString("URLChooser.Save.URL"));
		labFileName.setFont(new Font("Dialog", Font.BOLD, 12));

		panel1.add(labFileName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		panel1.add(txtFilePath, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));		
		panel1.add(chooseFile, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0 ));

        panelLab.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panelLab.add(fieldsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));        
        
        //Setea el padre
        parentFrame = parent;
        
        panel1.setDoubleBuffered(true);
        panelLab.setDoubleBuffered(true);
        fieldsPanel.setDoubleBuffered(true);
       
        //Agrega los componentes al contenedor
        getContentPane().setLayout(new GridBagLayout());
        
        if (isRule)
        	setTitle(SAVE_RULE_LABEL);
        else
        	setTitle(SAVE_TITLE_LABEL);

        // The buttons panel holds the whole content, including the path and sharing fields added
        // to its inner panel.
        getContentPane().add(buttonsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1, GridBagConstraints.CENTER, 
                GridBagConstraints.BOTH, new Insets(0, 3, 3, 3), 0, 0));
        buttonsPanel.setDoubleBuffered(true);
        setResizable(true);
        
        // Sets field visibility and which path controls are usable; its height change is replaced
        // by the setSize calls that follow.
        setEnabledPanel(isServer); 
        
        // Si estoy en un servidor lo seteamos a compartir solo con el usuario actual por defecto.
        // y deshabilitamos todas sus opciones.
        if (isServer) {
        	// Server mode opens with sharing off and its controls disabled, so the first path is
        	// baseUrl + "/" + name.
        	roleRadio.setEnabled(false);
        	sharedCombo.setEnabled(false);
        	shareCheck.setSelected(false);
        	setText();
        	setSize(440,245);      
        }
        else
        	setSize(440,135);
                       
        //Setea la ubicacion
        GUIUtilities.setLocation(parent, this);
        
        //Agregar los Listener a botones y Ventana
        addButtonsAndWindowListeners();
        
        // Taken after setSize, so the minimum width is 440 in both modes.
        final int minimum_width = getSize().width;
        final int minimum_height = getSize().height;
        
        // Mantiene un ancho minimo y una altura fija segun el modo (archivo o servidor)
        addComponentListener (
            new ComponentAdapter() 
	        { 
	             // Keeps the height fixed by mode and the width at least the starting width;
	             // dragging a file-mode dialog to 300 by 500 resets it to 440 by 135.
	             public void componentResized (ComponentEvent evt) { 
	                JDialog c = (JDialog)evt.getComponent(); 
	                Dimension newSize = evt.getComponent().getSize();  
	                int h = 0;                                        
	                // chooseFile is enabled only in file mode, which uses the shorter height.
	                if (chooseFile.isEnabled())
	                    h = 135;
	                else
	                    h = 245;
	                int w = newSize.width;	                    
	                if (newSize.width < minimum_width) w = minimum_width;	                    
	                c.setSize(w, h);	                        
	             } 
	        });	           
    }
     
    public void setText() {        
    	 StringBuffer buffer = new StringBuffer(baseUrl);
         buffer.append("/" + nameField.getText());    	 
    	 if (!shareCheck.isSelected())
    		txtFilePath.setText(buffer.toString());    		 	
    	 else {
	         if (roleRadio.getSelectedValue().equals(new Integer(0)))
	             buffer.append("#_public");
	         // With no role to pick, the path stays the user's own, as when sharing is off.
	         else if (sharedCombo.getSelectedItem() != null)
	        	 buffer.append("#" + sharedCombo.getSelectedItem().toString());	         	         
    	    txtFilePath.setText((buffer != null) ? buffer.toString() : "");
    	  }  
    }
    
    /**
     * Switches between server mode (enabled: sharing fields visible, path field and browse button
     * disabled) and file mode (the reverse), resizing the dialog by 80 pixels.
     */
    public void setEnabledPanel(boolean enabled) {
    	 Component components[];
         
         Dimension size = getSize();
         // Marks the layout stale so it is redone after the size and visibility changes.
         invalidate();
         
         if (enabled)
             setSize(size.width , size.height + 80);
         else
             setSize(size.width , size.height - 80);
         
         components = fieldsPanel.getComponents();
         int cont = components.length;
         
         for (int i = 0; i < cont; i++)
         {
             // The location radios stay visible so the user can always switch back.
             if (!components[i].equals(saveLocation))
                components[i].setVisible(enabled);
         }  
         
         chooseFile.setEnabled(!enabled);
         txtFilePath.setEnabled(!enabled);               
    }

    /**
	 * Devuelve el estado de salida del componente (OK, CANCEL o ABORT)
	 * @return El estado de salida.
	 */
	public int getExitStatus() {
		return this.exitStatus;
	} 
    
    /**
     * Expected with its leading dot, since it is appended as is, e.g. ".view".
     */
    public void setDefaultExtension(String ext) {
        this.defaultExtension = ext;
    }
    
    /**
     * Also rebuilds filterDescription from the new list.
     */
    public void setFilterExtensions(String[] exts) {
        this.filterExtensions = exts;
        this.filterDescription = buildFilterString();
    }
    
    /**
     * Joins the extensions as wildcards: {".view", ".cube"} gives "*.view;*.cube"; null gives "*"
     * and an empty array gives "".
     */
    private String buildFilterString() {
        StringBuffer sb = new StringBuffer();
        if (filterExtensions == null)
            return "*";

        for (int i = 0; i < filterExtensions.length; i++) {
            if (i > 0)
                sb.append(";");

            sb.append("*");
            sb.append(filterExtensions[i]);
        }
        return sb.toString();
    }
    
    /**
     * Returns null unless the save path set exitStatus to OK.
     */
    public String getURL() {
        if (exitStatus != OK)
            return null;
        
        return txtFilePath.getText();
    }

    /**
	 * Carga las cadenas de textos para los diferentes componentes.
	 */
	protected void loadKeys(){
	    // Writes the localized file chooser texts into the global UIManager defaults, so they
	    // apply to file choosers created from then on, including the one the browse button opens.
	    UIManager.put("FileChooser.saveButtonText", rbundle.getString("FileChooser.saveButtonText"));
	    UIManager.put("FileChooser.openButtonText", rbundle.getString("FileChooser.openButtonText"));
	    UIManager.put("FileChooser.cancelButtonText", rbundle.getString("FileChooser.cancelButtonText"));
	    UIManager.put("FileChooser.updateButtonText", rbundle.getString("FileChooser.updateButtonText"));
	    UIManager.put("FileChooser.helpButtonText", rbundle.getString("FileChooser.helpButtonText"));
	    UIManager.put("FileChooser.saveButtonToolTipText", rbundle.getString("FileChooser.saveButtonToolTipText"));
	    UIManager.put("FileChooser.openButtonToolTipText", rbundle.getString("FileChooser.openButtonToolTipText"));
	    UIManager.put("FileChooser.cancelButtonToolTipText", rbundle.getString("FileChooser.cancelButtonToolTipText"));
	    UIManager.put("FileChooser.updateButtonToolTipText", rbundle.getString("FileChooser.updateButtonToolTipText"));
	    UIManager.put("FileChooser.helpButtonToolTipText", rbundle.getString("FileChooser.helpButtonToolTipText"));
	    UIManager.put("FileChooser.pathLabelText", rbundle.getString("FileChooser.pathLabelText"));
	    UIManager.put("FileChooser.filterLabelText", rbundle.getString("FileChooser.filterLabelText"));
	    UIManager.put("FileChooser.foldersLabelText", rbundle.getString("FileChooser.foldersLabelText"));
	    UIManager.put("FileChooser.filesLabelText", rbundle.getString("FileChooser.filesLabelText"));
	    UIManager.put("FileChooser.enterFileNameLabelText", rbundle.getString("FileChooser.enterFileNameLabelText"));
	    UIManager.put("FileChooser.fileDescriptionText", rbundle.getString("FileChooser.fileDescriptionText"));
	    UIManager.put("FileChooser.directoryDescriptionText", rbundle.getString("FileChooser.directoryDescriptionText"));
	    UIManager.put("FileChooser.newFolderErrorText", rbundle.getString("FileChooser.newFolderErrorText"));
	    UIManager.put("FileChooser.acceptAllFileFilterText", rbundle.getString("FileChooser.acceptAllFileFilterText"));
	    UIManager.put("FileChooser.lookInLabelText", rbundle.getString("FileChooser.lookInLabelText"));
	    UIManager.put("FileChooser.fileNameLabelText", rbundle.getString("FileChooser.fileNameLabelText"));
	    UIManager.put("FileChooser.filesOfTypeLabelText", rbundle.getString("FileChooser.filesOfTypeLabelText"));
	    UIManager.put("FileChooser.upFolderToolTipText", rbundle.getString("FileChooser.upFolderToolTipText"));
	    UIManager.put("FileChooser.upFolderAccessibleName", rbundle.getString("FileChooser.upFolderAccessibleName"));
	    UIManager.put("FileChooser.homeFolderToolTipText", rbundle.getString("FileChooser.homeFolderToolTipText"));
	    UIManager.put("FileChooser.homeFolderAccessibleName", rbundle.getString("FileChooser.homeFolderAccessibleName"));
	    UIManager.put("FileChooser.newFolderToolTipText", rbundle.getString("FileChooser.newFolderToolTipText"));
	    UIManager.put("FileChooser.newFolderAccessibleNam", rbundle.getString("FileChooser.newFolderAccessibleNam"));
	    UIManager.put("FileChooser.listViewButtonToolTipText", rbundle.getString("FileChooser.listViewButtonToolTipText"));
	    UIManager.put("FileChooser.listViewButtonAccessibleName", rbundle.getString("FileChooser.listViewButtonAccessibleName"));
	    UIManager.put("FileChooser.detailsViewButtonToolTipText", rbundle.getString("FileChooser.detailsViewButtonToolTipText"));
	    UIManager.put("FileChooser.detailsViewButtonAccessibleName", rbundle.getString("FileChooser.detailsViewButtonAccessibleName"));
	}
	
    /** 
     * Agrega los listeners correspondiente a los botones y a la ventana.
     */
  	protected void addButtonsAndWindowListeners(){
  	  	// Closing the window counts as ABORT; opening or activating it puts focus in the path
  	  	// field.
  	  	addWindowListener(new WindowAdapter() {
  	    	public void windowClosing(WindowEvent ev){
  	            // Set the exit status 
                exitStatus = ABORT;
                setVisible(false);
  	       	}

  	    	public void windowOpened(WindowEvent e){
  	      		txtFilePath.requestFocus();
  	    	}

  	    	public void windowActivated(WindowEvent e){
  	      		txtFilePath.requestFocus();
  	    	}
		});
		
        // Browsing turns off the overwrite prompt, opens a save chooser filtered to .view files,
        // and on a confirmed choice fills the path and clicks save.
        chooseFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				accept = false;
				
				loadKeys();  
	
				// The button is disabled while the chooser is open and re-enabled once it returns,
				// whatever the outcome.
				chooseFile.setEnabled(false);
				
				// Creo un file choser
				ISFileChooser fileChooser = new ISFileChooser(parentFrame);
				fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);            	
				fileChooser.setDialogTitle(SAVE_TITLE_LABEL);
				fileChooser.setApproveButtonText(rbundle.getString("FileChooser.saveButtonText"));
				fileChooser.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);
				
				ExtensionFileFilter filter1 = new ExtensionFileFilter("view");
				filter1.setDescription("View files");			        		 
				
				// Filter and initial name pattern both target .view files.
				fileChooser.setFile("*.view");
	            fileChooser.addChoosableFileFilter(filter1);            		
	            fileChooser.setFileFilter(filter1);
				
				String filePathValue = txtFilePath.getText();
				// A "file:/" prefix is stripped (six characters) so the rest can be used as a
				// directory; "file:/C:/data/a.view" becomes "C:/data/a.view" and then directory
				// "C:/data".
				if (filePathValue.startsWith("file:/")) {
					filePathValue = filePathValue.substring(6);					
				}
				// The current directory is whatever comes before the last "/" or backslash, whichever
				// comes later. If neither is present, the chooser keeps its own directory.
				int begin = filePathValue.lastIndexOf("/");
				int beginDos = filePathValue.lastIndexOf("\\");
				if (begin > beginDos)
				     fileChooser.setCurrentDirectory(new File(filePathValue.substring(0,begin))); 
				else if (beginDos >= 0)
				 	fileChooser.setCurrentDirectory(new File(filePathValue.substring(0,beginDos)));
				
	            int returnValue = fileChooser.showSaveDialog();

				// A return value of 1 is taken as a confirmed choice; the path is built from the
				// chooser's directory and file name, then save runs with accept false, so no
				// overwrite prompt appears.
				if (returnValue == 1) {
					txtFilePath.setText(fileChooser.getCurrentDirectory().getPath() + File.separator + fileChooser.getSelectedFile().getName());
					save.setEnabled(true);
					save.doClick();
				}
									
				chooseFile.setEnabled(true);
				
				// Stores the chooser's directory whether or not a file was chosen.
				setLastFile(fileChooser.getCurrentDirectory());				               
            }    
        });
  	  

  	    //Handler del boton ok
  	    save.addActionListener(new ActionListener() {
  	     	// The extension is added only to the path being checked, so the field text and getURL
  	     	// stay as typed.
  	     	public void actionPerformed(ActionEvent e) {
                String path = txtFilePath.getText();
                if (defaultExtension != null && !path.endsWith(defaultExtension))
                    path += defaultExtension;

                boolean res = resolver.exists(new SName(null, path));
                boolean approve = true; 
                
  	        	// Confirmation is asked only when the entry exists and the path did not come from
  	        	// the file chooser; declining leaves the dialog open.
  	        	if (accept && res) {	        	    
	        	    approve = JOptionPane.confirm(SaveAsDialog.this, rbundle.getString("URLChooser.overwriteMsg"), true);
	        	}

	        	if (!approve) 
                	return;
                	
  	            approveAndHide();
  	       	}
  		});

  	    //Handler del boton cancel
  	    cancel.addActionListener(new ActionListener() {
  	    	// Cancelling hides the dialog with CANCEL, so getURL returns null.
  	    	public void actionPerformed(ActionEvent e){
                // Set the exit status 
                exitStatus = CANCEL;
                setVisible(false);
  	       	}
  		});
	}

    /**
     * Habilita el boton de guardar al escribir en la URL; Enter lo ejecuta.
     */
	protected class OptionListener implements KeyListener {
		/**
		 * Any key re-arms the overwrite prompt; Enter acts as the save button.
		 */
		public void keyPressed(KeyEvent e) {
			accept = true;
			save.setEnabled(true);
			if (e.getKeyChar() == '\n')
				save.doClick();
		}
		public void keyReleased(KeyEvent e) {
			save.setEnabled(true);
		}
		public void keyTyped(KeyEvent e) {
			save.setEnabled(true);
		}
	}
    
	/**
	 * Static, so the directory is shared with every other dialog instance.
	 */
	public void setLastFile(File file)
	{
		lastFile = file;
	}
    
    public File getLastFile(){
        return lastFile;
    }

    /**
     * Setting OK before hiding matters: hiding ends the modal wait, and the caller then reads
     * getExitStatus and getURL.
     */
    private void approveAndHide() {
        this.exitStatus = OK;        
        this.setVisible(false);
    }
}
