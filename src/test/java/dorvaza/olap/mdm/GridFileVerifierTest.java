package dorvaza.olap.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GridFileVerifierTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Runs the verifier (behind its licence check) over the cube and returns what it reported. */
	private static String verify(Cube2 cube) {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The verifier reports to System.err, which is captured here and restored in finally.
		System.setErr(new PrintStream(out, true));
		try {
			new GridFileVerifier(cube.getMatrix(), false).initConfig();
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}

	@Test
	public void reportsSoundAndDamagedCubes() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot());
		Cube2 cube = SalesModel.build(SalesModel.model(rows, new int[] { MeasureDef.SUM },
				new String[] { "Amount" }), dir.getRoot());
		// A sound cube produces an empty report.
		assertEquals("", verify(cube));

		// damage the scale of the root directory: its bounds out of order
		cube.getMatrix().getNode(0).scaleAt(0).values = new int[] { 5, 1 };
		String report = verify(cube);
		// The damaged scale must be reported both as an order error and as invalid tuples.
		assertTrue(report, report.indexOf("ERROR Wrong scale order") >= 0);
		assertTrue(report, report.indexOf("ERROR Invalid tuple") >= 0);
	}
}
