/*
 * Swing action base that fills its own properties (icon, description, mnemonic, shortcut, tooltip)
 * from the I18N of its commander's program model, using keys built from the simple class name plus
 * a suffix. The constructors first put a default icon and an empty long description, so
 * readDefaultValues and readDefaultIcon can only overwrite them and must run after a commander is
 * set, because every lookup goes through getCommander(). An I18N lookup that returns its own key
 * counts as a missing entry. setModelWithListeners binds the enabled state to a ButtonModel and,
 * when needListener returns false, sends the model's action events to actionPerformed.
 */
package dorvaza.util.app.program;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  ProgramAction add some functionalities to AbstractAction.
 *
 */
public abstract class ProgramAction extends AbstractAction
{
  protected Commander commander;
  protected boolean ofState;
  protected ButtonModel actionButtonModel;

  public static String DEFAULT = "Default";
  public static String NAME = "Name";
  public static String SHORT_DESCRIPTION = "ShortDescription";
  public static String LONG_DESCRIPTION = "LongDescription";
  public static String SMALL_ICON = "SmallIcon";
  public static String MNEMONIC = "Mnemonic"; // Link with a character in name
  public static String MNEMONIC_INDEX = "Mnemonic_Index";

  public static String SHORTCUT = "Shortcut";
  public static String MASK_SHORTCUT = "Mask_Shortcut";

  public static String TOOLTIP_TEXT = "ToolTipText";
  public static String ICON_NAME = "IconName";

  /* Platform menu shortcut key mask, or -1 when running headless */
  static final int menuShortcutKeyMask;

  /**
   * getMenuShortcutKeyMask can throw when no display is available; the mask then stays at -1 and
   * only a warning is logged.
   */
  static
  {
    int mask = -1;
    try
    {
      mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    }
    catch (Exception ex)
    {
      Log.warning("<ProgramAction> Running in headless mode");
    }
    menuShortcutKeyMask = mask;
  }

  public ProgramAction()
  {
    putValue(SMALL_ICON, GUIUtilities.getDefaultImageIcon());
    putValue(LONG_DESCRIPTION, "");
    setOfState(false);
  }

  public ProgramAction(Commander commander)
  {
    // Chaining to this() puts the default icon, empty description and state flag in place before
    // the commander is stored.
    this();
    setCommander(commander);
  }

  /**
   * Returns the abstract fact of action.
   */
  public abstract Fact getFact();

  /**
   * To be implemented.
   */
  public abstract void actionPerformed(ActionEvent ev);

  public Commander getCommander()
  {
    return (commander);
  }

  public void setCommander(Commander commander)
  {
    this.commander = commander;
  }

  public Icon getIcon()
  {
    return (Icon) getValue(SMALL_ICON);
  }

  public boolean isOfState()
  {
    return (ofState);
  }

  public void setOfState(boolean aFlag)
  {
    ofState = aFlag;
  }

  /* When false, the action registers itself as action listener
     on the button model.
   */
  public boolean needListener()
  {
    return (true);
  }

  public ButtonModel getModel()
  {
    return (null);
  }

  public void setModel(ButtonModel model)
  {
    actionButtonModel = model;
  }

  public void readDefaultValues()
  {
    readDefaultValues(getShortClassName());
  }

