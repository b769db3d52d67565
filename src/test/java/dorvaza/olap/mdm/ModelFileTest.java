/*
 * Reads the bundled example/sales.mdl, rewrites its quoted sales.csv reference to the path of the
 * rows written in the temporary folder, then deserializes the copy and builds its cube. It checks
 * the model's name, its first dimension's levels and how many entries the cube's matrix records.
 */
package dorvaza.olap.mdm;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelFileTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsExampleModelAndBuildsItsCube() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot());
		// the example model reads sales.csv beside it; here the copy points at the rows written above
		BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("example/sales.mdl"), "UTF-8"));
		File model = new File(dir.getRoot(), "sales.mdl");
		FileWriter out = new FileWriter(model);
		for (String line; (line = in.readLine()) != null;)
			out.write(line.replace("'sales.csv'", "'" + rows.getPath().replace('\\', '/') + "'") + "\n");
		out.close();
		in.close();

		CubeDef cd = CubeDef.deserialize(model.getPath());
		assertEquals("sales", cd.getName());
		assertEquals(2, cd.getDimension(0).numberOfLevels());
		cd.setInfo(new ModelInfo());
		Cube2 cube = SalesModel.build(cd, dir.getRoot());
		// The five rows hold four distinct country and city pairs, since Buenos Aires appears
		// twice.
		assertEquals(4, cube.getMatrix().getAddedCount(0));
	}
}
