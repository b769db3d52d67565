/*
 * Maps each pixel to a gray level that is lightened or darkened by a percentage while keeping
 * alpha; createDisabledImage lightens by 50 percent for disabled toolbar buttons.
 */
package com.dorvaza.o3.plugin.flat;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

/**
 * GrayFilter es un filtro para generar una imagen en escala de gris a partir
 * de otra que contiene color.
 */
public class GrayFilter extends RGBImageFilter {
  private boolean lighten;
  private int amount;

  public static Image createDisabledImage(Image i) {
    GrayFilter filter = new GrayFilter(true, 50);
    ImageProducer prod = new FilteredImageSource(i.getSource(), filter);
    return Toolkit.getDefaultToolkit().createImage(prod);
  }

  public GrayFilter(boolean lighten, int percentage) {
    this.lighten = lighten;
    this.amount = percentage;
    // The output ignores x and y, so indexed images can be filtered through their colour table.
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb) {
    int a = rgb & 0xff000000;
    int r = (rgb >> 16) & 0xff;
    int g = (rgb >> 8) & 0xff;
    int b = rgb & 0xff;

    // The weights sum to 1, and the division by 3 then caps gray at 85: white gives 85, and
    // lightening by 50 percent makes 255 - 170*50/100 = 170.
    int gray = (int)((r * 0.3 + g * 0.59 + b * 0.11) / 3);
    int val;
    if (lighten) {
      val = 255 - ((255 - gray) * (100 - amount) / 100);
    } else {
      val = gray * (100 - amount) / 100;
    }

    if (val < 0) val = 0;
    if (val > 255) val = 255;

    return a | (val << 16) | (val << 8) | (val << 0);
  }
}
