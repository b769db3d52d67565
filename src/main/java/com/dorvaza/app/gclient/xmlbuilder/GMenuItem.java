package com.dorvaza.app.gclient.xmlbuilder;

import java.util.ArrayList;

/**
 * This class provides the run-time representation of a menu item.
 * A menu item is represented as a tree, and depending on the nature
 * of the item, the list of children can be empty or full.<br>
 *
 * All this information is stored inside the object GMenuItem. Here are
 * the caracteristics:<br>
 *
 * - the name of this item;<br>
 * - the i18n key of this item;<br>
 * - the interaction handle;<br>
 * - a list containing the children of the item;<br>
 * - a flag that indicates if it is a separator<br>
 */
public class GMenuItem extends GItem {
	/** the name of the menu item, or the name of the menu template */
	private String name;

	/** the i18n key for this menu item */
	private String i18nKey;

	/** the list of the children, all GMenuItem */
	private ArrayList children;

	/** the name of the program instance */
	private String programInstanceName;



	/**
	 * Creates a separator
	 */
	public GMenuItem()
	{
	}

	/**
	 * Creates an item from an interaction handle
	 */
	public GMenuItem(InteractionHandle interaction)
	{
		super(interaction);
	}

	/**
	 * Creates a menu item
	 */
	public GMenuItem(String name, String i18nKey, String programInstanceName)
	{
		super(null);
		this.name = name;
		this.i18nKey = i18nKey;
		this.programInstanceName=programInstanceName;
	}

	/**
	 * Gets the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets i18n key, falling back to the name
	 */
	public String getI18NKey()
	{
		// Example: an item named "file" with no i18n key returns "file".
		return i18nKey != null ? i18nKey : name;
	}

	/**
	 * Gets the number of children
	 */
	public int getChildCount()
	{
		return children == null ? 0 : children.size();
	}

	/**
	 * Gets the specified child
	 */
	public GMenuItem getChild(int up)
	{
		// Throws if the item has no children, since the list is created lazily on the first
		// addChild.
		return (GMenuItem)children.get(up);
	}

	/**
	 * Adds the specified child
	 */
	public void addChild(GMenuItem child)
	{
		if (children == null)
			children = new ArrayList();
		children.add (child);
	}


	/**
     * Returns the program instance name
     */
    public String getProgramInstance ()
    {
        return programInstanceName;
    }

}
