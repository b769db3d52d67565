/*
 * Builds the top or bottom edge strip of a resize frame for an RComponent from five labels placed
 * by absolute bounds: corner pieces at the left, middle and right, with filler strips between
 * them. Each piece passes mouse moves and drags to the inherited moved and dragged methods
 * together with a DraggingRectangle mode, and passes every release to released. The corner modes
 * are the north variants when isTop is true and the south variants otherwise.
 */
package dorvaza.o3.report;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class HorizontalBorderPanel extends BorderPanel
{
  private CornerBorderComponent leftLabel;
  private CornerBorderComponent centerLabel;
  private CornerBorderComponent rightLabel;
  private MiddleBorderComponent midle1Label;
  private MiddleBorderComponent midle2Label;

/**
 * sizeComponent is the full strip width, and sideWidth is both the strip height and the side of
 * each square corner piece. The listeners are attached before the pieces are placed, which works
 * because addMouseListeners only reads the fields assigned just above.
 */
public HorizontalBorderPanel( RComponent parent, boolean isTop, int sizeComponent, int sideWidth)
  {
    super(parent);
    // With a null layout, the setBounds calls below alone decide where each piece goes.
    this.setLayout(null);

    leftLabel = new CornerBorderComponent();
    midle1Label = new MiddleBorderComponent();
    centerLabel = new CornerBorderComponent();
    midle2Label = new MiddleBorderComponent();
    rightLabel = new CornerBorderComponent();

    addMouseListeners(isTop);

    this.add(leftLabel);
    this.add(midle1Label);
    this.add(centerLabel);
    this.add(rightLabel);
    this.add(midle2Label);

    // Example with sizeComponent 100 and sideWidth 6: middleLabelsWidths = (100 - 18) / 2 = 41, so
    // the center corner starts at 6 + 41 = 47 and the right corner at 100 - 6 - 2 = 92 with a
    // width of 8. Integer division drops an odd leftover pixel, and each filler strip is shortened
    // by SEP_COMP on both sides to leave gaps next to the corners.
    int middleLabelsWidths = (sizeComponent-3*sideWidth)/2;
    leftLabel.setBounds(0, 0, sideWidth,  sideWidth);
    midle1Label.setBounds(sideWidth+SEP_COMP, 0, middleLabelsWidths-2*SEP_COMP, sideWidth);
    centerLabel.setBounds(sideWidth + middleLabelsWidths, 0, sideWidth, sideWidth);
    midle2Label.setBounds(sideWidth + middleLabelsWidths +sideWidth+SEP_COMP, 0, middleLabelsWidths-2*SEP_COMP-2, sideWidth);
    rightLabel.setBounds(sizeComponent -sideWidth-2, 0, sideWidth+2,  sideWidth);

    // The preferred size asks the enclosing layout for the whole width and a height of one corner.
    this.setPreferredSize(new Dimension(sizeComponent, sideWidth));

  }
  private void addMouseListeners(boolean isTop)
  {
    final int leftMode;
    final int rightMode;
    final int centerMode;

    // The modes are final so that the anonymous listeners below can capture them.
    if(isTop)
    {
      leftMode = DraggingRectangle.RESIZE_NW;
      centerMode = DraggingRectangle.RESIZE_N;
      rightMode = DraggingRectangle.RESIZE_NE;
    }
    else
    {
      leftMode = DraggingRectangle.RESIZE_SW;
      centerMode = DraggingRectangle.RESIZE_S;
      rightMode = DraggingRectangle.RESIZE_SE;
    }

    leftLabel.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        moved(e, leftMode);
      }
      public void mouseDragged(MouseEvent e)
      {
        dragged(e, leftMode);
      }
    });
    leftLabel.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        released(e);
      }
    });
    midle1Label.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        // Both middle strips share the move mode on either edge.
        moved(e, DraggingRectangle.MOVE_MODE);
      }
      public void mouseDragged(MouseEvent e)
      {
        dragged(e, DraggingRectangle.MOVE_MODE);
      }
    });
    midle1Label.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e){
        released(e);
      }
    });
    centerLabel.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        moved(e, centerMode);
      }
      public void mouseDragged(MouseEvent e)
      {
        dragged(e, centerMode);
      }
    });
    centerLabel.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e){
        released(e);
      }
    });
    midle2Label.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        moved(e, DraggingRectangle.MOVE_MODE);
      }
      public void mouseDragged(MouseEvent e)
      {
        dragged(e, DraggingRectangle.MOVE_MODE);
      }
    });
    midle2Label.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e){
        released(e);
      }
    });
    rightLabel.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        moved(e, rightMode);
      }
      public void mouseDragged(MouseEvent e)
      {
        dragged(e, rightMode);
      }
    });
    rightLabel.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e){
        released(e);
      }
    });
  }
}
