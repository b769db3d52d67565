/*
 * Runs a modal dialog in which the user types or picks a location in an editable combo box, either
 * directly, through a local file chooser, or by browsing a server reached over an OTP client. The
 * caller builds the dialog, optionally calls setFilterExtensions and setDefaultExtension, shows
 * it, and after it hides reads getExitStatus and getURL. Those setters only take effect because
 * the button listeners read the fields at click time, not at construction. The exitStatus field is
 * the one result shared between the listeners and the caller. The static lastDirectory is shared
 * by every instance.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.client.ClientManager;

import dorvaza.olap.mdserver.OTPSource;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.util.ExtendedURL;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;
import dorvaza.wt.basic.ButtonsPanel;
import dorvaza.wt.basic.ExtensionFileFilter;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Modal dialog whose result stays on the object after setVisible(false): the exit code in
 * exitStatus and the URL text in the options box editor.
 */
public class URLChooser extends JDialog {
	// -------------------------------------------------------------------------------------------

	public static final int OK = 0;
	/**
	 * Exit codes: OK is set by accept, CANCEL by the cancel button, ABORT by closing the window.
	 */
	public static final int CANCEL = 1;
	public static final int ABORT = 2;
	
	/**
	 * Receives the host, or host:port, of each server browsed through chooseServer.
	 */
	public BrowserModel bModel;
	
	/**
	 * Editable box whose editor text, not its selected item, is what getURL returns.
	 */
	protected JComboBox optionsBox;
	/**
	 * Editable box whose editor text becomes the host part of the OTP address built by the server
	 * button.
	 */
	protected JComboBox cmbServerBox;
	
	protected JButton chooseFile = null;
	protected JButton chooseServer = null;
	/**
	 * init replaces both initial instances with the ButtonsPanel's own buttons, so listeners must
	 * be attached only after init has done that.
	 */
	protected JButton open = new JButton();
	protected JButton cancel = new JButton();

	/**
	 * Resolved once at class load; the label constants below are fixed for the life of the class.
	 */
	public static final I18N rbundle = new I18N("dorvaza.wt.basic.msg.URLChooser");
	protected static final String TITLE_LABEL  = rbundle.getString("URLChooser.Title.Label");
	protected static final String SUBTITLE_LABEL  = rbundle.getString("URLChooser.Message.Label");
	protected static final String FILE_TITLE_LABEL  = rbundle.getString("URLChooser.File.Title.Label");
	protected static final String FILE_DEFAULTNAME=rbundle.getString("URLChooser.File.DefaultName");
	
	/**
	 * Starts at 0, which equals OK, until a listener assigns it.
	 */
	private int exitStatus;

	/**
	 * Static, so the directory last used in any instance's file chooser is visible to all
	 * instances through getLastFile.
	 */
	private static File lastDirectory = null;
	private String initialUrl;
	/**
	 * Starting directory for the file chooser, passed straight to new File on each click.
	 */
	private String initialDirectory;
	/**
	 * Null when the dialog was built with a Dialog parent, and then every child dialog opened here
	 * gets a null owner.
	 */
	private Frame parentFrame;
	/**
	 * Suffix the open button appends to typed text that does not already end with it.
	 */
	private String defaultExtension = null;
	/**
	 * Drives the file chooser's filter and the pattern placed in its file field; null means no
	 * extension filter.
	 */
	private String[] filterExtensions = null;
	private String filterDescription = null;

	// Public
	// ----------------------------------------------------------------------------------------------------

	public URLChooser(Frame parentFrame, Enumeration keywordsList,
						Enumeration keywordsList2, String initialUrl, String initialDirectory,BrowserModel bModel) {
		// Modal, so setVisible(true) blocks the caller until one of the listeners hides the
		// dialog.
		super(parentFrame, true);
		init(parentFrame, keywordsList, keywordsList2, initialUrl, initialDirectory,bModel);
	}
	
