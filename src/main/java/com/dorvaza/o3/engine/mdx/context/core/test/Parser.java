/*
 * Parses the query once in the constructor, then walks the tree a single time to gather cube names
 * and member references. Each reference is stored as an array of its bracketed names. Callers step
 * through the references with next(), and the getters read the current array by position, so
 * next() must have returned true before any getter is used.
 */
package com.dorvaza.o3.engine.mdx.context.core.test;

import com.dorvaza.o3.engine.mdx.parser.MDXidentifier;
import com.dorvaza.o3.engine.mdx.parser.MdxParser;
import com.dorvaza.o3.engine.mdx.parser.MdxParserConstants;
import com.dorvaza.o3.engine.mdx.parser.MdxUtils;
import com.dorvaza.o3.engine.mdx.parser.ParseException;
import com.dorvaza.o3.engine.mdx.parser.SimpleNode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits an MDX query into the cubes of its FROM clause and the member references it holds, one
 * at a time: [Dimension].[Member], [Dimension].[Hierarchy].[Member] or
 * [Dimension].[Hierarchy].[Level]...[Member]. The elements are read against the first cube.
 */
public class Parser implements MdxParserConstants {

    private String[] cubes;
    private List references = new ArrayList();
    /**
     * Starts before the first reference, so the first next() moves to index 0.
     */
    private int current = -1;

    public Parser(String query) throws ParseException {
        SimpleNode tree = new MdxParser(new StringReader(query)).MDX();
        List cubeNames = new ArrayList();
        collect(tree, cubeNames);
        cubes = (String[]) cubeNames.toArray(new String[cubeNames.size()]);
    }

    public String[] getCubes() {
        return cubes;
    }

    /** Moves to the next member reference; false when there is none. */
    public boolean next() {
        return ++current < references.size();
    }

    public String getCube() {
        return cubes.length == 0 ? null : cubes[0];
    }

    public String getDimension() {
        return part(0);
    }

    public String getHierarchy() {
        // A hierarchy needs at least three names: [D].[M] gives null, [D].[H].[M] gives H.
        return part(1) != null && parts().length > 2 ? part(1) : null;
    }

    public String getLevel() {
        // A level needs four or more names and is the third one: [D].[H].[L].[M] gives L, with
        // member M.
        return parts().length > 3 ? part(2) : null;
    }

    public String getMember() {
        // The last name, or null for a one-name reference.
        return parts().length > 1 ? part(parts().length - 1) : null;
    }

    private String[] parts() {
        return (String[]) references.get(current);
    }

    private String part(int i) {
        return i < parts().length ? parts()[i] : null;
    }

    private void collect(SimpleNode node, List cubeNames) {
        // Each child of the cube specification adds its first identifier, and this subtree is not
        // searched further.
        if (node.getType() == JJTCUBE_SPECIFICATION) {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                cubeNames.add(names((SimpleNode) node.jjtGetChild(i))[0]);
            }
            return;
        }
        // A member's first child holds its name parts; members nested deeper in it are not
        // visited.
        if (node.getType() == JJTMEMBER) {
            references.add(names((SimpleNode) node.jjtGetChild(0)));
            return;
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            collect((SimpleNode) node.jjtGetChild(i), cubeNames);
        }
    }

    private static String[] names(SimpleNode name) {
        String[] names = new String[name.jjtGetNumChildren()];
        for (int i = 0; i < names.length; i++) {
            names[i] = MdxUtils.processIdent(((MDXidentifier) name.jjtGetChild(i)).getName());
        }
        return names;
    }
}
