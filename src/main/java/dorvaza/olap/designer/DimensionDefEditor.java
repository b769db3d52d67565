package dorvaza.olap.designer;

import dorvaza.olap.mdm.DimensionDef;
import dorvaza.util.I18N;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.ISJComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a single <code>DimensionDefUI</code> editor.
 */
public class DimensionDefEditor extends NodeEditor implements DatesChangeListener, DimensionsChangeListener {

    /**
     * A reference to the <code>DesignerUI</code> object.
     */
    protected DesignerUI designerUI;

    /**
     * A reference to the <code>DimensionNormalDefEditor</code> object.
     */
    protected DimensionNormalDefEditor dimensionNormalDefEditor;

    /**
     * A reference to the <code>DimensionEdgeDefEditor</code> object.
     */
    protected DimensionEdgeDefEditor dimensionEdgeDefEditor;

    /**
     * A reference to the <code>DimensionRangeDefEditor</code> object.
     */
    protected DimensionRangeDefEditor dimensionRangeDefEditor;

    /**
     * A reference to the <code>DimensionFormatDefEditor</code> object.
     */
    protected DimensionFormatDefEditor dimensionFormatDefEditor;

    /**
     * This is the root <code>JPanel</code> object to which all other components
     * of the editor are attached.
     */
    protected JPanel rootPanel;

    /**
     * The panel containing one of the <code>Normal, Edge, Range,</code> or
     * <code>Format</code> editors.
     */
    protected JPanel editorsPanel;

    /**
     * The field for the blank string.
     */
    protected JTextField blankString;

    // The selected storage type
    protected JComboBox storageCombo;

    /**
     * The radio button for the <code>DimensionNormalDefEditor</code>.
     */
    protected JRadioButton normalRadioButton;

    /**
     * The radio button for the <code>DimensionEdgeDefEditor</code>.
     */
    protected JRadioButton edgeRadioButton;

    /**
     * The radio button for the <code>DimensionRangeDefEditor</code>.
     */
    protected JRadioButton rangeRadioButton;

    /**
     * The radio button for the <code>DimensionFormatDefEditor</code>.
     */
    protected JRadioButton formatRadioButton;

    /**
     * The button group associated with radio buttons.
     */
    protected ButtonGroup buttonGroup;

    /**
     * The state of the button group.
     */
    protected int buttonGroupState = 0;

    /**
     * Offers NONE followed by the names of the cube's dimensions, so combo index i maps to related
     * dimension i-1.
     */
    protected JComboBox dimensionsCombo;

    /**
     * Checked means the dimension is hidden from users; it holds the inverse of the node's visible
     * flag until Apply writes it back.
     */
    protected JCheckBox chbNotVisible;

    /**
     * Shared model for the related-dimension combo, refilled by updateDimensionsCombo whenever the
     * cube's dimensions or dates change.
     */
    protected DimensionsModel dimensionsModel;

    /**
     * The I18N object for internationalization.
     */
    protected final static I18N resources = DesignerLauncher.resources;

    /**
     * The label for the blank string field component.
     */
    protected final static String BLANK_STRING_FIELD = resources.getString("blankString");

    /**
     * The width of the blank string field component.
     */
    protected final static int BLANK_STRING_WIDTH = 20;

    /**
     * The label for the normal radio button.
     */
    protected final static String NORMAL_RADIOBUTTON_LABEL = resources.getString("normalRadioButtonLabel");

    /**
     * The label for the edge radio button.
     */
    protected final static String EDGE_RADIOBUTTON_LABEL = resources.getString("edgeRadioButtonLabel");

    /**
     * The label for the range radio button.
     */
    protected final static String RANGE_RADIOBUTTON_LABEL = resources.getString("rangeRadioButtonLabel");

    /**
     * The label for the format radio button.
     */
    protected final static String FORMAT_RADIOBUTTON_LABEL = resources.getString("formatRadioButtonLabel");

    /**
     * Label shown above the related-dimension combo.
     */
    protected final static String RELATED_DIMENSION = resources.getString("relatedDimension");

    /**
     * First entry of the related-dimension combo, standing for no related dimension (stored as
     * -1).
     */
    protected final static String NONE = resources.getString("none");

    protected final static String NEW = resources.getString("newField");

