/*
 * Runs the batch Generator through AppMain.execute on a properties file and definition in a
 * temporary home that holds no licence, and expects no .bsDat and a false init. A second test
 * reads properties that point at a security file with neither user nor password, through
 * GeneratorCubeTest.call, and checks that indicatorsXML still comes back.
 */
package com.dorvaza.scorecard.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;


import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The batch generator (licence module 0) started on its properties and an indicators XML: with no
 * licence in the home folder it stops at the check, before the states are computed or written.
 */
public class GeneratorJobTest {
  @Test
  public void generatorStopsAtItsLicenceCheck() throws Exception {
    File home = Files.createTempDirectory("home12gen").toFile();
    File def = new File(home, "demo.bsDef");
    // One group aggregated by Worst Case, holding one indicator that already has a state.
    Files.write(def.toPath(), ("<scorecard name='demo'><group id='1' label='Financial'>"
        + "<aggregation><method>Worst Case</method></aggregation>"
        + "<indicator id='2' label='Sales' state='1'/></group></scorecard>").getBytes("UTF-8"));
    File dat = new File(home, "demo.bsDat");
    File props = new File(home, "O3BSCGenerator.properties");
    Files.write(props.toPath(), ("indicatorsXML=file:" + def.getPath() + "\nresultFileName=file:" + dat.getPath()
        + "\nsecFilePath=" + new File(home, "sec.properties").getPath() + "\n").getBytes("UTF-8"));
    Context.getGlobalProperties().put("dorvaza.home", home.getPath());
    AppMain.execute(new Generator(), new String[] {props.getPath()}, false, false);
    // Nothing is written when the run stops at the check.
    assertFalse(dat.exists());
    // A fresh generator's init also returns false in this home.
    assertFalse(new Generator().init());
  }

  @Test
  public void aSecurityFileWithoutUserOrPasswordStillGivesTheSettings() throws Exception {
    File home = Files.createTempDirectory("home12sec").toFile();
    File sec = new File(home, "sec.properties");
    // The security file holds only a comment line.
    Files.write(sec.toPath(), "# local files need no login\n".getBytes("UTF-8"));
    File props = new File(home, "O3BSCGenerator.properties");
    Files.write(props.toPath(), ("indicatorsXML=file:demo.bsDef\nsecFilePath=" + sec.getPath() + "\n").getBytes("UTF-8"));
    // readProperties is private, so it is called by reflection.
    Properties read = (Properties) GeneratorCubeTest.call(new Generator(), "readProperties", props.getPath());
    assertEquals("file:demo.bsDef", read.getProperty("indicatorsXML"));
  }
}
