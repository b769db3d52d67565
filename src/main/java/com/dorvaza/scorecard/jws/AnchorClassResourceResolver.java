package com.dorvaza.scorecard.jws;

/**
 * Holds no code; its class loader is what locates the resources jar.
 */
public class AnchorClassResourceResolver {
    // This class is just an anchor to the Resources Jar:
    // it is looked up by name to get the ClassLoader of the Resources Jar.

}
