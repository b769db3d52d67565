/*
 * Builds a Swing tab for editing the SQL connection definition held by an SQLDBDefUI node: login,
 * password, driver class, protocol, parameters and a verify flag. The constructor fills the
 * widgets from the node, and edits stay in the widgets until the apply button's ButtonListener
 * copies them back into the node; changes to the protocol combo or verify box enable apply. The
 * test button checks a connection built from the current, unapplied values in a Task with a
 * timeout, queued in a TaskContainer shared by every editor, and reports the outcome in a message
 * dialog. The metadata button opens one non-modal viewer dialog, reused while it stays open. The
 * timeout is read once from the "dorvaza.o3.designer.testTimeOut" property (default 10000) and
 * must parse as an int, or class initialization fails.
 */
package dorvaza.olap.designer;

import com.dorvaza.app.Context;

import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.MdmMessageException2;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;
import dorvaza.util.task.TaskTimeOutEvent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is an interface allowing to modify a SQL database definition.
 *@see SQLDBDefUI
 *@see dorvaza.olap.mdm.DBDef
 */
public class SQLDBDefEditor extends NodeEditor implements Serializable {
	/** Size. */
	protected Dimension dim = new Dimension(160, 22);

	/** Size. */
	protected Dimension dimButton = new Dimension(90, 20);

	/** Text field. */
	protected JTextField login, parameters, driver;

	/** Text field. */
    protected JPasswordField password;
    
	/** Combo. */
	protected JComboBox protocol;

	/** Relates node. */
	protected SQLDBDefUI node;

	/** Button. */
	protected JButton testButton;

	/** Button. */
	protected JButton metaDataButton;

	/** Test result. */
	protected TaskFinishEvent taskFinishEvent;
    
    /** CheckBox verify true or false **/
    protected JCheckBox verifyCheckBox;

	/** Resource bundle. */
	protected final static I18N resources = DesignerLauncher.resources;

	/** Resource bundle. */
	protected final static I18N designerConf = SQLQueryEditor.designerConfig;

	/** Translated name of the test button. */
	protected final static String TEST_LABEL = resources.getString("test");

	/** Translated name of the metadata button. */
	protected final static String METADATA_LABEL = resources.getString("data");

	/** Translated label of the driver. */
	protected final static String DRIVER_LABEL = resources.getString("driver");

	/** Translated label of the login. */
	protected final static String LOGIN_LABEL = resources.getString("login");

	/** Translated label of the password. */
	protected final static String PASSWORD_LABEL = resources.getString("password");

	/** Translated label of the parameters. */
	protected final static String PARAMETERS_LABEL = resources.getString("parameters");

	/** Translated label of the protocol. */
	protected final static String PROTOCOL_LABEL = resources.getString("protocol");

	/** Driver class name by default. */
	protected final static String DEFAULT_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";

	/** Translated label of the connection. */
	protected final static String CONECTION = resources.getString("conection");

	/** Translated label of the verify check box. */
	protected final static String VERIFY_LABEL = resources.getString("verifyLabel");

	/** Width of the parameters field. */
	protected final static int PARAMETERS_FIELD_COLUMNS = 15;

	/** Width of the login field. */
	protected final static int LOGIN_FIELD_COLUMNS = 15;

	/** Width of the password field. */
	protected final static int PASSWORD_FIELD_COLUMNS = 15;

	/** Width of the driver name field. */
	protected final static int DRIVER_FIELD_COLUMNS = 15;

	/** Stores tasks. */
	protected final static TaskContainer taskContainer = new TaskContainer();

	/** Time out. */
	protected final static long TEST_TIME_OUT = Integer.valueOf(
			Context.getProperty("dorvaza.o3.designer.testTimeOut", "10000")).longValue();

