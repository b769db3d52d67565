// Stand-in for the old JDK JPEG codec (removed from the JDK): makes encoders over javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Unlike the JDK codec, this class makes no decoders.
 */
public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new ImageIOJPEGEncoder(out);
    }
}
