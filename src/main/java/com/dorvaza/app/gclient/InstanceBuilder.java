package com.dorvaza.app.gclient;

/**
 * Installs a program instance into a program frame by means of a GBuilder.
 */
public interface InstanceBuilder {

    /**
     * Installs the given instance into the frame using the builder.
     */
    public void installInstance(GBuilder gBuilder, GProgramFrame gFrame,
                                             GProgramInstance gProgramInstance) ;
}