	/**
	 * Creates the editor and adds the general tab.
     * @param tree It is the tree where the editor is inserted.
     * @param node It is the node associated.
	 */
	public SQLDBDefEditor(JTree tree, SQLDBDefUI node) {
		super(tree, node);
		// The panel builders below read this field, so it must be set before getPanelOfComponents
		// runs.
		this.node = node;

		JPanel generalPanel = getPanelOfComponents();
		addTab(GENERAL_LABEL, generalPanel);

		// One ButtonListener writes the edited values into the node; apply starts enabled so a new
		// definition can be saved without editing any field first.
		ButtonListener listener = new ButtonListener();
		getApplyButton().addActionListener(listener);
		getApplyButton().setEnabled(true);

		// A node loaded from a saved model already matches the widgets, so apply stays disabled
		// until a listener enables it, and the general tab is shown first.
		if (node.isCreatedFromLoad()) {
			getApplyButton().setEnabled(false);
			getTabbedPane().setSelectedComponent(generalPanel);
		}

		GUIUtilities.setPopupMenu(this);
	}

    /**
     * Does nothing here; isolate calls it first, so a subclass can override it to release its own
     * resources before the fields are cleared.
     */
    public void unInstall() {
    }

    public void isolate() {
        unInstall();

        login = null;
        parameters = null;
        driver = null;
        password = null;
        protocol = null;
        node = null;
        testButton = null;
        metaDataButton = null;
        taskFinishEvent = null;
        verifyCheckBox = null;
    }

