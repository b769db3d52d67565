package com.dorvaza.app.gclient.xmlbuilder;

/**
 * Super class for menu and toolbar items
 */
public class GItem {
	protected InteractionHandle interaction;
	protected boolean separator;

	/**
	 * The no-argument form is the only way to get a separator; items with an interaction leave the
	 * flag false.
	 */
	public GItem ()
	{
		separator = true;
	}
	public GItem (InteractionHandle interaction)
	{
		this.interaction = interaction;
	}

	/**
	 * Indicates this item represents a separator
	 */
	public boolean isSeparator()
	{
		return separator;
	}
	public InteractionHandle getInteraction()
	{
		return interaction;
	}
}
