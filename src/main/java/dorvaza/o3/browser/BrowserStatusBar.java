/*
 * Builds a browser view's status row: a modification-date label with a format popup, a sort
 * message label and a warning label, plus an optional rule toggle and calculation-log button. The
 * inner ViewStatus mirrors the CubeViewModel's warnings, sort message and rule state, and it
 * listens to the model for rule changes and calculation exceptions. Model events and log events
 * first update ViewStatus and then run the matching refresh method through runOnUiThread.
 * StatusBar slots 1 and 2 hold either a button or a 24-pixel placeholder panel, and the ensure and
 * remove methods swap between the two. A "finish" property from the model uninstalls the
 * ViewStatus listeners and disposes the bar.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.Context;

import dorvaza.o3.browser.impl.BrowserAnalisisModel;
import dorvaza.o3.browser.model.RuleEvent;
import dorvaza.o3.browser.model.StandardEvent;
import dorvaza.o3.schema.MatrixSizeWarning;
import dorvaza.util.Constants;
import dorvaza.util.I18N;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.MultiLineToolTip;
import dorvaza.util.swing.StatusBar;
import dorvaza.wt.grid.CalcExceptionEvent;
import dorvaza.wt.grid.CalcExceptionListener;
import dorvaza.wt.grid.LogDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class BrowserStatusBar extends StatusBar
  implements LogListener, ChangeListener, PropertyChangeListener
{
  private javax.swing.JToggleButton ruleToggle;
  private GridBagConstraints ruleConstraints;
  /**
   * Set by setRuleDisplay and true only in the ACTIVE_RULE_ERROR state; the toggle's action
   * listener ignores clicks while it is false.
   */
  private boolean ruleExceptionsShown;
  /**
   * Rebuilt from the properties file on every click on the date label, with the "default" entry
   * inserted at index 0.
   */
  private List formats;
  private JLabel dateLabel = new JLabel();
  private JLabel warningLabel = new JLabel();
  private ImageIcon sortIcon = null;
  private ImageIcon ruleIcon = null;
  private ImageIcon emptyIcon;
  private ImageIcon calcLogIcon = null;

  /**
   * Uses MultiLineToolTip because refreshSort inserts line separators into long sort messages for
   * this label's tooltip.
   */
  JLabel sortLabel = new JLabel()
  {
    public JToolTip createToolTip()
    {
      MultiLineToolTip tip = new MultiLineToolTip();
      tip.setComponent(this);
      return tip;
    }
  };

  private JLabel dateLabelPanel;
  private Date modifiedDate;
  private JLabel statusLabel;
  private ViewStatus viewStatus;
  /**
   * Tracks whether slot 1 currently holds the rule toggle and not its placeholder;
   * removeRuleButton only acts when it is true.
   */
  private boolean ruleButtonShown;
  private CubeViewModel cubeModel;
  private JPopupMenu warningMenu;
  private JPopupMenu formatMenu;
  /**
   * Either null or "default", both of which mean the locale's short date format, or a
   * SimpleDateFormat pattern chosen from the format menu; propertyChange reuses it when the date
   * is reformatted.
   */
  private String datePattern = null;
  private ServerRulesData serverRules;

  // Calculation log button
  private javax.swing.JButton calcLogButton;
  private GridBagConstraints calcLogConstraints;
  /**
   * Guards removeCalcLogButton so that the placeholder is only reinstalled after the button was
   * actually added.
   */
  private boolean calcLogButtonShown;

  /**
   * Shared by all instances and loaded lazily by loadRuleIcons the first time any bar shows a rule
   * toggle.
   */
  public static javax.swing.ImageIcon RULE_ERROR_ICON;
  public static javax.swing.ImageIcon RULE_ERROR_SELECTED_ICON;
  public static javax.swing.ImageIcon RULE_OK_ICON;
  public static javax.swing.ImageIcon RULE_INACTIVE_ICON;
  public static String RULE_OK_MSG;
  public static String RULE_INACTIVE_MSG;
  public static String RULE_ERROR_SHOW_MSG;
  public static String RULE_ERROR_HIDE_MSG;
  public static I18N ruleResources = new I18N("dorvaza.o3.browser.msg.browserBundle");
  public static I18N dateTimeResources = new I18N("dorvaza.o3.browser.msg.dateTimeFormat");
  public static ImageIcon WARNING_ICON = null;
  public static ImageIcon ERROR_ICON = null;

  public static final int MAX_CHARACTERS_IN_SORT_LABEL = 60;
  /**
   * Runs during static initialisation. ruleResources is declared above, so it already exists when
   * loadRuleMessages runs here. FONT has no initializer of its own, so the font assigned inside
   * computeEmptyButtonWidth is kept.
   */
  public static final int EMPTY_BUTTON_WIDTH = computeEmptyButtonWidth();
  public static Font FONT;

  /**
   * createIcon has to run before init2, because layoutComponents puts emptyIcon on the sort label.
   */
  public BrowserStatusBar(CubeViewModel cubeModel_)
  {
    cubeModel = cubeModel_;
    createIcon();
    init2();
  }

  private void init2()
  {
    // viewStatus must exist before the matrix warning is logged, because log writes the warning
    // into it.
    viewStatus = new ViewStatus(cubeModel);
    if (cubeModel.analisisModel instanceof BrowserAnalisisModel) {
      MatrixSizeWarning matrixSizeWarning = ((BrowserAnalisisModel)cubeModel.analisisModel).getMatrixSizeWarning();
      if (matrixSizeWarning != null) {
        // An InfoEvent of type 0 goes through the same branch of log as a WarningEvent, and type 0
        // adds the message to the warning list.
        log(new InfoEvent(matrixSizeWarning, 0));
      }
    }
    cubeModel.addPropertyChangeListener(this);
    cubeModel.addChangeListener(this);
    cubeModel.addLogStatusListener(this);

    dateLabelPanel = new JLabel();

    // The label is given a fixed size equal to its text width plus 10 by 21 pixels, so the layout
    // never stretches it. For example, text 60 pixels wide gives a 70 by 21 label.
    modifiedDate = new Date(cubeModel.getObjectInfo().getModifiedTime());
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    df.setTimeZone(Context.getDefaultTimeZone());
    dateLabelPanel.setText(df.format(modifiedDate));

    FontMetrics fm = dateLabelPanel.getFontMetrics(dateLabelPanel.getFont());
    Dimension d = new Dimension(fm.stringWidth(dateLabelPanel.getText()) + 10, 21);
    dateLabelPanel.setPreferredSize(d);
    dateLabelPanel.setMaximumSize(d);
    dateLabelPanel.setMinimumSize(d);
    dateLabelPanel.setToolTipText(ruleResources.getString("StatusBar.lastModificationDate"));

    dateLabelPanel.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        JLabel l = (JLabel)e.getSource();
        int hpos = l.getLocation().x;

        JPopupMenu jm = BrowserStatusBar.getFormatMenu(BrowserStatusBar.this);
        // The negative y offset of one menu height opens the popup directly above the label, which
        // sits at the bottom of the window.
        jm.show(l, 0, -1 * jm.getPreferredSize().height);
      }
    });

    addBorder(dateLabelPanel);
    dateLabelPanel.setHorizontalTextPosition(JLabel.CENTER);
    dateLabelPanel.setHorizontalAlignment(JLabel.CENTER);

    setHeight(22);
    layoutComponents();

    // initStatus replays the chart's stored log events and then refreshes everything; the final
    // update is scheduled afterwards.
    initStatus();
    runOnUiThread(new Runnable() {
      public void run() {
        update();
      }
    });
  }

  public void getModificationPopup()
  {
  }

  public Insets getInsets()
  {
    // Leaves a one-pixel gap at the top; the same insets are reused in the grid constraints of the
    // main panel and of each button.
    return new Insets(1, 0, 0, 0);
  }

  public void terminate()
  {
  }

  /**
   * ViewStatus is changed on the caller's thread, but every Swing change is routed through
   * runOnUiThread. A RuleEvent rereads the rule state from ViewStatus instead of the event.
   * Warning and info events change the warning list, sort events replace the sort message, and any
   * other StandardEvent triggers a full refreshStatus.
   */
  public void log(LogEvent event)
  {
    if (event instanceof RuleEvent)
    {
      RuleEvent ruleEvent = (RuleEvent)event;
      runOnUiThread(
        new Runnable()
        {
          public void run()
          {
            manageRuleEvent(BrowserStatusBar.getViewStatus(BrowserStatusBar.this).getRuleState());
            update();
          }
        });
    } else if (event instanceof StandardEvent) {
      boolean isWarnning1 = event instanceof WarningEvent;
      boolean isWarnning2 = event instanceof InfoEvent;
      if ((isWarnning1) || (isWarnning2))
      {
        WarningEvent wEvent = (WarningEvent)event;
        // type 0 adds the message, 1 removes it, 2 removes all messages
        if (wEvent.getType() == 0)
        {
          viewStatus.addWarning(wEvent.getMessage());
        } else if (wEvent.getType() == 1)
        {
          viewStatus.removeWarning(wEvent.getMessage());
        } else if (wEvent.getType() == 2)
          viewStatus.removeAllWarning();
        runOnUiThread(
          new Runnable()
          {
            public void run()
            {
              refreshWarning();
            }
          });
      }
      else if (event instanceof SortEvent) {
        ViewStatus.setSortMessage(viewStatus, event.getMessage());
        runOnUiThread(
          new Runnable()
          {
            public void run()
            {
              refreshSort();

              validate();
              repaint();
            }
          });
      }
      else {
        runOnUiThread(
          new Runnable()
          {
            public void run()
            {
              refreshStatus();
            }
          });
      }


    }

    // Runs for every event, including events that are neither RuleEvent nor StandardEvent.
    runOnUiThread(
      new Runnable()
      {
        public void run()
        {
          update();
        }
      });
  }

  public void stateChanged(ChangeEvent e)
  {
    // Only reacts to change events fired by this bar's own ViewStatus, whose source is that
    // ViewStatus.
    if (e.getSource() == viewStatus)
    {
      runOnUiThread(
        new Runnable()
        {
          public void run()
          {
            manageRuleEvent(BrowserStatusBar.getViewStatus(BrowserStatusBar.this).getRuleState());
            update();
          }
        });
    }
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    Object source = evt.getSource();
    String property = evt.getPropertyName();

    boolean model = source instanceof CubeViewModel;
    boolean offlineFinish = "offlineFinished".equals(property);

    // After offline work finishes, the modified time is reread and formatted with the pattern the
    // user last chose, so the choice survives the refresh.
    if (model && offlineFinish) {
      CubeViewModel viewModel = (CubeViewModel)source;

      modifiedDate = new Date(viewModel.getObjectInfo().getModifiedTime());
      DateFormat df = null;
      FormatSelection fs = null;
      if ((datePattern != null) && (!"default".equals(datePattern)))
      {
        df = new SimpleDateFormat(datePattern);
      } else {
        df = DateFormat.getDateInstance(DateFormat.SHORT);
      }
      df.setTimeZone(Context.getDefaultTimeZone());
      dateLabelPanel.setText(df.format(modifiedDate));
    }

    // The "finish" property ends the bar's life: the ViewStatus listeners are detached from the
    // model before the references are dropped.
    if (((source instanceof CubeViewModel)) && (evt.getPropertyName().equals("finish")))
    {
      if (viewStatus != null) {
        viewStatus.unInstall();
      }
      dispose();
    }
  }

  /**
   * Clears the model and status references and removes every child component.
   */
  public void dispose()
  {
    Log.debug("<BrowserStatusBar> dispose");
    cubeModel = null;
    viewStatus = null;
    removeAll();
  }

  /**
   * Slot 0 holds the main panel, with the date at gridx 0 and the sort and warning pair at gridx
   * 2. Constraint values 17, 1 and 10 are GridBagConstraints.WEST, BOTH and CENTER. The pair has
   * weightx 1, so it takes all the spare width, and GridLayout(1, 2) splits that width equally
   * between the two labels.
   */
  private void layoutComponents()
  {
    if (emptyIcon != null) {
      sortLabel.setIcon(emptyIcon);
    }

    warningLabel.setFont(FONT);
    sortLabel.setFont(FONT);

    addBorder(warningLabel);
    addBorder(sortLabel);

    warningLabel.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        JLabel l = (JLabel)e.getSource();
        int hpos = l.getLocation().x;
        // With one warning, its text is already on the label, so the popup opens only when there
        // are two or more warnings.
        if ((BrowserStatusBar.getViewStatus(BrowserStatusBar.this).getWarning() != null) && 
          (BrowserStatusBar.getViewStatus(BrowserStatusBar.this).getWarning().size() > 1))
        {
          JPopupMenu jm = BrowserStatusBar.getWarningMenu(BrowserStatusBar.this);
          jm.show(l, 0, -1 * jm.getPreferredSize().height);
        }
      }
    });
    JPanel panel = new JPanel(new GridBagLayout());

    // Date
    panel.add(dateLabelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));


    JPanel wsPanel = new JPanel(new GridLayout(1, 2, 0, 0));
    wsPanel.add(sortLabel);
    wsPanel.add(warningLabel);
    panel.add(wsPanel, new GridBagConstraints(2, 0, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0));

    addComponent(panel, 0, false, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, getInsets(), 0, 0));

    // Slots 1 and 2 start out as placeholders of the same width as the buttons, so the row does
    // not shift when a button appears later.
    installEmptyPanelForRules();
    installEmptyPanelForCalcLog();

    super.revalidate();
  }

  /**
   * Reads date patterns from msg/dateTimeFormat_<language>.properties, for example
   * dateTimeFormat_de.properties, and falls back to the file without a suffix. If neither file is
   * found, the result is an empty list.
   */
  private List loadFormats()
  {
    Properties props = new Properties();

    try {
      String lng = getLocale().getLanguage();
      String file = "msg/dateTimeFormat_" + lng + ".properties";

      InputStream is = BrowserStatusBar.class.getResourceAsStream(file);
      if (is == null) {
        is = BrowserStatusBar.class.getResourceAsStream("msg/dateTimeFormat.properties");
      }
      if (is != null)
        props.load(is);
      else
        Log.warning("File not found " + BrowserStatusBar.class.toString() + "msg/dateTimeFormat.properties");
    }
    catch (IOException e) {
      Log.warning("File not found" + BrowserStatusBar.class.getResource("msg/dateTimeFormat.properties").getPath());
    }

    ArrayList unorderedProp = new ArrayList();
    Enumeration enumProps = props.keys();

    while (enumProps.hasMoreElements()) {
      unorderedProp.add(String.valueOf(enumProps.nextElement()));
    }

    // The enumeration order of Properties is unspecified, so the keys are sorted to keep the menu
    // order stable; only the values, which are the patterns, are used.
    Collections.sort(unorderedProp);

    List result = new ArrayList();
    for (Iterator iter = unorderedProp.iterator(); iter.hasNext(); ) {
      String key = (String)iter.next();

      FormatSelection fs = new FormatSelection(this, dateLabelPanel, modifiedDate, props.getProperty(key));
      result.add(fs);
    }

    return result;
  }

  /**
   * Creates a new menu on each call, with the "default" entry first. Separators go between items
   * only; for example, with three entries cont reaches 1 and 2 before the last item, giving two
   * separators.
   */
  private JPopupMenu buildFormatMenu()
  {
    formats = loadFormats();

    formats.add(0, new FormatSelection(this, dateLabelPanel, modifiedDate, "default"));
    formatMenu = new JPopupMenu();

    formatMenu.setLightWeightPopupEnabled(true);
    formatMenu.setOpaque(true);
    formatMenu.setBackground(new Color(255, 255, 213));
    formatMenu.setBorderPainted(true);
    formatMenu.setBorder(new LineBorder(Color.GRAY));

    int cont = 0; int fSize = formats.size();
    for (Iterator iter = formats.iterator(); iter.hasNext(); ) {
      JMenuItem item = new JMenuItem((Action)iter.next());
      item.setBorder(new EmptyBorder(3, 3, 3, 3));
      item.setForeground(Color.BLACK);
      item.setBackground(new Color(255, 255, 213));
      formatMenu.add(item);

      if (++cont < fSize) {
        formatMenu.addSeparator();
      }
    }
    return formatMenu;
  }

  /**
   * Keeps one popup instance and refills its labels from the current warning list on each call.
   * This is only reached from the warning-label click, which has already checked that there are
   * more than one warning.
   */
  private JPopupMenu buildWarningMenu()
  {
    ArrayList warnings = viewStatus.getWarning();
    if (warningMenu == null) {
      warningMenu = new JPopupMenu();
      warningMenu.setRequestFocusEnabled(false);
      warningMenu.setFocusable(false);
      warningMenu.setLightWeightPopupEnabled(true);
      warningMenu.setBackground(new Color(255, 255, 213));
      warningMenu.setBorderPainted(true);
      warningMenu.setBorder(new LineBorder(Color.GRAY));
      // Hides the popup on any click inside it or when the mouse leaves it.
      warningMenu.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          BrowserStatusBar.getWarningPopup(BrowserStatusBar.this).setVisible(false);
        }
        public void mouseExited(MouseEvent e) {
          BrowserStatusBar.getWarningPopup(BrowserStatusBar.this).setVisible(false);
        }
      });
      for (int i = 0; i < warnings.size(); i++) {
        JLabel warning = new JLabel(String.valueOf(warnings.get(i)));
        warning.setBorder(new EmptyBorder(3, 3, 3, 3));
        warning.setForeground(Color.BLACK);
        warningMenu.add(warning);
        if (i != warnings.size() - 1)
          warningMenu.addSeparator();
      }
    }
    else {
      warningMenu.removeAll();

      for (int i = 0; i < warnings.size(); i++) {
        JLabel warning = new JLabel(String.valueOf(warnings.get(i)));
        warning.setBorder(new EmptyBorder(3, 3, 3, 3));
        warning.setForeground(Color.BLACK);
        warningMenu.add(warning);
        if (i != warnings.size() - 1)
          warningMenu.addSeparator();
      }
    }
    return warningMenu;
  }

  /**
   * With no warnings, the label is emptied. With one, the message becomes both the text and the
   * tooltip. With more, a prompt to click replaces the text and the full list is shown in the
   * popup.
   */
  protected void refreshWarning()
  {
    if ((ViewStatus.getWarnings(viewStatus) == null) || (ViewStatus.getWarnings(viewStatus).size() < 1)) {
      warningLabel.setIcon(emptyIcon);
      warningLabel.setText(null);
      warningLabel.setToolTipText(null);
    }
    else {
      if (ViewStatus.getWarnings(viewStatus).size() == 1) {
        String msg = String.valueOf(viewStatus.getWarning().get(0));
        warningLabel.setText(msg);
        warningLabel.setToolTipText(msg);
      }
      else {
        warningLabel.setText(ruleResources.getString("StatusBar.clickToSeeMsg"));
        warningLabel.setToolTipText(null);
      }

      warningLabel.setIcon(getWarningIcon());
      warningLabel.setHorizontalAlignment(JLabel.LEFT);
    }

    warningLabel.invalidate();
    warningLabel.validate();
    warningLabel.repaint();
  }

  protected void refreshSort()
  {
    if (ViewStatus.getSortMessage(viewStatus) == null) {
      sortLabel.setIcon(emptyIcon);
      sortLabel.setText(null);
      sortLabel.setToolTipText(null);
    }
    else {
      sortLabel.setText(ViewStatus.getSortMessage(viewStatus));
      sortLabel.setHorizontalAlignment(JLabel.LEFT);
      sortLabel.setIcon(sortIcon);

    }

    // Messages longer than 60 characters (the value of MAX_CHARACTERS_IN_SORT_LABEL) get a tooltip
    // with a line break at the first space at or after every 60th index. For example, a
    // 130-character message with a space at index 63 is split into characters 0 to 62, then a new
    // line starting at 64. A scan that runs past the next multiple of 60 skips that break point.
    if (ViewStatus.getSortMessage(viewStatus) != null) {
      String order = ViewStatus.getSortMessage(viewStatus);
      int pos = 0;
      int sz = order.length();
      StringBuffer strLine = new StringBuffer("");
      if (sz > 60)
      {
        // Break the tooltip at the first space after every 60 characters
        for (int i = 1; i < sz; i++) {
          boolean space = false;
          if (i % 60 == 0) {
            while ((!space) && (order.charAt(i) != ' '))
            {
              i++;
              // Stops the scan at the end of the text, so charAt is never called with i equal to
              // sz; pos then becomes sz and the final append adds nothing.
              space = i > sz - 1;
            }
            strLine.append(order.substring(pos, i).trim() + Constants.LINE_SEPARATOR);
            if (space)
              pos = i;
            else
              pos = i + 1; 
          }
        }
        strLine.append(order.substring(pos));
        sortLabel.setToolTipText(strLine.toString());
      } else {
        sortLabel.setToolTipText(order);
      }

    }

    sortLabel.repaint();
  }

  /**
   * Rebuilds every part of the bar from ViewStatus; it is used at start-up, for unclassified log
   * events and for calculation-exception changes.
   */
  protected void refreshStatus()
  {
    refreshWarning();
    refreshSort();
    refreshRule();
    refreshCalcLog();
  }

  /**
   * Rule state NO_RULE means there are no rules, so the button is replaced by its placeholder. The
   * other states show the button, see setRuleState.
   */
  protected void manageRuleEvent(int rule)
  {
    // Stores the state first, so a later refreshRule sees the same value that is displayed now.
    ViewStatus.setRuleState2(viewStatus, rule);
    if (rule != RuleEvent.NO_RULE) {
      ensureRuleButton();
      setRuleState(rule);
    } else {
      removeRuleButton();
    }
    revalidate();
    repaint();
  }

  /**
   * ACTIVE_RULE_OK means the rules are fine, ACTIVE_RULE_ERROR means rule exceptions exist and only
   * then can the toggle be pressed, and NO_RULE_ACTIVE means the rules are inactive. Any other
   * value leaves the button as it is.
   */
  protected void setRuleState(int state) {
    switch (state) {
    case RuleEvent.ACTIVE_RULE_OK:
      setRuleDisplay(false, true, RULE_OK_ICON, RULE_OK_MSG);
      break;
    case RuleEvent.ACTIVE_RULE_ERROR:
      // In the error state, the toggle's selection mirrors the model's show-exceptions flag, and
      // the tooltip describes what a click will do.
      boolean show = false;
      if (ViewStatus.getViewModel(viewStatus) != null)
        show = ViewStatus.getViewModel(viewStatus).isShowRuleExceptions();
      String hint = show ? RULE_ERROR_HIDE_MSG : RULE_ERROR_SHOW_MSG;

      setRuleDisplay(true, show, RULE_ERROR_ICON, hint);
      break;
    case RuleEvent.NO_RULE_ACTIVE:
      setRuleDisplay(false, true, RULE_INACTIVE_ICON, RULE_INACTIVE_MSG);
      break;
    default:
      break;
    }
  }

  /**
   * Guarded by the ViewStatus flag, so repeated calls add the toggle only once. The toggle itself
   * is created a single time and is reused after removeRuleButton. It has a fixed 24-pixel width
   * and a constraint fill of 3 (VERTICAL), which stretches it to the row's height.
   */
  protected void ensureRuleButton()
  {
    if (!ViewStatus.isRuleButtonShown(viewStatus)) {
      ViewStatus.setRuleButtonShown(viewStatus, true);
      BrowserModel.getI18n();

      if (RULE_OK_ICON == null) {
        loadRuleIcons();
      }
      if (ruleToggle == null) {
        ruleToggle = new javax.swing.JToggleButton();
        ruleToggle.setFocusPainted(false);
        Dimension size = new Dimension(24, 1);

        ruleToggle.setPreferredSize(size);
        ruleToggle.setMaximumSize(size);
        ruleToggle.setMinimumSize(size);
        addBorder(ruleToggle);
        ruleToggle.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Clicks only change anything in the error state. The new selection is written to the
            // model, and the icon and hint are switched to match.
            if (BrowserStatusBar.isRuleExceptionsShown(BrowserStatusBar.this)) {
              boolean show = BrowserStatusBar.getRuleToggle(BrowserStatusBar.this).isSelected();
              ViewStatus.getViewModel(BrowserStatusBar.getViewStatus(BrowserStatusBar.this)).setShowRuleExceptions(show);

              String hint = show ? BrowserStatusBar.RULE_ERROR_HIDE_MSG : BrowserStatusBar.RULE_ERROR_SHOW_MSG;
              ImageIcon icon = show ? BrowserStatusBar.RULE_ERROR_SELECTED_ICON : BrowserStatusBar.RULE_ERROR_ICON;
              BrowserStatusBar.getRuleToggle(BrowserStatusBar.this).setIcon(icon);
              BrowserStatusBar.getRuleToggle(BrowserStatusBar.this).setToolTipText(hint);

              BrowserStatusBar.getRuleToggle(BrowserStatusBar.this).invalidate();
              BrowserStatusBar.getRuleToggle(BrowserStatusBar.this).validate();
              BrowserStatusBar.getRuleToggle(BrowserStatusBar.this).repaint();
            }
          }
        });
        ruleConstraints = new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 10, 3, getInsets(), 0, 0);
      }

      addComponent(ruleToggle, 1, true, ruleConstraints);
      ruleButtonShown = true;
    }
  }

  /**
   * Sized to match the rule toggle and placed at the same grid position, so swapping the two
   * leaves the rest of the row in place.
   */
  protected void installEmptyPanelForRules()
  {
    JPanel emptyPanel = new JPanel();
    Dimension size = new Dimension(24, 1);
    emptyPanel.setPreferredSize(size);
    emptyPanel.setMinimumSize(size);
    emptyPanel.setMinimumSize(size);
    addComponent(emptyPanel, 1, true, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 10, 3, getInsets(), 0, 0));
  }

  /**
   * Same placeholder as for the rules, but in slot 2 at gridx 3, where the calculation-log button
   * goes.
   */
  protected void installEmptyPanelForCalcLog()
  {
    JPanel emptyPanel = new JPanel();
    Dimension size = new Dimension(24, 1);
    emptyPanel.setPreferredSize(size);
    emptyPanel.setMaximumSize(size);
    emptyPanel.setMinimumSize(size);
    addComponent(emptyPanel, 2, true, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 10, 3, getInsets(), 0, 0));
  }

  /**
   * The button is created once. Clicking it opens the LogDialog with the view model's current list
   * of calculation exceptions.
   */
  protected void ensureCalcLogButton()
  {
    if (calcLogButton == null) {
      ImageIcon icon = getErrorIcon();
      calcLogButton = new javax.swing.JButton(icon);
      calcLogButton.setFocusPainted(false);
      calcLogButton.setToolTipText(DialogsConstants.resources.getString("EvaluationError.Tooltip"));
      Dimension size = new Dimension(24, 1);

      calcLogButton.setMaximumSize(size);
      calcLogButton.setPreferredSize(size);
      calcLogButton.setMinimumSize(size);

      addBorder(calcLogButton);
      calcLogButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          LogDialog ld = LogDialog.getInstance(GUIUtilities.getFrame(BrowserStatusBar.this), BrowserStatusBar.getViewStatus(BrowserStatusBar.this).getErrors());
          ld.setVisible(true);
        }
      });
      calcLogConstraints = new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 10, 3, getInsets(), 0, 0);
    }
    addComponent(calcLogButton, 2, false, calcLogConstraints);

    calcLogButtonShown = true;
  }

  /**
   * Only acts when the toggle is actually present, and it puts the placeholder back into slot 1.
   */
  protected void removeRuleButton()
  {
    if (ruleButtonShown) {
      removeComponent(1);
      ruleButtonShown = false;
      ViewStatus.setRuleButtonShown(viewStatus, false);
      installEmptyPanelForRules();
    }
  }

  protected void removeCalcLogButton()
  {
    if (calcLogButtonShown) {
      removeComponent(2);
      calcLogButtonShown = false;
      installEmptyPanelForCalcLog();
    }
  }

  /**
   * The ViewStatus flag is cleared first, so ensureRuleButton adds the toggle again even if it was
   * already shown. A state of 0, the value that reset leaves, removes the toggle instead.
   */
  protected void refreshRule()
  {
    ViewStatus.setRuleButtonShown(viewStatus, false);
    int state = ViewStatus.getRuleStateOf(viewStatus);
    if (state != 0) {
      ensureRuleButton();
      setRuleState(ViewStatus.getRuleStateOf(viewStatus));
    } else {
      removeRuleButton();
    }
  }

  /**
   * getErrors returns null only when there is no view model; any list, even an empty one, shows
   * the button.
   */
  protected void refreshCalcLog() {
    if (viewStatus.getErrors() == null)
      removeCalcLogButton();
    else
      ensureCalcLogButton();
  }

  /**
   * The content area is filled only while the toggle is selected, so an unselected toggle shows
   * just its icon. showActive decides whether later clicks are handled.
   */
  void setRuleDisplay(boolean showActive, boolean selected, ImageIcon icon, String toolTip)
  {
    ruleToggle.setIcon(icon);
    ruleToggle.setSelected(selected);
    ruleToggle.setToolTipText(toolTip);
    ruleToggle.setContentAreaFilled(selected);
    ruleExceptionsShown = showActive;
    ruleToggle.invalidate();
    ruleToggle.validate();
    ruleToggle.repaint();
  }

  protected void createIcon() {
    sortIcon = new ImageIcon(BrowserStatusBar.class.getResource("images/SORT_DIALOG.gif"));

    emptyIcon = new ImageIcon(BrowserStatusBar.class.getResource("images/empty.gif"));
  }

  private void initStatus()
  {
    String order = SortStatus.getSortMessage(cubeModel);

    ViewStatus.setSortMessage(viewStatus, order);

    if (cubeModel.getChartModel() != null) {
      List logStatus = cubeModel.getChartModel().getChartModel().getCurrentState().getLogStatus();
      Iterator i = logStatus.iterator();
      while (i.hasNext()) {
        log((LogEvent)i.next());
      }
    }
    cubeModel.checkSecurityRestrictions();
    cubeModel.checkUndefinedMeasures();
    refreshStatus();
  }

  /**
   * On the event thread the runnable runs at once, so the refresh happens in step with the caller;
   * from any other thread it is queued with invokeLater.
   */
  private void runOnUiThread(Runnable r)
  {
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else try
      {
        SwingUtilities.invokeLater(r);
      } catch (Exception e) {
        Log.debug(e);
      }
  }

  /**
   * Called by FormatSelection after the user picks a format; propertyChange reads the stored
   * pattern when it reformats the date.
   */
  public void setCurrentPattern(String pattern)
  {
    datePattern = pattern;
  }

  private static void loadRuleIcons() {
    RULE_ERROR_ICON = new ImageIcon(BrowserStatusBar.class.getResource("images/RULE_ERROR.gif"));

    RULE_ERROR_SELECTED_ICON = new ImageIcon(BrowserStatusBar.class.getResource("images/RULE_ERROR_SELECTED.gif"));

    RULE_OK_ICON = new ImageIcon(BrowserStatusBar.class.getResource("images/RULE_OK.gif"));

    RULE_INACTIVE_ICON = new ImageIcon(BrowserStatusBar.class.getResource("images/RULE_INACTIVE.gif"));

    loadRuleMessages();
  }

  /**
   * RULE_OK_MSG serves as a loaded-once marker, so the static initializer and loadRuleIcons can
   * both call this method safely.
   */
  private static void loadRuleMessages() {
    if (RULE_OK_MSG != null)
      return;
    RULE_OK_MSG = ruleResources.getString("StatusBar.Rules.ruleOk");
    RULE_INACTIVE_MSG = ruleResources.getString("StatusBar.Rules.noRule");
    RULE_ERROR_SHOW_MSG = ruleResources.getString("StatusBar.Rules.showExceptions");
    RULE_ERROR_HIDE_MSG = ruleResources.getString("StatusBar.Rules.hideExceptions");
  }

  /**
   * Returns the width of the widest rule message plus 20 pixels, measured in FONT; for example, if
   * the widest message is 130 pixels, the result is 150. As a side effect, it sets FONT to a
   * 10-point version of the Label.font from the look and feel.
   */
  private static int computeEmptyButtonWidth()
  {
    loadRuleMessages();

    FONT = UIManager.getFont("Label.font").deriveFont(10.0F);

    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(FONT);

    String[] labels = { RULE_OK_MSG, RULE_INACTIVE_MSG, RULE_ERROR_SHOW_MSG, RULE_ERROR_HIDE_MSG };

    int width = 0;

    for (int i = labels.length; --i >= 0; ) {
      width = Math.max(width, fm.stringWidth(labels[i]) + 20);
    }

    return width;
  }

  private static ImageIcon getWarningIcon()
  {
    // Loaded on first use and then shared by all instances.
    return WARNING_ICON == null ? WARNING_ICON = GUIUtilities.getImageIcon(BrowserStatusBar.class, "images/warning.gif") : WARNING_ICON;
  }

  private static ImageIcon getErrorIcon()
  {
    return ERROR_ICON == null ? ERROR_ICON = GUIUtilities.getImageIcon(BrowserStatusBar.class, "images/error.gif") : ERROR_ICON;
  }

  /**
   * These static accessors give the anonymous listeners and inner classes access to private state
   * and methods of a given bar.
   */
  static JPopupMenu getFormatMenu(BrowserStatusBar bar)
  {
    return bar.buildFormatMenu();
  }

  static ViewStatus getViewStatus(BrowserStatusBar bar)
  {
    return bar.viewStatus;
  }

  static JPopupMenu getWarningMenu(BrowserStatusBar bar)
  {
    return bar.buildWarningMenu();
  }

  static JPopupMenu getWarningPopup(BrowserStatusBar bar)
  {
    return bar.warningMenu;
  }

  static boolean isRuleExceptionsShown(BrowserStatusBar bar)
  {
    return bar.ruleExceptionsShown;
  }

  static javax.swing.JToggleButton getRuleToggle(BrowserStatusBar bar)
  {
    return bar.ruleToggle; } 
  static void postRunnable(BrowserStatusBar bar, Runnable runnable) { bar.runOnUiThread(runnable); } 

  /**
   * A menu action whose display name is the modification date rendered with its pattern; "default"
   * selects the locale's short date style. The date is captured when the action is built, and the
   * menu is rebuilt on each click, so the preview shows the current date value.
   */
  private static class FormatSelection extends AbstractAction
  {
    private String pattern = null;
    private Date modifiedDate = null;

    private BrowserStatusBar statusBar = null;
    private JLabel label;
    public static final String DEFAULT_PATTERN = "default";

    public FormatSelection(BrowserStatusBar statusBar, JLabel label, Date modifiedDate, String pattern)
    {
      this.modifiedDate = modifiedDate;
      this.pattern = pattern;
      this.label = label;
      this.statusBar = statusBar;
      putValue("Name", toString());
    }

    public String toString() {
      DateFormat df = null;

      if ("default".equals(pattern)) {
        df = DateFormat.getDateInstance(DateFormat.SHORT);
      }
      else {
        df = new SimpleDateFormat(pattern);
      }
      df.setTimeZone(Context.getDefaultTimeZone());
      return df.format(modifiedDate);
    }

    /**
     * Resizes the shared date label to the new text width plus 10 pixels while keeping its current
     * height, then records the pattern on the bar so later reformatting uses it.
     */
    public void actionPerformed(ActionEvent e) {
      String value = toString();
      label.setText(value);

      int height = label.getPreferredSize().height;
      FontMetrics fm = label.getFontMetrics(label.getFont());
      Dimension d = new Dimension(fm.stringWidth(value) + 10, height);
      label.setPreferredSize(d);
      label.setMaximumSize(d);
      label.setMinimumSize(d);

      statusBar.revalidate();
      statusBar.setCurrentPattern(pattern);
    }
  }

  /**
   * Keeps per-view status apart from the widgets: an ordered warning list without duplicates, the
   * sort message, and the rule state. It listens to the view model for "ruleChanged" and for
   * calculation exceptions.
   */
  class ViewStatus
    implements PropertyChangeListener, CalcExceptionListener
  {
    private ArrayList warnings;
    private String sortMessage;
    private boolean ruleButtonShown;
    private int ruleState;
    private CubeViewModel viewModel;
    private ChangeListener changeListener;
    private final BrowserStatusBar statusBar;

    public ViewStatus(CubeViewModel viewModel_)
    {
      statusBar = BrowserStatusBar.this;
      reset();
      viewModel = viewModel_;
      if (viewModel != null) {
        viewModel.addPropertyChangeListener(this);
        ruleState = viewModel.getRuleState();
        viewModel.addCalcExceptionListener(this);
      }
    }

    /**
     * Holds one listener only: adding replaces the previous listener, and removing clears the slot
     * whatever argument is passed.
     */
    public void addChangeListener(ChangeListener l) {
      changeListener = l;
    }

    public void removeChangeListener(ChangeListener l) {
      changeListener = null;
    }

    public void fireChangeEvent() {
      if (changeListener != null)
        changeListener.stateChanged(new ChangeEvent(this));
    }

    /**
     * On "ruleChanged", the rule state is reread from the model before the change event is fired,
     * so listeners read the new value.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      if (evt.getPropertyName().equals("ruleChanged")) {
        ruleState = viewModel.getRuleState();
        fireChangeEvent();
      }
    }

    /**
     * May be called off the event thread, so the full refresh and update are posted through the
     * bar's runOnUiThread.
     */
    public void calcStateChanged(CalcExceptionEvent e) {
      BrowserStatusBar.postRunnable(BrowserStatusBar.this, new Runnable() {
        public void run() {
          BrowserStatusBar.ViewStatus.getStatusBar(BrowserStatusBar.ViewStatus.this).refreshStatus();
          BrowserStatusBar.ViewStatus.getStatusBar(BrowserStatusBar.ViewStatus.this).update();
        }
      });
    }

    /**
     * Assigns the other status's warning list reference, so both objects share the same list
     * afterwards.
     */
    public void copyStatus(ViewStatus status) {
      warnings = status.warnings;
      sortMessage = status.sortMessage;
    }

    public void reset() {
      warnings = null;
      sortMessage = null;
      ruleButtonShown = false;
      ruleState = 0;
    }

    public void unInstall() {
      try {
        if (viewModel != null) {
          viewModel.removePropertyChangeListener(this);
          viewModel.removeCalcExceptionListener(this);
        }
        viewModel = null;
      } catch (Exception e) {
        Log.debug(e);
      }
    }

    public List getErrors() {
      return viewModel != null ? viewModel.getCalcExceptionsList() : null;
    }

    /**
     * Re-adding an existing message moves it to the end. For example, [A, B] plus A gives [B, A].
     */
    public void addWarning(String msg_) {
      if (warnings == null) {
        warnings = new java.util.ArrayList();
      }
      if (warnings.contains(msg_))
      {
        warnings.remove(msg_);
      }
      warnings.add(msg_);
    }

    /**
     * Returns false when the list was never created or does not contain the message.
     */
    public boolean removeWarning(String msg_) {
      if (warnings == null)
        return false;
      if (warnings.contains(msg_)) {
        return warnings.remove(msg_);
      }
      return false;
    }

    public void removeAllWarning() {
      if (warnings != null) {
        warnings.clear();
      }
    }

    public java.util.ArrayList getWarning() {
      return warnings;
    }

    public int getRuleState() {
      return ruleState;
    }

    static String setSortMessage(BrowserStatusBar.ViewStatus status, String message)
    {
      return status.sortMessage = message;
    }

    static java.util.ArrayList getWarnings(BrowserStatusBar.ViewStatus status)
    {
      return status.warnings;
    }

    static String getSortMessage(BrowserStatusBar.ViewStatus status)
    {
      return status.sortMessage;
    }

    static int setRuleState2(BrowserStatusBar.ViewStatus status, int state)
    {
      return status.ruleState = state;
    }

    static CubeViewModel getViewModel(BrowserStatusBar.ViewStatus status)
    {
      return status.viewModel;
    }

    static boolean isRuleButtonShown(BrowserStatusBar.ViewStatus status)
    {
      return status.ruleButtonShown;
    }

    static boolean setRuleButtonShown(BrowserStatusBar.ViewStatus status, boolean shown)
    {
      return status.ruleButtonShown = shown;
    }

    static int getRuleStateOf(BrowserStatusBar.ViewStatus status)
    {
      return status.ruleState;
    } 
    static BrowserStatusBar getStatusBar(BrowserStatusBar.ViewStatus status) {
      return status.statusBar; } 
  }

  /**
   * Paints a gray line with a white line one pixel inside it along a single side; TOP, LEFT,
   * BOTTOM and RIGTH select cases 0 to 3 of paintBorder.
   */
  class LineSeparatorBorder extends LineBorder {
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGTH = 3;
    private int position;

    public LineSeparatorBorder(int position)
    {
      super(Color.gray);
      this.position = position;
    }

    public void setPosition(int position) {
      this.position = position;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
      // The caller's color is saved and restored at the end, so this border does not change the
      // color of anything painted after it.
      Color oldColor = g.getColor();
      Graphics2D g2 = (Graphics2D)g;
      g2.setColor(lineColor);

      switch (position) {
      case 0:
        g2.draw(new Line2D.Double(x, y, x + width, y));
        g2.setColor(Color.white);
        g2.draw(new Line2D.Double(x, y + 1, x + width, y + 1));
        break;

      case 1:
        g2.draw(new Line2D.Double(x, y, x, y + height));
        g2.setColor(Color.white);
        g2.draw(new Line2D.Double(x + 1, y, x + 1, y + height));
        break;

      case 2:
        g2.draw(new Line2D.Double(x, y + height - 2, x + width, y + height - 2));
        g2.setColor(Color.white);
        g2.draw(new Line2D.Double(x, y + height - 1, x + width, y + height - 1));
        break;

      case 3:
        g2.draw(new Line2D.Double(x + width - 2, y, x + width - 1, y + height));
        g2.setColor(Color.white);
        g2.draw(new Line2D.Double(x + width - 1, y, x + width - 1, y + height));
      }

      g2.setColor(oldColor);
    }
  }
}
