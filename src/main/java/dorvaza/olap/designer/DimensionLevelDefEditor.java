/*
 * Swing editor for one dimension level node of a cube design: it shows combos for the key, value,
 * description, long description, color and sorting fields, plus a flat-level check box and radio
 * groups for sort type and direction. The field lists come from
 * designerUI.getNamesSourcesFieldsVector(5, node) and are rebuilt by updateCombos whenever the
 * cube's sources change. Combo and radio listeners only enable the apply button. ButtonListener
 * then writes the selections into the node, mapping the placeholder entries to null. The
 * flat-level box is the exception and writes straight to the node. The constructor must assign
 * designerUI and node before building the panels, and isolate must be the last call, since it
 * nulls the fields every listener reads.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;

/**
 * Registers itself with the cube definition UI as a SourcesChangeListener in the constructor and
 * unregisters in unInstall; propertyChange has an empty body.
 */
public class DimensionLevelDefEditor extends NodeEditor
        implements
            PropertyChangeListener,
            SourcesChangeListener {

    protected GridBagLayout gridBagLayout = new GridBagLayout();

    /**
     * One shared size object, applied as preferred, minimum and maximum size to all six combos so
     * each keeps a fixed 190 by 22 pixels.
     */
    protected Dimension dimCombo1 = new Dimension(190, 22);
    protected Font fontTitled = new Font("Dialog", Font.BOLD, 12);

    /**
     * Mirrors the no-sort radio button; setEnabled reads it to decide whether the sort-type radios
     * and comboOrder can be used.
     */
    protected boolean noSort;
    /**
     * Reads fieldsVector, the plain field list with no placeholder entry.
     */
    protected ExternalVectorComboBoxModel keyFieldModel;
    /**
     * valueFieldModel, descFieldModel, longDescFieldModel and comboOrderModel all read
     * fieldsVector01 but keep separate selections.
     */
    protected ExternalVectorComboBoxModel valueFieldModel;
    protected ExternalVectorComboBoxModel descFieldModel;
    protected ExternalVectorComboBoxModel longDescFieldModel;
    /**
     * The only model over fieldsVector02, whose first entry is the color placeholder.
     */
    protected ExternalVectorComboBoxModel colorFieldModel;
    protected ExternalVectorComboBoxModel comboOrderModel;
    protected JComboBox keyField;
    protected JComboBox valueField;
    protected JComboBox descField;
    protected JComboBox longDescField;
    protected JComboBox colorField;
    protected JComboBox comboOrder;
    /**
     * Key, value, description, long description, color and order combos, in that order; filled
     * after createValuesPanel has created the last five.
     */
    protected JComboBox[] comboBoxs;
    protected DesignerUI designerUI;
    protected DimensionLevelDefUI node;
    protected JRadioButton valueRadioButton;
    protected JRadioButton generalRadioButton;
    protected JRadioButton keyRadioButton;
    protected JRadioButton ascendant;
    protected JRadioButton descendant;
    protected JRadioButton noSortRadioButton;
    protected JCheckBox flatLevelConstruct;

    /**
     * Reassigned, not edited, by getPanelOfComponents and updateCombos. The anonymous
     * ExternalVectorSource instances read the field at call time, so a refresh sees the newest
     * vector.
     */
    protected Vector fieldsVector;
    /**
     * Clone of fieldsVector with DEFAULT_VALUE_COMBO inserted at index 0, so these combos always
     * have an index 0 even when the source has no fields.
     */
    protected Vector fieldsVector01; //valyes
    protected Vector fieldsVector02; //colores

    private static final I18N resources = DesignerLauncher.resources;
    protected static final String SORT_LABEL = resources.getString("sort");
    protected static final String KEY_FIELD = resources.getString("key");
    protected static final String DESC_FIELD_LABEL = resources.getString("descField");
    protected static final String COLOR_FIELD_LABEL = resources.getString("colorField");
    protected static final String SHORT_DESC_FIELD_LABEL = resources.getString("formatEditor.value");
    protected static final String LONG_DESC_FIELD_LABEL = resources.getString("longDescField");
    protected static final String NO_SORT_FIELD = resources.getString("noSortField");
    /**
     * Placeholder entries meaning "no field": ButtonListener stores null when one of them is
     * selected, and setValue selects them for null node values.
     */
    protected static final String DEFAULT_VALUE_COMBO = resources.getString("defaultValueCombo");
    protected static final String DEFAULT_VALUE_COLOR_FIELD = resources.getString("defaultColor");

    /**
     * Builds the whole panel, then registers for source changes so the field lists follow the
     * cube's sources. designerUI and node are assigned before getPanelOfComponents because
     * building the panel reads both.
     */
    public DimensionLevelDefEditor(final JTree tree,
                                   final DesignerUI designerUI,
                                   final DimensionLevelDefUI node) {
        super(tree, node);
        // Apply starts disabled; ComboListener and the radio listeners turn it on when a selection
        // changes.
        getApplyButton().setEnabled(false);
        this.designerUI = designerUI;
        this.node = node;
        DesignerUtilities.getCubeDefUI(node).addSourcesChangeListener(this);
        JPanel panelOfComponents = getPanelOfComponents();
        addTab(GENERAL_LABEL, panelOfComponents);
        // Apply is the single place where combo selections and sort choices are copied into the
        // node.
        applyButton.addActionListener(new ButtonListener());

        // A node loaded from an existing definition gets its combos refreshed against the current
        // sources right away, and its tab is brought to the front.
        if (node.isCreatedFromLoad()) {
            updateCombos();
            getTabbedPane().setSelectedComponent(panelOfComponents);
        }
        // Sizes are set here rather than at creation because these combos exist only after
        // getPanelOfComponents has run.
        keyField.setPreferredSize(dimCombo1);
        keyField.setMaximumSize(dimCombo1);
        keyField.setMinimumSize(dimCombo1);
        valueField.setPreferredSize(dimCombo1);
        valueField.setMaximumSize(dimCombo1);
        valueField.setMinimumSize(dimCombo1);
        descField.setPreferredSize(dimCombo1);
        descField.setMaximumSize(dimCombo1);
        descField.setMinimumSize(dimCombo1);
        longDescField.setPreferredSize(dimCombo1);
        longDescField.setMaximumSize(dimCombo1);
        longDescField.setMinimumSize(dimCombo1);
        colorField.setPreferredSize(dimCombo1);
        colorField.setMaximumSize(dimCombo1);
        colorField.setMinimumSize(dimCombo1);
    }

    /**
     * Looks up the cube definition UI again from node, so it needs node to still be set.
     */
    public void unInstall() {
        DesignerUtilities.getCubeDefUI(node).removeSourcesChangeListener(this);
    }

    /**
     * Calls unInstall before node is nulled, because unInstall needs node. After this,
     * updateCombos, the listeners and Apply would dereference null fields, so the editor must not
     * be used again.
     */
    public void isolate() {
        unInstall();
        keyField = null;
        valueField = null;
        descField = null;
        longDescField = null;
        colorField = null;
        comboOrder = null;
        comboBoxs = null;
        designerUI = null;
        node = null;
        valueRadioButton = null;
        generalRadioButton = null;
        keyRadioButton = null;
        ascendant = null;
        descendant = null;
        noSortRadioButton = null;
    }

    /**
     * Any change to the cube's sources rebuilds the field lists and rechecks the selections via
     * updateCombos.
     */
    public void sourcesChange(NodeChangeEvent event) {
        updateCombos();
    }

    public void propertyChange(final PropertyChangeEvent event) {
    }

    /**
     * Creates the key combo over fieldsVector, the value panel with the other five combos, and the
     * comboBoxs array, in that order. loadCombos runs last because it selects items in combos that
     * exist only once createValuesPanel has returned.
     */
    protected JPanel getPanelOfComponents() {
        JPanel panel = new JPanel(gridBagLayout);
        JLabel keyFieldL = new JLabel(KEY_FIELD + ":");
        //vector de verdad
        fieldsVector = designerUI.getNamesSourcesFieldsVector(5,
                node);
        //vectores auxiliares "DEFAULT_VALUE_COMBO"
        fieldsVector01 = (Vector) fieldsVector.clone(); //valyes
        // Index 0 holds the placeholder, which setValue selects when the node has no value for a
        // field.
        fieldsVector01.insertElementAt(DEFAULT_VALUE_COMBO, 0);
        fieldsVector02 = (Vector) fieldsVector.clone(); //colores
        fieldsVector02.insertElementAt(DEFAULT_VALUE_COLOR_FIELD, 0);

        // Returns the current fieldsVector on each call, so replacing the vector in updateCombos
        // is enough for keyFieldModel.refresh to pick it up.
        ExternalVectorSource evs = new ExternalVectorSource() {
            public Vector getVector() {
                return fieldsVector;
            }
        };
        keyFieldModel = new ExternalVectorComboBoxModel(evs);
        keyField = new JComboBox(keyFieldModel);
        ComboListener comboListener = new ComboListener();
        keyField.addActionListener(comboListener);
        keyFieldL.setFont(fontTitled);

        GridBagUtilities.addComponent(panel, keyFieldL, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, new Insets(10, 10, 0, 0), 0, 0);
        GridBagUtilities.addComponent(panel, keyField, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, new Insets(0, 10, 0, 0), 1, 0);
        GridBagUtilities.addComponent(panel, createValuesPanel(), 0, 2, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                new Insets(0, 0, 0, 0), 1, 1);
        comboBoxs = new JComboBox[] {keyField, valueField, descField,
                longDescField, colorField, comboOrder};
        // Loads the valores into the fields.
        loadCombos();
        return panel;
    }

    /**
     * Lays out the value combos, the flat-level box and the sort section, then sets the sort
     * radios from the node's sort type and direction. The field combos get their models from
     * initValueModels before any listener is attached.
     */
    protected JPanel createValuesPanel() {
        JPanel valueEditor = new JPanel(gridBagLayout);
        //vectores auxiliares "DEFAULT_VALUE_COMBO"
        designerUI.getNamesSourcesFieldsVector(5, node)
                .addElement(DEFAULT_VALUE_COMBO);
        // Creates the five value-side combos; comboOrder.addActionListener on the next lines would
        // fail on a null combo without it.
        initValueModels();
        ComboListener comboListener = new ComboListener();
        comboOrder.addActionListener(comboListener);
        //campo de string corto
        JLabel valueFieldL = new JLabel(SHORT_DESC_FIELD_LABEL + ":");
        valueField.addActionListener(comboListener);
        GridBagUtilities.addComponent(valueEditor, valueFieldL, 0, 0, 2, 1, 0,
                GridBagConstraints.WEST, new Insets(10, 10, 0, 0), 0, 0);
        GridBagUtilities.addComponent(valueEditor, valueField, 0, 1, 2, 1, 0,
                GridBagConstraints.WEST, new Insets(0, 10, 0, 0), 1, 0);
        //campo de referencia String
        JLabel descFieldL = new JLabel(DESC_FIELD_LABEL + ":");
        descField.addActionListener(comboListener);
        GridBagUtilities.addComponent(valueEditor, descFieldL, 0, 2, 2, 1, 0,
                GridBagConstraints.WEST, new Insets(10, 10, 0, 0), 0, 0);
        GridBagUtilities.addComponent(valueEditor, descField, 0, 3, 2, 1, 0,
                GridBagConstraints.WEST, new Insets(0, 10, 0, 0), 1, 0);

        flatLevelConstruct = new JCheckBox(
                resources.getString("flatLevel"));

        // The check box starts from the node and, unlike the combos, writes every toggle straight
        // to the node without waiting for Apply.
        flatLevelConstruct.setSelected(node.isToFlat());
        flatLevelConstruct.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent event) {
                switch (event.getStateChange()) {
                case ItemEvent.SELECTED:
                    node.setToFlat(true);
                    break;
                case ItemEvent.DESELECTED:
                    node.setToFlat(false);
                    break;
                default:
                }
            }
        });

        //campo de nombre largo String
        JLabel longDescFieldL = new JLabel(LONG_DESC_FIELD_LABEL + ":");
        longDescField.addActionListener(comboListener);
        GridBagUtilities.addComponent(valueEditor, longDescFieldL, 0, 4, 2, 1,
                0, GridBagConstraints.WEST, new Insets(10, 10, 0, 0), 0, 0);
        GridBagUtilities.addComponent(valueEditor, longDescField, 0, 5, 2, 1,
                0, GridBagConstraints.WEST, new Insets(0, 10, 0, 0), 1, 0);

        //campo de color
        JLabel colorFieldL = new JLabel(COLOR_FIELD_LABEL + ":");
        colorField.addActionListener(comboListener);
        GridBagUtilities.addComponent(valueEditor, colorFieldL, 0, 6, 2, 1, 0,
                GridBagConstraints.WEST, new Insets(10, 10, 0, 0), 0, 0);
        GridBagUtilities.addComponent(valueEditor, colorField, 0, 7, 2, 1, 0,
                GridBagConstraints.WEST, new Insets(0, 10, 0, 0), 1, 0);

        GridBagUtilities.addComponent(valueEditor, flatLevelConstruct, 0, 8,
                1, 1, 0, GridBagConstraints.WEST, new Insets(10, 10, 0, 0), 1,
                0);

        JLabel sortTitle = new JLabel(SORT_LABEL);

        sortTitle.setFont(fontTitled);
        GridBagUtilities.addComponent(valueEditor, sortTitle, 0, 9, 1, 1, 0,
                GridBagConstraints.WEST, new Insets(15, 10, 0, 0), 0, 0);

        JSeparator separator = new JSeparator();
        Dimension dimension = new Dimension(280, 2);

        separator.setPreferredSize(dimension);
        separator.setMinimumSize(dimension);
        separator.setMaximumSize(dimension);
        // Passed the same position arguments as sortTitle and moved right by the title's preferred
        // width plus 15 pixels through its left inset, so the line starts after the title instead
        // of overlapping it.
        GridBagUtilities.addComponent(valueEditor, separator, 0, 9, 0, 1, 0,
                GridBagConstraints.WEST, new Insets(15,
                sortTitle.getPreferredSize().width + 15, 0, 0), 1, 0);

        JPanel orderEditor = new JPanel(gridBagLayout);

        // Ordenación por.
        ButtonGroup sortTypeGroup = new ButtonGroup();

        // The key radio is saved as SORT_BY_VALUE and the value radio as SORT_BY_LABEL by
        // ButtonListener. Both share one KeyValueListener that disables comboOrder.
        keyRadioButton = new JRadioButton(" " + KEY_FIELD);
        valueRadioButton = new JRadioButton(" " + SHORT_DESC_FIELD_LABEL);
        KeyValueListener keyValueListener = new KeyValueListener();

        keyRadioButton.addItemListener(keyValueListener);
        valueRadioButton.addItemListener(keyValueListener);

        generalRadioButton = new JRadioButton();
        generalRadioButton.addItemListener(new GeneralListener());
        sortTypeGroup.add(valueRadioButton);
        sortTypeGroup.add(generalRadioButton);
        sortTypeGroup.add(keyRadioButton);
        JPanel orderPanel = new JPanel(gridBagLayout);
        TitledBorder orderPanelBorder = new TitledBorder(resources.getString(
                "orderBy"));

        orderPanelBorder.setTitleFont(fontTitled);
        orderPanel.setBorder(orderPanelBorder);
        comboOrder.setPreferredSize(dimCombo1);
        comboOrder.setMaximumSize(dimCombo1);
        comboOrder.setMinimumSize(dimCombo1);
        Dimension dim = new Dimension(160, 160);
        orderPanel.setPreferredSize(dim);
        orderPanel.setMaximumSize(dim);
        orderPanel.setMinimumSize(dim);
        GridBagUtilities.addComponent(orderPanel, keyRadioButton, 0, 1, 2, 1,
                0, GridBagConstraints.WEST, new Insets(0, 5, 0, 0), 1, 1);
        GridBagUtilities.addComponent(orderPanel, valueRadioButton, 0, 2, 2,
                1, 0, GridBagConstraints.WEST, new Insets(5, 5, 5, 0), 1, 1);
        GridBagUtilities.addComponent(orderPanel, generalRadioButton, 0, 3, 1,
                1, 0, GridBagConstraints.WEST, new Insets(5, 5, 5, 0), 0, 0);
        GridBagUtilities.addComponent(orderPanel, comboOrder, 1, 3, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                new Insets(5, 0, 5, 5), 1, 1);
        GridBagUtilities.addComponent(orderEditor, orderPanel, 1, 0, 1, 1,
                GridBagConstraints.VERTICAL, GridBagConstraints.NORTHWEST,
                new Insets(0, 10, 0, 10), 1, 1);

        // Crea el panel de dirección de la clasificación.
        JPanel directionPanel = new JPanel(gridBagLayout);
        TitledBorder directionPanelBorder = new TitledBorder(resources
                .getString("direction"));

        directionPanelBorder.setTitleFont(fontTitled);
        directionPanel.setBorder(directionPanelBorder);

        ButtonGroup direction = new ButtonGroup();

        ascendant = new JRadioButton(" " +
                resources.getString("ascendant"));
        descendant = new JRadioButton(" " +
                resources.getString("descendt"));
        noSortRadioButton = new JRadioButton(" " + NO_SORT_FIELD);

        SortListener sortListener = new SortListener();

        ascendant.addItemListener(sortListener);
        descendant.addItemListener(sortListener);
        noSortRadioButton.addItemListener(new NoSortListener());
        direction.add(ascendant);
        direction.add(descendant);
        direction.add(noSortRadioButton);
        directionPanel.setPreferredSize(dim);
        directionPanel.setMaximumSize(dim);
        directionPanel.setMinimumSize(dim);
        GridBagUtilities.addComponent(directionPanel, noSortRadioButton, 0, 0,
                1, 1, 0, GridBagConstraints.WEST, new Insets(5, 5, 5, 5), 1, 1);
        GridBagUtilities.addComponent(directionPanel, ascendant, 0, 1, 1, 1,
                0, GridBagConstraints.WEST, new Insets(5, 5, 5, 5), 1, 1);
        GridBagUtilities.addComponent(directionPanel, descendant, 0, 2, 1, 1,
                0, GridBagConstraints.WEST, new Insets(5, 5, 5, 5), 1, 1);
        GridBagUtilities.addComponent(orderEditor, directionPanel, 0, 0, 1, 1,
                GridBagConstraints.VERTICAL, GridBagConstraints.NORTHWEST,
                new Insets(0, 0, 0, 10), 1, 1);
        GridBagUtilities.addComponent(valueEditor, orderEditor, 0, 11, 2, 1,
                GridBagConstraints.VERTICAL, GridBagConstraints.NORTHWEST,
                new Insets(10, 10, 10, 10), 1, 1);
        // Tipo de orden: 0 sin orden, 1 por clave, 2 por valor, otro general.
        if (node.getSortType() == DimensionLevelDef.SORT_NONE) {
            // Ascendant and the key radio are preselected so that a direction and a sort type are
            // already chosen if the user later leaves no-sort. Selecting these buttons fires their
            // item listeners.
            noSort = true;
            ascendant.setSelected(true);
            keyRadioButton.setSelected(true);
            setEnabled();
            // Selected last, so NoSortListener runs after SortListener and noSort ends as true.
            noSortRadioButton.setSelected(true);
        } else {
            // Dirección: 1 ascendente, -1 descendente.
            if (node.getSortDirection() == 1) {
                // Only a stored direction of exactly 1 shows as ascending; any other value shows
                // as descending.
                ascendant.setSelected(true);
            } else {
                descendant.setSelected(true);
            }
            // Sort types other than SORT_NONE, SORT_BY_VALUE and SORT_BY_LABEL load as the general
            // mode, whose field is picked in comboOrder. Apply saves that mode as SORT_BY_FIELD.
            if (node.getSortType() == DimensionLevelDef.SORT_BY_LABEL) {
                // A stored SORT_BY_LABEL selects the value radio and SORT_BY_VALUE selects the key
                // radio, the reverse of what the button labels suggest but matching what Apply
                // writes back.
                valueRadioButton.setSelected(true);
            } else if (node.getSortType() == DimensionLevelDef.SORT_BY_VALUE) {
                keyRadioButton.setSelected(true);
            } else {
                generalRadioButton.setSelected(true);
            }
            // The stored sorting field is shown even when the sort mode is key or value;
            // setEnabled then leaves comboOrder disabled in that case.
            if (node.getSortingField() != null) {
                comboOrder.setSelectedItem(node.getSortingField());
            }
            noSort = false;
            setEnabled();
        }
        return valueEditor;
    }

    /**
     * The key combo has no placeholder, so with no stored key it falls back to its first item. It
     * is left empty only when the source has no fields.
     */
    protected void loadCombos() {
        if (node.getKey() != null) {
            keyField.setSelectedItem(node.getKey());
        } else if (keyField.getItemCount() != 0) {
            // Guarded because setSelectedIndex(0) on an empty combo throws
            // IllegalArgumentException.
            keyField.setSelectedIndex(0);
        }
        setValue(valueField, node.getValue());
        setValue(descField, node.getDescField());
        setValue(longDescField, node.getLongDescField());
        setValue(comboOrder, node.getSortingField());
        setValue(colorField, node.getColorField());
    }

    /**
     * A null value selects index 0, which for the value, description, long description and order
     * combos is DEFAULT_VALUE_COMBO, and for colorField is DEFAULT_VALUE_COLOR_FIELD. A
     * non-editable JComboBox ignores a non-null value that is not in its list, leaving the earlier
     * selection.
     */
    protected void setValue(final JComboBox combo, final Object value) {
        if (value == null) {
            combo.setSelectedIndex(0);
        } else {
            combo.setSelectedItem(value);
        }

    }

    /**
     * With noSort, the three sort-type radios and comboOrder are all disabled. Otherwise the
     * radios are enabled and comboOrder only while the general radio is selected.
     */
    protected void setEnabled() {
        keyRadioButton.setEnabled(!noSort);
        valueRadioButton.setEnabled(!noSort);
        generalRadioButton.setEnabled(!noSort);
        if (noSort) {
            comboOrder.setEnabled(false);
        } else {
            comboOrder.setEnabled(generalRadioButton.isSelected());
        }
    }

    /**
     * Rebuilds the three field vectors from the sources, snapshots every combo's selection and
     * refreshes the models. It then enables Apply if Apply was already on or if any selection
     * reads back different after the refresh.
     */
    protected void updateCombos() {
        // Saved first, because a refresh with nothing changed must not turn off an Apply the user
        // already enabled.
        boolean enab = applyButton.isEnabled();
        //vector de verdad
        fieldsVector = designerUI.getNamesSourcesFieldsVector(5,
                node);
        //vectores auxiliares "DEFAULT_VALUE_COMBO"
        fieldsVector01 = (Vector) fieldsVector.clone(); //valyes
        fieldsVector01.insertElementAt(DEFAULT_VALUE_COMBO, 0);
        fieldsVector02 = (Vector) fieldsVector.clone(); //colores
        fieldsVector02.insertElementAt(DEFAULT_VALUE_COLOR_FIELD, 0);
        // Each snapshot falls back from the combo's selection to the node's stored value. The
        // value-side combos then fall back to their placeholder, so only preKeyField can stay
        // null.
        String preKeyField = (String) keyField.getSelectedItem();

        if (preKeyField == null) {
            preKeyField = node.getKey();
        }
        String tempValue = (String) valueField.getSelectedItem();

        if (tempValue == null) {
            tempValue = node.getValue();
        }
        if (tempValue == null) {
            tempValue = DEFAULT_VALUE_COMBO;
        }
        String tempDescField = (String) descField.getSelectedItem();

        if (tempDescField == null) {
            tempDescField = node.getDescField();
        }
        if (tempDescField == null) {
            tempDescField = DEFAULT_VALUE_COMBO;
        }
        // comboOrder is snapshotted, restored, refreshed and checked like the other combos. With
        // nothing selected it falls back to the placeholder.
        String tempComboOrder = (String) comboOrder.getSelectedItem();

        if (tempComboOrder == null) {
            tempComboOrder = DEFAULT_VALUE_COMBO;
        }
        String tempLongDescField = (String) longDescField.getSelectedItem();

        if (tempLongDescField == null) {
            tempLongDescField = node.getLongDescField();
        }
        if (tempLongDescField == null) {
            tempLongDescField = DEFAULT_VALUE_COMBO;
        }
        String tempColorField = (String) colorField.getSelectedItem();

        if (tempColorField == null) {
            tempColorField = node.getColorField();
        }
        if (tempColorField == null) {
            tempColorField = DEFAULT_VALUE_COLOR_FIELD;
        }
        // Selections are reapplied before the models refresh, using the snapshots taken above.
        keyField.setSelectedItem(preKeyField);
        valueField.setSelectedItem(tempValue);
        descField.setSelectedItem(tempDescField);
        longDescField.setSelectedItem(tempLongDescField);
        colorField.setSelectedItem(tempColorField);
        comboOrder.setSelectedItem(tempComboOrder);
        // Each refresh makes a model read its ExternalVectorSource again, which now returns the
        // vectors built at the top of this method.
        keyFieldModel.refresh();
        valueFieldModel.refresh();
        descFieldModel.refresh();
        longDescFieldModel.refresh();
        colorFieldModel.refresh();
        comboOrderModel.refresh();
        // Example: valueField held "amount" before the refresh. If it reads back anything else
        // afterwards, the comparison fails and changed is true. A null preKeyField also counts as
        // changed. The other snapshots are never null here, so calling equals on them is safe from
        // a NullPointerException.
        boolean changed = !(preKeyField != null &&
                preKeyField.equals(keyField.getSelectedItem()) &&
                tempValue.equals(valueField.getSelectedItem()) &&
                tempDescField.equals(descField.getSelectedItem()) &&
                tempLongDescField.equals(longDescField.getSelectedItem()) &&
                tempColorField.equals(colorField.getSelectedItem()) &&
                tempComboOrder.equals(comboOrder.getSelectedItem()));

        // Apply never goes from enabled to disabled here, only from disabled to enabled.
        applyButton.setEnabled(enab || changed);
    }

    /**
     * Four models share one source over fieldsVector01 but hold their own selections. The color
     * combo gets a second source over fieldsVector02 so that its placeholder is the color-specific
     * one.
     */
    private void initValueModels() {
        ExternalVectorSource evs = new ExternalVectorSource() {
            public Vector getVector() {
                return fieldsVector01;
            }
        };
        valueFieldModel = new ExternalVectorComboBoxModel(evs);
        valueField = new JComboBox(valueFieldModel);

        descFieldModel = new ExternalVectorComboBoxModel(evs);
        descField = new JComboBox(descFieldModel);

        longDescFieldModel = new ExternalVectorComboBoxModel(evs);
        longDescField = new JComboBox(longDescFieldModel);

        comboOrderModel = new ExternalVectorComboBoxModel(evs);
        comboOrder = new JComboBox(comboOrderModel);

        ExternalVectorSource evs2 = new ExternalVectorSource() {
            public Vector getVector() {
                return fieldsVector02;
            }
        };
        colorFieldModel = new ExternalVectorComboBoxModel(evs2);
        colorField = new JComboBox(colorFieldModel);
    }

    /**
     * Treats DEFAULT_VALUE_COMBO as null before comparing, so a combo showing the placeholder
     * matches a node field that is null.
     */
    private static boolean isSameValue(Object value1, String strValue2) {
        if (DEFAULT_VALUE_COMBO.equals(value1)) {
            value1 = null;
        }
        return DesignerUtilities.equals((String) value1, strValue2);
    }

    // Listener classes
    protected final class ButtonListener implements ActionListener {

        protected ButtonListener() {
        }

        /**
         * Copies the name, description and field selections into the node and fires
         * "dimensionLevelChange". Only after that event does it write the sort type, direction and
         * sorting field. Apply stays enabled after this runs.
         */
        public void actionPerformed(final ActionEvent event) {
            node.setName(name.getText());
            node.setDescription(description.getText());
            node.setKey((String) keyField.getSelectedItem());
            // A placeholder selection is stored as null, the same form loadCombos and setValue
            // read back as "select index 0".
            if (DEFAULT_VALUE_COMBO.equals(valueField.getSelectedItem())) {
                node.setValue(null);
            } else {
                node.setValue((String) valueField.getSelectedItem());
            }
            if (DEFAULT_VALUE_COMBO.equals(descField.getSelectedItem())) {
                node.setDescField(null);
            } else {
                node.setDescField((String) descField.getSelectedItem());
            }
            if (DEFAULT_VALUE_COMBO.equals(longDescField.getSelectedItem())) {
                node.setLongDescField(null);
            } else {
                node.setLongDescField((String) longDescField.getSelectedItem());
            }
            if (DEFAULT_VALUE_COLOR_FIELD.equals(colorField.getSelectedItem())) {
                node.setColorField(null);
            } else {
                node.setColorField((String) colorField.getSelectedItem());
            }
            // Actualiza el nodo.
            node.fireChangeEvent("dimensionLevelChange");

            // Tipo de orden: 0 sin orden, 2 por valor, 1 por clave, 3 general.
            if (noSortRadioButton.isSelected()) {
                // The no-sort radio wins over whichever sort-type radio is still selected, such as
                // the key radio preselected for a no-sort node.
                node.setSortType(DimensionLevelDef.SORT_NONE);
            } else {
                // Value radio becomes SORT_BY_LABEL, key radio SORT_BY_VALUE, and the general
                // radio, the only other choice, SORT_BY_FIELD.
                if (valueRadioButton.isSelected()) {
                    node.setSortType(DimensionLevelDef.SORT_BY_LABEL);
                } else if (keyRadioButton.isSelected()) {
                    node.setSortType(DimensionLevelDef.SORT_BY_VALUE);
                } else {
                    node.setSortType(DimensionLevelDef.SORT_BY_FIELD);
                }
            }

            // Dirección: -1 descendente, 1 ascendente.
            if (descendant.isSelected()) {
                // Only descending stores -1; ascending and the no-sort state both store 1.
                node.setSortDirection(-1);
            } else {
                node.setSortDirection(1);
            }
            // The sorting field is saved whatever the sort type, but a null selection keeps the
            // node's previous field. A selected placeholder is stored as null.
            if (DEFAULT_VALUE_COMBO.equals(comboOrder.getSelectedItem())) {
                node.setSortingField(null);
            } else if (comboOrder.getSelectedItem() != null) {
                node.setSortingField((String) comboOrder.getSelectedItem());
            }
        }
    }

    /**
     * Shared by all six combos. Any action event, including one caused by a programmatic selection
     * such as in loadCombos, enables Apply.
     */
    protected class ComboListener implements ActionListener {

        protected ComboListener() {
        }

        public void actionPerformed(final ActionEvent event) {
            applyButton.setEnabled(true);
        }
    }

    // Sort listeners
    protected class SortListener implements ItemListener {

        protected SortListener() {
        }

        /**
         * Fires for both SELECTED and DESELECTED events on ascendant and descendant. ButtonGroup
         * deselects the old button before selecting the new one, so when the user leaves no-sort,
         * this listener runs after NoSortListener and noSort ends as false.
         */
        public void itemStateChanged(final ItemEvent event) {
            noSort = false;
            setEnabled();
            applyButton.setEnabled(true);
        }
    }

    protected class NoSortListener implements ItemListener {

        protected NoSortListener() {
        }

        /**
         * Also runs when the no-sort button is deselected, briefly setting noSort to true.
         * SortListener then runs for the newly selected direction and sets it back to false.
         */
        public void itemStateChanged(final ItemEvent event) {
            noSort = true;
            setEnabled();
            applyButton.setEnabled(true);
        }
    }

    protected class KeyValueListener implements ItemListener {

        protected KeyValueListener() {
        }

        /**
         * Disables comboOrder on every event. Moving from general to key runs GeneralListener's
         * deselect first and this listener last, so the combo ends disabled.
         */
        public void itemStateChanged(final ItemEvent event) {
            comboOrder.setEnabled(false);
            applyButton.setEnabled(true);
        }
    }

    protected class GeneralListener implements ItemListener {

        protected GeneralListener() {
        }

        /**
         * Enables comboOrder on both select and deselect. Moving from key to general runs
         * KeyValueListener's deselect first and this listener last, so the combo ends enabled.
         */
        public void itemStateChanged(final ItemEvent event) {
            comboOrder.setEnabled(true);
            applyButton.setEnabled(true);
        }
    }
}
