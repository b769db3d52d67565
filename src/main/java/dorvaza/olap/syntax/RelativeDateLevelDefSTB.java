/*
 * Mediates between a RelativeDateLevelDef and the syntax tree as a named group of fields. Built
 * from an existing definition, it copies every setting into its own fields and offers them through
 * getValue and the indexed getters. Built empty, it gathers values through setValue and
 * setIndexedValue and later turns them into a new definition. That definition is made lazily by
 * createLevelDef on the first getObject or addChild, from whatever the fields hold at that moment.
 * Its one child is the level's RelativePeriod, handed out by getNextChild and received by
 * addChild, and setVersion decides whether values other than the name are kept.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.RelativeDateDesigner;
import dorvaza.olap.mdm.RelativeDateLevelDef;
import dorvaza.olap.mdm.RelativePeriod;
import dorvaza.util.date.LightDate;

/**
 * SyntaxTreeBuilder class for RelativeDateLevelDefs.
 */

public class RelativeDateLevelDefSTB
        extends BasicGroupSTBAdapter
        implements SyntaxTreeBuilder
{
    /**
     * Set by the copying constructor, otherwise null until createLevelDef builds it; once it is
     * set, later setValue calls no longer reach the definition.
     */
    private RelativeDateLevelDef levelDef;
    /**
     * Counts children already handed out by getNextChild; only the value 0 yields a child.
     */
    private int childIndex = 0;

    /**
     * Copies each setting straight into the fields rather than through setValue, so the legacy
     * check there cannot drop them.
     */
    public RelativeDateLevelDefSTB (RelativeDateLevelDef levelDef)
    {
        super ("RelativeLevel");
        this.levelDef = levelDef;
        levelName = levelDef.getName();
        periodType = levelDef.getPeriodType();
        referenceParameter = levelDef.getReferenceParameter();
        referenceType = levelDef.getReferenceType();
        removeIntermediateLevels = levelDef.getRemoveIntermediateLevels();
        fromDate = levelDef.getFrom();
        toDate = levelDef.getTo();
        generationDate = levelDef.getGenerationDate();
        referenceDate = levelDef.getReferenceDate();
        compareElements = levelDef.getCompareElements();
        compareLabels = levelDef.getCompareLabels();
    }

    public RelativeDateLevelDefSTB()
    {
        super ("RelativeLevel");
    }

    public Group getGroup()
    {
        return this;
    }

    /**
     * Simple values
     */
    private String levelName;
    private int periodType;
    private String referenceParameter;
    private int referenceType;
    private LightDate fromDate;
    private LightDate toDate;
    private LightDate generationDate;
    private LightDate referenceDate;
    /**
     * Null stands for an empty list; setIndexedValue never stores a zero-length array.
     */
    private int compareElements[];
    private String compareLabels[];
    private boolean removeIntermediateLevels;

    /**
     * Answers scalar fields only; the two compare lists go through the indexed methods, and an
     * unknown name gives null. Integer and boolean fields are boxed afresh on each call.
     */
    public Object getValue (String pName)
    {
        if (pName.equals ("name"))
            return levelName;
        if (pName.equals ("mode"))
            return new Integer (periodType);
        if (pName.equals ("referenceParam"))
            return referenceParameter;
        if (pName.equals ("referenceType"))
            return new Integer (referenceType);
        if (pName.equals ("from"))
            return fromDate == null ? null : fromDate;
        if (pName.equals ("to"))
            return toDate == null ? null : toDate;
        if (pName.equals ("generationDate"))
            return generationDate == null ? null : generationDate;
        if (pName.equals ("referenceDate"))
            return referenceDate == null ? null : referenceDate;
        if (pName.equals ("removeIntermediateLevels"))
            return new Boolean (removeIntermediateLevels);
        return null;
    }

    /**
     * The name is always stored; while legacyVersion holds, which is before setVersion is called
     * or after it received "0.0", every other value is dropped. A null referenceType is skipped
     * and keeps the earlier value, while mode and removeIntermediateLevels must not be null since
     * they are unboxed directly.
     */
    public void setValue (String pName, Object pValue)
    {
        if (pName.equals ("name"))
            levelName = (String) pValue;
        else if (legacyVersion)
            return;
        else if (pName.equals ("mode"))
            periodType = ((Integer) pValue).intValue();
        else if (pName.equals ("referenceParam"))
            referenceParameter = (String) pValue;
        else if (pName.equals ("referenceType") && pValue != null)
            referenceType = ((Integer) pValue).intValue();
        else if (pName.equals ("from"))
            fromDate = (LightDate) pValue;
        else if (pName.equals ("to"))
            toDate = (LightDate) pValue;
        else if (pName.equals ("generationDate"))
            generationDate = (LightDate) pValue;
        else if (pName.equals ("referenceDate"))
            referenceDate = (LightDate) pValue;
        else if (pName.equals ("removeIntermediateLevels"))
            removeIntermediateLevels = ((Boolean) pValue).booleanValue();
    }
    /**
     * Indexed fields
     */

    public int getIndexedValueCount (String pName)
    {
        // Reports 0 for a list held as null; other names fall back to the base class.
        if (pName.equals ("compare"))
            return compareElements == null ? 0 : compareElements.length;
        if (pName.equals ("compareLabels"))
            return compareLabels == null ? 0 : compareLabels.length;
        return super.getIndexedValueCount (pName);
    }

    public Object getValue (String pName, int pIdx)
    {
        // pIdx must lie within the stored list; a compare entry is boxed per call.
        if (pName.equals ("compare"))
            return new Integer (compareElements[pIdx]);
        if (pName.equals ("compareLabels"))
            return compareLabels[pIdx];
        return null;
    }

    /**
     * For "compare" a fresh Integer array is built, e.g. int[]{3, 7} gives [3, 7] as Integers, and
     * an empty list gives null. For "compareLabels" the stored array itself is returned, which is
     * null when empty.
     */
    public Object[] getIndexedValue (String pName)
    {
        if (pName.equals ("compare"))
        {
            int length = compareElements == null ? 0 : compareElements.length;
            if (length > 0)
            {
                Object[] out = new Object[length];
                for (int i = 0; i < length; ++i)
                {
                    out[i] = new Integer (compareElements[i]);
                }
                return out;
            }
            return null;
        }
        if (pName.equals ("compareLabels"))
            return compareLabels;
        return null;
    }

    /**
     * A null or empty pValue clears the list to null; otherwise each entry is cast, so "compare"
     * needs Integer entries and "compareLabels" String entries. For example [Integer 2, Integer 5]
     * becomes int[]{2, 5}.
     */
    public void setIndexedValue (String pName, Object pValue[])
    {
        int length = pValue == null ? 0 : pValue.length;
        if (pName.equals ("compare"))
        {
            if (length > 0)
            {
                compareElements = new int[length];
                for (int i = 0; i < length; ++i)
                {
                    compareElements[i] = ((Integer) pValue[i]).intValue();
                }
            }
            else
                compareElements = null;
        }
        else if (pName.equals ("compareLabels"))
        {
            if (length > 0)
            {
                compareLabels = new String[length];
                for (int i = 0; i < length; ++i)
                {
                    compareLabels[i] = (String) pValue[i];
                }
            }
            else
                compareLabels = null;
        }
    }
    
    /**
     * Yields the level's period once, wrapped in a RelativePeriodSTB, then null on every later
     * call. It reads levelDef, so it serves a builder made from an existing definition.
     */
    public SyntaxTreeBuilder getNextChild()
    {
        if (childIndex == 0)
        {
            ++childIndex;
            return new RelativePeriodSTB (levelDef.getPeriod());
        }
        return null;
    }

    /**
     * Builds the definition first, so all scalar and indexed values must have arrived before the
     * period child does. Any child other than a RelativePeriodSTB is rejected.
     */
    public void addChild (SyntaxTreeBuilder childSTB) throws SyntaxTreeBuilderException
    {
        if (levelDef == null)
            createLevelDef();
        if (childSTB instanceof RelativePeriodSTB)
        {
            levelDef.setPeriod ((RelativePeriod) childSTB.getObject());
        }
        else
            throw new SyntaxTreeBuilderException ("Wrong child node: " + childSTB.getClass().getName());
    }
    
    /**
     * Backwards compatibility: values other than the name are ignored for version 0.0
     */
    
    private boolean legacyVersion = true;
    
    /**
     * Only an exact "0.0" turns the legacy mode on; any other string turns it off.
     */
    public void setVersion (String pVersion)
    {
        legacyVersion = pVersion.equals ("0.0");
    }

    public String getVersion()
    {
        return "1.0";
    }

    /**
     * Describes each field with its default: an empty name, mode 0, referenceType
     * RelativeDateDesigner.LAST_VALUE, null dates, empty compare lists and
     * removeIntermediateLevels true. Mode and referenceType are limited to the values
     * RelativeDateLevelDef supplies.
     */
    public GroupSchema createSchema (String pName)
	{
		GroupSchema out = new GroupSchema (pName);
		out.addFieldSchema (new FieldSchema ("name", "", false, FieldSchema.TYPE_STRING));
		FieldSchema fs = new FieldSchema ("mode", new Integer (0), false, FieldSchema.TYPE_INTEGER);
		fs.setAllowedValues (RelativeDateLevelDef.getModeAllowedValues(), false);
		out.addFieldSchema (fs);
		out.addFieldSchema (new FieldSchema ("referenceParam", null, false, FieldSchema.TYPE_STRING));
		fs = new FieldSchema ("referenceType", new Integer (RelativeDateDesigner.LAST_VALUE), false, FieldSchema.TYPE_INTEGER);
		fs.setAllowedValues (RelativeDateLevelDef.getReferenceTypeAllowedValues(), false);
		out.addFieldSchema (fs);
		out.addFieldSchema (new FieldSchema ("from", null, false, FieldSchema.TYPE_DATE));
		out.addFieldSchema (new FieldSchema ("to", null, false, FieldSchema.TYPE_DATE));
		out.addFieldSchema (new FieldSchema ("generationDate", null, false, FieldSchema.TYPE_DATE));
		out.addFieldSchema (new FieldSchema ("referenceDate", null, false, FieldSchema.TYPE_DATE));
		out.addFieldSchema (new FieldSchema ("compare", false, new Integer[]{}, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("compareLabels", false, new String[]{}, FieldSchema.TYPE_STRING));
		out.addFieldSchema (new FieldSchema ("removeIntermediateLevels", Boolean.TRUE, false, FieldSchema.TYPE_BOOLEAN));
		return out;
	}

    /**
     * Returns the copied definition, or creates one from the current fields on the first call and
     * returns that same object afterwards.
     */
    public Object getObject() throws SyntaxTreeBuilderException
    {
        if (levelDef == null)
            createLevelDef();
        return levelDef;
    }

    /**
     * Negative mode and reference type are flipped to positive before use, e.g. a periodType of -2
     * is stored as 2. The compare arrays are passed on as held, so an empty list reaches the
     * definition as null.
     */
    private void createLevelDef() throws SyntaxTreeBuilderException
    {
        levelDef = new RelativeDateLevelDef ((String) getValue ("name"));
        if (periodType < 0)
            periodType = -periodType;
        if (referenceType < 0)
            referenceType = -referenceType;
        levelDef.setPeriodType (periodType);
        levelDef.setReferenceParameter (referenceParameter);
        levelDef.setReferenceType (referenceType);
        levelDef.setRemoveIntermediateLevels (removeIntermediateLevels);
        levelDef.setFrom (fromDate);
        levelDef.setTo (toDate);
        levelDef.setGenerationDate (generationDate);
        levelDef.setReferenceDate (referenceDate);
        levelDef.setCompareElements (compareElements);
        levelDef.setCompareLabels (compareLabels);
    }
}
