/*
 * Report designer component that shows an image in a white label and keeps it matched to the
 * panel's zoom. The constructor sizes and places a newly added image from the page margins.
 * reDimension rescales the displayed copy from actualImage. actionExecuted swaps in a new image
 * and reports the change through the model, so RComponent.propertyChange can reset the bounds.
 * Selection and edit states widen the bounds by the border width, so they are dropped before the
 * label is rebuilt and restored afterwards.
 */
package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.util.JavaVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class RImageComponent
     extends RComponent
{
  RImageComponentModel model;
  JLabel imgPanel;
  private int zoomFactor = 100;

  public RImageComponent
		  (RImageComponentModel model, RPanel parentPanel)
  {
    super(model, parentPanel);
    this.model = model;
    int zoomFactor = parentPanel.getRPanelModel().getMap().
		getZoomFactor();
    imgPanel = new JLabel(model.showImage);
    imgPanel.setOpaque(true);
    imgPanel.setBackground(Color.white);
    this.add(imgPanel, BorderLayout.CENTER);
    if (parentPanel instanceof RPanelPage) {
      // Only a model whose X is 10 is placed here. The margin is divided by zoom/100, then offset
      // by the selection border plus 3: a left margin of 50 at zoom 200 gives X = 25 + 7 + 3 = 35.
      if (model.getX() == 10) {
    		RPanelPage panelPage = (RPanelPage) parentPanel;
      	model.setWidth(model.showImage.getIconWidth());
      	model.setHeight(model.showImage.getIconHeight());
	      model.setX(panelPage.getLeftMargin() * 100 / zoomFactor + getAroundBorderWidth() + 3);
    	  model.setY(panelPage.getTopMargin() * 100 / zoomFactor + getAroundBorderWidth() + 3);
      }
    }
  }

  public void reDimension(ReDimensionEvent e) {
    super.reDimension(e);
    boolean selected = isSelect();
    boolean editable = isEditable();
    if(selected) {
      selected(false);
    }
    if(editable) {
      setEditable(false);
    }
    Mapping m = e.getMap();
    zoomFactor = m.getZoomFactor();
    reDimension(zoomFactor);
    if(selected) {
      selected(true);
    }
    if(editable) {
      setEditable(true);
    }
    this.validate();
    this.repaint();
  }

  //obtiene el fixedBounds (bounds de la imagen) con el zoomFactor
  //que se pasa como parametro.
  public void reDimension(int zoomFactor)
  {
    //Obtiene el bounds de la imagen
    int iniImgHeight = model.actualImage.getIconHeight();
    int iniImgWidth = model.actualImage.getIconWidth();
    //se calculan las nuevas medidas, aplicando el zoomFactor.
    int imgHeight = (int) (iniImgHeight * zoomFactor / 100d);
    int imgWidth = (int) (iniImgWidth * zoomFactor / 100d);
    //crea la imagen con las nuevas medidas, cuidando la proporción.
    Image reImage = null;
    if (imgHeight < imgWidth) {
      reImage = model.actualImage.
          getImage().getScaledInstance(imgWidth, -1, Image.SCALE_DEFAULT);
    }
    else {
      reImage = model.actualImage.
          getImage().getScaledInstance( -1, imgHeight, Image.SCALE_DEFAULT);
    }
    //Pone la imagen en el JLabel.
    model.showImage = new ImageIcon(reImage);
    //Elimina el anterior JLabel e instancia uno nuevo.
    this.remove(imgPanel);
    imgPanel = new JLabel(model.showImage);
    imgPanel.setOpaque(true);
    imgPanel.setBackground(Color.white);
    // Added without a constraint, BorderLayout puts the new label in CENTER, the same place as the
    // first label.
    this.add(imgPanel);
    //re-renderiza todo.
    this.validate();
    this.repaint();
  }

  // On the graphics of the page, the image goes to the component's place.
  public void toPrinter(Graphics g) {
    print(g, getX(), getY());
  }

  // Swing prints the children of a page on graphics that start at the child.
  public void print(Graphics g) {
    print(g, 0, 0);
  }

  // Pinta la imagen.
  private void print(Graphics g, int x_, int y_) {
    super.print(g);
    //Pinta la imagen teniendo en cuenta el zoom del panel donde se imprime.
    int width_ = getWidth();
    int height_ = getHeight();
    Mapping mapping = parent.getRPanelModel().getMap();

    if(mapping.getZoomFactor() != 100) {
      int zoomActual = mapping.getZoomFactor();
      // The parent's mapping is set to zoom 100 only while the coordinates are mapped, then set
      // back so the panel keeps its zoom.
      mapping.setZoomFactorG(100);
      x_ = mapping.mapX(x_);
      y_ = mapping.mapY(y_);
      width_ = mapping.mapX(width_);
      height_ = mapping.mapY(height_);
      mapping.setZoomFactorG(zoomActual);
    }

    Shape clip = g.getClip();
    // The clip is narrowed to the image's area only when getJavaVersion returns 2 or more; the
    // saved clip is restored after painting.
    if ( JavaVersion.getJavaVersion() >= 2) {
      g.setClip(x_, y_, width_, height_);
    }
    model.actualImage.paintIcon(null, g, x_, y_);
    if ( JavaVersion.getJavaVersion() >= 2) {
      g.setClip(clip);
    }
  }

  public void actionExecuted(Image image)
  {
    boolean selected = isSelect();
    boolean editable = isEditable();
    if (selected)
    {
      selected(false);
    }
    if (editable)
    {
      setEditable(false);
    }

    // The old size is read from showImage, the scaled copy, before both icons are replaced.
    int oHeight = model.showImage.getIconHeight();
    int oWidth = model.showImage.getIconWidth();
    model.actualImage = new ImageIcon(image);
    model.showImage = new ImageIcon(image);
    int nHeight = model.showImage.getIconHeight();
    int nWidth = model.showImage.getIconWidth();

    this.remove(imgPanel);
    imgPanel = new JLabel(model.showImage);
    imgPanel.setOpaque(true);
    imgPanel.setBackground(Color.white);
    this.add(imgPanel);
    // An unchanged size fires IMAGE_CHANGED. Otherwise a changedSize event with the old and new
    // rectangles at the model's position makes RComponent reset its bounds.
    if(nHeight == oHeight && nWidth == oWidth){
      model.firePropertyChange(RImageComponentModel.IMAGE_CHANGED, null, model.actualImage);
    }
    else {
      model.firePropertyChange("changedSize",
			       new Rectangle(model.getX(), model.getY(), oWidth, oHeight),
			       new Rectangle(model.getX(), model.getY(), nWidth, nHeight)
			       );
    }
    this.revalidate();
    imgPanel.repaint();

    if (selected)
    {
      selected(true);
    }
    if (editable)
    {
      setEditable(true);
    }
  }

  protected Image getImage()
  {
    return model.actualImage.getImage();
  }

  /**
   * actionExecuted never replaces originImage, so this returns the image last set through the
   * model's path or byte-array setter.
   */
  protected Image getOriginalImage()
  {
    return model.originImage.getImage();
  }
}
