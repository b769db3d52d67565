/*
 * Applies one named image filter to the selected image component of the current report page. The
 * name given at construction picks the filter. actionPerformed first checks that an
 * RImageComponent is selected, forces the page zoom to 100 while the filter runs and restores it
 * afterwards. The private overload builds the new image from the component's current image with
 * the Acme JPM filters and hands it back through actionExecuted.
 */
package dorvaza.o3.report;

import Acme.JPM.Filters.EdgeDetect;
import Acme.JPM.Filters.Enlarge;
import Acme.JPM.Filters.Flip;
import Acme.JPM.Filters.Gamma;
import Acme.JPM.Filters.Invert;
import Acme.JPM.Filters.Margin;
import Acme.JPM.Filters.Oil;
import Acme.JPM.Filters.ScaleCopy;
import Acme.JPM.Filters.Shear;
import Acme.JPM.Filters.Shrink;
import Acme.JPM.Filters.Smooth;
import Acme.JPM.Filters.Tile;
import Acme.JPM.JPMUtils;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.util.app.program.Commander;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.ImageProducer;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageAction extends RActiveAction
{
  private String actionName;

  /**
   * The name is assigned before readDefaultValues runs, so getShortClassName already returns the
   * full key if that call uses it.
   */
  public ImageAction(Commander commander, String name) {
    super(commander);
    actionName = name;
    readDefaultValues();
  }

  public ImageAction(Commander commander, String name, String iconName) {
    this(commander, name);
    readDefaultIcon();
  }
  
  protected ButtonModel createButtonModel() {
    return new ImageActiveButtonModel();
  }  

  /**
   * Yields one key per filter, for example "ImageAction.invert-image".
   */
  protected String getShortClassName()
  {
    return "ImageAction." +actionName;
  }
  
  /**
   * Nothing happens when there is no current storage, when nothing is selected, or when the
   * selection is not an image component.
   */
  public void actionPerformed(ActionEvent e) {
    RPanelPageStorage storage = getCurrentStorage(e);
    if (storage != null) {
      RPanel actualRPanel = storage.getActualRPanel();
      RComponent rcomp = actualRPanel.getSelected();
      if ((rcomp != null) && ((rcomp instanceof RImageComponent))) {
        Mapping m = storage.getModel().getMap();
        int originalFactor = m.getZoomFactor();
        // At any zoom other than 100, the component is first redimensioned at 100 so the filter
        // works on the unzoomed size. In that case margin-image returns before anything changes,
        // leaving both the image and the zoom as they were.
        if (originalFactor != 100) {
          if(actionName.equals("margin-image")) return;
          m.setZoomFactorG(100);
          rcomp.reDimension(new ReDimensionEvent(rcomp, m));
          rcomp.validate();
        }
        actionPerformed((RImageComponent)rcomp, actionName);
        // The original zoom is put back and the component redimensioned again, the same steps in
        // reverse.
        if(originalFactor != 100) {
          m.setZoomFactorG(originalFactor);
          rcomp.reDimension(new ReDimensionEvent(rcomp, m));
          rcomp.validate();
        }
      }
    }
  }
  
  /**
   * Every name is tested in turn and at most one matches. An unknown name leaves filteredImage as
   * the current image, which is still passed to actionExecuted.
   */
  private void actionPerformed(RImageComponent rcomp, String actionName) {
    Image filteredImage = rcomp.getImage();
    ImageIcon imageIcon;
    JLabel imgPanel = rcomp.imgPanel;
    imageIcon = new ImageIcon(filteredImage);
    // The filters take an ImageProducer, so the current image is wrapped in an ImageIcon and its
    // source is taken from that.
    ImageProducer ip = imageIcon.getImage().getSource();
    if (actionName.equals("invert-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Invert(ip));
    // normal-image runs no filter; it restores the component's original image.
    if (actionName.equals("normal-image"))
      filteredImage = rcomp.getOriginalImage();
    if (actionName.equals("smooth-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Smooth(ip, 2));
    if (actionName.equals("edge-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new EdgeDetect(ip));
    if (actionName.equals("left-to-right-flip"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Flip(ip, Flip.FLIP_LR));
    if (actionName.equals("top-to-bottom-flip"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Flip(ip, Flip.FLIP_TB));
    if (actionName.equals("diagonal-reflection-flip"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Flip(ip, Flip.FLIP_XY));
    if (actionName.equals("clockwise-flip"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Flip(ip, Flip.FLIP_CW));
    if (actionName.equals("counterclockwise-flip"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Flip(ip, Flip.FLIP_CCW));
    if (actionName.equals("180-degrees-flip"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Flip(ip, Flip.FLIP_R180));
    // Shrink and Enlarge take integer factors (4 gives 25%, and 2 gives 50% or 200%), so the 75%,
    // 125% and 150% steps use ScaleCopy with a fractional factor.
    if (actionName.equals("25%-zoom-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shrink(ip, 4));
    if (actionName.equals("50%-zoom-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shrink(ip, 2));
    if (actionName.equals("75%-zoom-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new ScaleCopy(ip, 0.75));
    if (actionName.equals("125%-zoom-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new ScaleCopy(ip, 1.25));
    if (actionName.equals("150%-zoom-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new ScaleCopy(ip, 1.50));
    if (actionName.equals("200%-zoom-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Enlarge(ip, 2));
    // The left variants use positive shear angles and the right variants use negative ones.
    if (actionName.equals("shear-image-15-left"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shear(ip, 15));
    if (actionName.equals("shear-image-30-left"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shear(ip, 30));
    if (actionName.equals("shear-image-45-left"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shear(ip, 45));
    if (actionName.equals("shear-image-15-right"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shear(ip, -15));
    if (actionName.equals("shear-image-30-right"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shear(ip, -30));
    if (actionName.equals("shear-image-45-right"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Shear(ip, -45));
    if (actionName.equals("oil-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Oil(ip));
    if (actionName.equals("gamma-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Gamma(ip, 2));
    // The tile area is (int)(8.5 * 72) = 612 by 11 * 72 = 792 pixels.
    if (actionName.equals("tile-image"))
      filteredImage = JPMUtils.filterImage(imgPanel, new Tile(ip, (int)(8.5*72), 11*72));
    if (actionName.equals("margin-image")) {
      filteredImage = JPMUtils.filterImage(imgPanel, new Margin(ip, Color.pink, 10));
    }
    imgPanel = null;
    rcomp.actionExecuted(filteredImage);
  }
}
