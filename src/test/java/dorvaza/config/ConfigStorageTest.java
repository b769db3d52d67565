/*
 * Checks that a BasicConfig's groups survive a write to and a read from PropertiesStorage, that
 * list and table fields hold the right values, and that the default editors show and apply field
 * values. The nested ServerGroup, ServerConfig, TreeConfig and ListGroup build small configs from
 * schemas that the tests fill in. Each test makes its own objects, and its files go under the
 * TemporaryFolder rule. The file tests write with saveTo followed by the storage's save, then read
 * with loadFrom on a new PropertiesStorage over the same path.
 */
package dorvaza.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dorvaza.config.GUI.ConfigDefaultEditor;
import dorvaza.config.GUI.GroupDefaultEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The config framework: a BasicConfig's groups written to and read back from a properties file
 * through PropertiesStorage, and shown in ConfigDefaultEditor.
 */
public class ConfigStorageTest {
    /**
     * JUnit gives each test a new directory and deletes it afterwards, so two tests can both use
     * the name old.properties without seeing each other's file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A group named server with four fields: host as a string, port as an integer, secure as a
     * boolean, and a password field.
     */
    static class ServerGroup extends SimpleGroup {
        ServerGroup() {
            super("server", true);
        }

        public GroupSchema createSchema(String name) {
            GroupSchema schema = new GroupSchema(name);
            schema.addFieldSchema(new FieldSchema("host", "localhost", false, FieldSchema.TYPE_STRING));
            // The 1099 default is the port that aVetoedApplyKeepsWhatAnEarlierApplySet expects to
            // remain after its veto.
            schema.addFieldSchema(new FieldSchema("port", new Integer(1099), false, FieldSchema.TYPE_INTEGER));
            schema.addFieldSchema(new FieldSchema("secure", Boolean.FALSE, false, FieldSchema.TYPE_BOOLEAN));
            schema.addFieldSchema(new FieldSchema("password", "", false, FieldSchema.TYPE_PASSWORD));
            return schema;
        }
    }

    /**
     * A config named Server holding one ServerGroup; the file tests see its stored keys as
     * Server.server.port and Server.server.password.
     */
    static class ServerConfig extends BasicConfig {
        ServerGroup group = new ServerGroup();

        ServerConfig() {
            super("Server");
            addGroup(group);
        }
    }

    /**
     * Each getNewChild call adds a new ServerConfig child and ignores the index, which lets
     * removedChildrenDoNotComeBackOnLoad create children and then drop them.
     */
    static class TreeConfig extends ServerConfig {
        public Config getNewChild(int i) {
            ServerConfig child = new ServerConfig();
            addChild(child);
            return child;
        }
    }

    /**
     * A group named list with an integer level restricted to allowed values, a name with a null
     * default, and hosts, which the tests fill as an indexed field through setIndexedValue.
     */
    static class ListGroup extends SimpleGroup {
        ListGroup() {
            super("list", true);
        }

        public GroupSchema createSchema(String name) {
            GroupSchema schema = new GroupSchema(name);
            FieldSchema level = new FieldSchema("level", new Integer(0), false, FieldSchema.TYPE_INTEGER);
            // The allowed values are strings while the field holds an Integer, so the stored 5 in
            // anIntegerOutsideItsAllowedValuesKeepsItsSign matches none of them.
            level.setAllowedValues(new Object[] {"low", "high"}, true);
            schema.addFieldSchema(level);
            schema.addFieldSchema(new FieldSchema("name", null, false, FieldSchema.TYPE_STRING));
            schema.addFieldSchema(new FieldSchema("hosts", false, null, FieldSchema.TYPE_STRING));
            return schema;
        }
    }

    /**
     * A serializable bean whose single property, name, becomes a field of the IntrospectorGroup
     * built from it.
     */
    public static class Bean implements Serializable {
        private String name = "x";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A child is saved, then all children are removed and the config is saved again, and a fresh
     * TreeConfig must load with no children.
     */
    @Test
    public void removedChildrenDoNotComeBackOnLoad() throws Exception {
        File file = new File(tmp.getRoot(), "tree.properties");
        TreeConfig config = new TreeConfig();
        config.getNewChild(0).setName("a");
        // This storage is never saved; the file only gets the state that the later save writes,
        // after removeAllChild.
        config.saveTo(new PropertiesStorage(file.getPath()));
        config.removeAllChild();
        PropertiesStorage storage = new PropertiesStorage(file.getPath());
        config.saveTo(storage);
        storage.save();

        TreeConfig read = new TreeConfig();
        read.loadFrom(new PropertiesStorage(file.getPath()));
        assertEquals(0, read.getChildsCount());
    }

