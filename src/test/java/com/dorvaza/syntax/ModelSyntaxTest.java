/*
 * Checks that cube models come back unchanged after a write and read through the .mdl syntax. Each
 * test builds a CubeDef and writes it with ModelConverter.Serialize to a temporary file. It then
 * reads the file back with SyntaxReader and checks the result, either by writing it again and
 * comparing the two texts or by reading single properties.
 */
package com.dorvaza.syntax;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import dorvaza.expr.store.StoreExpression;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.ExpressionMeasureDef;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.syntax.ModelConverter;

/**
 * A model written to .mdl by ModelConverter's STB classes and read back gives the same model:
 * written again, the text is the same.
 */
public class ModelSyntaxTest {

	@Test
	public void modelReadsBackTheSame() throws Exception {
		// The cube has a dimension with two levels, a plain measure, an expression measure and a
		// database list. The written text therefore holds each of these nodes.
		CubeDef cube = new CubeDef("Sales", 1);
		DimensionDef region = new DimensionDef("Region");
		region.addLevel(new DimensionLevelDef("Country", "País"));
		region.addLevel(new DimensionLevelDef("City"));
		cube.addDimension(region);
		cube.addMeasure(new MeasureDef("Amount", "amount", 2));
		cube.addMeasure(new ExpressionMeasureDef("Double",
				new StoreExpression("[Amount] * 2", "[Amount] * 2")));
		Vector dbs = new Vector();
		dbs.addElement(new DBDef("db", "h2", "org.h2.Driver", "mem:sales", "sa", "pw"));
		cube.setDBList(new DBList(dbs));
		File first = File.createTempFile("model", ".mdl");
		File second = File.createTempFile("model", ".mdl");
		first.deleteOnExit();
		second.deleteOnExit();
		ModelConverter.Serialize(cube, first.getPath());

		CubeDef back = (CubeDef) new SyntaxReader(first.getPath()).getObject();
		// The read cube's info is cleared before the cube is written a second time. The two files
		// are then compared as whole UTF-8 strings.
		back.setInfo(null);
		ModelConverter.Serialize(back, second.getPath());
		assertEquals(new String(java.nio.file.Files.readAllBytes(first.toPath()), "UTF-8"),
				new String(java.nio.file.Files.readAllBytes(second.toPath()), "UTF-8"));
		// The texts may match while single values are lost, so three values are also read back:
		// the label of the level at index 1 with its non-ASCII character, the expression's
		// independent text and the database password.
		assertEquals("País", ((DimensionLevelDef) ((DimensionDef) back.getDimensions()
				.elementAt(0)).getLevels().elementAt(1)).getLabel());
		assertEquals("[Amount] * 2",
				((MeasureDef) back.getMeasures().elementAt(1)).getExpression().getIndepExpr());
		assertEquals("pw", ((DBDef) back.getDBList().getDBDefs().elementAt(0)).getPass());
	}

	@Test
	public void measureOrderReadsBack() throws Exception {
		CubeDef cube = new CubeDef("Sales", 1);
		MeasureDef amount = new MeasureDef("Amount", "amount", 2);
		// The order is set to 3, and it must come back as 3 after the round trip.
		amount.setOrder(3);
		cube.addMeasure(amount);
		File f = File.createTempFile("model", ".mdl");
		f.deleteOnExit();
		ModelConverter.Serialize(cube, f.getPath());
		CubeDef back = (CubeDef) new SyntaxReader(f.getPath()).getObject();
		assertEquals(3, ((MeasureDef) back.getMeasures().elementAt(0)).getOrder());
	}

	@Test
	public void dateDimensionWithoutWeekModeReadsBack() throws Exception {
		CubeDef cube = new CubeDef("Sales", 1);
		DateDimensionDef time = new DateDimensionDef("Time", 1, "date");
		time.addLevel(new DimensionLevelDate("Year", DimensionLevelDate.YEAR));
		cube.addDimension(time);
		File f = File.createTempFile("model", ".mdl");
		f.deleteOnExit();
		ModelConverter.Serialize(cube, f.getPath());
		String text = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
		// Removes every weekMode attribute, with the white space before it, so the file reads like
		// one written without a week mode. The reader must then give the dimension MON_SUN.
		java.nio.file.Files.write(f.toPath(), text.replaceAll("\\s*weekMode='[^']*'", "").getBytes("UTF-8"));
		CubeDef back = (CubeDef) new SyntaxReader(f.getPath()).getObject();
		assertEquals(DateDimensionDef.MON_SUN, ((DateDimensionDef) back.getDimensions().elementAt(0)).getWeekMode());
	}
}
