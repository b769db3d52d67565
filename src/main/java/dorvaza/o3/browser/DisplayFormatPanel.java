/*
 * Builds a Swing panel for setting how a grid's standard formats are displayed. It holds a list of
 * standard formats, a style combo whose first entry means no named style, Format and Default
 * buttons, a "use default format" check box, a preview label and a grid background colour button.
 * Choosing a list row makes its StandarFormat and that format's FormatStyle current, and the
 * combo, the buttons and the preview then follow that pair. Edits come back as property change
 * events from NewStyleDialog and FormatNumberDialog and are copied into the current style's format
 * model. updateLabel then pushes every standard format into the BrowserModel and redraws the
 * preview; the constructor orders the formats before the layout is built.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.basic.FontModel;
import dorvaza.wt.basic.FormatModel;
import dorvaza.wt.basic.FormatNumberDialog;
import dorvaza.wt.basic.FormatNumberModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel's state centres on one current StandarFormat and its FormatStyle; many handlers read
 * or replace these two fields and then end in updateLabel.
 */
public class DisplayFormatPanel extends JPanel {

  /**
   * Style whose format model is previewed and edited; list, combo and new-style events replace it,
   * and updateFormatModel changes its model in place.
   */
  protected FormatStyle                currentFormatStyle;
  protected StyleListModel             styleListModel;
  /**
   * A single shared instance, so FormatListener can remove and re-add the same listener on a
   * reused dialog without registering it twice.
   */
  private StyleChangeListener          styleChangeListener          = new StyleChangeListener();
  /**
   * Standard formats shown in the list, in GridFormat.STANDAR_INDEX order once putInOrder has run;
   * the constructor replaces this initial empty vector with the grid format's vector.
   */
  protected Vector                     standarFormatVector          = new Vector();
  /**
   * Standard format of the selected list row; it stays null until a row with a non-null style is
   * selected or setStandarFormat is called.
   */
  protected StandarFormat              currentStandarFormat;
  protected BrowserModel               browserModel;
  protected GridFormat                 gridFormat;
  /**
   * Created on the first Format click and reused on later clicks.
   */
  protected FormatNumberDialog         formatNumberDialog;
  protected JPanel                     formatPanel                  = new JPanel();
  protected JLabel                     jLabel1                      = new JLabel();
  protected JButton                    backgroundButton             = new JButton();
  protected JLabel                     usedForAligment              = new JLabel();
  protected JButton                    defaultButton                = new JButton();
  protected JButton                    formatButton                 = new JButton();
  protected JComboBox                  styleCombo                   = new JComboBox();
  protected JButton                    newButton                    = new JButton();
  protected JScrollPane                jScrollPane1                 = new JScrollPane();
  protected JLabel                     previewLabel                 = new JLabel();
  protected JLabel                     previewLabelText             = new JLabel();
  protected JList                      listOfValues                 = new JList();
  protected JCheckBox                  useDefaultFormat             = new JCheckBox();
  protected JPanel                     stylePanel                   = new JPanel();
  protected JColorChooser              colorChooser;
  protected JDialog                    color;
  protected JDialog                    colorDialog;
  protected ButtonsTabbedPanePanel     buttonsTabbedPanePanel;
  protected JPanel                     chooserPanel;
  protected Color                      oldColor                     = Color.white;
  protected JLabel                     lblPreview;
  protected static final I18N resources                      = DialogsConstants.resources;