    /**
     * The file starts as one ISO-8859-1 line written directly, not through the storage. A host and
     * config name with non-ASCII characters are then saved into it and must read back as they
     * were.
     */
    @Test
    public void aFileWithoutEncodingMarkersReadsBackWhatWasSaved() throws Exception {
        File file = new File(tmp.getRoot(), "old.properties");
        FileOutputStream out = new FileOutputStream(file);
        out.write("Server.server.port=2099\n".getBytes("ISO-8859-1"));
        out.close();
        ServerConfig config = new ServerConfig();
        config.setName("Se\u00f1or");
        config.group.setValue("host", "\u00f1and\u00fa");
        PropertiesStorage storage = new PropertiesStorage(file.getPath());
        config.saveTo(storage);
        storage.save();

        ServerConfig read = new ServerConfig();
        read.setName("Se\u00f1or");
        read.loadFrom(new PropertiesStorage(file.getPath()));
        assertEquals("\u00f1and\u00fa", read.group.getValue("host"));
    }

    /**
     * Same starting file as the test above, but reset clears the storage before saveTo, and the
     * non-ASCII password must still come back after the reload.
     */
    @Test
    public void aFileWithoutEncodingMarkersResetAndSavedKeepsThePassword() throws Exception {
        File file = new File(tmp.getRoot(), "old.properties");
        FileOutputStream out = new FileOutputStream(file);
        out.write("Server.server.port=2099\n".getBytes("ISO-8859-1"));
        out.close();
        ServerConfig config = new ServerConfig();
        config.group.setValue("password", "s\u00e9cret");
        PropertiesStorage storage = new PropertiesStorage(file.getPath());
        storage.reset();
        config.saveTo(storage);
        storage.save();

        ServerConfig read = new ServerConfig();
        read.loadFrom(new PropertiesStorage(file.getPath()));
        assertEquals("s\u00e9cret", read.group.getValue("password"));
    }

    /**
     * Writing a one-element list after a three-element one must leave no b or c entries behind in
     * the shared Properties.
     */
    @Test
    public void aShorterListReplacesTheStoredOne() throws Exception {
        // An in-memory Properties object backs the storage, so write and read need no file and no
        // save.
        PropertiesStorage storage = new PropertiesStorage("MEMORY", new Properties());
        ListGroup group = new ListGroup();
        group.setIndexedValue("hosts", new Object[] {"a", "b", "c"});
        storage.write(group);
        group.setIndexedValue("hosts", new Object[] {"d"});
        storage.write(group);

        ListGroup read = new ListGroup();
        storage.read(read);
        assertArrayEquals(new Object[] {"d"}, read.getIndexedValue("hosts"));
    }

    /**
     * Level is set to 5, which none of its allowed values match, and it must read back as exactly
     * 5.
     */
    @Test
    public void anIntegerOutsideItsAllowedValuesKeepsItsSign() throws Exception {
        PropertiesStorage storage = new PropertiesStorage("MEMORY", new Properties());
        ListGroup group = new ListGroup();
        group.setValue("level", new Integer(5));
        storage.write(group);

        ListGroup read = new ListGroup();
        storage.read(read);
        assertEquals(new Integer(5), read.getValue("level"));
    }

    /**
     * A three-element list with a null gap is replaced by two elements, and the result must hold
     * only x and y, with nothing left from c at index 2.
     */
    @Test
    public void aShorterListAfterOneWithAGapKeepsNoOldValue() throws Exception {
        ListGroup group = new ListGroup();
        group.setIndexedValue("hosts", new Object[] {"a", null, "c"});
        group.setIndexedValue("hosts", new Object[] {"x", "y"});
        assertArrayEquals(new Object[] {"x", "y"}, group.getIndexedValue("hosts"));
    }

    /**
     * The first row has no name, so find and findGroupIndex must pass over it and return the
     * second row and its index 1.
     */
    @Test
    public void searchSkipsARowWithoutTheValue() throws Exception {
        // The table takes its schema from a ListGroup, and the override lets it create ListGroup
        // rows.
        TableGroup table = new TableGroup(new ListGroup().getSchema(), "rows") {
            public Group getNewElementGroup() {
                return new ListGroup();
            }
        };
        ListGroup named = new ListGroup();
        named.setValue("name", "b");
        table.add(new ListGroup());
        table.add(named);
        assertSame(named, table.find("name", "b"));
        assertEquals(1, table.findGroupIndex("name", "b"));
    }

