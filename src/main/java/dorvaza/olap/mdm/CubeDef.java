package dorvaza.olap.mdm;

import com.dorvaza.syntax.SyntaxReader;
import com.dorvaza.syntax.SyntaxWriter;

import dorvaza.config.TableGroup;
import dorvaza.expr.ExprContext;
import dorvaza.olap.config.BuildActionsConfig;
import dorvaza.olap.config.BuildParams;
import dorvaza.olap.config.ModelConfig;
import dorvaza.olap.config.ParamSet;
import dorvaza.olap.syntax.CubeDefSTB;
import dorvaza.olap.syntax.ModelConverter;
import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Modelo de un cubo: dimensiones, medidas, formatos externos (las fuentes de datos), campos
 * virtuales y la configuraci&oacute;n del modelo.
 */
public class CubeDef implements Serializable {
	static final long serialVersionUID = 1L;

	public static transient I18N i18n = new I18N("dorvaza.olap.mdm.msg.cubeVerifying");

	/** Nombre del cubo. */
	protected String cubeName;
	/** Qu&eacute; hacer con los miembros que llegan con las medidas (ver {@link DimensionDef}). */
	protected int measuresMode;
	protected String recycleNodeName;
	protected String blankString;
	/** Nombre de la dimensi&oacute;n de las medidas. */
	protected String measuresString;
	protected ModelInfo info;
	/**
	 * The getters return these very vectors, so changes made through them reach the model.
	 */
	protected Vector dimension;
	protected Vector measure;
	protected Vector externalFormat;
	protected Vector virtualFields;
	protected ModelConfig config;
	protected BuildActionsConfig buildActionsConfig;
	protected DBList dbList;
	/** Cantidad de medidas no derivadas; van primero tras ordenar las medidas. */
	protected int basicMeasuresCount = -1;

	/**
	 * Built on first use and not saved, so they are rebuilt after deserialization. They are not
	 * dropped when fields or measures change.
	 */
	protected transient ExprContext vmParseContext;
	protected transient ExprContext derivedParseContext;

	public CubeDef(String name, int measuresMode) {
		this(name, measuresMode, null);
	}

	public CubeDef(String name, int measuresMode, String recycleNodeName) {
		this.cubeName = name;
		this.measuresMode = measuresMode;
		this.recycleNodeName = recycleNodeName;
		this.measuresString = i18n.getString("CubeDef.measures");
		// A null, or the key itself, means the text is missing, so the English name is used.
		if (this.measuresString == null || this.measuresString.equals("CubeDef.measures"))
			this.measuresString = "Measures";
		dimension = new Vector();
		measure = new Vector();
		externalFormat = new Vector();
		virtualFields = new Vector();
		config = new ModelConfig();
		buildActionsConfig = new BuildActionsConfig();
		dbList = new DBList();
	}

	// ------------------------------------------------------------------
	// Properties
	// ------------------------------------------------------------------

	public String getName() {
		return cubeName;
	}

	public void setName(String name) {
		this.cubeName = name;
	}

	public int getMeasuresMode() {
		return measuresMode;
	}

	public void setMeasuresMode(int mode) {
		this.measuresMode = mode;
	}

	public static String[] getMeasuresModeAllowedValues() {
		return new String[] { "IGNORE", "ADD", "FAIL" };
	}

	public String getBlankString() {
		return blankString;
	}

	public void setBlankString(String blankString) {
		this.blankString = blankString;
	}

	public ResourceInfo getInfo() {
		return info;
	}

	public void setInfo(ModelInfo info) {
		this.info = info;
	}

	public ModelConfig getModelConfig() {
		return config;
	}

	public ModelConfig getConfig() {
		return config;
	}

	public void setModelConfig(ModelConfig config) {
		this.config = config;
	}

	public BuildActionsConfig getBuildActionsConfig() {
		return buildActionsConfig;
	}

	public void setBuildActionsConfig(BuildActionsConfig config) {
		this.buildActionsConfig = config;
	}

	public DBList getDBList() {
		return dbList;
	}

	public void setDBList(DBList list) {
		this.dbList = list;
	}

