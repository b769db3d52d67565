package dorvaza.util.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public	class	StatusBar extends JPanel {

	protected static final int DEFAULT_WIDTH = 640;
	protected static final int DEFAULT_HEIGHT = 24;
	
	private int width = DEFAULT_WIDTH;
	private int height = DEFAULT_HEIGHT;
	
	 /**
	  * This JLabel is the primary statusbar.
	  * All the methods uses statlabel primarily.
	  */
	protected JLabel statlabel = null;
	
	protected int position = 0;
	
	/**
	 * This variable is the old constructors (with indexComponent argument)
	 */
	protected	boolean	isoldconst = false;

	 /**
	  * Conatains the elements of the StatusBar. The first Element
	  * is the default one.
	  */
	protected	Vector 	elem            = new Vector();
	protected	Vector 	borderList      = new Vector();
	protected	Vector 	gbcList         = new Vector();
	
	protected	GridBagLayout gbl = new GridBagLayout();

	protected	static Insets ins0 = new Insets(0, 0, 0, 0);

	/**
	 * Construct a default statusbar with an
	 * JLabel with no text.
	 * This constructor install a JLabel component
	 * (element number 0).
	 */
	public StatusBar() {

		init();

		position = 0;
		statlabel = new JLabel(" ");
		addComponent(statlabel);
	}

	/**
	 * Construct a default statusbar with
	 * given a text.
	 */
	public StatusBar(String msg) {
		init();

		statlabel = new JLabel(" ");
		addComponent(statlabel);

		setMessage(msg);
	}
	/**
	 * Construct a statusbar with the given JComponent
	 * as the default one.
	 * @param comp JComponent as the * default* component
	 */
	public StatusBar(JComponent comp) {

		init();

		addComponent(comp);

	}

	/**
	 * Construct a statusbar with given JComponent
	 * as one of the possible elements of the statusbar.
	 * @param comp JComponent that should be add to the statusbar
	 * @param indexComponent position of the new component
	 */
	public StatusBar(JComponent comp, int indexComponent) {
		this(comp, indexComponent, true);
	}

	public StatusBar(JComponent comp, int indexComponent, boolean border) {
		init();

		// reserve room up to the new component's position
		elem.setSize(indexComponent + 1);
		borderList.setSize(indexComponent + 1);
		gbcList.setSize(indexComponent + 1);

		addComponent(comp, indexComponent, border);

	}

	/**
	 * Set the given text to the correpondent label
	 * @param label is the destiny label text
	 * @param msg is the label's new text
	 */
	public	void setMessage(JLabel label, String msg) {
		label.setText(msg);
	}


	/**
	 * Set the given text to the default JLabel (elem[0])
	 * of the statusBar statlabel.
	 * @param msg is the new statusbar message
	 */
	public void setMessage(String msg) {
		// When element 0 is not a JLabel (the JComponent constructors), the call does nothing.
		// This also guards statlabel, which stays null in those constructors.
		if (statlabel != null && elem.firstElement() instanceof JLabel) {
			statlabel.setText(msg);
		}
	}

	/**
	 * Set the message of the given label
	 * to the default Label statlabel.
	 * @param label JLabel that we should copy the message.
	 */
	public void setMessage(JLabel label) {
		if (statlabel != null && elem.firstElement() instanceof JLabel) {
			statlabel.setText(label.getText());
			statlabel.setIcon(label.getIcon());
		}
	}


	/**
	 * Clear the Message of the default Label statlabel.
	 * It sets it to "" and the icon to null.
	 */
	public void reset() {
		// Unlike setMessage, this uses elementAt(0); an empty list throws here instead of from
		// firstElement().
		if (statlabel != null && elem.elementAt(0) instanceof JLabel) {
			statlabel.setText("");
			statlabel.setIcon(null);
		}
	}


	/**
	 * Add the JComponent as an element of the
	 * status bar, and this JComponent uses border.
	 * @param comp is the JComponent that should be added
	 */
	public void addComponent(JComponent comp) {
		addComponent(comp, true);
	}

	public void addComponent(JComponent comp, boolean border) {
		// last element on the list
		int	last = elem.size();

		elem.addElement(comp);
		// borderList, gbcList and elem are kept at equal length and index-aligned; update() reads
		// all three at the same index.
		borderList.addElement( (border == true) ? Boolean.TRUE : Boolean.FALSE);
		// A null constraint means update() falls back to the default column placement for this
		// element.
		gbcList.addElement(null);

		if (border == true)	{
			comp.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLoweredBevelBorder(),
					BorderFactory.createEmptyBorder(0,0,0,0)));
		}

		// Each component takes the next grid column (the value of last), so elements sit side by
		// side in the order they were added, all in row 0.
		GridBagUtilities.addComponent(this, comp, last, 0, 1, 1, 1, GridBagConstraints.EAST, getInsets(), 1.0, 1.0);

	}


	public	void addComponent(JComponent comp, int position) {
		addComponent(comp, position, true, null);
	}

	public	void addComponent(JComponent comp, int position, boolean border) {
		addComponent(comp, position, border, null);
	}

	/**
	 * Only records the component in the three lists; nothing is added to the panel until update()
	 * is called.
	 */
	public	void addComponent(JComponent comp, int indexComponent, boolean useBorder, GridBagConstraints gbc) {
		// Grows all three lists together, padding with nulls, so an index past the end (e.g. 3 on
		// a list of size 1) becomes valid. update() skips the null slots.
		if (elem.size() < (indexComponent + 1)) {
			elem.setSize(indexComponent + 1);
			borderList.setSize(indexComponent + 1);
			gbcList.setSize(indexComponent + 1);
		}

		elem.setElementAt(comp, indexComponent);
		borderList.setElementAt( (useBorder == true) ? Boolean.TRUE : Boolean.FALSE, indexComponent);
		gbcList.setElementAt(gbc, indexComponent);
	}

	/**
	 * Add the border type to the given JComponent
	 * @param comp JComponent that we expect to define its BorderType
	 */
	protected void addBorder(JComponent comp) {
		Border b = new BevelBorder(BevelBorder.LOWERED, Color.white,	comp.getBackground(), Color.lightGray, Color.gray);
		Border cb = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), b);

		comp.setBorder(b);
	}

	/**
	 * Remove the given JS which extends of JComponents
	 * @param comp JComponent that is the parameter should be removed.
	 */
	public void removeComponent(JComponent comp) {
		removeComponent(elem.indexOf(comp));
	}

	/**
	 * A negative index (indexOf on an absent component gives -1) fails the size check only when
	 * the list is empty; otherwise setElementAt throws.
	 */
	public	void removeComponent(int indexComponent) {
		if (indexComponent < elem.size()) {
			// Slots are nulled, not removed, so later indices keep their grid columns. The
			// component stays on the panel until update() rebuilds it.
			elem.setElementAt(null, indexComponent);
			borderList.setElementAt(null, indexComponent);
			gbcList.setElementAt(null, indexComponent);
		}
	}

	public	void removeAllComponents() {
		this.removeAll();

		elem.removeAllElements();
		borderList.removeAllElements();
		gbcList.removeAllElements();

		// Is the only way of doing it, like new StatusBar() constructor
		if (statlabel == null)
			statlabel = new JLabel(" ");
		statlabel.setText("");
		addComponent(statlabel);
	}

	/**
	 * Return an ID index for a given JComponent
	 * @param comp JComponent that we want obtain its ID index
	 * @return int representing the ID index for a given JComponent
	 */
	public int getIndexComponent(JComponent comp) {
		return (elem.indexOf(comp));
	}

	public	JComponent	getComp(int i) { return ( (JComponent) elem.elementAt(i)); }

	public	void	update() {
		// Rebuilds the panel from the lists: null slots are skipped and list order is placement
		// order.
		removeAll();

		int n = elem.size();

		for (int i = 0; i < n; i++)	{
			JComponent comp = (JComponent)elem.elementAt(i);

			if (comp != null) {

				// include the border if exist one
				if ( ((Boolean)borderList.elementAt(i)).booleanValue() == true )
					addBorder(comp);

				GridBagConstraints gbc  = (GridBagConstraints)gbcList.elementAt(i);

				if (gbc != null)
					this.add(comp, gbc);
				else {
					GridBagUtilities.addComponent(this, comp, i, 0, 1, 1, 1, GridBagConstraints.EAST, getInsets(), 1.0, 1.0);
				}
			} // END: if comp != null
		}

		updateRepaint();
	}

	public void setHeight(int h) {
		height = h;

		setPreferredSize(new Dimension(width, height));
		// Height is fixed while the width stays free: minimum width 0 and maximum width
		// Integer.MAX_VALUE.
		setMinimumSize(new Dimension(0, height));
		setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
	}

	protected void updateRepaint() {
		validate();
		repaint();
	}

	 /**
	  * common init with the constructors.
	  */
	protected void init() {
		Dimension d2 = new Dimension(width, height);
		setPreferredSize(d2);
		setMinimumSize(d2);

		super.setLayout(gbl);
	}

	/**
	 * Zero insets, so the panel takes no margin around its components. The same insets are passed
	 * to every grid placement.
	 */
	public Insets getInsets() {
		return ins0;
	}
}
