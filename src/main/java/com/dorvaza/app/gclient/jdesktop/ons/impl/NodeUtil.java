package com.dorvaza.app.gclient.jdesktop.ons.impl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Utility class to deal with DOM Nodes
 *
 */
class NodeUtil {
	 /**
	  * Builds a positional path such as /a[1]/b[2]; the indices are 1-based and count only sibling
	  * elements with the same name.
	  */
	 static String getPath(Node node, boolean useRoot) {
		  	StringBuffer buffer = new StringBuffer();
		  	appendPath(node, buffer, useRoot);
		  	return buffer.toString();		  		
		}


	private static void appendPath(Node node, StringBuffer buffer, boolean useRoot) {
		Node parent = node.getParentNode();
      	// It should be root if three is no parent or parent is Document
		// Otherwise further decent down the tree
		if (parent == null || parent instanceof Document) {
			// The top element yields just "/", or "/name" when useRoot is true.
			buffer.append('/');						
			if (useRoot) {
				buffer.append(node.getNodeName());	
			}						
		} else {
			appendPath(parent,buffer,useRoot);
			int nodeIndex = childIndex(parent, node);
			// A slash is added only if the parent path did not already end in one, so the result
			// is never "//".
			if (buffer.charAt(buffer.length()-1) != '/') {
				buffer.append('/');
			}
			buffer.append(node.getNodeName());
			buffer.append('[');
			// The zero-based index becomes one-based to match XPath positions; a missing child
			// gives [0].
			buffer.append(nodeIndex+1);
			buffer.append(']');
		}
		
	}
	
	
	/**
	 * Returns the zero-based position among same-named element siblings, or -1 if the child is not
	 * found.
	 */
	private static int childIndex(Node parent, Node child) {		
		NodeList childNodes = parent.getChildNodes();
        int length = childNodes.getLength();
        int elementIndex = 0;
        for (int i = 0; i < length; i++) {
            Node node = childNodes.item(i);
            // method is used to build up path, so we should not consider 
            // #text tags and other nodeTYpes, just element names
            if (node instanceof Element && child.getNodeName().equals(node.getNodeName()) ) {
                // Compared by identity, so equal but distinct nodes are not confused.
                if (childNodes.item(i)==child) {
                	return elementIndex;	
                }
                elementIndex++;
            }
        }
        return -1;		
	}

}