	/** Los grupos de entrada completos (no incrementales) del modelo. */
	public Vector getFullInputSets() {
		Vector ans = new Vector();
		TableGroup sets = (TableGroup) config.getGroup("InputSets");
		// A missing InputSets group gives an empty result.
		Vector rows = sets == null ? null : sets.getGroups();
		for (int i = 0, n = rows == null ? 0 : rows.size(); i < n; i++) {
			ISGroup is = (ISGroup) rows.elementAt(i);
			if (is.isFull())
				ans.addElement(is);
		}
		return ans;
	}

	/** Hace falta elegir grupo de entrada cuando hay m&aacute;s de uno completo. */
	public boolean getNeedsISSelection() {
		return getFullInputSets().size() > 1;
	}

	// ------------------------------------------------------------------
	// Dimensions
	// ------------------------------------------------------------------

	public void addDimension(DimensionDef dim) {
		// The number is the position at insertion; endDefinition renumbers every dimension anyway.
		dim.dimension = dimension.size();
		dim.cubeDef = this;
		dimension.addElement(dim);
	}

	public void removeDimensions() {
		dimension.removeAllElements();
	}

	public Vector getDimensions() {
		return dimension;
	}

	public DimensionDef getDimension(int index) {
		return (DimensionDef) dimension.elementAt(index);
	}

	public int getDimensionsCount() {
		return dimension.size();
	}

	public int numberOfDimensions() {
		return dimension.size();
	}

	// ------------------------------------------------------------------
	// Measures
	// ------------------------------------------------------------------

	public void addMeasure(MeasureDef md) {
		measure.addElement(md);
		// -1 marks the count as stale. Changes made through the vector from getMeasures do not
		// reset it.
		basicMeasuresCount = -1;
	}

	public void removeMeasures() {
		measure.removeAllElements();
		basicMeasuresCount = -1;
	}

	public Vector getMeasures() {
		return measure;
	}

	public MeasureDef getMeasureDef(int index) {
		return (MeasureDef) measure.elementAt(index);
	}

	public MeasureDef getMeasure(int index) {
		return getMeasureDef(index);
	}

	public MeasureDef getMeasureDef(String name) {
		return getMeasure(name);
	}

	public MeasureDef getMeasure(String name) {
		for (int i = 0, n = measure.size(); i < n; i++) {
			MeasureDef md = (MeasureDef) measure.elementAt(i);
			// The first measure with the name wins; no match gives null.
			if (md.getName().equals(name))
				return md;
		}
		return null;
	}

	public int getMeasuresCount() {
		return measure.size();
	}

	public int numberOfMeasures() {
		return measure.size();
	}

	public int getBasicMeasuresCount() {
		// Counts non-derived measures wherever they stand. Only after sortMeasureDefs are they the
		// first ones.
		if (basicMeasuresCount < 0) {
			int count = 0;
			for (int i = 0, n = measure.size(); i < n; i++) {
				if (!((MeasureDef) measure.elementAt(i)).isDerivated())
					count++;
			}
			basicMeasuresCount = count;
		}
		return basicMeasuresCount;
	}

	/**
	 * Ordena las medidas: primero las b&aacute;sicas y despu&eacute;s las derivadas, cada grupo en
	 * su orden de definici&oacute;n.
	 */
	public void sortMeasureDefs() {
		// A stable split: measures b1 d1 b2 d2 become b1 b2 d1 d2, with a count of 2.
		Vector basic = new Vector();
		Vector derived = new Vector();
		for (int i = 0, n = measure.size(); i < n; i++) {
			MeasureDef md = (MeasureDef) measure.elementAt(i);
			(md.isDerivated() ? derived : basic).addElement(md);
		}
		measure.removeAllElements();
		for (int i = 0; i < basic.size(); i++)
			measure.addElement(basic.elementAt(i));
		for (int i = 0; i < derived.size(); i++)
			measure.addElement(derived.elementAt(i));
		basicMeasuresCount = basic.size();
	}

