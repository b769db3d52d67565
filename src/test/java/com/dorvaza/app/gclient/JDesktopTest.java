/*
 * Tests the desktop client started by XmlIntegratorLauncher through AppMain, on a temporary home
 * copied from the project's home folder. Work on the desktop model runs on the Swing event thread
 * through invokeAndWait. Results and exceptions are held in final arrays or lists and checked on
 * the test thread afterwards. Other tests drive single parts directly: tab handling, ONS listeners
 * and values, the bounds an XY template keeps for a maximized view, the layout of a parameter
 * panel and of the open desktop dialog, and the enabling of the tabs actions.
 */
package com.dorvaza.app.gclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.DesktopModelManager;
import com.dorvaza.app.gclient.jdesktop.JDesktopProgramInstance;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.TabbedContainers;
import com.dorvaza.app.gclient.jdesktop.message.Message;
import com.dorvaza.app.gclient.jdesktop.message.MessageReceiver;
import com.dorvaza.app.gclient.jdesktop.message.MessageSender;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsEvent;
import com.dorvaza.app.gclient.jdesktop.ons.OnsListener;
import com.dorvaza.app.gclient.jdesktop.ons.impl.OnsContextImpl;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplate;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;

import dorvaza.o3.browser.jdesktop.O3BrowserApplicationType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * JDesktop in the client of application.xml: a desktop of container groups and containers with an
 * application of a registered type, its layout changed, saved and opened again; messages of the
 * InfoBus and ONS events reach their listeners.
 */
public class JDesktopTest {

