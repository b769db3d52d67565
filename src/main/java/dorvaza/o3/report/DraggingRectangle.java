package dorvaza.o3.report;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Rectangle that follows the mouse while a report component is
 * being moved or resized.
 *
 */
public class DraggingRectangle
{
	/** Drag modes collection **/
	public static final int MOVE_MODE = 1;
	/**
	 * Each corner or edge mode names the side or corner whose handle is dragged; getNextRectangle
	 * moves only those edges.
	 */
	public static final int RESIZE_NE = 2;
	public static final int RESIZE_NW = 3;
	public static final int RESIZE_SW = 4;
	public static final int RESIZE_SE = 5;
	public static final int RESIZE_N = 6;
	public static final int RESIZE_S = 7;
	public static final int RESIZE_W = 8;
	public static final int RESIZE_E = 9;
	//
	private Dimension dim;
	private Point pointHW;
	private int transX, transY;
	private int mode;
	private Point point;
	private Rectangle rect;
	private Rectangle undoRect;
	private Rectangle prevRect;
	private Rectangle prevTransRect;
	private Rectangle transRect;
	private Cursor cursor;
	/** Cursor Definition **/
	private static final Cursor horizCur = new Cursor(Cursor.W_RESIZE_CURSOR);
	private static final Cursor vertCur = new Cursor(Cursor.N_RESIZE_CURSOR);
	private static final Cursor nwCur = new Cursor(Cursor.NW_RESIZE_CURSOR);
	private static final Cursor neCur = new Cursor(Cursor.NE_RESIZE_CURSOR);
	private static final Cursor moveCur = new Cursor(Cursor.MOVE_CURSOR);
	private static final Cursor dragCur = new Cursor(Cursor.CROSSHAIR_CURSOR);

	/**
	 * Default Ctor. Constructor with no arguments. 
	 */
	public DraggingRectangle()
	{
		dim = new Dimension(0, 0);
		pointHW = new Point(0, 0);
		transX = 0;
		transY = 0;
		// -1 matches no mode, so getNextRectangle leaves the rectangle unchanged and no cursor is
		// set until setMode is called.
		mode = -1;
		point = new Point(0, 0);
		rect = new Rectangle(10, 10, 30, 30);
		undoRect = new Rectangle(10, 10, 30, 30);
		prevRect = new Rectangle(10, 10, 30, 30);
		prevTransRect = new Rectangle(10, 10, 30, 30);
		transRect = new Rectangle(10, 10, 30, 30);
	}
	
	/**
	 * Constructor. 
	 */
	public DraggingRectangle(int mode)
	{
		//Ejecuta el constructor por defecto
		this();
		//Establece el modo
		setMode( mode);
	}
	
	/**
	 * This method sets the rectangle context using a java <code>Rectangle</code>.
	 */
	public void setIniReactangle(Rectangle r)
	{
		// The caller's Rectangle is kept, not copied, so getNextRectangle changes the caller's
		// object in place.
		rect = r; //Source Rect.
		prevRect.x = r.x;
		prevRect.y = r.y;
		prevRect.width = r.width;
		prevRect.height = r.height;
		// dim and pointHW are the size and point at drag start; resize modes measure from them, so
		// they must be set before the first getNextRectangle.
		dim.setSize(r.width, r.height);
	}
	
	/**
	 * This method returns the rectangle.
	 * @return Rectangle
	 */
	public Rectangle getIniRectangle()
	{
		return rect; //Source Rect.
	}
	
	/**
	 * 
	* Ultima coordenadas del rectangulo previamente salvadas.
	* This method returns the rectangle of the last click.
	* @return Rectangle previous
	 */
	public Rectangle getPrevRectangle()
	{
		return prevRect;
	}
	
	/**
	 * This method returns the widget translated rectangle representation.
	 * @return Rectangle with the rectangle translated.
	 */
	public Rectangle getTransIniRectangle()
	{
		//Calcula la translacion.
		copyRectangle(transRect, rect);
		// transRect is reused, so each call overwrites the result of the previous one.
		transRect.translate(transX, transY);
		return transRect;
	}
	
	/**
	 * This method returns the prevRectangle translated rectangle representation.
	 * @return Rectangle with the prevRectangle translated.
	 */
	public Rectangle getTransPrevRectangle()
	{
		//Calcula la translacion.
		copyRectangle(prevTransRect, prevRect);
		prevTransRect.translate(transX, transY);
		return prevTransRect;
	}
	
	/**
	 * This method sets the widget vector translation movement.
	 */
	public void setVectorTranslate(int transX, int transY)
	{
		//Guarda la traslacion entre el widget y su contenido.
		this.transX = transX;
		this.transY = transY;
	}
	
	/**
	 * This method sets the drag start point or last change point
	 */
	public void setIniPoint(Point pIni)
	{
		// point holds the last accepted mouse position for incremental moves, while pointHW keeps
		// the start for absolute size changes.
		point = pIni; //Punto Iniciat donde se hizo click.
		pointHW.x = pIni.x;
		pointHW.y = pIni.y;
	}
	
