/*
 * Callback through which CubeCache reports the outcome of opening a cube.
 */
package com.dorvaza.scorecard.util;

public interface CubeOpenListener {
	void cubeOpened (CubeOpenEvent event);
}
