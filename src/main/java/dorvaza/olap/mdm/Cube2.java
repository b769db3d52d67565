package dorvaza.olap.mdm;

import dorvaza.olap.config.ActualRedundancyGroup;
import dorvaza.olap.config.CubeConfig;
import dorvaza.olap.config.ParamSet;
import dorvaza.olap.config.RuntimeGroup;
import dorvaza.util.DPT;
import dorvaza.util.env.AccessReq;
import dorvaza.util.storage.RepositoryIS;
import dorvaza.util.storage.RepositoryRA;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;

/**
 * Referencia a un cubo file en memoria secundaria, enlaza arquitectivamente el
 * modelo con la estructura de almacenamiento para facilitar la operaci&oacute;n
 * recuperaci&oacute;n de informaci&oacute;n.
 */
public final class Cube2 implements Serializable, InfoElement {
	public static final boolean ENABLED = false;
	/** cubeSchema de celdas. */
	public CubeSchema schema;

	/** matriz MDM multidimensional y esparsa que contiene las celdas del cubo. */
	protected SplitMatrix matrix;
	/** el contenedor donde está guardado el cubo. */
	protected transient CubeDescriptor storage;
	/** Definici&oacute;n del cubo. */
	MetaCube dimensions;
	/** soporte real del cubo. */
	protected PagePool persistence;
	/** administrador de la redundancia del cubo. */
	protected RedundancyManager cache;
	/** configuración del cubo. */
	protected CubeConfig config;
	/** versión del cubo. */
	protected long version;
	/** posición del fin de los datos del cubo en su archivo. */
	protected transient long endOffset;

	// ****************************************************************************

	/**
	 * Constructor. Crea un cubo de celdas con las dimensiones indicadas.
	 * 
	 * @param schema
	 *            cubeSchema del cubo, define todas las referencias a las
	 *            dimensiones que va a incorporar.
	 * @param fName
	 *            el nombre del archivo donde se crea.
	 * @param key
	 *            la clave para crear un archivo nuevo o recuperar uno
	 *            existente.
	 * @throws MdmMessageException
	 *             si no se pudo encontrar el archivo fName, o la clave fue
	 *             inv&aacute;lida.
	 * @throws IOException
	 */
	public Cube2(CubeDef schema, String fName, String key)
			throws MdmMessageException, IOException {
		this(schema, fName, null, key);
	}

	/**
	 * Constructor. Crea un cubo de celdas con las dimensiones indicadas.
	 * 
	 * @param schema
	 *            cubeSchema del cubo, define todas las referencias a las
	 *            dimensiones que va a incorporar.
	 * @param fName
	 *            el nombre del archivo donde se crea.
	 * @param access
	 *            credenciales de acceso.
	 * @param key
	 *            la clave para crear un archivo nuevo o recuperar uno
	 *            existente.
	 * @throws MdmMessageException
	 *             si no se pudo encontrar el archivo fName, o la clave fue
	 *             inv&aacute;lida.
	 * @throws IOException
	 */
	public Cube2(CubeDef schema, String fName, AccessReq access, String key)
			throws MdmMessageException, IOException {
		this(schema, new CubeDescriptor(fName), access, key);
	}

	/**
	 * Constructor.
	 * 
	 * @param schema
	 *            esquema del cubo.
	 * @param cube
	 *            archivo.
	 * @param access
	 *            credenciales de acceso.
	 * @param key
	 *            clave del archivo.
	 * @throws IOException
	 * @throws MdmMessageException
	 */
	public Cube2(CubeDef schema, CubeDescriptor cube, AccessReq access,
			String key) throws MdmMessageException, IOException {
		// The key is checked before any field is set. On a bad key nothing is attached to storage
		// and the constructor throws IOException.
		if (!schema.verify(key))
			throw new IOException("CubeDef verification fails");
		this.config = new CubeConfig(schema.config);
		this.dimensions = new MetaCube(schema);
		this.schema = schema.getSchema();
		this.storage = cube;
		// The page pool has to exist before the SplitMatrix is built over it. The
		// RedundancyManager is made last because it gets this cube with its other fields already
		// set.
		this.persistence = cube.attachCube(this, access);
		this.matrix = new SplitMatrix(this.schema, this.persistence);
		this.cache = new RedundancyManager(this);
	}

