package com.dorvaza.o3.engine.mdx.parser;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * MDXMainTest as a program (it ends with System.exit, hence its own JVM): a value expression in
 * the file given to it is parsed, resolved and evaluated.
 */
public class MDXMainRunTest {

    @Test(timeout = 60000)
    public void runsTheExpressionOfTheFileGivenToIt() throws Exception {
        File home = Files.createTempDirectory("mdxmain").toFile();
        File query = new File(home, "query.mdx");
        FileWriter w = new FileWriter(query);
        w.write("(1 + 2) * 3 - 4 / 2\n");
        w.close();
        File out = new File(home, "out.txt");
        // The program ends with System.exit, so it runs in a child JVM. Output and errors go to
        // one file, and the assertion prints that file on failure.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Ddorvaza.home=" + home.getPath(), "-cp", System.getProperty("java.class.path"),
            MDXMainTest.class.getName(), "-expr", query.getPath())
            .redirectErrorStream(true).redirectOutput(out).start();
        p.waitFor();
        String text = new String(Files.readAllBytes(out.toPath()));
        // (1 + 2) * 3 - 4 / 2 = 9 - 2 = 7.0.
        assertTrue(text, text.contains("RESULT 7.0"));
    }
}
