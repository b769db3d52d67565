/*
 * Border panel with manual layout that stacks three grips in a column of the given width: a bar on
 * top, a width-by-width square in the middle and a bar below. Mouse moves and drags on the bars go
 * to the inherited moved and dragged handlers in move mode, those on the square in a west or east
 * resize mode chosen by makeInverseFrame, and releases from all three go to released.
 */
package dorvaza.o3.report;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Extiende BorderPanel para widgets con esteticas verticales de N-O-S-E.
 *
 */

public class VerticalBorderPanel extends BorderPanel {
    
    private MiddleBorderComponent topLabel; 
    private MiddleBorderComponent downLabel;
    private CornerBorderComponent centerLabel;

    public VerticalBorderPanel(RComponent widget, boolean makeInverseFrame, int width, int height) {
        super(widget);
        // With no layout manager the setBounds calls below are final; a layout would override
        // them.
        setLayout(null);
        topLabel = new MiddleBorderComponent();
        centerLabel = new CornerBorderComponent();
        downLabel = new MiddleBorderComponent();
        addMouseListeners(makeInverseFrame);
        
        // Worked example: width 20, height 100 gives sepComp 80 and locY 40. The top bar spans y
        // SEP_COMP to 40 minus SEP_COMP, the square 40 to 60, and the bottom bar 60 plus SEP_COMP
        // to 100 minus SEP_COMP, leaving a SEP_COMP gap at both ends and on each side of the
        // square. An odd difference loses one pixel to integer division, and a height below width
        // plus four SEP_COMP gives the bars zero or negative height.
        int sepComp = height - width;
        int locX = 0; 
        int locY =  sepComp / 2;
        add(topLabel);
        add(centerLabel);
        add(downLabel);
        locX = 0;
        topLabel.setBounds(locX, SEP_COMP, width, locY - 2 * SEP_COMP);
        
        centerLabel.setBounds(locX, locY, width, width);
        downLabel.setBounds(locX, locY + width + SEP_COMP, width, locY - 2 * SEP_COMP);
        // The preferred size lets an enclosing layout give the panel its full width by height,
        // since the null layout cannot compute one.
        setPreferredSize(new Dimension(width, height));
    }
    
    private void addMouseListeners(boolean makeInverseFrame) {
        // The top and bottom bars share the move mode; only the middle square's direction depends
        // on makeInverseFrame.
        final int dirTop = DraggingRectangle.MOVE_MODE;
        // Final so the anonymous listeners can capture it; the value is RESIZE_W when inverted and
        // RESIZE_E otherwise.
        final int dirCenter;
        if (makeInverseFrame) dirCenter = DraggingRectangle.RESIZE_W;
        else dirCenter = DraggingRectangle.RESIZE_E;
        topLabel.addMouseMotionListener( new MouseMotionAdapter() { 
            @Override
			public void mouseMoved(MouseEvent e) {VerticalBorderPanel.this.moved(e, dirTop); }
            @Override
			public void mouseDragged(MouseEvent e) {
                VerticalBorderPanel.this.dragged(e, dirTop); 
            } 
        } );
        topLabel.addMouseListener( new MouseAdapter() {
            @Override
			public void mouseReleased(MouseEvent e) { VerticalBorderPanel.this.released(e); }
        } ); 
        // Only the middle square uses dirCenter, so only it resizes; both bars move the widget.
        centerLabel.addMouseMotionListener( new MouseMotionAdapter() { 
            @Override
			public void mouseMoved(MouseEvent e) {VerticalBorderPanel.this.moved(e, dirCenter); }
            @Override
			public void mouseDragged(MouseEvent e) {
                VerticalBorderPanel.this.dragged(e, dirCenter); 
            } 
        } );
        centerLabel.addMouseListener( new MouseAdapter() {
            @Override
			public void mouseReleased(MouseEvent e) { VerticalBorderPanel.this.released(e); }
        } ); 
        downLabel.addMouseMotionListener( new MouseMotionAdapter() { 
            @Override
			public void mouseMoved(MouseEvent e) {VerticalBorderPanel.this.moved(e, dirTop); }
            @Override
			public void mouseDragged(MouseEvent e) {
                VerticalBorderPanel.this.dragged(e, dirTop); 
            } 
        } );
        downLabel.addMouseListener( new MouseAdapter() {
            @Override
			public void mouseReleased(MouseEvent e) { VerticalBorderPanel.this.released(e); }
        } ); 

    }


}
