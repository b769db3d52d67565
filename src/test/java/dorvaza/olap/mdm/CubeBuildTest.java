/*
 * Builds cubes from small delimited files written by SalesModel and checks what each build
 * produced: the dimension tree, the values of each kind of measure, the refusal of a model without
 * measures, week members derived from dates, quoted names holding the delimiter, and a substring
 * field joining two files. The cells helper maps the ids of nodes two levels under the first
 * dimension's root to their names. It then scans the built matrix with a cursor and keys each
 * tuple's value in one measure slot by that name.
 */
package dorvaza.olap.mdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import dorvaza.o3.schema.Member;
import dorvaza.util.log.LogEvent;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.TaskMonitor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CubeBuildTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Sum of each measure slot by city name, read from the base level of the built cube. */
	static Map cells(Cube2 cube, int slot) {
		// Only nodes exactly two levels below the root, country then city, are named. A tuple
		// whose keys[0] is not among them is stored under a null key.
		Map names = new HashMap();
		Member root = (Member) cube.getDimension(0).getMainRoot();
		for (int i = 0; i < root.getChildsCount(); i++) {
			Member country = (Member) root.getChild(i);
			for (int j = 0; j < country.getChildsCount(); j++) {
				HierarchyNode city = (HierarchyNode) country.getChild(j);
				names.put(new Integer(city.getId()), city.getName());
			}
		}
		Map ans = new HashMap();
		SplitMatrix m = cube.getMatrix();
		// The cursor is configured before next is called. If two tuples share a city name, put
		// keeps only the last value.
		AbstractCursor cursor = QueryEngines.createCursor(m, null);
		cursor.configure(0, null);
		while (cursor.next()) {
			Tuple2 t = cursor.currentTuple();
			ans.put(names.get(new Integer(t.keys[0])), new Double(t.getMeasures().getValue(slot)));
		}
		return ans;
	}

	@Test
	public void buildsCubeFromFlatFile() throws Exception {
		// The default rows give AR with Buenos Aires 13 and Cordoba 5, and UY with Montevideo 7
		// and Salto 2.
		File rows = SalesModel.writeRows(dir.getRoot());
		Cube2 cube = SalesModel.build(SalesModel.model(rows, new int[] { MeasureDef.SUM },
				new String[] { "Amount" }), dir.getRoot());

		Member root = (Member) cube.getDimension(0).getMainRoot();
		assertEquals(2, root.getChildsCount());
		assertEquals("AR", ((Member) root.getChild(0)).getName());
		assertEquals(2, ((Member) root.getChild(1)).getChildsCount());
		// the measure stands in both measure dimensions, each with its scopes
		MetaCube meta = cube.getMetaCube();
		// The first child under the measure dimension's root carries the same lowest levels as the
		// measure in the MetaCube's measure list.
		assertArrayEquals(meta.getMeasures()[0].getLowestLevels(), ((CubeMeasure) ((Member) meta
				.getDimension(meta.getMeasureDimension()).getMainRoot()).getChild(0)).getLowestLevels());

		// With a single SUM measure its value sits in slot 0.
		Map sums = cells(cube, 0);
		assertEquals(4, sums.size());
		assertEquals(13.0, ((Double) sums.get("Buenos Aires")).doubleValue(), 0);
		assertEquals(5.0, ((Double) sums.get("Cordoba")).doubleValue(), 0);
		assertEquals(7.0, ((Double) sums.get("Montevideo")).doubleValue(), 0);
		assertEquals(2.0, ((Double) sums.get("Salto")).doubleValue(), 0);
	}

	@Test
	public void aggregatesEachKindOfMeasure() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot());
		CubeDef cd = SalesModel.model(rows,
				new int[] { MeasureDef.COUNT, MeasureDef.MAX, MeasureDef.MIN },
				new String[] { "Rows", "Largest", "Smallest" });
		Cube2 cube = SalesModel.build(cd, dir.getRoot());
		// With several measures the slot is not the measure's index, so getCellIndexes(i)[0] gives
		// the first cell of measure i in layout 0.
		MeasureLayout layout = cube.schema.getLayout(0);

		Map count = cells(cube, layout.getCellIndexes(0)[0]);
		Map max = cells(cube, layout.getCellIndexes(1)[0]);
		Map min = cells(cube, layout.getCellIndexes(2)[0]);
		// Buenos Aires has two rows, 10 and 3: count 2, max 10, min 3, and the SUM test's 13 is
		// their total.
		assertEquals(2.0, ((Double) count.get("Buenos Aires")).doubleValue(), 0);
		assertEquals(1.0, ((Double) count.get("Salto")).doubleValue(), 0);
		assertEquals(10.0, ((Double) max.get("Buenos Aires")).doubleValue(), 0);
		assertEquals(3.0, ((Double) min.get("Buenos Aires")).doubleValue(), 0);
	}

	@Test
	public void rejectsModelWithoutMeasures() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot());
		// Empty arrays give a model with no measures at all.
		CubeDef cd = SalesModel.model(rows, new int[0], new String[0]);
		ErrorText et = new ErrorText(cd, new File(dir.getRoot(), "sales.cube").toURI().toString());
		final Vector errors = new Vector();
		// Only events whose kind is 1 are kept. The monitor is cleared in finally so later work on
		// this thread does not log into this Vector.
		Monitor.setThreadMonitor(new TaskMonitor() {
			public void log(LogEvent e) {
				if (e.getKind() == 1)
					errors.addElement(e.getMessage());
			}
		});
		try {
			et.prepare();
			assertFalse(et.checkIS(null));
		} finally {
			Monitor.setThreadMonitor(null);
		}
		// The error holds a general code and text, while the cause is logged; no cube is left
		// after the refusal.
		assertEquals(ErrorInfo.MODEL_ERROR, et.getError().getCode());
		assertEquals("The model sales is not well formed.", et.getError().toString());
		assertEquals("[The model sales has no measures.]", errors.toString());
		assertNull(et.getCube());
	}

	@Test
	public void buildsWeekLevelFromDates() throws Exception {
		// The dates are day/month/year: 3, 5 and 10 January 2023. They yield two week members,
		// named "2" and "3".
		File rows = SalesModel.writeRows(dir.getRoot(), "03/01/2023;10\n05/01/2023;5\n10/01/2023;7\n");
		CubeDef cd = new CubeDef("sales", 0);
		DimensionDef weeks = new DimensionDef("Week");
		weeks.addLevel(new DimensionLevelDef("week"));
		cd.addDimension(weeks);
		cd.addMeasure(new MeasureDef("Amount", "amount", MeasureDef.SUM));
		// The dimension level "week" is not a file field, so its values come only from this
		// virtual field computed from "date".
		cd.addVirtualField(new VirtualDate("week", "date", VirtualDate.WEEK));
		LineFileFormat lf = new LineFileFormat(rows.getPath(), 0);
		lf.setName("salesFile");
		lf.setDelim(';');
		lf.addField(new FileFieldFormat("date", ExternalFormat.TYPE_DATE, LineFileFormat.DDMMYYYY, 0));
		lf.addField(new FileFieldFormat("amount", ExternalFormat.TYPE_DOUBLE, 1));
		lf.setQualify(true);
		lf.setQuantify(true);
		cd.addExternalFormat(lf);
		cd.setInfo(new ModelInfo());
		Member root = (Member) SalesModel.build(cd, dir.getRoot()).getDimension(0).getMainRoot();
		assertEquals(2, root.getChildsCount());
		assertEquals("2", ((Member) root.getChild(0)).getName());
		assertEquals("3", ((Member) root.getChild(1)).getName());
	}

	@Test
	public void readsQuotedNameHoldingTheDelimiter() throws Exception {
		// The quoted name keeps its semicolon and becomes one city, holding 10.
		File rows = SalesModel.writeRows(dir.getRoot(), "AR;\"Buenos Aires; Centro\";10\nUY;Salto;2\n");
		Cube2 cube = SalesModel.build(SalesModel.model(rows, new int[] { MeasureDef.SUM },
				new String[] { "Amount" }), dir.getRoot());
		assertEquals(10.0, ((Double) cells(cube, 0).get("Buenos Aires; Centro")).doubleValue(), 0);
	}

	@Test
	public void groupsSubstringToTheEndWithTheSameNameFromAnotherFile() throws Exception {
		File plain = SalesModel.writeRows(dir.getRoot(), "North;10\n");
		File coded = new File(dir.getRoot(), "coded.csv");
		java.nio.file.Files.write(coded.toPath(), "AR-North;5\n".getBytes("UTF-8"));
		CubeDef cd = new CubeDef("sales", 0);
		DimensionDef zones = new DimensionDef("Zone");
		zones.addLevel(new DimensionLevelDef("zone"));
		cd.addDimension(zones);
		cd.addMeasure(new MeasureDef("Amount", "amount", MeasureDef.SUM));
		// In the second file, "AR-North" taken from index 3 to the end gives "North". That matches
		// the first file's zone, so the build holds one member.
		cd.addVirtualField(new VirtualSubstring("zone", "code", 3, VirtualSubstring.LENGTH_TO_END));
		for (int i = 0; i < 2; i++) {
			LineFileFormat lf = new LineFileFormat((i == 0 ? plain : coded).getPath(), 0);
			lf.setName("file" + i);
			lf.setDelim(';');
			lf.addField(new FileFieldFormat(i == 0 ? "zone" : "code", ExternalFormat.TYPE_STRING, 0));
			lf.addField(new FileFieldFormat("amount", ExternalFormat.TYPE_DOUBLE, 1));
			lf.setQualify(true);
			lf.setQuantify(true);
			cd.addExternalFormat(lf);
		}
		cd.setInfo(new ModelInfo());
		Member root = (Member) SalesModel.build(cd, dir.getRoot()).getDimension(0).getMainRoot();
		assertEquals(1, root.getChildsCount());
		assertEquals("North", ((Member) root.getChild(0)).getName());
	}
}
