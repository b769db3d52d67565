package com.dorvaza.o3.plugin.flat;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

/**
 * Botón para una barra de herramientas.
 * <p>Cada botón es algún tipo de imagen. Puede generar una acción para implementar
 * un método que lo maneje.</p>
 *
 */

public class ToolBarButton extends Canvas implements MouseListener {

  private String label;
  private Image image;
  private Image disabledImage;

  private String actionCommand;
  private boolean highlighted;
  boolean selected = false;
  public int buttonType = NORMAL_BUTTON;

  /**
   * Listeners are not serialized with the button.
   */
  transient ActionListener actionListener;

  public static final int NORMAL_BUTTON = 0;
  public static final int TOGGLE_BUTTON = 1;
  public static final int GROUP_BUTTON = 2;

  public static final int WIDTH_BUTTON = 25;
  public static final int HEIGHT_BUTTON = 25;

  /**
   * Crea una imagen boton dada su url
   * @param pUrl url que indica donde está la imagen del boton
   */
  public ToolBarButton(URL pUrl) {
    this(Toolkit.getDefaultToolkit().getImage(pUrl));
  }

  /**
   * Crea un boton dado un imagen.
   * El botón tiene un tamaño fijo de WIDTH_BUTTON x HEIGHT_BUTTON.
   *
   * @param pImage Image - Imagen para el botón.
   */

  public ToolBarButton(Image pImage) {
    image = pImage;
    this.addMouseListener(this);

    this.setSize(new Dimension(WIDTH_BUTTON,HEIGHT_BUTTON));
  }

  /**
   * Crea un botón de tipo toggle.
   *
   * @param pImage Image - Imagen del botón.
   * @param pSelected boolean - ¿Está seleccionado?
   */

  public ToolBarButton(Image pImage, boolean pSelected) {
    this(pImage);
    setType(TOGGLE_BUTTON);
    selected = pSelected;
  }

  public void mouseClicked(MouseEvent e) {


    if (e.isPopupTrigger()) {
      e.consume();
    }
  }

  public void mousePressed(MouseEvent e) {

    if (e.isPopupTrigger())
      return;

    // A normal button looks pressed while held. Toggle and group buttons change only on release or
    // through setSelected.
    if (buttonType == NORMAL_BUTTON) {
      setSelected(true);
    }
  }

  public void mouseReleased(MouseEvent e) {
  }


  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }


  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(Color.lightGray);
    // A selected button is drawn sunken and an unselected one raised.
    g.fill3DRect(0, 0, getSize().width, getSize().height, ! selected);
    Image img = image;
    if (! isEnabled()) {
      if (disabledImage == null) {
        // The gray version is built on the first disabled paint and reused afterwards.
        disabledImage = GrayFilter.createDisabledImage(image);
      }
      img = disabledImage;
    }
    // The image sits 5 pixels in from the corner of the fixed 25 by 25 button.
    g.drawImage(img, 5, 5, this);
  }

  public void setActionCommand(String actionCommand) {
    this.actionCommand = actionCommand;
  }

  public String getActionCommand() {
    return actionCommand;
  }

  public synchronized void addActionListener(ActionListener l) {
    if (l != null) {
      actionListener = AWTEventMulticaster.add(actionListener, l);
    }
  }

  public synchronized void removeActionListener(ActionListener l) {
    if (l != null) {
      actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
  }

  protected void processActionEvent(ActionEvent ae) {
    if (actionListener != null) {
      actionListener.actionPerformed(ae);
    }
  }

  protected void processEvent(AWTEvent e) {
    // Events other than action and mouse events are not passed on to super.processEvent.
    if (e instanceof ActionEvent) {
      processActionEvent((ActionEvent)e);
    }
    else if (e instanceof MouseEvent) {
      MouseEvent me = (MouseEvent)e;
      if (me.getID() == MouseEvent.MOUSE_RELEASED) {

        // Popup-trigger releases are skipped entirely, before any state change or listener call.
        if (me.isPopupTrigger())
          return;

        int x = me.getX();
        int y = me.getY();

        // A normal button pops back up on any release, even one outside its bounds.
        if (buttonType==NORMAL_BUTTON) setSelected(false);

        // A release outside the button fires no action and returns before super.processEvent, so
        // mouse listeners do not see it either.
        if (x < 0 || x > WIDTH_BUTTON || y > HEIGHT_BUTTON || y < 0) {
          return;
        }

        // A toggle button flips its state only on a release inside the button.
        if (buttonType==TOGGLE_BUTTON)
          setSelected(!selected);

        processActionEvent(new ActionEvent(me.getSource(), me.getID(), actionCommand, me.getModifiers()));
      }
      super.processEvent(e);
    }
  }

  /**
   * Marca al botón como seleccionado en el caso que sea un boton tipo Toggle o Grupal.
   *
   * @param b boolean - ¿Se debe seleccionar?.
   */
  public void setSelected(boolean b) {
    this.selected = b;
    this.repaint();
  }

  /**
   * ¿Está seleccionado?
   *
   * @return boolean - Si está seleccionado.
   */

  public boolean isSelected() {
    return selected;
  }

  public void setType(int value) {
    this.buttonType = value;
  }
}
