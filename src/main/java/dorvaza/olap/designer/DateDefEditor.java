/*
 * A Swing editor for a date dimension node in the designer tree, with a description tab (name,
 * description, visibility) and a general tab (value field, storage type, related dimension,
 * fiscal-year initial month, year label mode). The constructor registers the editor as a sources,
 * dimensions and dates listener on the owning cube, so cube changes rebuild the value and
 * dimension combos; isolate removes those registrations and drops references. Storage type,
 * related dimension and year label mode are written to the node as soon as they are selected. The
 * value field, initial month and visibility reach the node only when Apply is pressed.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.util.date.DateUtilities;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.ISJComboBox;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Date definition editor.
 *
 */
public class DateDefEditor extends NodeEditor implements SourcesChangeListener, DatesChangeListener, DimensionsChangeListener {
    /**
     * Root of the tree model, used to list the cube's dimensions and source fields; it must be set
     * before the combos are built, and isolate clears it.
     */
    protected DesignerUI designerUI;
    /**
     * Holds source field names; on Apply its selection is stored as both the node's key and its
     * value.
     */
    protected ISJComboBox valueField;
    /**
     * Holds the twelve month names, where index i-1 is month i; selecting index 0 disables
     * cmbYearLabelMode.
     */
    protected ISJComboBox yearField;
    protected ISJComboBox storageCombo;
    /**
     * Has two entries; yearLabelModeToIndex and selectedYearLabelMode translate between its index
     * and the node's mode constant.
     */
    protected ISJComboBox cmbYearLabelMode;
    /**
     * Backed by dimensionsModel, whose first element is NONE, so a combo index is always the
     * related dimension index plus one.
     */
    protected JComboBox dimensionsCombo;
    protected DimensionsModel dimensionsModel;

    /**
     * Checked means hidden, so the node's visibility is stored inverted, both when the box is
     * created and on Apply.
     */
    protected JCheckBox chbNotVisible;

    private static final dorvaza.util.I18N i18nResources = dorvaza.olap.designer.DesignerLauncher.resources;

    // Strings
    protected static final String VALUE_FIELD = i18nResources.getString("value");
    protected static final String RELATED_DIMENSION = i18nResources.getString("relatedDimension");
    protected static final String NONE = i18nResources.getString("none");
    /**
     * JComboBox uses this action command for a selection change; ComboListener enables Apply only
     * for this command.
     */
    protected static final String COMBO_CHANGE = "comboBoxChanged";

   public static final String FIRST_MONTH_IN_PERIOD_LABEL = i18nResources.getString("firstMonthPeriod");
   public static final String LAST_MONTH_IN_PERIOD_LABEL = i18nResources.getString("lastMonthPeriod");

    public DateDefEditor(javax.swing.JTree tree, DesignerNode node) {
        super(tree, node);
        // Starts with Apply disabled; later combo events or a value mismatch found by
        // updateValueCombo can enable it again.
        getApplyButton().setEnabled(false);
        // Must run before getPanelOfComponents, which calls designerUI to fill the value and
        // dimension combos.
        designerUI = (DesignerUI)tree.getModel().getRoot();

        // Add listeners
        install();

        // The general tab is built after install, so its combos exist by the time any cube change
        // callback refreshes them.
        javax.swing.JPanel panelOfComponents = getPanelOfComponents();
        addTab(NodeEditor.GENERAL_LABEL, panelOfComponents);
        // Activate the general tab if the node was created from a load
        if(((DateDefUI)node).isCreatedFromLoad()) {
            // For a node loaded from storage, this refreshes the value combo again so that Apply
            // reflects whether the selection matches the stored value.
            updateValueCombo();
            getTabbedPane().setSelectedComponent(panelOfComponents);
        }
        GUIUtilities.setPopupMenu(this);
    }

