package com.dorvaza.scorecard.util;

import com.dorvaza.edf.core.filter.DOMFilter;
import com.dorvaza.edf.core.filter.DOMFilterParameter;

import dorvaza.util.log.Log;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 *Esta clase implementa la interfase DOMFilter y elimina los atributos vacios y los nodos sin datos de un documento
 **/
public class BSEmptyDOMFilter implements DOMFilter {

	
	/**
	 * acepta un documento y devuelve el documento filtrado
	 * @param document el documento que se quiere filtrar 
	 * @param cloneNodes indica si hay que clonar el documento antes de operar
	 * @return Document el documento filtrado
	 */
    public Document filterDocument(Document document, boolean cloneNodes) {
        // Removes empty attributes from all elements, then drops empty leaf data under every
        // dataConcept1 element.
        Document filteredDoc;
		NodeIterator iterator;
		Node aux;
		Document element = document;

    	// Without cloning, the caller's document is changed in place.
    	if (cloneNodes) {
    		element = (Document)document.cloneNode(true);
    	}

			if (element instanceof DocumentTraversal) {
				iterator = ((DocumentTraversal)element).createNodeIterator(
					element,NodeFilter.SHOW_ELEMENT,null,false);
			} else {
				Log.error("<EmptyDOMFilter> Document "+element + " is not instanceof  DocumentTraversal");
				iterator = null;
			}

			// When the document is not a DocumentTraversal, the iterator is null and this call
			// throws after the error is logged.
			aux = iterator.nextNode();
			//recorro todos los nodos buscando atributos para remover aquellos vacios
			while (aux != null) {
				filterAttributes (aux);
				aux = iterator.nextNode();
			}

			filteredDoc = element;
		
		// Runs after attribute filtering, since filterNodes only looks at elements that have no
		// attributes left.
		filterDataNodes (filteredDoc);
		
		return filteredDoc;
    }
    
	/**
	 * acepta un nodo y a el y a sus descendientes se les remueve los atributos con valores vacios
	 * @param node el nodo del que se quieren remover los atributos sin valor
	 */
    public void filterAllAttributes(Node node) {
		NodeIterator iterator;
		Node aux;
    	Document elementDoc;
    	
    	// A Document has no owner document, so it is used directly as the iterator factory.
    	if (node instanceof Document) {
    		elementDoc = (Document)node;
    	} else {
    		elementDoc = node.getOwnerDocument();
    	}
        
			if (elementDoc instanceof DocumentTraversal) {
				iterator = ((DocumentTraversal)elementDoc).createNodeIterator(
					node,NodeFilter.SHOW_ELEMENT,null,false);
			} else {
				Log.error("<EmptyDOMFilter> Document "+elementDoc + " is not instanceof  DocumentTraversal");
				iterator = null;
			}		
			
			aux = iterator.nextNode();
			//recorro todos los nodos buscando atributos para remover aquellos vacios
			while (aux != null) {
				filterAttributes (aux);
				aux = iterator.nextNode();
			}
		
    }  
    /**
	 * acepta un nodo y en todos sus nodos dataConcept1 elimina los nodos hoja sin atributos ni valor
	 * de ejecutar esta funcion se debe llamar despues de haber llamado a filterAllattributes
	 * @param node el nodo del que se quieren remover los datos sin valor
	 */
    public void filterDataNodes(Node node) {
		// Only dataConcept1 subtrees are visited; the filter rejects other names, which also skips
		// their descendants.
		NodeIterator iterator = null;
		Node aux;
		Document elementDoc;
    	
		//extraigo el documento al que pertenece el nodo
    	if (node instanceof Document) {
    		elementDoc = (Document)node;
    	} else {
    		elementDoc = node.getOwnerDocument();
    	}
        if (elementDoc instanceof DocumentTraversal) {
        	//obtengo un filtro para que de todos los nodos solo aparezcan los dataConcept1
			NameNodeFilter nodeFilter = new NameNodeFilter("dataConcept1");	
			iterator = ((DocumentTraversal)elementDoc).createNodeIterator(
				node,NodeFilter.SHOW_ELEMENT,nodeFilter,false);	
			
			aux = iterator.nextNode();
			//recorro todos los nodos llamando filterNodes que elimina los nodos sin data
			while (aux != null) {
				filterNodes(aux);
				aux = iterator.nextNode();
			}	
		}		
		else {
			Log.error("<BSEmptyDOMFilter> Document "+node.getOwnerDocument() + " is not instanceof  DocumentTraversal");
		}        
    }  
	/**
	 * acepta un nodo y filtra sus nodos dataConcept2: se filtran sus dataConcept1 y se remueven los que quedan sin dataConcept1
	 * @param node el nodo del que se quieren remover los dataConcept2 sin datos
	 */
    public void filterDataConcept2Nodes(Node node) {
		NodeIterator iterator = null;
		Node aux;
		Document elementDoc;
    	
		//extraigo el documento al que pertenece el nodo
    	if (node instanceof Document) {
    		elementDoc = (Document)node;
    	} else {
    		elementDoc = node.getOwnerDocument();
    	}
        if (elementDoc instanceof DocumentTraversal) {
        	//obtengo un filtro para que de todos los nodos solo aparezcan los dataConcept2
			NameNodeFilter nodeFilter = new NameNodeFilter("dataConcept2");	
			iterator = ((DocumentTraversal)elementDoc).createNodeIterator(
				node,NodeFilter.SHOW_ELEMENT,nodeFilter,false);	
			
			aux = iterator.nextNode();
			//se llama al filtro de nodos dataconcpt1
			while (aux != null) {
				filterDataConcept1Nodes(aux);
				// Counted after filterDataConcept1Nodes, so the dataConcept1 elements it removed
				// are not included.
				NodeList nodeList = ((Element)aux).getElementsByTagName("dataConcept1");
				if (nodeList == null || nodeList.getLength() == 0 ) {
					aux.getParentNode().removeChild(aux);
				}
				aux = iterator.nextNode();
			}	
		}		
		else {
			Log.error("<BSEmptyDOMFilter> Document "+node.getOwnerDocument() + " is not instanceof  DocumentTraversal");
		}        
    }  