	/**
	 * This method returns the drag start point
	* @return Point with the drag start point.
	 */
	public Point getIniPoint()
	{
		return point;
	}

	public static Cursor getMoveCursor()
	{
		return moveCur;
	}

	/**
	This method sets the drag mode
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
		// Any other mode value leaves the cursor as it was.
		switch (mode)
		{
			//Si es movimiento
			case MOVE_MODE :
				cursor = moveCur; break;
			/** RESIZE_N = 6,  RESIZE_S = 7			**/
			case RESIZE_N :
			case RESIZE_S :
				cursor = vertCur; break;
			/** RESIZE_W = 8,  RESIZE_E = 9			**/
			case RESIZE_W :
			case RESIZE_E :
				cursor = horizCur; break;
			/** RESIZE_NW = 3, RESIZE_SE = 5	**/
			case RESIZE_NW :
			case RESIZE_SE :
				cursor = nwCur; break;
			/** RESIZE_NE = 2, RESIZE_SW = 4	**/
			case RESIZE_NE :
			case RESIZE_SW :
				cursor = neCur; break;
		}
	}

   
	/**
	 * This method returns the cursor associated to the drag mode
	*/
	public Cursor getDraggedCursor()
	{
		// During a resize the pointer shows a crosshair instead of the handle cursor.
		if (mode == MOVE_MODE)
			return cursor;
		else
			return dragCur;
	}
	
	/** This method returns the cursor associated to the drag mode. */
	public Cursor getCursor()
	{
		return cursor;
	}

	/** 
	 * This method sets the rectangle coordinate system translation.
	 * @param tranX,tranY = System translation defined in pixels
	 */
	public void translate(int tranX, int tranY)
	{
		// Adds to the offset, unlike setVectorTranslate, which replaces it.
		transX += tranX;
		transY += tranY;
	}

	/**
	 * Devuelve el nuevo rectangulo.
	 * This method returns new rectangle (the next rectangle)
	 */
	public Rectangle getNextRectangle(Point currentPoint)
	{
		// Keeps two steps of history so a rejected step can restore both rect and prevRect.
		copyRectangle(undoRect, prevRect);
		copyRectangle(prevRect, rect);
		
		switch (mode)
		{
			case MOVE_MODE : //Movimiento
				//Nuevo x, y
				rect.x += (currentPoint.x - point.x);
				rect.y += (currentPoint.y - point.y);
				break;
			case RESIZE_NE : //TOPE DERECHO
				rect.y += (currentPoint.y - point.y);
				rect.height = dim.height - (currentPoint.y - pointHW.y);
				rect.width = dim.width + (currentPoint.x - pointHW.x);
				break;
			case RESIZE_NW : //TOPE IZQUIERDO
				rect.y += (currentPoint.y - point.y);
				rect.height = dim.height - (currentPoint.y - pointHW.y);
				rect.x += (currentPoint.x - point.x);
				rect.width = dim.width - (currentPoint.x - pointHW.x);
				break;
			case RESIZE_SW : //TOPE INFERIOR IZQUIERDO
				rect.height = dim.height + (currentPoint.y - pointHW.y);
				rect.width = dim.width - (currentPoint.x - pointHW.x);
				rect.x += (currentPoint.x - point.x);
				break;
			case RESIZE_SE : //TOPE INFERIOR DERECHO
				rect.height = dim.height + (currentPoint.y - pointHW.y);
				rect.width = dim.width + (currentPoint.x - pointHW.x);
				break;
			case RESIZE_N : //Superior
				rect.y += (currentPoint.y - point.y);
				rect.height = dim.height - (currentPoint.y - pointHW.y);
				// does same as NW for vertical resize
				break;
			case RESIZE_S : //Inferior
				// does same as SW for vertical resize
				rect.height = dim.height + (currentPoint.y - pointHW.y);
				break;
			case RESIZE_W :
				// does same as SW for horizontal resize
				rect.width = dim.width - (currentPoint.x - pointHW.x);
				rect.x += (currentPoint.x - point.x);
				break;
			case RESIZE_E :
				// does same as SE for horizontal resize
				rect.width = dim.width + (currentPoint.x - pointHW.x);
				break;
		}
		
		// Sizes below 5 pixels are undone and point is not advanced, so the rectangle stays at its
		// last valid size and a negative size never results.
		if (rect.width < 5 || rect.height < 5)
		{
			//Deshace los cambios en el tamaño
			copyRectangle(rect, prevRect);
			copyRectangle(prevRect, undoRect);
		}
		else
		{
			point = currentPoint;
		}
		return rect;
	}
	
	/**
	 * Copy Rectangle r2 to r1. 
	 */
	static void copyRectangle(Rectangle r1, Rectangle r2)
	{
		// Copies field by field so the destination object keeps its identity.
		r1.x = r2.x;
		r1.y = r2.y;
		r1.width = r2.width;
		r1.height = r2.height;
	}
}