  /**
   * A null gridformat is replaced by one built from the browser model's standard styles. Layout
   * errors are printed, not thrown, so the constructor can return a partly built panel.
   */
  public DisplayFormatPanel(BrowserModel browsermodel, GridFormat gridformat) {
    browserModel = browsermodel;
    gridFormat = gridformat;
    if (gridFormat == null) {
      gridFormat = new GridFormat(browserModel.getStandarStyles());
    }
    standarFormatVector = gridFormat.getStandarStyles();
    // Ordering has to happen before buildLayout, which hands this vector to the list model.
    putInOrder();
    try {
      buildLayout();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Builds all components and their constraints, fills the style combo, then attaches listeners
   * and draws the first preview. A combo listener added earlier would fire while the combo is
   * being filled and selected.
   */
  private void buildLayout() throws Exception {
    setLayout(new GridBagLayout());
    formatPanel.setLayout(new GridBagLayout());
    stylePanel.setLayout(new GridBagLayout());
    // A fresh style, so the updateLabel call at the end has something to preview before any row is
    // chosen.
    currentFormatStyle = new FormatStyle();
    EtchedBorder etchedborder = (EtchedBorder) BorderFactory.createEtchedBorder();
    TitledBorder etchedborder1 = new TitledBorder(resources.getString("setFormat"));
    etchedborder1.setTitleFont(new Font("Dialog", Font.BOLD, 12));
    formatPanel.setBorder(etchedborder1);
    TitledBorder titledborder1 = new TitledBorder(resources.getString("style"));
    titledborder1.setTitleFont(new Font("Dialog", Font.BOLD, 12));
    previewLabel.setText(resources.getString("previewL"));
    previewLabelText.setHorizontalAlignment(JLabel.RIGHT);
    previewLabelText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    previewLabelText.setText(resources.getString("previewTDim"));
    defaultButton.setText(resources.getString("default"));
    formatButton.setText(resources.getString("format"));
    formatButton.addActionListener(new FormatListener());
    newButton.setText("...");
    newButton.setToolTipText(resources.getString("newStyle"));
    newButton.setFocusPainted(false);
    newButton.setEnabled(true);
    useDefaultFormat.setText(resources.getString("defaultFormatMeasure"));
    // Enabled only while the "Values" standard is current; see ListSelectionChangeListener.
    useDefaultFormat.setEnabled(false);
    new Dimension(80, 25);
    Vector vector = browserModel.getStyles();
    // Index 0 is the localized "none" string, not a FormatStyle; other code recognises it by
    // testing for index 0 or for instanceof FormatStyle.
    styleCombo.addItem(resources.getString("none"));
    for (int i = 0; i < vector.size(); i++) {
      styleCombo.addItem(vector.elementAt(i));
    }
    styleCombo.setSelectedIndex(0);
    styleCombo.setRenderer(new StyleComboRenderer());
    Color color1 = gridFormat.getGridBackground();
    backgroundButton.setBackground(color1);
    Dimension dimension1 = new Dimension(60, 26);
    backgroundButton.setPreferredSize(dimension1);
    backgroundButton.setMinimumSize(dimension1);
    backgroundButton.setMaximumSize(dimension1);
    backgroundButton.setFocusPainted(false);
    Dimension dimension2 = new Dimension(0, 40);
    previewLabelText.setPreferredSize(dimension2);
    previewLabelText.setMinimumSize(dimension2);
    previewLabelText.setMaximumSize(dimension2);
    previewLabelText.setForeground(new Color(255, 218, 0));
    previewLabelText.setOpaque(true);
    previewLabelText.setBackground(Color.white);
    previewLabelText.setFont(new Font("SansSerif", Font.PLAIN, 16));
    previewLabelText.setBorder(etchedborder);
    styleListModel = new StyleListModel();
    styleListModel.setData(standarFormatVector);
    listOfValues.setModel(styleListModel);
    listOfValues.setBackground(Color.white);
    listOfValues.setCellRenderer(new StyleListRenderer());
    // Only one standard format is current at a time.
    listOfValues.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jScrollPane1.getViewport().add(listOfValues, null);
    jLabel1.setText(resources.getString("gridBackgroundColor"));
    // Left and right margins of one pixel keep the Format and Default buttons narrow inside their
    // one-row grid.
    Insets insets = newButton.getMargin();
    insets.right = 1;
    insets.left = 1;
    formatButton.setMargin(insets);
    defaultButton.setMargin(insets);
    // One row, any number of columns, with gaps of 3 px horizontally and 4 px vertically.
    GridLayout gridlayout = new GridLayout(1, 0, 3, 4);
    JPanel jpanel = new JPanel(gridlayout);
    jpanel.add(formatButton);
    jpanel.add(defaultButton);
    // The check box starts from the grid format's stored flag; onUseDefaultChanged writes the flag
    // back.
    useDefaultFormat.setSelected(gridFormat.isMeasureDefaultFormat());
    useDefaultFormat.addActionListener(new DisplayFormatPanel_useDefaultFormat_actionAdapter(this));
    // GridBagConstraints arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
    // anchor, fill, insets, ipadx and ipady. A width or height of 0 is REMAINDER; anchors 18, 17,
    // 11 and 10 are NORTHWEST, WEST, NORTH and CENTER; fills 0 to 3 are NONE, BOTH, HORIZONTAL and
    // VERTICAL.
    add(
        formatPanel,
        new GridBagConstraints(0, 0, 0, 1, 1.0D, 1.0D, 18, 1, new Insets(5, 5, 5, 5), 0,
            0));
    // The width is fixed at 240 px; the 10 px height is only a floor, and the vertical fill and
    // weight let the list grow.
    jScrollPane1.setPreferredSize(new Dimension(240, 10));
    jScrollPane1.setMinimumSize(new Dimension(240, 10));
    formatPanel.add(
        jScrollPane1,
        new GridBagConstraints(0, 0, 2, 3, 0.0D, 1.0D, 17, 3, new Insets(5, 5, 5, 5),
            0, 0));
    formatPanel
        .add(
            useDefaultFormat,
            new GridBagConstraints(0, 3, 0, 1, 1.0D, 0.0D, 17, 0, new Insets(5, 5, 0,
                0), 0, 0));
    formatPanel.add(
        previewLabel,
        new GridBagConstraints(0, 4, 0, 1, 0.0D, 0.0D, 10, 2, new Insets(10, 5, 0, 5),
            0, 0));
    formatPanel.add(
        previewLabelText,
        new GridBagConstraints(0, 5, 0, 0, 1.0D, 0.0D, 10, 2, new Insets(0, 5, 5, 5),
            0, 0));
    formatPanel.add(
        jpanel,
        new GridBagConstraints(2, 0, 0, 1, 0.0D, 0.0D, 11, 2, new Insets(5, 5, 5, 5),
            0, 0));
    formatPanel.add(
        stylePanel,
        new GridBagConstraints(2, 1, 0, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 5, 0, 5), 0,
            0));
    // A strut with vertical weight takes up the rest of the right column, so the buttons and the
    // style row stay at its top.
    formatPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 2, 1, 0,
        0.0D, 1.0D, 11, 0, new Insets(5, 5, 0, 5), 0, 0));
    stylePanel.add(new JLabel(resources.getString("style")), new GridBagConstraints(0,
        0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 5, 5), 0, 0));
    JPanel jpanel1 = new JPanel(new GridBagLayout());
    styleCombo.setBorder(new EmptyBorder(0, 0, 0, 0));
    jpanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // Makes the button square at the combo's preferred height; for example, a combo 22 px high
    // gives a 22 by 22 button.
    int i = styleCombo.getPreferredSize().height;
    newButton.setPreferredSize(new Dimension(i, i));
    newButton.setMinimumSize(new Dimension(i, i));
    newButton.setMaximumSize(new Dimension(i, i));
    jpanel1.add(styleCombo, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2,
        new Insets(0, 0, 0, 0), 0, 0));
    jpanel1.add(newButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0,
        new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(
        jpanel1,
        new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 5, 0), 0,
            0));
    add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5,
        15, 5, 5), 0, 0));
    add(backgroundButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 0,
        new Insets(5, 5, 5, 5), 0, 0));
    jScrollPane1.getViewport().add(listOfValues, null);
    // Registered only now, after the combo has been filled and set to index 0.
    addListeners();
    updateLabel();
  }

  /**
   * Registers the component listeners and one listener on the browser model. The list selection
   * listener is added just before the initial selection, so that selection runs
   * ListSelectionChangeListener.
   */
  private void addListeners() {
    backgroundButton.addActionListener(new ButtonColorListener());
    defaultButton.addActionListener(new DefaultListener());
    styleCombo.addActionListener(new ComboStylesListener());
    newButton.addActionListener(new DisplayFormatPanel_newButton_actionAdapter(this));
    browserModel.addPropertyChangeListener(new StylesChangeListener());
    listOfValues.addListSelectionListener(new ListSelectionChangeListener());
    if (listOfValues.getComponentCount() > 0) {
      listOfValues.setSelectedIndex(0);
    }
  }

  public FormatStyle getFormatStyle() {
    return currentFormatStyle;
  }

  /**
   * Makes standarformat current and previews its style; the argument must not be null, because its
   * style is read at once.
   */
  public void setStandarFormat(StandarFormat standarformat) {
    currentStandarFormat = standarformat;
    setFormatStyle(currentStandarFormat.getFormatStyle());
  }

  public Vector getStandarFormatVector() {
    return standarFormatVector;
  }

  public StandarFormat getStandarFormat() {
    return currentStandarFormat;
  }

  /**
   * Sets the style without touching the current standard format, then redraws the preview.
   */
  public void setFormatStyle(FormatStyle formatstyle) {
    currentFormatStyle = formatstyle;
    updateLabel();
  }

  /**
   * Reorders standarFormatVector in place so that position j holds the format named
   * GridFormat.STANDAR_INDEX[j]. Each mismatch is repaired by searchAndOrder, which looks only at
   * positions from j onward, so positions already fixed stay put.
   */
  protected void putInOrder() {
    int i = standarFormatVector.size();
    for (int j = 0; j < i; j++)
      if (!((StandarFormat) standarFormatVector.elementAt(j)).getStandarName().equals(
          GridFormat.STANDAR_INDEX[j]))
        searchAndOrder(j, GridFormat.STANDAR_INDEX[j]);

  }

  /**
   * Finds the first format named s at index i or later and moves it to index i, shifting the
   * entries in between down by one; if nothing matches, the vector is left unchanged.
   */
  protected void searchAndOrder(int i, String s) {
    int j = standarFormatVector.size();
    boolean flag = false;
    int k;
    // The loop increments k once more after the match, so when it ends the match sits at k - 1.
    for (k = i; k < j && !flag; k++)
      if (((StandarFormat) standarFormatVector.elementAt(k)).getStandarName().equals(s))
        flag = true;

    if (flag) {
      // Inserting at i first shifts the old copy up to k, which is then removed. Example: for [B,
      // A, C] with i 0 and s A, the match is at 1 and k ends at 2; the insert gives [A, B, A, C],
      // and removing index 2 gives [A, B, C].
      standarFormatVector.insertElementAt(standarFormatVector.elementAt(k - 1), i);
      standarFormatVector.removeElementAt(k);
    }
  }

  /**
   * Pushes every listed standard format into the browser model, then rebuilds the preview from
   * currentFormatStyle's model. This push is how edits reach the BrowserModel; with no current
   * style, only the push happens.
   */
  protected void updateLabel() {
    for (int i = 0; i < styleListModel.getSize(); i++) {
      StandarFormat standarformat = (StandarFormat) styleListModel.getElementAt(i);
      browserModel.setStandarFormat(standarformat);
    }

    if (currentFormatStyle == null)
      return;
    FontModel fontmodel = currentFormatStyle.getFormat();
    previewLabelText.setFont(new Font(fontmodel.getName(), fontmodel.getStyle(),
        fontmodel.getSize()));
    // The preview text names the font; for example, a Dialog font shows "-- Dialog --".
    previewLabelText.setText((new StringBuffer()).append("-- ").append(fontmodel.getName())
        .append(" --").toString());
    previewLabelText.setForeground(fontmodel.getForeground());
    // White is set first, so a model that does not supply its own background does not keep the
    // previous one.
    previewLabelText.setBackground(Color.white);
    if (fontmodel instanceof FormatModel) {
      previewLabelText.setBackground(((FormatModel) fontmodel).getBackground());
      previewLabelText
          .setHorizontalAlignment(((FormatModel) fontmodel).getHorizontalAlignment());
      previewLabelText.setVerticalAlignment(((FormatModel) fontmodel).getVerticalAlignment());
    }
    previewLabelText.setOpaque(true);
    previewLabelText.repaint();
  }

  /**
   * Opens NewStyleDialog on the frame that holds the clicked button; a StyleChangeListener
   * attached to it receives the "NewStyle" event that makes the new style current.
   */
  void openNewStyleDialog(ActionEvent actionevent) {
    NewStyleDialog newstyledialog = new NewStyleDialog(GUIUtilities
        .getFrame((Component) actionevent.getSource()), browserModel);
    newstyledialog.addPropertyChangeListener(new StyleChangeListener());
    newstyledialog.setVisible(true);
  }

  /**
   * Copies the font, colour and alignment fields from formatmodel into the model
   * currentFormatStyle already holds, changing that model in place instead of replacing it.
   */
  protected void updateFormatModel(FormatModel formatmodel) {
    FormatModel formatmodel1 = currentFormatStyle.getFormat();
    formatmodel1.setBackground(formatmodel.getBackground());
    formatmodel1.setForeground(formatmodel.getForeground());
    formatmodel1.setName(formatmodel.getName());
    formatmodel1.setSize(formatmodel.getSize());
    formatmodel1.setStyle(formatmodel.getStyle());
    formatmodel1.setVerticalAlignment(formatmodel.getVerticalAlignment());
    formatmodel1.setHorizontalAlignment(formatmodel.getHorizontalAlignment());
  }

  /**
   * Copies the common fields, then the fields of the chosen display mode. currentFormatStyle's
   * model must be a FormatNumberModel, since it is cast without a check.
   */
  protected void updateFormatNumberModel(FormatNumberModel formatnumbermodel) {
    updateFormatModel(formatnumbermodel);
    FormatNumberModel formatnumbermodel1 = (FormatNumberModel) currentFormatStyle
        .getFormat();
    // AS_NUMBER copies every numeric option, AS_TIME copies only the automatic flag and the mask,
    // and any other mode gets only the common fields.
    if (formatnumbermodel.getCurrentShowAsValue().equals("AS_NUMBER")) {
      formatnumbermodel1.setCurrentShowAsValue("AS_NUMBER");
      formatnumbermodel1.setBeforeNumber(formatnumbermodel.getBeforeNumber());
      formatnumbermodel1.setDecimalPositions(formatnumbermodel.getDecimalPositions());
      formatnumbermodel1.setNegativeColor(formatnumbermodel.getNegativeColor());
      formatnumbermodel1.setNegativeAlignment(formatnumbermodel.getNegativeAlignment());
      formatnumbermodel1.setNegativeFormat(formatnumbermodel.getNegativeFormat());
      formatnumbermodel1.setNegativeStyle(formatnumbermodel.getNegativeStyle());
      formatnumbermodel1.setNotNumbersAs(formatnumbermodel.getNotNumbersAs());
      formatnumbermodel1.setOtherSymbols(formatnumbermodel.getOtherSymbols());
      formatnumbermodel1.setSymbols(formatnumbermodel.getSymbols());
      formatnumbermodel1.setThousendsSeparator(formatnumbermodel.getThousendsSeparator());
    } else if (formatnumbermodel.getCurrentShowAsValue().equals("AS_TIME")) {
      formatnumbermodel1.setCurrentShowAsValue("AS_TIME");
      // An automatic time format clears the mask, so a stale mask is not kept.
      if (formatnumbermodel.isAutomaticFormat()) {
        formatnumbermodel1.setAutomaticFormat(true);
        formatnumbermodel1.setTimeMask(null);
      } else {
        formatnumbermodel1.setAutomaticFormat(false);
        formatnumbermodel1.setTimeMask(formatnumbermodel.getTimeMask());
      }
    }
  }

  /**
   * Handles the check box: button states are updated first, then the flag is stored on the browser
   * model's grid format, then the preview is redrawn.
   */
  void onUseDefaultChanged(ActionEvent actionevent) {
    updateButtonStates();
    browserModel.getGridFormat().setMeasureDefaultFormat(useDefaultFormat.isSelected());
    updateLabel();
  }

  /**
   * Format and Default are enabled only when the combo is at "none" and the default format is not
   * in force; the combo and the new-style button depend only on the default format. Example: the
   * Values row with the box checked disables all four.
   */
  private void updateButtonStates() {
    boolean valueDefaultSelected = useDefaultFormat.isEnabled()
        && useDefaultFormat.isSelected();
    boolean noStyleSelected = styleCombo.getSelectedIndex() == 0;
    boolean formatCanEdit = !valueDefaultSelected && noStyleSelected;
    defaultButton.setEnabled(formatCanEdit);
    formatButton.setEnabled(formatCanEdit);
    styleCombo.setEnabled(!valueDefaultSelected);
    newButton.setEnabled(!valueDefaultSelected);
  }

  /**
   * These static accessors let the inner classes reach the shared listener and the button-state
   * logic.
   */
  static StyleChangeListener getStyleChangeListener(DisplayFormatPanel displayformatpanel) {
    return displayformatpanel.styleChangeListener;
  }

  static void refreshButtonStates(DisplayFormatPanel displayformatpanel) {
    displayformatpanel.updateButtonStates();
  }

  class ColorTracker implements ActionListener, Serializable {

    JColorChooser chooser;
    Color     color;
    private final DisplayFormatPanel outer;

    public ColorTracker(JColorChooser jcolorchooser) {
      outer = DisplayFormatPanel.this;
      chooser = jcolorchooser;
    }

    public void actionPerformed(ActionEvent actionevent) {
      color = chooser.getColor();
    }

    public Color getColor() {
      return color;
    }
  }

  static class DisposeOnClose extends ComponentAdapter implements Serializable {

    public void componentHidden(ComponentEvent componentevent) {
      Window window = (Window) componentevent.getComponent();
      window.dispose();
    }

  }

  static class Closer extends WindowAdapter implements Serializable {

    public void windowClosing(WindowEvent windowevent) {
      Window window = windowevent.getWindow();
      window.hide();
    }

  }

  /**
   * A read-only list model over a vector. It fires no change events, so callers repaint the list
   * after changing entries.
   */
  private class StyleListModel extends AbstractListModel implements ListModel {

    private Vector data;
    private final DisplayFormatPanel outer;

    public int getSize() {
      // A null vector reads as an empty list.
      return data != null ? data.size() : 0;
    }

    public Object getElementAt(int i) {
      return data.elementAt(i);
    }

    public void setData(Vector vector) {
      data = vector;
    }

    public Vector getData() {
      return data;
    }

    private StyleListModel() {
      outer = DisplayFormatPanel.this;
    }

  }

  /**
   * Listens to the browser model. MODIFY_STYLE only redraws the preview, while "StyleChange"
   * rebuilds the combo from the model's current styles.
   */
  private class StylesChangeListener implements PropertyChangeListener {

    private final DisplayFormatPanel outer;

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
      String s = propertychangeevent.getPropertyName();
      if (s.equals(BrowserModel.MODIFY_STYLE))
        updateLabel();
      if (s.equals("StyleChange")) {
        // The selected style is remembered before the combo is emptied.
        FormatStyle formatstyle = null;
        if (styleCombo.getSelectedItem() instanceof FormatStyle)
          formatstyle = (FormatStyle) styleCombo.getSelectedItem();
        styleCombo.removeAllItems();
        Vector vector = browserModel.getStyles();
        styleCombo.addItem(resources.getString("none"));
        for (int i = 0; i < vector.size(); i++)
          styleCombo.addItem(vector.elementAt(i));

        // Reselects by style name, since the rebuilt list may hold different objects. If several
        // styles share the name, the last one wins; with no match, the combo falls back to "none".
        Object selection = resources.getString("none");
        if (formatstyle != null)
          for (int i = 0; i < vector.size(); i++)
            if (formatstyle.getStyleName().equals(
                ((FormatStyle) vector.elementAt(i)).getStyleName()))
              selection = vector.elementAt(i);
        styleCombo.setSelectedItem(selection);
      }
    }

    private StylesChangeListener() {
      outer = DisplayFormatPanel.this;
    }

  }

  private class DisplayFormatPanel_useDefaultFormat_actionAdapter implements
      ActionListener {
    DisplayFormatPanel panel;
    private final DisplayFormatPanel outer;

    public void actionPerformed(ActionEvent actionevent) {
      panel.onUseDefaultChanged(actionevent);
    }

    DisplayFormatPanel_useDefaultFormat_actionAdapter(DisplayFormatPanel displayformatpanel) {
      outer = DisplayFormatPanel.this;
      panel = displayformatpanel;
    }
  }

  private class DisplayFormatPanel_newButton_actionAdapter implements ActionListener {
    DisplayFormatPanel panel;
    private final DisplayFormatPanel outer;

    public void actionPerformed(ActionEvent actionevent) {
      panel.openNewStyleDialog(actionevent);
    }

    DisplayFormatPanel_newButton_actionAdapter(DisplayFormatPanel displayformatpanel) {
      outer = DisplayFormatPanel.this;
      panel = displayformatpanel;
    }
  }

  /**
   * Receives edits from NewStyleDialog and FormatNumberDialog. "NewStyle" installs the new style
   * on the current standard format and selects it in the combo; "ChangeModel" copies the edited
   * model into the current style in place.
   */
  private class StyleChangeListener implements PropertyChangeListener {

    private final DisplayFormatPanel outer;

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
      if (propertychangeevent.getPropertyName().equals("NewStyle")) {
        currentFormatStyle = (FormatStyle) propertychangeevent.getNewValue();
        // Needs a current standard format; getStandarFormat returns null until a row has been
        // selected.
        getStandarFormat().setFormatStyle(currentFormatStyle);
        // Selecting the style in the combo also fires ComboStylesListener.
        styleCombo.setSelectedItem(currentFormatStyle);
        updateLabel();
      } else if (propertychangeevent.getPropertyName().equals("ChangeModel")) {
        Object obj = propertychangeevent.getNewValue();
        // FormatNumberModel is tested first because it is also a FormatModel, as the call inside
        // updateFormatNumberModel shows.
        if (obj instanceof FormatNumberModel)
          updateFormatNumberModel((FormatNumberModel) obj);
        else if (obj instanceof FormatModel)
          updateFormatModel((FormatModel) obj);
        listOfValues.repaint();
        updateLabel();
      }
    }

    private StyleChangeListener() {
      outer = DisplayFormatPanel.this;
    }

  }

  private class ChooserChange implements ChangeListener {

    private final DisplayFormatPanel outer;

    public void stateChanged(ChangeEvent changeevent) {
      if (color != null && color.isVisible())
        lblPreview.setBackground(colorChooser.getColor());
      else
        colorDialog.setVisible(false);
      backgroundButton.setBackground(colorChooser.getColor());
      gridFormat.setGridBackground(colorChooser.getColor());
    }

    private ChooserChange() {
      outer = DisplayFormatPanel.this;
    }

  }

  private class ListSelectionChangeListener implements ListSelectionListener {

    private final DisplayFormatPanel outer;

    /**
     * Makes the selected row current only if that row has a style, then sets the check box, the
     * combo and the button states to match.
     */
    public void valueChanged(ListSelectionEvent listselectionevent) {
      JList list = (JList) listselectionevent.getSource();
      if (list.getSelectedIndex() != -1
          && ((StandarFormat) list.getSelectedValue()).getFormatStyle() != null) {
        currentStandarFormat = (StandarFormat) list.getSelectedValue();
        currentFormatStyle = currentStandarFormat.getFormatStyle();
      }
      // The default-format option applies only to the standard named "Values".
      if (currentStandarFormat != null
          && currentStandarFormat.getStandarName().equals("Values"))
        useDefaultFormat.setEnabled(true);
      else
        useDefaultFormat.setEnabled(false);
      // A style named like its standard is that standard's own style, so the combo shows "none";
      // otherwise the combo shows the row's assigned style. Either call fires ComboStylesListener.
      if (currentFormatStyle != null
          && currentStandarFormat.getStandarName().equals(
              currentFormatStyle.getStyleName()))
        styleCombo.setSelectedIndex(0);
      else if (list.getSelectedValue() != null)
        styleCombo.setSelectedItem(((StandarFormat) list.getSelectedValue())
            .getFormatStyle());
      // Button states are refreshed after the combo changes, because ComboStylesListener also
      // enables or disables Format and Default.
      refreshButtonStates(DisplayFormatPanel.this);
      updateLabel();
    }

    private ListSelectionChangeListener() {
      outer = DisplayFormatPanel.this;
    }

  }

  private class StyleListRenderer extends DefaultListCellRenderer {

    private final DisplayFormatPanel outer;

    public Component getListCellRendererComponent(JList list, Object obj, int i,
        boolean flag, boolean flag1) {
      super.getListCellRendererComponent(list, obj, i, flag, flag1);
      // Shows each standard by the resource string keyed by its name; for example, a standard
      // named Values is looked up under the key "Values".
      setText(resources.getString(((StandarFormat) obj).getStandarName()));
      return this;
    }

    private StyleListRenderer() {
      outer = DisplayFormatPanel.this;
    }

  }

  private class StyleComboRenderer extends DefaultListCellRenderer {

    private final DisplayFormatPanel outer;

    public Component getListCellRendererComponent(JList list, Object obj, int i,
        boolean flag, boolean flag1) {
      super.getListCellRendererComponent(list, obj, i, flag, flag1);
      // String.valueOf shows the "none" string as it is, each FormatStyle by its toString, and
      // null as "null".
      setText(String.valueOf(obj));
      return this;
    }

    private StyleComboRenderer() {
      outer = DisplayFormatPanel.this;
    }

  }

  private class ComboStylesListener implements ActionListener {

    private final DisplayFormatPanel outer;

    /**
     * Index 0 enables Format and Default, while a real style disables them and becomes current.
     * Index -1, as while the combo is being emptied, changes neither.
     */
    public void actionPerformed(ActionEvent actionevent) {
      if (styleCombo.getSelectedIndex() == 0) {
        defaultButton.setEnabled(true);
        formatButton.setEnabled(true);
      } else if (styleCombo.getSelectedIndex() > 0) {
        defaultButton.setEnabled(false);
        formatButton.setEnabled(false);
        currentFormatStyle = (FormatStyle) styleCombo.getSelectedItem();
      }
      // Returns when the current style is the current standard's own style, so selecting that
      // style does not overwrite the row.
      if (currentFormatStyle != null
          && currentStandarFormat != null
          && currentStandarFormat.getStandarName().equals(
              currentFormatStyle.getStyleName()))
        return;
      StandarFormat standarformat = (StandarFormat) listOfValues.getSelectedValue();
      if (standarformat != null)
        if (!(styleCombo.getSelectedItem() instanceof FormatStyle)) {
          standarformat.setFormatStyle(GridFormat
              .getStandarFormat(standarformat.getStandarName()).getFormatStyle());
          setFormatStyle(standarformat.getFormatStyle());
        } else {
          standarformat.setFormatStyle((FormatStyle) styleCombo.getSelectedItem());
          setFormatStyle((FormatStyle) styleCombo.getSelectedItem());
        }
    }

    private ComboStylesListener() {
      outer = DisplayFormatPanel.this;
    }

  }

  private class ButtonColorListener implements ActionListener {

    private final DisplayFormatPanel outer;

    /**
     * Opens the colour chooser seeded with the grid background; a null result means the dialog was
     * cancelled, and nothing changes.
     */
    public void actionPerformed(ActionEvent actionevent) {
      Color color1 = gridFormat.getGridBackground();
      color1 = JColorChooser.showDialog(GUIUtilities
          .getFrame((Component) actionevent.getSource()), resources.getString("colores"),
          color1);
      if (color1 != null) {
        backgroundButton.setBackground(color1);
        gridFormat.setGridBackground(color1);
      }
    }

    private ButtonColorListener() {
      outer = DisplayFormatPanel.this;
    }

  }

  protected class FormatListener implements ActionListener {

    private final DisplayFormatPanel outer;

    /**
     * Opens the format dialog for the current style; it needs a current standard format that has a
     * style.
     */
    public void actionPerformed(ActionEvent actionevent) {
      if (getStandarFormat() == null)
        return;
      JFrame frame = GUIUtilities.getFrame((Component) actionevent.getSource());
      if (getStandarFormat().getFormatStyle() == null)
        return;
      // A reused dialog gets the current model, and the shared listener is removed and re-added,
      // so it ends up registered exactly once.
      if (formatNumberDialog != null) {
        formatNumberDialog.setFontModel(currentFormatStyle.getFormat());
        formatNumberDialog.removePropertyChangeListener(getStyleChangeListener(outer));
        formatNumberDialog.addPropertyChangeListener(getStyleChangeListener(outer));
        GUIUtilities.setLocation(frame, formatNumberDialog);
        // Alignment controls are enabled only when isSelected is false for the current standard.
        formatNumberDialog.setAlignmentEnabled(!currentStandarFormat.isSelected());
        
        // A number model is passed as it is, while any other model is passed as a clone; the
        // dialog then works on a separate object, and the style changes through the "ChangeModel"
        // event.
        if (currentFormatStyle.getFormat() instanceof FormatNumberModel)
          formatNumberDialog.setVisible((FormatNumberModel) currentFormatStyle
              .getFormat() );
        else
          formatNumberDialog.setVisible((FormatModel) currentFormatStyle
              .getFormat().clone());
        // After setVisible returns, the preview, the browser model's copy of the current standard
        // and the list are refreshed.
        updateLabel();
        browserModel.setStandarFormat(currentStandarFormat);
        previewLabelText.repaint();
        listOfValues.repaint();
        updateLabel();
      } else {
        // On first use, the dialog is built on the standard's own model and registers the shared
        // listener, which later clicks then remove and re-add.
        formatNumberDialog = new FormatNumberDialog(GUIUtilities
            .getFrame((Component) actionevent.getSource()), "", true,
            getStandarFormat().getFormatStyle().getFormat());
        formatNumberDialog.setAlignmentEnabled(!currentStandarFormat.isSelected());
        
        formatNumberDialog
            .addPropertyChangeListener(getStyleChangeListener(outer));
        GUIUtilities.setLocation(frame, formatNumberDialog);
        formatNumberDialog.setVisible(true);
      }
    }

    protected FormatListener() {
      super();
      outer = DisplayFormatPanel.this;
    }

  }

  protected class DefaultListener implements ActionListener {

    private final DisplayFormatPanel outer;

    /**
     * Resets the selected row to the built-in style GridFormat keeps for its name, then previews
     * it; a row must be selected.
     */
    public void actionPerformed(ActionEvent actionevent) {
      StandarFormat standarformat = (StandarFormat) listOfValues.getSelectedValue();
      standarformat.setFormatStyle(GridFormat.getStandarFormat(standarformat.getStandarName())
          .getFormatStyle());
      setFormatStyle(standarformat.getFormatStyle());
    }

    protected DefaultListener() {
      super();
      outer = DisplayFormatPanel.this;
    }

  }

}
