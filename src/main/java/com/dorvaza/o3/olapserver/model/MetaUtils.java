/*
 * Resolves an MDX engine member to the matching schema Member by walking the dimension tree along
 * the parts of the member's unique name. findElement starts at the main root for a measure
 * dimension, or at the plain root otherwise, then calls getChildForName to step down one level per
 * name part. A missing step yields null, and getChildForName passes that null on to the end.
 */
package com.dorvaza.o3.olapserver.model;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.util.log.Log;

import java.util.StringTokenizer;

/**
 * Metadata utils
 */
public class MetaUtils {

    public static Member findElement(Metadata metadata, com.dorvaza.o3.engine.mdx.context.Member member) {
        int dimensionNumber = member.getDimensionNumber();
        String uniqueName = member.getUniqueName();
        // Returning the dots as tokens lets the loop reassemble bracketed parts that themselves
        // contain dots.
        StringTokenizer st = new StringTokenizer(uniqueName, ".", true);
        Dimension dimension = metadata.getDimension(dimensionNumber);
        Member layerMember = null;
        boolean mainElement = metadata.isMeasureDimension(dimensionNumber);
        if (mainElement) {
            layerMember = dimension.getMainRoot();
        } else {
            layerMember = dimension.getRoot();
        }
        int counter = 0;
        while (st.hasMoreElements()) {
            String name = (String) st.nextElement();
            if (name.equals("."))
                continue;
            // For example, "[Q1.2]" tokenises into "[Q1", ".", "2]", which are joined back into
            // "[Q1.2]".
            while (name.startsWith("[") && !name.endsWith("]") && st.hasMoreElements())
                name = name + st.nextElement();
            // The first part names the dimension itself, so it is skipped and matching starts at
            // the root's children.
            if (counter != 0) {
                if (name.startsWith("["))
                    name = name.substring(1, name.length() - 1);
                layerMember = getChildForName(layerMember, name);
            }
            counter++;
        }
        return layerMember;
    }


    public static Member getChildForName(Member member, String name) {

        if (member==null) {
            return null;
        }

        // The first child whose name matches exactly, case included, is returned.
        for (int i = 0; i < member.getChildsCount(); i++) {
            if (member.getChild(i).getName().equals(name))
                return member.getChild(i);
        }
        Log.debug("Cannot find child for " + member.getName() + " with name " +
                name + " childs are " + member.getChildsCount());
        return null;
    }

}
