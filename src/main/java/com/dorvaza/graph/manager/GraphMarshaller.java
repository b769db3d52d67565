/*
 * Serializes a graph view model to an XML stream through DOM and a JAXP Transformer. The graph
 * element takes its name from a BasicGraphValue. Swimlane elements come next, then one element per
 * view node written by its kind's serializer, then edge elements. check can be run first to find
 * dangling node ids, which would otherwise make marshall fail. Exceptions are logged and reported
 * as false.
 */
package com.dorvaza.graph.manager;

import com.dorvaza.graph.basic.BasicGraphValue;
import com.dorvaza.graph.model.GraphEdge;
import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.model.Swimlane;
import com.dorvaza.graph.model.SwimlaneContainer;
import com.dorvaza.graph.view.GraphViewModel;
import com.dorvaza.graph.view.ViewNode;

import dorvaza.util.log.Log;

import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a graph file: a graph element (the graph's name), its swimlanes with the ids of their
 * nodes, one element a node as its kind's serializer writes it plus its place and size, and one
 * edge element a link.
 */
public class GraphMarshaller {

    /** False when an edge or a view node points to a node the model does not have. */
    public boolean check(GraphViewModel viewModel) {
        // View nodes are checked first, then both ends of each edge; an empty graph passes.
        GraphModel model = viewModel.getModel();
        for (Iterator it = viewModel.getViewNodes().iterator(); it.hasNext();) {
            if (model.getNode(((ViewNode) it.next()).getId()) == null) {
                return false;
            }
        }
        for (Iterator it = model.getEdges().iterator(); it.hasNext();) {
            GraphEdge edge = (GraphEdge) it.next();
            if (model.getNode(edge.getFrom()) == null || model.getNode(edge.getTo()) == null) {
                return false;
            }
        }
        return true;
    }

    public boolean marshall(GraphViewModel viewModel, OutputStream out) {
        try {
            GraphModel model = viewModel.getModel();
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("graph");
            doc.appendChild(root);
            // The name is left out when the graph data is not a BasicGraphValue or has no name.
            if (model.getGraphData() instanceof BasicGraphValue
                    && ((BasicGraphValue) model.getGraphData()).getName() != null) {
                root.setAttribute("name", ((BasicGraphValue) model.getGraphData()).getName());
            }
            SwimlaneContainer lanes = model.getSwimlaneContainer();
            for (Iterator it = lanes.getKeyIterator(); it.hasNext();) {
                Object id = it.next();
                Swimlane lane = lanes.getSwimlane(id);
                Element e = doc.createElement("swimlane");
                e.setAttribute("id", String.valueOf(id));
                e.setAttribute("label", lane.getLabel());
                e.setAttribute("size", String.valueOf(lane.getSize()));
                // For example, lane 1 holding node 3 becomes a swimlane element with id 1 that
                // contains an element with id 3.
                for (Iterator ids = lanes.getElementId(id); ids.hasNext();) {
                    Element element = doc.createElement("element");
                    element.setAttribute("id", String.valueOf(ids.next()));
                    e.appendChild(element);
                }
                root.appendChild(e);
            }
            // Only nodes that have a view node are written, since their place and size come from
            // it.
            for (Iterator it = viewModel.getViewNodes().iterator(); it.hasNext();) {
                ViewNode viewNode = (ViewNode) it.next();
                // With the basic serializer, a view node whose id the model lacks yields a null
                // node and a NullPointerException, caught below as false.
                Element e = viewNode.getSpec().getSerializer().marshall(model.getNode(viewNode.getId()), doc);
                // The unzoomed bounds are written, so the file does not depend on the zoom;
                // GraphUnmarshaller passes them back to createViewNode as bounds.
                e.setAttribute("x", String.valueOf(viewNode.getOriginalX()));
                e.setAttribute("y", String.valueOf(viewNode.getOriginalY()));
                e.setAttribute("width", String.valueOf(viewNode.getOriginalWidth()));
                e.setAttribute("height", String.valueOf(viewNode.getOriginalHeight()));
                root.appendChild(e);
            }
            for (Iterator it = model.getEdges().iterator(); it.hasNext();) {
                GraphEdge edge = (GraphEdge) it.next();
                Element e = doc.createElement("edge");
                e.setAttribute("from", String.valueOf(edge.getFrom()));
                e.setAttribute("to", String.valueOf(edge.getTo()));
                root.appendChild(e);
            }
            // Nothing reaches the stream before this transform, and the stream is left open for
            // the caller to close.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.transform(new DOMSource(doc), new StreamResult(out));
            return true;
        } catch (Exception e) {
            Log.debug("Can't write the graph", e);
            return false;
        }
    }
}
