/*
 * Rebuilds a graph in a BasicGraphViewModel from XML written by GraphMarshaller. The file is
 * parsed before the view model is cleared. The root's direct child elements are then read in
 * document order as swimlanes, edges or nodes, with every id turned into an Integer. MODEL_LOADED
 * is fired only after a complete read, and EddViewModel does not count it as an edit.
 */
package com.dorvaza.graph.manager;

import com.dorvaza.graph.basic.BasicGraphValue;
import com.dorvaza.graph.basic.BasicNode;
import com.dorvaza.graph.model.GraphEdge;
import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.model.Swimlane;
import com.dorvaza.graph.view.GraphViewModel;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;

import dorvaza.util.log.Log;

import java.awt.Rectangle;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a graph file written by GraphMarshaller into a view model, replacing what it held. Node
 * elements are read by the serializer of the kind named like the element.
 */
public class GraphUnmarshaller {
    private GraphContext context;

    public GraphUnmarshaller(GraphContext context) {
        this.context = context;
    }

    /**
     * False when the file can not be parsed (a doctype is refused) or names a node kind the language
     * does not have.
     */
    public boolean unmarshall(GraphViewModel graphViewModel, InputStream in) {
        BasicGraphViewModel viewModel = (BasicGraphViewModel) graphViewModel;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With doctypes refused, a file containing a DOCTYPE fails to parse and gives false
            // before the model is touched.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            // An unreadable file leaves the old graph in place; a failure after this point leaves
            // the graph partly rebuilt, because nothing is restored.
            viewModel.clear();
            GraphModel model = viewModel.getModel();
            // An absent name attribute gives an empty-string name.
            model.setGraphData(new BasicGraphValue(root.getAttribute("name")));
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                // Text between elements, such as the marshaller's indentation, is skipped.
                if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element e = (Element) children.item(i);
                if (e.getTagName().equals("swimlane")) {
                    Object id = new Integer(e.getAttribute("id"));
                    model.getSwimlaneContainer().addSwimlane(id,
                            new Swimlane(e.getAttribute("label"), Integer.parseInt(e.getAttribute("size"))));
                    // This searches all descendants of the lane, not only its direct children.
                    NodeList elements = e.getElementsByTagName("element");
                    for (int j = 0; j < elements.getLength(); j++) {
                        // Membership is recorded by id, so it can come before the node elements it
                        // names.
                        model.getSwimlaneContainer().setElementSwimlane(
                                new Integer(((Element) elements.item(j)).getAttribute("id")), id);
                    }
                } else if (e.getTagName().equals("edge")) {
                    model.getEdges().add(new GraphEdge(new Integer(e.getAttribute("from")),
                            new Integer(e.getAttribute("to"))));
                } else {
                    // Any other tag is taken as a node kind's type, and a type the spec lacks
                    // stops the read.
                    NodeSpec spec = context.getNodeSpec(e.getTagName());
                    if (spec == null) {
                        Log.error("Unknown node kind: " + e.getTagName());
                        return false;
                    }
                    BasicNode node = (BasicNode) spec.getSerializer().unmarshall(e, null);
                    // The node's own id is the model key, so a later element with the same id
                    // replaces the earlier model entry.
                    model.addNode(node.getNodeId(), node);
                    viewModel.addViewNode(context.createViewNode(viewModel, spec, node, null,
                            new Rectangle(Integer.parseInt(e.getAttribute("x")),
                                    Integer.parseInt(e.getAttribute("y")),
                                    Integer.parseInt(e.getAttribute("width")),
                                    Integer.parseInt(e.getAttribute("height")))));
                }
            }
            viewModel.fireChange(BasicGraphViewModel.MODEL_LOADED);
            return true;
        } catch (Exception e) {
            Log.debug("Can't read the graph", e);
            return false;
        }
    }
}
