/*
 * Builds the program's tool bar from ProgramActions, turning each one into a fixed-size toggle
 * button. An ActionChangedListener keeps each button's enabled state, icon and tooltip in step
 * with its action. Actions are added either by name, resolved through the frame's commander, or
 * directly. In decorated mode buttons start borderless, and one shared mouse listener shows a
 * toggle border while the pointer is over an unselected button; stateful actions keep that border
 * while selected. The nested separator and EdgeBorder paint the etched lines for dividers and for
 * the bar's bottom edge.
 */
package dorvaza.util.app.program;

import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ProgramFrame とリンクして持つToolBar。
 */
public class ToolBar extends JToolBar {
    /**
     * Created lazily by getButtonMouseListener and shared by every button of every tool bar, since
     * it keeps no per-button state.
     */
    static MouseListener buttonMouseListener;
    public static Border buttonEmptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    /**
     * The look-and-feel toggle border plus 2 px of padding, shown while a button is hovered or
     * selected. It is read from UIManager once, when the class loads, and updateUI here does not
     * refresh it.
     */
    public static Border toggleButtonBorder = BorderFactory.createCompoundBorder(
                (Border) UIManager.get("ToggleButton.border")
            ,
            BorderFactory.createEmptyBorder(2, 2, 2, 2));
    protected ProgramFrame programFrame;
    private boolean decorated = false;

    public ToolBar(ProgramFrame programFrame) {
        this(programFrame, false);
    }

    public ToolBar(ProgramFrame programFrame, boolean decorated) {
        this.decorated = decorated;
        // A two-pixel etched line along the bottom, then 1 px of padding on every side.
        setBorder(new CompoundBorder(new EdgeBorder(SwingConstants.SOUTH),
                    BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        setProgramFrame(programFrame);
        setFloatable(false);
    }

    public ProgramFrame getProgramFrame() {
        return programFrame;
    }

    public void setProgramFrame(ProgramFrame programFrame) {
        this.programFrame = programFrame;
    }

    /**
     * Resolves the name through the frame's model and its commander, so the program frame and its
     * model must be set before this is called.
     */
    public void add(String actionName) {
        ProgramAction a = findAction(actionName);
        if (a == null) {
            // placeholder button for an unknown action; it is not added to the tool bar
            JButton b = new JButton();
            b.setEnabled(false);
            b.setIcon(GUIUtilities.getDefaultImageIcon());
            b.setMargin(new Insets(2, 2, 2, 2));
            b.setToolTipText(actionName);
            if(decorated) {
                b.setBorder(buttonEmptyBorder);
                b.addMouseListener(getButtonMouseListener());
            }
            return;
        }
        add(a);
    }

    /**
     * Runs after a look-and-feel change has reset component borders. In decorated mode it puts
     * back the flat borders, and toggle buttons get the toggle border only while selected.
     */
    public void updateUI() {
        super.updateUI();
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JButton) {
                if(decorated)
                    ((JButton) comps[i]).setBorder(buttonEmptyBorder);
            } else if (comps[i] instanceof JToggleButton) {
                JToggleButton b = (JToggleButton) comps[i];
                if(decorated)
                    b.setBorder(b.isSelected() ? (toggleButtonBorder) : buttonEmptyBorder);
            }
        }
    }

