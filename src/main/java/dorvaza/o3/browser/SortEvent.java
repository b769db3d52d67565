/*
 * Event type whose constructor only passes its text to StandardEvent, adding no state.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.StandardEvent;

class SortEvent extends StandardEvent {

    public SortEvent(String text) {
        super(text);
    }

}
