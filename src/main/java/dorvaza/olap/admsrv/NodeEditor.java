package dorvaza.olap.admsrv;

import dorvaza.util.I18N;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;

/**
 *  Generic editor for nodes in the designer tree.
 */
abstract public class NodeEditor extends JPanel {
    /**
     *  The tree that contains the nodes.
     */
    JTree tree;
    /**
     *  The node that is being edited.
     */
    AdmServerNode node;
    /**
     *  The name field.
     */
    JTextField nameField;
    /**
     *  The description field.
     */
    JTextArea descriptionArea;
    /**
     *  The apply button.
     */
    JButton applyButton;
    private static I18N resources = AddConfig.resources;
    /**
     *  The i18n description label.
     */
    protected final static String DESCRIPTION_LABEL = resources.getString("description");
    /**
     *  The i18n apply button label.
     */
    protected final static String APPLY = resources.getString("apply");
    /**
     *  Initial height for the description field.
     */
    protected final static int DESCRIPTION_HEIGHT = 5;
    /**
     *  Initial width for the description field.
     */
    protected final static int DESCRIPTION_WIDTH = 50;
    /**
     *  Initial width for the name field.
     */
    protected final static int NAME_WIDTH = 32;


    /**
     *  Creates a new NodeEditor object.
     *
     * @param  tree  The designer tree.
     * @param  node  The node that is being edited.
     */
    public NodeEditor(JTree tree, AdmServerNode node) {
        super(true);
        this.tree = tree;
        this.node = node;
        this.setLayout(new GridBagLayout());
        createCommonEditor();
    }

    /**
     *  Creates a new NodeEditor object. This one is not really constructed, it's up to the subclasses
     *  to do it.
     */
    public NodeEditor() {
        super(true);
    }


    /**
     *  Sets the description in the description field.
     *
     * @param  d  The description
     */
    protected void setDescription(String d) {
        descriptionArea.setText(d);
    }

    /**
     *  Action performed when the user clicks in the apply button.
     */
    protected void apply() {
        // The node is updated first, then the tree is notified, then the button is disabled until
        // the next key press.
        node.setName(nameField.getText());
        node.setDescription(descriptionArea.getText());
        ((AdmServerModel) tree.getModel()).fireContentsChangedEvent(getEvent());
        applyButton.setEnabled(false);
    }

    /**
     *  Gets the apply button.
     *
     * @return    The applyButton value
     */
    protected JButton getApplyButton() {
        return applyButton;
    }

    /**
     *  Creates a panel that contains name field, description field and apply button.
     */
    protected void createCommonEditor() {
        // Any failure here is only printed, so a null node leaves the editor partly built with
        // later fields null.
        try {
            nameField = new JTextField(node.getName(), NAME_WIDTH);
            nameField.addKeyListener(new keyListener());
            this.add(nameField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            JLabel descTitle = new JLabel(DESCRIPTION_LABEL);
            setMargins(descTitle, 20, 0, 0, 0);
            this.add(descTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
            descriptionArea = new JTextArea(node.getDescription(), DESCRIPTION_HEIGHT, DESCRIPTION_WIDTH);
            descriptionArea.addKeyListener(new keyListener());
            JScrollPane descriptionPane = new JScrollPane();
            descriptionPane.setViewportView(descriptionArea);
            this.add(descriptionPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(5, 0, 0, 5), 0, 0));
            applyButton = new JButton(APPLY);
            applyButton.setActionCommand(APPLY);
            applyButton.setEnabled(false);
            applyButton.addActionListener(new ButtonListener());
            // The button sits in column 1, row 4, below the row 3 slot that addPanelOfComponents
            // fills.
            this.add(applyButton, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(5, 0, 0, 5), 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  Adds a component to given panel, at given position.
     *
     * @param  panel              The panel to receive the component.
     * @param  component          The component that will be added.
     * @param  x                  Grid x position.
     * @param  y                  Grid y position.
     * @param  width              Grid width.
     * @param  height             Grid height.
     * @param  fill               Fill style.
     * @param  anchor             Anchor style.
     * @exception  AWTException  Declared, not thrown by this implementation.
     */
    protected void addComponent(JPanel panel, Component component, int x, int y, int width, int height, int fill, int anchor) throws AWTException {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        constraints.fill = fill;
        constraints.anchor = anchor;
        panel.add(component, constraints);
    }

    /**
     *  Adds a component of the panel indicated by the parameter to the editor.
     *  It's used to complete the editor apart from the part that is common to all node types.
     *
     * @param  panel              The JPanel with components, passed by a subclass.
     */
    protected void addPanelOfComponents(JPanel panel){
        try {
            this.add(panel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(5, 5, 5, 5), 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  Sets margins to a component of the editor panel.
     *
     * @param  component  The component which margin sizes will be changed.
     * @param  top        Top margin size.
     * @param  left       Left margin size.
     * @param  bottom     Bottom margin size.
     * @param  right      Right margin size.
     */
    protected void setMargins(JComponent component, int top, int left, int bottom, int right) {
        // The empty border wraps the existing border, so the component's own border is kept inside
        // the added margin.
        component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(top, left, bottom, right), component.getBorder()));
    }

    /**
     *  Build the TreeModelEvent needed to notify (of changes) the editor tree.
     *
     * @return    The TreeModelEvent with needed information.
     */
    protected TreeModelEvent getEvent() {
        // The event uses the current selection path, so a selection is required; with none,
        // getSelectionPath returns null and this throws.
        Object[] path = tree.getSelectionPath().getPath();
        return new TreeModelEvent(this, path);
    }

    /**
     *  Listener for apply changes button of editor.
     */
    protected final class ButtonListener implements ActionListener {
        /**
         *  Notifies that the button was clicked.
         *  Calls the <code>apply()</code> method.
         *
         * @param  e  The event.
         */
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(APPLY)) {
                apply();
            }
        }
    }

    /**
     *  Listener for changes in editor components.
     *  When the user change some node component (like name or description)
     *  the editor enable the apply button.
     */
    protected final class keyListener extends KeyAdapter {
        /**
         * Any key press, even one that changes no text, enables Apply; changes made without the
         * keyboard do not enable it.
         */
        public void keyPressed(KeyEvent e) {
            applyButton.setEnabled(true);
        }
    }

}
