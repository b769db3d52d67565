/*
 * Menu for a program frame that builds its items from ProgramActions looked up by code through the
 * frame's model commander. Each item's text, icon, check state, accelerator and listeners come
 * from its action, and later action property changes are forwarded to the item. Item texts longer
 * than MAX_CHARACTERS_IN_MENU are truncated, and the full text is shown in a wrapped tooltip. A
 * per-menu set of used mnemonic letters is shared by item and submenu insertion, so each new
 * mnemonic skips letters already taken. A menu added as a submenu becomes enabled only while at
 * least one of its items is enabled.
 */
package dorvaza.util.app.program;

import dorvaza.util.Constants;
import dorvaza.util.swing.MultiLineToolTip;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a JMenu expansion. Adds some useful operations including
 * adding-removing items, generating ToolTips for items, changing action and
 * Accelerators for items as described in Program Action (
 * dorvaza.util.app.program.ProgramAction)
 * class, and some control operations.
 * Now the users can implement their own operations conected to the program
 * model and adding them to the menu item creating specific selector
 * and transmitting it to the insert(ProgramAction, int) function.
 */
public class Menu extends JMenu implements ChangeListener
{
    // current program frame
    protected ProgramFrame programFrame;
    /**
     * Used mnemonic letters, each stored as a one-character lower-case string, so "F" and "f"
     * count as the same letter.
     */
    Vector mnemonicLetters = new Vector();
    /**
     * Set by the parent menu's add(Menu); it turns on enabled-state tracking in stateChanged and
     * change-listener registration for new items.
     */
    boolean submenu = false;

    /**
     * Longer item texts are cut to this length plus "..." and wrapped at this width in the
     * tooltip.
     */
    public static final int MAX_CHARACTERS_IN_MENU = 45;


    public Menu(ProgramFrame programFrame)
    {
        super();
        this.setProgramFrame(programFrame);
    }

    public Menu(ProgramFrame programFrame, String code)
    {
        super(code);
        this.setProgramFrame(programFrame);
    }

    public ProgramFrame getProgramFrame ()
    {
        return programFrame;
    }

    public void setProgramFrame(ProgramFrame programFrame)
    {
        this.programFrame = programFrame;
    }

    /**
     * When this menu is a submenu, enables it if any of its items is
     * enabled and disables it otherwise.
     */
    public void stateChanged (ChangeEvent ce)
    {
        // The ChangeEvent is never read, so MenuContainerListener can pass null to force a
        // recount.
        if(!submenu)
            return;
        Component[] components=this.getMenuComponents();
        JMenuItem menuItem=null;
        boolean enabled=false;
        // The loop stops at the first enabled item; a submenu with no JMenuItem children ends up
        // disabled.
        for(int i=0;!enabled&&i<components.length;i++)
        {
            if(components[i] instanceof JMenuItem)
            {
                menuItem=(JMenuItem)components[i];
                enabled=enabled||menuItem.getModel().isEnabled();
            }
        }
        this.setEnabled(enabled);
    }

    public JMenuItem add (String code, ImageIcon icon)
    {
        return this.insert(code,this.getItemCount(), icon);
    }

    public JMenuItem add (String itemCode)
    {
        return add (itemCode, (ImageIcon)null);
    }

    public JMenuItem add (Menu menu)
    {
        // Marking the child as a submenu makes its own later inserts register it as a change
        // listener on their models.
        menu.submenu=true;
        Component[] components=menu.getMenuComponents();
        int count=components==null?0:components.length;
        JMenuItem menuItem=null;
        boolean enabled=false;
        for(int i=0;i<count;i++)
            if(components[i] instanceof JMenuItem)
            {
                menuItem=(JMenuItem)components[i];
                enabled=enabled||menuItem.isEnabled();
                // The child listens to every existing item model, so it can re-enable or disable
                // itself when any item's state changes.
                menuItem.getModel().addChangeListener(menu);
            }
        // Items added to the child's popup later also trigger a recount through componentAdded.
        menu.getPopupMenu().addContainerListener(new MenuContainerListener(menu));
        menu.setEnabled(enabled);
        int i=0;
        int length=menu.getText().length();
        // Picks the first letter of the submenu's text that this menu has not used yet. For
        // example, "File" with "f" already taken gets "i"; if every letter is taken, no mnemonic
        // is set.
        while (i<length && mnemonicLetters.contains(Character.toLowerCase(menu.getText().charAt(i))+""))
        {
            i++;
        }
        Character letter = i < length
            ? new Character(menu.getText().charAt(i))
            : null;
        if (letter != null)
        {
            menu.setMnemonic(letter.charValue());
            mnemonicLetters.addElement(Character.toLowerCase(letter.charValue())+"");
        }

        return super.add(menu);
    }

