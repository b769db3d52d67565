/*
 * Builds a name lookup tree for one dimension: a hierarchy for the dimension itself, plus one per
 * alternate root. Hierarchies, levels and members are found by name at lookup depths 1, 2 and 3.
 */
package dorvaza.olap.mdm;

import com.dorvaza.o3.engine.mdx.context.Hierarchy;
import com.dorvaza.o3.engine.mdx.context.Level;
import com.dorvaza.o3.engine.mdx.context.Member;

public class MemberLookup extends NodeTree {
    DefaultDimension cube;

    public MemberLookup(DefaultDimension cube) {
        super(0, cube.getAlternateRootsCount() + 1);
        this.cube = cube;
        init();
    }

    public Hierarchy getHierarchy(String name) {
        return (Hierarchy) lookup(1, name);
    }

    public Level getLevel(String name) {
        return (Level) lookup(2, name);
    }

    public Member getMember(String name) {
        return (Member) lookup(3, name);
    }

    private void init() {
        // The main hierarchy takes the dimension's name and index 0; each alternate takes its
        // root's label and indexes 1, 2 and so on.
        MdmHierarchy root = new MdmHierarchy(cube, cube.getName(), 0);
        put(root.getName(), root);
        addChild(new HierarchyLookup(root));
        for (int i = 0, len = cube.getAlternateRootsCount(); i < len; i++) {
            dorvaza.o3.schema.Member mdimalt = cube.getAlternateRoot(i);
            MdmHierarchy mdh = new MdmHierarchy(cube, mdimalt.getLabel(), i + 1);
            put(mdh.getName(), mdh);
            addChild(new HierarchyLookup(mdh));
        }
    }
}