    /**
     * Order matters here. The action's own model is installed before the enabled state is copied,
     * so that state lands on the model the button ends up using. The change listener is attached
     * last, once the button is in the bar.
     */
    public JToggleButton add(ProgramAction a) {
        JToggleButton b = createToggleButton(a);
        if(decorated) {
            b.setBorder(buttonEmptyBorder);
            b.addMouseListener(getButtonMouseListener());
        }

        // stateless actions reset the button after each click
        if(a.isOfState() == false) {
            ButtonModel model = null;
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ((JToggleButton) e.getSource()).setSelected(false);
                    ((JToggleButton) e.getSource()).setBorder(buttonEmptyBorder);
                }
            });
        }
        // An action that supplies its own ButtonModel replaces the button's model, so selection
        // and the enabled state are then kept by that model.
        ButtonModel groupModel = a.getModel();
        if (groupModel != null) {
            b.setModel(groupModel);
        }

        b.setEnabled(a.isEnabled());
        // The same 25x25 size for minimum, preferred and maximum keeps every button square
        // whatever its icon or the layout.
        Dimension d = new Dimension(25, 25);
        b.setPreferredSize(d);
        b.setMinimumSize(d);
        b.setMaximumSize(d);
        Icon icon = (Icon) a.getValue(ProgramAction.SMALL_ICON);
        if (icon != null) {
            b.setIcon(icon);
        }
        b.setMargin(new Insets(2, 2, 2, 2));
        if (a.getValue(ProgramAction.TOOLTIP_TEXT) != null) {
            b.setToolTipText((String) a.getValue(ProgramAction.TOOLTIP_TEXT));
        }
        // Clicks reach the action's actionPerformed through this button only when needListener
        // returns true.
        if (a.needListener()) {
            b.addActionListener(a);
        }
        add(b, a);
        a.addPropertyChangeListener(createActionChangeListener(b));

        return b;
    }

    /**
     * Subclasses can override this to place the button differently; the base version appends it
     * and applies the decorated styling.
     */
    protected void add(JToggleButton b, ProgramAction a) {
        add(b);
        if(decorated) {
            b.setBorder(buttonEmptyBorder);
            b.addMouseListener(getButtonMouseListener());
        }
    }

    protected JToggleButton createToggleButton(ProgramAction a) {
        return new ToolBarToggleButton(a);
    }

    protected PropertyChangeListener createActionChangeListener(JToggleButton b) {
        return new ActionChangedListener(b);
    }

    protected static MouseListener getButtonMouseListener() {
        if (buttonMouseListener == null) {
            buttonMouseListener = new ToggleButtonMouseListener();
        }
        return buttonMouseListener;
    }

    /**
     * Hover effect for decorated buttons: only enabled, unselected buttons change border, so a
     * selected stateful button keeps its toggle border when the pointer leaves.
     */
    static class ToggleButtonMouseListener extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            JToggleButton b = (JToggleButton) e.getSource();
            if (b.isEnabled()) {
                if (!b.isSelected()) {
                    b.setBorder(ToolBar.toggleButtonBorder);
                }
            }
        }

        public void mouseExited(MouseEvent e) {
            JToggleButton b = (JToggleButton) e.getSource();
            if (b.isEnabled()) {
                if (!b.isSelected()) {
                    b.setBorder(ToolBar.buttonEmptyBorder);
                }
            }
        }
    }


    /**
     * トグルとして描画するButton
     */
    static class ToolBarToggleButton extends JToggleButton implements ChangeListener {
        ProgramAction action;

        public ToolBarToggleButton(ProgramAction action) {
            this.action = action;
            addChangeListener(this);
            setFocusPainted(false);
        }

        public boolean isEnabled() {
            // JToggleButton's constructor asks before the action is set.
            return action == null ? super.isEnabled() : action.isEnabled();
        }

        /**
         * Stateful actions show the toggle border exactly while selected; stateless ones only lose
         * a hover border once they become disabled.
         */
        public void stateChanged(ChangeEvent e) {
            if (action.isOfState()) {
                setBorder(model.isSelected() ? ToolBar.toggleButtonBorder : buttonEmptyBorder);
            } else {
                if (!isEnabled())
                    setBorder(buttonEmptyBorder);
            }

        }
    }

    /**
     * Fixed-width vertical divider drawn by an EAST EdgeBorder; its maximum height of
     * Short.MAX_VALUE lets it stretch to the bar's height.
     */
    public static class ToolBarSeparator extends JComponent {
        Dimension minimumSize, maximumSize, preferredSize;

        public ToolBarSeparator(int width) {
            // minimumSize and preferredSize are one shared Dimension, so the width set below
            // applies to both. With the default width of 2, both become 2x0 and the maximum
            // becomes 2x32767.
            minimumSize = preferredSize = new Dimension(0, 0);
            maximumSize = new Dimension(0, Short.MAX_VALUE);
            setBorder(new EdgeBorder(SwingConstants.EAST));
            minimumSize.width = width;
            maximumSize.width = width;
            preferredSize.width = width;
        }

        public ToolBarSeparator() {
            this(2);
        }

        public Dimension getMinimumSize() {
            return minimumSize;
        }

        public Dimension getPreferredSize() {
            return preferredSize;
        }

        public Dimension getMaximumSize() {
            return maximumSize;
        }
    }

    /**
     * Paints a two-pixel etched line along one edge. The edge defaults to NORTH, and any value
     * other than WEST, EAST or SOUTH is handled as NORTH.
     */
    public static class EdgeBorder implements Border, SwingConstants {
        public static final int RAISED = 1;
        public static final int LOWERED = 2;
        /**
         * With LOWERED the darker line is drawn first and the brighter one beside it, giving a
         * groove; RAISED swaps the colours.
         */
        protected int lift = LOWERED;
        protected int edge = NORTH;

        public EdgeBorder() {
            this(NORTH);
        }

        public EdgeBorder(int edge) {
            this.edge = edge;
        }

        /**
         * Reserves room for the line: SOUTH takes 2 px at the bottom, matching the lines drawn at
         * h-2 and h-1, and NORTH takes 2 px at the top for the lines at y and y+1.
         */
        public Insets getBorderInsets(Component c) {
            switch (edge) {
            case WEST:
                return new Insets(0, 0, 0, 2);

            case EAST:
                return new Insets(0, 2, 0, 0);

            case SOUTH:
                return new Insets(0, 0, 2, 0);

            default:
                return new Insets(2, 0, 0, 0);
            }
        }

        public boolean isBorderOpaque() {
            return true;
        }

        /**
         * The colours are derived from the component's background, so the line follows whatever
         * background the look and feel gives.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            if (lift == RAISED) {
                g.setColor(c.getBackground().brighter());
            } else {
                g.setColor(c.getBackground().darker());
            }
            switch (edge) {
            case WEST:
                g.drawLine(x + 1, y, x + 1, y + h);
                break;

            case EAST:
                g.drawLine(x + w - 2, y + 2, x + w - 2, y + h - 2);
                break;

            case SOUTH:
                g.drawLine(x, y + h - 2, w, y + h - 2);
                break;

            default:
                g.drawLine(x, y, x + w, y);
                break;
            }
            if (lift == RAISED) {
                g.setColor(c.getBackground().darker());
            } else {
                g.setColor(c.getBackground().brighter());
            }
            switch (edge) {
            case WEST:
                g.drawLine(x + 1, y, x + 1, y + h);
                break;

            case EAST:
                g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 2);
                break;

            case SOUTH:
                g.drawLine(x, y + h - 1, w, y + h - 1);
                break;

            default:
                g.drawLine(x, y + 1, x + w, y + 1);
                break;
            }
        }
    }

    /**
     * Listens for property change events and makes the
     * appropriate change to the button properties.
     */
    private class ActionChangedListener implements PropertyChangeListener {
        JToggleButton button;

        ActionChangedListener(JToggleButton b) {
            super();
            this.button = b;
        }

        /**
         * Copies three action properties onto the button: enabled, the small icon (the "SmallIcon"
         * key of Action.SMALL_ICON) and the tooltip text. Other properties are ignored.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if (propertyName.equals("enabled")) {
                Boolean enabledState = (Boolean) e.getNewValue();
                button.setEnabled(enabledState.booleanValue());
                button.repaint();
            } else if (propertyName.equals("SmallIcon")) {
                Icon icon = (Icon) e.getNewValue();
                // Clearing the disabled icon lets Swing derive a new one from the new icon instead
                // of keeping a grey copy of the old one.
                button.setDisabledIcon(null);
                button.setIcon(icon);
                button.invalidate();
                button.repaint();
            } else if (propertyName.equals(ProgramAction.TOOLTIP_TEXT)) {
                String toolTipText = (String) e.getNewValue();
                button.setToolTipText(toolTipText);
            }
        }
    }

    private ProgramAction findAction(String name) {
        return getProgramFrame().getProgramModel().getCommander().getProgramAction(name);
    }

}