	/**
	 * Returns the panel with the components to modify the connection def.
     * @return JPanel the panel.
	 */
	protected JPanel getPanelOfComponents() {
		// Each text field and the combo get the same preferred, minimum and maximum size from dim,
		// so GridBagLayout neither stretches nor shrinks them; the test button uses dimButton the
		// same way. Any exception while building is printed, and the panel is returned holding
		// only what was added before the failure, possibly nothing.
		JPanel generalPanel = new JPanel(new GridBagLayout());

		try {
			JLabel loginLabel = new JLabel(LOGIN_LABEL);
			login = new JTextField(node.getLogin());
			login.addKeyListener(getKeyListener());
			login.setPreferredSize(dim);
			login.setMaximumSize(dim);
            login.setMinimumSize(dim);
			
			JLabel passwordLabel = new JLabel(PASSWORD_LABEL);
			password = new JPasswordField(node.getPassword());
			password.setPreferredSize(dim);
			password.setMaximumSize(dim);
			password.setMinimumSize(dim);
			password.addKeyListener(getKeyListener());
			
			JLabel driverLabel = new JLabel(DRIVER_LABEL);
			// A node with no driver class name starts with DEFAULT_DRIVER in the field; applying
			// without editing then stores that default in the node.
			String driverClassName = DEFAULT_DRIVER;
			if (node.getDriverClassName() != null) {
			    driverClassName = node.getDriverClassName();
			}
			driver = new JTextField(driverClassName, DRIVER_FIELD_COLUMNS);
			driver.addKeyListener(getKeyListener());
			driver.setPreferredSize(dim);
			driver.setMaximumSize(dim);
            driver.setMinimumSize(dim);
			
			JLabel protocolLabel = new JLabel(PROTOCOL_LABEL);
			// Besides the shared key listener, the combo gets ComboListener, so picking or
			// entering a protocol enables apply.
			protocol = createProtocolCombo();
			protocol.addActionListener(new ComboListener());
			protocol.addKeyListener(getKeyListener());
			protocol.setPreferredSize(dim);
			protocol.setMaximumSize(dim);
            protocol.setMinimumSize(dim);
			
			JLabel parametersLabel = new JLabel(PARAMETERS_LABEL);
			parameters = new JTextField(node.getParameters());
			parameters.addKeyListener(getKeyListener());
			parameters.setPreferredSize(dim);
			parameters.setMaximumSize(dim);
            parameters.setMinimumSize(dim);
			
			testButton = new JButton(TEST_LABEL);
			testButton.addActionListener(new TestButtonListener());
			testButton.setPreferredSize(dimButton);
			testButton.setMaximumSize(dimButton);
            testButton.setMinimumSize(dimButton);

            // The check box starts from the node's verify flag; changeCheckBoxListener enables
            // apply when it changes.
            verifyCheckBox = new JCheckBox(VERIFY_LABEL, node.getVerify());
            verifyCheckBox.addChangeListener(new changeCheckBoxListener());

            metaDataButton = new JButton(METADATA_LABEL);
			metaDataButton.addActionListener(new MetaDataButtonListener());

			JSeparator jSeparator1 = new JSeparator();
			JSeparator jSeparator2 = new JSeparator();
            JSeparator jSeparator3 = new JSeparator();

            GridBagUtilities.addComponent(generalPanel, verifyCheckBox, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(15, 5, 5, 5), 0, 0);
			GridBagUtilities.addComponent(generalPanel, jSeparator1, 0, 1, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(5, 5, 5, 5), 0, 0);
            GridBagUtilities.addComponent(generalPanel, loginLabel, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 5, 0), 0, 0);
            GridBagUtilities.addComponent(generalPanel, login, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 3, 5, 5), 1, 0);
            GridBagUtilities.addComponent(generalPanel, passwordLabel, 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 5, 0), 0, 0);
            GridBagUtilities.addComponent(generalPanel, password, 1, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 3, 5, 5), 1, 0);
			GridBagUtilities.addComponent(generalPanel, jSeparator2, 0, 4, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(5, 5, 5, 5), 0, 0);
            GridBagUtilities.addComponent(generalPanel, driverLabel, 0, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 5, 0), 0, 0);
            GridBagUtilities.addComponent(generalPanel, driver, 1, 5, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(5, 3, 5, 5), 1, 0);
            GridBagUtilities.addComponent(generalPanel, protocolLabel, 0, 6, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 5, 0), 0, 0);
            GridBagUtilities.addComponent(generalPanel, protocol, 1, 6, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 3, 5, 5), 1, 0);
			GridBagUtilities.addComponent(generalPanel, parametersLabel, 0, 7, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 5, 0), 0, 0);
			GridBagUtilities.addComponent(generalPanel, parameters, 1, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(5, 3, 5, 5), 1, 0);
			
			JButton advancedOptionsButton = new JButton(resources.getString("DBDefEditor.AdvancedOptions"));
			// The mnemonic is the first character of the translated label; an empty label would
			// make charAt throw, and the outer catch would then leave this button, the last
			// separator and the test and metadata buttons off the panel.
			advancedOptionsButton.setMnemonic(advancedOptionsButton.getText().charAt(0));
			advancedOptionsButton.addActionListener(getAdvancedOptionsListener());
			GridBagUtilities.addComponent(generalPanel, advancedOptionsButton, 2, 7, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets(5, 0, 5, 5), 0, 0);
			
            GridBagUtilities.addComponent(generalPanel, jSeparator3, 0, 8, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(5, 5, 5, 5), 0, 0);

            // One row with any number of columns and 3-pixel gaps, so the test and metadata
            // buttons sit side by side at equal size.
            GridLayout gridLayout = new GridLayout(1, 0, 3, 3);
			JPanel buttonsPanel = new JPanel(gridLayout);
			buttonsPanel.add(testButton, null);
			buttonsPanel.add(metaDataButton, null);
			GridBagUtilities.addComponent(generalPanel, buttonsPanel, 0, 15, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(15, 5, 5, 5), 1, 0);
			GridBagUtilities.addComponent(generalPanel, new JLabel(" "), 1, 16, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0), 1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return generalPanel;
	}

	/**
	 * Opens the advanced options of the node in a dialog owned by the frame that contains the
	 * clicked button; the node field is read at click time, not when the listener is made.
	 */
	private ActionListener getAdvancedOptionsListener() {
		return new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						AdvancedDBDefUI.showNodeEditorDialog(GUIUtilities.getFrame((JComponent) e.getSource()), node.getAdvancedOptions());
					}
				};
	}
	
	/**
	 * Creates the combo with odbc protocol.
     *@return JComboBox the combo.
	 */
	protected JComboBox createProtocolCombo() {
		// The selection is set while the combo is still non-editable, when JComboBox ignores a
		// value not in its list, so the equals check detects a protocol other than "odbc".
		// Example: protocol "odbc" gives one selected item; protocol "custom" leaves "odbc"
		// selected, fails the check, and "custom" is added and selected.
		JComboBox combo = new JComboBox();

		String protocol = "odbc";
		combo.addItem(protocol);
		combo.setSelectedItem(node.getProtocol());
		if (!((String) combo.getSelectedItem()).equals(node.getProtocol())) {
			combo.addItem(node.getProtocol());
			combo.setSelectedItem(node.getProtocol());
		}
		// Editable so a protocol not in the list can be typed; getProtocol returns whatever the
		// combo holds then.
		combo.setEditable(true);
		combo.setPreferredSize(new Dimension(30, 21));

		return combo;
	}
	
	/**
	 * @see dorvaza.olap.designer.NodeEditor#getName()
	 */
	public String getName() {
		// Read from the name field inherited from NodeEditor, not from the node, so it reflects
		// unapplied edits.
		return name.getText();
	}

	/**
     * @return String the Login
	 */
	protected String getLogin() {
		// These getters read the widgets live, so they return unapplied edits; the test task uses
		// them to build its DBDef.
		return login.getText();
	}

	/**
     * @return String the password
	 */
	protected String getPassword() {
		// JPasswordField.getText returns the password as a plain String.
		return password.getText();
	}

	/**
     * @return String the protocol
	 */
	protected String getProtocol() {
		return (String) protocol.getSelectedItem();
	}

	/**
     * @return String the parameters
	 */
	protected String getParameters() {
		return parameters.getText();
	}

	/**
     * @return String the driver class name
	 */
	protected String getDriverClassName() {
		return driver.getText();
	}

	/**
	 * Enables the apply button when the verify check box changes.
     */
    protected final class changeCheckBoxListener implements ChangeListener {
        /**
         * Fires on every change of the check box model, not only when it is ticked or cleared; it
         * only enables apply, and the flag reaches the node when ButtonListener runs.
         */
        public void stateChanged(ChangeEvent changeEvent) {
            applyButton.setEnabled(true);
        }
    }
    
	/**
	 * Shows the metadata dialog.
	 */
	class MetaDataButtonListener implements ActionListener {
		/**
		 * The open metadata dialog, or null when none is open; the editor creates one listener, so
		 * at most one such dialog exists per editor.
		 */
		JDialog dialog;

		public void actionPerformed(ActionEvent e) {
			// A second click while the dialog is open brings it forward instead of opening
			// another.
			if (dialog != null) {
				dialog.toFront();
				return;
			}

			SQLAssistPanel sqlAssistPanel = new SQLAssistPanel(SQLDBDefEditor.this, SQLAssistPanel.VIEWER, node.getCubeDefUI().getCubeDef());

			DesignerUI designerUI = (DesignerUI) designer.getModel().getRoot();
			DesignerLauncher designerLauncher = designerUI.getDesignerLauncher();
			SQLAssistPanel.AssistTreeModel assistTreeModel = sqlAssistPanel.getAssistTreeModel();

			// If the assist model reports it is not ok, its own error handling reports this and no
			// dialog is made, so dialog stays null and the next click tries again.
			if (!assistTreeModel.isOk()) {
				assistTreeModel.processError(designerLauncher);
				return;
			}

			// The dialog is non-modal, so setVisible returns at once and the close handlers below
			// are attached while it is showing.
			dialog = new JDialog(designerLauncher, METADATA_LABEL);
			dialog.getContentPane().add(sqlAssistPanel);
			dialog.setLocation(210, 60);
			dialog.setSize(new Dimension(400, 200));
			dialog.setVisible(true);

			// Both the OK button and closing the window dispose the dialog and clear the field,
			// which lets the next click build a fresh one.
			sqlAssistPanel.getOkButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
					dialog = null;
				}
			});

			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					dialog.dispose();
					dialog = null;
				}
			});
		}
	}

	/**
	 * Tests the connection with the values entered in the editor.
	 */
	class TestButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The shared static container is started by the first test from any editor; later
			// clicks find it alive and skip this.
			if (!taskContainer.isAlive())
				taskContainer.start();
			// The task reads the current widget values, not the node, so the test runs against
			// unapplied edits.
			Task task = new Task(TEST_TIME_OUT, true) {
				public void run() {
				    String name = SQLDBDefEditor.this.getName();
				    String  protocol = getProtocol();
				    String parameters = getParameters();
				    String  login = getLogin();
				    String  password = getPassword();
				    String driverClassName = getDriverClassName();
					// Argument order is name, protocol, driver class, parameters, login, password,
					// which differs from the order the values were read in.
					DBDef dbDef = new DBDef(name, protocol, driverClassName, parameters, login, password);
					
					boolean error = false;
					try {
                        // The boolean returned by test is passed to finish at the end of run; an
                        // SQL or model exception instead reports false with the exception text as
                        // the message.
                        error = dbDef.test(node.getCubeDefUI().getCubeDef());
					} catch (SQLException sqlException) {
						finish(false, sqlException + "");
					} catch (dorvaza.olap.mdm.ModelException e) {
						finish(false, e + "");
					}
					finish(error);
				}
			};
			// The listener stores the finish event in the editor field that the checks below read;
			// a timeout arrives as a TaskTimeOutEvent.
			task.addTaskFinishListener(new TaskFinishListener() {
				public void finished(TaskFinishEvent event) {
					taskFinishEvent = event;
				}
			});
			taskContainer.addTask(task);
			task.start();
			try {
				// join waits on the calling event thread until the task ends, so the UI does not
				// respond during the test.
				task.join();
			} catch (InterruptedException interruptedException) {
				Log.trace("SQLDBDef,testButtonListener.actionPerformed:" + interruptedException.toString());
			}

			DesignerUI designerUI = (DesignerUI) designer.getModel().getRoot();
			DesignerLauncher designerLauncher = designerUI.getDesignerLauncher();

			// A timeout event shows the timeout message, an event not marked completed shows the
			// error message with the event's text appended, and anything else shows the success
			// message; one dialog is shown per test.
			if (taskFinishEvent instanceof TaskTimeOutEvent) {
				JOptionPane.showMessageDialog(designerLauncher, StringUtilities.getStringWithFormat(resources.getString("JOptionPane.timeOutMessage")),
						resources.getString("JOptionPane.informationTitle"), JOptionPane.ERROR_MESSAGE);
				return;
			} else if (!taskFinishEvent.getCompleted()) {
				JOptionPane.showMessageDialog(designerLauncher, StringUtilities
						.getStringWithFormat(resources.getString("JOptionPane.errorMessage") + " " + taskFinishEvent.getMessage()), resources
						.getString("JOptionPane.informationTitle"), JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				JOptionPane.showMessageDialog(designerUI.getDesignerLauncher(), StringUtilities.getStringWithFormat(resources.getString("JOptionPane.informationMessage")),
						resources.getString("JOptionPane.informationTitle"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Enables the apply button when the protocol changes.
	 */
	protected final class ComboListener implements ActionListener, Serializable {
		/**
		 * Fires when a protocol is picked from the list or, since the combo is editable, when a
		 * typed value is committed; it only enables apply.
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Stores the edited values in the node on apply.
	 */
	protected final class ButtonListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent actionEvent) {
			String actionCommand = actionEvent.getActionCommand();
			// The APPLY check makes any other action command do nothing.
			if (actionCommand.equals(APPLY)) {
				// All six values are written from the live widgets, changed or not; the apply
				// button's state is left as it is.
				node.setLogin(login.getText());
				node.setPassword(password.getText());
				node.setProtocol((String) protocol.getSelectedItem());
				node.setParameters(parameters.getText());
				node.setDriverClassName(driver.getText());
                node.setVerify(verifyCheckBox.isSelected());
			}
		}
	}
}
