/*
 * Converts map nodes to and from XML elements, tagged "mapStrategyNode" unless setTagName changes
 * it. marshall lets the superclass build the element and adds an hRef attribute. unmarshall
 * rebuilds a SimpleNodeMap from the id, info, label and hRef attributes.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.graph.basic.simple.SimpleNode;
import com.dorvaza.graph.basic.simple.SimpleNodeSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NodeMapSerializer extends SimpleNodeSerializer {

	private String tagName = "mapStrategyNode";
	
	public Element marshall(Object data, Document doc) {
		SimpleNodeMap node = (SimpleNodeMap)data;		
		Element xmlnode = super.marshall(data, doc);
		xmlnode.setAttribute("hRef", node.getHRef());
		return xmlnode;
	} 
	
	
	public Object unmarshall(Element e, Object old){
		
		String aux = null;		
		Integer id = null;
		aux = e.getAttribute("id");		
		// DOM getAttribute returns an empty string for a missing attribute, so the id stays null;
		// a non-numeric id throws NumberFormatException.
		if ((aux != null) && aux.length() != 0)
			id = new Integer(aux);
		
		aux = e.getAttribute("info");
		// createNode ignores info and always returns a SimpleNodeMap, so this cast holds.
		SimpleNodeMap node = (SimpleNodeMap)createNode(aux);
		node.initialize(id, aux);		
		node.setLabel(e.getAttribute("label"));
		node.setHRef(e.getAttribute("hRef"));
		return node;

	}

	protected SimpleNode createNode(String info) {
		return new  SimpleNodeMap();
	}


	public void setTagName(String tagName) {
		this.tagName = tagName;
	}


	protected String getTagName() {
		return tagName;
	}
	
	
}
