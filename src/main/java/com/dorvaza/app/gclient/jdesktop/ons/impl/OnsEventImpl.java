/*
 * Carries one ONS notification: the underlying DOM event plus the source, attribute name, event
 * name and data that the DOM event does not hold. It turns the DOM targets into path strings
 * through NodeUtil.
 */
package com.dorvaza.app.gclient.jdesktop.ons.impl;

import com.dorvaza.app.gclient.jdesktop.ons.OnsEvent;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;

public class OnsEventImpl implements OnsEvent {
    private Event        event;
    private Object       source;
    private Object       eventData;
    private String       attributeName;
    private String       eventName;
    /**
     * Passed to NodeUtil.getPath to choose the form of the path; the constructor always overwrites
     * this initializer.
     */
    private boolean      relative = true;

    /**
     * Creates a new instance of OnsEventImpl
     */
    public OnsEventImpl(Event event, Object source, String attributeName, String eventName, Object eventData, boolean relative) {
        this.event         = event;
        this.eventData     = eventData;
        this.source        = source;
        this.eventName     = eventName;
        this.attributeName = attributeName;
        this.relative      = relative; 
    }

    public String getCurrentTargetPath() {
        // The current target is the node whose listener is running, and the target is the node the
        // event was dispatched on; both are cast to Element.
        return NodeUtil.getPath((Element) event.getCurrentTarget(), relative);
    }

    public Object getEventData() {
        return eventData;
    }

    public String getTargetPath() {
        return NodeUtil.getPath((Element) event.getTarget(), relative);
    }

    public Object getSource() {
        return source;
    }

    public void stopPropagation() {
        // Forwards to the DOM event, so the event reaches no further nodes on its propagation
        // path.
        event.stopPropagation();
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getEventName() {
        return eventName;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Source: ");
        sb.append(source);
        sb.append(" attribute: ");
        sb.append(attributeName);
        sb.append(" source: ");
        sb.append(source);
        sb.append(" DOM Event: ");
        sb.append(event);
        sb.append(" data: ");
        sb.append(eventData);
        
        return sb.toString();
    }
}