	/**
	 * Constructor. Crea un cubo de celdas con las dimensiones indicadas sin
	 * ningun archivo que lo especialice.
	 * 
	 * @param schema
	 *            el esquema del cubo, define todas las referencias a las
	 *            dimensiones que va a incorporar.
	 * @param key
	 *            la clave para crear un archivo nuevo o recuperar uno
	 *            existente.
	 * @throws MdmMessageException
	 *             si la clave fue inv&aacute;lida.
	 * @throws IOException
	 */
	public Cube2(CubeDef schema, String key) throws MdmMessageException,
			IOException {
		// Passes a null file name on to the CubeDescriptor constructor, so this cube has no named
		// file.
		this(schema, null, key);
	}

	/**
	 * @return la cantidad de dimensiones de este cubo.
	 */
	public int countDimensions() {
		return dimensions.getDimensionsCount();
	}

	/**
	 * Returns the same count as countDimensions.
	 */
	public int countAllDimensions() {
		return dimensions.getDimensionsCount();
	}

	/**
	 * @return la cantidad de medidas asociadas al cubo. Cuando un cubo es
	 *         definido, este cuenta con una cantidad definida de medidas, pero
	 *         durante la vida del cubo, puede ser que esto varie ya que se
	 *         incorporan medidas redundantes.
	 */
	public int getMeasureCount() {
		return dimensions.getMeasuresCount();
	}

	/**
	 * @return la cantidad de medidas b&aacute;sicas del cubo. Esto es, la
	 *         cantidad de medidas con las que se define el cubo.
	 */
	public int getBasicMeasuresCount() {
		return dimensions.getBasicMeasuresCount();
	}

	/**
	 * @return la cantidad de medidas de la definici&oacute;n del cubo.
	 */
	public int getTotalMeasures() {
		return dimensions.cubeDef.numberOfMeasures();
	}

	/**
	 * @return el &iacute;ndice de la &uacute;nica dimensi&oacute;n artificial
	 *         (dimensi&oacute;n de las medidas ) asociada a este cubo.
	 */
	public int getMeasureDimension() {
		return dimensions.measureDimension;
	}

	/**
	 * Hands out the MetaCube only to a login the storage accepts. Any other login gets an
	 * unchecked MdmRuntimeException, never null.
	 */
	public MetaCube checkAccess(AccessReqHolder login) {
		if (storage.hasLogin(login))
			return dimensions;
		throw new MdmRuntimeException(new MdmStateException(
				CubeDescriptor.messages.getString("CubeDescriptor.securityFailed")));
	}

	public MetaCube getMetaCube() {
		return dimensions;
	}

	public CubeDef getCubeDef() {
		return dimensions.cubeDef;
	}

	public void setCubeDef(CubeDef def) {
		this.dimensions.setCubeDef(def);
	}

	public SplitMatrix getMatrix() {
		return this.matrix;
	}

	/**
	 * @return la referencia a la estructura de almacenamiento.
	 */
	public PagePool getCube() {
		return matrix.getCube();
	}

	/**
	 * The order matters. The schema is taken from the new pool's bucket table and initialised from
	 * the cube definition. The matrix is then switched to the pool, and the level indexes are
	 * pushed into the matrix only after that.
	 */
	public void setPersistence(PagePool cube) throws MdmMessageException {
		DPT.assertion(cube != null);
		this.persistence = cube;
		this.schema = cube.bucketTable;
		this.schema.init(dimensions.cubeDef);
		this.matrix.setCube(cube);
		cube.attach(this);
		this.updateDimensionSizes();
	}

	/**
	 * @param dimension
	 *            el &iacute;ndice de la dimensi&oacute;n.
	 * @return la dimensi&oacute;n solicitada.
	 */
	public DefaultDimension getDimension(int dimension) {
		return dimensions.dimensions[dimension];
	}

	/**
	 * Recupera una medida del cubo.
	 * 
	 * @param index un &iacute;ndice del conjunto de medidas.
	 */
	public CubeMeasure getCubeMeasure(int index) {
		// Measures are the children of the main root of the measure dimension. The index counts
		// among those children.
		return (CubeMeasure) dimensions.dimensions[dimensions.measureDimension]
				.getMainRoot().getChild(index);
	}

	/**
	 * Devuelve la definici&oacute;n de la medida indicada del cubo.
	 * 
	 * @param index
	 *            el &iacute;ndice del conjunto de medidas.
	 * @return el modelo de la medida solicitada.
	 */
	public MeasureDef getMeasureDef(int index) {
		return (MeasureDef) dimensions.cubeDef.measure.elementAt(index);
	}

	public CellCalc createCalc(int[] subselection, int measure,
			AbstractCellStore store) {
		CellCalc calc = getMeasureDef(measure).getCalculer(getCubeDef(),
				subselection, store);
		return calc;
	}