	/**
	 * acepta un nodo y filtra en todos sus nodos dataConcept1, si los Valores estan vacios se remueve el nodo dataconept1
	 * @param node el nodo del que se quieren remover los dataconceptos sin valor
	 */
    private void filterDataConcept1Nodes(Node node) {
		NodeIterator iterator = null;
		Node aux;
		Document elementDoc;
    	
		//extraigo el documento al que pertenece el nodo
    	if (node instanceof Document) {
    		elementDoc = (Document)node;
    	} else {
    		elementDoc = node.getOwnerDocument();
    	}
        if (elementDoc instanceof DocumentTraversal) {
        	//obtengo un filtro para que de todos los nodos solo aparezcan los dataConcept1
			NameNodeFilter nodeFilter = new NameNodeFilter("dataConcept1");	
			iterator = ((DocumentTraversal)elementDoc).createNodeIterator(
				node,NodeFilter.SHOW_ELEMENT,nodeFilter,false);	
			
			aux = iterator.nextNode();
			//recorro todos los nodos removiendo los que no tienen value o cuyo value esta vacio
			while (aux != null) {
				Node value;
				// Only the first "value" descendant is checked; a dataConcept1 with no value
				// element is removed.
				NodeList nodeList = ((Element)aux).getElementsByTagName("value");
				if (nodeList != null && nodeList.getLength() != 0) {
					value = nodeList.item(0).getFirstChild();
					// The dataConcept1 is removed when its first value element has no children
					// or starts with an empty text node.
					if (value == null || (value.getNodeType() == Node.TEXT_NODE && (value.getNodeValue() == null || value.getNodeValue().length() == 0)))
						aux.getParentNode().removeChild(aux);
				} else {
					aux.getParentNode().removeChild(aux);
				}
				aux = iterator.nextNode();
			}	
		}		
		else {
			Log.error("<BSEmptyDOMFilter> Document "+node.getOwnerDocument() + " is not instanceof  DocumentTraversal");
		}        
    }  

