// Stand-in for the old JDK JPEG codec (removed from the JDK).
package com.sun.image.codec.jpeg;

/**
 * In the JDK codec, forceBaseline held the quantization tables to baseline values.
 */
public interface JPEGEncodeParam {
    /** Quality from 0 to 1; forceBaseline is kept for the callers and has no other effect. */
    public void setQuality(float quality, boolean forceBaseline);
    public float getQuality();
}
