/*
 * Puts a GraphView in a scroll pane with a drawn lane strip as its row header, and exports the
 * graph. The strip reads the same lanes and zoom as the view, so its boxes line up with the bands
 * the view paints. Exports paint strip and graph into one image, give it as JPEG bytes, or build
 * DOM documents written out as HTML or XML text. zoomForSize returns the previous zoom so
 * restoreZoom can put it back after an export.
 */
package com.dorvaza.graph.view;

import com.dorvaza.graph.basic.BasicNode;
import com.dorvaza.graph.model.Swimlane;
import com.dorvaza.graph.model.SwimlaneContainer;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.graph.view.basic.BasicRenderer;
import com.dorvaza.graph.view.docgen.AreaGenerator;
import com.dorvaza.graph.view.docgen.DocumentTextGenerator;
import com.dorvaza.graph.view.event.GraphViewModelChangeEvent;
import com.dorvaza.graph.view.event.GraphViewModelChangeListener;

import dorvaza.util.I18N;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.table.JTableHeader;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A graph view with its swimlanes' header down the left side (lanes run across). It also makes
 * the graph's image and the documents (HTML image maps, XML) that describe it.
 */
public class GraphViewSwimlane extends JScrollPane implements GraphViewModelChangeListener {
    /** Width of the lanes' header, in image pixels whatever the zoom. */
    public static final int HEADER_WIDTH = 50;
    /** Texts of every swimlane view (lane naming). */
    public static I18N i18N = new I18N("com.dorvaza.graph.view.msg.graphview");

    private GraphView graphView;
    private SwimlaneHeader header = new SwimlaneHeader();
    /**
     * Per-instance texts. While null, the shared i18N is used.
     */
    private I18N i18n;

