/*
 * Event that carries a name and the ServerRulesData list model it refers to, which getRulesData
 * hands back unchanged.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.StandardEvent;

/**
Server event.
*/
class ServerEvent extends StandardEvent {
    ServerRulesData rulesData;
    
    /** Constructor. */
    public ServerEvent(String name, ServerRulesData rulesData){
	super (name);
	this.rulesData = rulesData;
    }
    
    /**
     Return rules data.
     */
    public ServerRulesData getRulesData(){ return rulesData; }
} // ServerEvent
