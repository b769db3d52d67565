package com.dorvaza.app.gclient.jdesktop.ons.impl;

import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsEvent;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.app.gclient.jdesktop.ons.OnsListener;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

/**
 * The base class for an ONS context implementation.
 * 
 * The responsibility of this class is to manage user data of the w3c dom Node
 * objects (which the integration of ONS requires, i.e. adding OnsListener
 * objects).
 */
public abstract class AbstractOnsContext implements OnsContext {
	/**
	 * Maps paths to per-node user data across a document rebuild; it is set by preserveUserData.
	 */
	private HashMap preservedUserData;

	/**
	 * A second logger used only while user data is being restored.
	 */
	private static ILog userDataLog = ILogFactory.getILog(AbstractOnsContext.classCache != null ? AbstractOnsContext.classCache
			: (AbstractOnsContext.classCache = loadClass("com.dorvaza.app.gclient.jdesktop.ons.impl.AbstractOnsContext")));

	/**
	 * Maps a DOM Node to its own key-to-value map, created lazily on the first non-null set.
	 */
	protected HashMap userData;

	// Events currently being dispatched
	// Keys are DOM Events (used only for lookup), values are the matching OnsEvent objects
	protected HashMap currentEvents = new HashMap();
	
	/**
	 * @throws OnsException 
	 * @see com.dorvaza.app.gclient.jdesktop.ons.OnsContext#fireEvent(Object, String, String, String, Object)
	 */
	public void fireEvent(Object source,String xPath,String propertyName,String eventName,Object eventData) throws OnsException {

		// A generic "Events" event is created so bubbling and cancelling can be set below.
		DocumentEvent docEvent = getDocumentEvent();
		Event event = docEvent.createEvent("Events");
		event.initEvent(eventName, true, true);
		
		Element element = getElementForXPath(xPath);
		
		if (!(element instanceof EventTarget)) {
			throw new OnsException("The used DOM implementation does not support EventTargets");
		}
		
		// The OnsEvent is built before dispatch so wrapper listeners can find it through
		// findEvent.
		OnsEventImpl onsEvent = new OnsEventImpl(event,source,propertyName,eventName,eventData,getUseRootForPath());
		
		// Registered only while dispatch runs; the finally clause removes it even when a listener
		// throws.
		currentEvents.put(event, onsEvent);
		try {
			((EventTarget) element).dispatchEvent(event);		
		}
		finally {			
			currentEvents.remove(event);
		}
	}
	
	/**
	 * Adds a wrapper to the element and records it under the "_listeners" user data key.
	 */
	public void addListener(String xPath, String eventName, OnsListener listener) throws OnsException {
		
		 Element element = getElementForXPath(xPath);
		
		if (!(element instanceof EventTarget)) {
			throw new OnsException("The used DOM implementation does not support EventTargets");
		}
		
		EventTarget target = (EventTarget) element;
		
		// On each Node in the DOM tree we keep a map with different listeners
		// The key is the OnsListener, the value is the WrapperListener, which is internally
		// added to Node in DOM Context
		WrapperListener wrapper = new WrapperListener(this,listener,eventName);
			
		// One map per element, keyed by the OnsListener and event name; adding the same listener
		// twice for one event keeps only the newer wrapper in the map, while both stay on the element.
		HashMap listeners = (HashMap)getUserData(element,"_listeners");
		if (listeners==null) {
			listeners = new HashMap();
			setUserData(element,"_listeners",listeners);
		}
		
		// add wrapper so we can guarantee delivery of OnsEvent (contains context path)
		listeners.put(Arrays.asList(new Object[] {listener, eventName}), wrapper);
		
		// add listener to element
		target.addEventListener(eventName, wrapper, false);
		
	}
		
	/**
	 * Detaches the wrapper that was recorded for the listener, if there is one.
	 */
	public void removeListener(String xPath, String eventName,
			OnsListener listener) throws OnsException {
		
		 Element element = getElementForXPath(xPath);
		
		if (!(element instanceof EventTarget)) {
			throw new OnsException("The used DOM implementation does not support EventTargets");
		}
		
	
		
		HashMap listeners = (HashMap)getUserData(element,"_listeners");
		if (listeners==null) {
			log.debug("Listeners map is empty on removeListener");
			return;
		}
		
		// The map entry is removed after detaching, so restoreUserData does not re-add the
		// wrapper.
		Object key = Arrays.asList(new Object[] {listener, eventName});
		WrapperListener wrapper = (WrapperListener)listeners.get(key);
		
		if (wrapper == null) {
			log.debug("WrapperListener not found for listener "+listener);
			return;
		}
		((EventTarget)element).removeEventListener(eventName, wrapper, false);
		listeners.remove(key);
		
	}
	
	
	
