package com.dorvaza.app.gclient.jdesktop.ons;

/**
 * An event passed to an OnsListener; the paths it holds are relative to the context.
 */
public interface OnsEvent {
	
	
	/**
	 * @return the path corresponding to the location where this event has been fired. 
	 */
	public String getTargetPath();
	
	/**
	 * @return The path currently mapped to the DOM node that is this event's current target.
	 *  During dispatch, this object is updated to reflect the node on which this event
	 *  listener is directed to, as is the case for the rest of the DOM context. 
	 *  This may be different than {code}getTargetPath(){code} while this event flows
	 *  down or up the target's ancestor chain.
	 */
	public String getCurrentTargetPath();
	
	/**
	 * When called stops this event from propagating further up in the
	 * ancestor's chain.
	 */
	public void stopPropagation();
		
	/**
	 * @return object which fired this event. May return null if event created directly via dispatchEvent.
	 */
	public Object getSource();

	/**
	 * @return object associated with this event, or the null pointer if none was specified
	 */
	public Object getEventData();
	
	/**
	 * @return name of this object event as assigned to it during construction, or the null pointer if none was specified
	 */
	public String getEventName();
	
	/**
	 * @return name of attribute associated with this value changed event, or the null pointer if none was specified
	 */
	public String getAttributeName();
}
