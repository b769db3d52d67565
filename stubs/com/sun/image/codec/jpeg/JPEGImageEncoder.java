// Stand-in for the old JDK JPEG codec (removed from the JDK).
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);
    public void setJPEGEncodeParam(JPEGEncodeParam param);
    public void encode(BufferedImage image) throws IOException;
    public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
