/*
 * Wraps a RelativePeriod as a childless group of eight integer fields. Copied from an existing
 * period, it exposes that period's settings; read from input, it collects them and builds a new
 * period on the first getObject. The loading flag gates every setValue, so values are dropped
 * until setVersion receives something other than "0.0" or the copying constructor clears the flag.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.RelativePeriod;

import java.beans.PropertyVetoException;

/**
 * SyntaxTreeBuilder class for RelativePeriods.
 */

public class RelativePeriodSTB
        extends SimpleGroupSTBAdapter
        implements SyntaxTreeBuilder
{
    /**
     * Set by the copying constructor or by createPeriod; once set, getObject returns it unchanged.
     */
    private RelativePeriod period;
    
    public RelativePeriodSTB (RelativePeriod relativePeriod)
    {
        // Runs the no-argument constructor so the group is named before any value is stored.
        this ();
        this.period = relativePeriod;
        // Cleared before the copies below, because with loading still true setValue would discard
        // them.
        loading = false;
        try
        {
            setValue ("periodLevel", new Integer (relativePeriod.getPeriodLevel()));
            setValue ("respectToLevel", new Integer (relativePeriod.getRespectToLevel()));
            setValue ("periodOffset", new Integer (relativePeriod.getPeriodOffset()));
            setValue ("respectToOffset", new Integer (relativePeriod.getRespectToOffset()));
            setValue ("lastNOffset", new Integer (relativePeriod.getLastPeriods()));
            setValue ("toDateOffset", new Integer (relativePeriod.getPeriodsToDateOffset()));
            setValue ("toDateLevel", new Integer (relativePeriod.getPeriodsToDateLevel()));
            setValue ("maxLevel", new Integer (relativePeriod.getMaxLevel()));
        }
        catch (PropertyVetoException ex)
        {
        }
    }

    public RelativePeriodSTB()
    {
        super ("RelativePeriodSTB");
    }
    
    /**
     * Drops every value while loading is true; otherwise the value is stored through SimpleGroup.
     */
    public void setValue (String pName, Object pValue)
        throws PropertyVetoException
    {
        if (loading)
            return;
        super.setValue (pName, pValue);
    }

    public Group getGroup()
    {
        return this;
    }

    public SyntaxTreeBuilder getNextChild()
    {
        return null;
    }

    public void addChild (SyntaxTreeBuilder childSTB)
        throws SyntaxTreeBuilderException
    {
        throw new SyntaxTreeBuilderException ("Children not allowed");
    }
    
    /**
     * Backwards compatibility: values are ignored for version 0.0
     */
    private boolean loading = true;

    public void setVersion (String pVersion) {
        // Loading, and with it the discarding of values, is turned on only for an exact "0.0".
        loading = pVersion.equals ("0.0");
    }

    public String getVersion() {
        return "1.0";
    }

	/**
	 * All eight integer fields default to null, meaning not given.
	 */
	public GroupSchema createSchema (String pName)
	{
		GroupSchema out = new GroupSchema (pName);
		out.addFieldSchema (new FieldSchema ("periodLevel", null, false, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("respectToLevel", null, false, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("periodOffset", null, false, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("respectToOffset", null, false, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("lastNOffset", null, false, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("toDateLevel", null, false, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("toDateOffset", null, false, FieldSchema.TYPE_INTEGER));
		out.addFieldSchema (new FieldSchema ("maxLevel", null, false, FieldSchema.TYPE_INTEGER));
		return out;
	}

    public Object getObject() throws SyntaxTreeBuilderException
    {
        if (period == null)
            createPeriod();
        return period;
    }

    /**
     * Reads each field back as an Integer and copies only the non-null ones, so a field never
     * given leaves that property at the value a new RelativePeriod starts with. The input names
     * differ from the setters: lastNOffset feeds setLastPeriods, and toDateLevel and toDateOffset
     * feed the periods-to-date setters.
     */
    private void createPeriod() throws SyntaxTreeBuilderException
    {
        period = new RelativePeriod();
        Integer periodLevel = (Integer) getValue ("periodLevel");
        Integer respectToLevel = (Integer) getValue ("respectToLevel");
        Integer periodOffset = (Integer) getValue ("periodOffset");
        Integer respectToOffset = (Integer) getValue ("respectToOffset");
        Integer lastNOffset = (Integer) getValue ("lastNOffset");
        Integer periodsToDateLevel = (Integer) getValue ("toDateLevel");
        Integer periodsToDateOffset = (Integer) getValue ("toDateOffset");
        Integer maxLevel = (Integer) getValue ("maxLevel");
        if (periodLevel != null)
            period.setPeriodLevel (periodLevel.intValue());
        if (respectToLevel != null)
            period.setRespectToLevel (respectToLevel.intValue());
        if (periodOffset != null)
            period.setPeriodOffset (periodOffset.intValue());
        if (respectToOffset != null)
            period.setRespectToOffset (respectToOffset.intValue());
        if (lastNOffset != null)
            period.setLastPeriods (lastNOffset.intValue());
        if (periodsToDateLevel != null)
            period.setPeriodsToDateLevel (periodsToDateLevel.intValue());
        if (periodsToDateOffset != null)
            period.setPeriodsToDateOffset (periodsToDateOffset.intValue());
        if (maxLevel != null)
            period.setMaxLevel (maxLevel.intValue());
    }
}
