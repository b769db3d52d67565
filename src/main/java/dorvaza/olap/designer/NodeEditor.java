/*
 * Abstract Swing panel that edits the name and description of one DesignerNode shown in the
 * designer JTree, with subclasses adding their own tabs. The constructor builds a tabbed pane
 * whose first tab holds the name field and the description area, and a key press in either field
 * enables the apply button. Pressing the button runs apply, which writes both texts back to the
 * node, flags the owning CubeDefUI as changed, fires a contents-changed event for the root-to-node
 * path and reopens branches that were expanded. Tree selection changes and apply both call
 * stopCellEditingInTable, a no-op hook for subclasses.
 */
package dorvaza.olap.designer;

import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Componente para la edicion de un nodo(Node) del jtree.
 */
public abstract class NodeEditor extends JPanel {
    protected JTabbedPane tabbedPane;

    /**
     * Panel con el nombre y la descripción.
     */
    protected JPanel descriptionPanel;

    protected Insets insets;

    /**
     * The <code>JTree</code> of the designer.
     */
    protected JTree designer;
    
    /**
     * Objeto razón de ser de este panel.     
     */
    protected DesignerNode node;
    
    /**
     * Nombre del objeto dado por un usuario.
     */
    protected JTextField name;

    /**
     * Descripción del nodo
     */
    protected JTextArea description;
    
    /**
     * boton para aceptar los cambios.
     */
    protected JButton applyButton;

    /**
     * Etiqueta de la descripción.
     */
    protected JLabel descriptionLabel;

    /**
     * Etiqueta del nombre.
     */
    protected JLabel nameLabel;

    protected JScrollPane pane;

    /**
     * Only setState changes it; showNumberFormatException sets ERROR, and while it stays ERROR
     * apply leaves the apply button enabled.
     */
    protected int state = OK;

    /**
     * Created on the first call to getKeyListener and reused after that; createCommonEditor
     * instead gives the name and description fields separate new instances.
     */
    protected KeyListener keyListener;

    /**
     * Loaded when the class initializes; the label constants below call getString on it, so a
     * missing key throws MissingResourceException and class initialization fails.
     */
    protected static ResourceBundle resources = ResourceBundle.getBundle("dorvaza.olap.designer.msg.designer");

    protected static final String DESCRIPTION_LABEL = resources.getString("description");

    /**
     * Etiqueta del nombre.
     */
    protected static final String NAME_LABEL = resources.getString("name");

    protected static final String APPLY = resources.getString("apply");

    protected static final String GENERAL_LABEL = resources.getString("general");

    protected static final boolean WITH_TABS = true;

    protected static final int DESCRIPTION_HEIGHT = 5;

    protected static final int DESCRIPTION_WIDTH = 40;
    
    protected static final int NAME_WIDTH = 32;

    protected static final int OK = 0;

    protected static final int ERROR = 1;

    protected static final int UNKNOWN = 2;

    /**
     * node must be assigned before createCommonEditor runs, because that method reads the node's
     * name and description and lays out the tabbed pane with insets.
     */
    public NodeEditor(JTree designer, DesignerNode node) {
	super(true);
	this.designer = designer;
	this.node = node;
	this.insets = new Insets(10, 10, 10, 10);
	// The listener is added to the shared tree, so every selection change ends pending table
	// editing in this editor.
	designer.addTreeSelectionListener(new TreeSelectionListener() {
	    public void valueChanged(TreeSelectionEvent e) {
		stopCellEditingInTable();
	    };
	});
	setLayout(new GridBagLayout());
	tabbedPane = new JTabbedPane();
	createCommonEditor();
    }

    /**
     * Se invocara cuando el editor sea cerrado.
     */
    public abstract void unInstall();

    /**
     * Se invocara cuando el editor sea seleccionado para su edicion.
     */
    public abstract void isolate();

