/*
 * Panel that keeps a main component in the middle and can add one optional component on each of
 * four sides. Every change to the main or a side component calls refreshLayout, which rebuilds a
 * chain of wrappers from scratch. Starting from the main component, it wraps the result once for
 * each filled side in index order, EAST, WEST, SOUTH, then NORTH. So later sides end up outermost
 * and span the full edge. Each side except NORTH gets a resizable JSplitPane, while NORTH is
 * placed in a fixed BorderLayout panel. The main method is a demo frame with four buttons that
 * toggle a label on each side.
 */
package com.dorvaza.app.gclient;

import dorvaza.util.DPT;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/*
* Panel que ubica componentes en sus bordes alrededor de un componente principal.
* Se basa en usar JSplitPane para realizar la estructura.
*/
public class MultipleSplitControl  extends JPanel {


public static void main(String[] args) {
  JFrame frame = new JFrame();
  final JLabel mainComp = new JLabel("CENTER");
  mainComp.setPreferredSize(new Dimension(300, 300));
  final MultipleSplitControl control = new MultipleSplitControl(mainComp);

  JButton left = new JButton("Show Left");
  JButton right =new JButton("Show Right");
  JButton top = new JButton("Show Top");
  JButton bottom = new JButton("Show Bottom");
  JPanel panel = new JPanel(new GridLayout(1,4));
  panel.add(left);
  panel.add(right);
  panel.add(top);
  panel.add(bottom);
  frame.getContentPane().setLayout(new BorderLayout());
  frame.getContentPane().add(panel, BorderLayout.NORTH);
  frame.getContentPane().add(control, BorderLayout.CENTER);
  frame.pack();
  frame.setLocation(200, 200);

  frame.addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
      System.exit(0);
    }
  }
  );
  // Each button toggles its side: it removes the side component if one is set and adds a new label
  // otherwise.
  left.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    if (control.getBorderComponent(MultipleSplitControl.WEST) != null)
      control.removeBorderComponent(MultipleSplitControl.WEST);

    else
     control.setBorderComponent(MultipleSplitControl.WEST, new JLabel("LEFT"));

    }
  }
  );
  right.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    if (control.getBorderComponent(MultipleSplitControl.EAST) != null)
      control.removeBorderComponent(MultipleSplitControl.EAST);

    else
     control.setBorderComponent(MultipleSplitControl.EAST, new JLabel("RIGHT"));

    }
  }
  );
  top.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    if (control.getBorderComponent(MultipleSplitControl.NORTH) != null)
      control.removeBorderComponent(MultipleSplitControl.NORTH);

    else
     control.setBorderComponent(MultipleSplitControl.NORTH, new JLabel("TOP"));

    }
  }
  );
  bottom.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    if (control.getBorderComponent(MultipleSplitControl.SOUTH) != null)
      control.removeBorderComponent(MultipleSplitControl.SOUTH);

    else
     control.setBorderComponent(MultipleSplitControl.SOUTH, new JLabel("BOTTOM"));

    }
  }
  );
  frame.show();
}

/**
 * The side constants double as indexes into borderComponents, so only 0 to 3 are valid sides.
 * MultipleBorderControl.toBoxAxis also reads them.
 */
public static final int EAST = 0;
public static final int WEST = 1;
public static final int SOUTH = 2;
public static final int NORTH = 3;

private Component mainComponent;
/**
 * One slot per side; null means the side is empty.
 */
private Component borderComponents[] = new Component[4];



/**
* Crea un control de bordes con un componente principal nulo.
*/
public  MultipleSplitControl() {
	// With no main component, refreshLayout just empties the panel until setMainComponent is
	// called.
	super(new GridLayout(1,1));
}

/**
* Creates a new control with the specified main component.
*/
public MultipleSplitControl(Component mainComponent) {
  // A 1x1 GridLayout makes the single child, whether the main component or the outermost wrapper,
  // fill the whole panel.
  super(new GridLayout(1,1));
  this.mainComponent = mainComponent;
  add(mainComponent);

}

/**
 * refreshLayout revalidates the parent, so when the component is not null this needs the control
 * to already be inside a container.
 */
public void setMainComponent(Component mainComponent) {
  this.mainComponent = mainComponent;
  refreshLayout();
}

/**
 * Passing null clears the side; any change triggers a full rebuild.
 */
public void setBorderComponent(int side, Component c) {
  borderComponents[side] = c;
  refreshLayout();
}

public Component getBorderComponent(int side) {
  return borderComponents[side];
}

/**
 * Worked example with EAST and NORTH set: i=0 puts the main component in a horizontal split with
 * the east component on the right. Then i=3 puts that split in a BorderLayout panel with the north
 * component on top. That makes the north component span the full width.
 */