    public GraphViewSwimlane(GraphView graphView) {
        super(graphView);
        this.graphView = graphView;
        // As the row header, the strip scrolls vertically with the graph but not horizontally.
        setRowHeaderView(header);
        // Listening to the view model keeps the strip in step with lane and zoom changes.
        graphView.getGraphViewModel().addGraphViewModelChangeListener(this);
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    renameSwimlane(e.getY());
                }
            }
        });
    }

    public GraphView getGraphView() {
        return graphView;
    }

    public JTableHeader getTableHeader() {
        return header;
    }

    public void setI18N(I18N i18n) {
        this.i18n = i18n;
    }

    private I18N getI18N() {
        return (i18n != null) ? i18n : i18N;
    }

    public void graphViewModelChanged(GraphViewModelChangeEvent event) {
        // revalidate is needed because the strip's preferred height follows the graph's.
        header.revalidate();
        header.repaint();
    }

    private void renameSwimlane(int y) {
        BasicGraphViewModel viewModel = graphView.getGraphViewModel();
        if (viewModel.getGraphMode() != BasicGraphViewModel.EDIT_MODE) {
            return;
        }
        // The header y is turned unzoomed before the lookup: y 90 at zoom 1.5 asks for 60.
        Object id = viewModel.getSwimlaneAt((int) (y / viewModel.getZoom()));
        if (id != null) {
            String label = JOptionPane.showInputDialog(this, getI18N().getString("swimlaneLabel"),
                    viewModel.getModel().getSwimlaneContainer().getSwimlane(id).getLabel());
            // A cancelled dialog returns null and renames nothing. An empty text still renames.
            if (label != null) {
                viewModel.renameSwimlane(id, label);
            }
        }
    }

    /** Stretches the last lane down to the bottom of the graph. */
    public void actualizeLastColumnSize() {
        SwimlaneContainer lanes = graphView.getGraphViewModel().getModel().getSwimlaneContainer();
        Swimlane last = null;
        // The container has no direct last lane, so this walks every key to reach the last one.
        for (Iterator it = lanes.getKeyIterator(); it.hasNext();) {
            last = lanes.getSwimlane(it.next());
        }
        // The natural height is already at least the lane total, so missing is never negative. If
        // nodes reach 500 and lanes sum to 420, the last lane grows by 80.
        int missing = graphView.getNaturalSize().height - graphView.getSwimlanesHeight();
        if (last != null && missing > 0) {
            last.setSize(last.getSize() + missing);
            // The lane change goes out through the view model, so every registered listener
            // refreshes.
            graphView.getGraphViewModel().fireChange(BasicGraphViewModel.SWIMLANE_CHANGED);
        }
    }

    /** The header and the graph drawn side by side into an image of the given size. */
    public Image paintImage(int width, int height) {
        // TYPE_INT_RGB has no alpha channel, which suits the JPEG output of getImageContents.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        header.paintHeader(g2, height);
        AffineTransform old = g2.getTransform();
        // The graph is shifted right past the strip, and the transform is restored afterwards.
        g2.translate(HEADER_WIDTH, 0);
        graphView.paintGraph(g2, width - HEADER_WIDTH, height);
        g2.setTransform(old);
        g2.dispose();
        return image;
    }

    /** The image of the whole graph at its zoom, as JPEG. */
    public byte[] getImageContents() throws IOException {
        // The preferred size is already zoomed, so the image shows the current zoom, widened by
        // the strip.
        Dimension d = graphView.getPreferredSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The cast holds because paintImage always builds a BufferedImage.
        ImageIO.write((BufferedImage) paintImage(HEADER_WIDTH + d.width, d.height), "jpg", out);
        return out.toByteArray();
    }

    /** Zooms the graph to fit an image of the given size; gives the zoom it had. */
    public double zoomForSize(int width, int height) {
        BasicGraphViewModel viewModel = graphView.getGraphViewModel();
        double old = viewModel.getZoom();
        Dimension d = graphView.getNaturalSize();
        // The smaller ratio makes both sides fit. A natural size of 800 by 600 for a 450 by 350
        // image gives min(400/800, 350/600) = 0.5.
        viewModel.zoom(Math.min((double) (width - HEADER_WIDTH) / d.width, (double) height / d.height));
        return old;
    }

    public void restoreZoom(double zoom) {
        graphView.getGraphViewModel().zoom(zoom);
    }

    /**
     * A document (HTML) with the graph's image and an image map, one area a node, as the generator
     * frames it.
     */
    public String createDocument(DocumentTextGenerator generator) throws TransformerException, IOException {
        Document doc = newDocument();
        Element root = generator.getRootElement(doc);
        doc.appendChild(root);
        Element body = generator.getBodyElement(doc);
        Element img = doc.createElement("img");
        // An image path, when given, wins over the embedded image.
        img.setAttribute("src", (generator.getImagePath() != null) ? generator.getImagePath()
                : generator.getImageEmbebbed());
        img.setAttribute("usemap", generator.getUsemap());
        img.setAttribute("border", "0");
        body.appendChild(img);
        Element map = doc.createElement("map");
        map.setAttribute("name", generator.getProccesName());
        body.appendChild(map);
        BasicGraphViewModel viewModel = graphView.getGraphViewModel();
        for (Iterator it = viewModel.getViewNodes().iterator(); it.hasNext();) {
            ViewNode viewNode = (ViewNode) it.next();
            AreaGenerator areas = generator.getAreaGenerator();
            Element area = doc.createElement("area");
            // Each area is filled by the generator from the node, its view node and the current
            // zoom, so its shape follows the picture at that zoom.
            areas.fillArea(area, (BasicNode) viewNode.getNode(), viewNode, viewModel.getZoom());
            map.appendChild(area);
        }
        return toString(doc, "html");
    }

    /** An XML description of the graph: its image and its nodes' labels and outlines. */
    public String createDocument(String imagePath, String embeddedImage, String processName)
            throws TransformerException, IOException {
        Document doc = newDocument();
        Element root = doc.createElement("process");
        root.setAttribute("name", processName);
        doc.appendChild(root);
        Element image = doc.createElement("image");
        image.setAttribute("path", imagePath);
        image.setAttribute("embedded", embeddedImage);
        root.appendChild(image);
        for (Iterator it = graphView.getGraphViewModel().getViewNodes().iterator(); it.hasNext();) {
            ViewNode viewNode = (ViewNode) it.next();
            Element node = doc.createElement("node");
            node.setAttribute("id", String.valueOf(viewNode.getId()));
            node.setAttribute("label", viewNode.getLabel());
            StringBuffer coords = new StringBuffer();
            Point[] points = viewNode.getRenderer().getPoints();
            for (int i = 0; i < points.length; i++) {
                // Gives a flat list "x, y, x, y" with x shifted by the strip width to match
                // paintImage. Points (10, 20) and (60, 20) become "60, 20, 110, 20".
                coords.append((i == 0) ? "" : ", ").append(points[i].x + HEADER_WIDTH).append(", ").append(points[i].y);
            }
            node.setAttribute("coords", coords.toString());
            root.appendChild(node);
        }
        return toString(doc, "xml");
    }

    private static Document newDocument() throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // Parser setup failures are rethrown as IOException, so callers handle one checked
            // type besides TransformerException.
            throw new IOException(e.toString());
        }
    }

    private static String toString(Document doc, String method) throws TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.METHOD, method);
        // The output has no XML declaration, so both the HTML and XML text start directly with the
        // root element.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    /** The lanes' labels, one band a lane, written upwards. */
    private class SwimlaneHeader extends JTableHeader {
        SwimlaneHeader() {
            // The strip is drawn by hand, so the table header's column reordering and resizing are
            // turned off.
            setReorderingAllowed(false);
            setResizingAllowed(false);
        }

        public Dimension getPreferredSize() {
            // The height matches the graph's preferred height, so the row header scrolls over the
            // same extent.
            return new Dimension(HEADER_WIDTH, graphView.getPreferredSize().height);
        }

        protected void paintComponent(Graphics g) {
            paintHeader((Graphics2D) g, getHeight());
        }

        void paintHeader(Graphics2D g2, int height) {
            BasicGraphViewModel viewModel = graphView.getGraphViewModel();
            SwimlaneContainer lanes = viewModel.getModel().getSwimlaneContainer();
            double zoom = viewModel.getZoom();
            g2.setColor(new Color(225, 228, 240));
            g2.fillRect(0, 0, HEADER_WIDTH, height);
            int top = 0;
            for (Iterator it = lanes.getKeyIterator(); it.hasNext();) {
                Swimlane lane = lanes.getSwimlane(it.next());
                // Lane tops are summed unzoomed and scaled per lane, the same way GraphView places
                // its lane lines.
                int y = (int) (top * zoom);
                int h = (int) (lane.getSize() * zoom);
                g2.setColor(Color.gray);
                g2.drawRect(0, y, HEADER_WIDTH - 1, h);
                AffineTransform old = g2.getTransform();
                // Moves to the lane's bottom-left and turns a quarter turn back, so text runs
                // upward. In these coordinates the rectangle's width is the lane height h.
                g2.translate(0, y + h);
                g2.rotate(-Math.PI / 2);
                g2.setColor(Color.black);
                // Uses the header's font when it has one, otherwise the font already in the
                // graphics.
                g2.setFont(getFont() != null ? getFont() : g2.getFont());
                BasicRenderer.drawWrappedText(lane.getLabel(), g2,
                        g2.getFontMetrics(), new Rectangle(0, 0, h, HEADER_WIDTH));
                g2.setTransform(old);
                top += lane.getSize();
            }
        }
    }
}
