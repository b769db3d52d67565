/*
 * Adapts a page-layout Mapping to the SyntaxTreeBuilder protocol so it can be written out or
 * rebuilt. When built from a Mapping, it copies the mapping's width, height and prevFactor into
 * its own group values. getNextChild then hands out one PageLayoutSTB for that mapping's page
 * layout. When built empty, getObject creates a Mapping from those group values, and addChild
 * attaches the PageLayout taken from a PageLayoutSTB child.
 */
package dorvaza.o3.report.stb;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.syntax.GroupSTB;
import dorvaza.report.pagelayout.Mapping;
import dorvaza.report.pagelayout.PageLayout;

import java.beans.PropertyVetoException;

public class MappingSTB extends SimpleGroup implements SyntaxTreeBuilder {


    /**
     * Null until the constructor supplies it or getObject creates it; the instance is handed to
     * callers as it is, so later edits to it show through.
     */
    private Mapping mapping;
    private String version;
    /**
     * -1 means getNextChild has not yet returned the page-layout child; the first call sets it to
     * 0 and every later call then yields null.
     */
    private int childIndex = -1;

    public MappingSTB() {
        super("PageLayoutSTB");
    }

    public MappingSTB(Mapping mapping) {
        this();

        try {
            this.mapping = mapping;
            setValue("width", new Integer(mapping.getWidth()));
            setValue("height", new Integer(mapping.getHeight()));
            setValue("prevFactor", new Integer(mapping.getPrevFactor()));
        } catch (PropertyVetoException pve){}
        childIndex = -1;
    }

    /**
     * Field defaults for width and height are read from the wrapped mapping, so one must already
     * be set; prevFactor gets the fixed default 36 rather than the mapping's value.
     */
    public GroupSchema createSchema(String name) {

        GroupSchema group = new GroupSchema(name);

        group.addFieldSchema(new FieldSchema("width",
                                             new Integer(mapping.getWidth()),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("height",
                                             new Integer(mapping.getHeight()),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("prevFactor",
                                             new Integer(36),
                                             false,
                                             2));

        return group;
    }


    public String getVersion() {
        return "1.0";
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Builds the Mapping from the group values only on the first call and returns the same
     * instance afterwards, so group values changed after that are not carried over.
     */
    public Object getObject() {
        if(mapping == null) {
            mapping = new Mapping();
            mapping.setPrevFactor(((Integer) getValue("prevFactor")).intValue());
            mapping.setWidth(((Integer) getValue("width")).intValue());
            mapping.setHeight(((Integer) getValue("height")).intValue());
        }
        return mapping;
    }

    /**
     * Creating the Mapping here builds it from the width, height and prevFactor fields, as
     * getObject does.
     */
    public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
        // Makes sure a Mapping exists before the page layout is attached; without it setPageLayout
        // would be called on null.
        if(mapping == null) getObject();

        if(child instanceof PageLayoutSTB) {
            mapping.setPageLayout((PageLayout) child.getObject());
        } else if(child instanceof GroupSTB) {
            System.out.println("Error: invalid STB class");

        } else {
                System.out.println("Error: invalid STB class");
        }
    }


    /**
     * Produces exactly one child, a PageLayoutSTB for the mapping's current page layout, and then
     * null to end the walk; mapping must be non-null here.
     */
    public SyntaxTreeBuilder getNextChild() {
        if(childIndex == -1) {
            childIndex = 0;
            return new PageLayoutSTB(mapping.getPageLayout());
        }
        return null;
    }

    public void setEnvironment(Object o) {
    }

    public Group getGroup() {
        return this;
    }

}
