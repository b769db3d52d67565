/*
 * Drives the command-line entry of AppTypesManager against a copy of the shipped appTypes.xml in a
 * temporary home. The -a option adds a type given a label, an id and a class name, -r removes a
 * type by id, and -l prints the list. The results are checked both in the saved XML file and in
 * the captured standard output.
 */
package com.dorvaza.app.gclient.jdesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * AppTypesManager -a, -l and -r on jdesktop/appTypes.xml of the home.
 */
public class AppTypesManagerTest {

    @Test
    public void addsListsAndRemovesApplicationTypes() throws Exception {
        File home = Files.createTempDirectory("home05").toFile();
        File types = new File(home, "jdesktop/appTypes.xml");
        types.getParentFile().mkdirs();
        Files.copy(new File("home/jdesktop/appTypes.xml").toPath(), types.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());

        AppTypesManager.main(new String[] {"-a", "Browser", "o3browser", "dorvaza.o3.browser.jdesktop.O3BrowserApplicationType"});
        AppTypesManager.main(new String[] {"-r", "simple"});
        String xml = new String(Files.readAllBytes(types.toPath()), "UTF-8");
        assertTrue(xml.contains("id=\"o3browser\""));
        assertFalse(xml.contains("id=\"simple\""));

        // System.out is swapped for an autoflushing buffer and restored in finally, so a failure
        // inside -l still puts the real output back.
        PrintStream out = System.out;
        ByteArrayOutputStream listed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(listed, true));
        try {
            AppTypesManager.main(new String[] {"-l"});
        } finally {
            System.setOut(out);
        }
        String text = listed.toString();
        assertTrue(text.contains("Identificador: o3browser"));
        assertTrue(text.contains("nombreClase: dorvaza.o3.browser.jdesktop.O3BrowserApplicationType"));
        assertFalse(text.contains("Identificador: simple"));
        // Splitting on the label yields one more piece than there are matches, so 6 here means six
        // types are listed after one add and one remove.
        assertEquals(6, text.split("Identificador:").length - 1);
    }
}