	// ----------------------------------------------------------------------------------------------------
	
	public URLChooser(Dialog parentDialog, Enumeration keywordsList, Enumeration keywordsList2, String initialUrl, String initialDirectory,BrowserModel bModel) {
		// No Frame is available here, so init receives null and parentFrame stays null.
		super(parentDialog, true);
		init(null, keywordsList, keywordsList2, initialUrl, initialDirectory,bModel);
	}

	// ----------------------------------------------------------------------------------------------------

	private void init(Frame parentFrame, Enumeration keywordsList, Enumeration cs_keywordsList, String initialUrl, String initialDirectory,BrowserModel bModel) {
		setTitle(TITLE_LABEL);
		this.bModel = bModel;
		
		// Creating and setting the buttons panel
		ButtonsPanel bp = new ButtonsPanel(false, true);
		// Overwrites the field buttons with the panel's buttons, which are the ones shown and
		// later given listeners.
		open = bp.getOKButton();
		cancel = bp.getCancelButton();

		JPanel buttonsPanel = bp.getPanel();

		// Creating and setting the options panel
		JPanel optionsPanel = new JPanel();

		// Adding the options box
		optionsBox = new JComboBox();
		optionsBox.setEditable(true);

		// Preferred, minimum and maximum sizes are equal, so the layout cannot stretch or shrink
		// the box away from 250x23.
		Dimension prefSize = new Dimension(250, 23);
		optionsBox.setPreferredSize(prefSize);
		optionsBox.setMinimumSize(prefSize);
		optionsBox.setMaximumSize(prefSize);

		// Adding the server's combo box
		cmbServerBox = new JComboBox();
		cmbServerBox.setEditable(true);
		Dimension prefSize3 = new Dimension(130, 23);
		cmbServerBox.setPreferredSize(prefSize3);
		cmbServerBox.setMinimumSize(prefSize3);
		cmbServerBox.setMaximumSize(prefSize3);
		
		JLabel urlLbl = new JLabel(rbundle.getString("URLChooser.URL"));
		JLabel fromLbl = new JLabel(rbundle.getString("URLChooser.from"));
		JLabel serverLbl  = new JLabel(rbundle.getString("URLChooser.server"));
		JLabel fileSysLbl  = new JLabel(rbundle.getString("URLChooser.fileSystem"));
		Font f12 = new Font ("Dialog", Font.BOLD, 12);
		urlLbl.setFont(f12);
		fromLbl.setFont(f12);
		
		// The item listener reacts to selection changes. The key listener is added both to the
		// editor component and to the box, so typed text also re-evaluates whether open is
		// enabled.
		optionsBox.addItemListener(new OptionItemListener());
		optionsBox.getEditor().getEditorComponent().addKeyListener(new OptionListener());
		optionsBox.addKeyListener(new OptionListener());
		
		chooseFile = new JButton(rbundle.getString("URLChooser.fileSystem"),  GUIUtilities.getImageIcon(this.getClass(),"images/browseLocal.gif"));
		chooseServer = new JButton(GUIUtilities.getImageIcon(this.getClass(),"images/browseServer.gif"));
		
		chooseServer.setMargin(new Insets(0,0,0,0));
		
		// The local file system button is unavailable when running as an applet.
		chooseFile.setEnabled(!Context.isApplet());
		chooseFile.setMargin(new Insets(0,5,0,0));
		
		optionsPanel.setBorder(BorderFactory.createEtchedBorder());
		optionsPanel.setLayout(new GridBagLayout());	

		// Open stays disabled until the editor holds non-blank text or a chooser fills it in.
		open.setEnabled(false);
		open.setText(rbundle.getString("FileChooser.openButtonText"));		
		bp.setMode(ButtonsPanel.MODE_OK_CANCEL_HELP);
		 
		// Grid rows: 0 holds the URL label; 1 holds the URL box spanning five columns; 2 holds the
		// "from" label; 3 holds the file button (column 1), the server box (column 3) and the
		// server button (column 4); row 4 holds a strut weighted 1,1 that absorbs extra space.
		optionsPanel.add(urlLbl, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0, 0), 0, 0));
		optionsPanel.add(optionsBox, new GridBagConstraints(0, 1, 5, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5, 5, 5), 0, 0));
 
		optionsPanel.add(fromLbl, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0, 0), 0, 0));
		// The negative left inset pulls the file button 25 pixels left into column 0's space.
		optionsPanel.add(chooseFile, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,-25,5, 20), 0, 0));
		optionsPanel.add(cmbServerBox, new GridBagConstraints(3, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		optionsPanel.add(chooseServer, new GridBagConstraints(4, 3, 1, 1, 0 , 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		optionsPanel.add(Box.createHorizontalStrut(2),  new GridBagConstraints(4, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Putting everything together		
		buttonsPanel.add(optionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.parentFrame = parentFrame;
		this.initialUrl = initialUrl;
		this.initialDirectory = initialDirectory;

		// Set window component and constraints
		getContentPane().setLayout(new GridBagLayout());

		// The boxes are filled before pack so that the packed size accounts for their contents.
		fillOptionBox(keywordsList, initialUrl);
		this.fillServersOptionBox(cs_keywordsList,initialUrl);

		getContentPane().add(bp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));

		setResizable(true);
		
		// The size computed here is captured below as the dialog's minimum size.
		pack();
		
		// Final locals so the anonymous resize listener can read the packed size.
		final int width=this.getSize().width;
		final int height=this.getSize().height;
		
		// Keep the dialog from shrinking below its packed size
		addComponentListener(new ComponentAdapter() {
					// Clamps each dimension to the packed size. For example, packed 400x150 and
					// dragged to 300x200 gives w=400, retocar=1, setSize(400,200). setSize is only
					// called when a dimension was too small, so a valid resize triggers no further
					// resize.
					public void componentResized(ComponentEvent e) {
						JDialog sourceComp = (JDialog)e.getComponent();
						Dimension dim = e.getComponent().getSize();
						int w=dim.width;
						int h=dim.height;
						int retocar=0;
						if (w<width) {w=width; retocar++;}
						if (h<height) {h=height; retocar++;}
						if (retocar>0)
							sourceComp.setSize(w,h);
				 }});  

		GUIUtilities.setLocation(parentFrame, this);
		// Must run after the buttons were replaced above, otherwise the listeners would sit on
		// buttons that are not displayed.
		addButtonsAndWindowListeners();
	}

	// ----------------------------------------------------------------------------------------------------

	public boolean isNewWindow() {
		return true;
	}

	/**
	 * Items end up in the reverse of enumeration order: an enumeration of a, b, c yields items c,
	 * b, a. The second parameter is not read.
	 */
	protected void fillOptionBox(Enumeration keywords, String initialData) {

		// Add the keywords in reverse order
		Stack stacksito = new Stack();
		
		while (keywords.hasMoreElements()) {
			stacksito.push(keywords.nextElement());
		}
		
		while (!stacksito.empty()) {
			Object o = stacksito.pop();
			optionsBox.addItem(o);
		}
	}

	/**
	 * Same reversal as fillOptionBox. When running as an applet, the applet host is appended after
	 * the keywords. If nothing was added, a single placeholder text is inserted, which the server
	 * listener may later remove.
	 */
	protected void fillServersOptionBox(Enumeration keywords, String initialData) {
		
		Stack stacksito = new Stack();
		while (keywords.hasMoreElements()) {
			stacksito.push(keywords.nextElement());
		}
		
		while (!stacksito.empty()) {
			Object o = stacksito.pop();
			this.cmbServerBox.addItem(o);
		}
		
		if (Context.isApplet()) {
			this.cmbServerBox.addItem(ContextUtils.getAppletHost());
		}
		
		if(cmbServerBox.getItemCount()<1)
			this.cmbServerBox.addItem(rbundle.getString("URLChooser.serverText"));
	}

	// Getter/Setters
	// ----------------------------------------------------------------------------------------------------

	public int getExitStatus() {
		return exitStatus;
	}

	// ----------------------------------------------------------------------------------------------------

	public void setDefaultExtension(String extension) {
		// Only consulted when the open button fires.
		defaultExtension = extension;
	}

	// ----------------------------------------------------------------------------------------------------

	public void setFilterExtensions(String[] extensions) {
		// Must be called before the user clicks the file button, because that listener reads the
		// array at click time.
		filterExtensions = extensions;
		filterDescription = buildFilterString();
	}

	// ----------------------------------------------------------------------------------------------------

	private String buildFilterString() {
		// Joins the extensions as wildcard patterns: {".a", ".b"} gives "*.a;*.b", a null array
		// gives "*", and an empty array gives "".
		StringBuffer sb = new StringBuffer();

		if (filterExtensions == null) {
			return "*";
		}
		for (int i = 0; i < filterExtensions.length; i++) {
			if (i > 0) {
				sb.append(";");
			}
			sb.append("*");
			sb.append(filterExtensions[i]);
		}
		return sb.toString();
	}

	// ----------------------------------------------------------------------------------------------------
	
	public String getURL() {
		// Returns null for CANCEL or ABORT; otherwise returns the raw editor text, which can
		// differ from the selected item.
		if (exitStatus != OK) {
			return null;
		}
		return (String) optionsBox.getEditor().getItem();
	}

	/**
	 * Writes localized strings into the global UIManager defaults, so they affect every file
	 * chooser created afterwards in the application, not just this one. It is called before each
	 * ISFileChooser is built.
	 */
	protected void loadKeys() {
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
	
	// ----------------------------------------------------------------------------------------------------

	protected void addButtonsAndWindowListeners() {
		// Closing the window records ABORT; opening or reactivating the window puts focus back in
		// the URL box.
		this.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
				setExitStatus(URLChooser.this,ABORT);
				URLChooser.this.setVisible(false);
			}

			public void windowOpened(WindowEvent e) {
				optionsBox.requestFocus();
			}

			public void windowActivated(WindowEvent e) {
				optionsBox.requestFocus();
			}
		});

		// File Chooser
		chooseFile.addActionListener(new ActionListener() {
			// Disables its own button while the chooser is open so it cannot be opened twice, then
			// re-enables it afterwards.
			public void actionPerformed(ActionEvent e) {
				loadKeys();
				chooseFile.setEnabled(false);
				
				ISFileChooser fc = new ISFileChooser(getParentFrame(URLChooser.this));
				fc.setDialogType(JFileChooser.OPEN_DIALOG);

				fc.setDialogTitle(TITLE_LABEL);
				fc.setApproveButtonText(rbundle.getString("FileChooser.openButtonText"));
				fc.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);								
				
				ExtensionFileFilter fileFilter = new ExtensionFileFilter();
				// With extensions {".a", ".b"} the file field receives "*.a;*.b;", ending in a
				// semicolon, and the filter is restricted to those extensions. Without extensions,
				// a default ExtensionFileFilter is used.
				if (getFilterExtensions(URLChooser.this) != null) {
						StringBuffer sb =new StringBuffer();
						for (int i = 0; i < getFilterExtensions(URLChooser.this).length; i++) {
							sb.append("*"+getFilterExtensions(URLChooser.this)[i] + ";");
						}
						fc.setFile(sb.toString());
					fileFilter = new ExtensionFileFilter(getFilterExtensions(URLChooser.this));
					fileFilter.setDescription("Cube && View files");
				}
				
				fc.addChoosableFileFilter(fileFilter);
				fc.setFileFilter(fileFilter);
				fc.setCurrentDirectory(new File(getInitialDirectory(URLChooser.this)));
				int returnVal = fc.showOpenDialog();
				// A return value of 1 puts the joined directory path and file name into the URL
				// box, then clicks open programmatically, which closes this dialog with OK.
				if (returnVal == 1) {
					optionsBox.setSelectedItem(fc.getCurrentDirectory().getPath() + File.separator + fc.getSelectedFile().getName());
					open.setEnabled(true);
					open.doClick();
				}
				chooseFile.setEnabled(true);
				// Remembered in the static lastDirectory whatever the chooser returned.
				setLastFile(fc.getCurrentDirectory());
			}
		});
		

		// From Server chooser
		chooseServer.addActionListener(new ActionListener() {
			// Builds the address from the protocol constant, "://", the server box text and "/";
			// for example, text "srv:1234" gives <protocol>://srv:1234/.
			public void actionPerformed(ActionEvent e) {
				ClientManager cm = null;
				try {
					boolean connect = false;
					
					String host =  new StringBuffer().append(Resolver.OTP_PROTOCOL).append("://").append((String)cmbServerBox.getEditor().getItem()).append("/").toString();
					
					// Reuses an existing client for that address. Only when none exists is the
					// user asked to log in, and connect records that a new session was opened.
					cm = OTPSource.getClient(host);
					if (cm == null) 
						connect = true;
					
					if (connect) {
						AccessReqGUI loginPanel =new AccessReqGUI(getParentFrame(URLChooser.this));
						cm = OTPSource.getClient(loginPanel,host);
					}
						
					// Browsing is skipped silently when there is no client or its login failed.
					if (cm!=null && cm.isLoginOk()) {
						BrowseServerDialog bsd = new BrowseServerDialog(getParentFrame(URLChooser.this), cm,(String) cmbServerBox.getEditor().getItem());
						
						// The browse dialog is shown only if it reports a working connection.
						if (bsd.isConnectionOk()) {
							bsd.setVisible(true);
							
							// A confirmed choice is written to both the editor and the selection,
							// and clicking open then closes this dialog with OK.
							if (bsd.getExitStatus() == OK) {
								optionsBox.getEditor().setItem(bsd.getURL());
								optionsBox.setSelectedItem(bsd.getURL());
								
								open.setEnabled(true);
								open.doClick();
							} else if (connect) {
								if (cmbServerBox.getItemAt(0).equals(rbundle.getString("URLChooser.serverText"))) {
									cmbServerBox.removeItemAt(0);
								}
								cm.close();
							}

							try {
								ExtendedURL currentURL = new ExtendedURL(host);
								if (currentURL.getProtocol().equals("otp")) {
									if (currentURL.getPort()!=-1)
										bModel.addRecentlyUsedServer(new StringBuffer().append(currentURL.getHost()).append(":").append(currentURL.getPort()).toString());
									else
										bModel.addRecentlyUsedServer(currentURL.getHost());
								}
							} catch (MalformedURLException me) {
								// A malformed address is only shown to the user, not logged.
								String msg = StringUtilities.getStringWithFormat(me.getMessage());
								JOptionPane.error(getParentFrame(URLChooser.this), msg);
							}
						}
					}
				} catch (RemoteException re) {
					// Remote and I/O failures are both logged and shown in an error box, and the
					// dialog stays open.
					Log.error(re.getMessage());
					String msg = StringUtilities.getStringWithFormat(re.getMessage());
                    JOptionPane.error(getParentFrame(URLChooser.this), msg);
				} catch (IOException io) {
					Log.error(io.getMessage());
					String msg = StringUtilities.getStringWithFormat(io.getMessage());
					JOptionPane.error(getParentFrame(URLChooser.this), msg);
                }
			}
		});

		// From URL chooser
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Appends the default extension when it is missing, then strips a leading
				// "file:/". For example, "file:/tmp/x" with ".e" becomes "file:/tmp/x.e" and then
				// "tmp/x.e". acceptFromListener then closes with OK, and callers still read the
				// result through getURL from the editor.
				String url = (String) optionsBox.getEditor().getItem();
				
				if (getDefaultExtension(URLChooser.this) != null && !url.endsWith(getDefaultExtension(URLChooser.this))) {
					url = url + getDefaultExtension(URLChooser.this);
				}
				if (url.startsWith("file:/")) {
					url = url.substring(6);
				}
				File file = new File(url);
				acceptFromListener(URLChooser.this);
			}
		});

		// Cancel
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Records CANCEL and hides the dialog, which releases the modal caller.
				setExitStatus(URLChooser.this,CANCEL);
				URLChooser.this.setVisible(false);
			}
		});
	}
	
	// ----------------------------------------------------------------------------------------------------
	
	public void setLastFile(File file) {
		// Assigns the static field, so the value is shared across every instance.
		lastDirectory = file;
	}
	
	public File getLastFile() {
		return lastDirectory;
	}
				
	// Private
	// ----------------------------------------------------------------------------------------------------

	private void accept() {
		// The status is set before hiding, because setVisible(false) returns control to the
		// blocked caller, which reads getExitStatus.
		exitStatus = OK;
		setVisible(false);
	}

	// -------------------------------------------------------------------------------------------
	static int setExitStatus(URLChooser uRLChooser, int b) {
		// These static helpers give the inner and anonymous listener classes access to the private
		// state. This one also returns the status it stored.
		uRLChooser.exitStatus=b;
		return b;
	}
	
	/**
	 * Returns null for dialogs built with a Dialog parent.
	 */
	static Frame getParentFrame(URLChooser uRLChooser) {
		return uRLChooser.parentFrame;
	}
	
	static String[] getFilterExtensions(URLChooser uRLChooser) {
		return uRLChooser.filterExtensions;
	}
	
	static String getInitialDirectory(URLChooser uRLChooser) {
		return uRLChooser.initialDirectory;
	}
	
	static String getDefaultExtension(URLChooser uRLChooser) {
		return uRLChooser.defaultExtension;
	}
	
	/**
	 * Entry point the open button uses to close the dialog with OK.
	 */
	static void acceptFromListener(URLChooser uRLChooser) {
		uRLChooser.accept();
	}
	
	// -------------------------------------------------------------------------------------------

	//metodos para actualizar los botones del grupo de Options
	protected class OptionItemListener implements ItemListener {		
			public void update() {
				// Open is enabled only for non-null text that is not blank after trimming; "  "
				// disables it and " a " enables it.
				boolean isEnabled = ((String)optionsBox.getEditor().getItem()==null || ((String)optionsBox.getEditor().getItem()).trim().equals("")) ? false : true;
				
				open.setEnabled(isEnabled);
			}
			
		/**
		 * Fires on selection changes, including those made by the chooser listeners.
		 */
		public void itemStateChanged(ItemEvent e) {
			update();
		}
	}

	// -------------------------------------------------------------------------------------------
	
	protected class OptionListener implements KeyListener {
		public void update() {
			// Same rule as OptionItemListener.update, applied on each keyboard event.
			boolean isEnabled = ((String)optionsBox.getEditor().getItem() == null || ((String)optionsBox.getEditor().getItem()).trim().equals("")) ? false : true;
			
			open.setEnabled(isEnabled);
		}
		
		/**
		 * keyPressed arrives before the typed character reaches the editor, so the check here can
		 * lag one keystroke behind; keyReleased and keyTyped re-check it. On Enter, open is
		 * clicked, but doClick has no effect while update has left the button disabled, so blank
		 * text is never accepted.
		 */
		public void keyPressed(KeyEvent e) {
			update();
			
			if (e.getKeyChar() == '\n'){
				open.doClick();
			}
		}
		
		public void keyReleased(KeyEvent e) {
			update();
		}
		
		public void keyTyped(KeyEvent e) {
			update();
		}
	}

}
