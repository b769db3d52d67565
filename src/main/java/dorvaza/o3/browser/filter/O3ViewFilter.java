/*
 * Rebuilds saved O3View objects written in format 1.0 into the current view structure while a
 * syntax tree is being read. controlVersion watches the version stamp of the O3View object and
 * sets readingVersionNumber; in 1.0 mode, endObject and processAttribute take recognised
 * sub-objects and attributes into the values map and the dimensionStatuses list and return false
 * for them. When the O3View object itself ends, assembleView builds a CubeView and
 * DefaultAnalisisView from those pieces, attaches them to the view, then clears the shared state.
 * In 2.0 mode every callback returns true, except that startObject still filters out objects under
 * dorvaza.util.format.kpc in either mode.
 */
package dorvaza.o3.browser.filter;

import com.dorvaza.syntax.SyntaxFilter;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.GroupManager;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.impl.DefaultAnalisisView;
import dorvaza.o3.browser.impl.SortDefConverter;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.CubeView;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.SortDefinition;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.DefaultGridView;
import dorvaza.wt.grid.DimensionStatus;
import dorvaza.wt.grid.DimensionStatusView;
import dorvaza.wt.grid.GridSizeInfo;
import dorvaza.wt.grid.SortDefView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps state between callbacks: values and dimensionStatuses are only cleared when an O3View
 * object ends, so pieces left by an aborted read stay until the next view is assembled.
 */
public class O3ViewFilter implements SyntaxFilter
{
    /**
     * The string ids are matched against the stamp passed to controlVersion; the int constants are
     * what readingVersionNumber holds.
     */
    public final static String VERSION_1_0_ID = "1.0";
    public final static int VERSION_1_0 = 1;


    public final static String VERSION_2_0_ID = "2.0";
    public final static int VERSION_2_0 = 2;

    /**
     * Keys used are info, cubeSName, gridView, queryView, rule, sortDefinition, o3View,
     * showRuleExceptions, percentMode and name; a repeated key overwrites the earlier value.
     */
    private HashMap values = new HashMap();
    /**
     * Kept in reading order, because a SortDefinition's sort dimension is used as an index into
     * this list when the view is assembled.
     */
    private ArrayList dimensionStatuses = new ArrayList(6);

    /**
     * Starts at 2.0, so a stream whose O3View stamp never reaches controlVersion is passed through
     * unchanged.
     */
    protected int readingVersionNumber = VERSION_2_0;

    public boolean startObject(String targetClass, String[] stack)
    {
        //filter out dorvaza.util.format.kpc objects: return false
        if ((targetClass != null) && (stack != null) && (stack[0].equals("dorvaza.util.format.kpc")))
        {
            return false;
        }

        // acceptStartObject returns true, so in 1.0 mode only the kpc check can filter an object
        // at start.
        if (readingVersionNumber == VERSION_1_0)
            return acceptStartObject(targetClass, stack);
        return true;
    }

    public boolean endObject(String targetClass, String[] stack, SyntaxTreeBuilder builder)
    {
        if (readingVersionNumber == VERSION_1_0)
            return storeObject(targetClass, stack, builder);
        return true;
    }

    public boolean processAttribute(String targetClass, String[] stack, String attribute, int attributeType, String value)
    {
        if (readingVersionNumber == VERSION_1_0)
            return storeAttribute(targetClass, stack, attribute, attributeType, value);
        return true;
    }

    public boolean controlVersion(String targetClass, String[] stack, String version)
    {
        // Only the O3View's own stamp switches modes, and the mode then holds for every later
        // object until another O3View stamp is seen.
        if (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB") &&
                stack[0].equals("dorvaza.o3.browser.O3View"))
        {
            // Any stamp other than "1.0", including an unknown one, selects 2.0.
            if (version.equals(VERSION_1_0_ID))
                readingVersionNumber = VERSION_1_0;
            else
                readingVersionNumber = VERSION_2_0;
        }

        return true;
    }

    private boolean acceptStartObject(String targetClass, String[] stack)
    {
        return true;
    }


