package com.dorvaza.app.gclient.jdesktop.ons;

import com.dorvaza.app.gclient.jdesktop.JProgramModel;

import java.util.Collection;

/**
 * This interface represents an ONS context.
 *
 */
public interface OnsContext {

	/**
	 * Event name used to notify that a value has changed.
	 */
	public static final String ONS_VALUE_CHANGED = "onsValueChanged";

	/**
	 * Get the value (this is the equivalent of  org.w3c.dom.Node.getTextContent())
	 * at the specified absolute XPath. If the attrName is null the value is
	 * extracted from the Node, otherwise the named attribute of the Node is
	 * returned.
	 * 
	 * @throws OnsException
	 */
	public Object getValue(String xPath, String attrName)
		throws OnsException;

	/**
	 * Return a collection of Map.Entry objects for the XPath),
	 * should return null if nothing at the xPath
	 * 
	 * @param xPath
	 * @return collection of {@link java.util.Map.Entry} objects 
	 */
	public Collection lookup(String xPath);
	
	/**
	 * Presumably creates the nodes along the path; the contract is left to implementations.
	 */
	public void assurePath(String xPath) throws OnsException;
	
	/**
	 * Removes the node at the path; the contract is left to implementations.
	 */
	public void removePath(String xPath) throws OnsException;
	
	/**
	 * Set the value(node.setNodeValue(value)) at the specified absolute XPath
	 * Each node in the path should be created when necessary.
	 * If the attrName is null then the value of the Node should be set,
	 * otherwise the named attribute of the Node's value should be set to the
	 * specified value.
	 * 
	 */
	public void setValue(String xPath, String attrName, Object value)
		throws OnsException;

	/**
	 * Fire an event at the specified absolute xPath.
	 * 
	 * The source of the event should be converted into a context-relative path
	 * (if it was a part of this context) before yielding via
	 * OnsEvent.getSource().
	 * 
	 * Each event object should keep track of the eventData, currentPath,
	 * eventName, propName and targetXPath.
	 * 
	 * Each targetXPath should be converted at the specified absolute XPath to get
	 * the Node to dispatch the event to.
	 * 
	 * @param targetXPath
	 *                the absolute xPath to the node where the event should be
	 *                dispatched
	 * @param eventName
	 *                the name of the event. The eventName should be mapped to
	 *                the DOMEvent to be dispatched.
	 * @param propName
	 *                the name of the property which has changed to cause the
	 *                firing of the event.
	 * @throws OnsException
	 */
	public void fireEvent(Object source,
			String targetXPath,
			String propName,
			String eventName,
			Object eventData)
		throws OnsException;

	/**
	 * Add an OnsListener at the specified xPath for the given eventName. The
	 * eventName should be mapped to the DOMEventName expected by the
	 * implementation.
	 * 
	 * @param xPath
	 *                the absolute xPath where the OnsListener should be added.
	 * @param eventName
	 *                the name of the event to which the OnsListener should
	 *                respond.
	 * @param listener
	 *                the OnsListener object which should be added for receiving
	 *                OnsEvents.
	 * @throws OnsException
	 */
	public void addListener(String xPath, String eventName,
			OnsListener listener) throws OnsException;

	/**
	 * Remove an OnsListener at the specified xPath for the given eventName. The
	 * eventName should be mapped to the DOMEventName expected by the
	 * implementation.
	 * 
	 * @param xPath
	 *                the absolute xPath where the OnsListener should be removed.
	 * @param eventName
	 *                the eventName of the OnsListener to be removed.
	 * @param listener
	 *                the OnsListener object to be removed.
	 * @throws OnsException
	 */
	public void removeListener(String xPath, String eventName,
			OnsListener listener) throws OnsException;

	/**
	 * Must unhook all OnsListener objects, do any other cleanup.
	 */
	public void close();

	/**
	 * Set a JProgramModel associated with this OnsContext. This call may happen
	 * at any time. The JProgramModel set by this
	 * call must be passed along to all OnsEvents on this context.
	 * 
	 * @param model
	 *                The current JProgramModel
	 * @see com.dorvaza.app.gclient.jdesktop.JProgramModel
	 */
	public void setJProgramModel(JProgramModel model);
}
