package dorvaza.o3.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dorvaza.app.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Without a licence key the report designer stops at its licence check and opens no frame. */
public class ReportLicenceTest {

	@Test
	public void reportDesignerStopsWithoutKey() throws Exception {
		File home = Files.createTempDirectory("home07r").toFile();
		Context.getGlobalProperties().put("dorvaza.home", home.getPath());
		ReportLauncher launcher = new ReportLauncher();
		assertFalse(launcher.init());
		assertNull(O3ReportFrame.getInstance());
	}
}
