/*
 * Swing panel that lists the browser model's format styles, previews the selected one and lets the
 * user create, modify or delete styles. The list model reads the styles Vector obtained from the
 * BrowserModel and reloads it when the model fires "StyleChange". Each selection sets
 * currentFormatStyle, which drives the preview label. Modify opens a FormatNumberDialog, and its
 * "ChangeModel" events copy the edited settings into the current style and notify the browser
 * model. Delete is handled by the list model itself, which removes the selected style through the
 * browser model and then moves the selection. getDialog wraps the panel in a modal dialog with a
 * minimum size.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StylesPanel extends JPanel {
  /**
   * Shares SortPanel's resource bundle for titles and labels.
   */
  protected static I18N resources = SortPanel.resources;
  /**
   * Style shown in the preview and edited by Modify; the selection listener replaces it.
   */
  protected FormatStyle currentFormatStyle;
  protected GridBagLayout gridBagLayout1 = new GridBagLayout();
  protected GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Replaced by the browser model's list in the constructor and again on each "StyleChange"; the
   * list model reads size and elements directly from it.
   */
  protected Vector styles = new Vector();
  protected BrowserModel browserModel;

  protected JPanel stylesPanel = new JPanel();
  protected JButton newButton = new JButton();
  protected JButton modifyButton = new JButton();
  protected JButton deleteButton = new JButton();
  protected JLabel jLabel1 = new JLabel();
  protected JLabel previewLabel = new JLabel();
  protected JScrollPane jScrollPane1 = new JScrollPane();
  protected JList listOfValues = new JList();
  /**
   * StyleListModel.actionPerformed compares the action command with == against this constant, so
   * it matches only when the delete button carries this same string object.
   */
  protected final static String DELETE = "Delete";
  /**
   * Backs the JList and also acts as the delete button's ActionListener.
   */
  protected StyleListModel styleListModel;

  public StylesPanel(BrowserModel bModel) {
    styles = bModel.getStyles();
    browserModel = bModel;
    // If initComponents throws, the exception is printed and the panel is left partly built.
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    this.setLayout(gridBagLayout1);
    // Placeholder style, so the current style is not null before any list entry is selected.
    currentFormatStyle = new FormatStyle();
    // This StyleListModel is a second instance, separate from the one backing the list. On
    // "StyleChange" it still refreshes the shared styles field and fires the change through
    // styleListModel.
    browserModel.addPropertyChangeListener(new StyleListModel());

    TitledBorder titledBorder1 = new TitledBorder(resources.getString("styles"));
    titledBorder1.setTitleFont(new java.awt.Font("Dialog", 1, 12));

    stylesPanel.setLayout(gridBagLayout2);
    stylesPanel.setBorder(titledBorder1);
    jLabel1.setText(resources.getString("previewL"));
    previewLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    previewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    previewLabel.setOpaque(true);
    previewLabel.setText(" ");
    previewLabel.setForeground(new Color(255, 216, 104));
    // Only the New button gets a fixed 80x25 size.
    Dimension buttonDimension = new Dimension(80, 25);
    newButton.setPreferredSize(buttonDimension);
    newButton.setMinimumSize(buttonDimension);
    newButton.setMaximumSize(buttonDimension);
    newButton.setText(DialogsConstants.NEW);
    modifyButton.setText(DialogsConstants.MODIFY);
    deleteButton.setText(DialogsConstants.DELETE);

    previewLabel.setBackground(Color.white);
    previewLabel.setFont(new java.awt.Font("SansSerif", 0, 16));

    styleListModel = new StyleListModel();
    int size = styleListModel.getSize();

    // Modify and Delete start enabled only when at least one style exists.
    modifyButton.setEnabled(size > 0);
    deleteButton.setEnabled(size > 0);

    modifyButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        modifyStyle(e);
      }
    });

    newButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newStyle(e);
      }
    });

    listOfValues.setModel(styleListModel);
    listOfValues.setCellRenderer(new StyleListRenderer());
    listOfValues.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listOfValues.addListSelectionListener(new ListSelectionChangeListener());
    // Selecting the first entry fires ListSelectionChangeListener, which sets currentFormatStyle
    // and fills the preview.
    if (styleListModel.getSize() > 0)
      listOfValues.setSelectedIndex(0);

    deleteButton.setActionCommand(DELETE);
    deleteButton.addActionListener(styleListModel); // it's our listener

    Insets insets = new Insets(3, 3, 3, 3);
    // Three rows with columns set to 0 means the column count is derived from the component count:
    // three buttons over three rows gives one column, so the buttons stack vertically.
    GridLayout gridLayout1 = new GridLayout();
    gridLayout1.setHgap(2);
    gridLayout1.setRows(3);
    gridLayout1.setColumns(0);
    gridLayout1.setVgap(4);
    JPanel buttonsP = new JPanel(gridLayout1);
    buttonsP.add(newButton);
    buttonsP.add(modifyButton);
    buttonsP.add(deleteButton);
    jScrollPane1.setPreferredSize(new Dimension(200, 100));
    // The titled panel takes a 6x7 cell area of the outer grid with full weight but no fill, so it
    // stays at its preferred size in the top-left corner.
    this.add(stylesPanel, new GridBagConstraints(0, 0, 6, 7,
        1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 10, 10), 1, 1));
    // The button column sits at x=1, to the right of the list at x=0, and spans rows 0 to 2.
    stylesPanel.add(buttonsP,
        new GridBagConstraints(1, 0, 1, 3, 0, 0
            , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    stylesPanel.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 5, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 13), 1, 1));
    jScrollPane1.getViewport().add(listOfValues, null);
    stylesPanel.add(jLabel1, new GridBagConstraints(0, 5, 1, 1, 0
        , 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 10, 0, 0), 0, 0));
    // The preview spans both columns below the "Preview" label; ipady 8 makes it taller.
    stylesPanel.add(previewLabel, new GridBagConstraints(0, 6, 2, 1, 1
        , 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 10, 10, 5), 1, 8));
    jScrollPane1.getViewport();

  }


  public FormatStyle getFormatStyle() {
    return currentFormatStyle;
  }

  public void setFormatStyle(FormatStyle style) {
    // Replaces the current style and redraws the preview; the selection listener calls this.
    currentFormatStyle = style;
    updateLabel();
  }

  /**
   * Displays a NewStyleDialog to create another style.
   */

  void newStyle(ActionEvent e) {
    // After setVisible returns, the selection goes back to the first style, and both buttons are
    // enabled if any style exists.
    JDialog dialog = new NewStyleDialog(GUIUtilities.getFrame((Component) e.getSource()), browserModel);
    dialog.setVisible(true);

    Object o = null;
    deleteButton.setText(DialogsConstants.DELETE);
    // Clearing the selection fires the selection listener before index 0 is selected, so the
    // preview is recomputed from the list as it now stands.
    listOfValues.getSelectionModel().clearSelection();
    if (styleListModel.getSize() > 0) {
      listOfValues.setSelectedIndex(0);
      modifyButton.setEnabled(true);
      deleteButton.setEnabled(true);
    }
  }

  /**
   * Displays a FormatNumberDialog to modify the current style.
   *
   * @param e   The event fired.
   */
  void modifyStyle(ActionEvent e) {
    PropertyChangeListener listener;
    JDialog dialog;
    // The dialog edits the current style's format. Its edits come back only as "ChangeModel"
    // property events, which StyleChangeListener applies to the style.
    dialog = new FormatNumberDialog(GUIUtilities.getFrame((Component) e.getSource()),
        "", true, currentFormatStyle.getFormat());
    listener = new StyleChangeListener();
    dialog.addPropertyChangeListener(listener);
    GUIUtilities.setLocation(GUIUtilities.getFrame((Component) e.getSource()), dialog);
    dialog.setVisible(true);
    // The listener is removed once setVisible returns, so only events fired while the dialog was
    // open change the style.
    dialog.removePropertyChangeListener(listener);
    // Reselects the edited style, scrolls it into view and repaints so the renderer shows any
    // change.
    listOfValues.setSelectedIndex(styles.indexOf(currentFormatStyle));
    listOfValues.setSelectedValue(currentFormatStyle, true);
    listOfValues.repaint();
  }


  protected void updateFormatModel(FormatModel model) {
    // Copies the font, colour and alignment values one by one into the style's own format model,
    // so the style keeps the same model object.
    FormatModel formatModel = currentFormatStyle.getFormat();
    formatModel.setBackground(model.getBackground());
    formatModel.setForeground(model.getForeground());
    formatModel.setName(model.getName());
    formatModel.setSize(model.getSize());
    formatModel.setStyle(model.getStyle());
    formatModel.setVerticalAlignment(model.getVerticalAlignment());
    formatModel.setHorizontalAlignment(model.getHorizontalAlignment());
  }

  protected void updateFormatNumberModel(FormatNumberModel model) {
    updateFormatModel(model);
    // The cast requires the current style's format to be a FormatNumberModel. Only the "AS_NUMBER"
    // and "AS_TIME" modes copy extra settings; any other mode keeps just the common fields copied
    // above.
    FormatNumberModel currentModel = (FormatNumberModel) currentFormatStyle.getFormat();
    if (model.getCurrentShowAsValue().equals("AS_NUMBER")) {
      currentModel.setCurrentShowAsValue("AS_NUMBER");
      currentModel.setBeforeNumber(model.getBeforeNumber());
      currentModel.setDecimalPositions(model.getDecimalPositions());
      currentModel.setNegativeColor(model.getNegativeColor());
      currentModel.setNegativeAlignment(model.getNegativeAlignment());
      currentModel.setNegativeFormat(model.getNegativeFormat());
      currentModel.setNegativeStyle(model.getNegativeStyle());
      currentModel.setNotNumbersAs(model.getNotNumbersAs());
      currentModel.setOtherSymbols(model.getOtherSymbols());
      currentModel.setSymbols(model.getSymbols());
      currentModel.setThousendsSeparator(model.getThousendsSeparator());
    } else if (model.getCurrentShowAsValue().equals("AS_TIME")) {
      currentModel.setCurrentShowAsValue("AS_TIME");
      // An automatic time format clears the mask to null. A manual format turns automatic off and
      // copies the dialog's mask.
      if (model.isAutomaticFormat()) {
        currentModel.setAutomaticFormat(true);
        currentModel.setTimeMask(null);
      } else {
        currentModel.setAutomaticFormat(false);
        currentModel.setTimeMask(model.getTimeMask());
      }
    }
  }

  protected void updateLabel() {
    FontModel formatModel = currentFormatStyle.getFormat();
    previewLabel.setFont(new Font(formatModel.getName(),
        formatModel.getStyle(),
        formatModel.getSize()));

    // The preview shows the font name between dashes, drawn in that same font, size, style and
    // foreground.
    previewLabel.setText("--" + formatModel.getName() + "--");
    previewLabel.setForeground(formatModel.getForeground());
    previewLabel.setBackground(Color.white);
    // A FormatModel supplies its own background and alignments. A plain FontModel gets a white
    // background, right alignment and vertical centering.
    if (formatModel instanceof FormatModel) {
      previewLabel.setBackground(((FormatModel)formatModel).getBackground());
      previewLabel.setHorizontalAlignment(((FormatModel) formatModel).getHorizontalAlignment());
      previewLabel.setVerticalAlignment(((FormatModel) formatModel).getVerticalAlignment());
    }
    else
    {
      previewLabel.setBackground(Color.white);
      previewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      previewLabel.setVerticalAlignment(SwingConstants.CENTER);
    }
    previewLabel.setOpaque(true);
  }


  class StyleChangeListener implements PropertyChangeListener {
    StyleChangeListener() {
    }

    /**
     * Our propertyListener for the Panel.
     * We receive changes from PropertyChangeSupported
     * objects and act consecuently.
     * @param e   The PropertyChangeEvent fired.
     */
    public void propertyChange(PropertyChangeEvent e) {
      Object value = e.getNewValue();
      // Other property names are ignored. FormatNumberModel is tested first because it is also a
      // FormatModel (updateFormatNumberModel passes it to updateFormatModel). If the order were
      // reversed, its number settings would never be copied.
      if (e.getPropertyName().equals("ChangeModel")) {
        if (value instanceof FormatNumberModel) {
          updateFormatNumberModel((FormatNumberModel) value);
        } else if (value instanceof FormatModel) {
          updateFormatModel((FormatModel) value);
        }
        // The browser model is notified before the preview refreshes.
        browserModel.styleModified();
        updateLabel();
      }
    }

  }

  /**
   * Model class for the list of styles.
   * Also is the Listener for Delete Button
   * because it has the model's logic.
   */
  class StyleListModel
      extends AbstractListModel
      implements ListModel, PropertyChangeListener, ActionListener {

    StyleListModel() {
      super();
    }

    /**
     * When the Delete button is performed
     * we must remove the selected object
     * from the model and redraw.
     * @param e   The ActionEvent fired.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (e.getActionCommand() == DELETE &&
          listOfValues.getSelectedIndex() != -1 &&
          listOfValues.getSelectedValue() != null) {
        // The style is removed through the browser model; the list then re-reads its size from the
        // styles Vector.
        browserModel.removeStyle((FormatStyle) listOfValues.getSelectedValue());
        styleListModel.fireContentsChanged(this, -1, -1);
        boolean enable = styleListModel.getSize() > 0;
        modifyButton.setEnabled(enable);
        deleteButton.setEnabled(enable);
        // The index is read after the removal. A positive index moves one entry up: deleting index
        // 2 of 5 selects index 1. Index 0 with styles left selects the first entry again. With no
        // styles left, the preview is blanked.
        int i = listOfValues.getSelectedIndex();
        if (i > 0) {
          listOfValues.setSelectedIndex(i - 1);
        }
        else if (enable)
        {
          listOfValues.getSelectionModel().clearSelection();
          listOfValues.setSelectedIndex(0);
        } else {
          previewLabel.setText("  ");
          previewLabel.setBackground(Color.white);
        }
      }
    }

    public void propertyChange(PropertyChangeEvent e) {
      // On "StyleChange" the styles are fetched again, a change is fired for index 0 and the
      // preview is redrawn from the current style.
      if (e.getPropertyName().equals("StyleChange")) {
        styles = browserModel.getStyles();
        styleListModel.fireContentsChanged(this, 0, 0);
        updateLabel();
      }
    }

    /**
     * The size of our model is the size of the styles
     * Vector.
     */
    public int getSize() {
      return styles.size();
    }

    /**
     * The Object i of the model.
     */
    public Object getElementAt(int i) {
      return styles.elementAt(i);
    }
  }

  /**
   * Render class for the list of styles.
   */
  class StyleListRenderer extends DefaultListCellRenderer {

    StyleListRenderer() {
      super();
    }

    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      // Cells show the style name instead of toString; every element is assumed to be a
      // FormatStyle.
      setText(((FormatStyle) value).getStyleName());
      return this;
    }
  }

  /**
   * Listener for Selection Changes occurred in the
   * list of styles. Basically we must update the
   * preview label with the selected style.
   */
  class ListSelectionChangeListener implements ListSelectionListener {

    ListSelectionChangeListener() {
      super();
    }

    public void valueChanged(ListSelectionEvent e) {
      // If styles exist but nothing is selected, as after clearSelection, this reselects the
      // event's last index and returns. That selection fires the listener again, and the second
      // pass updates the style and the buttons.
      if (listOfValues.getModel().getSize() > 0)
        if (listOfValues.getSelectedIndex() == -1) {
          listOfValues.setSelectedIndex(e.getLastIndex());
          return;
        }
      if (listOfValues.getSelectedValue() != null) {
        setFormatStyle((FormatStyle)listOfValues.getSelectedValue());
      }
      boolean enable = styleListModel.getSize() > 0;
      modifyButton.setEnabled(enable);
      deleteButton.setEnabled(enable);
    }
  }


  public static JDialog getDialog(JFrame parent, BrowserModel browserModel) {
    ButtonsTabbedPanePanel buttonsTabbedPanePanel = new ButtonsTabbedPanePanel();
    StylesPanel panel = new StylesPanel(browserModel);
    // The panel is the only tab; the padding spaces widen the tab title.
    buttonsTabbedPanePanel.addTab("  " + resources.getString("styles") + "   ", panel);

    GeneralBrowserDialog dialog = new GeneralBrowserDialog(parent,
        resources.getString("styles"), true, buttonsTabbedPanePanel);
    dialog.setSize(320, 300);
    dialog.addComponentListener(
        new ComponentAdapter() {
          // Enforces a 320x300 minimum. For example, resizing to 250x400 becomes 320x400. setSize
          // is called only when a dimension was too small, so a resize that already meets the
          // minimum triggers no further resize.
          public void componentResized(ComponentEvent e) {
            JDialog frame = (JDialog) e.getComponent();
            Dimension size = e.getComponent().getSize();
            int count = 0, width = size.width, height = size.height;
            if (size.width < 320) {
              width = 320;
              count++;
            }
            if (size.height < 300) {
              height = 300;
              count++;
            }
            if (count > 0)
              frame.setSize(width, height);
          }
        }
    );
    return dialog;
  }
}
