package com.dorvaza.graph.manager;

import com.dorvaza.graph.basic.BasicGraphModel;
import com.dorvaza.graph.basic.simple.SimpleNodeSerializer;
import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.model.GraphNodeEditor;
import com.dorvaza.graph.view.GraphView;
import com.dorvaza.graph.view.GraphViewModel;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.graph.view.basic.BasicRenderer;
import com.dorvaza.graph.view.basic.BasicViewNode;

import dorvaza.util.log.Log;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A visual language read from its spec (VisualLanguageSpec.xml): the node kinds and the lane
 * height. It makes the models, view models, views, view nodes and editors of its graphs, and the
 * marshaller and unmarshaller of their files.
 */
public class GraphContext {
    private ArrayList nodeSpecs = new ArrayList();
    private int swimlaneSize = 120;
    private boolean gridEnabled = true;

    /**
     * Reads the spec: a visualLanguage element with one node element a kind (type, model, serializer,
     * view, renderer, editor, color, width, height, and a font child).
     */
    public static GraphContext load(InputStream spec) throws Exception {
        GraphContext context = new GraphContext();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(spec)
                .getDocumentElement();
        if (root.getAttribute("swimlaneSize").length() > 0) {
            context.swimlaneSize = Integer.parseInt(root.getAttribute("swimlaneSize"));
        }
        NodeList nodes = root.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            String serializer = e.getAttribute("serializer");
            SimpleNodeSerializer s = (SimpleNodeSerializer) ((serializer.length() == 0)
                    ? new SimpleNodeSerializer() : Class.forName(serializer).newInstance());
            s.setTagName(e.getAttribute("type"));
            FontSpec font = new FontSpec(null, null, 0, null);
            NodeList fonts = e.getElementsByTagName("font");
            if (fonts.getLength() > 0) {
                Element f = (Element) fonts.item(0);
                font = new FontSpec(f.getAttribute("name"), f.getAttribute("style"),
                        intAttribute(f, "size", 0), f.getAttribute("color"));
            }
            context.nodeSpecs.add(new NodeSpec(e.getAttribute("type"), e.getAttribute("model"), s, e.getAttribute("view"),
                    e.getAttribute("renderer"), e.getAttribute("editor"),
                    (e.getAttribute("color").length() == 0) ? null : e.getAttribute("color"), font,
                    intAttribute(e, "width", 2 * BasicRenderer.MIN_NODE_WIDTH),
                    intAttribute(e, "height", BasicRenderer.MIN_NODE_HEIGHT)));
        }
        return context;
    }

    private static int intAttribute(Element e, String name, int defaultValue) {
        String value = e.getAttribute(name);
        return (value.length() == 0) ? defaultValue : Integer.parseInt(value);
    }

    public NodeSpec getNodeSpec(String type) {
        for (Iterator it = nodeSpecs.iterator(); it.hasNext();) {
            NodeSpec spec = (NodeSpec) it.next();
            if (spec.getType().equals(type)) {
                return spec;
            }
        }
        return null;
    }

    /** The first kind of the spec: the one new nodes take. */
    public NodeSpec getDefaultNodeSpec() {
        return (NodeSpec) nodeSpecs.get(0);
    }

    public int getSwimlaneSize() {
        return swimlaneSize;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
    }

    public GraphMarshaller getMarshaller() {
        return new GraphMarshaller();
    }

    public GraphUnmarshaller getUnmarshaller() {
        return new GraphUnmarshaller(this);
    }

    public GraphModel createGraphModel() {
        return new BasicGraphModel();
    }

    public BasicGraphViewModel createGraphViewModel(GraphModel model, Component parent) {
        return new BasicGraphViewModel(this, model);
    }

    public Component createGraphView(GraphViewModel viewModel, Component parent) {
        return new GraphViewSwimlane(new GraphView((BasicGraphViewModel) viewModel));
    }

    /**
     * A view node of the kind's view class, drawn by a new renderer of its renderer class; the
     * bounds are unzoomed.
     */
    public BasicViewNode createViewNode(BasicGraphViewModel viewModel, NodeSpec spec, Object node,
            Object info, Rectangle bounds) {
        try {
            BasicViewNode viewNode = (BasicViewNode) Class.forName(spec.getViewClass()).newInstance();
            viewNode.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
            viewNode.initialize(node, info, viewModel);
            BasicRenderer renderer = (BasicRenderer) Class.forName(spec.getRendererClass()).newInstance();
            renderer.setViewNode(viewNode, spec);
            viewNode.setSpec(spec, renderer);
            return viewNode;
        } catch (Exception e) {
            throw new IllegalStateException("Invalid node kind '" + spec.getType() + "': " + e);
        }
    }

    /** The kind's editor, or null when it has none or it can not be made. */
    public GraphNodeEditor createEditor(NodeSpec spec) {
        if (spec.getEditorClass().length() == 0) {
            return null;
        }
        try {
            return (GraphNodeEditor) Class.forName(spec.getEditorClass()).newInstance();
        } catch (Exception e) {
            Log.debug(e);
            return null;
        }
    }
}
