/*
 * Shows one Integer item per page, kept in step with "PageSelected" and "PageCount" events from
 * PropertyChangeManager, and rendered as the localized page word plus the number. Selections go to
 * GoToPageAction, whose enabled state the combo mirrors.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PagesCombo extends JComboBox implements PropertyChangeListener {
    public final static String pageWord = O3ReportModel.getRI18N().getString("wordPage"); 

    /**
     * Centres the text; a null value, such as an empty selection, is shown as page 1.
     */
    static class RenderPageNumber extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setHorizontalAlignment(SwingConstants.CENTER);
            if (value == null) {
                value = new Integer(1);
            }
            setText(pageWord + " " + ((Integer)value).intValue());
            return this;
        }
    }

    public PagesCombo(Commander commander) {
        super();
        this.setBorder(new EmptyBorder(0, 0, 0, 0));
        PropertyChangeManager.addPropertyChangeListener("PageSelected", this);
        PropertyChangeManager.addPropertyChangeListener("PageCount", this);

        setRenderer(new RenderPageNumber());

        // When the action is not found, no selection listener is added and the combo keeps its
        // default enabled state.
        Action gotoAction = commander.getProgramAction("dorvaza.o3.report.GoToPageAction");

        if (gotoAction != null) {
            addActionListener(gotoAction);
            setEnabled(gotoAction.isEnabled());
            gotoAction.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if ((evt.getPropertyName()).equals("enabled")) {
                        setEnabled(((Boolean)evt.getNewValue()).booleanValue());
                    }
                }
            });
        }
    }

    /**
     * Items hold page numbers 1..n at indexes 0..n-1, so a selected page p selects index p - 1.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ((evt.getPropertyName()).equals("PageSelected")) {
            int page = ((Integer)evt.getNewValue()).intValue();

            setSelectedItem(getItemAt(page - 1));
        }

        if ((evt.getPropertyName()).equals("PageCount")) {
            int actualCountItem = getItemCount();

            // Grows by appending the missing numbers, e.g. 3 items and count 5 adds 4 and 5.
            for (int i = actualCountItem; i < ((Integer)evt.getNewValue()).intValue(); i++) {
                addItem(new Integer(i + 1));
            }

            actualCountItem = getItemCount();

            // Shrinks from the end, e.g. 5 items and count 3 removes indexes 4 and 3; a count of 0
            // removes every item.
            for (int i = actualCountItem; ((i > ((Integer)evt.getNewValue()).intValue()) && (i > 0)); i--) {
                removeItemAt(i - 1);
            }
        }
    }
}