	/**
	 * @return el nombre del cubo.
	 */
	public String getCubeName() {
		return dimensions.cubeName;
	}

	public void setInfo(ResourceInfo info) {
		dimensions.setResourceInfo(info);
	}

	public ResourceInfo getInfo() {
		return dimensions.getResourceInfo();
	}

	/**
	 * @return la persistencia del cubo relacionado.
	 */
	public CubeDescriptor getStorage() {
		return this.storage;
	}

	public void addParamSet(ParamSet set) {
		this.config.addGroup(set);
	}

	public ParamSet getParamSet() {
		return (ParamSet) this.config.getGroup("ParamSet");
	}

	/** Registra el login en el cubo. */
	public boolean registerLogin(AccessReqHolder accessInfo)
	{
		return storage.registerLogin(accessInfo);
	}

	public void saveCube(AccessReq acccess) throws MalformedURLException,
			IOException, MdmException {
		this.storage.saveCube(acccess);
	}

	public void saveCubeToStream(AccessReq acccess, String streamName)
			throws MalformedURLException, IOException {
		this.storage.saveCubeToStream(acccess, streamName);
	}

	/**
	 * Cierra el cubo.
	 */
	public void close() throws MdmException {
		storage.close();
	}

	/**
	 * Devuelve un mapa que representa la geometr&iacute;a multidimensional de
	 * este cubo.
	 * 
	 * @return el mapa del cubo.
	 */
	public DimensionMap getDimensionMap() {
		// Level keys come back in the opposite order. For example, keys {1, 2, 8} are stored as
		// {8, 2, 1}.
		int dimCount = dimensions.getDimensionsCount();
		DimensionMap ans = new DimensionMap(dimCount);

		for (int i = 0; i < dimCount; i++) {
			int[] levelKeys = ((DefaultDimension) dimensions.getDimension(i))
					.getLevelKeys();
			// invierte el orden de las claves de nivel
			int[] dimMap = new int[levelKeys.length];
			for (int l = levelKeys.length - 1; l >= 0; l--) {
				dimMap[levelKeys.length - l - 1] = levelKeys[l];
			}
			ans.setDimension(i, dimMap);
		}
		return ans;
	}

	public RedundancyManager getCache() {
		return this.cache;
	}

	public CubeConfig getConfig() {
		return this.config;
	}

	public RuntimeGroup getRuntimeGroup() {
		return this.config.getRuntimeGroup();
	}

	/**
	 * Notifica al servicio de persistencia del cubo el cambio de una propiedad.
	 */
	public void onPropertyChange(String uri, Object value)
			throws MdmMessageException {
		this.persistence.onPropertyChange(uri, value);
	}

	/**
	 * Informa al servicio de persistencia del cubo la incorporación de un
	 * grupo.
	 */
	public void registerGroup(RuntimeGroup group) throws MdmMessageException {
		this.persistence.registerGroup(group);
	}

	public ActualRedundancyGroup getActualRedundancy() {
		return this.config.getActualRedundancy();
	}

	public long getVersion() {
		return this.version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}

	/**
	 * @return el tamaño máximo de una matriz de resultados; ninguna
	 *         configuración lo limita.
	 */
	public int getSizeLimit() {
		// Always Integer.MAX_VALUE. No setting in this class changes it.
		return Integer.MAX_VALUE;
	}

	// *************************************************************************

	/**
	 * Permite recuperar el cubo desde el repositorio correspondiente.
	 * 
	 * @param resource
	 *            la informaci&oacute;n del repositorio donde se encuentra el
	 *            cubo.
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws MdmException
	 */
	public static Cube2 openCube(AccessReq access, String resource)
			throws MdmException, IOException, ClassNotFoundException {
		CubeDescriptor storage = new CubeDescriptor(resource);
		return storage.openCube(access);
	}

	/**
	 * No usar, es un invento para rellenar el cubo descargado desde un
	 * repositorio.
	 */
	void setStorage(CubeDescriptor storage) {
		this.storage = storage;
	}

