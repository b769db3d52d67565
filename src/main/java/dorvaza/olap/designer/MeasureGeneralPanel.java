/*
 * A Swing form that edits the general properties of a measure held in a MeasureModel. It covers
 * basic versus derived, the storage type and the scale, and, for derived measures, one of three
 * sources: a predefined two-measure operation, a date-level sum with optional smoothing, or a free
 * expression. A format dialog is also reachable from it. The constructor builds its combos from
 * the model's own combo models and registers the panel as the model's property change listener. It
 * then pushes the current model state through the change methods and lays everything out. From
 * then on, user actions write into the model, and model property events come back through
 * propertyChange to enable or disable controls. Once isolate has run, the model reference is null,
 * so any later call that touches the model throws NullPointerException.
 */
package dorvaza.olap.designer;

import dorvaza.expr.ExprContext;
import dorvaza.expr.GUI.ExpressionField;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.MeasureTermsProvider;
import dorvaza.util.I18N;
import dorvaza.util.swing.DecimalField;

import java.awt.Color;
import java.awt.Component;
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
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Medida, Propiedades
 * 
 */
public class MeasureGeneralPanel extends JPanel implements PropertyChangeListener {
    /**
     * One static resource bundle, taken from DesignerLauncher, supplies every label and button
     * text set in layoutComponents.
     */
    private static I18N i18n = DesignerLauncher.resources;
    /**
     * The same layout instance is installed on both formPanel and this panel in layoutComponents.
     */
    GridBagLayout panelLayout = new GridBagLayout();
    //CONTROLES
    JPanel formPanel = new JPanel();
    JRadioButton basicRadio = new JRadioButton();
    JLabel valueLabel = new JLabel();
    JComboBox valueCombo;
    JLabel storeValuesLabel = new JLabel();
    JComboBox storageTypeCombo;
    JLabel scaleLabel = new JLabel();
    /**
     * Enabled only when the measure is basic and changeStorage receives storage type 1; its key
     * input is routed to the model's "scale" property.
     */
    DecimalField scaleField = new DecimalField(0.0, 12, NumberFormat.getNumberInstance());
    JSeparator topSeparator = new JSeparator();
    JRadioButton derivatedRadio = new JRadioButton();
    JSeparator middleSeparator = new JSeparator();

    JLabel calculateLabel = new JLabel();
    /**
     * Enabled only for derived measures; choosing virtual makes the expression the only source and
     * disables the three source radios.
     */
    JComboBox virtualCombo;
    JLabel aggregatingLabel = new JLabel();
    
    JComboBox measure1Combo;
    JComboBox operationCombo;
    JComboBox measure2Combo;
    JRadioButton predefinedRadio = new JRadioButton();
    JRadioButton dateSumRadio = new JRadioButton();
    JRadioButton otherExpressionRadio = new JRadioButton();
    JCheckBox smoothedCheck = new JCheckBox();
    JLabel lastPeriodsLabel =  new JLabel(i18n.getString("lastNPeriods"));
    /**
     * Enabled only when the date sum is active, smoothing is on and dateLevelsCombo sits at index
     * 0; its keys feed the model's "smoothPeriodsCount" property.
     */
    DecimalField smoothPeriodsField = new DecimalField(0.0, 12, NumberFormat.getNumberInstance()); 
    JLabel basicMeasureLabel = new JLabel(i18n.getString("basicMeasure"));
    JComboBox smoothBasicMeasureCombo;
    JLabel dimensionLabel = new JLabel(i18n.getString("dimension"));
    JComboBox smoothDateDimensionCombo;
    /**
     * Index 0 stands for no level, and index n stands for level n-1, as shown by selectDateLevel
     * and the combo's action listener.
     */
    JComboBox dateLevelsCombo;
    JButton formatButton = new JButton();
    /**
     * Its text is copied into the model on every document change, and its context switches between
     * the model's virtual and derived contexts.
     */
    ExpressionField expressionField;
    JPanel measureOperationPanel = new JPanel();
    GridBagLayout measureOperationLayout = new GridBagLayout();
    JLabel measure2Label = new JLabel();
    JLabel measure1Label = new JLabel();
    JLabel operationLabel = new JLabel();
    JLabel levelSumLabel = new JLabel();
    //GRUPOS CONTROL
    ButtonGroup derivationGroup;
    /**
     * Makes the predefined, date-sum and expression radios mutually exclusive.
     */
    ButtonGroup sourceGroup;
    //PROPERTIES MODEL
    MeasureModel model;
    DesignerUI designerUI;
    MeasureUI measureUI;

