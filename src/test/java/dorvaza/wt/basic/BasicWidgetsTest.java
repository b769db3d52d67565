/*
 * Checks widget rules that the format and button dialogs depend on. ButtonsPanel reports which
 * button fired through the type of its ButtonEvent, and its mode decides whether a Help button
 * exists. RadioButtonPanel turns item strings into typed values and fires a property change only
 * when the selection really moves. FormatUtilities must carry every number format setting from
 * FormatNumberModel to FormatDefUI and back unchanged; further tests cover percentage rendering,
 * FormatDialog resetting a fixed format, and menu text following its action.
 */
package dorvaza.wt.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.format.Formatter;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.FormatDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The rules the dialogs of the browser, designer and scorecard rest on: the button types, the
 * radio items, and the number format kept through FormatUtilities.
 */
public class BasicWidgetsTest {

    @Test
    public void buttonsTellTheirTypeAndModesChooseTheButtons() {
        ButtonsPanel panel = new ButtonsPanel(false, false);
        final List types = new ArrayList();
        panel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click is recorded by its type, so the list shows the order and kind of the
                // events received.
                types.add(new Integer(((ButtonEvent) e).getType()));
            }
        });
        panel.getOKButton().doClick();
        panel.getCancelButton().doClick();
        panel.getApplyButton().doClick();
        assertEquals("[0, 1, 2]", types.toString());
        // The panel built here has no Help button; it only gets one once the mode is set to
        // MODE_ALL, and Help reports type 3.
        assertNull(panel.getHelpButton());
        panel.setMode(ButtonsPanel.MODE_ALL);
        panel.getHelpButton().doClick();
        assertEquals(3, ((Integer) types.get(3)).intValue());
    }

    @Test
    public void radioItemsCarryTypedValuesAndTellChanges() {
        RadioButtonPanel radios = new RadioButtonPanel();
        // Each item names its label and value type before the value, so these two items hold
        // Integer 0 and Integer 1, and the first item starts selected.
        radios.setItems(new String[] {"Rows#Integer##0", "Columns#Integer##1"});
        assertEquals(new Integer(0), radios.getSelectedValue());
        final List changes = new ArrayList();
        radios.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("ChangeSelection"))
                    changes.add(e.getNewValue());
            }
        });
        radios.setSelectedValue(new Integer(1));
        // Setting the value already selected fires nothing, and 7 matches no item, so it fires
        // nothing and leaves 1 selected: only one change is recorded.
        radios.setSelectedValue(new Integer(1));
        radios.setSelectedValue(new Integer(7));
        assertEquals("[1]", changes.toString());
        assertEquals(new Integer(1), radios.getSelectedValue());
    }

    @Test
    public void numberFormatIsKeptThroughTheFormatter() {
        FormatNumberModel m = new FormatNumberModel();
        m.setDecimalPositions(3);
        m.setSymbols(FormatNumberModel.SYMBOL_OTHER);
        m.setOtherSymbols(" kg");
        m.setBeforeNumber(false);
        m.setNegativeFormat(FormatNumberModel.NEGATIVE_PARENTHESIS);
        m.setNegativeColor(Color.red);
        m.setThousendsSeparator(false);
        m.setNotNumbersAs("-");
        // Every setting is converted to a FormatDefUI and back, and each must come out as it was
        // set.
        FormatDefUI def = FormatUtilities.convertToFormatDefUI(m);
        assertEquals(3, def.getMaxDecimals());
        assertEquals(" kg", def.getExtraSuffix());
        assertEquals("(", def.getNegativePrefix());
        FormatNumberModel back = FormatUtilities.convertToFormatNumberModel(def);
        assertEquals(3, back.getDecimalPositions());
        assertEquals(FormatNumberModel.SYMBOL_OTHER, back.getSymbols());
        assertEquals(" kg", back.getOtherSymbols());
        assertEquals(false, back.getBeforeNumber());
        assertEquals(FormatNumberModel.NEGATIVE_PARENTHESIS, back.getNegativeFormat());
        assertEquals(Color.red, back.getNegativeColor());
        assertEquals(false, back.getThousendsSeparator());
        assertEquals("-", back.getNotNumbersAs());

        m.setSymbols(FormatNumberModel.SYMBOL_PERCENTAGE);
        assertEquals(FormatDef.PERCENTAGE, FormatUtilities.convertToFormatDefUI(m).getRepresentation());
        // Percentage is a representation of its own, so no custom suffix is carried over.
        assertTrue(FormatUtilities.convertToFormatDefUI(m).getExtraSuffix() == null);
    }

    @Test
    public void aSmallPercentageShowsItsOwnValue() {
        Formatter f = new Formatter(new FormatDef(FormatDef.PERCENTAGE));
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMaximumFractionDigits(2);
        // The result must match the JDK percent text with up to two fraction digits, so 0.005
        // shows as half a percent instead of rounding to a whole percent or to zero.
        assertEquals(percent.format(0.005), f.format(0.005).getNumber());
        assertEquals(percent.format(0.004), f.format(0.004).getNumber());
    }

    @Test
    public void aFixedFormatCanBeSetBackToGeneral() {
        FormatDefUI f = new FormatDefUI();
        f.setFixed(true);
        // The anonymous subclass reaches the dialog's own list and accept button: choosing the
        // first entry and accepting must clear the fixed flag on the FormatDefUI passed in.
        new FormatDialog(null, f) {
            {
                listformat.setSelectedIndex(0);
                accept.doClick();
            }
        };
        assertEquals(false, f.isFixed());
    }

    @Test
    public void aMenuItemShowsItsActionsNewDescription() {
        AbstractAction reminder = new AbstractAction("Reminder") {
            public void actionPerformed(ActionEvent e) {
            }
        };
        reminder.putValue(AbstractAction.LONG_DESCRIPTION, "Set a reminder");
        JMenuItem item = ActionUtilities.add(new JMenu("Edit"), reminder);
        reminder.putValue(AbstractAction.LONG_DESCRIPTION, "Remove the reminder");
        // The item takes its text from the action's long description, not its name, and follows a
        // change made after the item was added.
        assertEquals("Remove the reminder", item.getText());
    }
}
