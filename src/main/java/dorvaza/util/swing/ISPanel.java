package dorvaza.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Non-opaque panel with an optional tiled or single background image.
 */
public class ISPanel extends JPanel
{
	private Image backgroundImage =null;
	private boolean singleImage;
public ISPanel()
{
	// The panel is not double buffered and paints transparently, so its parent shows through
	// unless an image is set.
	super( false );
	super.setOpaque( false );
}
public ISPanel( LayoutManager m)
{
	super( m, false );
	super.setOpaque( false );
}
public ISPanel( LayoutManager m, Image bg )
{
	super( m, false );
	backgroundImage = bg;
	super.setOpaque( false );
}
/**
 * Creates a double-buffered ISPanel with a BorderLayout and a tiled background image.
 */
public ISPanel(Image bg)
{
	// This constructor alone double buffers. singleImage stays false, so the image is tiled.
	super( new BorderLayout(0,0), true );
	backgroundImage = bg;
	super.setOpaque( false );
}
/**
 * Draws the background image, tiled unless a single image was set;
 * without an image paints normally.
 */
@Override
public void paintComponent( Graphics g)
{
	if (backgroundImage != null) {
		Dimension dim = new Dimension();
		this.getSize(dim);
		int imgHeight = backgroundImage.getHeight(null);
		int imgWidth = backgroundImage.getWidth(null);
		// One extra tile covers the remainder. Example: height 250, image 100 gives 3 rows. A zero
		// image size would divide by zero, and an image that is not yet loaded reports -1.
		int vertIterate = singleImage ? 1 : dim.height/imgHeight + 1;
		int horIterate = singleImage ? 1 : dim.width/imgWidth + 1;

		for (int i=0; i<vertIterate; i++)
			for (int j=0; j<horIterate; j++)
				g.drawImage(backgroundImage, j*imgWidth, i*imgHeight, null);
	}
	else
		super.paintComponent(g);
}
/**
 * The single-image flag is never cleared, so a later setTexture still draws a single image.
 */
public void setBackgroundImage(Image backgroundImage)
{
	singleImage = true;
	setTexture(backgroundImage);
}
public void setTexture(Image texture)
{
	backgroundImage = texture;
	repaint();
}
	/** Finds a component by name in this panel or its nested containers.
	 */
	public Component getComponentByName( String name )
	{
		return findByName( this, name );
	}
	/** Searches the direct children first, then each child container.
	 */
	private Component findByName( Container c, String name )
	{
		// The search is breadth-first per level: direct children are checked before any deeper
		// container, so the nearest match wins.
		int n = c.getComponentCount();
		for ( int i = 0; i < n; i++ ) {
			Component comp = c.getComponent( i );
			if ( comp.getName() != null && comp.getName().equals( name ) )
				return comp;
		}
		for ( int i = 0; i < n; i++ ) {
			Component comp = c.getComponent( i );
			if ( comp instanceof Container ) {
				Component c_aux = findByName( (Container)comp, name );
				if ( c_aux != null )
					return c_aux;
			}
		}
	return null;
	}




	/** Chains focus through the components in order, the last back to the first.
	 */
	public void setFocusOrder( JComponent[] c )
	{
		// The last component points back to the first, so focus cycles. An empty array throws,
		// because c[0] is read after the loop.
		int i;
		for ( i = 0; i < c.length - 1; i++ )
			c[ i ].setNextFocusableComponent( c[ i + 1 ] );
		
		c[ i ].setNextFocusableComponent( c[ 0 ] );
	}
}
