/*
 * Fills a combo with Integer percentages and draws each with a "%" suffix. Picking one runs the
 * commander's zoom action. The panel also registers with PropertyChangeManager for zoom changes,
 * so a zoom made elsewhere moves the shown selection.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Status bar panel with the zoom factors of a report, 25% to 200% in steps of 25; choosing one
 * runs SetZoomFactorAction, and the shown factor follows the "zoomFactor" notifications.
 */
public class ZoomComboBoxPnl extends JPanel implements PropertyChangeListener {
	private JComboBox combo = new JComboBox();

	public ZoomComboBoxPnl(Commander commander) {
		super(new BorderLayout());
		// Eight items: 25, 50, 75, 100, 125, 150, 175, 200. They are Integers, so selecting an
		// equal Integer picks the matching item.
		for (int factor = 25; factor <= 200; factor += 25)
			combo.addItem(new Integer(factor));
		// The action listener is added further down, so selecting 100 here runs no zoom action.
		combo.setSelectedItem(new Integer(100));
		combo.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The default renderer sets colours and the plain text first; only the text is
				// then replaced, so 75 shows as "75%". A null value, with nothing selected, keeps
				// the default text.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setHorizontalAlignment(SwingConstants.CENTER);
				if (value != null)
					setText(value + "%");
				return this;
			}
		});
		// The action is looked up by class name; without one the combo still shows factors but
		// changing it zooms nothing.
		Action action = commander.getProgramAction(SetZoomFactorAction.class.getName());
		if (action != null)
			combo.addActionListener(action);
		add(combo, BorderLayout.CENTER);
		PropertyChangeManager.addPropertyChangeListener(PropertyChangeManager.ZOOM_FACTOR, this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The combo is not editable, so a new value equal to none of the items, such as 110,
		// leaves the selection as it was.
		if (PropertyChangeManager.ZOOM_FACTOR.equals(evt.getPropertyName()) && evt.getNewValue() != null)
			combo.setSelectedItem(evt.getNewValue());
	}
}
