package com.dorvaza.o3.plugin.basic;

/**
 * Constants used by o3 plugins
 */
public interface BasicConstants {
    /**
     * AXIS_NONE means the dimension is on no axis, or shares its axis; AXIS_X and AXIS_Y are
     * one-based, so subtract 1 to get a grid axis index.
     */
    public static final int AXIS_NONE = 0;
    public static final int AXIS_X = 1;
    public static final int AXIS_Y = 2;
}