    /**
     * The fields must be assigned before initComponents, because it reads the model and
     * designerUI. Any exception from building or laying out is only printed, so the panel may be
     * left partly built.
     */
    public MeasureGeneralPanel(MeasureModel model, DesignerUI designerUI, MeasureUI measureUI) {
        super();
        this.designerUI = designerUI;
        this.measureUI = measureUI;
        this.model = model;
        this.setFont(new Font("Dialog", Font.PLAIN, 10));
        try {
            initComponents();
            layoutComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removing the listener first stops model events from reaching this panel. After the nulling,
     * every method that uses the model or the expression field fails, so call this only when the
     * panel is discarded.
     */
    public void isolate() {
        model.removePropertyChangeListener(this);
        designerUI = null;
        measureUI = null;
        model = null;
        expressionField = null;
    }

    /**
     *  Activa el campo de expresion
     */
    protected void enableExpression(boolean enabled) {
        // Disabling leaves the field's current context in place; only enabling installs a fresh
        // one.
        expressionField.setEnabled(enabled);
        setExpressionContext(enabled);
    }

    /**
     * Asigna contexto al editor
     */
    protected void setExpressionContext(boolean enabled) {
        if (enabled) {
            // A virtual measure takes the virtual context and any other takes the derived context.
            // In either case the measure's own name is marked not selectable under the measure
            // terms provider before the context is handed to the field.
            ExprContext aux = model.isVirtual() ? model.getVirtualContext() : model.getDerivatedContext();
            // @NOTE Evita que se siada un crculo
            aux.setNotSelectedIdentifiersAt(MeasureTermsProvider.providerName, new String[]{model.measureDef.getName()});
            expressionField.setContext(aux);
        }
    }

    /**
     * Define si se calcula tenido en cuenta como se agrega la Medida Virtual
     */
    protected void changeVirtual(boolean virtual) {
        if (virtual) {
            // A virtual measure can only be defined by expression, so the model is switched to
            // by-expression before the enabling rules below are applied.
            model.setByExpression(true);
        }
        // The source radios stay usable only for a derived, non-virtual measure. For example,
        // derived=true and virtual=true disables all three radios but enables the expression
        // field.
        boolean aux = model.isDerivated() && !virtual;
        otherExpressionRadio.setEnabled(aux);
        predefinedRadio.setEnabled(aux);
        dateSumRadio.setEnabled(aux);
        enableExpression(model.isDerivated() && (model.isByExpression() || virtual));
    }

    /**
     * Define si es un calculo acumulado
     */
    protected void changeSmoothed(boolean smoothedP) {
        // Delegates to setEnabledSmoothed, so the periods field also still requires the model's
        // date sum to be on.
        setEnabledSmoothed(smoothedP);
    }
    
    /**
     * Define un calculo de suma por nivel de fecha
     */
    protected void changeDateSum(boolean dateSumP) {
        // When the date sum turns on, its radio is selected, its controls are enabled and
        // by-expression is cleared in the model. When it turns off, the panel falls back to
        // predefined only if the measure is neither by expression nor virtual; otherwise it just
        // selects the expression radio.
        if (dateSumP) {
            dateSumRadio.setSelected(true);
            setEnabledDateSum(true);
            model.setByExpression(false);
        } else if (!model.isByExpression() && !model.isVirtual()) {
            predefinedRadio.setSelected(true);
            setEnabledPredefined(true);
        } else {
            otherExpressionRadio.setSelected(true);
        }
        // Same rule as in changeVirtual: the source radios are enabled only for a derived measure
        // that is not virtual.
        boolean aux = model.isDerivated() && !model.isVirtual();
        otherExpressionRadio.setEnabled(aux);
        predefinedRadio.setEnabled(aux);
        dateSumRadio.setEnabled(aux);
        //HABILITAR EXPRESION
        enableExpression(model.isDerivated() && (model.isByExpression() || model.isVirtual()));
    }
    
    

    /**
     * Define la existencia calculo dectivo o su eliminacion
     */
    protected void changeDerivated(boolean derivated) {
        //CALCULADA BASICA
        derivatedRadio.setSelected(derivated);
        // The basic-value controls are enabled exactly when the measure is not derived. Both
        // derivation radios are also set directly here, not only through their button group.
        basicRadio.setSelected(!derivated);
        valueCombo.setEnabled(!derivated);
        storageTypeCombo.setEnabled(!derivated);
        scaleField.setEnabled(!derivated);
        // These two calls first enable or disable both source panels to match the derived flag;
        // the block below then narrows this to the selected source.
        setEnabledDateSum(derivated);
        setEnabledPredefined(derivated);
        virtualCombo.setEnabled(derivated);
        // The flag is true only for a derived measure defined by structure. For example,
        // derived=true, byExpression=false and the date-sum radio selected enables the date-sum
        // controls and disables the predefined ones. With derived=false, the calls above have
        // already disabled both panels.
        boolean aux = derivated && !model.isByExpression();
        if (derivated) {
            if (dateSumRadio.isSelected()) {
                setEnabledDateSum(aux);
                setEnabledPredefined(!aux);
            } else if (predefinedRadio.isSelected()) {
                setEnabledDateSum(!aux);
                setEnabledPredefined(aux);
            } else {
                setEnabledDateSum(false);
                setEnabledPredefined(false);
            }
        }
        // The source radios follow the same derived-and-not-virtual rule used in changeVirtual and
        // changeDateSum.
        aux = derivated && !model.isVirtual();
        otherExpressionRadio.setEnabled(aux);
        predefinedRadio.setEnabled(aux);
        dateSumRadio.setEnabled(aux);
        //HABILITAR EXPRESION
        enableExpression(derivated && (model.isByExpression() || model.isVirtual()));
    }
    
    /**
     * Cambia el contenido de los niveles de fecha, a aplicar para
     * la suma acumulada
     * @param oldValue
     */
    protected void changeAcunDateLevelModel(javax.swing.ComboBoxModel oldValue) {
        // propertyChange passes the event's new value here, so the combo immediately shows the
        // level list the model now offers.
        dateLevelsCombo.setModel(oldValue);
    }

    public void setEnabledDateSum(boolean enabled) {
        dateLevelsCombo.setEnabled(enabled);
        // The index is inverted: i becomes 1 only when the combo is at index 0 (no level) and 0
        // for any other index, including -1 on an empty combo. For example, index 0 with
        // enabled=true enables the smoothed check, while index 2 disables both the check and the
        // periods field.
        int i = dateLevelsCombo.getSelectedIndex();
        i = i == 0 ? 1 : 0; 
        smoothPeriodsField.setEnabled(i == 1 && model.isSmoothed() && enabled);
        smoothBasicMeasureCombo.setEnabled(enabled);
        smoothDateDimensionCombo.setEnabled(enabled);
        smoothedCheck.setEnabled(i == 1 && enabled);
    }

    public void setEnabledSmoothed(boolean enabled) {
        // The periods field needs both the model's date sum and the passed flag; smoothing alone
        // is not enough.
        smoothPeriodsField.setEnabled(model.isDateSum() && enabled);
    }
    
    /**
     * The two measure combos and the operation combo are always enabled or disabled together.
     */
    public void setEnabledPredefined(boolean enabled) {
        measure1Combo.setEnabled(enabled);
        measure2Combo.setEnabled(enabled);
        operationCombo.setEnabled(enabled);
    }

    /**
     * Define la definicion (por estructura o expresion)
     */
    protected void changeByExpression(boolean byExpression) {
        // The flag is computed before both panels are disabled; only the panel matching the chosen
        // source is then re-enabled, and only for a derived, structural measure. For example,
        // derived=true, byExpression=false and dateSum=true enables just the date-sum controls.
        boolean aux = model.isDerivated() && !byExpression;
        setEnabledDateSum(false);
        setEnabledPredefined(false);
        if (byExpression) {
            otherExpressionRadio.setSelected(true);
        } else if (model.isDateSum()) {
            dateSumRadio.setSelected(true);
            setEnabledDateSum(aux);
        } else {
            predefinedRadio.setSelected(true);
            setEnabledPredefined(aux);
        }
        //HABILITAR EXPRESION
        enableExpression(model.isDerivated() && (byExpression || model.isVirtual()));
    }

    /**
     * El calculo especifica con que tipo de almacenamiento
     */
    protected void changeStorage(int storage) {
        // Only storage type 1 enables the scale field; every other value disables it.
        scaleField.setEnabled(storage == 1);
    }

    /**
     * Escucha
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Dispatches on the property name and ignores unknown names. The casts expect Boolean,
        // Integer or ComboBoxModel new values, and a null Boolean or Integer would fail when
        // unboxed.
        String property = e.getPropertyName();
        if (property.equals("derivated")) {
            changeDerivated(((Boolean) e.getNewValue()).booleanValue());
        } else if (property.equals("byExpression")) {
            changeByExpression(((Boolean) e.getNewValue()).booleanValue());
        } else if (property.equals("storageType")) {
            changeStorage(((Integer) e.getNewValue()).intValue());
        } else if (property.equals("virtual")) {
            changeVirtual(((Boolean) e.getNewValue()).booleanValue());
        } else if (property.equals("exprContext")) {
            // A context change is applied only while the expression field is enabled; a disabled
            // field gets the new context the next time it is enabled.
            setExpressionContext(expressionField.isEnabled());
        } else if (property.equals("dateSum")) {
            changeDateSum(((Boolean) e.getNewValue()).booleanValue());
        } else if (property.equals("smoothed")) {
            changeSmoothed(((Boolean) e.getNewValue()).booleanValue());
        } else if (property.equals("acumDateLevelModel")) {
            changeAcunDateLevelModel((ComboBoxModel) e.getNewValue());
        }
    }

    //INICIA LOS COMPONENTES GUI
    private void initComponents() {
        // The initial expression is set before the document listener is attached, so loading the
        // text does not write it back into the model.
        expressionField = new ExpressionField(designerUI.getDesignerLauncher());
        expressionField.setExpression(model.getExpression());
        // Every insert, removal or attribute change copies the whole current text into the model,
        // not just the edited part.
        expressionField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                refresh();
            }

            public void removeUpdate(DocumentEvent e) {
                refresh();
            }

            public void changedUpdate(DocumentEvent e) {
                refresh();
            }

            public void refresh() {
                model.setExpression(expressionField.getText());
            }
        });
        // Each combo wraps a model-supplied ComboBoxModel, so selecting an item updates the
        // model's own combo state with no extra listener.
        valueCombo = new JComboBox(model.getValue1ComboModel());
        storageTypeCombo = new JComboBox(model.getStorageTypeComboModel());
        virtualCombo = new JComboBox(model.getVirtualComboModel());
        measure1Combo = new JComboBox(model.getMeasure1ComboModel());
        measure2Combo = new JComboBox(model.getMeasure2ComboModel());
        operationCombo = new JComboBox(model.getOperationComboModel());
        smoothBasicMeasureCombo = new JComboBox(model.getSmoothBasicMeasureComboModel());
        smoothDateDimensionCombo = new JComboBox(model.getSmoothDateDimensionComboModel());
        dateLevelsCombo = new JComboBox(model.getDateLevelsComboModel());
        // The initial level is selected before the action listener is added, so this selection
        // does not write smoothing or level values back into the model.
        selectDateLevel(model.getAcumDateLevel());
        dateLevelsCombo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Smoothing is offered only when index 0 (no level) is selected, and the model
                // keeps it on only if the check is also ticked. The stored level is the index
                // minus one: index 3 stores level 2 with smoothing off, and index 0 stores -1.
                boolean isRepresenNull = dateLevelsCombo.getSelectedIndex() == 0;
                smoothedCheck.setEnabled(isRepresenNull);
                model.setSmoothed(isRepresenNull && smoothedCheck.isSelected());
                model.setAcumDateLevel(dateLevelsCombo.getSelectedIndex()-1);
            }
        });
        //GUARDAMOS LOS LISTENERS
        model.addPropertyChangeListener(this);
        //definir grupos
        sourceGroup = new ButtonGroup();
        // Only the three derived-source radios belong to this group; the basic and derived radios
        // are grouped separately below.
        sourceGroup.add(otherExpressionRadio);
        sourceGroup.add(predefinedRadio);
        sourceGroup.add(dateSumRadio);
        derivationGroup = new ButtonGroup();
        derivationGroup.add(derivatedRadio);
        derivationGroup.add(basicRadio);
        //HABILITAR Y DESHABILITAR CAMPOS
        changeDerivated(model.isDerivated());
        changeByExpression(model.isByExpression());
        changeStorage(model.getStorageType());
        changeVirtual(model.isVirtual());
        changeSmoothed(model.isSmoothed());
        // The check is set after the smoothing state is applied and before its item listener is
        // registered at 372, so this does not write back to the model.
        smoothedCheck.setSelected(model.isSmoothed());
        /* LISTENERS
         */
        //clic en campo de medida para indicar que se seleccino el origen
        predefinedRadio.addActionListener(new ActionListener() {
            // The model is switched to the predefined source, and the panels are toggled directly
            // here as well.
            public void actionPerformed(ActionEvent e) {
                model.setByExpression(false);
                model.setDateSum(false);
                setEnabledDateSum(false);
                setEnabledPredefined(true);
            }
        });
        dateSumRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same pattern as the predefined radio, but with the date sum turned on and its
                // controls enabled.
                model.setByExpression(false);
                model.setDateSum(true);
                setEnabledDateSum(true);
                setEnabledPredefined(false);
            }
        });
        smoothedCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Ticking the box both stores smoothing in the model and gates the periods field,
                // which still also needs the date sum.
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                model.setSmoothed(selected);
                setEnabledSmoothed(selected);
            }
        });
        //clic en campo expresion para indicar que se seleccino el origen
        otherExpressionRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The date sum is cleared before by-expression is set, so each model event is
                // handled with the previous flag already settled.
                model.setDateSum(false);
                model.setByExpression(true);
            }
        });
        //clic en derivada
        derivatedRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Right after the model switches to derived, the date-sum controls are disabled
                // again.
                model.setDerivated(true);
                setEnabledDateSum(false);
            }
        });
        //clic en basica
        basicRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.setDerivated(false);
            }
        });
        //Solo numeros en escala
        scaleField.addKeyListener(new OnlyNumbers(scaleField, model, "scale"));
        smoothPeriodsField.addKeyListener(new OnlyNumbers(smoothPeriodsField, model, "smoothPeriodsCount"));
        //formato
        formatButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog starts from the model's current format. The model is updated only
                // when the dialog fires "ChangeModel", and it then reads the dialog's format
                // definition.
                final FormatDialog dialog = new FormatDialog(designerUI.getDesignerLauncher(), model.getFormat());
                dialog.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        if (e.getPropertyName().equals("ChangeModel")) {
                            model.setFormat(dialog.getFormatDefUI());
                        }
                    }
                });
                // The dialog is positioned relative to this panel before it is shown.
                dorvaza.util.swing.GUIUtilities.setLocation(MeasureGeneralPanel.this, dialog);
                dialog.show();
            }
        });
    }

    /**
     * Establece los layout para que los componentes se ubiquen adecuadamente
     * en el jpanel
     */
    private void layoutComponents() throws Exception {
        //CONFIGURACIÓN DEL LAYOUT DEL PANEL DE FORMULARIO
        formPanel.setLayout(panelLayout);
        // The panel and its inner form share one GridBagLayout; the form holds every control and
        // the panel holds only the form.
        this.setLayout(panelLayout);
        Font f = new Font("Dialog", Font.BOLD, 12);
        basicRadio.setText(i18n.getString("basic"));
        basicRadio.setFont(f);
        valueLabel.setText(i18n.getString("value"));
        storeValuesLabel.setText(i18n.getString("storeValues"));
        scaleLabel.setText(i18n.getString("scaleFactor"));
        levelSumLabel.setText(i18n.getString("levelSum"));
        derivatedRadio.setText(i18n.getString("derivated"));
        derivatedRadio.setFont(f);
        calculateLabel.setText(i18n.getString("calculateValues"));
        aggregatingLabel.setText(i18n.getString("aggregatingTerms"));
        predefinedRadio.setText(i18n.getString("predefined"));
        dateSumRadio.setText(i18n.getString("dateSum"));
        otherExpressionRadio.setText(i18n.getString("otherExpression"));
        formatButton.setText(i18n.getString("measureFormat"));
        smoothedCheck.setText(i18n.getString("smoothed"));
        scaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        scaleField.setPreferredSize(new Dimension(60, 20));
        measure2Label.setText(i18n.getString("measure2"));
        measure1Label.setText(i18n.getString("measure1"));
        operationLabel.setText(i18n.getString("operation"));
        measureOperationPanel.setLayout(measureOperationLayout);
        // The smoothing panel reuses measureOperationLayout, which is also installed on
        // measureOperationPanel.
        JPanel smoothPanel = new JPanel(measureOperationLayout);
        Dimension aux = new Dimension(150, 20);
        storageTypeCombo.setMaximumSize(aux);
        storageTypeCombo.setPreferredSize(aux);
        measure2Combo.setPreferredSize(aux);
        measure2Combo.setMaximumSize(aux);
        measure1Combo.setPreferredSize(aux);
        measure1Combo.setMaximumSize(aux);
        aux = new Dimension(120, 20);
        valueCombo.setPreferredSize(aux);
        valueCombo.setMinimumSize(aux);
        valueCombo.setMaximumSize(aux);
        operationCombo.setPreferredSize(new Dimension(85, 20));
        operationCombo.setMaximumSize(new Dimension(85, 20));
        calculateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        virtualCombo.setPreferredSize(aux);
        virtualCombo.setMinimumSize(aux);
        virtualCombo.setMaximumSize(aux);
        // MONTAJE EN EL PANEL DE FORMULARIO
        formPanel.add(basicRadio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 0), 0, 0));
        // Form rows: row 1 basic radio and separator, rows 2-3 value, storage and scale, row 4
        // derived radio and separator, row 5 virtual combo, rows 6-7 predefined operation, rows
        // 8-9 date sum, rows 10-11 expression, row 12 format button.
        formPanel.add(valueLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 45, 0, 3), 0, 0));
        formPanel.add(valueCombo, new GridBagConstraints(2, 2, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));
        formPanel.add(storeValuesLabel, new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        formPanel.add(storageTypeCombo, new GridBagConstraints(5, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 5), 0, 0));
        formPanel.add(scaleLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        formPanel.add(scaleField, new GridBagConstraints(5, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 3, 5, 5), 0, 0));
        // The separator spans columns 2 to 6 beside the basic radio on row 1.
        formPanel.add(topSeparator, new GridBagConstraints(2, 1, 5, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        formPanel.add(derivatedRadio, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        formPanel.add(middleSeparator, new GridBagConstraints(2, 4, 5, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        formPanel.add(calculateLabel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        formPanel.add(virtualCombo, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 5, 5), 0, 0));
        formPanel.add(aggregatingLabel, new GridBagConstraints(4, 5, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        
        //PANEL ACUM
        smoothPanel.add(basicMeasureLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The smoothing panel has headers in row 0 and the matching controls in row 1. Column 3
        // holds only the smoothed check, and the periods field sits under its "last N periods"
        // label in column 4.
        smoothPanel.add(dimensionLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        smoothPanel.add(levelSumLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        smoothPanel.add(lastPeriodsLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        aux = new Dimension(120, 20);
        smoothBasicMeasureCombo.setPreferredSize(aux);
        smoothBasicMeasureCombo.setMinimumSize(aux);
        smoothBasicMeasureCombo.setMaximumSize(aux);
        smoothDateDimensionCombo.setPreferredSize(aux);
        smoothDateDimensionCombo.setMinimumSize(aux);
        smoothDateDimensionCombo.setMaximumSize(aux);
        dateLevelsCombo.setPreferredSize(aux);
        dateLevelsCombo.setMinimumSize(aux);
        dateLevelsCombo.setMaximumSize(aux);
        // The periods field is sized to 35 by 20 for short numeric input.
        aux = new Dimension(35, 20);
        smoothPeriodsField.setPreferredSize(aux);
        smoothPeriodsField.setMinimumSize(aux);
        smoothPeriodsField.setMaximumSize(aux);
        smoothPanel.add(smoothBasicMeasureCombo, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        smoothPanel.add(smoothDateDimensionCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        smoothPanel.add(dateLevelsCombo, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        smoothPanel.add(smoothedCheck, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        smoothPanel.add(smoothPeriodsField, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));

        //PANEL OPERACION FIJA
        measureOperationPanel.add(measure1Label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        measureOperationPanel.add(operationLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        measureOperationPanel.add(measure2Label, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        measureOperationPanel.add(measure1Combo, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        measureOperationPanel.add(operationCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        measureOperationPanel.add(measure2Combo, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        //PREDEFINIDO
        formPanel.add(predefinedRadio, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 45, 3, 5), 0, 0));
        // The operation and smoothing sub-panels span four columns under their radios, which are
        // indented by a 45-pixel left inset.
        formPanel.add(measureOperationPanel, new GridBagConstraints(2, 7, 4, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        formPanel.add(dateSumRadio, new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 45, 3, 5), 0, 0));
        formPanel.add(smoothPanel, new GridBagConstraints(2, 9, 4, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        //EXPRESION
        formPanel.add(otherExpressionRadio, new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 45, 5, 5), 0, 0));
        formPanel.add(expressionField, new GridBagConstraints(2, 11, 4, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        //final
        formPanel.add(formatButton, new GridBagConstraints(1, 12, 2, 1, 0.0, 0.0
                , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 5), 0, 0));
        // This empty label takes all spare weight in both directions, so the form stays packed to
        // the top-left when the panel grows.
        formPanel.add(new JLabel(), new GridBagConstraints(3, 12, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        //PANEL FORMULARIO
        this.add(formPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    }

    /*
     * Selecciona en el combobox el nivel que se pasa (indice = nivel + 1)
     * */
    private void selectDateLevel(int level) {
        // Maps the level to a combo index of level+1, falling back to 0 when that index is past
        // the end. For example, with 5 items, level 2 selects index 3, level 7 selects 0, and
        // level -1 selects 0 and enables the smoothed check.
        dateLevelsCombo.setSelectedIndex(level+1 < dateLevelsCombo.getItemCount() ? level+1 : 0);
        if (level+1 == 0){
            smoothedCheck.setEnabled(true);
        }
    }
    
    /**
     * A list renderer that shows DimensionLevelDate items by name, with white text on black while
     * selected or focused and black on white otherwise.
     */
    private class MyDefaultListCellRenderer extends JLabel implements ListCellRenderer {

        public MyDefaultListCellRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList jList, Object obj, int index, boolean isSelected, boolean hasFocus) {
            // White is set first, so values that are not DimensionLevelDate keep a white
            // background.
            setBackground(Color.white);
            if (obj instanceof DimensionLevelDate) {
                setText(((DimensionLevelDate)obj).getName());
                setBackground(isSelected || hasFocus ? Color.black : Color.white);
                setForeground(isSelected || hasFocus ? Color.white : Color.black);
            }
            // The enabled state and font follow the list, so a disabled combo's list renders as
            // disabled. The focus border comes from the look-and-feel.
            setEnabled(jList.isEnabled());
            setFont(jList.getFont());
            if (hasFocus) {
                setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
            }
            return this;
        }
    }
}
