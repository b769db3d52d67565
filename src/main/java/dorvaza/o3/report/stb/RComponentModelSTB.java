/*
 * Adapts an RComponentModel to the SyntaxTreeBuilder protocol as a leaf carrying width, height, x
 * and y. Built from a model, it copies those four integers into its group values. Built empty,
 * getObject creates a model from the same four values. Nested builders are neither accepted nor
 * returned.
 */
package dorvaza.o3.report.stb;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.o3.report.RComponentModel;

import java.beans.PropertyVetoException;

public class RComponentModelSTB extends SimpleGroup implements SyntaxTreeBuilder {


    /**
     * Null until the constructor supplies it or getObject creates it.
     */
    private RComponentModel componentModel;
    private String version;

    public RComponentModelSTB() {
        super("RComponentModelSTB");
}

    /**
     * Copies the model's size and position under the field names declared in createSchema, which
     * getObject reads back.
     */
    public RComponentModelSTB(RComponentModel componentModel) {
        this();
        try {
            this.componentModel = componentModel;
            setValue("width", new Integer(componentModel.getWidth()));
            setValue("height", new Integer(componentModel.getHeight()));
            setValue("x", new Integer(componentModel.getX()));
            setValue("y", new Integer(componentModel.getY()));
        } catch (PropertyVetoException pve){}
    }

    /**
     * Unlike the other builders here, every default is a fixed 0 rather than a value read from a
     * wrapped object, so this works even when no model is held.
     */
    public GroupSchema createSchema(String name) {

        GroupSchema group = new GroupSchema(name);

        group.addFieldSchema(new FieldSchema("width",
                                             new Integer(0),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("height",
                                             new Integer(0),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("x",
                                             new Integer(0),
                                             false,
                                             2));

        group.addFieldSchema(new FieldSchema("y",
                                             new Integer(0),
                                             false,
                                             2));

        return group;
    }


    /**
     * This builder reports version 0.0, while the mapping, page-layout and panel builders report
     * 1.0.
     */
    public String getVersion() {
        return "0.0";
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Only the first call builds the model; later calls return the same instance, so values
     * changed afterwards are not applied.
     */
    public Object getObject() {
        if(componentModel == null) {
            componentModel = new RComponentModel();
            componentModel.setWidth(((Integer) getValue("width")).intValue());
            componentModel.setHeight(((Integer) getValue("height")).intValue());
            componentModel.setX(((Integer) getValue("x")).intValue());
            componentModel.setY(((Integer) getValue("y")).intValue());
        }
        return componentModel;
    }

    public void addChild(SyntaxTreeBuilder child) {
    }

    /**
     * Components are leaves; null ends the walk at once.
     */
    public SyntaxTreeBuilder getNextChild() {
        return null;
    }

    public void setEnvironment(Object o) {
    }

    public Group getGroup() {
        return this;
    }

}