    public JMenuItem add (ProgramAction programAction)
    {
        return insert(programAction, this.getItemCount());
    }

    public JMenuItem insert (ProgramAction programAction, int position)
    {
        JMenuItem item = null;
        ButtonModel model = null;
        // Stateful actions get a check-box item that shows multi-line tooltips and shares the
        // action's button model when one is provided.
        if (programAction.isOfState())
        {
            item = new JCheckBoxMenuItem()
            {
                // a custom tool tip to able multiline tooltips
                public JToolTip createToolTip()
                {
                    JToolTip tip = new MultiLineToolTip();
                    tip.setComponent(this);
                    return tip;
                }
            };
            if ((model = programAction.getModel()) != null)
            {
                ((JCheckBoxMenuItem)item).setModel(model);
            }
        }
        else
        {
            item = new JMenuItem();
        }
        item.setEnabled(programAction.isEnabled());
        String code = (String)programAction.getValue(ProgramAction.LONG_DESCRIPTION);
        // Worked example for a 100-character code: at i=45 and i=90 the chunks 0-45 and 45-90 are
        // appended, each followed by a line separator, and then 90-100 is appended. The item text
        // becomes the first 45 characters plus "...".
        if(code.length()>MAX_CHARACTERS_IN_MENU)
        {
            StringBuffer r=new StringBuffer();
            int beginIndex=0;
            int length=code.length();
            for(int i=1;i<length;i++)
            {
                if(i%MAX_CHARACTERS_IN_MENU==0)
                {
                    r.append(code.substring(beginIndex,i)+Constants.LINE_SEPARATOR);
                    beginIndex+=MAX_CHARACTERS_IN_MENU;
                }
            }
            r.append(code.substring(beginIndex));
            code=code.substring(0,MAX_CHARACTERS_IN_MENU)+"...";
            String toolTipText=r.toString();
            item.setToolTipText(toolTipText);
        }
        item.setText(code);
        Icon icon;
        if ( ( icon = (Icon)programAction.getValue(ProgramAction.SMALL_ICON) ) != null )
        {
            item.setIcon( icon );
        }
        item.setHorizontalTextPosition(SwingConstants.RIGHT);
        String text = (String)programAction.getValue(ProgramAction.LONG_DESCRIPTION);
        // The mnemonic position defaults to 0, the first character of the full, untruncated
        // description.
        int j=0;
        int length = text.length();
        Character mnemonic = (Character)(programAction.getValue(ProgramAction.MNEMONIC));
        if (mnemonic != null)
        {
            boolean found = false;
            // An explicit MNEMONIC moves the position to its first exact, case-sensitive
            // occurrence in the text; if it does not occur, the position stays 0.
            for (int k=0; k<length && !found; k++)
            {
                if ((text.charAt(k)+"").equals(mnemonic+""))
                {
                    found = true;
                    j=k;
                }
            }
        }
        // MNEMONIC_INDEX, when present, overrides both the default and the MNEMONIC search.
        Integer mnemonicIndex = (Integer) programAction.getValue(ProgramAction.MNEMONIC_INDEX);
        if ( mnemonicIndex != null)
        {
            j=mnemonicIndex.intValue();
        }
        Character letter = null;
        if ( j != -1)
        {
            // Moves forward past letters already used in this menu. For example, with "Save" and
            // "s" taken, 'a' is chosen; running off the end leaves the item without a mnemonic.
            while (j<length && mnemonicLetters.contains(Character.toLowerCase(text.charAt(j))+""))
            {
                j++;
            }
            letter = j < length
                ? new Character(text.charAt(j))
                : null;
        }
        if (letter != null)
        {
            item.setMnemonic(letter.charValue());
            mnemonicLetters.addElement(Character.toLowerCase(letter.charValue())+"");
        }

        if ((programAction.getValue(ProgramAction.SHORTCUT)) != null)
        {
            // Without MASK_SHORTCUT, the accelerator uses only the platform menu shortcut mask.
            if (((Integer)programAction.getValue(ProgramAction.MASK_SHORTCUT)) == null)
            {
                item.setAccelerator(
                        KeyStroke.getKeyStroke(
                        ((Integer)programAction.getValue(ProgramAction.SHORTCUT)).intValue(),
                            ProgramAction.menuShortcutKeyMask));
            }
            else
            {
                // MASK_SHORTCUT is added to the platform menu shortcut mask to build the combined
                // modifier mask.
                int mask = ProgramAction.menuShortcutKeyMask +
                        ((Integer)programAction.getValue(ProgramAction.MASK_SHORTCUT)).intValue();
                item.setAccelerator(
                        KeyStroke.getKeyStroke(
                            ((Integer)programAction.getValue(ProgramAction.SHORTCUT)).intValue(),
                            mask));
            }
        }
        // Only actions that ask for it are attached as action listeners, so other actions are
        // never invoked by a click on this item.
        if (programAction.needListener())
        {
            item.addActionListener(programAction);
        }
        // Inside a submenu, each new item also drives this menu's enabled-state recount.
        if(submenu)
            item.getModel().addChangeListener(this);
        insert(item, position);

        // Keeps the item in step with later changes to the action's enabled state, description and
        // small icon.
        programAction.addPropertyChangeListener(createActionChangeListener(item));
        return item;
    }