    @Test
    public void desktopIsBuiltSavedAndOpenedAgain() throws Exception {
        // A fresh temporary home holds copies of the sample desktop, the application types and the
        // launcher's properties, so saving writes nothing into the project.
        File home = Files.createTempDirectory("home05").toFile();
        new File(home, "jdesktop/desktops").mkdirs();
        Files.copy(new File("home/jdesktop/desktops/sample.xml").toPath(), new File(home, "jdesktop/desktops/sample.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File("home/jdesktop/appTypes.xml").toPath(), new File(home, "jdesktop/appTypes.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File("home/XmlIntegratorLauncher.properties").toPath(), new File(home, "XmlIntegratorLauncher.properties").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The client reads its home from this property.
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());
        // an option left by another start would stop this one
        Context.getGlobalProperties().remove("help");
        XmlIntegratorLauncher launcher = new XmlIntegratorLauncher();
        assertEquals(0, AppMain.execute(launcher, new String[0], false, false));
        final GProgramFrame frame = launcher.gFrame;
        final Exception[] failure = new Exception[1];
        final List received = new ArrayList();
        final List events = new ArrayList();
        // Runs on the event thread; an exception is kept in failure[0] and rethrown on the test
        // thread once invokeAndWait returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    JDesktopProgramInstance jdesktop = (JDesktopProgramInstance) frame.getGProgramModel().getProgramInstance("jdesktop");
                    JProgramModel model = jdesktop.getJProgramModel();
                    DesktopStorage storage = StorageFactory.getInstance().getDesktopStorage();
                    // the sample desktop of the home, whose groups and containers have no icon
                    DesktopModelManager.openModel(model, storage, "sample");
                    // Two groups, the first titled Sales with a column template, and three
                    // applications, all read from the sample desktop.
                    assertEquals(2, model.getContainerGroups().size());
                    ContainerGroup sales = (ContainerGroup) model.getContainerGroups().get(0);
                    assertEquals("Sales", sales.getTitle());
                    assertTrue(sales.getContainerAt(0).getTemplate() instanceof ColumnTemplateImpl);
                    assertEquals(3, model.getApplications().size());

                    // A third group is added with the same title as the first one, holding North
                    // with two LoadParamApp applications, each added both to the container and to
                    // the model.
                    ContainerGroup group = model.createContainerGroup("Sales", "sales desktop", null);
                    model.addContainerGroup(group);
                    Container north = model.createContainer("North", null, null);
                    group.addContainer(north);
                    Application app = model.createApplication("LoadParamApp", "a=1", "Parameters", "sample", null, false);
                    assertNotNull(app);
                    model.addApplication(app);
                    north.addApplication(app);
                    north.setTemplate(new ColumnTemplateImpl());
                    // This application is added to the container first and reaches the model
                    // afterwards through getApplicationAt(1).
                    north.addApplication(model.createApplication("LoadParamApp", "b=2", "Second", null, null, false));
                    model.addApplication(north.getApplicationAt(1));

                    // Saving under a new name writes trip.xml next to the sample, and opening it
                    // reads the layout back into the same model.
                    DesktopModelManager.saveModel(model, storage, "trip");
                    assertTrue(new File(home, "jdesktop/desktops/trip.xml").isFile());
                    DesktopModelManager.openModel(model, storage, "trip");

                    // The new group was added last, so it is taken from the end of the list.
                    ContainerGroup g = (ContainerGroup) model.getContainerGroups().get(model.getContainerGroups().size() - 1);
                    assertEquals("Sales", g.getTitle());
                    Container c = g.getContainerAt(0);
                    assertEquals("North", c.getTitle());
                    assertTrue(c.getTemplate() instanceof ColumnTemplateImpl);
                    assertEquals(2, c.getApplications().size());
                    assertEquals("Parameters", c.getApplicationAt(0).getTitle());
                    assertEquals("a=1", c.getApplicationAt(0).getSpec().getInitParam());
                    // The three applications from the sample plus the two added here.
                    assertEquals(5, model.getApplications().size());

                    c.setTemplate(new XYTemplateImpl());
                    // Passes only when the XY template's spec holds an XML template: the
                    // expression is 1 then and 0 otherwise.
                    assertEquals(1, c.getTemplate().getSpec().getXmlXYTemplate() == null ? 0 : 1);

                    // Answers every request with the same text, which becomes the data of the
                    // message delivered.
                    MessageSender sender = new MessageSender() {
                        public Object requestMessage(String name) {
                            return "cube sales";
                        }
                    };
                    Messenger messenger = model.getDefaultMessenger();
                    // The receiver names only "open", so of the two messages made available below
                    // only the first reaches it, giving "[open:cube sales]".
                    messenger.addMessageReceiver(new MessageReceiver() {
                        public String[] getMessagesNames() {
                            return new String[] {"open"};
                        }

                        public void receiveMessage(Message message) {
                            received.add(message.getName() + ":" + message.getData());
                        }
                    });
                    messenger.addMessageSender(sender);
                    messenger.messageAvailable("open", sender);
                    messenger.messageAvailable("other", sender);

                    OnsContext ons = model.getOnsContext();
                    // A listener on the root for value changes also hears a change made on the
                    // child path, reported with the attribute name "cube".
                    ons.assurePath("/app[@name='browser']");
                    ons.addListener("/", OnsContext.ONS_VALUE_CHANGED, new OnsListener() {
                        public void handleEvent(OnsEvent event) {
                            events.add(event.getAttributeName());
                        }
                    });
                    ons.setValue("/app[@name='browser']", "cube", "sales");
                    assertEquals("sales", ons.getValue("/app[@name='browser']", "cube"));
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null)
            throw failure[0];
        // The lists filled on the event thread are read only after invokeAndWait has returned.
        assertEquals("[open:cube sales]", received.toString());
        assertEquals("[cube]", events.toString());
        frame.getFrame().dispose();
    }

    @Test
    public void aContainerMovedThenClosedCanStillBeRenamed() {
        // North is moved right and then removed; renaming it afterwards must leave the remaining
        // tab unchanged, so one tab titled South is left.
        TabbedContainers tabs = new TabbedContainers();
        Container north = new Container("North", null, 1, null);
        tabs.addTab(north);
        tabs.addTab(new Container("South", null, 2, null));
        tabs.moveToRight(north);
        tabs.removeTab(north);
        north.setTitle("West");
        assertEquals(1, tabs.getTabCount());
        assertEquals("South", tabs.getTitleAt(0));
    }

