/*
 * Text pane whose print, outside Java version 1, walks the root view tree itself instead of using
 * the usual Swing printing. print sets rootView and alloc, and showView relies on both to place
 * each leaf's text. For each leaf, applyAttributeSet switches the font and colour. showView must
 * therefore run only after print has set those fields.
 */
package dorvaza.o3.report;

import dorvaza.util.JavaVersion;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.View;

class MyTextPane extends JTextPane
{

  View rootView;
  Rectangle alloc;

  public MyTextPane()
  {
    super();
  }

  public void paint(Graphics g)
  {
    super.paint(g);
  }

  public void toPrinter(Graphics g) {
  	this.print(g);
  }

  public void print(Graphics g)
  {
		if(JavaVersion.getJavaVersion() == 1)
    	super.print(g);
		else {
	    rootView = ((BasicTextUI)getUI()).getRootView(this);
	    alloc = getVisibleEditorRect();
	    rootView.setSize(alloc.width, alloc.height);
	    showView(g, rootView);
		}
  }

  /**
   * Example: a 200 by 100 pane with insets of 5 on every side gives a rectangle at (5, 5) sized
   * 190 by 90.
   */
  protected Rectangle getVisibleEditorRect()
  {
    Rectangle alloc = new Rectangle(getSize());
    Insets i = getInsets();
    alloc.x += i.left;
    alloc.y += i.top;
    alloc.width -= i.left + i.right;
    alloc.height -= i.top + i.bottom;
    return alloc;
  }

  /**
   * Starts from Monospaced, plain, 12 point and black. A null set leaves the graphics untouched,
   * and a value of the wrong type is printed and skipped, keeping the earlier value.
   */
  private void applyAttributeSet(Graphics g, AttributeSet a)
  {
    String family = "Monospaced";

    Color fg = Color.black;
    int style = Font.PLAIN;
    int size = 12;

    if (a == null)
    {
      return;
    }
    Enumeration e = a.getAttributeNames();

    while (e.hasMoreElements())
    {
      Object key = e.nextElement();
      String name = key.toString();
      Object attr = a.getAttribute(key);

      try
      {
        if (name.equals("family"))
        {
          family = attr.toString();
        }
        else if (name.equals("size"))
        {
          size = ( (Integer) attr).intValue();
        }
        else if (name.equals("foreground"))
        {
          fg = (Color) attr;
        }
        else if (name.equals("bold"))
        {
          Boolean b = (Boolean) attr;
          if (b.booleanValue())
          {
            // Bold and italic are OR-ed into the style, so having both gives a bold italic font.
            style |= Font.BOLD;
          }
        }
        else if (name.equals("italic"))
        {
          Boolean b = (Boolean) attr;
          if (b.booleanValue())
          {
            style |= Font.ITALIC;
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }

      if (key instanceof String)
      {
        String sKey = (String) key;
      }
    }

    if (fg != null)
    {
      g.setColor(fg);
    }

    if ( (family != null) && (size != -1))
    {
      g.setFont(new Font(family, style, size));
    }
  }

  // Draws only simple text: each leaf view is drawn as one string
  // with the attributes of that view.
  private void showView(Graphics g, View v)
  {
    int p0;
    int p1;

    int n = v.getViewCount();
    if (n > 0)
    {
      AttributeSet aSet = null;
      for (int i = 0; i < n; i++)
      {
        // recursively show the children
        showView(g, v.getView(i));
      }
    }
    else
    {
      // i.e. no children
      p0 = v.getStartOffset();
      p1 = v.getEndOffset();
      try
      {
        String s = v.getDocument().getText(p0, p1 - p0);
        AttributeSet attrs = v.getAttributes();
        applyAttributeSet(g, attrs);
        // The leaf's start offset is mapped through the root view within alloc, and the string is
        // drawn with its baseline at the bottom of that rectangle. drawString does not break
        // lines, so line breaks become spaces.
        Shape current = rootView.modelToView(p0, alloc);
        Rectangle r = current.getBounds();
        // replace cr/lf with spaces and draw
        g.drawString(s.replace('\n', ' ').replace('\r', ' '), r.x, r.y + r.height );
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
