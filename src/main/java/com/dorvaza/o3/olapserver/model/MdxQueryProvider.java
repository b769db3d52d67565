package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;

import dorvaza.o3.schema.Cube;

/**
 * Mdx Query provider interface
 * logic used to provide a result
 *  for a given query
 */
public interface MdxQueryProvider {

    MDXResult runQuery(Cube cube, String query);

    Cube getCube(String cubeName, String appName, String project);
}
