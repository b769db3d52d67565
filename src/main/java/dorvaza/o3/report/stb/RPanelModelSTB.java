/*
 * Adapts an RPanelModel to the SyntaxTreeBuilder protocol as a node that holds a name, one Mapping
 * child and any number of component children. Built from a panel, getNextChild first returns a
 * MappingSTB for the panel's map and then one RComponentModelSTB per component. Built empty,
 * getObject creates a panel with a fresh Mapping. addChild then sets the map from a MappingSTB
 * child and appends the model of each RComponentModelSTB child.
 */
package dorvaza.o3.report.stb;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.o3.report.RComponentModel;
import dorvaza.o3.report.RPanelModel;
import dorvaza.olap.syntax.GroupSTB;
import dorvaza.report.pagelayout.Mapping;

import java.beans.PropertyVetoException;

public class RPanelModelSTB extends SimpleGroup implements SyntaxTreeBuilder {


    private RPanelModel panelModel;
    private String version;
    /**
     * -1 means the Mapping child is still to be returned; from then on it is the index of the next
     * component to hand out.
     */
    private int childIndex;

    public RPanelModelSTB() {
        super("RPanelModelSTB");
    }

    public RPanelModelSTB(RPanelModel panelModel) {
        this();
        try {
            this.panelModel = panelModel;
            // A null name is skipped, which leaves the group value at its schema default.
            if (panelModel.getName() != null) {
                setValue("name", panelModel.getName());
            }
        } catch (PropertyVetoException pve){}
        childIndex = -1;
    }

    /**
     * The name is the only field value, with an empty string as its default; the map and
     * components travel as child builders, not as fields.
     */
    public GroupSchema createSchema(String name) {

        GroupSchema group = new GroupSchema(name);

        group.addFieldSchema(new FieldSchema("name",
                                             "",
                                             false,
                                             0));

        return group;
    }


    public String getVersion() {
        return "1.0";
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * The panel starts with a new, empty Mapping, which is replaced when a MappingSTB child
     * arrives through addChild.
     */
    public Object getObject() {
        if(panelModel == null) {
            panelModel = new RPanelModel(new Mapping());
            String value = (String) getValue("name");
            if (value != null)
                panelModel.setName(value);
        }
        return panelModel;
    }

    public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
        if(panelModel == null) 
            getObject();

        // Component models are appended in the order their builders arrive.
        if(child instanceof RComponentModelSTB) {
            panelModel.addComponentModel((RComponentModel) child.getObject());
        } else if(child instanceof MappingSTB) {
            panelModel.setMap((Mapping) child.getObject());
        } else if(child instanceof GroupSTB) {
            // Any other child is reported on standard output and dropped without an exception.
            System.out.println("Error: invalid STB class");
        } else {
            System.out.println("Error: invalid STB class");
        }
    }

    /**
     * Example: for a panel with two components, successive calls return the MappingSTB, the
     * builder for component 0, the builder for component 1, and then null as soon as
     * getComponentAt yields null.
     */
    public SyntaxTreeBuilder getNextChild() {
        RComponentModel componentModel;
        if(childIndex == -1) {
            childIndex = 0;
            return new MappingSTB(panelModel.getMap());
        }
        if((componentModel = panelModel.getComponentAt(childIndex++)) != null)
            return new RComponentModelSTB(componentModel);
        else
            return null;
    }

    public void setEnvironment(Object o) {
    }

    public Group getGroup() {
        return this;
    }

}
