// Stand-in for the old JDK JPEG codec (removed from the JDK): encodes through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

class ImageIOJPEGEncoder implements JPEGImageEncoder {
    private OutputStream out;
    private JPEGEncodeParam param;

    ImageIOJPEGEncoder(OutputStream out) {
        this.out = out;
    }

    /** A new parameter set; it is used only when given to encode or setJPEGEncodeParam. */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam() {
                private float quality = 0.75f;

                public void setQuality(float q, boolean forceBaseline) {
                    quality = Math.max(0f, Math.min(1f, q));
                }

                public float getQuality() {
                    return quality;
                }
            };
    }

    public void setJPEGEncodeParam(JPEGEncodeParam p) {
        param = p;
    }

    public void encode(BufferedImage image) throws IOException {
        encode(image, param != null ? param : getDefaultJPEGEncodeParam(image));
    }

    public void encode(BufferedImage image, JPEGEncodeParam p) throws IOException {
        BufferedImage rgb = image;
        if (image.getColorModel().hasAlpha()) {
            rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.white, null);
        }
        Iterator it = ImageIO.getImageWritersByFormatName("jpeg");
        ImageWriter writer = (ImageWriter) it.next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        wp.setCompressionQuality(p == null ? 0.75f : p.getQuality());
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        writer.setOutput(ios);
        writer.write(null, new IIOImage(rgb, null, null), wp);
        // closed here (out stays open): left to the finalizer it would flush out again later,
        // when out may already serve another request
        ios.close();
        writer.dispose();
    }
}