	// Implementations of OnsContext must implement this method to yield an w3c DOM Element objects
	abstract protected Element getElementForXPath(String xPath) throws OnsException;
	
	// Implementations of OnsContext must implement this method to yield an DocumentEvent objects
	abstract protected DocumentEvent getDocumentEvent() throws OnsException;			
		
	/**
	 * A null datum deletes the key; the per-node map itself is kept even when it becomes empty.
	 */
	protected void setUserData(Node node, String key, Object datum) {
		if (datum==null) {
			if (userData!=null) {
				HashMap m = (HashMap)userData.get(node);
				if (m!=null) {
					m.remove(key);
				}
			}
		}
		else {
			HashMap m;
			if (userData==null) {
				userData = new HashMap();
				m = new HashMap();
				userData.put(node, m);
			} else {
				m = (HashMap)userData.get(node);
				if (m==null) {
					m = new HashMap();
					userData.put(node, m);
				}
			}
			m.put(key, datum);
		}
	}
	
	/**
	 * Returns null when the node or the key has no entry.
	 */
	protected Object getUserData(Node node,String key) {
		if (userData==null) {
			return null;
		}
		HashMap m = (HashMap)userData.get(node);
		if (m==null) {
			return null;
		}
		else {
			return m.get(key);
		}
	}
	
	/**
	 * Keeps the node as a key but maps it to null, so getUserData returns null for it.
	 */
	protected void cleanUserData(Node element) {
		if (userData==null||element==null) {
			return;
		}
		else {
			userData.put(element,null);
			return;
		}
	}
	
	/**
	 * Subclasses return true to include the root element name in the paths, for example /root/a[1]
	 * instead of /a[1].
	 */
	protected boolean getUseRootForPath() {
		return false;	
	}	
	
	
	
	/**
	 * Records data by positional path so it can be reattached after the Node objects are replaced.
	 */
	protected void preserveUserData() {
		if (userData==null) return; // nothing to do		 
		
		preservedUserData = new HashMap();		
		Iterator i = userData.keySet().iterator();
		while (i.hasNext()) {
			Node element = (Node)i.next();			
			// Every stored node becomes a path; two nodes that map to the same path overwrite each
			// other.
			String xPath = NodeUtil.getPath(element,getUseRootForPath());
			Object data = userData.get(element);			
			preservedUserData.put(xPath, data);		
		}	
	}
	
	/**
	 * Reattaches preserved data to the nodes now found at the same paths, and re-adds their DOM
	 * listeners.
	 */
	protected void restoreUserData() {
		if (preservedUserData==null) return; // nothing to do
		if (this.userData==null) this.userData = new HashMap();
		
		Iterator i = preservedUserData.keySet().iterator();
		while (i.hasNext()) {
			String xPath = (String)i.next();
			Object data = preservedUserData.get(xPath);
			Element element = null;
			try {
				// A path that no longer resolves is logged, and its data is dropped.
				element = getElementForXPath(xPath);
			} catch (OnsException e) {
				userDataLog.debug("Failed to restore userData for path "+xPath);
			}
			if (element==null) {
				// nothing to do here 
			}
			else {
				userData.put(element,data);
				// The data is each node's key map, so a "_listeners" entry means wrappers must be
				// re-added to the new node.
				HashMap listeners = (HashMap)data;
				if (listeners!=null && listeners.containsKey("_listeners")) {					
					if (!(element instanceof EventTarget)) {
						userDataLog.debug("Cannot install listeners to node with path "+xPath);
					}
					else {
						EventTarget target = (EventTarget) element;
						//readd listeners
						Collection wrappers = ((HashMap)listeners.get("_listeners")).values();
						Iterator lIt = wrappers.iterator();
						while (lIt.hasNext()) {
							WrapperListener wrapper = (WrapperListener)lIt.next();
							// Each wrapper is re-added with the event name it was created for.
							target.addEventListener(wrapper.getEventName(), wrapper, false);
						}																
					}
				}

				
			}
		}
	}
	
	
	/*
	 * Returns the OnsEvent for a DOM event that is currently being dispatched, or null.
	 */
	OnsEvent findEvent(Event domEvent) {
		// Returns null unless the event is currently being dispatched by fireEvent.
		return (OnsEvent) currentEvents.get(domEvent);		
	}
	
		
	/*
	 * Loads a class by name for the loggers
	 */
	static Class loadClass(String name) {
		Class cls = null;	

		try {
			cls = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return cls;
	}

	// ILog support
	protected static ILog log = ILogFactory.getILog(AbstractOnsContext.classCache != null ? AbstractOnsContext.classCache
			: (AbstractOnsContext.classCache = loadClass("com.dorvaza.app.gclient.jdesktop.ons.impl.AbstractOnsContext")));	
	static Class classCache;
}