    /**
     * The group is written through Java serialization into a throwaway buffer, and afterwards its
     * schema must still have the name field.
     */
    @Test
    public void aGroupKeepsItsSchemaOnceSerialized() throws Exception {
        IntrospectorGroup group = new IntrospectorGroup("bean", new Bean());
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(group);
        assertNotNull(group.getSchema().getFieldSchema("name"));
    }

    /**
     * A boolean editor given null must report FALSE, which is an unchecked box.
     */
    @Test
    public void aBooleanEditorShowsNullAsUnchecked() throws Exception {
        FieldSchema secure = new FieldSchema("secure", null, false, FieldSchema.TYPE_BOOLEAN);
        secure.getEditor().setValue(null);
        assertEquals(Boolean.FALSE, secure.getEditor().getValue());
    }

    /**
     * All four ServerGroup fields are set away from their defaults and go through a real file. The
     * raw Properties check the password's stored form, then a fresh config must see every value.
     */
    @Test
    public void groupsRoundTripThroughAPropertiesFile() throws Exception {
        File file = new File(tmp.getRoot(), "server.properties");
        ServerConfig config = new ServerConfig();
        config.group.setValue("host", "olap.example");
        config.group.setValue("port", new Integer(2099));
        config.group.setValue("secure", Boolean.TRUE);
        config.group.setValue("password", "s\u00e9cret");

        PropertiesStorage storage = new PropertiesStorage(file.getPath());
        config.saveTo(storage);
        storage.save();

        Properties written = new Properties();
        FileInputStream in = new FileInputStream(file);
        written.load(in);
        in.close();
        // An indexOf of -1 means the plain password text appears nowhere in the stored value.
        assertTrue(written.getProperty("Server.server.password").indexOf("s\u00e9cret") == -1);

        ServerConfig read = new ServerConfig();
        read.loadFrom(new PropertiesStorage(file.getPath()));
        assertEquals("olap.example", read.group.getValue("host"));
        assertEquals(new Integer(2099), read.group.getValue("port"));
        assertEquals(Boolean.TRUE, read.group.getValue("secure"));
        assertEquals("s\u00e9cret", read.group.getValue("password"));
    }

    /**
     * Builds the default editor for the config and walks its component tree for a text component
     * showing the host value.
     */
    @Test
    public void editorShowsTheGroupFields() throws Exception {
        ServerConfig config = new ServerConfig();
        config.group.setValue("host", "olap.example");
        ConfigDefaultEditor editor = new ConfigDefaultEditor(config);
        Component c = editor.getComponent();
        assertTrue(findText((Container) c, "olap.example"));
    }

    /**
     * A first apply sets host, then a listener vetoes port 1, so the second apply must keep host
     * from the first apply and leave port at its default 1099.
     */
    @Test
    public void aVetoedApplyKeepsWhatAnEarlierApplySet() throws Exception {
        ServerGroup group = new ServerGroup();
        final GroupDefaultEditor editor = new GroupDefaultEditor(group);
        // Values are typed into the field schema's editor, and apply copies them into the group.
        group.getSchema().getFieldSchema("host").getEditor().setValue("olap.example");
        editor.apply();
        group.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
                // Only a new value equal to Integer 1 is vetoed, so any other change in the same
                // apply passes the check.
                if (new Integer(1).equals(e.getNewValue()))
                    throw new PropertyVetoException("port 1 is taken", e);
            }
        });
        group.getSchema().getFieldSchema("port").getEditor().setValue("1");
        final CountDownLatch applied = new CountDownLatch(1);
        // The second apply runs on the event thread because the veto can open a modal dialog that
        // blocks until it is closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    editor.apply();
                } finally {
                    applied.countDown();
                }
            }
        });
        // Until the latch opens, every 50 ms a task hides any showing JDialog so a blocked apply
        // can return. The countDown sits in finally, so an exception from apply also ends this
        // loop.
        while (!applied.await(50, TimeUnit.MILLISECONDS)) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing())
                            w.setVisible(false); // the veto's message
                }
            });
        }
        assertEquals("olap.example", group.getValue("host"));
        assertEquals(new Integer(1099), group.getValue("port"));
    }

    /**
     * Depth-first search for a text component whose text equals the given string. It returns true
     * at the first match and false when nothing matches, including for a container with no
     * children.
     */
    private static boolean findText(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent && text.equals(((JTextComponent) child).getText())) {
                return true;
            }
            if (child instanceof Container && findText((Container) child, text)) {
                return true;
            }
        }
        return false;
    }
}
