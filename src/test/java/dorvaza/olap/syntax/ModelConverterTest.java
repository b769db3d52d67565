/*
 * Writes a sales model in the .def layout, which is its ModelInfo object followed by the CubeDef,
 * both through a CompactObjectOutputStream. It then runs ModelConverter.main on that path and
 * reads the resulting .mdl back with CubeDef.deserialize. The test checks that the name, the level
 * count and the measure type survive the conversion, and that a cube built from the result still
 * gets its rows.
 */
package dorvaza.olap.syntax;

import static org.junit.Assert.assertEquals;

import dorvaza.olap.mdm.CompactObjectOutputStream;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.SalesModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelConverterTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void convertsDefModelToMdl() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot());
		// The one measure uses MeasureDef.MAX under the label "Largest", so a lost or defaulted
		// measure type would show up after conversion.
		CubeDef cd = SalesModel.model(rows, new int[] { MeasureDef.MAX }, new String[] { "Largest" });
		// a .def holds the model's ModelInfo and then the model
		String base = new File(dir.getRoot(), "old").getPath();
		ObjectOutputStream out = new CompactObjectOutputStream(new FileOutputStream(base + ".def"));
		out.writeObject(cd.getInfo());
		out.writeObject(cd);
		out.close();

		// main takes the path without its extension: it reads base.def and must leave base.mdl
		// beside it.
		ModelConverter.main(new String[] { base });

		CubeDef back = CubeDef.deserialize(base + ".mdl");
		assertEquals("sales", back.getName());
		assertEquals(2, back.getDimension(0).numberOfLevels());
		assertEquals(MeasureDef.MAX, back.getMeasureDef(0).getType());
		// Building a cube from the converted model over the same folder must still add 4 entries
		// to matrix index 0.
		Cube2 cube = SalesModel.build(back, dir.getRoot());
		assertEquals(4, cube.getMatrix().getAddedCount(0));
	}
}