	/**
	 * itera en todos los nodos de un nodo y si estos tienen valor nulo se los elimina
	 * @param node el padre de todos los nodos que se van a recorrer
	 */

    private void filterNodes (Node node) {
		NodeIterator iterator = null;
		Node aux;
        
		if (node.getOwnerDocument() instanceof DocumentTraversal) {
			//se itera entre todos los descendientes
			iterator = ((DocumentTraversal)node.getOwnerDocument()).createNodeIterator(
				node,NodeFilter.SHOW_ELEMENT,null,false);
		} else {
			Log.error("<EmptyDOMFilter> Document "+node.getOwnerDocument() + " is not instanceof  DocumentTraversal");
			return;
		}

		//se filtran los nodos hojas
		aux = iterator.nextNode();
		while (aux != null) {
			//se llama al filtro de hojas si el nodo no tiene atributos
			if (aux.getAttributes() == null || aux.getAttributes().getLength() == 0) {
				filterElement(aux);
			}
			aux = iterator.nextNode();
		}	
    }
       
	/**
	 * Se configuran los parametros del filtro
	 * @param param el parametro del filtro
	 * NO IMPLEMENTADO
	 */
    public void setParameter(DOMFilterParameter param) {
    }
 
 	/** clase interna que se usa para filtrar nodos por nombre*/
 	class NameNodeFilter implements NodeFilter{
 		private String name;
 		
 		/**
		 * Se filtran todos los nodos nombre igual a name
		 * @param name el nombre de los nodos que se quieren pasar los otros se eliminan
		 */
 		NameNodeFilter(String name){
			this.name = name;
 		}

 		/**
 		 * se filtran todos los dodos con el nombre especificado en el constructor
 		 */
		public short acceptNode(Node node) {
			// FILTER_REJECT skips the whole subtree of a node whose name does not match, so
			// matching elements nested under it are never reached.
			if (!node.getNodeName().equals(name)) {
				return NodeFilter.FILTER_REJECT;
			}
			return NodeFilter.FILTER_ACCEPT;
		}
 		
 	}
	/**
	 * Se filtran todos los nodos hojas vacios, ya que estos no tienen datos
	 * @param node el nodo a filtrar
	 */

    private void filterElement(Node node) {
    	// An element with no children, or with a single empty text child, counts as empty and is
    	// detached from its parent.
    	if (node.getChildNodes().getLength() == 0) {
			Log.debug("<EmptyDOMFilter>  Removing node : "+node.getNodeName()+" because of null value.");

    		node.getParentNode().removeChild(node);
    	} else if (node.getChildNodes().getLength() == 1) {
    		Node aux = node.getFirstChild();
    		if (aux.getNodeType() == Node.TEXT_NODE && (aux.getNodeValue() == null || aux.getNodeValue().length() == 0)) {
				Log.debug("<EmptyDOMFilter>  Removing node : "+node.getNodeName()+" because of null value.");
	    		node.getParentNode().removeChild(node);
    		}
    	}
	}

	/**
	 * Se filtran todos los atributos con valor vacio
	 * @param node el nodo a filtrar
	 */
    private void filterAttributes (Node node) {
		Attr attributeToRemove;
		ArrayList attrsList = null;
		
		//recorro todos los atributos y si alguno es null lo elimino
		for (int i = 0; i < node.getAttributes().getLength(); i++) {
			Attr attr = (Attr)node.getAttributes().item(i);
			if (attr.getValue() == null || attr.getValue().equals("")) {
				//lleno un array con todos lo atributos que hay que filtrar
				if (attrsList == null) {
					attrsList = new ArrayList();
				}
				attrsList.add(attr);
			}
		}
		//se remueven los atributos
		for (int i = 0; attrsList != null && i < attrsList.size(); i++) {
			attributeToRemove = (Attr)attrsList.get(i);
			((Element)node).removeAttributeNode(attributeToRemove);
			Log.debug("<EmptyDOMFilter>  Removing attribute : "+attributeToRemove.getName()+", from node : "+node.getNodeName()+" because of null value.");
		}
    }
}
