/*
 * Adapts an OnsListener to a DOM EventListener: each DOM event is mapped back to its OnsEvent by
 * the context that fired it and passed on to the wrapped listener. The event name is kept only for
 * getEventName.
 */
package com.dorvaza.app.gclient.jdesktop.ons.impl;

import com.dorvaza.app.gclient.jdesktop.ons.OnsEvent;
import com.dorvaza.app.gclient.jdesktop.ons.OnsListener;

import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

public class WrapperListener implements EventListener {
    private OnsListener        listener;
    private AbstractOnsContext context;
    private String             eventName;

    public WrapperListener(AbstractOnsContext context, OnsListener listener, String eventName) {
        super();

        this.context   = context;
        this.listener  = listener;
        this.eventName = eventName;
    }

    public void handleEvent(Event event) {
        Element targetElement = (Element) event.getTarget();
        // The wrapped listener receives exactly the OnsEvent that context.findEvent returns for
        // this DOM event.
        OnsEvent onsEvent     = context.findEvent(event);
        listener.handleEvent(onsEvent);
    }

    public String getEventName() {
        return eventName;
    }
}