        /**
         * Reverses each dimension's level keys, in the same way as getDimensionMap, and compares
         * them with the table. The dimension count, each key array's length and every value must
         * all match. On the first difference it prints a notice and ends the JVM with status 0.
         */
        protected void checkDemoRestriction() {
            // claves de nivel esperadas para el cubo de demostración
            final int DACC[][] = { { 24, 8, 2, 1 }, { 26, 9, 2, 1 },
                            { 18, 3, 1 }, { 10, 4, 1 }, { 6, 2, 1 } };

            int dimCount = this.dimensions.getDimensionsCount();
            int[][] levelKeys = new int[dimCount][];
            for (int i = 0; i < dimCount; i++) {
                    levelKeys[i] = ((DefaultDimension) this.dimensions.getDimension(i))
                                    .getLevelKeys();
                    int[] invLevelKeys = new int[levelKeys[i].length];
                    for (int l = levelKeys[i].length - 1; l >= 0; l--) {
                            invLevelKeys[levelKeys[i].length - l - 1] = levelKeys[i][l];
                    }
                    levelKeys[i] = invLevelKeys;
            }
            // true mientras el cubo coincida con el de demostración
            boolean restricted = dimCount == DACC.length;
            // Here "restricted" stays true only while everything matches. Both loops stop at the
            // first mismatch.
            for (int i = 0; i < DACC.length && restricted; i++) {
                    int lkCount = DACC[i].length;
                    restricted = lkCount == levelKeys[i].length;
                    for (int j = 0; j < lkCount && restricted; j++) {
                            restricted = DACC[i][j] == levelKeys[i][j];
                    }
            }
            if (!restricted) {
                    System.out.println("THIS IS A RESTRICTED DEMO VERSION");
                    System.out
                                    .println("YOU CAN ONLY BROWSE THE CUBE PROVIDED WITH THIS DISTRIBUTION");
                    System.out.println("EXAMPLE SOFTWARE http://www.vendor.example");
                    System.exit(0);
            }
        }

	// PRIVATE ***************************************************************

	protected Cube2() {
	}

	/**
	 * The read order must match save: MetaCube, then redundancy data, then configuration. The
	 * RedundancyManager needs dimensions to be already loaded.
	 */
	protected void readFields(ObjectInputStream oif) throws IOException,
			ClassNotFoundException {
		dimensions = MetaCube.load(oif);
		cache = new RedundancyManager(this, oif);
		config = (CubeConfig) oif.readObject();

		// si no se guardó configuración, se crea desde la definición del cubo.
		if (config == null) {
			config = new CubeConfig(this.dimensions.cubeDef.config);
		}
	}

	/**
	 * When out is null, the header goes to the repository's own output stream. The header stream
	 * is closed before the matrix is written through access.
	 */
	protected void save(RepositoryRA access, OutputStream out)
			throws IOException {
		ObjectOutputStream oof;

		if (out == null ) {
                    out=access.getOS();
                }
                
                oof = new CompactObjectOutputStream(out);
		// The write order here is the read order in readFields.
		MetaCube.save(dimensions, oof);
		cache.save(oof);
		oof.writeObject(config);
		oof.close();
		matrix.writeTo(access);
	}

	/**
	 * Drops every reference. Any later use of this cube through these fields fails.
	 */
	void release() {
		schema = null;
		matrix = null;
		storage = null;
		dimensions = null;
		persistence = null;
		cache = null;
		config = null;
	}

	// -------------------------------------------------------------

	/**
	 * Actualiza los &iacute;ndices de nivel de las dimensiones en la matriz
	 * del cubo.
	 */
	private void updateDimensionSizes() {
		// Each dimension gets its level indexes, so this must run after the matrix is attached to
		// its pool.
		int metaDimCount = dimensions.getDimensionsCount();
		for (int i = 0; i < metaDimCount; i++) {
			matrix.setLevelIndex(i, getDimension(i).getLevelIndexes());
		}
	}

	// ------------------------------------------------------------
	
    protected static Cube2 load (RepositoryRA rda, RepositoryIS rep) throws IOException, ClassNotFoundException
    {
        // Storage is not set here, and the transient endOffset keeps its default. Callers fill
        // storage in through setStorage.
        Cube2 srubo = new Cube2();
        if (rep == null) {
        	rep=rda.getIS();
        }
        ObjectInputStream oif = new CubeDefInputStream(rep);
        srubo.readFields(oif);
        oif.close();
        // Moves the random-access side to the spot where the object stream stopped, so the matrix
        // is read from just after the cube header.
        rda.seek(rep.getPosition());
        rep.reInit();
        srubo.matrix = SplitMatrix.openFromRepository(rda, rep);
        
        return srubo;
    }

	/**
	 * The object stream is left open because the matrix is read next from the same input.
	 */
	protected static Cube2 load(InputStream in) throws IOException,
			ClassNotFoundException {
		Cube2 srubo = new Cube2();

		ObjectInputStream oif = new CubeDefInputStream(in);
		srubo.readFields(oif);
		srubo.matrix = SplitMatrix.openFromStream(in);
		return srubo;
	}
}