    protected final static String DELETE = resources.getString("deleteField");

    /**
     * The default constructor.
     *
     * @param newDesignerUI   A reference to the <code>DesignerUI</code> object.
     * @param newDesigner     The <code>JTree</code> object representing the schema.
     * @param newDimensionDef A reference to the node being edited, which is the
     *                        <code>DimensionDefUI</code> object.
     */
    public DimensionDefEditor(DesignerUI newDesignerUI, JTree newDesigner, DimensionDefUI newDimensionDef) {
        super(newDesigner, newDimensionDef);

        designerUI = newDesignerUI;

        JPanel panel = getPanelOfComponents();
        // The general panel is built before install(), so updateDimensionsCombo already runs once
        // here while listeners are not yet registered.
        this.addTab(GENERAL_LABEL, panel);

        if (newDimensionDef.isCreatedFromLoad()) {
            // Nodes loaded from a saved schema open on the general tab rather than the description
            // tab.
            getTabbedPane().setSelectedComponent(panel);
        }

        GUIUtilities.setPopupMenu(this);
        // Registers with the cube; unInstall must be called later or the cube keeps this editor
        // reachable.
        install();
    } // End constructor

    // Интерфейс DatesChangeListener
    public void datesChange(NodeChangeEvent e) {
        // Dimension type changes leave the combo untouched; any other type rebuilds its dimension list.
        if (e.getType() == NodeChangeEvent.DIMENSION_CHANGE_TYPE) {
            return;
        }
        updateDimensionsCombo();
    }

    // Интерфейс DimensionsChangeListener
    public void dimensionsChange(NodeChangeEvent e) {
        // Same filter as datesChange: dimension type changes are ignored.
        if (e.getType() == NodeChangeEvent.DIMENSION_CHANGE_TYPE) {
            return;
        }
        updateDimensionsCombo();
    }

