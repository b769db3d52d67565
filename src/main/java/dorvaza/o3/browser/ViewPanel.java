/*
 * Lets the user choose which elements of a sort are shown: a combo picks all, top or bottom, and
 * three radio buttons pick a count of elements, a percent of total or an accumulated value, each
 * with its own input. The constructor lays out the controls from the DimensionModel and
 * SortDefinition and loads the current show settings. It then attaches listeners, and only after
 * that selects the combo item, so the combo handler sets the enabled states. From then on each
 * control change is written straight back into the shared SortDefinition through setShowType,
 * setShowOrder and setShowArg. Each change is also announced as a Boolean property event to
 * listeners added with addPropertyChangeListener2.
 */
package dorvaza.o3.browser;

import dorvaza.util.SortDefinition;
import dorvaza.util.swing.DecimalField;
import dorvaza.wt.basic.CompTitledPane;
import dorvaza.wt.basic.SliderTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ViewPanel extends LightPanel {

  private boolean enabledTopPercent = true;

  /**
   * Kept apart from the component's own listener support: the selection events fired here reach
   * only listeners registered with addPropertyChangeListener2, not those added through the
   * standard addPropertyChangeListener.
   */
  private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  private SortDefinition sortDefinition;
  private DimensionModel dimensionModel;
  private TitledBorder titledBorder = new TitledBorder(DialogsConstants.SHOW);
  private ButtonGroup buttonGroup = new ButtonGroup();
  private JRadioButton elementsRadio = new JRadioButton();
  private JRadioButton percentRadio = new JRadioButton();
  private JRadioButton accumulateRadio = new JRadioButton();
  /**
   * The handlers rely on this order: combo index 0 means all, 1 means top and 2 means bottom.
   */
  private static final String showItems[] = {DialogsConstants.ALL_ELEMENTS,
      DialogsConstants.TOP, DialogsConstants.BOTTOM};
  private HelpTextArea helpTextArea = new HelpTextArea(this);
  private JComboBox showComboBox = new JComboBox(showItems);
  private Locale locale = Locale.getDefault();
  private DecimalField accumulateField = new DecimalField(0.0,
      9, NumberFormat.getNumberInstance(locale));
  private SliderTextField elementsSlider = new SliderTextField(1, 10);
  /**
   * The percent bounds are fixed at 1 to 100, while the upper bound of the elements slider is
   * reset from the sort dimension in buildLayout and by setMaxValue.
   */
  private SliderTextField percentSlider = new SliderTextField(1, 100, "1%", "100%");

  /**
   * Any exception from layout or from the SortDefinition is printed and leaves the panel partly
   * set up; a null SortDefinition already throws inside buildLayout.
   */
  public ViewPanel(DimensionModel dimensionModel, SortDefinition sortDefinition) {
    super();
    try {
      this.sortDefinition = sortDefinition;
      this.dimensionModel = dimensionModel;
      int intValue = 0;
      
      buildLayout();
      if (this.sortDefinition != null) {
        // Show type 0 is all, 1 a count of elements, 2 a percent and 3 an accumulated value;
        // showArg holds the number used by types 1 to 3.
        switch (this.sortDefinition.getShowType()) {
          case 0:
            showComboBox.setSelectedIndex(0);
            percentSlider.setValue(100);
            break;
          case 1:
            buttonGroup.setSelected(elementsRadio.getModel(), true);
            intValue = this.sortDefinition.getShowArg();
            elementsSlider.setValue(intValue);
            break;
          case 2:
            buttonGroup.setSelected(percentRadio.getModel(), true);
            // For sort type 1 the percent option stays enabled only when sortByType is 0; any
            // other sort type allows it.
            if (this.sortDefinition.getSortType() == 1) {
              setEnabledTopPercent(this.sortDefinition.getSortByType() == 0);
            }
            else {
              setEnabledTopPercent(true);
            }
            percentSlider.setValue(this.sortDefinition.getShowArg());
            break;
          case 3:
            buttonGroup.setSelected(accumulateRadio.getModel(), true);
            accumulateField.setEnabled(true);
            accumulateField.setValue(this.sortDefinition.getShowArg());
            break;
          default:
            break;
        }
      }
      // The combo still has its first item (all) selected here, so every radio is still disabled
      // and all three inputs end up disabled until the combo selection below runs comboAction.
      elementsSlider.setEnabled(elementsRadio.isSelected() && elementsRadio.isEnabled());
      percentSlider.setEnabled(percentRadio.isSelected() && percentRadio.isEnabled());
      accumulateField.setEnabled(accumulateRadio.isSelected() && accumulateRadio.isEnabled());
      // Listeners must be attached before the combo selection below, otherwise that selection
      // would not run comboAction and the radios would stay disabled.
      addListeners();

      // showOrder 0 maps to combo index 1 (top) and showOrder 1 maps to index 2 (bottom);
      // selecting it runs comboAction, which enables the radios and writes the selected radio's
      // type and value back into the SortDefinition.
      if (this.sortDefinition.getShowType() != 0) {
        showComboBox.setSelectedIndex(this.sortDefinition.getShowOrder() + 1);
      }
      else {
        // With show type 0 the elements radio is preselected, so switching the combo to top or
        // bottom later stores type 1 with the elements slider value.
        buttonGroup.setSelected(elementsRadio.getModel(), true);
        showComboBox.setSelectedIndex(0);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a titled pane whose title row holds the show combo, with the radios and inputs in a
   * grid below and help text at the bottom; everything starts disabled until comboAction enables
   * it. dimensionModel and sortDefinition must already be set, because the elements slider maximum
   * comes from the sort dimension.
   */
  void buildLayout() throws Exception {
    CompTitledPane moveCompTitledPane = null;

    elementsRadio.setActionCommand(DialogsConstants.TOP);
    elementsRadio.setText(DialogsConstants.ELEMENTS);
    percentRadio.setText(DialogsConstants.PERCENT_OF_TOTAL);
    accumulateRadio.setText(DialogsConstants.ACUMULATE);

    elementsRadio.setEnabled(false);
    percentRadio.setEnabled(false);
    accumulateRadio.setEnabled(false);

    this.setLayout(new GridBagLayout());
    titledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 10));

    elementsSlider.setEnabled(false);
    // The count option ranges over the elements of the sorted dimension; for example, a dimension
    // with 25 elements gives the slider an upper bound of 25.
    elementsSlider.setMaxValue(dimensionModel.getDimensionElements(sortDefinition.getSortDimension()).length);
    percentSlider.setEnabled(false);
    percentSlider.setEnabled(false);

    buttonGroup.add(percentRadio);
    buttonGroup.add(elementsRadio);
    buttonGroup.add(accumulateRadio);

    // Fixing preferred, minimum and maximum sizes to the same value keeps the combo and the
    // accumulate field from being stretched or shrunk by their layouts.
    java.awt.Dimension comboDim = new Dimension(80, 20);
    showComboBox.setPreferredSize(comboDim);
    showComboBox.setMinimumSize(comboDim);
    showComboBox.setMaximumSize(comboDim);

    comboDim = new Dimension(60, 20);
    accumulateField.setPreferredSize(comboDim);
    accumulateField.setMinimumSize(comboDim);
    accumulateField.setMaximumSize(comboDim);
    
    accumulateField.setHorizontalAlignment(JTextField.RIGHT);
    accumulateField.setEnabled(false);

    Insets insetsMinima0 = new Insets(0, 0, 0, 0);
    Insets insetsLileft3 = new Insets(0, 3, 0, 0);
    Insets insetsLeft5 = new Insets(0, 5, 0, 0);

    java.awt.Dimension dim = new java.awt.Dimension(50, 60);
    helpTextArea.setPreferredSize(dim);
    helpTextArea.setMinimumSize(dim);
    helpTextArea.setMaximumSize(dim);

    JPanel showPanel = new JPanel(new GridBagLayout());
    // Left-aligned, with a 3-pixel horizontal gap and no vertical gap.
    FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 3, 0);

    JPanel titlePanel = new JPanel(flowLayout);
    titlePanel.add(new JLabel(DialogsConstants.SHOW));
    titlePanel.add(showComboBox);

    // The combo panel becomes the pane's title component, so the show choice sits in the border
    // title above its options.
    moveCompTitledPane = new CompTitledPane(titlePanel);

    JPanel panelContainer = moveCompTitledPane.getContentPane();
    panelContainer.setLayout(new BorderLayout());
    panelContainer.add(showPanel, BorderLayout.CENTER);

    // Rows 2 and 3 hold the count and percent options; only column 2 has weightx 1.0, so the
    // sliders take all extra width.
    int y = 2;
    showPanel.add(elementsRadio, new GridBagConstraints(1, y, 1, 1, 0.0, 0.0
      , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(15, 5, 0, 0), 0, 0));

    showPanel.add(elementsSlider, new GridBagConstraints(2, y, 1, 1, 1.0, 0.0
      , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
      new Insets(5, 5, 0, 5), 0, 0));

    y = 3;
    showPanel.add(percentRadio, new GridBagConstraints(1, y, 1, 1, 0.0, 0.0
      , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(15, 5, 5, 0), 0, 0));
    showPanel.add(percentSlider, new GridBagConstraints(2, y, 1, 1, 1.0, 0.0
      , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
      new Insets(5, 5, 5, 5), 0, 0));

    JPanel panelAux = new JPanel(new GridBagLayout());
    panelAux.add(accumulateRadio,
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panelAux.add(accumulateField,
             new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));                         
    
    // The accumulate row spans both columns; the 145-pixel right inset keeps its field short
    // compared with the sliders.
    showPanel.add(panelAux,
             new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 145), 0, 0));
 
    // The help text spans the bottom row and takes the vertical weight.
    showPanel.add(helpTextArea, new GridBagConstraints(1, 6, 4, 1, 1.0, 1.0
      , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(15, 5, 5, 5), 0, 0));

    add(moveCompTitledPane,
        new GridBagConstraints(0, 0, 1, 1,
    1.0, 1.0
    , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
    new Insets(10, 10, 10, 10), 0, 0));

  }

  private void addListeners() {
    // Keeps the radios, the inputs and the SortDefinition in step with the combo. Here
    // selectedIndex is a flag rather than the combo index: it is 0 when top or bottom is chosen
    // and 1 when all is chosen.
    AbstractAction comboAction = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        int selectedIndex = (showComboBox.getSelectedIndex() == 0) ? 1 : 0;

        elementsRadio.setEnabled(selectedIndex == 0);
        // Percent and accumulate are offered only when sortByType or sortType is 0; for example,
        // sortType 1 with sortByType 2 leaves only the count option.
        accumulateRadio.setEnabled(selectedIndex == 0 && (sortDefinition.getSortByType() == 0 || sortDefinition.getSortType() == 0) );
        percentRadio.setEnabled(selectedIndex == 0 && (sortDefinition.getSortByType() == 0 || sortDefinition.getSortType() == 0) );

        if (selectedIndex != 0) {
          // The old value is null, so PropertyChangeSupport delivers each event even when the same
          // choice repeats.
          propertyChangeSupport.firePropertyChange("allSelected", null, new Boolean(true));
        }
        else {
          if (showComboBox.getSelectedIndex() == 1) {
            propertyChangeSupport.firePropertyChange("firstSelected", null, new Boolean(true));
          }
          else {
            propertyChangeSupport.firePropertyChange("bottomSelected", null, new Boolean(true));
          }
        }
        if (selectedIndex == 0) {
          // Top stores order 0 and bottom stores order 1; if no radio is selected, the show type
          // keeps its previous value.
          sortDefinition.setShowOrder(showComboBox.getSelectedIndex() - 1);
          if (elementsRadio.isSelected()) {
            sortDefinition.setShowType(1, elementsSlider.getValue());
          }
          else if (percentRadio.isSelected()) {
            sortDefinition.setShowType(2, percentSlider.getValue());
          }
          else if (accumulateRadio.isSelected()) {
            // The accumulate value is truncated to an int, so 12.7 is stored as 12.
            sortDefinition.setShowType(3, (int)accumulateField.getValue());
          }
          elementsSlider.setEnabled(elementsRadio.isSelected());
          percentSlider.setEnabled(percentRadio.isSelected());
          accumulateField.setEnabled(accumulateRadio.isSelected());
          
        }
        else {
          elementsSlider.setEnabled(false);
          percentSlider.setEnabled(false);
          accumulateField.setEnabled(false);
          sortDefinition.setShowType(SortDefinition.ALL, 0);
        }
      }
    };

    // Both an item listener and the action listener run comboAction; it only sets state from the
    // current selection, so running it more than once for one change gives the same result.
    showComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        comboAction.actionPerformed(new ActionEvent(e.getSource(), 0, null));
      }
    });

    showComboBox.addActionListener(comboAction);

    // These radio handlers do not check whether the event is a selection or a deselection.
    // ButtonGroup deselects the previous radio before it selects the new one, so the new radio's
    // handler runs last and its show type and enabled states are the ones that remain.
    accumulateRadio.addItemListener(new java.awt.event.ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        onAccumulateItem(e);
      }
    });

    elementsRadio.addItemListener(new java.awt.event.ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        onElementsItem(e);
      }
    });

    percentRadio.addItemListener(new java.awt.event.ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        onPercentItem(e);
      }
    });
    
    // Any property change of the slider, not only a change of its value, rewrites show type 1, and
    // only while the count option is selected.
    elementsSlider.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (elementsRadio.isSelected()) {
          sortDefinition.setShowType(1, elementsSlider.getValue());
        }
      }
    });
    
    percentSlider.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        sortDefinition.setShowType(2, percentSlider.getValue());
      }
    });
    
    // Each text edit stores the truncated field value as the show argument without changing the
    // show type.
    accumulateField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent evt) {
        processModif(evt);
      }
     
      public void removeUpdate(DocumentEvent evt) {
        processModif(evt);
      }
     
      public void changedUpdate(DocumentEvent evt) {
        processModif(evt);
      }
       
    public void processModif(DocumentEvent evt) {
      sortDefinition.setShowArg((int)accumulateField.getValue());
     }
    });
    
  }

  /**
   * Enables or disables the percent and accumulate options. When disabling while one of
   * them is selected, the elements option is selected and the combo goes back to the first item.
   */
  public void setEnabledTopPercent(boolean value) {
    this.enabledTopPercent = value;
    if (!value && (this.percentRadio.isSelected()||this.accumulateRadio.isSelected())) {
      this.buttonGroup.setSelected(this.elementsRadio.getModel(),true);
      // Once listeners are attached, this selection runs comboAction, which disables all inputs
      // and stores show type ALL.
      this.showComboBox.setSelectedIndex(0);
    }   
    // Percent and accumulate stay disabled while all is chosen, even when value is true.
    this.percentRadio.setEnabled(value &&this.showComboBox.getSelectedIndex() != 0);
    this.accumulateRadio.setEnabled(value &&this.showComboBox.getSelectedIndex() != 0);
    this.accumulateField.setEnabled(value &&this.showComboBox.getSelectedIndex() != 0);
  }

  /**
   * Maps the group's selected model back to its radio, and returns null when no radio is selected.
   */
  public JRadioButton getSelectedItem() {
    Object obj = buttonGroup.getSelection();
    if (obj == percentRadio.getModel()) {
      return percentRadio;
    }
    if (obj == accumulateRadio.getModel()) {
      return accumulateRadio;
    }
    return (obj == elementsRadio.getModel()) ? elementsRadio : null;
  }

  /**
   * Switches input to the accumulate field, stores type 3 with the field's truncated value, then
   * notifies listeners.
   */
  void onAccumulateItem(ItemEvent e) {
    this.elementsSlider.setEnabled(false);
    this.percentSlider.setEnabled(false);
    this.accumulateField.setEnabled(true);
    this.sortDefinition.setShowType(3, (int)accumulateField.getValue()); 

    propertyChangeSupport.firePropertyChange("acumulateSelected", null, new Boolean(true));
  }

  void onElementsItem(ItemEvent e) {
    this.elementsSlider.setEnabled(true);
    this.percentSlider.setEnabled(false);
    this.accumulateField.setEnabled(false);
    this.sortDefinition.setShowType(1, this.elementsSlider.getValue());
    propertyChangeSupport.firePropertyChange("elementsSelected", null, new Boolean(true));
  }

  void onPercentItem(ItemEvent e) {
    this.elementsSlider.setEnabled(false);
    this.percentSlider.setEnabled(true);
    this.accumulateField.setEnabled(false);
    this.sortDefinition.setShowType(2, this.percentSlider.getValue());
    propertyChangeSupport.firePropertyChange("percentSelected", null, new Boolean(true));
  }

  /**
   * Replaces the count slider's upper bound that buildLayout took from the sort dimension.
   */
  public void setMaxValue(int maxValue) {
    this.elementsSlider.setMaxValue(maxValue);
    this.elementsSlider.repaint();
  }

  public synchronized void removePropertyChangeListener2(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public synchronized void addPropertyChangeListener2(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }
}