public void refreshLayout() {

  if (mainComponent == null) {
    removeAll();
    return;
  }
  Component c = mainComponent;
  for (int i=0; i < 4; i++)
    if (borderComponents[i] != null)
      c = createComponent(i, c);
  // The old wrapper tree is dropped and only the new outermost component is added.
  removeAll();

  add(c);

  // The parent is revalidated and repainted so the rebuilt tree is laid out and drawn at once.
  Container parent = getParent();
  parent.invalidate();
  parent.validate();
  parent.repaint();
}

/**
 * Matches by identity and clears only the first side that holds c; if no side holds it, nothing
 * happens.
 */
public void removeBorderComponent(Component c) {
  for (int i=0; i < 4; i++)
    if (borderComponents[i] == c) {
      setBorderComponent(i, null);
      return;
    }
}

public void removeBorderComponent(int side) {
  setBorderComponent(side,null);
}



/**
 * In every case extra space goes to the content rather than the border component. With EAST and
 * SOUTH the content is left or top, so weight 1 gives it the extra. With WEST and NORTH the
 * content is right or bottom, so weight 0 gives it the extra.
 */
protected double getResizeWeight(int side) {
  switch (side) {
  case EAST:
  case SOUTH:
    return 1;
  case WEST:
  case NORTH:
    return 0;
  }
  DPT.abnormal("Invalid border: "+side);
  return 0;
}

/**
 * If the image cannot be loaded or the hotspot (16,16) falls outside the cursor size,
 * createCustomCursor may throw IndexOutOfBoundsException. The trace is then printed and null is
 * returned, which leaves the divider with its default cursor. An orientation other than the two
 * split kinds also gives null.
 */
private Cursor createSplitCursor(int orientation) {
	Cursor c = null;
	Toolkit toolkit = getToolkit();
	try {

	Point point = new Point(16,16);
	if( JSplitPane.HORIZONTAL_SPLIT == orientation ) {
		c = toolkit.createCustomCursor(GUIUtilities.getImageIcon(MultipleSplitControl.class,"images/HorizontalSplitCursor.gif").
		getImage(),
						point, "HSplitResizedCursor");
	}
	else
	if( JSplitPane.VERTICAL_SPLIT == orientation ) {
		c = toolkit.createCustomCursor(GUIUtilities.getImageIcon(MultipleSplitControl.class,"images/VerticalSplitCursor.gif").getImage(),
						point, "VSplitResizedCursor");
	}
	} catch(IndexOutOfBoundsException e) { e.printStackTrace();}
	return c;
}

/**
 * Wraps c, the main component plus any inner wrappers, with the border component for the given
 * side. The result becomes the input for the next side in refreshLayout.
 */
protected  Component createComponent(int side, Component c) {
  Component ret = null;
  if (needsSplit(side)) {
    JSplitPane split = new JSplitPane(toSplitOrientation(side));
	Cursor c2 = createSplitCursor(split.getOrientation());
	if(c2 != null)
		((BasicSplitPaneUI)split.getUI()).getDivider().setCursor(c2);

    // The 3-pixel divider keeps the split visually close to a plain border.
    split.setDividerSize(3);
    split.setResizeWeight(getResizeWeight(side));
    placeComponents(split, side, borderComponents[side], c);
    ret = split;
  }
  else {
    // Without a split the border component sits at its BorderLayout edge at its preferred size,
    // and the user cannot drag it.
    JPanel p = new JPanel(new BorderLayout());
    p.add(c, BorderLayout.CENTER);
    switch (side) {
    case EAST:
      p.add(borderComponents[side], BorderLayout.EAST);
      break;
    case WEST:
      p.add(borderComponents[side], BorderLayout.WEST);
      break;
    case SOUTH:
      p.add(borderComponents[side], BorderLayout.SOUTH);
      break;
    case NORTH:
      p.add(borderComponents[side], BorderLayout.NORTH);
      break;
    default:
      DPT.abnormal("Invalid border: "+side);
    }
    ret = p;
  }
  return ret;
}

/**
 * Only NORTH avoids a split by default; subclasses can override this to change which sides are
 * resizable.
 */
protected boolean needsSplit(int side) {
  return side != NORTH;
}

private static int toSplitOrientation(int side) {
  switch(side) {

  case EAST:
  case WEST:
    return JSplitPane.HORIZONTAL_SPLIT;
  case SOUTH:
  case NORTH:
    return JSplitPane.VERTICAL_SPLIT;
  }
  DPT.abnormal("invalid border: "+side);
  return 3;
}


/**
 * The ruler is the border component and the content is the wrapped component so far; each side
 * puts the ruler on its own edge of the split.
 */
private static void placeComponents(JSplitPane split, int side, Component ruler, Component content) {
   switch (side) {
    case EAST:
      split.setRightComponent(ruler);
      split.setLeftComponent(content);
      break;
    case WEST:
      split.setLeftComponent(ruler);
      split.setRightComponent(content);
      break;
    case SOUTH:
      split.setBottomComponent(ruler);
      split.setTopComponent(content);
      break;
    case NORTH:
      split.setTopComponent(ruler);
      split.setBottomComponent(content);
      break;
    default:
      DPT.abnormal("Invalid border: "+side);
    }
}

}