	/**
	 * Numera las medidas y calcula los alcances por dimensi&oacute;n de las que no los traen
	 * definidos.
	 * @return false si alguna medida no encontr&oacute; las medidas o dimensiones que nombra.
	 */
	public boolean initMeasureDefs() {
		boolean ok = true;
		DimensionDef[] dims = new DimensionDef[dimension.size()];
		dimension.copyInto(dims);
		MeasureDef[] mds = new MeasureDef[measure.size()];
		measure.copyInto(mds);
		// Every measure is numbered before any scope is computed, since calcScopeDefs gets the
		// whole array. A failed number does not stop the others.
		for (int i = 0; i < mds.length; i++) {
			if (!mds[i].setNumber(this, i))
				ok = false;
		}
		for (int i = 0; i < mds.length; i++) {
			Vector scopes = mds[i].getDimensionScopeDefs();
			// Scopes the model already defines are kept.
			if (scopes == null || scopes.isEmpty())
				mds[i].setDimensionScopeDefs(mds[i].calcScopeDefs(dims, mds, this));
		}
		return ok;
	}

	// ------------------------------------------------------------------
	// External formats and fields
	// ------------------------------------------------------------------

	public void addExternalFormat(ExternalFormat ef) {
		externalFormat.addElement(ef);
	}

	public void removeExternalFormats() {
		externalFormat.removeAllElements();
	}

	public Vector getExternalFormats() {
		return externalFormat;
	}

	public int numberOfExternalFormats() {
		return externalFormat.size();
	}

	public ExternalFormat getExternalFormat(int index) {
		return (ExternalFormat) externalFormat.elementAt(index);
	}

	public ExternalFormat getExternalFormat(String name) {
		for (int i = 0, n = externalFormat.size(); i < n; i++) {
			ExternalFormat ef = (ExternalFormat) externalFormat.elementAt(i);
			// name must not be null. The first format with that name wins.
			if (name.equals(ef.getName()))
				return ef;
		}
		return null;
	}

	/** Los formatos externos de nombre fileLabel y los que definen tablas locales. */
	public Vector getAssociatedExternalFormats(String fileLabel) {
		Vector ans = new Vector();
		for (int i = 0, n = externalFormat.size(); i < n; i++) {
			ExternalFormat ef = (ExternalFormat) externalFormat.elementAt(i);
			// Local-table formats always come along; a null fileLabel gives only them.
			if (ef.isLocalTable() || (fileLabel != null && fileLabel.equals(ef.getName())))
				ans.addElement(ef);
		}
		return ans;
	}

	public void addVirtualField(VirtualField vf) {
		virtualFields.addElement(vf);
	}

	public void removeVirtualFields() {
		virtualFields.removeAllElements();
	}

	public Vector getVirtualFields() {
		return virtualFields;
	}

	/**
	 * Los campos de las fuentes por nombre: su tipo y los formatos externos que los traen.
	 */
	public Hashtable getSourcesInfo() {
		Hashtable ans = new Hashtable();
		for (int i = 0, n = externalFormat.size(); i < n; i++) {
			ExternalFormat ef = (ExternalFormat) externalFormat.elementAt(i);
			Vector fields = ef.getAllFields();
			for (int j = 0, m = fields.size(); j < m; j++) {
				ExternalFieldFormat f = (ExternalFieldFormat) fields.elementAt(j);
				SourceInfo si = (SourceInfo) ans.get(f.getName());
				if (si == null) {
					// The type comes from the first format that delivers the field. Later formats
					// only add their name, so values lists a format once for each time it delivers
					// the field.
					si = new SourceInfo(f.getType());
					ans.put(f.getName(), si);
				}
				si.values.addElement(ef.getName());
			}
		}
		return ans;
	}

	/** Como getSourcesInfo, m&aacute;s los campos virtuales del modelo. */
	public Hashtable getAllSourcesInfo() {
		Hashtable ans = getSourcesInfo();
		for (int i = 0, n = virtualFields.size(); i < n; i++) {
			VirtualField vf = (VirtualField) virtualFields.elementAt(i);
			// A virtual field never replaces a source field of the same name here.
			if (ans.get(vf.getName()) == null)
				ans.put(vf.getName(), new SourceInfo(vf.getType()));
		}
		return ans;
	}

	// ------------------------------------------------------------------
	// Expression contexts
	// ------------------------------------------------------------------