    public void install() {
        // Both registrations go to the cube owning this node, so the node must already sit under a
        // cube when this runs.
        DesignerUtilities.getCubeDefUI(node).addDimensionsChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).addDateChangeListener(this);
    }

    public void unInstall() {
        // Sub-editors are released first, then this editor's own cube listeners, in the reverse
        // order of install().
        unInstallListeners();
        DesignerUtilities.getCubeDefUI(node).removeDateChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).removeDimensionsChangeListener(this);
    }

    public void stopCellEditingInTable() {
        // Only the table-based editors are asked to stop editing; each is null until its radio
        // button has been selected once.
        if (dimensionEdgeDefEditor != null) {
            dimensionEdgeDefEditor.stopCellEditingInTable();
        }

        if (dimensionRangeDefEditor != null) {
            dimensionRangeDefEditor.stopCellEditingInTable();
        }

        if (dimensionFormatDefEditor != null) {
            dimensionFormatDefEditor.stopCellEditingInTable();
        }

    }

    /**
     * Unistall the listeners.
     */
    public void unInstallListeners() {

        // Clean never created components
        if (dimensionNormalDefEditor != null) dimensionNormalDefEditor.unInstall();
        // Sub-editors are created lazily, so any of them may still be null here.
        if (dimensionEdgeDefEditor != null) dimensionEdgeDefEditor.unInstall();
        if (dimensionRangeDefEditor != null) dimensionRangeDefEditor.unInstall();
        if (dimensionFormatDefEditor != null) dimensionFormatDefEditor.unInstall();

    }

    /**
     * Creates the common editor for the Name and Description.
     */
    public void createCommonEditor() {
        // Overrides the common layout to add the not-visible checkbox below the description.
        descriptionPanel = new JPanel(new GridBagLayout());
        // Name
        nameLabel = new JLabel(NAME_LABEL);
        descriptionPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 1, 0));
        name = new JTextField(node.getName(), 32);
        name.addKeyListener(new KeyListener());
        GridBagUtilities.addComponent(descriptionPanel, name, 0, 1, 1, 1
                , GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, new Insets(0, 10, 20, 10), 1.0, 0.0);
        // Description
        descriptionLabel = new JLabel(DESCRIPTION_LABEL);
        GridBagUtilities.addComponent(descriptionPanel, descriptionLabel, 0, 2, 1, 1, GridBagConstraints.NONE
                , GridBagConstraints.NORTHWEST, new Insets(0, 10, 0, 10), 1.0, 0.0);
        description = new JTextArea(node.getDescription(), 5, 40);
        description.addKeyListener(new KeyListener());
        pane = new JScrollPane(description);
        descriptionPanel.add(pane, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

        chbNotVisible = new JCheckBox(resources.getString("DimensionDefEditor.notVisibleForUser"),
                !((DimensionDefUI) node).isVisible());

        // The checkbox takes the spare vertical weight (1.0), keeping the fields above it at the
        // top.
        descriptionPanel.add(chbNotVisible, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 8, 10, 10), 0, 0));

        chbNotVisible.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Toggling visibility only enables Apply; the node changes only when Apply is
                // pressed.
                applyButton.setEnabled(true);
            }
        });
        // Apply button
        applyButton = new JButton(APPLY);
        applyButton.setActionCommand(APPLY);
        // Starts disabled; any edit, combo change or table edit turns it on.
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ApplyButtonListener());
        tabbedPane.addTab(DESCRIPTION_LABEL, descriptionPanel);
        GridBagUtilities.addComponent(this, tabbedPane, 0, 0, 1, 1, GridBagConstraints.BOTH
                , GridBagConstraints.NORTHWEST, insets, 1.0, 1.0);
    }


    //---------------------------------------------------------------------
    // Getters & Setters
    //---------------------------------------------------------------------

    /**
     * Returns the <code>DesignerUI</code> object.
     *
     * @return The <code>DesignerUI</code> object.
     */
    protected DesignerUI getDesignerUI() {
        return designerUI;
    } // End getDesignerUI

    /**
     * Sets the <code>DesignerUI</code> object.
     *
     * @param newDesignerUI The <code>DesignerUI</code> object.
     */
    protected void setDesignerUI(DesignerUI newDesignerUI) {
        designerUI = newDesignerUI;
    } // End setDesignerUI

    //---------------------------------------------------------------------
    // End Getters & Setters
    //---------------------------------------------------------------------


    /**
     * Returns the root panel containing all the UI components.
     *
     * @return The root panel containing all the UI components.
     */
    protected JPanel getPanelOfComponents() {
        // The same layout instance is shared by rootPanel and panelOfComponents; GridBagLayout
        // keeps constraints per component, so both panels use it.
        GridBagLayout gridBagLayout = new GridBagLayout();
        rootPanel = new JPanel(gridBagLayout);
        JPanel panelOfComponents = new JPanel(gridBagLayout);
        try {
            JLabel blankStringLabel = new JLabel(BLANK_STRING_FIELD);
            DimensionDefUI dimension = (DimensionDefUI) node;
            // Blank string edits are held in the field and written to the node only by
            // ApplyButtonListener.
            blankString = new JTextField(dimension.getDimensionDef().getBlankString(), BLANK_STRING_WIDTH);
            blankString.addKeyListener(new KeyListener());
            Dimension dim = new Dimension(140, 22);
            blankString.setPreferredSize(dim);
            blankString.setMaximumSize(dim);
            blankString.setMinimumSize(dim);

            storageCombo = new JComboBox();
            storageCombo.addItem(new String("Byte (8 bits)"));
            storageCombo.addItem(new String("Short (16 bits)"));
            storageCombo.addItem(new String("Integer (32 bits)"));
            // Storage codes map to combo rows as 7 -> Byte (0), 6 -> Short (1), 1 -> Integer (2);
            // any other code shows Short. StorageComboListener holds the reverse mapping, so both
            // must change together.
            switch (dimension.getStorageType()) {
                case 1:
                    storageCombo.setSelectedIndex(2);
                    break;
                case 6:
                    storageCombo.setSelectedIndex(1);
                    break;
                case 7:
                    storageCombo.setSelectedIndex(0);
                    break;
                default:
                    storageCombo.setSelectedIndex(1);
            }
            // The listener is attached after the initial selection, so setting it does not write
            // the storage type back or enable Apply.
            storageCombo.addActionListener(new StorageComboListener());
            JLabel dimensionsComboLabel = new JLabel(RELATED_DIMENSION);
            Vector dimensions = new Vector();
            dimensions.addElement(NONE);
            dimensionsModel = new DimensionsModel(dimensions);
            dimensionsCombo = new ISJComboBox(dimensionsModel);
            // Fills the combo before selection so that the stored index is in range.
            updateDimensionsCombo();
            // Устанавливаем номер выбранного назначения, учитываем значение "NONE"
            dimensionsCombo.setSelectedIndex(dimension.getRelatedDimension() + 1);
            // Added after the initial selection so loading does not mark the editor dirty.
            dimensionsCombo.addActionListener(new DimensionsComboListener());
            // Gridwidth 0 (REMAINDER) lets the radio row span every column.
            panelOfComponents.add(createRadioButtonsPanel(), new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            panelOfComponents.add(blankStringLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            panelOfComponents.add(blankString, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            panelOfComponents.add(dimensionsComboLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            panelOfComponents.add(dimensionsCombo, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            panelOfComponents.add(new JLabel(resources.getString("DimensionDefEditor.StoreDimensionAs")), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            panelOfComponents.add(storageCombo, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            GridBagUtilities.addComponent(rootPanel, panelOfComponents, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL
                    , GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0), 1.0, 0.0);
            // Layout the "editors" panel
            setEditorsPanel();
        } catch (Exception e) {
            // Errors are only printed; the partly built rootPanel is still returned.
            e.printStackTrace();
        } // End try/catch

        return rootPanel;
    } // End getPanelOfComponents

    /**
     * Creates the panel containing the radio buttons that represent the dimension
     * type.
     *
     * @return the panel of radio buttons.
     */
    protected JPanel createRadioButtonsPanel() {
        buttonGroup = new ButtonGroup();
        JPanel radioButtonsPanel = new JPanel(new GridBagLayout());
        DimensionDefUI dimension = (DimensionDefUI) node;
        normalRadioButton = new JRadioButton(NORMAL_RADIOBUTTON_LABEL);
        // Each radio button stands for one dimension type; setDimensionType writes
        // the same types back.
        if (DimensionDefUI.NORMAL_TYPE == dimension.getDimensionType()) {
            normalRadioButton.setSelected(true);
        } // End if
        GridBagUtilities.addComponent(radioButtonsPanel, normalRadioButton, 0, 0, 1, 1, GridBagConstraints.NONE
                , GridBagConstraints.WEST, new Insets(0, 0, 0, 0), 1.0, 0.0);
        edgeRadioButton = new JRadioButton(EDGE_RADIOBUTTON_LABEL);
        if (DimensionDefUI.EDGE_TYPE == dimension.getDimensionType()) {
            edgeRadioButton.setSelected(true);
        } // End if
        GridBagUtilities.addComponent(radioButtonsPanel, edgeRadioButton, 1, 0, 1, 1, GridBagConstraints.NONE
                , GridBagConstraints.WEST, new Insets(0, 0, 0, 0), 1.0, 0.0);
        rangeRadioButton = new JRadioButton(RANGE_RADIOBUTTON_LABEL);
        if (DimensionDefUI.RANGE_TYPE == dimension.getDimensionType()) {
            rangeRadioButton.setSelected(true);
        } // End if
        GridBagUtilities.addComponent(radioButtonsPanel, rangeRadioButton, 2, 0, 1, 1, GridBagConstraints.NONE
                , GridBagConstraints.WEST, new Insets(0, 0, 0, 0), 1.0, 0.0);
        formatRadioButton = new JRadioButton(FORMAT_RADIOBUTTON_LABEL);
        if (DimensionDefUI.FORMAT_TYPE == dimension.getDimensionType()) {
            formatRadioButton.setSelected(true);
        } // End if
        GridBagUtilities.addComponent(radioButtonsPanel, formatRadioButton, 3, 0, 1, 1, GridBagConstraints.NONE
                , GridBagConstraints.WEST, new Insets(0, 0, 0, 0), 1.0, 0.0);
        buttonGroup.add(normalRadioButton);
        buttonGroup.add(edgeRadioButton);
        buttonGroup.add(rangeRadioButton);
        buttonGroup.add(formatRadioButton);
        RadioButtonsListener radioButtonsListener = new RadioButtonsListener();
        // Records the initial buttonGroupState before listeners are attached, so the first real
        // change is detected against it.
        radioButtonsListener.setState();
        // ChangeListener fires for arm, press and rollover too; RadioButtonsListener reacts only
        // when the selected button differs.
        normalRadioButton.addChangeListener(radioButtonsListener);
        edgeRadioButton.addChangeListener(radioButtonsListener);
        rangeRadioButton.addChangeListener(radioButtonsListener);
        formatRadioButton.addChangeListener(radioButtonsListener);
        return radioButtonsPanel;
    } // End createRadioButtonsPanel

    /**
     * Creates and sets the editors panel based on the selection of the radio
     * buttons.
     */
    protected void setEditorsPanel() {
        if (editorsPanel != null) {
            // Removes the previous sub-editor so only one occupies grid row 3.
            rootPanel.remove(editorsPanel);
        } // End if
        if (normalRadioButton.isSelected()) {
            editorsPanel = getNormalEditorPanel();
        } else if (edgeRadioButton.isSelected()) {
            editorsPanel = getEdgeEditorPanel();
        } else if (rangeRadioButton.isSelected()) {
            editorsPanel = getRangeEditorPanel();
        } else if (formatRadioButton.isSelected()) {
            editorsPanel = getFormatEditorPanel();
        } // End if/else if
        // If no button is selected editorsPanel stays null or keeps its old value.
        GridBagUtilities.addComponent(rootPanel, editorsPanel, 0, 3, 1, 1, GridBagConstraints.BOTH
                , GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0), 1.0, 1.0);
        rootPanel.revalidate();
    } // End setEditorsPanel

    /**
     * Creates or gets the normal dimension editor from the component cache.
     *
     * @return The normal dimension editor.
     */
    protected JPanel getNormalEditorPanel() {
        // Each sub-editor is built on first use and reused afterwards, so switching type back
        // keeps its unapplied edits.
        if (dimensionNormalDefEditor == null) {
            dimensionNormalDefEditor = new DimensionNormalDefEditor(designerUI, designer, (DimensionDefUI) node, this);
            // Add it to the component cache
            ComponentCache.getInstance().add(dimensionNormalDefEditor);
        } // End if
        return dimensionNormalDefEditor;
    } // End getNormalEditorPanel

    /**
     * Creates or gets the edge dimension editor from the component cache.
     *
     * @return The edge dimension editor.
     */
    protected JPanel getEdgeEditorPanel() {
        if (dimensionEdgeDefEditor == null) {
            dimensionEdgeDefEditor = new DimensionEdgeDefEditor(designerUI, designer, (DimensionDefUI) node, this);
            // Add it to the component cache
            ComponentCache.getInstance().add(dimensionEdgeDefEditor);
        } // End if
        return dimensionEdgeDefEditor;
    } // End getEdgeEditorPanel

    /**
     * Creates or gets the range dimension editor from the component cache.
     *
     * @return The range dimension editor.
     */
    protected JPanel getRangeEditorPanel() {
        if (dimensionRangeDefEditor == null) {
            dimensionRangeDefEditor = new DimensionRangeDefEditor(designerUI, designer, (DimensionDefUI) node, this);
            // Add it to the component cache
            ComponentCache.getInstance().add(dimensionRangeDefEditor);
        } // End if
        return dimensionRangeDefEditor;
    } // End getRangeEditorPanel

    /**
     * Creates or gets the format dimension editor from the component cache.
     *
     * @return The format dimension editor.
     */
    protected JPanel getFormatEditorPanel() {
        if (dimensionFormatDefEditor == null) {
            dimensionFormatDefEditor = new DimensionFormatDefEditor(designerUI, designer, (DimensionDefUI) node, this);
            // Add it to the component cache
            ComponentCache.getInstance().add(dimensionFormatDefEditor);
        } // End if
        return dimensionFormatDefEditor;
    } // End getFormatEditorPanel

    /**
     * Enables or disables the radio buttons.
     *
     * @param enabled true to enable the radio buttons.
     */
    protected void setRadioButtonsEnabled(boolean enabled) {
        normalRadioButton.setEnabled(enabled);
        edgeRadioButton.setEnabled(enabled);
        rangeRadioButton.setEnabled(enabled);
        formatRadioButton.setEnabled(enabled);
    } // End setRadioButtonsEnabled

    /**
     * Returns true if the radio buttons are enabled.
     *
     * @return true if the radio buttons are enabled.
     */
    protected boolean isRadioButtonsEnabled() {
        // True only when all four buttons are enabled.
        return normalRadioButton.isEnabled() && edgeRadioButton.isEnabled()
                && rangeRadioButton.isEnabled() && formatRadioButton.isEnabled();
    } // End isRadioButtonsEnabled

    /**
     * Sets the dimension type based on the radio button selection.
     */
    protected void setDimensionType() {
        if (normalRadioButton.isSelected()) {
            ((DimensionDefUI) node).setDimensionType(DimensionDefUI.NORMAL_TYPE);
        } else if (edgeRadioButton.isSelected()) {
            ((DimensionDefUI) node).setDimensionType(DimensionDefUI.EDGE_TYPE);
        } else if (rangeRadioButton.isSelected()) {
            ((DimensionDefUI) node).setDimensionType(DimensionDefUI.RANGE_TYPE);
        } else if (formatRadioButton.isSelected()) {
            ((DimensionDefUI) node).setDimensionType(DimensionDefUI.FORMAT_TYPE);
        } // End if/else if
        // Clears the inherited state field after the type is written.
        state = OK;
    } // End setDimensionType

    /**
     * Rebuilds the list as NONE plus the cube's dimension names in enumeration order;
     * DimensionsComboListener relies on that offset of one.
     */
    protected void updateDimensionsCombo() {
        Vector dimensions = new Vector();
        dimensions.addElement(NONE);
        DimensionDefUI dim = null;
        CubeDefUI cu = DesignerUtilities.getCubeDefUI(node);
        for (Enumeration en = designerUI.getDimensionNames(cu); en.hasMoreElements();) {
            dimensions.addElement((((DimensionDef) en.nextElement()).getName()));
        }
        dimensionsModel.setElements(dimensions);
    }

    /**
     * Breaks references to all objects contained in this class.
     */
    public void isolate() {
        // Releases the cube listeners before the node reference is cleared, since unInstall
        // reaches the cube through node.
        unInstall();
        // Clean the never instantiated components
        if (dimensionNormalDefEditor != null) {
            dimensionNormalDefEditor.isolate();
            dimensionNormalDefEditor = null;
        } // End if
        if (dimensionEdgeDefEditor != null) {
            dimensionEdgeDefEditor.isolate();
            dimensionEdgeDefEditor = null;
        } // End if
        if (dimensionRangeDefEditor != null) {
            dimensionRangeDefEditor.isolate();
            dimensionRangeDefEditor = null;
        } // End if
        if (dimensionFormatDefEditor != null) {
            dimensionFormatDefEditor.isolate();
            dimensionFormatDefEditor = null;
        } // End if
        designerUI = null;
        rootPanel = null;
        editorsPanel = null;
        node = null;
        blankString = null;
        normalRadioButton = null;
        edgeRadioButton = null;
        rangeRadioButton = null;
        formatRadioButton = null;
        buttonGroup = null;
    } // End isolate


    //---------------------------------------------------------------------
    // Private listener classes
    //---------------------------------------------------------------------

    /**
     * This is the listener when the storage combo selection changes.
     */
    protected final class StorageComboListener implements ActionListener {

        /**
         * Default constructor.
         */
        protected StorageComboListener() {
            super();
        } // End constructor

        /**
         * Event handler for when the storage combo selection changes.
         *
         * @param e The event communicated from the listener.
         */
        public void actionPerformed(ActionEvent e) {
            // The storage type is written to the node immediately, unlike the blank string; Apply
            // is only enabled here.
            applyButton.setEnabled(true);
            switch (storageCombo.getSelectedIndex()) {
                case 0:
                    ((DimensionDefUI) node).setStorageType(7);
                    break;
                case 1:
                    ((DimensionDefUI) node).setStorageType(6);
                    break;
                case 2:
                    ((DimensionDefUI) node).setStorageType(1);
                    break;
            }
        } // End actionPerformed
    } // End StorageComboListener Class

    /**
     * This is a common listener for combo box messages.
     */
    protected final class ComboListener implements ActionListener {

        /**
         * Default constructor.
         */
        protected ComboListener() {
            super();
        } // End constructor

        /**
         * Enables the apply button when the combo selection changes.
         *
         * @param e The event communicated from the listener.
         */
        public void actionPerformed(ActionEvent e) {
            applyButton.setEnabled(true);
        } // End actionPerformed

    } // End ComboListener Class

    /**
     * This inner listener is added to all tables and enables the <b>Apply</b>
     * button when the cell state changes.
     */
    protected class TablesCellEditorListener implements CellEditorListener {
        /**
         * Null when the listener serves a table other than the range editor's.
         */
        DimensionRangeDefEditor rangeEditor;

        public TablesCellEditorListener() {

        }

        public TablesCellEditorListener(DimensionRangeDefEditor editor) {
            rangeEditor = editor;
        }

        public void editingCanceled(ChangeEvent e) {
            // Cancelling an edit re-enables Delete but, unlike editingStopped, leaves Apply
            // unchanged.
            if (rangeEditor != null)
                rangeEditor.deleteButton.setEnabled(true);
        }

        public void editingStopped(ChangeEvent e) {
            if (rangeEditor != null)
                rangeEditor.deleteButton.setEnabled(true);
            applyButton.setEnabled(true);
        }
    }

    /**
     * This is the listener when a radio button is selected or unselected.
     */
    protected final class RadioButtonsListener implements ChangeListener {

        /**
         * This will be true when the user changes a selection.
         */
        protected boolean stateChanged;

        /**
         * Default constructor.
         */
        protected RadioButtonsListener() {
            super();
        } // End constructor

        /**
         * Event handler for when a radio button has changed state.
         *
         * @param e The event communicated from the listener.
         */
        public void stateChanged(ChangeEvent e) {
            // Runs for every button state change; only a different selection passes
            // isStateChanged.
            setState();
            if (isStateChanged()) {
                // Proceed
                setDimensionType();
                setEditorsPanel();
                if (normalRadioButton.isSelected()) {
                    ((DimensionDefUI) node).setNewDimensionLevelEnabled(true);
                } else {
                    ((DimensionDefUI) node).setNewDimensionLevelEnabled(false);
                    ((DimensionDefUI) node).removeAllLevels();
                }
                applyButton.setEnabled(true);
            } // End if
        } // End stateChanged

        /**
         * Sets the button group state.
         */
        protected void setState() {
            // States 1 to 4 stand for Normal to Format; 0 means not yet set, so the first call
            // always reports a change.
            int oldState = buttonGroupState;
            if (normalRadioButton.isSelected()) {
                buttonGroupState = 1;
            } else if (edgeRadioButton.isSelected()) {
                buttonGroupState = 2;
            } else if (rangeRadioButton.isSelected()) {
                buttonGroupState = 3;
            } else if (formatRadioButton.isSelected()) {
                buttonGroupState = 4;
            } // End if/else_if
            stateChanged = (oldState == buttonGroupState) ? false : true;
        } // End setState

        /**
         * Returns true if the button group state has changed.
         *
         * @return boolean true if the button group state has changed.
         */
        protected boolean isStateChanged() {
            return this.stateChanged;
        } // End isStateChanged

    } // End RadioButtonsListener class


    //---------------------------------------------------------------------
    // End Private listener classes
    //---------------------------------------------------------------------

    protected final class DimensionsComboListener implements ActionListener {

        protected DimensionsComboListener() {
        }

        public void actionPerformed(ActionEvent e) {
            applyButton.setEnabled(true);
            int idx = dimensionsCombo.getSelectedIndex();
            // Номер выбранной позиции устанавливается в свойство измерения,
            // учитываем значение NONE (idx-1) - см. updateDimensionsCombo()
            ((DimensionDefUI) node).setRelatedDimension(idx <= 0 ? -1 : idx - 1);
        }
    }

    /**
     * Applies the blank string and the visibility of the dimension in addition
     * to the common apply handling.
     */
    class ApplyButtonListener extends ButtonListener {
        public void actionPerformed(ActionEvent actionEvent) {
            // The common apply runs first, then the blank string and visibility are written only
            // for the APPLY command.
            super.actionPerformed(actionEvent);
            if (actionEvent.getActionCommand().equals(APPLY)) {
                ((DimensionDefUI) node).setBlankString(blankString.getText());
                ((DimensionDefUI) node).setVisible(!chbNotVisible.isSelected());
            }
        } // End actionPerformed
    } // End ApplyButtonListener Class

} // End DimensionDefEditor Class
