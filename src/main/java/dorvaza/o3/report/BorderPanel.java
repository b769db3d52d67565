/*
 * Border strip around a report component that turns mouse drags into move or resize rectangles for
 * its owning component. The first drag event fixes the mode and the start point and starts the
 * drag. Later drag events update the rectangle. Release ends the drag and restores the default
 * cursor.
 */
package dorvaza.o3.report;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class BorderPanel extends JPanel {
  protected DraggingRectangle calc;
  protected RComponent parent;
  /**
   * True from the first drag event until release; it chooses between starting a drag and
   * continuing one.
   */
  private boolean dragged = false;

  protected static int SEP_COMP = 0;

  public BorderPanel(RComponent component) {
    parent=component;
    setBackground(RComponent.moveComponentsColor);
    calc=new DraggingRectangle();
  }


  protected void dragged(MouseEvent e, int RectMode) {
    if (dragged) {
      calc.getNextRectangle(e.getPoint());
      parent.dragged(calc);
    } else {
      dragged = true;
      calc.setMode(RectMode);
      calc.setIniPoint(e.getPoint());
      ((Component) e.getSource()).setCursor(calc.getDraggedCursor());
      parent.startDragged(calc);
    }
  }

  /**
   * Hover only sets the mode so that the cursor shows what a drag would do.
   */
  protected void moved(MouseEvent e, int RectMode) {
    calc.setMode(RectMode);
    ((Component)e.getSource()).setCursor(calc.getCursor());
  }

  protected void released(MouseEvent e){
    if(dragged){
      dragged = false;
      calc.getNextRectangle(e.getPoint());
      ((Component)e.getSource()).setCursor(Cursor.getDefaultCursor());
      parent.endDragged(calc);
    }
  }
}