    // Adds the listeners to the node
    public void install() {
        // These register the same three listeners that unInstall removes, all on the cube that
        // owns this node.
        DesignerUtilities.getCubeDefUI(node).addSourcesChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).addDimensionsChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).addDateChangeListener(this);
    }
    // Removes listeners
    public void unInstall() {
        DesignerUtilities.getCubeDefUI(node).removeSourcesChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).removeDateChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).removeDimensionsChangeListener(this);
    }

    /**
     * Until unInstall runs, the cube keeps calling this editor. After isolate, node and the value
     * and year combos are null.
     */
    public void isolate() {
        unInstall();
        designerUI = null;
        node = null;
        valueField = null;
        yearField = null;
    }

    // Implemented for SourcesChangeListener interface
    public void sourcesChange(NodeChangeEvent e) {
        // A change in the cube's sources rebuilds the value field list and keeps the current
        // selection where it can.
        updateValueCombo();
    }
    // Implemented for DatesChangeListener interface
    public void datesChange(NodeChangeEvent e) {
        // Dimension type changes are ignored here and do not rebuild the dimensions combo.
        if(e.getType() == NodeChangeEvent.DIMENSION_CHANGE_TYPE)
            return;
        // Other date changes rebuild the list of related dimensions.
        updateDimensionsCombo();
    }
    // Implementations for dimensionsListener interface
    public void dimensionsChange(NodeChangeEvent e) {
        // Dimension type changes are ignored here too, as in datesChange.
        if(e.getType() == NodeChangeEvent.DIMENSION_CHANGE_TYPE)
            return;
        updateDimensionsCombo();
    }

    // Tabs
    public void createCommonEditor() {

        // Editor with dimension properties
        descriptionPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());

        // Creates a name editor
        nameLabel = new javax.swing.JLabel(NAME_LABEL);

        // Row 0 holds the name label, row 1 the name field, row 2 the description label, row 3 the
        // scrolled description and row 4 the visibility checkbox.
        descriptionPanel.add(nameLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL,
        new java.awt.Insets(20, 10, 0, 10), 1, 0));

        // 32 columns wide, filled with the node's current name.
        name = new javax.swing.JTextField(node.getName(), 32);
        name.addKeyListener(new NodeEditor.KeyListener());
        // Add the rest of components, name, description strings
        GridBagUtilities.addComponent(descriptionPanel, name, 0, 1, 1, 1, 2,
        GridBagConstraints.NORTHWEST, new Insets(0, 10, 20, 10), 1.0, 0.0);

        descriptionLabel = new javax.swing.JLabel(DESCRIPTION_LABEL);
        GridBagUtilities.addComponent(descriptionPanel, descriptionLabel, 0, 2, 1, 1, 0,
        GridBagConstraints.NORTHWEST, new Insets(0, 10, 0, 10), 1.0, 0.0);

        description = new javax.swing.JTextArea(node.getDescription(), 5, 40);
        description.addKeyListener(new NodeEditor.KeyListener());
        pane = new javax.swing.JScrollPane(description);

        descriptionPanel.add(pane, new java.awt.GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
        java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL,
        new java.awt.Insets(0, 10, 0, 10), 0, 0));

        // add checkbox Not Visible for User
        chbNotVisible = new javax.swing.JCheckBox(i18nResources.getString("DimensionDefEditor.notVisibleForUser"),!((DateDefUI)node).isVisible());
        // The only row with weighty 1.0, so it takes the extra vertical space and keeps the rows
        // above it at the top.
        descriptionPanel.add(chbNotVisible, new java.awt.GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
                java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
                new java.awt.Insets(15, 8, 10, 10), 0, 0));

        // The Apply button is recreated here with this class's ApplyButtonListener, which replaces
        // any button made before.
        applyButton = new javax.swing.JButton(APPLY);
        applyButton.setActionCommand(APPLY);
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ApplyButtonListener());

        tabbedPane.addTab(DESCRIPTION_LABEL, descriptionPanel);

        // The tabbed pane fills the whole editor, using weights of 1.0 in both directions.
        GridBagUtilities.addComponent(this, tabbedPane, 0, 0, 1, 1, 1,
        GridBagConstraints.NORTHWEST, this.insets, 1.0, 1.0);

    }
    /**
     * Builds the general tab. Listeners are added either before or after each combo's initial
     * selection, and that order decides whether the initial selection writes to the node or
     * enables Apply.
     */
    protected javax.swing.JPanel getPanelOfComponents() {
        javax.swing.JLabel label;

        // Combo to store the dimension as Byte ,Short or Integer
        storageCombo = new ISJComboBox();
        yearField = new ISJComboBox();
       cmbYearLabelMode = new ISJComboBox();


        // Item order matters: StorageComboListener maps index 0 to storage type 7, index 1 to 6
        // and index 2 to 1.
        storageCombo.addItem("Byte (8 bits)");
        storageCombo.addItem("Short (16 bits)");
        storageCombo.addItem("Integer (32 bits)");

        // This listener is attached before the initial setSelectedIndex, so any action event from
        // that selection runs StorageComboListener, which writes the type back and enables Apply.
        storageCombo.addActionListener(new StorageComboListener());

        // Sets the default combo values ( if there is none, it's an integer)
        switch(((DateDefUI)node).getStorageType()) {
            // This is the inverse of StorageComboListener. For example, a stored type 6 selects
            // index 1 (Short), and any unlisted type shows as Integer.
            case 1 : storageCombo.setSelectedIndex(2); break;
            case 6: storageCombo.setSelectedIndex(1); break;
            case 7: storageCombo.setSelectedIndex(0); break;
            default : storageCombo.setSelectedIndex(2); break;
        }

       cmbYearLabelMode.addItem(FIRST_MONTH_IN_PERIOD_LABEL);
       cmbYearLabelMode.addItem(LAST_MONTH_IN_PERIOD_LABEL);
       cmbYearLabelMode.addActionListener(new YearLabelModeListener());
       // The listener is already attached, so the initial selection can also write the mode back
       // through YearLabelModeListener.
       cmbYearLabelMode.setSelectedIndex(yearLabelModeToIndex(((DateDefUI)node).getYearLabelMode()));

       // Add the listener
         // This listener deactivates year mode when first month is selected.
         java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener() {
           public void actionPerformed(ActionEvent evt) {
              // Index 0 is the entry for month 1. A fiscal year starting there makes the label
              // mode irrelevant, so its combo is disabled.
              if(((ISJComboBox)evt.getSource()).getSelectedIndex()==0) cmbYearLabelMode.setEnabled(false);
              else cmbYearLabelMode.setEnabled(true);
           }
         };
         // It is added before the months are filled in, so events fired while items are added or
         // selected also set the enabled state of cmbYearLabelMode.
         yearField.addActionListener(actionListener);

        // Dimension combo to select dimensions
        label = new javax.swing.JLabel(RELATED_DIMENSION);
        java.util.Vector dims = new java.util.Vector();
        dims.addElement(NONE);
        dimensionsModel = new DimensionsModel(dims);
        // The model starts with only NONE. updateDimensionsCombo then fills it, and a related
        // dimension of -1 selects index 0 while dimension 2 selects index 3.
        dimensionsCombo = new ISJComboBox(dimensionsModel);
        // Gets the elements of the dimensions combo and selects the current Dimension
      updateDimensionsCombo();
       // Sets the selected value
      dimensionsCombo.setSelectedIndex(((DateDefUI)node).getRelatedDimension() + 1);
      // Adds the listener
      dimensionsCombo.addActionListener(new DimensionsComboListener());

        // Value
        java.util.Vector namesSourcesFieldsVector = designerUI.getNamesSourcesFieldsVector(3,node);
        // Filled with the same query that updateValueCombo repeats; its listener is added after
        // the initial selection so that selection does not enable Apply.
        valueField = new ISJComboBox(namesSourcesFieldsVector);
        // Sets the selected field
        valueField.setSelectedItem(((DateDefUI)node).getValue());
        valueField.addActionListener(new ComboListener());

       // Set combos to same fixed size
        java.awt.Dimension size = new java.awt.Dimension(130, 22);
        // Gives the value, storage and dimension combos a fixed width of 130 and the two
        // fiscal-year combos a width of 160.
        storageCombo.setPreferredSize(size);
        storageCombo.setMaximumSize(size);
        valueField.setPreferredSize(size);
        valueField.setMaximumSize(size);
        dimensionsCombo.setPreferredSize(size);
        dimensionsCombo.setMaximumSize(size);
        // Set combo JComboBox to same fixed size
        java.awt.Dimension sizeCombo = new java.awt.Dimension(160, 22);
        yearField.setPreferredSize(sizeCombo);
        yearField.setMaximumSize(sizeCombo);
       cmbYearLabelMode.setPreferredSize(sizeCombo);
       cmbYearLabelMode.setMaximumSize(sizeCombo);

       // Labels
         final javax.swing.JLabel yearLabel = new javax.swing.JLabel(i18nResources.getString("initialMonth"));

         // Loop from 1 to 12 so that the month number minus one equals the combo index.
         for(int i = 1; i <= 12; i++) {
             yearField.addItem(DateUtilities.getMonthName(i));
         }
         // Only a stored month from 1 to 12 is selected; any other value leaves the combo on
         // whatever item it already shows.
         if( ((DateDefUI)node).getYearField() <= 12 && ((DateDefUI)node).getYearField() >= 1)   yearField.setSelectedItem(DateUtilities.getMonthName(((DateDefUI)node).getYearField()));
         // Add the listener
         yearField.addActionListener(new ComboListener());

        // General values box for value field, storage method and related dimension
        Box generalValues = Box.createVerticalBox();


        // Value field
        javax.swing.JLabel generalDataLabel = new javax.swing.JLabel(VALUE_FIELD);
        // Each field panel puts its label above the combo and adds vertical padding with an empty
        // border.
        JPanel valueFldPanel = new JPanel(new BorderLayout());
        valueFldPanel.add(generalDataLabel,BorderLayout.NORTH);
        valueFldPanel.add(valueField,BorderLayout.CENTER);
        valueFldPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

        // Storage method
        javax.swing.JLabel storageMethodLabel = new javax.swing.JLabel(i18nResources.getString("DimensionDefEditor.StoreDimensionAs"));
        JPanel storMethFldPanel = new JPanel(new BorderLayout());
        storMethFldPanel.add(storageMethodLabel,BorderLayout.NORTH);
        storMethFldPanel.add(storageCombo,BorderLayout.CENTER);
        storMethFldPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

        // Related dimension
        JPanel dateFldPanel = new JPanel(new BorderLayout());
        dateFldPanel.add(label,BorderLayout.NORTH);
        dateFldPanel.add(dimensionsCombo,BorderLayout.CENTER);
        dateFldPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

        // Initial month of the fiscal year
        JPanel yearFldPanel = new JPanel(new BorderLayout());
        yearFldPanel.add(yearLabel,BorderLayout.NORTH);
        yearFldPanel.add(yearField,BorderLayout.CENTER);
        yearFldPanel.setBorder(BorderFactory.createEmptyBorder(3,0,5,0));

        JPanel yearLabeModPanel = new JPanel(new BorderLayout());
        yearLabeModPanel.add(new JLabel(i18nResources.getString("yearLabelMonth")),BorderLayout.NORTH);
        yearLabeModPanel.add(cmbYearLabelMode,BorderLayout.CENTER);
        yearLabeModPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

        // Add the box
        generalValues.add(valueFldPanel);
        generalValues.add(storMethFldPanel);
        generalValues.add(dateFldPanel);

       generalValues.add(Box.createVerticalGlue());

        Box yearFldBox = Box.createVerticalBox();
        yearFldBox.add(yearFldPanel);
        yearFldBox.add(yearLabeModPanel);
        yearFldBox.add(Box.createVerticalGlue());

       // The titled fiscal-year panel keeps both year combos on its left, with glue filling the
       // rest.
       JPanel finantialYearPanel = new JPanel(new BorderLayout());
       finantialYearPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(i18nResources.getString("fiscalYear")),
       javax.swing.BorderFactory.createEmptyBorder(0, 10, 15, 10)));
       finantialYearPanel.add(yearFldBox,BorderLayout.WEST);
       finantialYearPanel.add(Box.createGlue(),BorderLayout.CENTER);
       javax.swing.JPanel ret = new JPanel(new  GridBagLayout());

       // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each box ends its row. Only the
       // fiscal-year panel has weighty 1.0 and takes the spare height.
       ret.add(generalValues,        new java.awt.GridBagConstraints(1, 1, 0, 1, 1.0, 0.0,java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(15, 10, 10, 10), 0, 0));
       ret.add(finantialYearPanel,   new java.awt.GridBagConstraints(1, 2, 0, 1, 1.0, 1.0,java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(15, 10, 10, 10), 0, 0));
        // Set the value of the combo.
        updateValueCombo();
        // updateValueCombo has already run just above, so the returned panel shows the current
        // field list, and Apply may already be on.
        return ret;
    }

     // Updates the dimensions combo box
    protected void updateDimensionsCombo() {
       // Rebuilt from scratch, with NONE first so that list positions keep the offset of one used
       // by DimensionsComboListener.
       java.util.Vector dims = new java.util.Vector();
       // Fills the vector with the dimension names
       dims.addElement(NONE);
       DimensionDef dim = null;
       CubeDefUI cubeDefUI = DesignerUtilities.getCubeDefUI(node);
       // The enumeration yields DimensionDef objects, not strings, so each one is cast and only
       // its name is shown.
       for(Enumeration e = designerUI.getDimensionNames(cubeDefUI); e.hasMoreElements();) {
           dim =(DimensionDef) e.nextElement();
           dims.addElement(dim.getName());
       }
       // Sets the elements of the combo
       dimensionsModel.setElements(dims);
   }
    protected void updateValueCombo() {
       // Remembers whether Apply was already on, so a refresh never hides pending edits.
       boolean changed = getApplyButton().isEnabled();
       String oldComboValue = (String)valueField.getSelectedItem();
       // With nothing selected yet, it falls back to the value stored on the node.
       if(oldComboValue == null) oldComboValue = ((DateDefUI)node).getValue();
       java.util.Vector namesSourcesFieldsVector = designerUI.getNamesSourcesFieldsVector(3,node);
       DesignerUtilities.updateComboBox(valueField,namesSourcesFieldsVector);
       // Apply ends up on if it was on before, or if the restored selection differs from the
       // node's value. For example, a stored field that is missing from the new list leaves a
       // different selection and turns Apply on.
       valueField.setSelectedItem(oldComboValue);
       // Checks if the apply button is enabled
       applyButton.setEnabled(changed || !DesignerUtilities.equals((String)valueField.getSelectedItem(),((DateDefUI)node).getValue()));
    }

   // Maps the node's year label mode to the combo index
   private int yearLabelModeToIndex(int yearLabelMode) {
            // FIRST_MONTH_IN_PERIOD shows the first-month label at index 0; every other mode shows
            // the last-month label.
            switch (yearLabelMode) {
               case DateDimensionDef.FIRST_MONTH_IN_PERIOD:
                   return 0;
               default:
                   return 1;
           }
      }
   // Maps the selected combo index to the node's year label mode
   private int selectedYearLabelMode() {
        // Reverse of yearLabelModeToIndex: index 0 gives FIRST_MONTH_IN_PERIOD, any other index
        // gives LAST_MONTH_IN_PERIOD.
        switch (cmbYearLabelMode.getSelectedIndex()) {
            case 0: return DateDimensionDef.FIRST_MONTH_IN_PERIOD;
            default: return DateDimensionDef.LAST_MONTH_IN_PERIOD;
        }
    }
    /**
     * Writes the mode to the node on every selection, without waiting for Apply and without
     * enabling it; the local named index holds a mode constant, not a combo index.
     */
    protected final class YearLabelModeListener implements ActionListener  {
            public void actionPerformed(ActionEvent evt) {
                int index = selectedYearLabelMode();
                ((DateDefUI)node).setYearLabelMode(index);
            }
        }

   /*-----------------------------------------------------
    | Definition of the listeners of interaction with      |
    | the node editor                                      |
    -----------------------------------------------------*/

    // Selects the storage method.
    protected final class StorageComboListener implements java.awt.event.ActionListener {
          /**
           * Writes the storage type to the node at once, then enables Apply; an index outside 0 to
           * 2 (such as -1) writes nothing.
           */
          public void actionPerformed(java.awt.event.ActionEvent e) {
              switch(storageCombo.getSelectedIndex()) {
                  case 0: ((DateDefUI)node).setStorageType(7);break;
                  case 1: ((DateDefUI)node).setStorageType(6);break;
                  case 2: ((DateDefUI)node).setStorageType(1);break;
              }
              applyButton.setEnabled(true);
          }
      }
      // Apply button listener
    protected final class ApplyButtonListener extends NodeEditor.ButtonListener {
            /**
             * The inherited handler runs first. Then, only for the APPLY command, the value field
             * is copied into both key and value, the month name is converted back to its number,
             * and visibility is stored as the inverse of the checkbox.
             */
            public void actionPerformed(java.awt.event.ActionEvent e) {
                super.actionPerformed(e);
                if (e.getActionCommand().equals(NodeEditor.APPLY)) {
                   ((DateDefUI)node).setKey((String) valueField.getSelectedItem());
                   ((DateDefUI)node).setValue((String) valueField.getSelectedItem());
                   ((DateDefUI)node).setYearField(DateUtilities.getMonthToInt((String)yearField.getSelectedItem()));
                   // visible
                   ((DateDefUI)node).setVisible(!chbNotVisible.isSelected());
                }
            }
        }

      // Listener of related dimension changes
    protected final class DimensionsComboListener implements java.awt.event.ActionListener {
        /**
         * Writes the related dimension at once, before Apply. For example, index 3 stores 2, while
         * index 0 or -1 (no selection) stores -1.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            applyButton.setEnabled(true);
            // The index is always one greater than the dimension since -1 is NONE
            int dim = dimensionsCombo.getSelectedIndex();
            ((DateDefUI)node).setRelatedDimension(dim <= 0 ? -1 : dim - 1);
        }
    }

    // Listener
    protected final class ComboListener implements java.awt.event.ActionListener {
        /**
         * Shared by valueField and yearField, so changing either the field or the initial month
         * enables Apply.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if(e.getActionCommand().equals(COMBO_CHANGE))
                applyButton.setEnabled(true);
        }
    }
}
