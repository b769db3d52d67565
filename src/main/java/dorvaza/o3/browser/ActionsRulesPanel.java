/*
 * Edits the action attached to each rule condition. A list shows the conditions, and selecting one
 * loads its action's style and mail address into a bordered sub-panel. Every change made in that
 * sub-panel is written straight back into the action. The selected condition is held in one field
 * that the selection, style, mail checkbox and address-field handlers all share, so those handlers
 * depend on a condition having been selected first. The style combo starts with a default entry
 * followed by the browser model's style names, and is rebuilt when the model reports a style
 * change or the new-style dialog reports a new style.
 */
package dorvaza.o3.browser;

import dorvaza.o3.rules.Condition;
import dorvaza.o3.rules.RuleAction;
import dorvaza.util.I18N;
import dorvaza.wt.basic.FormatModel;
import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.basic.FormatUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActionsRulesPanel extends JPanel
{
  // Constants -----------------------------------------------------------------
  protected static I18N resource = DialogsConstants.resources;
  /**
   * Localized combo entry standing for "no style": onStyleChanged stores it in the action as a
   * null style, and loadCondition shows it for a null style, so the two map onto each other.
   */
  public static final String DEFAULT_VALUE = resource.getString("default");
  // ---------------------------------------------------------------------------

  private Vector conditions = new Vector();
  /**
   * Names backing the style combo, built by the constructor as the default entry followed by each
   * style name in model order, e.g. styles A and B give [default, A, B].
   */
  private Vector styleNames = new Vector();
  private JFrame frame;
  private TitledBorder selectedConditionBorder = new TitledBorder(resource.getString("selectedConditionStyle"));
  private JCheckBox mailCheckBox = new JCheckBox();
  private JComboBox styleCombo;
  private JTextField mailAddressField = new JTextField();
  private JButton newStyleButton = new JButton();
  private JPanel mailPanel = new JPanel();
  private JScrollPane conditionScrollPane = new JScrollPane();
  private JList conditionList;
  private JLabel conditionsLabel;
  /**
   * Kept in a field so loadCondition can detach and reattach this same instance.
   */
  private MailActionListener mailActionListener = new MailActionListener();
  /**
   * Condition whose action the widgets edit; null until the first list selection.
   */
  private Condition condition;
  private BrowserModel browserModel;


  // Inner classes -------------------------------------------------------------------------------

  public class MailActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
      setMailEnabled(mailCheckBox.isSelected());
    }
  } // MailActionListener ---------------------------------------------------------------------------


  /**
   * Renders each style name as a fresh opaque label, white on black when selected and black on
   * white otherwise.
   */
  private class StyleComboRenderer implements ListCellRenderer
  {
    public Component getListCellRendererComponent(JList list, Object value, 
                                                  int index, boolean isSelected, boolean cellHasFocus)
    {
      JLabel label = new JLabel((String)value);
      label.setOpaque(true);
      label.setForeground(isSelected ? Color.white : Color.black);
      label.setBackground(isSelected ? Color.black : Color.white);
      return label;
    }
  } // StyleComboRenderer -------------------------------------------------------------------------------------------------


  // Constructors --------------------------------------------------------------------------------
  public ActionsRulesPanel(JFrame frame, BrowserModel browserModel, Vector conditions)
  {
    // Any exception during setup is only printed, so a failure can leave the panel partly built.
    try
    {
      this.browserModel = browserModel;
      this.frame = frame;
      this.conditions = conditions;

      Vector styles = browserModel.getStyles();
      int size = styles.size();
      styleNames.addElement(DEFAULT_VALUE);
      for (int i = 0; i < size; i++)
      {
        FormatStyle style = (FormatStyle)styles.elementAt(i);
        styleNames.addElement(style.getStyleName());
      }

      styleCombo = new JComboBox(styleNames);
      StyleComboRenderer renderer = new StyleComboRenderer();
      styleCombo.setRenderer(renderer);

      // Keeps the combo in step with style edits made elsewhere: the model's "StyleChange" event
      // triggers a rebuild of the items from the current styles.
      browserModel.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
          public void propertyChange(PropertyChangeEvent ev)
          {
            if(ev.getPropertyName().equals("StyleChange"))
              ActionsRulesPanel.this.putStylesCombo();
          }
        });

      // Layout comes after the combo exists because buildLayout sizes it, places it and attaches
      // its listener.
      buildLayout();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  } // ActionsRulesPanel -----------------------------------------------------------------------------


  // Private methods -----------------------------------------------------------------------------
  private void buildLayout() throws Exception
  {
    // One GridBagLayout instance serves both this panel and mailPanel; GridBagLayout keeps its
    // constraints per component, so both containers can share it.
    GridBagLayout gridBagLayout = new GridBagLayout();
    Font titleFont = new java.awt.Font("Dialog", Font.BOLD, 12);
    conditionsLabel = new JLabel(resource.getString("conditions") + ":");

    setLayout(gridBagLayout);
    setSize(new Dimension(367, 310));

    selectedConditionBorder.setTitleFont(titleFont);
    mailPanel.setBorder(selectedConditionBorder);

    mailCheckBox.setText(resource.getString("mail"));
    // Checked by default; loadCondition resets it from each selected condition's mail address.
    mailCheckBox.setSelected(true);
    mailCheckBox.addActionListener(mailActionListener);

    Dimension d = new Dimension(180, 20);
    styleCombo.setPreferredSize(d);
    styleCombo.setMinimumSize(d);
    // The tiny preferred width leaves the field's width to the HORIZONTAL fill and weight it gets
    // in mailPanel.
    d = new Dimension(4, 20);
    mailAddressField.setPreferredSize(d);
    mailAddressField.setMinimumSize(d);

    newStyleButton.setText(resource.getString("new"));
    d = new Dimension(80, 25);
    newStyleButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          ActionsRulesPanel.this.showNewStyleDialog(ev);
        }
      });

    d = new Dimension(130, 140);
    conditionScrollPane.setMinimumSize(d);
    conditionScrollPane.setPreferredSize(d);
    conditionScrollPane.setMaximumSize(d);

    conditionList = new JList(conditions);
    conditionList.setBackground(Color.white);
    // Registered before the initial selection below, so selecting row 0 already loads the first
    // condition into the widgets.
    conditionList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent ev)
        {
          ActionsRulesPanel.this.onConditionSelected(ev);
        }
      });
    if(conditions.size() > 0)
      conditionList.setSelectedIndex(0);

    // Attached only after the initial selection, so loading the first condition does not reach
    // onStyleChanged; later loads that select a combo item can reach it and write the style back
    // into the same action.
    styleCombo.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          ActionsRulesPanel.this.onStyleChanged(ev);
        }
      });

    mailAddressField.getDocument().addDocumentListener(new DocumentListener()
      {
        // Copies the field text into the current condition's action on every edit, including the
        // setText done by loadCondition; the empty catch absorbs the failure when no condition is
        // selected yet.
        void refresh()
        {
          try
          {
            condition.getAction().setMailAddress(mailAddressField.getText());
          }
          catch (Exception ex) {}
        }

        public void insertUpdate(DocumentEvent arg0)
        {
          refresh();
        }
        public void removeUpdate(DocumentEvent arg0)
        {
          refresh();
        }
        public void changedUpdate(DocumentEvent arg0)
        {
          refresh();
        }

    });


    // layouting panel Mail
    mailPanel.setLayout(gridBagLayout);
    // Mail sub-panel grid: row 1 holds the style label, combo and New button in columns 0 to 2;
    // row 2 holds the checkbox and the address field spanning columns 1 and 2; the weighted blank
    // label in row 3 takes spare height so the rows stay at the top.
    mailPanel.add(mailCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));
    mailPanel.add(new JLabel(resource.getString("style")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                                                  GridBagConstraints.NONE, new Insets(10, 5, 10,
                                                                                                                      3), 0, 0));
    mailPanel.add(styleCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
    mailPanel.add(mailAddressField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                           GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 70), 0,
                                                           0));
    mailPanel.add(newStyleButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 70), 0, 0));
    mailPanel.add(new JLabel(" "), new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    //layouting panel principal
    add(conditionsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
    // Main grid: conditions label in row 0, list in row 1, and the mail sub-panel in row 3
    // spanning two columns with all spare space; row 2 is used only by the filler below.
    add(conditionScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH, new Insets(0, 15, 0, 0),
                                                    0, 0));
    conditionScrollPane.getViewport().add(conditionList, null);
    add(mailPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

    // handling for empty condition list
    if(conditions.size() == 0)
    {
      // With no conditions the sub-panel is hidden and this weighted blank label takes the spare
      // space in row 2 instead.
      add(new JLabel(" "), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      mailPanel.setVisible(false);
    }

    conditionScrollPane.getViewport();
  } // buildLayout ------------------------------------------------------------------------

  /**
   * Shows the given condition's action in the widgets. A non-null mail address checks the box and
   * enables the field with that text; a null address unchecks the box and greys the field. A null
   * style selects DEFAULT_VALUE.
   */
  private void loadCondition(Condition condition)
  {
    RuleAction action = condition.getAction();

    String style = action.getStile();
    String mail = action.getMailAddress();

    // The checkbox listener is detached while the box is set from the action and reattached at the
    // end, so loading never routes through setMailEnabled.
    mailCheckBox.removeActionListener(mailActionListener);
    mailCheckBox.setSelected(mail != null);
    boolean toEnable = mailCheckBox.isSelected();    
    mailAddressField.setEnabled(toEnable);
    // When the address is null the field's text is left as it was and only greyed out.
    if(toEnable)
    {
      mailAddressField.setText(mail);
      mailAddressField.setBackground(Color.white);
      mailAddressField.setForeground(Color.black);
    }
    else
    {
      mailAddressField.setBackground(Color.lightGray);
      mailAddressField.setForeground(Color.darkGray);
    }
    mailCheckBox.addActionListener(mailActionListener);

    if(style != null)
      styleCombo.setSelectedItem(style);
    else
      styleCombo.setSelectedItem(DEFAULT_VALUE);
  } // loadCondition ------------------------------------------------------------------------


  // Event methods -------------------------------------------------------------------------------
  void onConditionSelected(ListSelectionEvent ev)
  {
    // Runs on every list selection event. With a valid selection it shows the sub-panel, stores
    // the chosen condition in the shared field and loads it; otherwise, with an empty vector or no
    // row selected, it hides the sub-panel.
    if(conditions.size() > 0 && conditionList.getSelectedIndex() > -1)
    {
      mailPanel.setVisible(true);
      int index = conditionList.getSelectedIndex();

      // Set before loadCondition, because the address field's listener writes to this condition's
      // action while the text is being loaded.
      condition = (Condition)conditions.elementAt(index);

      loadCondition(condition);
    }
    else
      mailPanel.setVisible(false);

    repaint();
  } // onConditionSelected ---------------------------------------------------------------

  void showNewStyleDialog(ActionEvent ev)
  {
    // The dialog's "NewStyle" event rebuilds the combo so the new style can be picked at once.
    NewStyleDialog newStyleDialog = new NewStyleDialog(frame, browserModel);
    newStyleDialog.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent ev)
      {
        if(ev.getPropertyName().equals("NewStyle"))
        {
          ActionsRulesPanel.this.putStylesCombo();
        }

      }
    });
    
    newStyleDialog.setVisible(true);
  } // showNewStyleDialog ------------------------------------------------------------------

  /**
   * Rebuilds the combo from the browser model's current styles while keeping the user's choice.
   * The selected name is read first, the items are replaced by the style names in model order, and
   * that name is selected again; the first item is selected when nothing was selected before.
   */
  public void putStylesCombo()
  {
    String styleName = (String)styleCombo.getSelectedItem();
    if(styleCombo.getItemCount() > 0)    
      styleCombo.removeAllItems();

    Vector styles = browserModel.getStyles();
    int count = styles.size();
    styleNames.addElement(DEFAULT_VALUE);
      
    for(int i = 0; i < count; i++)
    {
      FormatStyle style = (FormatStyle)styles.elementAt(i);
      styleCombo.addItem(style.getStyleName());
    }

    if (styleName != null)
      styleCombo.setSelectedItem(styleName);
    else
      styleCombo.setSelectedIndex(0);

    styleCombo.validate();
    styleCombo.repaint();    
  } // putStylesCombo  ---------------------------------------------------------------------

  /**
   * Writes the chosen style into the current condition's action; returns early until a condition
   * has been selected.
   */
  void onStyleChanged(ActionEvent ev)
  {
    if (condition == null)
      return;
    String styleName = null;
    if(styleCombo.getSelectedIndex() >= 0)
      styleName = (String)styleCombo.getSelectedItem();

    // The default entry is stored as a null style and any other name as itself; with no selection
    // (index -1) the name stays null, and so does the stored style.
    if (DEFAULT_VALUE.equals(styleName))
      condition.getAction().setStile(null);
    else
      condition.getAction().setStile(styleName);

    // The format is looked up by the same name, including the default label, and cast to
    // FormatNumberModel before conversion, so a non-null result of any other type makes the cast
    // fail.
    FormatModel format = browserModel.getStyle(styleName);
    condition.getAction().setFormatDef(FormatUtilities.convertToFormatDefUI((FormatNumberModel)format));
  } // onStyleChanged ----------------------------------------------------------------------

  /**
   * Handles user toggles of the mail checkbox. Enabling copies the field's current text into the
   * action, and disabling sets the action's address to null. The field is whitened or greyed to
   * match, with the same colours loadCondition uses. Needs a selected condition.
   */
  private void setMailEnabled(boolean isSelected)
  {
    mailAddressField.setEnabled(isSelected);
    if(isSelected)
    {
      mailAddressField.setBackground(Color.white);
      mailAddressField.setForeground(Color.black);
      condition.getAction().setMailAddress(mailAddressField.getText());
    }
    else
    {
      mailAddressField.setBackground(Color.lightGray);
      mailAddressField.setForeground(Color.darkGray);
      condition.getAction().setMailAddress(null);
    }
  } // setMailEnabled ----------------------------------------------------------------------

  // Public methods ---------------------------------------------------------------------
  public void setListConditions(Vector conditions)
  {
    // Replaces the shown conditions. Selecting row 0 runs onConditionSelected and loads the first
    // one; an empty vector leaves no row selected.
    this.conditions = conditions;
    conditionList.setListData(this.conditions);
    if(this.conditions.size() > 0)
      conditionList.setSelectedIndex(0);
  } // setListConditions ----------------------------------------------------------------------

} // ActionsRulesPanel ---------------------------------------------------------------------------
