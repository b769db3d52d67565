/*
 * Adapts a PageLayout to the SyntaxTreeBuilder protocol as a leaf node with seven integer
 * properties: width, height, the four margins and orientation. Built from a PageLayout, it copies
 * those properties into group values and also uses them as schema defaults. Built empty, getObject
 * creates a PageLayout from the group values the first time it is called. Children are neither
 * accepted nor produced.
 */
package dorvaza.o3.report.stb;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.report.pagelayout.PageLayout;

import java.beans.PropertyVetoException;

public class PageLayoutSTB extends SimpleGroup implements SyntaxTreeBuilder {


    /**
     * The layout being written or built; null until the constructor supplies it or getObject
     * creates it.
     */
    private PageLayout pageLayout;
    private String version;

    public PageLayoutSTB() {
        super("PageLayoutSTB");
    }

    /**
     * The names given to setValue here are the same field names that createSchema declares and
     * getObject reads back, so the three places must be changed together.
     */
    public PageLayoutSTB(PageLayout pageLayout) {
        this();
        try {
            this.pageLayout = pageLayout;
            setValue("width", new Integer(pageLayout.getWidth()));
            setValue("height", new Integer(pageLayout.getHeight()));
            setValue("leftMargin", new Integer(pageLayout.getLeftMargin()));
            setValue("rightMargin", new Integer(pageLayout.getRightMargin()));
            setValue("topMargin", new Integer(pageLayout.getTopMargin()));
            setValue("bottomMargin", new Integer(pageLayout.getBottomMargin()));
            setValue("orientation", new Integer(pageLayout.getOrientation()));
        } catch (PropertyVetoException pve){}
    }

    /**
     * Each field's default is taken from the wrapped page layout, so this needs pageLayout to be
     * set already; each of the seven properties gets one field schema.
     */
    public GroupSchema createSchema(String name) {

        GroupSchema group = new GroupSchema(name);
        
        group.addFieldSchema(new FieldSchema("width",
                                             new Integer(pageLayout.getWidth()),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("height",
                                             new Integer(pageLayout.getHeight()),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("leftMargin",
                                             new Integer(pageLayout.getLeftMargin()),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("rightMargin",
                                             new Integer(pageLayout.getRightMargin()),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("topMargin",
                                             new Integer(pageLayout.getTopMargin()),
                                             false,
                                             2));
                
        group.addFieldSchema(new FieldSchema("bottomMargin",
                                             new Integer(pageLayout.getBottomMargin()),
                                             false,
                                             2));
        
        group.addFieldSchema(new FieldSchema("orientation",
                                             new Integer(pageLayout.getOrientation()),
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
     * Creates the layout only when none is held yet, copying all seven values from the group; once
     * created, the same instance is returned and later value changes are not applied to it.
     */
    public Object getObject() {
        if(pageLayout == null) {
            pageLayout = new PageLayout();
            pageLayout.setLeftMargin(((Integer) getValue("leftMargin")).intValue());
            pageLayout.setRightMargin(((Integer) getValue("rightMargin")).intValue());
            pageLayout.setTopMargin(((Integer) getValue("topMargin")).intValue());
            pageLayout.setBottomMargin(((Integer) getValue("bottomMargin")).intValue());
            pageLayout.setOrientation(((Integer) getValue("orientation")).intValue());
            pageLayout.setWidth(((Integer) getValue("width")).intValue());
            pageLayout.setHeight(((Integer) getValue("height")).intValue());
        }
        return pageLayout;
    }

    /**
     * Page layouts have no nested builders, so any child passed here is ignored.
     */
    public void addChild(SyntaxTreeBuilder child) {
    }

    /**
     * Returning null straight away marks this node as a leaf when the tree is walked.
     */
    public SyntaxTreeBuilder getNextChild() {
        return null;
    }

    public void setEnvironment(Object o) {
    }

    /**
     * The builder is its own group, so the values set in the constructor are the ones the caller
     * sees.
     */
    public Group getGroup() {
        return this;
    }

}
