/*
 * Drives the strategy map program end to end through its Swing frame. It writes MAP to a temporary
 * home, points the global properties at that home and the launcher XML, starts the program and
 * triggers the Edit action. It then finds the file chooser dialog, approves the map file and reads
 * the opened view model from the current view. Next it adds a node, saves, reopens the file and
 * checks the nodes, lanes, links and hRef that come back. MAP is also reused by MapFileTest.
 */
package com.dorvaza.scorecard.map.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;
import com.dorvaza.graph.model.SwimlaneContainer;
import com.dorvaza.graph.view.ViewNode;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.map.MapStrategyPanel;
import com.dorvaza.scorecard.map.MapStrategyViewModel;
import com.dorvaza.scorecard.map.SimpleNodeMap;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The strategy map editor starts from its launcher XML, opens a .bsMap chosen in its Edit action's
 * file chooser and shows it; a node added and saved with its Save action is there when the map is
 * opened again.
 */
public class MapStrategyJobTest {
    /**
     * Two lanes of size 120: lane 1 holds node 1 and lane 2 holds nodes 2 and 3, and both edges
     * lead into node 1.
     */
    public static final String MAP = "<graph name='demo'>"
            + "<swimlane id='1' label='Financial' size='120'><element id='1'/></swimlane>"
            + "<swimlane id='2' label='Customer' size='120'><element id='2'/><element id='3'/></swimlane>"
            + "<mapStrategyNode id='1' info='' label='Grow revenue' hRef='/Revenue' x='200' y='30' width='120' height='60'/>"
            + "<mapStrategyNode id='2' info='' label='Keep customers' hRef='/Retention' x='60' y='150' width='120' height='60'/>"
            + "<mapStrategyNode id='3' info='' label='Win new customers' hRef='/Acquisition' x='340' y='150' width='120' height='60'/>"
            + "<edge from='2' to='1'/><edge from='3' to='1'/></graph>";

    /**
     * Exposes the launcher's gFrame so the program frame can be reached after execute returns.
     */
    static class Launcher extends XmlIntegratorLauncher {
        GProgramFrame frame() {
            return gFrame;
        }
    }

    @Test
    public void mapOpensShowsAndKeepsWhatIsSaved() throws Exception {
        File home = Files.createTempDirectory("home12map").toFile();
        final File map = new File(home, "demo.bsMap");
        Files.write(map.toPath(), MAP.getBytes("UTF-8"));
        // These global properties are set but not restored when the test ends.
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());
        Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecardmap.xml");
        Context.getGlobalProperties().remove("help");
        Launcher launcher = new Launcher();
        assertEquals(0, AppMain.execute(launcher, new String[0], false, false));
        final GProgramFrame frame = launcher.frame();
        final EditMapStrategyAction edit = (EditMapStrategyAction) frame.getGProgramModel().getCommander()
                .getProgramAction(EditMapStrategyAction.class.getName());
        final BasicGraphViewModel[] opened = new BasicGraphViewModel[1];
        // invokeLater returns at once, so the test thread stays free to find and approve the
        // chooser the action brings up.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                edit.actionPerformed(null);
            }
        });
        final JFileChooser chooser = chooser();
        // Selection and approval run on the event thread; the follow-up invokeAndWait then reads
        // the opened panel.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(map);
                chooser.approveSelection();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MapStrategyPanel panel = (MapStrategyPanel) frame.getBook().getCourrentView().getComp(0);
                opened[0] = panel.getGraphViewSwimlane().getGraphView().getGraphViewModel();
            }
        });
        BasicGraphViewModel graph = opened[0];
        assertEquals(3, graph.getViewNodes().size());
        // View nodes keep file order, so index 1 is node 2.
        assertEquals("Keep customers", ((ViewNode) graph.getViewNodes().get(1)).getLabel());
        assertEquals(2, graph.getModel().getEdges().size());
        // Gives the frame time to paint before the screenshot is saved as map-job.png in the
        // temporary folder; Robot needs a display.
        Thread.sleep(1500);
        Rectangle bounds = frame.getFrame().getBounds();
        ImageIO.write(new Robot().createScreenCapture(bounds), "png",
                new File(System.getProperty("java.io.tmpdir"), "map-job.png"));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MapStrategyViewModel viewModel = (MapStrategyViewModel) frame.getBook().getBookModel()
                        .getCurrentViewModel();
                // Created at (500, 30); after the save and reopen it comes back as id 4, sized 110
                // by 55, in the Financial lane with node 1.
                ViewNode node = viewModel.getGraphViewModel().createNode(500, 30);
                ((SimpleNodeMap) node.getNode()).setLabel("Cut costs");
                ((SaveAction) frame.getGProgramModel().getCommander().getProgramAction(SaveAction.class.getName()))
                        .save(viewModel);
                // Reopening in the same event-thread task means the panel read next already shows
                // the reloaded map.
                edit.open(new OpenMapMessageData(null, "file:" + map.getPath()));
                MapStrategyPanel panel = (MapStrategyPanel) frame.getBook().getCourrentView().getComp(0);
                opened[0] = panel.getGraphViewSwimlane().getGraphView().getGraphViewModel();
            }
        });
        graph = opened[0];
        assertEquals(4, graph.getViewNodes().size());
        ViewNode added = graph.getViewNode(new Integer(4));
        assertEquals("Cut costs", added.getLabel());
        assertEquals(new Rectangle(500, 30, 110, 55), new Rectangle(added.getOriginalX(), added.getOriginalY(),
                added.getOriginalWidth(), added.getOriginalHeight()));
        SwimlaneContainer lanes = graph.getModel().getSwimlaneContainer();
        Iterator financial = lanes.getElementId(new Integer(1));
        assertEquals(new Integer(1), financial.next());
        assertEquals(new Integer(4), financial.next());
        // Checks that an existing node's hRef survives the save and reload.
        assertEquals("/Retention", ((SimpleNodeMap) graph.getModel().getNode(new Integer(2))).getHRef());
        assertTrue(graph.getModel().getEdges().size() == 2);
        frame.getFrame().dispose();
    }

    /**
     * Polls every 100 ms, up to 100 times, for a showing dialog whose first content component is a
     * JFileChooser, and fails if none appears.
     */
    private static JFileChooser chooser() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Edit map shows no file chooser");
    }
}