	private Hashtable fieldsByName() {
		Hashtable fields = new Hashtable();
		for (int i = 0, n = externalFormat.size(); i < n; i++) {
			Vector v = ((ExternalFormat) externalFormat.elementAt(i)).getAllFields();
			for (int j = 0; j < v.size(); j++) {
				ExternalFieldFormat f = (ExternalFieldFormat) v.elementAt(j);
				fields.put(f.getName(), f);
			}
		}
		for (int i = 0, n = virtualFields.size(); i < n; i++) {
			VirtualField vf = (VirtualField) virtualFields.elementAt(i);
			// Unlike getAllSourcesInfo, a virtual field replaces a source field of the same name
			// here. Among sources, the last format wins.
			fields.put(vf.getName(), vf);
		}
		return fields;
	}

	/** Contexto de las medidas virtuales: los campos de las fuentes y las funciones MDM. */
	public ExprContext createVMExprContext() {
		ExprContext ctx = ParamSet.createExpressionContext(config.getParamSetDef());
		new MeasureIdentifiersProvider(fieldsByName()).register(ctx);
		MdmFunctionsProvider.register(ctx);
		return ctx;
	}

	/** Contexto de las medidas derivadas: las dem&aacute;s medidas del cubo. */
	public ExprContext createDerivedExprContext() {
		ExprContext ctx = ParamSet.createExpressionContext(config.getParamSetDef());
		new MeasureTermsProvider(measure).register(ctx);
		MdmFunctionsProvider2.register(ctx);
		return ctx;
	}

	/** Contexto de los campos virtuales: los campos de las fuentes y los par&aacute;metros. */
	public ExprContext createVFExprContext() {
		ExprContext ctx = ParamSet.createExpressionContext(config.getParamSetDef());
		new MeasureIdentifiersProvider(fieldsByName()).register(ctx);
		return ctx;
	}

	public ExprContext getVMParseContext() {
		if (vmParseContext == null)
			vmParseContext = createVMExprContext();
		return vmParseContext;
	}

	public ExprContext getDerivedParseContext() {
		if (derivedParseContext == null)
			derivedParseContext = createDerivedExprContext();
		return derivedParseContext;
	}

	// ------------------------------------------------------------------
	// Verification
	// ------------------------------------------------------------------

	/**
	 * Cierra la definici&oacute;n: ordena y numera las medidas, reparte los campos virtuales
	 * entre los formatos externos que pueden calcularlos y marca como cuantificantes los formatos
	 * que traen los campos de alguna medida b&aacute;sica.
	 */
	public boolean endDefinition() {
		for (int i = 0, n = dimension.size(); i < n; i++) {
			// Renumbering keeps each dimension number equal to its position after removals or
			// reordering of the vector.
			DimensionDef d = getDimension(i);
			d.dimension = i;
			d.cubeDef = this;
			// the text of blank members: the dimension's own, else the cube's
			if (d.blankString == null)
				d.blankString = blankString != null ? blankString : "";
		}
		// Must run before the quantify loop and initMeasureDefs. Both take the first
		// getBasicMeasuresCount measures as the basic ones, and measure numbers follow the sorted
		// order.
		sortMeasureDefs();
		for (int i = 0, n = externalFormat.size(); i < n; i++) {
			ExternalFormat ef = getExternalFormat(i);
			// Every format gets the same list of virtual fields.
			ef.setVirtualFields(virtualFields);
			boolean quantify = false;
			for (int m = 0, b = getBasicMeasuresCount(); m < b && !quantify; m++) {
				String[] fields = getMeasureDef(m).getExternalFields();
				// A format quantifies when some basic measure has at least one field and the
				// format contains all of them. A measure on fields A and B needs a format with
				// both.
				quantify = fields != null && fields.length > 0;
				for (int f = 0; quantify && f < fields.length; f++)
					quantify = ef.contains(fields[f]);
			}
			ef.setQuantify(quantify);
		}
		return initMeasureDefs();
	}

