/*
 * Tests reading, checking and writing strategy map XML through a GraphContext loaded from the
 * visual language spec stored beside MapStrategyBuilder. read unmarshals a string into a fresh
 * view model and asserts that it succeeded. The tests cover an element kind the spec lacks, a
 * round trip after a node moves between lanes, an edge to a missing node, and node kinds declared
 * by a spec built in memory.
 */
package com.dorvaza.scorecard.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.model.GraphEdge;
import com.dorvaza.graph.view.ViewNode;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.map.actions.MapStrategyJobTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The rules a .bsMap rests on: node kinds come from the visual language spec, links must join
 * nodes of the map, and a node belongs to the lane its center lies in.
 */
public class MapFileTest {

    /**
     * The spec resource is resolved relative to MapStrategyBuilder's package.
     */
    private static GraphContext context() throws Exception {
        return GraphContext.load(MapStrategyBuilder.class.getResourceAsStream("VisualLanguageSpec.xml"));
    }

    private static BasicGraphViewModel read(GraphContext context, String map) throws Exception {
        BasicGraphViewModel viewModel = context.createGraphViewModel(context.createGraphModel(), null);
        assertTrue(context.getUnmarshaller().unmarshall(viewModel, new ByteArrayInputStream(map.getBytes("UTF-8"))));
        return viewModel;
    }

    @Test
    public void aNodeKindTheSpecDoesNotHaveIsNotRead() throws Exception {
        GraphContext context = context();
        BasicGraphViewModel viewModel = context.createGraphViewModel(context.createGraphModel(), null);
        // processNode is not a kind the spec declares, so unmarshall returns false.
        String map = "<graph name='x'><processNode id='1' label='a' x='0' y='0' width='9' height='9'/></graph>";
        assertFalse(context.getUnmarshaller().unmarshall(viewModel, new ByteArrayInputStream(map.getBytes("UTF-8"))));
    }

    @Test
    public void movedNodeChangesLaneAndDanglingLinkFailsTheCheck() throws Exception {
        GraphContext context = context();
        BasicGraphViewModel viewModel = read(context, MapStrategyJobTest.MAP);
        ViewNode node = viewModel.getViewNode(new Integer(2));
        // Node 2 starts at y=150 in lane 2 with its center at y=180; moved to y=20, its center
        // sits at y=50, and after the round trip it is listed in lane 1 with node 1.
        viewModel.setNodeBounds(node, 60, 20, 120, 60);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(context.getMarshaller().check(viewModel));
        assertTrue(context.getMarshaller().marshall(viewModel, out));
        BasicGraphViewModel again = read(context, out.toString("UTF-8"));
        assertEquals("[1, 2]", toList(again.getModel().getSwimlaneContainer().getElementId(new Integer(1))).toString());
        assertEquals("[3]", toList(again.getModel().getSwimlaneContainer().getElementId(new Integer(2))).toString());
        // No node 9 exists, so the map with this edge must fail the check.
        again.getModel().getEdges().add(new GraphEdge(new Integer(3), new Integer(9)));
        assertFalse(context.getMarshaller().check(again));
    }

    @Test
    public void nodesOfKindsWithTheDefaultSerializerAreReadBackAsTheirKinds() throws Exception {
        // Both kinds share the same model, view and renderer classes, so only the element name can
        // tell them apart after a write and read.
        String kind = " model='com.dorvaza.graph.basic.simple.SimpleNode'"
                + " view='com.dorvaza.graph.view.basic.BasicViewNode'"
                + " renderer='com.dorvaza.graph.view.basic.BasicRenderer'/>";
        GraphContext context = GraphContext.load(new ByteArrayInputStream(("<visualLanguage>"
                + "<node type='goal'" + kind + "<node type='theme'" + kind + "</visualLanguage>").getBytes("UTF-8")));
        BasicGraphViewModel viewModel = read(context, "<graph name='x'>"
                + "<goal id='1' label='a' x='0' y='0' width='9' height='9'/>"
                + "<theme id='2' label='b' x='0' y='0' width='9' height='9'/></graph>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(context.getMarshaller().marshall(viewModel, out));
        BasicGraphViewModel again = read(context, out.toString("UTF-8"));
        assertEquals("goal", again.getViewNode(new Integer(1)).getSpec().getType());
        assertEquals("theme", again.getViewNode(new Integer(2)).getSpec().getType());
    }

    private static List toList(Iterator it) {
        List list = new ArrayList();
        while (it.hasNext()) list.add(it.next());
        return list;
    }
}
