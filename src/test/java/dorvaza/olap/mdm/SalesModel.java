package dorvaza.olap.mdm;

import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.env.AccessReq;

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

	/**
	 * Writes the five ROWS lines: AR has amounts 10, 5 and 3 (18), and UY has 7 and 2 (9).
	 */
	public static File writeRows(File dir) throws IOException {
		return writeRows(dir, ROWS);
	}

	public static File writeRows(File dir, String rows) throws IOException {
		// The name is always sales.csv, so a second call on the same folder replaces the first
		// file.
		File f = new File(dir, "sales.csv");
		FileWriter w = new FileWriter(f);
		w.write(rows);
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
		// measureNames needs at least as many entries as measureTypes. Extra names are ignored,
		// and a shorter array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < measureTypes.length; i++)
			cd.addMeasure(new MeasureDef(measureNames[i], "amount", measureTypes[i]));
		// The field columns 0, 1 and 2 follow the country;city;amount order of ROWS, and the level
		// names match the field names.
		LineFileFormat lf = new LineFileFormat(rows.getPath(), 0);
		lf.setName("salesFile");
		lf.setDelim(';');
		lf.addField(new FileFieldFormat("country", ExternalFormat.TYPE_STRING, 0));
		lf.addField(new FileFieldFormat("city", ExternalFormat.TYPE_STRING, 1));
		lf.addField(new FileFieldFormat("amount", ExternalFormat.TYPE_DOUBLE, 2));
		lf.setQualify(true);
		lf.setQuantify(true);
		cd.addExternalFormat(lf);
		// The build in this class expects the model to carry a ModelInfo.
		cd.setInfo(new ModelInfo());
		return cd;
	}

	/**
	 * Region (the given levels) by Product (category), each measure summed over the field of its name
	 * in lower case; the rows hold the levels, the category, then the measures.
	 */
	public static CubeDef productModel(File rows, String[] regionLevels, String[] measureNames) {
		CubeDef cd = new CubeDef("sales", 0);
		DimensionDef region = new DimensionDef("Region");
		for (int i = 0; i < regionLevels.length; i++)
			region.addLevel(new DimensionLevelDef(regionLevels[i]));
		cd.addDimension(region);
		DimensionDef product = new DimensionDef("Product");
		product.addLevel(new DimensionLevelDef("category"));
		cd.addDimension(product);
		LineFileFormat lf = new LineFileFormat(rows.getPath(), 0);
		lf.setName("salesFile");
		lf.setDelim(';');
		for (int i = 0; i < regionLevels.length; i++)
			lf.addField(new FileFieldFormat(regionLevels[i], ExternalFormat.TYPE_STRING, i));
		lf.addField(new FileFieldFormat("category", ExternalFormat.TYPE_STRING, regionLevels.length));
		for (int i = 0; i < measureNames.length; i++) {
			// The measure's field is its name in lower case, so the rows' measure columns must be
			// named that way.
			String field = measureNames[i].toLowerCase();
			cd.addMeasure(new MeasureDef(measureNames[i], field, MeasureDef.SUM));
			lf.addField(new FileFieldFormat(field, ExternalFormat.TYPE_DOUBLE, regionLevels.length + 1 + i));
		}
		lf.setQualify(true);
		lf.setQuantify(true);
		cd.addExternalFormat(lf);
		cd.setInfo(new ModelInfo());
		return cd;
	}

	/** The built cube opened under the name, its login the user's, as a local cube is opened. */
	public static LocalHyperCube open(Cube2 cube, AccessReq user, SName name) {
		AccessReqHolder login = new AccessReqHolder(user);
		// The login is registered on the cube before a LocalHyperCube is made over it.
		cube.registerLogin(login);
		return new LocalHyperCube(cube, login, name);
	}

	/** Builds the cube of the model through ErrorText, as the designer's build does. */
	public static Cube2 build(CubeDef cd, File dir) {
		// The cube goes to dir/sales.cube as a file: URI, beside the rows file.
		ErrorText et = new ErrorText(cd, new File(dir, "sales.cube").toURI().toString());
		// prepare runs before checkIS.
		et.prepare();
		// A false check means the model was rejected. A true check with a code other than OK means
		// the build itself failed.
		if (!et.checkIS(null))
			throw new IllegalStateException("model rejected: " + et.getError());
		if (et.getError().getCode() != ErrorInfo.OK)
			throw new IllegalStateException("build failed: " + et.getError());
		return et.getCube();
	}
}
