package dorvaza.o3.report;

import Acme.JPM.Encoders.GifEncoder;
import Acme.JPM.Encoders.ImageEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * The three images are transient and are not serialized. The image content is carried through
 * getImageByteArray and setImageByteArray.
 */
public class RImageComponentModel extends RComponentModel {

  protected transient ImageIcon originImage;
  protected transient ImageIcon actualImage;
  protected transient ImageIcon showImage;

  public final static String IMAGE_CHANGED = "imageChanged";

  public RImageComponentModel() {
    super();
  }

  public RImageComponentModel(int x, int y, int width, int height) {
    super(x, y, width, height);
  }

  /**
   * All three icons are loaded separately from the same source: originImage stays unchanged,
   * actualImage is the current image, and showImage is the zoomed copy.
   */
  public void setImagePath(String imgPath)
  {
    originImage = new ImageIcon(imgPath);
    actualImage = new ImageIcon(imgPath);
    showImage = new ImageIcon(imgPath);
  }

  protected ImageIcon getFirstImage() {
    return showImage;
  }

  /**
   * Encodes actualImage as GIF. An IOException is rethrown unchecked, so the save that asks for
   * the data fails instead of writing the report without the image.
   * The initial buffer of 5000*1024 bytes is about 5 MB.
   */
  public byte[] getImageByteArray() {
    ByteArrayOutputStream outStream = new ByteArrayOutputStream(5000*1024);
    byte data[] = null;
      try {
        ImageEncoder encoder =
          new GifEncoder(actualImage.getImage().getSource(), outStream);
          encoder.encode();
          outStream.close();
      data = outStream.toByteArray();
    } catch (IOException ex) {
      throw new RuntimeException("The image could not be encoded as GIF", ex);
    }
    return data;
  }

  public void setImageByteArray(byte[] data) {
    originImage = new ImageIcon(data);
    actualImage = new ImageIcon(data);
    showImage = new ImageIcon(data);
  }

}
