/*
 * Adds a component to a container under GridBagConstraints built from the arguments. The shorter
 * overloads fill in the current default insets, zero weights or both, and delegate to the
 * eleven-argument form. That form alone builds the constraints and calls container.add. The
 * default insets are one shared static Insets object that all callers see.
 */
package dorvaza.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagUtilities
{
	/**
	 * Ten on every side. Any overload without an Insets argument reads this field at call time, so
	 * setDefaultInsets changes the spacing of every later add.
	 */
	protected static Insets defaultInsets = new Insets(10,10,10,10);
	public GridBagUtilities() {}

    public static void addComponent(Container container,
							 		Component component,
									int gridx,
									int gridy,
									int gridwidth,
									int gridheight,
									int fill,
									int anchor) {
		addComponent(container,
					component,
					gridx,
					gridy,
					gridwidth,
					gridheight,
					fill,
					anchor,
					getDefaultInsets());
	}
	
    public static void addComponent(Container container,
							 		Component component,
									int gridx,
									int gridy,
									int gridwidth,
									int gridheight,
									int fill,
									int anchor,
									Insets insets) {
		// Zero weights on both axes: this cell gets no share of the extra space when the container
		// is larger than the grid needs.
		addComponent(container,
					component,
					gridx,
					gridy,
					gridwidth,
					gridheight,
					fill,
					anchor,
					insets,
					0.0,
					0.0);							
	}

	public static void addComponent(Container container,
									Component component,
									int gridx,
									int gridy,
									int gridwidth,
									int gridheight,
									int fill,
									int anchor,
									double weightx,
									double weighty) {
		addComponent(container,
					component,
					gridx,
					gridy,
					gridwidth,
					gridheight,
					fill,
					anchor,
					getDefaultInsets(),
					weightx,
					weighty);							
	}

	public static void addComponent(Container container,
									Component component,
									int gridx,
									int gridy,
									int gridwidth,
									int gridheight,
									int fill,
									int anchor,
									Insets insets,
									double weightx,
									double weighty) {
		// A new constraints object on each call; fields not set below, such as ipadx and ipady,
		// keep their GridBagConstraints defaults.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.fill = fill;
		constraints.anchor = anchor;
		constraints.insets = insets;
		container.add(component,constraints);
	}


	public static Insets getDefaultInsets() {
		return defaultInsets;		
	}

	/**
	 * Replaces the shared object rather than copying into it; only addComponent calls made after
	 * this one use the new insets.
	 */
	public static void setDefaultInsets(Insets insets) {
		defaultInsets = insets;		
	}
}