    /**
     * Each recognised piece is taken from builder.getObject(), stored by its role and answered
     * with false; unrecognised objects return true.
     */
    private boolean storeObject(String targetClass, String[] stack, SyntaxTreeBuilder builder)
    {
        try
        {
            //if it is a ViewInfo, this is a V1 object
            if ((targetClass != null) && (targetClass.equals("dorvaza.olap.query.ViewInfoSTB")) && (stack != null)
                 && (stack[0].equals("info")))
            {
                values.put("info", builder.getObject());
                return false;
            }

            if ((targetClass != null) && (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB")) && (stack != null) &&
               (stack[0].equals("dorvaza.olap.mdm.SName")) && (stack[1].equals("cubeSName")))
            {
                values.put("cubeSName", builder.getObject());
                return false;
            }

            if ((targetClass != null) && (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB")) && (stack != null) &&
                (stack[0].equals("dorvaza.wt.grid.DefaultGridView")) && (stack[1].equals("gridView")))
            {
                values.put("gridView", builder.getObject());
                return false;
            }

            if ((targetClass != null) && (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB")) && (stack != null) &&
                (stack[0].equals("dorvaza.o3.schema.QueryDefView")) && (stack[1].equals("queryView")))
            {
                values.put("queryView", builder.getObject());
                return false;
            }

            if ((targetClass != null) && (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB")) && (stack != null) &&
                (stack[0].equals("dorvaza.o3.rules.Rule")) && (stack[1].equals("rule")))
            {
                values.put("rule", builder.getObject());
                return false;
            }

            // Matched by type alone, with no field-name check, so if several SortDefinitions are
            // read, only the last is kept.
            if ((targetClass != null) && (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB")) && (stack != null) &&
                (stack[0].equals("dorvaza.util.SortDefinition")))
            {
                values.put("sortDefinition", builder.getObject());
                return false;
            }

            if ((targetClass != null) && (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB")) && (stack != null) &&
               (stack[0].equals("dorvaza.wt.grid.DimensionStatus")) && (stack[1].equals("dimensionStatus")))
            {
                // Appended rather than keyed, so every dimension status in the view is collected
                // in order.
                dimensionStatuses.add(builder.getObject());
                return false;
            }

            if ((targetClass != null) && (targetClass.equals("com.dorvaza.syntax.IntrospectorSTB")) && (stack != null) &&
                (stack[0].equals("dorvaza.o3.browser.O3View")))
            {
                // The end of the O3View object triggers assembly, and returning true keeps the
                // view object itself.
                values.put("o3View", builder.getObject());
                //assemble the collected values into the view
                assembleView();
                return true;
            }
        }
        catch (SyntaxTreeBuilderException e)
        {
            // Logs the failure and rejects the current object; pieces collected earlier stay in
            // the map.
            Log.debug(e);
            return false;
        }

        return true;
    }

    private boolean storeAttribute(String targetClass, String[] stack, String attribute, int attributeType, String value)
    {
        // Only attributes set directly on the O3View are intercepted; attributes of other objects
        // return true.
        if ((targetClass != null) && targetClass.equals("com.dorvaza.syntax.IntrospectorSTB") &&
            (stack != null) && (stack[0].equals("dorvaza.o3.browser.O3View")))
        {
            if (attribute != null)
            {
                if (attribute.equals("showRuleExceptions"))
                {
                    // The raw string is decoded by GroupManager.getStoredValue and wrapped as a
                    // Boolean; percentMode becomes an Integer and name stays a String.
                    values.put("showRuleExceptions", new Boolean(GroupManager.getStoredValue(value, 3, false, false)));
                    return false;
                }

                if (attribute.equals("percentMode"))
                {
                    values.put("percentMode", new Integer(GroupManager.getStoredValue(value, 2, false, false)));
                    return false;
                }

                if (attribute.equals("name"))
                {
                    values.put("name", GroupManager.getStoredValue(value, 0, false, false));
                    return false;
                }
            }
        }
        return true;
    }

   private void assembleView()
   {
        // Without an O3View nothing is built, but the state below is still cleared.
        O3View o3View = (O3View) values.get("o3View");

        if (o3View != null)
        {
            //create CubeView
            CubeView cubeView = new CubeView();

            // Left at the CubeView default when the percentMode attribute was absent.
            Integer percentMode = (Integer) values.get("percentMode");
            if (percentMode != null)
                cubeView.setPercentMode(percentMode.intValue());
            // name, queryView and cubeSName are set even when absent, leaving those CubeView
            // properties null.
            cubeView.setName((String) values.get("name"));
            cubeView.setQueryView((QueryDefView) values.get("queryView"));
            cubeView.setCubeSName((SName) values.get("cubeSName"));

            DefaultGridView gridView = (DefaultGridView) values.get("gridView");

            // With no grid view, dimension statuses and sorting are not applied and the analysis
            // view receives a null grid.
            if (gridView != null)
            {
                //apply dimensionStatuses to gridView
                DimensionStatusView[] dimensionStatusViews = new DimensionStatusView[dimensionStatuses.size()];
                for (int i = 0; i < dimensionStatusViews.length; i++)
                {
                    DimensionStatusView dimensionStatusView = new DimensionStatusView();
                    DimensionStatus dimensionStatus = (DimensionStatus) dimensionStatuses.get(i);
                    // Sorting is cleared on every status first so that only the dimension named by
                    // the SortDefinition ends up marked.
                    dimensionStatus.setSorting(false); //sortDef info is in sortDefinition

                    int[] oldPath = dimensionStatus.getPath();

                    //prefix the old path with 0
                    int[] newPath;
                    // For example, an old path [2, 5] becomes [0, 2, 5], and a null path becomes
                    // [0].
                    if (oldPath != null)
                    {
                        newPath = new int[oldPath.length + 1];
                        newPath[0] = 0;
                        System.arraycopy(oldPath, 0, newPath, 1, oldPath.length);
                    }
                    else
                    {
                        newPath = new int[1];
                        newPath[0] = 0;
                    }

                    dimensionStatus.setPath(newPath);

                    dimensionStatusView.setDimensionStatus(dimensionStatus);
                    dimensionStatusViews[i] = dimensionStatusView;
                }

                //set current sort to dimensionStatuses
                SortDefinition sortDefinition = (SortDefinition) values.get("sortDefinition");

                // The sort dimension must index into the statuses read: with 3 statuses, 0 to 2
                // are applied, while -1 or 3 leave every dimension unsorted.
                if ((sortDefinition != null) && (sortDefinition.getSortDimension() >= 0) &&
                    (sortDefinition.getSortDimension() < dimensionStatusViews.length))
                {
                    DimensionStatusView dimStatView = dimensionStatusViews[sortDefinition.getSortDimension()];

                    SortDefView sortDefView = new SortDefView();
                    sortDefView.setSortDef(SortDefConverter.convert(sortDefinition, 1));

                    // The status flag, the grid's sorted dimension and the view's SortDefView are
                    // all set together so the three agree on one sorted dimension.
                    dimStatView.getDimensionStatus().setSorting(true);
                    gridView.setSortedDimension(sortDefinition.getSortDimension());

                    dimStatView.setSortDefView(sortDefView);
                }

                //don't restore sizeinfo
                gridView.setSizeInfo(new GridSizeInfo());
                gridView.setDimensionStatus(dimensionStatusViews);
            }

            //assemble grid
            DefaultAnalisisView analisisView = new DefaultAnalisisView();
            analisisView.setGridView(gridView);

            Rule rule = (Rule) values.get("rule");
            analisisView.setRule(rule);

            Boolean showRuleExceptions = (Boolean) values.get("showRuleExceptions");
            // When showRuleExceptions was not read, the analysis view keeps its own default.
            if (showRuleExceptions != null)
            {
                analisisView.setShowRuleExceptions(showRuleExceptions.booleanValue());
            }

            //assemble Padre
            analisisView.setCubeView(cubeView);
            o3View.setAnalisisView(analisisView);
            o3View.setInfo((ViewInfo) values.get("info"));
       }
       //prepare for the next object
       values.clear();
       dimensionStatuses.clear();
   }
}