    /**
     * Places the component in grid row 4 of the first tab, below the description scroll pane in
     * row 3, with both weights at 1.0 so it takes the spare space.
     */
    protected void insertComponentAtFirstTab(java.awt.Component component) {
	GridBagUtilities.addComponent(this.descriptionPanel, component, 0, 4, 1, 1,
	    GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 10, 0, 10), 1.0,
	    1.0);
    }

    protected void addTab(String name, Component component) {
	tabbedPane.addTab(name, component);
    }

    protected void setDescription(String description) {
	this.description.setText(description);
    }

    protected void apply() {
	node.setName(name.getText());
	node.setDescription(description.getText());
	CubeDefUI node = null;
	if (this.node instanceof CubeDefUI) {
	    node = (CubeDefUI) this.node;
	} else {
	    // A null result from the ancestor lookup means no change flag is set.
	    node = (CubeDefUI) DesignerUtilities.getAncestorOfClass(CubeDefUI.class, this.node);
	}
	if (node != null) {
	    node.setCubeDefChanged(true);
	}
	// Expanded paths below the parent of row 0's path are captured before the model event and
	// expanded again afterwards, so branches the event closes reopen; this needs at least one
	// visible row.
	Enumeration expandedPaths = designer.getExpandedDescendants(designer.getPathForRow(0)
	    .getParentPath());
	((DesignerModel) designer.getModel()).fireContentsChangedEvent(getEvent());
	while (expandedPaths.hasMoreElements()) {
	    designer.expandPath((TreePath) expandedPaths.nextElement());
	}
	if (state != ERROR) {
	    applyButton.setEnabled(false);
	}
    }

    protected JButton getApplyButton() {
	return applyButton;
    }

    /**
     * Crea la pestaña común con el nombre y la descripción del nodo.
     */
    public void createCommonEditor() {
	try {
	    descriptionPanel = new JPanel(new GridBagLayout());
	    nameLabel = new JLabel(NAME_LABEL);
	    GridBagUtilities.addComponent(descriptionPanel, nameLabel, 0, 0, 1, 1,
		GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(20, 10, 0, 10), 1.0,
		0.0);
	    name = new JTextField(node.getName(), NAME_WIDTH);
	    name.addKeyListener(new KeyListener());
	    GridBagUtilities.addComponent(descriptionPanel, name, 0, 1, 1, 1,
		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(0, 10, 20, 10),
		1.0, 0.0);
	    descriptionLabel = new JLabel(DESCRIPTION_LABEL);
	    GridBagUtilities.addComponent(descriptionPanel, descriptionLabel, 0, 2, 1, 1,
		GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 10, 0, 10), 1.0,
		0.0);
	    description = new JTextArea(node.getDescription(), DESCRIPTION_HEIGHT,
		DESCRIPTION_WIDTH);
	    description.addKeyListener(new KeyListener());
	    pane = new JScrollPane(description);
	    GridBagUtilities.addComponent(descriptionPanel, pane, 0, 3, 1, 1,
		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(0, 10, 0, 10),
		0.0, 1.0);
	    applyButton = new JButton(APPLY);
	    applyButton.setActionCommand(APPLY);
	    applyButton.setEnabled(false);
	    applyButton.addActionListener(new ButtonListener());
	    tabbedPane.addTab(DESCRIPTION_LABEL, descriptionPanel);
	    GridBagUtilities.addComponent(this, tabbedPane, 0, 0, 1, 1, GridBagConstraints.BOTH,
		GridBagConstraints.NORTHWEST, insets, 1.0, 1.0);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public JTabbedPane getTabbedPane() {
	return tabbedPane;
    }

    /**
     * Wraps the current border in a compound border with an outer empty border, so repeated calls
     * add up; for example, two calls with 5 give a 10-pixel margin.
     */
    protected void setMargins(JComponent panel, int top, int left, int bottom, int right) {
	panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(top,
	    left, bottom, right), panel.getBorder()));
    }

    /**
     * Builds the path from the root down to node: ancestors are collected upward and then copied
     * in reverse, so a node C under B under root A gives [C, B, A] and then [A, B, C].
     */
    protected TreeModelEvent getEvent() {
	Vector vector = new Vector();
	vector.addElement(node);
	DesignerNode no = this.node;
	while (no.getParent() != null) {
	    no = no.getParent();
	    vector.addElement(no);
	}
	Object nodes[] = new Object[vector.size()];
	for (int i = 0; i < vector.size(); i++) {
	    nodes[nodes.length - 1 - i] = vector.elementAt(i);
	}
	return new TreeModelEvent(this, nodes);
    }

    /**
     * Shows a modal dialog whose only button is the localized ok text, since the options array
     * replaces the yes/no buttons, and then puts the editor in ERROR.
     */
    protected void showNumberFormatException(NumberFormatException e) {
	Log.trace("FileEditor: apply =" + e);
	String message = StringUtilities
	    .getStringWithFormat(resources.getString("numberFormatException.message"));
	String title = StringUtilities.getStringWithFormat(resources
	    .getString("numberFormatException.title"));
	String[] options = {resources.getString("ok")};
	JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
	    JOptionPane.ERROR_MESSAGE, null, options, options[0]);
	setState(ERROR);
    }

    protected void setState(int state) {
	this.state = state;
    }

    protected int getState() {
	return state;
    }

    /**
     * Empty here; it is called on every tree selection change and after each apply.
     */
    public void stopCellEditingInTable() {
    }

    protected KeyListener getKeyListener() {
	if (keyListener == null) {
	    keyListener = new KeyListener();
	}
	return keyListener;
    }

    /**
     * Este oyente es para los botones
     */
    public class ButtonListener implements java.awt.event.ActionListener {
	public void actionPerformed(ActionEvent e) {
	    if (e.getActionCommand().equals(APPLY)) {
		apply();
		stopCellEditingInTable();
	    }
	}
    }

    /**
     * El editor se da cuenta cuando sea modificado
     * 
     */
    protected final class KeyListener extends KeyAdapter {
	protected KeyListener() {
	    super();
	}

	/**
	 * Habilita el boton de aplicar al pulsar una tecla.
	 */
	public void keyPressed(KeyEvent e) {
	    // Any key, including arrows and modifiers, enables the button; only apply disables it
	    // again, and only outside ERROR.
	    applyButton.setEnabled(true);
	}
    }
}
