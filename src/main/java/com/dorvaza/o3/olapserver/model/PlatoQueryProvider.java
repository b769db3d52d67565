/*
 * Implements MdxQueryProvider by delegating both calls to static PlatoProvider methods. runQuery
 * casts the cube to PlatoCube, so any other Cube type raises ClassCastException.
 */
package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.plato.PlatoCube;
import com.dorvaza.o3.plato.PlatoProvider;

import dorvaza.o3.schema.Cube;

/**
 * Plato query provider
 */
public class PlatoQueryProvider implements MdxQueryProvider {
    public MDXResult runQuery(Cube cube, String query) {
        return PlatoProvider.runQuery((PlatoCube) cube, query);
    }

    public Cube getCube(String cubeName, String appName, String project) {
        return PlatoProvider.getCube(cubeName, appName, project);
    }
}