	/**
	 * Verifica el modelo completo: dimensiones, medidas, formatos externos y campos virtuales.
	 * Informa cada error al monitor y se detiene en el primero.
	 */
	public boolean verify() {
		Monitor.phase(i18n.getString("CubeDef.verify.startVerifying", cubeName));
		// Each check returns at its first failure, so later parts go unchecked.
		if (dimension.isEmpty()) {
			Monitor.error(i18n.getString("CubeDef.error.noDimensions", cubeName));
			return false;
		}
		if (measure.isEmpty()) {
			Monitor.error(i18n.getString("CubeDef.error.noMeasures", cubeName));
			return false;
		}
		if (externalFormat.isEmpty()) {
			Monitor.error(i18n.getString("CubeDef.error.noSources", cubeName));
			return false;
		}
		// Virtual fields are checked first, then formats, dimensions and measures.
		for (int i = 0, n = virtualFields.size(); i < n; i++) {
			VirtualField vf = (VirtualField) virtualFields.elementAt(i);
			if (!vf.verify(this, null))
				return false;
		}
		for (int i = 0, n = externalFormat.size(); i < n; i++) {
			ExternalFormat ef = getExternalFormat(i);
			if (!ef.verifyWith(this, cubeName))
				return false;
		}
		for (int i = 0, n = dimension.size(); i < n; i++) {
			if (!getDimension(i).verifyWith(this, cubeName))
				return false;
		}
		for (int i = 0, n = measure.size(); i < n; i++) {
			if (!getMeasureDef(i).verifyWith(this, cubeName))
				return false;
		}
		return true;
	}

	/**
	 * Verifica la clave del modelo (la contrase&ntilde;a de su informaci&oacute;n, si tiene una)
	 * y el modelo, cuya definici&oacute;n ya debe estar cerrada.
	 */
	public boolean verify(String key) {
		String password = info == null ? null : info.getPassword();
		// No password, or an empty one, skips the key check. With a password set, a null key
		// fails.
		if (password != null && password.length() > 0 && !password.equals(key)) {
			Monitor.error(i18n.getString("CubeDef.error.wrongKey", cubeName));
			return false;
		}
		return verify();
	}

	/** El esquema de celdas del cubo: niveles por dimensi&oacute;n, tipo por medida b&aacute;sica. */
	public CubeSchema getSchema() {
		int[] dims = new int[dimension.size()];
		for (int i = 0; i < dims.length; i++)
			dims[i] = getDimension(i).numberOfLevels();
		// Only basic measures get a cell type. This relies on sorted measures, so that the first
		// ones are the basic ones.
		int[] meas = new int[getBasicMeasuresCount()];
		for (int i = 0; i < meas.length; i++)
			meas[i] = getMeasureDef(i).getType();
		BuildParams bp = config.getBuildParams();
		return new CubeSchema(dims, meas, this, bp.blockSize);
	}

	// ------------------------------------------------------------------
	// Files
	// ------------------------------------------------------------------

	/** Escribe el modelo en sintaxis (.mdl). */
	public static void serialize(CubeDef def, String fileName) throws IOException {
		ModelConverter.Serialize(def, fileName);
	}

	/**
	 * Lee un modelo: un .def es un ModelInfo y un CubeDef serializados, cualquier otro nombre se
	 * lee en sintaxis (.mdl).
	 */
	public static CubeDef deserialize(String fileName) throws IOException {
		// The suffix test ignores case, so a .DEF name also counts.
		if (fileName.toLowerCase().endsWith(".def"))
			return ModelConverter.Deserialize(fileName);
		try {
			SyntaxReader reader = new SyntaxReader(fileName);
			return (CubeDef) reader.getObject();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Other failures become an IOException that carries only their text.
			throw new IOException(e.toString());
		}
	}

	public String toString() {
		return cubeName;
	}

	// ------------------------------------------------------------------
	// Field information
	// ------------------------------------------------------------------

	/** Un campo importado de las fuentes y su tipo. */
	public static class ImportField implements Serializable {
		static final long serialVersionUID = 1L;
		protected int importType;

		public ImportField(int importType) {
			this.importType = importType;
		}

		public int getImportType() {
			return importType;
		}
	}

	/** Un campo de las fuentes, su tipo y los nombres de los formatos externos que lo traen. */
	public static class SourceInfo extends ImportField {
		static final long serialVersionUID = 1L;
		/**
		 * Format names in the order found. A name repeats if its format delivers the field more
		 * than once.
		 */
		protected Vector values = new Vector();

		public SourceInfo(int type) {
			super(type);
		}

		public Integer getType() {
			return new Integer(importType);
		}

		public Vector getValues() {
			return values;
		}
	}
}