    @Test
    public void anOnsListenerRemovedForOneEventHearsNoMoreOfIt() throws Exception {
        OnsContext ons = new OnsContextImpl();
        ons.assurePath("/app[@name='browser']");
        final List events = new ArrayList();
        OnsListener listener = new OnsListener() {
            public void handleEvent(OnsEvent event) {
                events.add(event.getAttributeName());
            }
        };
        // The listener is registered for two event types and removed for value changes only, so
        // setting a value no longer reaches it and the list stays empty.
        ons.addListener("/", OnsContext.ONS_VALUE_CHANGED, listener);
        ons.addListener("/", "other", listener);
        ons.removeListener("/", OnsContext.ONS_VALUE_CHANGED, listener);
        ons.setValue("/app[@name='browser']", "cube", "sales");
        assertEquals("[]", events.toString());
    }

    @Test
    public void anOnsValueSetToAnObjectReplacesItsText() throws Exception {
        OnsContext ons = new OnsContextImpl();
        ons.assurePath("/app[@name='browser']");
        // A second setValue with an Integer replaces the earlier string, and getValue returns a
        // value equal to that Integer.
        ons.setValue("/app[@name='browser']", "cube", "sales");
        Integer rows = new Integer(12);
        ons.setValue("/app[@name='browser']", "cube", rows);
        assertEquals(rows, ons.getValue("/app[@name='browser']", "cube"));
    }

