/*
 * Builds a cube from an SQL source. It creates a file-based H2 database in the temporary folder,
 * fills a SALES table with four rows and closes the connection. A model with a COUNTRY and CITY
 * Region dimension and a summed AMOUNT measure then reads that table through SQLFormat. The
 * resulting member tree and matrix count are checked.
 */
package dorvaza.olap.mdm;

import static org.junit.Assert.assertEquals;

import dorvaza.o3.schema.Member;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SqlSourceBuildTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void buildsCubeFromDatabase() throws Exception {
		// The same path, with forward slashes, is used both in the JDBC URL here and as the
		// DBDef's location, so the build reads the database written here.
		String source = dir.getRoot().getPath().replace('\\', '/') + "/sales";
		Connection c = DriverManager.getConnection("jdbc:h2:" + source, "sa", "");
		Statement st = c.createStatement();
		st.execute("CREATE TABLE SALES (COUNTRY VARCHAR(20), CITY VARCHAR(20), AMOUNT DOUBLE)");
		PreparedStatement ins = c.prepareStatement("INSERT INTO SALES VALUES (?, ?, ?)");
		String[][] rows = { { "AR", "Buenos Aires", "10" }, { "AR", "Cordoba", "5" },
				{ "UY", "Montevideo", "7" }, { "AR", "Buenos Aires", "3" } };
		for (int i = 0; i < rows.length; i++) {
			ins.setString(1, rows[i][0]);
			ins.setString(2, rows[i][1]);
			ins.setDouble(3, Double.parseDouble(rows[i][2]));
			ins.executeUpdate();
		}
		// The rows are inserted and the connection closed before the build opens the database
		// itself.
		c.close();

		CubeDef cd = new CubeDef("sales", 0);
		DimensionDef region = new DimensionDef("Region");
		region.addLevel(new DimensionLevelDef("COUNTRY"));
		region.addLevel(new DimensionLevelDef("CITY"));
		cd.addDimension(region);
		cd.addMeasure(new MeasureDef("Amount", "AMOUNT", MeasureDef.SUM));
		DBList dbs = new DBList();
		dbs.addDatabase(new DBDef("salesDB", "h2", "org.h2.Driver", source, "sa", ""));
		cd.setDBList(dbs);
		SQLFormat sql = new SQLFormat(dbs, "salesDB", "SELECT COUNTRY, CITY, AMOUNT FROM SALES");
		sql.addField(new SQLFieldFormat("COUNTRY", ExternalFormat.TYPE_STRING, 0));
		sql.addField(new SQLFieldFormat("CITY", ExternalFormat.TYPE_STRING, 1));
		sql.addField(new SQLFieldFormat("AMOUNT", ExternalFormat.TYPE_DOUBLE, 2));
		sql.setQualify(true);
		sql.setQuantify(true);
		cd.addExternalFormat(sql);
		cd.setInfo(new ModelInfo());

		Cube2 cube = SalesModel.build(cd, dir.getRoot());
		Member ar = (Member) ((Member) cube.getDimension(0).getMainRoot()).getChild(0);
		assertEquals("AR", ar.getName());
		// AR has two children, Buenos Aires and Cordoba, though Buenos Aires appears in two rows.
		assertEquals(2, ar.getChildsCount());
		// The four rows hold three distinct country and city pairs, because the two Buenos Aires
		// rows share one.
		assertEquals(3, cube.getMatrix().getAddedCount(0));
	}
}