    public void insert (String code, int position)
    {
        insert(code,position,(ImageIcon)null);
    }

    public JMenuItem insert (String code, int position, ImageIcon icon)
    {
        // Codes with no registered action still produce a plain item that shows the code as its
        // text and has no behaviour.
        ProgramAction action = lookupAction(code);
        JMenuItem item = null;
        if (action == null)
        {
            item = new JMenuItem(code);
            item = insert(item, position);
        }
        else
        {
            item = insert( action, position);
        }
        if(icon!=null)
        {
            item.setIcon(icon);
            // Also used as the disabled icon, so the icon looks the same whether or not the item
            // is enabled.
            item.setDisabledIcon(icon);
        }
        return item;
    }

    public void addMnemonicsLetter(char letter)
    {
        // Reserves a letter, for example one taken by an item created elsewhere, so later
        // automatic mnemonics skip it.
        mnemonicLetters.addElement(Character.toLowerCase(letter)+"");
    }

    public Vector getMnemonicsLetters()
    {
        return mnemonicLetters;
    }

    public void remove(JMenuItem item)
    {
        this.getPopupMenu().remove(item);
        if(submenu)
            item.getModel().removeChangeListener(this);
        // The mnemonic key code is lower-cased to match the stored form before it is released for
        // reuse.
        int mnemonic=item.getMnemonic();
        Character letter=new Character((char)mnemonic);
        // letters are stored in lower case, while the mnemonic key code is upper case
        mnemonicLetters.removeElement(Character.toLowerCase(letter.charValue())+"");
    }

    /**
     * Create a property change listener listening the menu actions.
     */
    protected PropertyChangeListener createActionChangeListener(
                        JMenuItem old)
    {
        return new ActionChangedListener(old);
    }

    /**
     * This inner class is a listener listening the actions made over menu
     * items and is transmitted to the PropertyChangeSupport object.
     */
    private class ActionChangedListener implements PropertyChangeListener
    {
        JMenuItem menuItem;

        ActionChangedListener(JMenuItem newMenuItem)
        {
            super();
            menuItem = newMenuItem;
        }

        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();
            // "enabled", LONG_DESCRIPTION and "SmallIcon" (the value of Swing's Action.SMALL_ICON
            // key) are forwarded; other property changes are ignored.
            if (propertyName.equals("enabled"))
            {
                java.lang.Boolean enabledState = ((Boolean)evt.getNewValue());
                menuItem.setEnabled(enabledState.booleanValue());
            }
            else if (propertyName.equals(ProgramAction.LONG_DESCRIPTION))
            {
                String newText = (String) evt.getNewValue();
                menuItem.setText(newText);
            }
            else if (propertyName.equals("SmallIcon"))
            {
                Icon newIcon = (Icon) evt.getNewValue();
                menuItem.setIcon(newIcon);
                // Invalidate and repaint make the item lay out and draw again with the new icon.
                menuItem.invalidate();
                menuItem.repaint();
            }
        }
    } // ActionChangedListener

    private ProgramAction lookupAction(String actionName)
    {
        // Requires a program frame whose program model has a commander; the returned action may be
        // null for an unknown name.
        return getProgramFrame().getProgramModel().getCommander().getProgramAction(actionName);
    }


    protected class MenuContainerListener extends ContainerAdapter
    {
        Menu menu;

        MenuContainerListener(Menu menu)
        {
            super();
            this.menu=menu;
        }

        public void componentAdded(ContainerEvent containerEvent)
        {
            // Recomputes this menu's enabled state whenever an item is added to its popup.
            menu.stateChanged(null);
        }
    }
}
