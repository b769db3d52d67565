/*
 * Builds and holds the metadata of a cube as an array of dimension trees: regular dimensions fill
 * the indices below measureDimension, and two generated measure dimensions follow, each holding
 * one CubeMeasure per measure definition. Regular dimensions arrive one by one through
 * addDimension, which marks the cube created once every regular slot is filled, or are read back
 * by load or readObject. Saving writes the definition, the header fields and only the regular
 * trees; loading rebuilds the measure dimensions, initMeasures resolves measure scopes, and load
 * also adds flattened level roots. cubeCode folds level keys into a number that checkCubeCode
 * matches against the codes from VersionInfo.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.app.VersionInfo;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.ProgressEndEvent;
import dorvaza.util.task.ProgressStartEvent;
import dorvaza.util.task.ProgressStatusEvent;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;


public final class MetaCube implements Serializable, Metadata {

    public static final String measureLabel = CubeDef.i18n.getString("MetaCube.measure");
    public static final String MEASURES_TAG = "<measures>";

    /**
     * Set from the model info of the cube definition through toCubeInfo, or directly by
     * setResourceInfo; it stays null when the definition has no info.
     */
    ResourceInfo resourceInfo;

    protected CubeDef cubeDef;

    /**
     * Number of regular dimensions, copied from cubeDef by initCounts; the constructor also uses
     * it as the index of the first measure dimension.
     */
    int dimensionsCount;

    int measuresCount;

    int basicMeasuresCount;



    protected String description;

    /**
     * Transient because writeObject streams the regular dimension trees itself and loading
     * regenerates the measure dimensions. Its length is dimensionsCount plus
     * MEASURE_DIMENSION_COUNT.
     */
    transient DefaultDimension[] dimensions;

    /**
     * Replaced by every createDimension call, so after both measure dimensions are built it holds
     * the CubeMeasure objects of the one at measureDimension + 1.
     */
    transient CubeMeasure[] measures;

    /**
     * Index of the first measure dimension; isMeasureDimension treats every index at or above it
     * as a measure dimension.
     */
    protected int measureDimension;

    protected String cubeName;

    /**
     * Becomes true once every regular slot is filled or initMeasures has run; getDimension,
     * cubeCode and save assert it.
     */
    private boolean created;

    private DimensionDef[] dimensionDefs;

    private DimensionLevelDef[] levelDefs;

    /**
     * The measures appear in two generated dimensions placed right after the regular ones.
     */
    private static final int MEASURE_DIMENSION_COUNT = 2;

    private static final int KEY_FIRST = 0;
    private static final int KEY_SECOND = 1;

    private static final boolean DEBUG_ENABLED = false;

    /**
     * Static, so one list is shared by all cubes; checkCubeCode replaces it with the codes from
     * VersionInfo on each call.
     */
    private static long[] cubeCodes = null;

    private static transient I18N i18n = dorvaza.olap.mdm.CubeDef.i18n;


    /**
     * Shared source of ids for the ReferenceNode copies made while flattening; see nextId.
     */
    private static transient int counter = 0;

    /**
     * Measure definitions are sorted before the measure dimensions are built, so each CubeMeasure
     * index follows the sorted order. The regular slots stay null until addDimension fills them.
     */
    public MetaCube(CubeDef cd) {
        cubeDef = cd;
        cubeName = cubeDef.cubeName;

        initCounts();
        dimensions = new DefaultDimension[dimensionsCount + MEASURE_DIMENSION_COUNT];

        created = false;

        resourceInfo = null;
        ModelInfo minfo = (ModelInfo) cd.getInfo();
        if (minfo != null)
            resourceInfo = toCubeInfo(minfo);

        cubeDef.sortMeasureDefs();

        createMeasureDimensions(dimensionsCount);
    }

    public boolean isCreated() {
        return created;
    }

    public void addDimension(DefaultDimension dimen) {
        int id = dimen.getId();
        int len = totalDimensions();
        // The dimension's own id selects its slot. The assertion rejects calls after creation, ids
        // outside 0 to totalDimensions() - 1, and slots already taken.
        DPT.assertion((!created) && (id >= 0) && (id < len) && (dimensions[id] == null));

        dimensions[id] = dimen;
        // The backward scan stops at the first empty regular slot, so id reaches -1 only when all
        // regular slots are filled. The measure slots, filled by the constructor, are not scanned.
        for (id = len - 1; (id >= 0) && (dimensions[id] != null); id--) ;
        if (id == -1)
            created = true;
    }

    /**
     * Marks the cube created without checking for empty slots, then resolves the scopes of the
     * measures of every measure dimension against the full dimension and measure arrays.
     */
    public void initMeasures() {
        created = true;

        // Walks both measure dimensions from last to first. Each main root's children 0 to
        // measuresCount - 1 are the CubeMeasures added by createDimension, and each resolves its
        // scopes against the regular dimension count, the full dimension array and the measures
        // array.
        for (int d = measureDimension + MEASURE_DIMENSION_COUNT - 1; d >= measureDimension; d--) {
            Member root = dimensions[d].getMainRoot();
            for (int i = measuresCount - 1; i >= 0; i--)
                ((CubeMeasure) root.getChild(i)).getScopes(dimensionsCount, dimensions, measures);
        }
    }

    public int getDimensionsCount() {
        return dimensionsCount;
    }

    public int getMeasuresCount() {
        return measuresCount;
    }

    public CubeMeasure[] getMeasures() {
        return measures;
    }

    public int getBasicMeasuresCount() {
        return basicMeasuresCount;
    }

    /**
     * Counts regular dimensions only; the two measure dimensions are excluded.
     */
    public int totalDimensions() {
        return getDimensionsCount();
    }

    public int totalMeasures() {
        return getMeasuresCount();
    }

    public int getMeasureDimension() {
        return measureDimension;
    }

    public int getMeasureDimensionCount() {
        return MEASURE_DIMENSION_COUNT;
    }

    /**
     * True for both measure dimensions and for any larger index, since it only compares against
     * the first measure index.
     */
    public boolean isMeasureDimension(int i) {
        return i >= measureDimension;
    }


    public CubeDef getCubeDef() {
        return cubeDef;
    }

    /**
     * resourceInfo is refreshed only when the new definition carries model info; otherwise the
     * previous value stays. The cached counts are not recomputed.
     */
    public void setCubeDef(CubeDef value) {
        cubeDef = value;

        ModelInfo minfo = (ModelInfo) cubeDef.getInfo();
        if (minfo != null)
            resourceInfo = toCubeInfo(minfo);
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getDescription() {
        return description;
    }

    public Dimension getDimension(int pos) {
        DPT.assertion(created, "The dimensions are not created");

        return dimensions[pos];

    }

    public Measure getMeasure(int pos) {
        return measures[pos];
    }

    public void setCubeName(String value) {
        cubeName = value;
    }

    public String getCubeName() {
        return cubeName;
    }

    public void setResourceInfo(ResourceInfo ri) {
        resourceInfo = ri;
    }

    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public Object getCubeInfo() {
        return resourceInfo;
    }

    /**
     * With no code list, every cube is accepted; otherwise this cube's cubeCode must equal one
     * entry of the list.
     */
    public boolean checkCubeCode()
    {
        cubeCodes = VersionInfo.getCubeCodes();
        if (cubeCodes == null) return true;

        int l = cubeCodes.length;
        long code = cubeCode();
        for (int i = 0; i < l; i++)
            if (code == cubeCodes[i])
                return true;

        return false;
    }

    public Member getMember(int dim, String name) {
        return dimensions[dim].getMemberByName(name);
    }

    public Member getAlternateMember(int dim, String name, String root) {
        return dimensions[dim].getMemberInRoot(name, root);
    }

    /**
     * Calls initHierarchies on every slot, measure dimensions included, from last to first, so
     * every slot must already hold a dimension.
     */
    public void closeDimensions() {
        for (int dim = dimensions.length; --dim >= 0;) {
            dimensions[dim].initHierarchies();
        }
    }


    public static void setCubeCodes(long[] codes) {
        cubeCodes = codes;
    }

    /**
     * Unlike readObject, this also flattens dimensions. initMeasures must run first, because it
     * sets created and resolves scopes before flattenDimensions walks the trees.
     */
    public static MetaCube load(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        long tpo = DEBUG_ENABLED ? System.currentTimeMillis() : 0;
        MetaCube metacube = new MetaCube();
        loadInto(metacube, stream);
        metacube.initMeasures();
        metacube.flattenDimensions();
        return metacube;
    }


    /**
     * A PropertyVetoException from apply is only logged, and the CubeInfo is returned anyway.
     */
    private CubeInfo toCubeInfo(ModelInfo minfo) {
        CubeInfo ci = new CubeInfo(minfo.getSName());
        try {
            ci.apply(minfo);
        } catch (PropertyVetoException pve) {
            Log.error("Error creating the CubeInfo: " + pve.toString());
        }
        return ci;
    }

    private void flattenDimensions() {
        long tpo = System.currentTimeMillis();
        // Each copy gets a fresh id and a long description built from two tab-prefixed chains
        // running from level 1 down to the node: labels, a newline, then descriptions. For
        // example, a level-2 node Madrid under level-1 Spain yields "\tSpain\tMadrid\n" followed
        // by the descriptions in the same order.
        NodeWrapper factory = new NodeWrapper() {
            public ReferenceNode wrap(HierarchyNode son) {
                ReferenceNode son1 = new ReferenceNode(son, MetaCube.nextId());
                son1.setName(son.getName());
                StringBuffer desc = new StringBuffer();
                StringBuffer labl = new StringBuffer();
                Member sml = son;
                while (sml.getLevel() > 0) {
                    desc.insert(0, sml.getDescription());
                    desc.insert(0, '\t');
                    labl.insert(0, sml.getLabel());
                    labl.insert(0, '\t');
                    sml = sml.getParent();
                }
                son1.setLongDescription(labl.toString() + "\n" + desc.toString());
                return son1;
            }
        };
        // Only the regular dimensions, indices below dimensionsCount, are passed for flattening.
        for (int i = 0; i < dimensionsCount; i++) {
            flattenDimension(dimensions[i], cubeDef.getDimension(i), factory);
        }

        Log.debug("Elapsed time to flatten dimensions: " +
                (System.currentTimeMillis() - tpo) + " (ms)");

    }

    /**
     * For each level l from 1 up to the smaller of the level-name and flag counts whose flag is
     * set, adds a root named "#Flat_" plus the level name under the dimension root. It then copies
     * under that root every non-color, non-default node at that depth, found by descending along
     * first children and then iterating right. Level index 0 is never flattened.
     */
    private void flattenDimension(DefaultDimension dim,
            DimensionDef dimDef,
            NodeWrapper factory) {
        boolean[] flat = dimDef.getFlattenLevel();

        if (flat == null)
            return;
        // Number of alternate roots before any flat root is added; it is recorded as the first
        // flat root index when at least one level is flattened.
        int initRoots = dim.getAlternateRootsCount();

        Member first = dim.getMainRoot().getChild(KEY_FIRST);
        String[] levels;

        // Edge dimensions name level c by its position as c + 1 ("1", "2", and so on); other
        // dimensions take the quoted label of level definition c + 1. Either way the names line up
        // with the indices of flat.
        if (dimDef instanceof DimensionEdgeDef) {
            levels = new String[dim.getLevelCount()];
            for (int c = 0; c < levels.length; c++)
                levels[c] = "" + (c + KEY_SECOND);
        } else {
            Vector lev = dimDef.getLevels();
            levels = new String[lev.size() - KEY_SECOND];
            for (int c = 0; c < levels.length; c++)
                levels[c] = "'" + ((DimensionLevelDef) lev.elementAt(c + KEY_SECOND)).getLabel() + "'";
        }
        boolean ok = false;
        int mlev = Math.min(levels.length, flat.length);
        for (int l = KEY_SECOND; l < mlev; l++) {
            String lvlName = levels[l];
            // Without a deeper node the remaining levels cannot be reached, so a warning is logged
            // and flattening stops; flat roots already added are kept.
            if (first.getChildsCount() <= 0) {
                Log.warning(i18n.getString("MetaCube.flatLevel.cantFlatten",
                        lvlName, dim.getName()));
                break;
            }
            // first descends one level per pass, so in pass l it is the leftmost node l + 1 levels
            // below the main root.
            first = first.getChild(KEY_FIRST);
            if (flat[l]) {
                ok = true;
                String ID = "#Flat_" + lvlName;
                HierarchyNode lev = new LevelAlias(dim, ID);
                ((HierarchyNode) dim.getRoot()).addChild(lev);
                // Level 0 makes the alias act as a root.
                lev.level = 0;
                HierarchyNode firstNode = (HierarchyNode) first;
                if ((!(firstNode instanceof ColorNode)) && (!firstNode.isDefaultMember())) {
                    // Each copy is appended after the alias's current children, preserving the
                    // left-to-right order of the source nodes.
                    ReferenceNode.copyTree(firstNode, lev, ReferenceNode.MODE_INSERT, factory, lev.getChildsCount());
                }

                DimensionNodeIterator iter = new DimensionNodeIterator(first);
                while (iter.moveRight()) {
                    HierarchyNode node = (HierarchyNode) iter.getActualNode();
                    if ((!(node instanceof ColorNode)) && (!node.isDefaultMember())) {
                        ReferenceNode.copyTree(node, lev, ReferenceNode.MODE_INSERT, factory, lev.getChildsCount());

                    }
                }
            }
        }
        if (ok) {
            dim.setFirstFlatRoot(initRoots);
        }
    }

    private void initCounts() {
        dimensionsCount = cubeDef.getDimensionsCount();
        measuresCount = cubeDef.getMeasuresCount();
        basicMeasuresCount = cubeDef.getBasicMeasuresCount();
    }

    private static void checkAllCreated(MetaCube mcube) {
        int i;
        for (i = mcube.totalDimensions() - 1; (i >= 0) && (mcube.dimensions[i] != null); i--) ;
        if (i == -1)
            mcube.created = true;
    }

    /**
     * The write order must match loadInto exactly. Only the trees below measureDimension are
     * written, each by the serializer its DimensionDef creates, because loading regenerates the
     * measure dimensions.
     */
    public static void save(MetaCube metacube, ObjectOutputStream stream) throws IOException {
        DPT.assertion(metacube.created, "The dimensions are not created");
        stream.writeObject(metacube.cubeDef);
        stream.writeObject(metacube.cubeName);
        stream.writeObject(metacube.description);
        stream.writeInt(metacube.measureDimension);
        stream.writeObject(metacube.resourceInfo);
        stream.writeInt(metacube.dimensions.length);

        for (int i = 0; i < metacube.measureDimension; i++) {
            DimensionSerializer loader = metacube.cubeDef.getDimension(i).createLoader();
            loader.writeDimensionTree(stream, metacube.dimensions[i]);
        }
    }

    /**
     * For each regular dimension the level keys are summed, and the running code is multiplied by
     * 37 before keys 0, 3, 6 and so on of that dimension. For example, keys [2, 5, 7, 4] in a
     * single dimension give 2, 7, 14, then 14 * 37 + 4 = 522. Overflow wraps as Java long
     * arithmetic does.
     */
    public long cubeCode() {
        DPT.assertion(created, "The dimensions are not created");

        long code = 0;
        int len = dimensions.length - MEASURE_DIMENSION_COUNT;
        for (int d = 0; d < len; d++) {
            int[] keys = dimensions[d].getLevelKeys();
            int len1 = keys.length;
            for (int i = 0; i < len1; i++) {
                if (i % 3 == 0) code *= 37;
                code += keys[i];
            }
        }

        return code;
    }

    /**
     * Used only by load, which fills the fields through loadInto.
     */
    private MetaCube() {
    }

    /**
     * Reads the fields through loadInto and resolves measure scopes, but dimensions are not
     * flattened on this path.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        loadInto(this, stream);
        initMeasures();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        save(this, stream);
    }


    /**
     * Fills slots measDimNo and measDimNo + 1 with fresh measure dimensions built from the measure
     * definitions.
     */
    private void createMeasureDimensions(int measDimNo) {
        cubeDef.initMeasureDefs();
        measureDimension = measDimNo;

        dimensionDefs = new DimensionDef[MEASURE_DIMENSION_COUNT];
        levelDefs = new DimensionLevelDef[MEASURE_DIMENSION_COUNT];

        int indx = measureDimension;

        for (int i = 0; i < MEASURE_DIMENSION_COUNT; i++) {
            dimensions[indx] = createDimension(indx, i);
            indx++;
        }
    }

    /**
     * Each call builds its own DimensionDef and measure root, with one CubeMeasure per measure
     * definition, and replaces the measures array.
     */
    private DefaultDimension createDimension(int indx, int localIndx) {
        String measStr = cubeDef.measuresString;

        DimensionDef dimensionDef = new DimensionDef(measStr);
        dimensionDefs[localIndx] = dimensionDef;
        dimensionDef.dimension = indx;

        DefaultDimension dim = new DefaultDimension(indx, measStr, true);

        MeasuresRootNode root = new MeasuresRootNode(dim);
        ((HierarchyNode) dim.getRoot()).addChild(root);
        dim.setMainRoot(root);
        root.name = dimensionDef.name;

        measures = new CubeMeasure[measuresCount];

        for (int i = 0; i < measuresCount; i++) {
            CubeMeasure meas = new CubeMeasure(dim, cubeDef.getMeasureDef(i), i);
            root.addChild(meas);
            measures[i] = meas;
        }
        return dim;
    }


    /**
     * Reads fields in the order save writes them; initCounts must follow reading cubeDef, because
     * the counts come from it. Progress is reported once per regular dimension. created is left
     * unchanged, so callers run initMeasures afterwards.
     */
    private static void loadInto(MetaCube metacube, ObjectInputStream stream) throws IOException, ClassNotFoundException {
        Monitor.trace(i18n.getString("MetaCube.verify.loading"));
        metacube.cubeDef = (CubeDef) stream.readObject();
        metacube.initCounts();
        metacube.cubeName = (String) stream.readObject();
        metacube.description = (String) stream.readObject();
        metacube.measureDimension = stream.readInt();
        metacube.resourceInfo = (ResourceInfo) stream.readObject();
        int length = stream.readInt();
        Monitor.log(new ProgressStartEvent(
                i18n.getString("MetaCube.verify.loading"), length));
        // The stored length includes the two measure slots, which createMeasureDimensions fills
        // after the regular trees are read.
        metacube.dimensions = new DefaultDimension[length];

        for (int i = 0; i < metacube.measureDimension; i++) {
            DimensionSerializer loader = metacube.cubeDef.getDimension(i).createLoader();
            metacube.dimensions[i] = loader.readDimensionTree(stream, i, metacube.resourceInfo);
            Monitor.log(new ProgressStatusEvent(i + 1));
        }

        metacube.createMeasureDimensions(metacube.measureDimension);
        Monitor.log(new ProgressEndEvent());
    }

    /**
     * Returns the current value, then advances the shared counter.
     */
    static int nextId() {
        return counter++;
    }


}
