/*
 * Runs the IStore grants editor with no server over a temporary home that holds a copied
 * repository config, one store unit and an rbac file naming two roles. The global properties are
 * switched to standalone mode for the run and restored in a finally block. The test picks the
 * second role, sets an option on the unit's row and applies it. It then checks the grant written
 * to permissions.properties.
 */
package com.dorvaza.istore.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorvaza.istore.service.RemoteIStoreSessionTest.find;

import com.dorvaza.app.Context;
import com.dorvaza.istore.service.RemoteIStoreSessionTest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The IStore grants program (launcher/istore.xml) with standalone=true: no server, the roles,
 * the store's components and units and the grants all come from the files of the home folder.
 */
public class IStorePermissionStandaloneTest {

    @Test
    public void editsAndSavesAGrantWithoutAServer() throws Exception {
        File home = Files.createTempDirectory("istore-standalone").toFile();
        File cfg = new File(home, "config/istore/repositoryConfig.xml");
        cfg.getParentFile().mkdirs();
        // The config is copied from home/ under the working directory, so the test must run from
        // the project root.
        Files.copy(new File("home/config/istore/repositoryConfig.xml").toPath(), cfg.toPath());
        write(new File(home, "istore/scorecard/q1.bsc"), "q1");
        // Two roles are listed, and the istore permission provider is registered under the key
        // provider.istore.
        write(new File(home, "config/rbac/rbac.properties"), "roles=analyst,auditor\n"
            + "provider.istore=com.dorvaza.istore.security.provider.IStoreComponentPermProvider\n");

        String[] properties = {"standalone", "true", "application.xmlFile", "launcher/istore.xml",
            "dorvaza.home", home.getPath()};
        // A clone is kept so that the finally block can clear and refill the live properties,
        // which also drops any keys the test added.
        Properties saved = (Properties) Context.getGlobalProperties().clone();
        try {
            for (int i = 0; i < properties.length; i += 2) {
                Context.getGlobalProperties().put(properties[i], properties[i + 1]);
            }
            JFrame frame = RemoteIStoreSessionTest.openEditor();
            JList roles = (JList) find(frame.getContentPane(), JList.class, null);
            assertEquals(2, roles.getModel().getSize());
            // Index 1 is the second role, auditor, the role the final assertion expects in the
            // saved grant.
            roles.setSelectedIndex(1);
            JTable table = (JTable) find(frame.getContentPane(), JTable.class, null);
            // the whole component, then its one unit listed from the local store
            assertEquals(2, table.getRowCount());
            assertEquals("q1.bsc", String.valueOf(table.getValueAt(1, 0)));
            JComboBox options = (JComboBox) ((DefaultCellEditor) table.getCellEditor(1, 1)).getComponent();
            // The option at index 1 of the cell's combo is set on the q1.bsc row, column 1.
            table.setValueAt(options.getItemAt(1), 1, 1);
            ((JButton) find(frame.getContentPane(), JButton.class, "Apply")).doClick();
            frame.dispose();
        } finally {
            Context.getGlobalProperties().clear();
            Context.getGlobalProperties().putAll(saved);
        }
        // Read after the properties are restored; the expected line joins role, provider,
        // component and unit with "|" before the permission.
        String grants = new String(Files.readAllBytes(new File(home, "config/rbac/permissions.properties").toPath()));
        assertTrue(grants, grants.contains("auditor|istore|scorecard|q1.bsc|read=1"));
    }

    /**
     * Creates the parent folders first, then writes the text with the platform's default charset.
     */
    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }
}
