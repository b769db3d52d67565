/*
 * Writes a BufferedImage to an output stream as JPEG through the com.sun JPEG codec, optionally
 * converting it to 8-bit grayscale first. The two-argument overload passes grayscale as false; the
 * three-argument one converts if asked, builds the encoder's default parameters for the resulting
 * image, sets quality and encodes, wrapping any IOException in ImageException.
 */
package com.dorvaza.web.image.util;

import com.dorvaza.web.image.ImageException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.IOException;
import java.io.OutputStream;

public class ImageEncoder {
    public void encodeImage(BufferedImage bufferedImage, OutputStream os) throws ImageException {
        encodeImage(bufferedImage, os, false);
    }

    public void encodeImage(BufferedImage bufferedImage, OutputStream os,
        boolean grayscale) throws ImageException {
        if (grayscale) {
            // Only the local reference is replaced; the caller's image is left unchanged.
            bufferedImage = toGrayscale(bufferedImage);
        }

        try {
            JPEGImageEncoder imageEncoder = JPEGCodec.createJPEGEncoder(os);
            JPEGEncodeParam param = imageEncoder.getDefaultJPEGEncodeParam(bufferedImage);
            // Quality 1 is the top of the codec's 0 to 1 scale; false leaves the quantization
            // tables unforced to baseline.
            param.setQuality(1, false);
            imageEncoder.encode(bufferedImage, param);
        } catch (java.io.IOException e) {
            throw new ImageException(e);
        }
    }

    private BufferedImage toGrayscale(BufferedImage bufferedImage) {
        BufferedImage imageG = new BufferedImage(bufferedImage.getWidth(null),
                bufferedImage.getHeight(null), BufferedImage.TYPE_BYTE_GRAY);
        // The single-color-space constructor converts from whatever space the source uses into the
        // gray destination's space.
        ColorConvertOp op = new ColorConvertOp(imageG.getColorModel()
                                                     .getColorSpace(),
                new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON));
        op.filter(bufferedImage, imageG);

        return imageG;
    }
}
