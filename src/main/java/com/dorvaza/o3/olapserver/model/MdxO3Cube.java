/*
 * Wraps a schema Cube as an O3Cube for the browser layer. Each getNewAnalisisModel call creates a
 * fresh MdxAnalisisModel over the same cube under the name "Demo", and close closes the wrapped
 * cube.
 */
package com.dorvaza.o3.olapserver.model;

import dorvaza.o3.browser.model.AbstractO3Cube;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.O3Cube;
import dorvaza.o3.schema.Cube;

public class MdxO3Cube extends AbstractO3Cube implements O3Cube {
    private Cube cube;

    public MdxO3Cube(Cube cube) {
        this.cube = cube;
    }

    public String getCubeHelpURL() {
        return null;
    }

    public CubeAnalisisModel getNewAnalisisModel() {
        return new MdxAnalisisModel(cube, null, "Demo");
    }

    public Cube getCube() {
        return cube;
    }

    public void close() {
        cube.close();
    }
}
