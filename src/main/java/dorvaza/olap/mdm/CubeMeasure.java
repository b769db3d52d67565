package dorvaza.olap.mdm;

import dorvaza.o3.schema.Measure;
import dorvaza.remotetree.TradeableNode;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.format.Formatter;
import dorvaza.util.format.FormatterUI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

public
    class CubeMeasure
    extends FieldReference
    implements Measure
    {
    private MeasureDef measureDef;

    // transient cached values
    private transient int [] lowestLevels;
    private transient int [] highestLevels;

    private DefaultDimension [] hierarchies;
    private MemberScope [] scopes;
    protected transient Formatter formatter;
    protected transient FormatterUI formatterUI;

    /**
     * @return a <code>MeasureMember</code> wrapping this measure.
     */
    public TradeableNode getTradeableNode()
        {
        return new MeasureMember (this);
        }

    /**
     * @return the <code>MeasureDef</code> of this measure.
     */
    public MeasureDef getMeasureDef()
	{
	return measureDef;
	}

    /**
     * Gets a formatter for this measure.
     * If a formatter was already created then that formatter is returned.
     * Otherwise, the formatter is built by this method using the measure
     * format definition.
     *
     * @return A formatter instance.
     */
    public Formatter getFormatter()
	{
	if (formatter != null)
	    return formatter;
	return createFormatter();
	}

    /**
     * Gets a formatterUI for this measure.
     * If a formatterUI was already created then that formatter is returned.
     * Otherwise, the formatterUI is built by this method using the measure
     * format definition.
     *
     * @return A FormatterUI instance.
     */
    public FormatterUI getFormatterUI()
	{
	if (formatterUI != null)
	    return formatterUI;
	return createFormatterUI();
	}

    /**
     * @return a new <code>Formatter</code> instance, kept for later calls.
     */
    public Formatter createFormatter()
	{
	formatter = new Formatter (measureDef.getFormatDef());
	return formatter;
	}

    /**
     * @return a new <code>FormatterUI</code> instance, kept for later calls.
     */
    public FormatterUI createFormatterUI()
	{
	if (measureDef.getFormatDef() instanceof FormatDefUI)
	    formatterUI = new FormatterUI (measureDef.getFormatDefUI());
	else
	    formatterUI = new FormatterUI (new FormatDefUI (measureDef.getFormatDef()));
	return formatterUI;
	}

    /**
     * Get the effective scopes for this measure.
     * @return An array of MemberScope objects, one per dimension.
     */
    public MemberScope [] getScopes
        (int dimCount,
         DefaultDimension[] dims,
         CubeMeasure[] measures)
        {
        // Scopes are built once and cached; later calls return them whatever the arguments.
        if (scopes != null)
            return scopes;
        // instantiates the MemberScope's
        scopes = new MemberScope [dimCount];
        int measureType = measureDef.getType();
        DimensionScopeDef def;
        // VIRTUAL derives its scopes from its depending measures; EXPR starts from default
        // scopes restricted by its dependencies.
        if (measureType == MeasureDef.EXPR
            || measureType == MeasureDef.VIRTUAL
            || measureType == MeasureDef.SMOOTH
            || measureType == MeasureDef.DATE_SUM)
            {
            if (measureType == MeasureDef.VIRTUAL)
                computeScopes (dimCount, scopes, dims, measures);
            else if (measureType == MeasureDef.EXPR || measureType == MeasureDef.DATE_SUM)
                scopes = createDependentScopes (dimCount, dims, measures);
            else if (measureType == MeasureDef.SMOOTH)
                scopes = buildScopes (dimCount, dims, measures);
            }
        else
            {
            // Other types take one scope definition per dimension, or a default one per dimension
            // when none is defined.
            Vector defs = measureDef.getDimensionScopeDefs();
            if (defs == null)
                defs = createDefaultScopes (dimCount, dims);
            for (int i = 0; i < dimCount; i++)
                {
                def = (DimensionScopeDef) defs.elementAt (i);
                scopes[i] = new MemberScope (dims[i], def);
                }
            }
        return scopes;
        }

    /**
     * Maps each of the provided levels through the scope of its dimension.
     * @param measureIndexes An array of logical navigation depths.
     * @return a <code>int</code> array.
     */
    public int[] resolveIndexes(int[] measureIndexes)
        {
        // scopes must already be built by getScopes, or this throws NullPointerException.
        int dimCount = measureIndexes.length;
        int[] result = new int [dimCount];
        for (int i = dimCount - 1; i >= 0; --i)
            result[i] = scopes[i].mapLevel (measureIndexes[i]);
        return result;
        }

    /**
     * Returns the level map of the scope for the given dimension.
     * @param index A zero-based dimension.
     * @return a <code>int[]</code> array.
     */
    public int[] reset(int index)
        {
        return scopes[index].getLevelMap();
        }

        /**
         * Reads the level map of a dimension counting from its end.
         * @param dimension A zero-based dimension to index into.
         * @param index The distance from the last entry of the level map.
         * @return The value stored in the level map.
         */
        public int getValueAt (int dimension, int index)
            {
            int[] levelMap = scopes[dimension].getLevelMap();
            // Index 0 is the last entry, e.g. a map of length 4 with index 1 returns levelMap[2].
            return levelMap [levelMap.length - index - 1];
            }

        /**
         * Returns the current fully populated levels.
         * @return a <code>int[]</code> array.
         */
        public int[] getLowestLevels()
            {
            // Cached after the first call and not recomputed if the scopes change.
            if (lowestLevels != null)
                return lowestLevels;

            int dimCount = scopes.length;
            lowestLevels = new int [dimCount];
            for (int i = dimCount-1; i >= 0; i--)
                lowestLevels[i] = scopes[i].findLastFullIndex();
            return lowestLevels;
            }

        /**
         * Returns the current highest levels.
         * @return a <code>int[]</code> array.
         */
        public int[] getHighestLevels()
            {
            if (highestLevels != null)
                return highestLevels;

            int dimCount = scopes.length;
            highestLevels = new int [dimCount];
            for (int i = dimCount; --i >= 0;)
                highestLevels[i] = scopes[i].findFirstNonEmptyIndex();
            return highestLevels;
            }

        /**
         * Returns, for each dimension, the level at or below the specified
         * one at which a query can be issued.
         * @param index The levels to be examined, one per dimension.
         * @return The mapped levels.
         */
        public int [] mapValues (int[] index)
            {
            int[] result = new int [index.length];
            for (int i = index.length - 1; i >= 0; --i)
                result[i] = scopes[i].nextLevelFor (index[i]);
            return result;
            }

        /**
         * @return a <code>boolean[]</code> array telling which scopes are empty.
         */
        public boolean[] getEmptyFlags()
            {
            boolean[] result = new boolean [scopes.length];
            for (int i = scopes.length - 1; i >= 0; --i)
                result[i] = scopes[i].isEmpty();
            return result;
            }

        /**
         * Checks whether the current measure can be used
         * at the navigation depth specified.
         * @param index An array of logical navigation depths.
         */
        public boolean isAllowed (int[] index)
            {
            // A level mapped to 0 in any dimension rules the measure out.
            for (int i = index.length - 1; i >= 0; --i)
                if (scopes[i].mapLevel (index[i]) == 0)
                    return false;
            return true;
            }

        public boolean isSelectable (int[] index)
            {
            for (int i = index.length - 1; i >= 0; --i)
                {
                int val = scopes[i].mapLevel (index[i]);
                // Unlike isAllowed, levels mapped to 2 are rejected too.
                if (val == 0 || val == 2)
                    return false;
                }
            return true;
            }

        /**
         * @param index a <code>int[]</code> array.
         * @return true if the index equals the lowest levels.
         */
        public boolean matchesLowest (int[] index)
            {
            return ArrayUtilities.cmpArrays (getLowestLevels(), index);
            }

        /**
         * Checks whether every depth maps to 2 or 4 and at least
         * one of them maps to 2.
         * @param index The navigation depth to be examined.
         */
        public boolean isPartiallyAllowed (int[] index)
            {
            boolean found = false;
            // A 2 sets found and a 4 is neutral; any other value, including -1 for an out-of-range
            // level, fails at once.
            for (int i = index.length; --i >= 0;)
                switch (scopes[i].mapLevel (index[i]))
                    {
                    case 2:
                        found = true;
                        break;
                    case 4:
                        break;
                    default:
                        return false;
                    }
            return found;
            }

    CubeMeasure
        (DefaultDimension parent,
         MeasureDef measureDef, int id)
        {
        super (parent, id, measureDef.name);
        level = 1;
        this.measureDef = measureDef;
        }

    CubeMeasure
        (DefaultDimension parent,
         ObjectInputStream in,
         int id,
         int serialVersion)
        throws IOException
        {
        super (parent, in, id, serialVersion);
        measureDef = null;
        }

    CubeMeasure
        (DefaultDimension parent,
         CubeMeasure measure)
        {
        super (parent, measure.getId(), measure.getName());
        level = 1;
        this.measureDef = measure.measureDef;
        }

    /**
     * @return a <code>boolean</code> true if no name is set.
     */
    public boolean isNameUnset ()
        {
        return (name == null);
        }

    /**
     * Checks wether the current measure is dynamically calculated or it's
     * actual data is obtained from the underlying fact Table.
     *
     * @return A boolean true if the measure is a calculated field.
     */
    public final boolean isCalculated()
        {
        return (measureDef.getType() == MeasureDef.VIRTUAL);
        }

    /**
     * @return A boolean true if the measure definition is derived.
     */
    public final boolean isDerived()
        {
        return measureDef.isDerivated();
        }

    /**
     * Takes the definition of this measure from the provided cube definition.
     */
    protected void bindTo (CubeDef def)
        {
        this.measureDef = def.getMeasureDef(getId());
        }

    protected void computeScopes
        (int dimCount,
         MemberScope[] tmpScopes,
         DefaultDimension[] dims,
         CubeMeasure[] measures)
        {
        ExpressionMeasureDef def = (ExpressionMeasureDef) measureDef;
        Vector deps = def.getDependingMeasures();
        int measureCount = deps == null ? 0 : deps.size();
        CubeMeasure[] requiredMeasures = new CubeMeasure [measureCount];
        boolean differentScopes = false;
        // Cache values of requiredMeasures
        int [][] reqValues = new int [measureCount][],
            calcValues = new int [measureCount][];

        int n, m, k;
        for (int i = measureCount; --i >= 0;)
            {
            String name = (String) deps.elementAt(i);
            for (int j = measures.length; --j >= 0;)
                if (measures[j].getName().equals (name))
                    {
                    requiredMeasures[i] = measures[j];
                    // Ensures that measure has been built
                    measures[j].getScopes (dimCount, dims, measures);
                    reqValues[i] = measures[j].measureDef.getLowestScopeLevel();
                    calcValues[i] = measures[j].getLowestLevels();
                    break;
                    }
            }

        n = dimCount;
        m = 0;
        k = 0;
        int size;
        DimensionScopeDef scopeDef;
        while (--n >= 0)
            {
            size = dims[n].getLevelCount();
            int[] levelMap = new int [size];
            m = 0;
            k = measureCount;
            // the scope reaches the deepest lowest level of the depending measures
            while (--k >= 0)
                {
                int value = reqValues[k][n];
                if (value > m)
                    m = value;
                // A declared lowest level that differs from the computed one switches the
                // definition to its internal format.
                if (value != calcValues[k][n])
                    differentScopes = true;
                }
            // One entry more than the level count, matching the level map length built by
            // MemberScope.
            size ++;
            scopeDef = new DimensionScopeDef (n, DimensionScopeDef.INAGGR_TYPE, size, m);
            tmpScopes[n] = new MemberScope (dims[n], scopeDef);
            }
        def.setInternalFormat (differentScopes);
        }

    protected MemberScope[] buildScopes
        (int dimCount,
         DefaultDimension[] dims,
         CubeMeasure[] measures)
        {
        return createDependentScopes (dimCount, dims, measures);
        }

    private Vector createDefaultScopes
        (int dimCount,
         DefaultDimension[] dims)
        {
        Vector defs = new Vector();
        for (int i = 0; i < dimCount; i++)
            {
            int count = dims[i].getLevelCount();
            count ++;
            // Default scopes use MANUAL_TYPE across all levelCount+1 entries of each dimension.
            defs.addElement (new DimensionScopeDef (i, DimensionScopeDef.MANUAL_TYPE, count));
            }
        return defs;
        }

    private MemberScope[] createDependentScopes
        (int dimCount,
         DefaultDimension[] dims,
         CubeMeasure[] measures)
        {
        MemberScope[] scopes = new MemberScope[dimCount];
        int[] dimSizes = new int[dimCount];
        int i;
        for (i = dimCount - 1; i >= 0; --i)
            dimSizes[i] = dims[i].getLevelCount();
        Vector defs = createDefaultScopes (dimCount, dims);
        DimensionScopeDef dimDef;
        for (i = 0; i < dimCount; i++)
            {
            dimDef = (DimensionScopeDef) defs.elementAt(i);
            scopes[i] = new MemberScope (dims[i], dimDef);
            }

        Vector measureNames = measureDef.getDependingMeasures();
        String measureName;
        for (i = measureNames.size() - 1; i >= 0; --i)
            {
            measureName = (String) measureNames.elementAt(i);
            for (int j = measures.length - 1; j >= 0; --j)
                if (measures[j].getName().equals (measureName))
                    {
                    // The dependency's scopes are built before their maps are merged in.
                    measures[j].getScopes (dimCount, dims, measures);
                    scopes = mergeDependency (scopes, measures[j]);
                    break;
                    }
            }
        return scopes;
        }

    /**
     * Merges the levels of the current depending measure with
     * each corresponding dimension.
     * @param scopes A MemberScope array representing the current visibility.
     * @param measure A depending measure to be used for merging.
     */
    private MemberScope[] mergeDependency
        (MemberScope [] scopes,
         CubeMeasure measure)
        {
        int[] cMapLevels, pMapLevels;
        for (int i = scopes.length - 1; i >= 0; --i)
            {
            pMapLevels = measure.scopes[i].getLevelMap();
            cMapLevels = scopes[i].getLevelMap();
            // levels that are 0 in the depending scope become 0 here too
            for (int j = cMapLevels.length - 1; j >= 0; --j)
                if (pMapLevels[j]==0)
                    cMapLevels[j] = 0;
            }
        return scopes;
        }

    }
