package dorvaza.util.swing;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A combo box popup that, when the combo box lives in a dialog, tries not
 * to exceed the bounds of that dialog.
 */
public class ISBasicComboPopup extends BasicComboPopup
{
	public ISBasicComboPopup(JComboBox combo)
	{
		super(combo);
	}

	/**
	 * Show the popup
	 */
	public void show()
	{
		// The width is at least the combo box width and grows to fit the list plus the scrollbar.
		// The height is taken from the maximum row count.
		Dimension popupSize = comboBox.getSize();
		popupSize.width = getPopupListPreferredWidth();

		// Size the list for the maximum row count of the combo box.
		popupSize.setSize(popupSize.width,getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

		scroller.setMaximumSize(popupSize);
		scroller.setPreferredSize(popupSize);
		scroller.setMinimumSize(popupSize);

		// Bounds are relative to the combo box, starting just below it.
		Rectangle popupBounds = computePopupBounds(0,
		comboBox.getBounds().height,
		popupSize.width,
		popupSize.height);

		list.invalidate();
		list.setSelectedIndex(comboBox.getSelectedIndex());
		list.ensureIndexIsVisible(list.getSelectedIndex());
		setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

		show(comboBox,popupBounds.x,popupBounds.y);
	}

	public int getPopupListPreferredWidth()
	{
		int vsbWidth = 0;
		if (scroller.getVerticalScrollBar() != null)
		{
			vsbWidth = scroller.getVerticalScrollBar().getMaximumSize().width;
		}
		return Math.max(list.getPreferredSize().width + vsbWidth + 4,
		comboBox.getSize().width);
	}

	/**
	 * Computes the popup bounds, relative to the combo box, so that the popup
	 * stays within the parent dialog or, outside a dialog, within the screen.
	 */
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
	{
		Rectangle desiredBounds = new Rectangle(px,py,pw,ph);
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		// Keeps 25 pixels off the bottom of the screen when the popup is not in a dialog.
		s.height -= 25;
		Rectangle bounds1;
		boolean isInDialog = isInDialog();
		if (isInDialog)
		{
			Dialog d = findParentDialog();
			// For a JDialog, the root pane's on-screen area is used, so the popup stays out of the
			// title bar and borders.
			if (d instanceof JDialog)
			{
				JRootPane rpane = ((JDialog)d).getRootPane();
				Point rpOrigin = rpane.getLocationOnScreen();
				bounds1 = rpane.getBounds();
				bounds1.x = rpOrigin.x;
				bounds1.y = rpOrigin.y;
			}
			else
			{
				bounds1 = d.getBounds();
			}
			Point pt = new Point(bounds1.x, bounds1.y);
			// Converts the allowed area into the combo box's coordinates so that it can be
			// compared with desiredBounds.
			SwingUtilities.convertPointFromScreen(pt, comboBox);
			bounds1.x = pt.x;
			bounds1.y = pt.y;
		}
		else // Not in a dialog!
		{
			bounds1 = new Rectangle();
			Point pt = new Point(0, 0);
			SwingUtilities.convertPointFromScreen(pt, comboBox);
			bounds1.x = pt.x;
			bounds1.y = pt.y;
			bounds1.width = s.width;
			bounds1.height = s.height;
		}

		if (SwingUtilities.isRectangleContainingRectangle(bounds1,desiredBounds))
		{
			// The popup rectangle fits in the allowed rectangle.
			// No changes.
			return desiredBounds;
		}

		// The popup rectangle is too big to fit in the allowed rectangle. It
		// might have to be readjusted.

		// Calculate rightmost and bottom-most x position that can be used
		// to put the popup completely inside the allowed bounds.
		//
		// These calculations can be negative if the desiredBounds is
		// bigger than the allowed bounds.
		int popupSpaceRightX = (bounds1.x + bounds1.width) - (desiredBounds.x + desiredBounds.width);
		int popupSpaceDownY = (bounds1.y + bounds1.height) - (desiredBounds.y + desiredBounds.height);

		// The best possible new bounds for the popup rectangle.
		int newPopupBoundsX = (popupSpaceRightX < 0) ? popupSpaceRightX : desiredBounds.x;
		int newPopupBoundsY = (popupSpaceDownY < 0) ? (-desiredBounds.height) : desiredBounds.y;
		Rectangle newPopupBounds = new Rectangle(newPopupBoundsX,newPopupBoundsY,desiredBounds.width,desiredBounds.height);
		if (SwingUtilities.isRectangleContainingRectangle(bounds1,newPopupBounds))
		{
			return newPopupBounds;
		}
		else
		{
			if (isInDialog)
			{
				// Clip both candidates to the allowed rectangle and keep the taller one.
				Rectangle b1 = SwingUtilities.computeIntersection(bounds1.x,bounds1.y,bounds1.width,bounds1.height,desiredBounds);
				Rectangle b2 = SwingUtilities.computeIntersection(bounds1.x,bounds1.y,bounds1.width,bounds1.height,newPopupBounds);
				// Inside a dialog, the original below-placement is kept if more of it remains
				// visible than of the adjusted one.
				if (b1.height > b2.height)
				{
					return desiredBounds;
				}
			}
			return newPopupBounds;
		}
	}

	private Dialog findParentDialog()
	{
		Container comp = comboBox.getParent();
		// Stops at the first Dialog, or at any other Window such as a frame. In that case null is
		// returned and screen bounds apply.
		while ((comp != null) && (!(comp instanceof Dialog)) && (!(comp instanceof Window)))
		{
			comp = comp.getParent();
		}
		if (comp instanceof Dialog)
			return (Dialog)comp;
		else
			return null;
	}

	private boolean isInDialog()
	{
		return (findParentDialog() == null) ? false : true;
	}
}
