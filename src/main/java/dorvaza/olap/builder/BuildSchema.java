/*
 * Keeps a graph of builder nodes under the graph's root subgraph node, with models at the first
 * level, cubes under models and checks under cubes. addModel attaches a ModelNode straight under
 * the root. addSuccessor wraps a BuilderNode in a new Node only after checkHierarchy accepts its
 * type for that parent, and throws Error otherwise. The schema also carries an ExecutionDef and a
 * transient SchemaInfo.
 */
package dorvaza.olap.builder;

import dorvaza.graph.Graph;
import dorvaza.graph.Node;
import dorvaza.olap.mdm.ExecutionDef;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ResourceInfo;

import java.io.Serializable;

public class BuildSchema extends Graph implements InfoElement, Serializable {

    public static final int MODEL = 0;
    public static final int CUBE = 1;
    public static final int VIEW = 2;
    public static final int CHECK = 3;

    /**
     * Transient, so it is not serialized and is null after deserialization until setInfo is called
     * again.
     */
    protected transient SchemaInfo info;
    protected ExecutionDef execDef;
    
    public BuildSchema(ExecutionDef execDef) {
        super();

        this.execDef = execDef;
    }
    
    public BuildSchema() {
        this(null);
    }

    public void setInfo(ResourceInfo info) {
        // Any ResourceInfo that is not a SchemaInfo fails here with ClassCastException.
        this.info = (SchemaInfo) info;
    }

    public ResourceInfo getInfo() {
        return info;
    }

    public void setExecutionDef(ExecutionDef execDef) {
        this.execDef = execDef;
    }
    
    public ExecutionDef getExecutionDef() {
        return execDef;
    }
    
    public Node addSuccessor(Node m, BuilderNode n) {
        if (checkHierarchy(m, n)) {
            Node p = new Node(m.getSubGraph(), n);
            m.addSuccessor(p);
            return p;
        }
        else
            throw new Error("Broken hierarchy");
    }

    public Node addModel(ModelNode n) {
        Node m = new Node(getSubGraph(), n);
        getSubGraph().addSuccessor(m);
        return m;
    }

    /**
     * Works out the one type the parent allows: the root allows MODEL, a MODEL allows CUBE and a
     * CUBE allows CHECK. Under any other parent the expected type stays -1, so no node with a real
     * type constant is accepted there.
     */
    protected boolean checkHierarchy(Node m, BuilderNode n) {
        int type = -1;

        if (m == getSubGraph())
            type = MODEL;
        else {
            switch (((BuilderNode) m.getElement()).getType()) {
                case MODEL:
                    type = CUBE;
                    break;
                case CUBE:
                    type = CHECK;
                    break;
            }
        }

        return n.getType() == type;
    }
}
