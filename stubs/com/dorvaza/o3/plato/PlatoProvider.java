// Stand-in: the Plato cube engine is not part of this suite and no registry serves it.
package com.dorvaza.o3.plato;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;

import dorvaza.o3.schema.Cube;

/**
 * Entry to the Plato engine. Without the engine no Plato cube exists, so no query can be run.
 */
public class PlatoProvider {

    /** @return null: there is no Plato cube on this machine */
    public static Cube getCube(String cubeName, String appName, String project) {
        return null;
    }

    public static MDXResult runQuery(PlatoCube cube, String query) {
        throw new UnsupportedOperationException("The Plato engine is not installed");
    }
}
