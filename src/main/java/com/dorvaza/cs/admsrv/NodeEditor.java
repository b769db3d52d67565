/*
 * Base panel for editing a tree node's name and description. The two-argument constructor lays out
 * a name field, a scrolling description area and an apply button on a GridBag, leaving row 3 for a
 * panel a subclass adds through addPanelOfComponents. A key press in either text component enables
 * the apply button; pressing it copies both texts into the node, fires a contents-changed event on
 * the tree's AdmServerModel for the selected path, and disables the button again. The no-argument
 * constructor builds none of this, so the fields stay null until createCommonEditor runs with tree
 * and node set.
 */
package com.dorvaza.cs.admsrv;

/**
 * Base abstract class for node editors.
 */
public abstract class NodeEditor extends javax.swing.JPanel {

/* Attributes ***************************************************/

    /** Editor's tree component. **/
    javax.swing.JTree tree;
    /** Editor's node which this editor is editing. **/
    AdmServerNode node;
    /**
     * Null until createCommonEditor runs; setDescription and apply rely on them.
     */
    javax.swing.JTextField nameField;
    javax.swing.JTextArea descriptionArea;

    javax.swing.JButton applyButton;

    private static dorvaza.util.I18N resources = com.dorvaza.cs.admsrv.AddConfig.resources;

    /* Constants */

    protected static final String DESCRIPTION_LABEL = resources.getString ("description");
    protected static final String APPLY = resources.getString ("apply");
    /**
     * Sizes are in rows and columns of text, not pixels.
     */
    protected static final int DESCRIPTION_HEIGHT = 5;
    protected static final int DESCRIPTION_WIDTH = 50;
    protected static final int NAME_WIDTH = 32;

/* Methods ******************************************************/

    // Constructor

    /**
     * Class instantiator
     * @param tree JTree component.
     * @param node Data item to be edited.
     */
    public NodeEditor (javax.swing.JTree tree, AdmServerNode node) {
        super (true);
        this.tree = tree;
        this.node = node;
        setLayout (new java.awt.GridBagLayout ());
        // tree and node must be set first, because the field and area start with the node's
        // current name and description.
        createCommonEditor ();
    }

    public NodeEditor () {
        super (true);
    }
    // Methods

    /**
     * Set the description
     * @param description text to add in the description section.
     */
    protected void setDescription (String description) {
        descriptionArea.setText (description);
    }

    /**
     * Stores the name and description in the node and disables the apply button.
     */
    protected void apply () {
        // The node is updated before the event fires, so listeners see the new name and
        // description.
        node.setName (nameField.getText ());
        node.setDescription (descriptionArea.getText ());
        ((AdmServerModel) tree.getModel()).fireContentsChangedEvent (getEvent());

        applyButton.setEnabled(false);
    }

    protected javax.swing.JButton getApplyButton() {
        return applyButton;
    }

    protected void createCommonEditor ()
    {
        try {
            // Any exception here, such as a null node, is only printed, leaving the later fields
            // null.
            nameField = new javax.swing.JTextField (node.getName(), NAME_WIDTH);
            nameField.addKeyListener (new keyListener ());
            // Column 0 holds row 0 name, row 1 label, row 2 description, row 3 the subclass panel;
            // the apply button sits in column 1, row 4.
            add (nameField, new java.awt.GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets (0, 0, 0, 0), 0, 0));

            javax.swing.JLabel descriptionLabel = new javax.swing.JLabel (DESCRIPTION_LABEL);
            setMargins (descriptionLabel, 20, 0, 0, 0);
            add (descriptionLabel, new java.awt.GridBagConstraints (0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets (0, 0, 0, 0), 0, 0));

            descriptionArea = new javax.swing.JTextArea (node.getDescription(), DESCRIPTION_HEIGHT, DESCRIPTION_WIDTH);
            descriptionArea.addKeyListener (new keyListener ());
            javax.swing.JScrollPane sp = new javax.swing.JScrollPane ();
            sp.setViewportView (descriptionArea);
            // Only the description and the subclass panel have vertical weight, so they share any
            // extra height.
            add (sp, new java.awt.GridBagConstraints (0, 2, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets (5, 0, 0, 5), 0, 0));
            applyButton = new javax.swing.JButton (APPLY);
            applyButton.setActionCommand (APPLY);
            // Starts disabled; keyListener enables it on the first key press and apply disables it
            // again.
            applyButton.setEnabled (false);
            applyButton.addActionListener (new ButtonListener());
            add (applyButton, new java.awt.GridBagConstraints (1, 4, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets (5, 0, 0, 5), 0, 0));
        
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Unlike the full constraints used above, this leaves weights, insets and padding at their
     * GridBagConstraints defaults.
     */
    protected void addComponent (javax.swing.JPanel panel, java.awt.Component comp, int x, int y, int width, int height, int fill, int anchor) throws java.awt.AWTException
    {
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints ();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.gridheight = height;
        gridBagConstraints.fill = fill;
        gridBagConstraints.anchor = anchor;
        panel.add (comp, gridBagConstraints);
    }

    protected void addPanelOfComponents (javax.swing.JPanel panel) 
    {
        try {
            // Fills row 3, between the description area and the apply button row.
            add (panel, new java.awt.GridBagConstraints (0, 3, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets (5, 5, 5, 5), 0, 0));
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    protected void setMargins(javax.swing.JComponent comp, int left, int rigth, int up , int down)
    {
        // The empty border goes outside the component's current border, which is kept as the inner
        // part of the compound border.
        comp.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(left, rigth, up, down), comp.getBorder ()));
    }

    /**
     * Returns a javax.swing.event.TreeModelEvent with the 
     * path associated of an especific node.
     */
    protected javax.swing.event.TreeModelEvent getEvent() {
        // Uses the tree's current selection, not this editor's node, so a path must be selected
        // when apply runs; with no selection getSelectionPath returns null and this throws.
        Object[] nodes = tree.getSelectionPath().getPath ();
        javax.swing.event.TreeModelEvent event = new javax.swing.event.TreeModelEvent (this, nodes);
        return event;
    }

/* Inner Classes ************************************************/

    /**
     * Enables the apply button when a key is pressed.
     */
    protected final class keyListener extends java.awt.event.KeyAdapter {
        
        public void keyPressed (java.awt.event.KeyEvent e) {
            // Any key press, even one that changes no text such as an arrow key, enables apply.
            applyButton.setEnabled(true);
        }
    }
    
    protected final class ButtonListener implements java.awt.event.ActionListener {
        
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getActionCommand().equals(APPLY))
                apply();
        }
    } 
}
