package dorvaza.olap.mdm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A small sales model over a flat file, for the build and query tests: a Region dimension
 * (country, city) and measures over the amount field.
 */
public class SalesModel {
	/** country;city;amount */
	public static final String ROWS = "AR;Buenos Aires;10\nAR;Cordoba;5\nUY;Montevideo;7\n"
			+ "AR;Buenos Aires;3\nUY;Salto;2\n";

	public static File writeRows(File dir) throws IOException {
		File f = new File(dir, "sales.csv");
		FileWriter w = new FileWriter(f);
		w.write(ROWS);
		w.close();
		return f;
	}

	/** The model with one measure of each given aggregation type over the amount field. */
	public static CubeDef model(File rows, int[] measureTypes, String[] measureNames) {
		CubeDef cd = new CubeDef("sales", 0);
		DimensionDef region = new DimensionDef("Region");
		region.addLevel(new DimensionLevelDef("country"));
		region.addLevel(new DimensionLevelDef("city"));
		cd.addDimension(region);
		for (int i = 0; i < measureTypes.length; i++)
			cd.addMeasure(new MeasureDef(measureNames[i], "amount", measureTypes[i]));
		LineFileFormat lf = new LineFileFormat(rows.getPath(), 0);
		lf.setName("salesFile");
		lf.setDelim(';');
		lf.addField(new FileFieldFormat("country", ExternalFormat.TYPE_STRING, 0));
		lf.addField(new FileFieldFormat("city", ExternalFormat.TYPE_STRING, 1));
		lf.addField(new FileFieldFormat("amount", ExternalFormat.TYPE_DOUBLE, 2));
		lf.setQualify(true);
		lf.setQuantify(true);
		cd.addExternalFormat(lf);
		cd.setInfo(new ModelInfo());
		return cd;
	}

	/** Builds the cube of the model through ErrorText, as the designer's build does. */
	public static Cube2 build(CubeDef cd, File dir) {
		ErrorText et = new ErrorText(cd, new File(dir, "sales.cube").toURI().toString());
		et.prepare();
		if (!et.checkIS(null))
			throw new IllegalStateException("model rejected: " + et.getError());
		if (et.getError().getCode() != ErrorInfo.OK)
			throw new IllegalStateException("build failed: " + et.getError());
		return et.getCube();
	}
}
