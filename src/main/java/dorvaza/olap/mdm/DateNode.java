/*
 * Date member node that attaches itself directly under its dimension's main root at level 1, or is
 * rebuilt from a stream.
 */
package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;

class DateNode extends FieldReference{

    DateNode( DefaultDimension dim, String nam, int baseMonth ){
        super(dim, baseMonth, nam);
        ((HierarchyNode)dim.getMainRoot()).addChild(this);
        level = 1;
    }

    DateNode(DefaultDimension mdm, ObjectInputStream in, int qa, int ns) throws IOException{
        super(mdm, in, qa, ns);
    }

    public int getClassCode(){ return 7; }

}
