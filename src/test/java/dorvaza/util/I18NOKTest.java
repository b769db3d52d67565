/*
 * Writes a base bundle, two of its language variants and an unrelated file into a temporary
 * folder. It runs I18NOK.main on the bundle's base path, feeding it a newline on standard input
 * and discarding its console output. The test then reads msg_Log.txt to check which missing keys
 * are reported for which file, and the total.
 */
package dorvaza.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * I18NOK: the keys that the variants of a bundle miss.
 */
public class I18NOKTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * FileWriter is given no charset, so the file uses the platform default; the ASCII text here
     * is unaffected.
     */
    private void write(String name, String text) throws Exception {
        FileWriter w = new FileWriter(new File(tmp.getRoot(), name));
        w.write(text);
        w.close();
    }

    @Test
    public void missingKeysAreWrittenToTheLog() throws Exception {
        write("msg.properties", "a=A\nb=B\nc=C\n");
        write("msg_es.properties", "a=A\nc=C\n");
        write("msg_fr.properties", "a=A\nb=B\nc=C\nd=D\n");
        // other.properties is not a variant of msg and must not appear anywhere in the report.
        write("other.properties", "z=Z\n");

        InputStream in = System.in;
        PrintStream out = System.out;
        // The two streams are swapped before the call and restored in finally, so later tests see
        // the real console.
        System.setIn(new ByteArrayInputStream("\n".getBytes()));
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            // The argument is the bundle path without ".properties"; the log is written beside it
            // as msg_Log.txt.
            I18NOK.main(new String[] {new File(tmp.getRoot(), "msg").getPath()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }

        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "msg_Log.txt").toPath()));
        assertTrue(log, log.contains("El archivo msg_es.properties no define la clave: b"));
        assertTrue(log, log.contains("El archivo msg.properties no define la clave: d"));
        assertTrue(log, log.contains("El archivo msg_es.properties no define la clave: d"));
        // Three gaps: es lacks b, and d, which only fr defines, is missing from both msg and es;
        // fr itself lacks nothing.
        assertTrue(log, log.contains("TOTAL: 3 errores."));
        assertTrue(log, !log.contains("other.properties"));
    }
}
