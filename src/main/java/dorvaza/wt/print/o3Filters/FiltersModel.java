package dorvaza.wt.print.o3Filters;

import java.util.ArrayList;
import java.util.List;

/**
 * The context of a printed view: a top line, groups of dimension lines and a bottom line.
 */
public class FiltersModel {
    private ElementDimension top;
    private ElementDimension bottom;
    /**
     * Starts empty. A null set here is read as no groups by FilterFieldComponent.
     */
    private List groupDimensions = new ArrayList();

    public ElementDimension getTop() { return top; }
    public void setTop(ElementDimension e) { top = e; }
    public ElementDimension getBottom() { return bottom; }
    public void setBottom(ElementDimension e) { bottom = e; }
    public List getGroupDimensions() { return groupDimensions; }
    public void setGroupDimensions(List groups) { groupDimensions = groups; }
}
