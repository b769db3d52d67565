package dorvaza.olap.designer;

import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar made of a row of components, the first of which is usually the status label.
 */
public class StatusBar extends JPanel {
	/**
	 * Status label displayed in the status bar.
	 */
	protected JLabel statlabel = null;
	/**
	 * position, isoldconst and cantelem are not read or written by any method of this class.
	 */
	protected int position = 0;
	protected boolean isoldconst = false;
	protected int cantelem = 1;

	/**
	 * This structure saves the elements that appear in this status bar
	 */
	protected Vector elem = new Vector();

	protected GridBagLayout gbl = new GridBagLayout();

	/**
	 * Constants for the components's size 
	 */
	protected final static int WIDTH = 640;
	protected final static int HEIGHT = 22;

	/**
	 * Constructor vacio
	 */
	public StatusBar() {
		super();
		init();
		position = 0;
		// create a new status label
		statlabel = new JLabel();
		addComponent(statlabel);
	}

	/**
	 * Constructor
	 * @param message 
	 */
	public StatusBar(String message) {
		super();
		init();
		// create a new status label
		statlabel = new JLabel("");
		addComponent(statlabel);
		setMessage(message);
	}

	public StatusBar(JComponent c) {
		super();
		init();
		addComponent(c);
	}
	public StatusBar(JComponent c, int pos) {
		super();
		init();
		// The vector is padded with null slots up to pos, so the replace in addComponent(c, pos)
		// has an element to remove.
		elem.setSize(pos + 1);
		//Add new component in a giving position	
		addComponent(c, pos);
	}

	/**
	 * Sets the text displayed in a certain JLabel in the status bar.
	 * @param label - label to be set.
	 * @param message - text to be displayed in the status bar.
	 */
	public void setMessage(JLabel label, String message) {
		label.setText(message);
	}

	/**
	 * Sets the text displayed in the status label, located on far left in the status bar.
	 * @param message - The text to be displayed in the status label
	 */
	public void setMessage(String message) {
		// Writes only when slot 0 holds a JLabel. The component constructors never create
		// statlabel, so there slot 0 is the caller's component. On an empty vector, firstElement
		// throws NoSuchElementException.
		if (elem.firstElement() instanceof JLabel)
			((JLabel) elem.firstElement()).setText(message);
	}

	/**
	 * Sets the text and icon displayed in the status label, located on far left in the status bar.
	 * @param jLabel - The label whose text and icon are displayed in the status label
	 */
	public void setMessage(JLabel jLabel) {
		if (elem.firstElement() instanceof JLabel) {
			((JLabel) elem.firstElement()).setText(jLabel.getText());
			((JLabel) elem.firstElement()).setIcon(jLabel.getIcon());
		}
	}

	/**
	 * Erases the text in the status label, located on far left in the status bar.
	 */
	public void reset() {
		if (elem.elementAt(0) instanceof JLabel) {
			//rule: the message in the first field is always the current state message
			statlabel.setText("");
			statlabel.setIcon(null);
		}
	}

	/**
	 * Add a component to the status bar
	 */
	public void addComponent(JComponent c) {
		elem.addElement(c);
		// indexOf returns the first occurrence, so a component added twice gets the grid column of
		// its first slot.
		int pos = elem.indexOf(c);
		c.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(0, 10, 0, 0)));
		GridBagUtilities.addComponent(
			this,
			c,
			pos,
			0,
			1,
			1,
			1,
			GridBagConstraints.EAST,
			zeroInsets(),
			1.0,
			1.0);
		validate();
		repaint();
	}

	/**
	 *Adds a component to status bar in a given position. 
	 */
	public void addComponent(JComponent c, int position) {
		// Pads with nulls when position is past the end. The remove and insert pair then replaces
		// slot position rather than shifting later slots right.
		if (elem.size() < position + 1)
			elem.setSize(position + 1);
		elem.removeElementAt(position);
		elem.insertElementAt(c, position);
		//and repaint the status bar	
		repaintStatusBar();
		validate();
		repaint();
	}

	/**
	 *Removes a component to the status bar 
	 */
	public void removeComponent(JComponent c) {
		elem.removeElement(c);
		//and repaint the status bar	
		repaintStatusBar();
		validate();
		repaint();
	}

	public void removeComponent(int position) {
		if (elem.size() > position) {
			elem.removeElementAt(position);
			//and repaint the status bar	
			repaintStatusBar();
			validate();
			repaint();
		}
	}
	public void removeAllComponents() {
		removeAll();
		elem.removeAllElements();
		if (statlabel == null)
			statlabel = new JLabel();
		statlabel.setText("");
		// statlabel goes back into slot 0, keeping setMessage and reset working after a clear.
		addComponent(statlabel);
		validate();
		repaint();
	}

	/**
	 * Clears the visualization of all of the elements in the status bar, then it recreates all of them according to 
	 * the values that they have into the data structure. 
	 * In case that any of them has changed its size, all of them will be affected and they will appear correctly.
	 */
	public void repaintStatusBar() {
		// All children are removed first, so each component's grid column equals its vector index
		// and nothing is left at a stale column.
		removeAll();
		// This is the first index holding the same element as the final slot. Columns past it are
		// not re-added.
		int last = elem.isEmpty() ? -1 : elem.indexOf(elem.lastElement());
		for (int posc = 0; posc <= last; posc++) {
			// Null slots left by padding are skipped, leaving an empty column with no component.
			if(elem.elementAt(posc)!=null){
				((JComponent) elem.elementAt(posc)).setBorder(
					BorderFactory.createCompoundBorder(
						BorderFactory.createLoweredBevelBorder(),
						BorderFactory.createEmptyBorder(0, 10, 0, 0)));
					GridBagUtilities.addComponent(
						this,
						(JComponent) elem.elementAt(posc),
						posc,
						0,
						1,
						1,
						1,
						GridBagConstraints.EAST,
						zeroInsets(),
						1.0,
						1.0);
			}
		}
	}

	public int getIndexComponent(JComponent c) {
		return elem.indexOf(c);
	}

	public JComponent getComp(int posc) {
		return (JComponent) elem.elementAt(posc);
	}

	protected void init() {
		// Preferred size is 640 by 22 pixels.
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		setLayout(gbl);
	}

	private Insets zeroInsets() {
		return new Insets(0, 0, 0, 0);
	}
}