    @Test
    public void aMaximizedViewKeepsTheBoundsTheDesktopSaves() throws Exception {
        final GProgramFrame frame = startClient();
        final Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    JProgramModel model = ((JDesktopProgramInstance) frame.getGProgramModel().getProgramInstance("jdesktop")).getJProgramModel();
                    DesktopModelManager.openModel(model, StorageFactory.getInstance().getDesktopStorage(), "sample");
                    // Makes the second container of Sales active and maximizes the view of its
                    // first application.
                    ContainerGroup sales = (ContainerGroup) model.getContainerGroups().get(0);
                    Container messages = sales.getContainerAt(1);
                    JProgramFrame jFrame = model.getJProgramFrame();
                    jFrame.setActiveContainerGroup(sales);
                    jFrame.setActiveContainer(messages);
                    Application app = messages.getApplicationAt(0);
                    ((JInternalFrame) app.getView()).setMaximum(true);
                    // The width the XY template still keeps for the application, 400 in the sample
                    // desktop; if anything throws, result holds the exception instead, and the
                    // assertion fails showing it.
                    result[0] = new Integer(((XYTemplate) messages.getTemplate()).getBounds(app.getId()).getWidth());
                } catch (Exception e) {
                    result[0] = e;
                }
            }
        });
        // Disposed before asserting, so the frame is closed whether or not the check passes.
        frame.getFrame().dispose();
        assertEquals(new Integer(400), result[0]);
    }

    @Test
    public void theCubeUrlPanelLaysOutItsLabelAndCombo() {
        // Packing the frame lays out the panel; a positive width of its second component shows it
        // was given room.
        JParamPanel panel = new O3BrowserApplicationType().getInitParamPanel();
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel.getJPanel());
        frame.pack();
        frame.dispose();
        assertTrue(panel.getJPanel().getComponent(1).getWidth() > 0);
    }

    @Test
    public void openDesktopAsksForTheDesktopInALaidOutList() throws Exception {
        final GProgramFrame frame = startClient();
        final String[] seen = new String[2];
        // The timer fires every 300 ms on the event thread while invokeAndWait below waits for the
        // action, looking for a showing dialog. Once it finds one, it stops itself and reads the
        // label and the width of the second component of the list panel. It then clicks the second
        // button of the first content component so the action can return.
        final Timer cancel = new Timer(300, e -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    ((Timer) e.getSource()).stop();
                    java.awt.Container list = (java.awt.Container) ((JDialog) w).getContentPane().getComponent(1);
                    seen[0] = ((JLabel) list.getComponent(0)).getText();
                    seen[1] = String.valueOf(list.getComponent(1).getWidth() > 0);
                    ((JButton) ((java.awt.Container) ((JDialog) w).getContentPane().getComponent(0)).getComponent(1)).doClick();
                }
            }
        });
        cancel.start();
        // Runs the action on the event thread and waits until it returns.
        SwingUtilities.invokeAndWait(() -> frame.getGProgramModel().getCommander().getProgramAction("OpenDesktopAction").actionPerformed(null));
        frame.getFrame().dispose();
        // The text of the list panel's label, and whether its second component got a positive
        // width.
        assertEquals("Desktop to open:", seen[0]);
        assertEquals("true", seen[1]);
    }

    /** Edit's Container Group Tabs and Container Tabs are enabled while the desktop has more than one group, a group more than one container. */
    @Test
    public void tabsActionsAreEnabledWithMoreThanOneGroupOrContainer() throws Exception {
        final GProgramFrame frame = startClient();
        final List enabled = new ArrayList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JProgramModel model = ((JDesktopProgramInstance) frame.getGProgramModel().getProgramInstance("jdesktop")).getJProgramModel();
                // All groups are removed first so the counts below start from zero.
                while (model.getContainerGroups().size() > 0)
                    model.removeContainerGroup((ContainerGroup) model.getContainerGroups().get(0));
                model.addContainerGroup(model.createContainerGroup("North", null, null));
                model.addContainerGroup(model.createContainerGroup("South", null, null));
                // With two groups the group tabs action is enabled.
                enabled.add(Boolean.valueOf(frame.getGProgramModel().getCommander().getProgramAction("ShowContainerGroupTabsAction").isEnabled()));
                ContainerGroup south = (ContainerGroup) model.getContainerGroups().get(model.getContainerGroups().size() - 1);
                // Two containers in South enable the container tabs action; the one left after the
                // removal below disables it.
                south.addContainer(model.createContainer("East", null, null));
                south.addContainer(model.createContainer("West", null, null));
                enabled.add(Boolean.valueOf(frame.getGProgramModel().getCommander().getProgramAction("ShowContainerTabsAction").isEnabled()));
                south.removeContainer(south.getContainerAt(0));
                enabled.add(Boolean.valueOf(frame.getGProgramModel().getCommander().getProgramAction("ShowContainerTabsAction").isEnabled()));
                // Down to one group, the group tabs action is disabled again.
                while (model.getContainerGroups().size() > 1)
                    model.removeContainerGroup((ContainerGroup) model.getContainerGroups().get(0));
                enabled.add(Boolean.valueOf(frame.getGProgramModel().getCommander().getProgramAction("ShowContainerGroupTabsAction").isEnabled()));
            }
        });
        frame.getFrame().dispose();
        assertEquals("[true, true, false, false]", enabled.toString());
    }

    /** The desktop client started on a home holding the sample desktop and the application types. */
    private static GProgramFrame startClient() throws Exception {
        // A new temporary directory on each call, so copying without replacing never meets an
        // existing file; unlike the first test, no launcher properties are copied.
        File home = Files.createTempDirectory("home05").toFile();
        new File(home, "jdesktop/desktops").mkdirs();
        Files.copy(new File("home/jdesktop/desktops/sample.xml").toPath(), new File(home, "jdesktop/desktops/sample.xml").toPath());
        Files.copy(new File("home/jdesktop/appTypes.xml").toPath(), new File(home, "jdesktop/appTypes.xml").toPath());
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());
        Context.getGlobalProperties().remove("help");
        XmlIntegratorLauncher launcher = new XmlIntegratorLauncher();
        assertEquals(0, AppMain.execute(launcher, new String[0], false, false));
        return launcher.gFrame;
    }
}