  public void readDefaultValues(String shortClassName)
  {
    readDefaultIcon(shortClassName);

    // For a class a.b.OpenAction the prefix is "OpenAction.", giving keys such as
    // "OpenAction.LONG_DESCRIPTION".
    String prefix = new StringBuffer()
      .append(shortClassName)
      .append(".").toString();

    I18N i18n = searchI18N();

    // strs, values and otherValues are parallel by index, so a found long description is also
    // stored under "Name" and a found tooltip under "ShortDescription", while a mnemonic has no
    // second key.
    String[] strs =
      {
      new StringBuffer()
      .append(prefix)
      .append("LONG_DESCRIPTION").toString(),
      new StringBuffer()
      .append(prefix)
      .append("MNEMONIC").toString(),
      new StringBuffer()
      .append(prefix)
      .append("TOOLTIP").toString()
    };
    // ID values
    String[] values =
      { LONG_DESCRIPTION, MNEMONIC, TOOLTIP_TEXT};
    // Alternative values
    String[] otherValues =
      { "Name", null, "ShortDescription"
    };

    String[] shortcutStrs =
    {
      new StringBuffer().append(prefix).append("SHORTCUT").toString(),
      new StringBuffer().append(prefix).append("MNEMONIC_INDEX").toString()
    };
    // Parallel to shortcutStrs: the SHORTCUT entry fills SHORTCUT and the MNEMONIC_INDEX entry
    // fills MNEMONIC_INDEX.
    String[] shortcutValues = {SHORTCUT, MNEMONIC_INDEX};

    boolean wlog = i18n.isWarningLogEnabled();

    // Warnings are switched off so probing keys that may be absent does not log each miss; the
    // caller's setting is put back at the end.
    i18n.setWarningLogEnabled(false);
    for (int i = 0; i < strs.length; i++)
    {
      String s = i18n.getString(strs[i]);
      // An entry counts as found only when the returned text differs from the key itself.
      if (!strs[i].equals(s))
      {
        putValue(values[i], s);
        // Also store it under the alternative key, if any
        if (otherValues[i] != null)
          putValue(otherValues[i], s);
      }
    }

    for (int i = 0; i < shortcutStrs.length; i++)
    {
      String s = i18n.getString(shortcutStrs[i]);
      if (!shortcutStrs[i].equals(s))
      {
        // Try to read as a number
        try
        {
          // A numeric entry such as "79" is stored directly as the Integer 79 and skips the
          // character parsing below.
          Integer tmp = Integer.valueOf(s);
          putValue(shortcutValues[i], tmp);
          continue;
        } catch (NumberFormatException ex)
        {
        }
        // Not a number: a char, optionally prefixed by a modifier with hyphen
        if (s == null || s.length() <= 0)
          continue;
        // "Shift-S" splits into {"Shift","S"} and stores 'S' (83) with SHIFT_MASK under
        // MASK_SHORTCUT; "S" alone leaves vals[1] null and falls to the last branch, storing the
        // code of its first character. Both entries write the same MASK_SHORTCUT key, so the later
        // modifier wins.
        StringTokenizer t = new StringTokenizer(s, "-", false);
        String vals[] = new String[2];
        for (int j = 0; t.hasMoreElements() && j < 2; j++)
        {
          vals[j] = String.valueOf(t.nextElement());
        }

        if (vals[0].equals("Shift") && vals[1] != null)
        {
          Integer tmp = new Integer(vals[1].charAt(0));
          putValue(shortcutValues[i], tmp);
          Integer tmp1 = new Integer(KeyEvent.SHIFT_MASK);
          putValue(MASK_SHORTCUT, tmp1);
        }
        else if (vals[0].equals("Alt") && vals[1] != null)
        {
          Integer tmp = new Integer(vals[1].charAt(0));
          putValue(shortcutValues[i], tmp);
          Integer tmp1 = new Integer(KeyEvent.ALT_MASK);
          putValue(MASK_SHORTCUT, tmp1);
        }
        else
        {
          Integer tmp = new Integer(s.charAt(0));
          putValue(shortcutValues[i], tmp);
        }
      }
    }
    i18n.setWarningLogEnabled(wlog);

    // A missing description is logged and replaced by an empty string so later reads never get
    // null.
    if (getValue(ProgramAction.LONG_DESCRIPTION) == null)
    {
      Log.
        warning(new StringBuffer()
                .append("Action ").append(prefix).
                append(" has no description.").toString());
      putValue(ProgramAction.LONG_DESCRIPTION, "");
    }
    // The tooltip falls back to the long description when no TOOLTIP entry was found, also when an
    // earlier read (through a bundle without the action) left it empty.
    if (getValue(TOOLTIP_TEXT) == null || "".equals(getValue(TOOLTIP_TEXT)))
    {
      if (getValue(ProgramAction.LONG_DESCRIPTION) != null)
        putValue(TOOLTIP_TEXT, getValue(ProgramAction.LONG_DESCRIPTION));
    }
  }

  /**
   * Looks up "<Name>.ICON_NAME"; a found name is loaded through readIcon, otherwise the default
   * icon is used, and a null result leaves the current SMALL_ICON untouched.
   */
  public void readDefaultIcon(String shortClassName)
  {
    String prefix = new StringBuffer()
      .append(shortClassName)
      .append(".").toString();

    I18N i18n = searchI18N();
    boolean wlog = i18n.isWarningLogEnabled();
    i18n.setWarningLogEnabled(false);
    String iconStr = new StringBuffer().append(prefix).append("ICON_NAME").toString();
    String value = i18n.getString(iconStr);
    ImageIcon symbol = null;
    if (value != null && !value.equals(iconStr))
    {
      symbol = readIcon(value);
    }
    else
    {
      symbol = GUIUtilities.getDefaultImageIcon();
    }
    i18n.setWarningLogEnabled(wlog);
    if (symbol != null)
      putValue(SMALL_ICON, symbol);
  }

  public void readDefaultIcon()
  {
    readDefaultIcon(getShortClassName());
  }

  protected String getShortClassName()
  {
    return getShortClassName(this.getClass().getName());
  }

  protected String getShortClassName(String str)
  {
    // "a.b.OpenAction" yields "OpenAction"; a name without a dot gives lastIndexOf -1, so the
    // whole string is returned.
    return (str.substring(str.lastIndexOf('.') + 1,
                          str.length()
      ));
  }

  protected final void installButtonModelListeners()
  {
    // Without a model there is nothing to bind, so the action keeps its own enabled state.
    if (actionButtonModel == null)
      return;
    actionButtonModel.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent ev)
      {
        // Comparing first avoids calling setEnabled, and firing a property change, when the states
        // already match.
        if (isEnabled() != actionButtonModel.isEnabled())
          setEnabled(actionButtonModel.isEnabled());
      }
    });
    if (!needListener())
      actionButtonModel.addActionListener(this);
    // Copies the model's current enabled state once, since the change listener only reacts to
    // later changes.
    setEnabled(actionButtonModel.isEnabled());
  }

  protected final void setModelWithListeners(ButtonModel model)
  {
    // The model must be stored before the listeners are installed, as installation reads
    // actionButtonModel.
    setModel(model);
    installButtonModelListeners();
  }

  /**
   * Looks up the I18N of the commander's program model.
   *
   * @return I18N
   */
  protected I18N searchI18N()
  {
    // Needs a non-null commander whose program model supplies the I18N; both readDefault methods
    // depend on this.
    return getCommander().getProgramModel().getI18N();
  }

  protected ImageIcon readIcon(String name)
  {
    // Icon resources are resolved relative to the commander's class, not this action's class.
    return GUIUtilities.getImageIcon(commander.getClass(), name);
  }

}
