package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;

import dorvaza.util.app.program.View;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;

/**
Location de las vistas en columnas (divididas y subdivididas)
*/
public class ColumnTemplateManager extends AbstractTemplateManager implements SwingConstants {

	//Estados de Resize
	private static final int RESIZE_BEFORE	= 1;
	/**
	 * Resize edge codes: BEFORE is the north or west edge, AFTER is the south or east edge, and -1
	 * means no column resize is in progress.
	 */
	private static final int RESIZE_AFTER	= 2;

	//Estados

	private ColumnTemplate columnTemplate;
	
	//Estado de movimiento de una vista
	private int sourceColumn = -1;
	/**
	 * Both source and target hold -1 when nothing is being dragged or resized; dragFrame and
	 * endDraggingFrame test sourceColumn for -1 to hand off to the superclass.
	 */
	private int sourceRow = -1;
	private int targetColumn = -1;
	private int targetRow = -1;
	/**
	 * Set to 1 while the pointer is over the container drop band, otherwise -1; when set, the drop
	 * goes to the container rather than to a column.
	 */
	private int containerDropState = -1;
	private int dropX;

	private Rectangle indicatorBounds;
	//Estado del evento de Resize
	private javax.swing.JComponent neighborComponent;
	private int resizeAxis;
	private int resizeEdge;


	//Variables de trabajo
	private int[] columnOffsets;
	/**
	 * Pixel offsets cached by beginDraggingFrame, one more entry than columns or rows so that the
	 * last entry is the container edge; they are null outside a drag.
	 */
	private int[][] rowOffsets;
	private boolean newColumnDrop = false;

	/**
	 * A pointer within 30 px of a column or row boundary snaps to that boundary as the drop
	 * target.
	 */
	private static final int SNAP_DISTANCE = 30;
	private static final int INDICATOR_SIZE = 40;
	
	public void install(JProgramFrame jProgramFrame, Template template) {
		super.install(jProgramFrame, template);
		columnTemplate = (ColumnTemplate)template;
	}
	
	public void uninstall() {
		super.uninstall();
		columnTemplate = null;
	}

	// SECCION DISTRIBUCION DE VISTAS =============================================================================

	/**
	Redistribuye todas las vistas que hay en las columnas
	*/
	public void distributeViews() {
	
		// Columns are laid out left to right, each one starting where the previous one ended;
		// computeColumnWidth gives the last column the leftover width, so rounding never leaves a
		// gap.
		int xOffset = 0;
		int numColumns = columnTemplate.getColumnsCount();
		for (int i = 0; i < numColumns; i++) {
			int width = computeColumnWidth(i, xOffset);
			layoutColumn(i, xOffset, width);
			xOffset += width;
		}
	}
	
	public void distributeRows( int nIndexColumn ) {
		int xOffset = 0;
		// The width of each earlier column must be summed first, because the last-column rule in
		// computeColumnWidth depends on xOffset.
		for (int i = 0; i < nIndexColumn; i++) {
			xOffset += computeColumnWidth(i, xOffset);
		}
		int width = computeColumnWidth(nIndexColumn, xOffset);
		layoutColumn(nIndexColumn, xOffset, width);
	}

	private void applyBoundsToView(Application application, Rectangle bounds) {
		
		applyFrameBounds(application, bounds.x, bounds.y, bounds.width, bounds.height);
	}
	
	private void applyFrameBounds(Application application, int x, int y, int width, int height) 
	{
		if (application==null) return;

		View view = getView(application);
		JInternalFrame jInternalFrame = (JInternalFrame)view;
		if( jInternalFrame!=null )
		{
			// Restores the frame from icon and maximum state before forcing its bounds, so that
			// the template layout takes effect; vetoed changes are ignored.
			jInternalFrame.setMaximizable( isMaximzable() );
			jInternalFrame.setIconifiable( isIconifiable() );
		}
		if( jInternalFrame!=null && jInternalFrame.isIcon() )
		{
			try {
				jInternalFrame.setIcon(false);
			} catch (PropertyVetoException e) {}
		}
		if( jInternalFrame!=null && jInternalFrame.isMaximum() ) {
			try {
				jInternalFrame.setMaximum(false);
			} catch (PropertyVetoException e) {}
		}
		if ( jInternalFrame != null ) {
			setBoundsForFrame(jInternalFrame, x, y, width, height);
			if ( view.getViewSpec()!=null ) {
				ViewSpec vs = view.getViewSpec();

				// Como la vista puede ser maximizada en cualquier momento hay que cambiar esto.
				if( vs.getPreferredLocation()!=null ) {
					// The preferred location and size are written back into the view spec so that
					// it keeps the size the template imposed.
					vs.getPreferredLocation().x = x;
					vs.getPreferredLocation().y = y;
				}
				if( vs.getPreferredSize()!=null ) {
					vs.getPreferredSize().width = width;
					vs.getPreferredSize().height = height;
				}
			}
		}
	}
	/**
	 * Under this template, maximizing is turned into un-maximizing, so views stay in their column
	 * slots.
	 */
	public void maximizeFrame(javax.swing.JInternalFrame _jInternalFrame)
	{
		try
		{
			_jInternalFrame.setMaximum(false);
		}
		catch( PropertyVetoException ex )
		{
			Log.debug("No se puede minimizar la vista. "+ex);
		}
	}
	/**
	 * Likewise, iconifying is turned into deiconifying.
	 */
	public void iconifyFrame(javax.swing.JInternalFrame _jInternalFrame)
	{
		try
		{
			_jInternalFrame.setIcon(false);
		}
		catch( PropertyVetoException ex )
		{
			Log.debug("No se puede deiconificar la vista. "+ex);
		}
	}

	// SECCION RESIZE DE VISTAS =============================================================================

	/**
	Comienza el manejo del redimensionamiento de una vista.

	Esto es llamado cuando el usuario comienza a redimensionar una vista.

	@param _f Vista.
	@param resizeT Borde por donde se hace el resize
	*/
	public void beginResizingFrame(javax.swing.JComponent _f, int resizeT)
	{
		// When the frame is not a non-internal view in the template, the default resize runs
		// instead.
		if( !locateDraggedView(_f) )
		{
			super.beginResizingFrame(_f,resizeT);
			return;
		}
		int numberOfColumns = columnTemplate.getColumnsCount();
		int numberOfRows = columnTemplate.getColumn(sourceColumn).getRowsCount();

		switch (resizeT)
		{
			case javax.swing.SwingConstants.NORTH:
				resizeAxis = SwingConstants.VERTICAL;
				resizeEdge = RESIZE_BEFORE;
				// Guardo la vista.
				if (sourceRow > 0) {
					neighborComponent =
						(javax.swing.JComponent)getView(
							getApplication(
								columnTemplate.getColumn(sourceColumn).
									getApplication(
											sourceRow - 1)));
				}
				break;
			case javax.swing.SwingConstants.SOUTH:
				resizeAxis = SwingConstants.VERTICAL;
				resizeEdge = RESIZE_AFTER;
				// Guardo la vista.
				if (sourceRow + 1 < numberOfRows)
					neighborComponent =
						(javax.swing.JComponent)getView(
							getApplication(
								columnTemplate.getColumn(sourceColumn).
									getApplication(
										sourceRow + 1)));
				break;
			case javax.swing.SwingConstants.EAST:
				resizeAxis = SwingConstants.HORIZONTAL;
				resizeEdge = RESIZE_AFTER;
				// Guardo la vista.
				if (sourceColumn + 1 < numberOfColumns &&
					columnTemplate.getColumn(sourceColumn + 1).getRowsCount() > 0)
					neighborComponent =
						(javax.swing.JComponent)getView(
							getApplication(
								columnTemplate.getColumn(sourceColumn + 1).
									getApplication(
										0)));
				break;
			case javax.swing.SwingConstants.WEST:
				resizeAxis = SwingConstants.HORIZONTAL;
				resizeEdge = RESIZE_BEFORE;
				// Guardo la vista
				if (sourceColumn > 0 &&
					columnTemplate.getColumn(sourceColumn-1).getRowsCount() > 0)
					neighborComponent =
						(JComponent)getView(
							getApplication(
								columnTemplate.getColumn(sourceColumn-1).
									getApplication(
										0)));
				break;
			case -1: // No es resize.
			default:
				resizeAxis = -1;
				resizeEdge = -1;
				break;
		}
	}
	/**
	Redimensiona la vista.

	Cuando redimensiono una columna tengo que buscar la fila disponible
	y distribuir todas las filas de las demas columnas.
	*/
	public void resizeFrame(JComponent _f, int x, int y, int w, int h)
	{
		// No resize edge was recorded, so the resize is ignored.
		if( resizeAxis==-1 || resizeEdge==-1 )
		{
			return;
		}
		Dimension containerSize = _f.getParent().getSize();
		switch (resizeAxis)
		{
			case SwingConstants.HORIZONTAL:
			{
				if( neighborComponent!=null )
				{
					// Si el ancho del vecino es menor que el que tiene seteado hay que corregir el ancho de la nueva vista.
					int oldW = _f.getWidth();
					// Clamps the growth so the neighbour keeps its minimum size. For example, with
					// oldW 200, w 300, a neighbour of 150 and a minimum of 100: 150-100 = 50 is
					// less than 100, so w becomes 250.
					int diff = w-oldW;
					int neighborWidth = neighborComponent.getWidth();
					int neighborMinWidth = (int)neighborComponent.getMinimumSize().getWidth();
					if( neighborWidth-diff<neighborMinWidth )
					{
						w = oldW+(neighborWidth-neighborMinWidth);
					}
				}
				// The width is stored as a percentage of the container. For example, 250 of 1000
				// px gives 25.0; the template adjusts the neighbour column according to
				// resizeEdge.
				double nColumn1Percentage = toPercent(containerSize.width, w);
				columnTemplate.setColumnPercent(sourceColumn, nColumn1Percentage, resizeEdge );
				distributeViews();
				break;
			}
			case SwingConstants.VERTICAL:
			{
				if( neighborComponent!=null )
				{
					// Si el alto del vecino es menor que el que tiene seteado hay que corregir el alto de la nueva vista.
					int oldH = _f.getHeight();
					int diff = h-oldH;
					int neighborHeight = neighborComponent.getHeight();
					int neighborMinHeight = (int)neighborComponent.getMinimumSize().getHeight();
					if( neighborHeight-diff<neighborMinHeight )
					{
						h = oldH+(neighborHeight-neighborMinHeight);
					}
				}
				// The row height is stored as a percentage of the container height, and only this
				// column is laid out again.
				double nColumn1Row1Percentage =	toPercent(containerSize.height, h);
				columnTemplate.getColumn(sourceColumn).setRowPercent(sourceRow, nColumn1Row1Percentage, resizeEdge);
				distributeRows(sourceColumn);
				break;
			}
			default:
			{
				distributeViews();
			}
		}

	}


	public void endResizingFrame(JComponent _f)
	{
		if( resizeAxis!=-1 && resizeEdge!=-1)
		{

		}
		else {
			super.endResizingFrame(_f);
		}
		// The resize state is reset in every case, so a later drag or resize starts clean.
		resizeAxis = -1;
		resizeEdge = -1;
		sourceColumn = -1;
		sourceRow = -1;
		neighborComponent = null;
		setCursor(jProgramFrame, NONE);
	}


	// SECCION ARASTRE DE LAS VISTAS ===========================================================================
	
	/**
	Comienza el manejo del arrastre de la vista.

	@param _f Vista a arrastrar.
	*/
	public void beginDraggingFrame(JComponent _f)
	{
		if( !locateDraggedView(_f) )
		{
			super.beginDraggingFrame(_f);
			return;
		}
		// Caches the boundary offsets once per drag. The last column and the last row end at the
		// container size, not at the sum of the percentages, which matches the layout rule.
		trackMouseDragEvents = true;
		Dimension containerSize = book.getSize();

		int columnCount = columnTemplate.getColumnsCount();
		columnOffsets = new int[columnCount+1];
		rowOffsets = new int[columnCount][];
		int xOffset = 0;
		for (int i = 0; i < columnCount; i++) {
			columnOffsets[i] = xOffset;
			xOffset += percentToPixels(containerSize.width, columnTemplate.getColumnPercent(i));
			Column column = columnTemplate.getColumn(i);
			int rowCount = column.getRowsCount();
			rowOffsets[i] = new int[rowCount+1];
			int yOffset = 0;
			for (int j = 0; j < rowCount; j++) {
				rowOffsets[i][j] = yOffset;
				yOffset += percentToPixels(containerSize.height, column.getRowPercent(j));
			}
			rowOffsets[i][rowCount] = containerSize.height;
		}
		columnOffsets[columnCount] = containerSize.width;
	}

	/**
	Mueve el indicador de drop y verifica si se puede soltar en la posicion actual.

	@param _f Vista a arrastrar.
	*/
	public void dragFrame(JComponent _f, int x, int y)
	{
		// The drop target is recomputed from scratch on every mouse move.
		newColumnDrop = false;
		targetColumn = -1;
		targetRow = -1;
		containerDropState = -1;
		// Si no hay un element arrastrable o el arrastrable no es una vista entonces no hay que hacer nada
		if( sourceColumn==-1 )
		{
			super.dragFrame(_f,x,y);
			return;
		}
		boolean dragHandled = false;
		Point locationInContainer = pointerListener.location;
		int i, j;

		// Ver si el mouse esta cerca de alguna columna
		for( i=0; i<columnOffsets.length; i++){
			// When the pointer is above the container (y below 0), snapping to a column boundary
			// is skipped so the container drop band can be checked.
			if( locationInContainer.y<0 ){
				break;
			}else{
				if( Math.abs(columnOffsets[i]-locationInContainer.x)<SNAP_DISTANCE ){
					newColumnDrop = true;
					targetColumn = i;
					targetRow = 0;
					dragHandled = true;
					break;
				}
			}
		}
		// Si no esta cerca de ninguna coumna ver si estan en el espacio de drop.
		if( !dragHandled ){
			// The band from -26 to -1 px above the book counts as the container drop band; leaving
			// it passes MIN_VALUE so that JProgramFrame can clear its highlight.
			if( locationInContainer.y<=-1 && locationInContainer.y>=-26 ){
				if( jProgramFrame.dragOverContainer(locationInContainer.x) ){
					dragHandled = true;
					containerDropState = 1;
					dropX = locationInContainer.x;
				}
			}else{
				// Avisarle al JProgramFrame que podrian salir de la zona de drop.
				jProgramFrame.dragOverContainer(Integer.MIN_VALUE);
			}
		}

		// Ver si la vista arrastrada cea cerca de otra vista.
		if(!dragHandled){             
			outerloop:
			for(i=0; i<columnOffsets.length-1; i++){
				if( (columnOffsets[i]<locationInContainer.x) && (locationInContainer.x<columnOffsets[i+1]) ){
					for(j=0; j<rowOffsets[i].length; j++){
						if( Math.abs(rowOffsets[i][j]-locationInContainer.y)<SNAP_DISTANCE ){
							if( sourceColumn!=i ){
								targetColumn = i;
								targetRow = j;
								dragHandled = true;
								break outerloop;
							}
							else if( sourceRow!=j && sourceRow+1!=j ){
								targetColumn = i;
								targetRow = (j<sourceRow ? j : j-1);
								dragHandled = true;
								break outerloop;
							}
						}else{
							targetColumn = -1;
							targetRow = -1;
						}
					}
				}
			}
		}
		boolean canDrop = false;
		if( containerDropState!=-1 || (targetColumn!=-1 && targetRow!=-1) ){
			canDrop = true;
		}
		// -2 and -3 are cursor codes for drop allowed and drop not allowed.
		setCursor(jProgramFrame, (canDrop ? MOVE_DROP_CURSOR : INVALID_CURSOR));
		updateIndicator();
	}


	/**
	Termina con el manejo del movimiento de la vista.

	@param _f Vista a arrastrar.
	*/
	public void endDraggingFrame(JComponent _f) {

		if( sourceColumn==-1 )
		{
			super.endDraggingFrame(_f);
			return;
		}

		trackMouseDragEvents = false;

		if (indicatorBounds != null) {
			clearIndicator();
		}
		indicatorBounds = null;

		// Verificar si se esta abriendo en una pestaña de un container
		if( containerDropState!=-1 )
		{
			// A container drop moves the view into the container, and targetRow is cleared so that
			// no column move happens as well.
			int appId = columnTemplate.getColumn(sourceColumn).getApplication(sourceRow);
			jProgramFrame.dropOverContainer(appId,dropX);
			targetRow=-1;
		}
		//Verificar si es un drag.
		if (targetRow != -1) 
		{
			Column fromColumn = columnTemplate.getColumn(sourceColumn);
			if (newColumnDrop) {
			
				int appId = fromColumn.getApplication(sourceRow);
				// Si la columna de origen tiene mas de una vista se crea una columna nueva para la vista.
				if (fromColumn.getRowsCount()>1) {
					// Quitar la fila de la columna.
					fromColumn.removeApplicationAt(sourceRow);
					// Agregar una columna,
					columnTemplate.addColumn(targetColumn);
					// agregar la view a esa columna,
					columnTemplate.getColumn(targetColumn).addApplication(appId);
					// y asignarle el porcentaje de ancho equivalente.
					double newPercent = 100.0d/(columnTemplate.getColumnsCount());
					// The new column gets an equal share of 100 divided by the column count, for
					// example 25 with four columns. The code 4 is passed through to
					// setColumnPercent.
					columnTemplate.setColumnPercent(targetColumn, newPercent, ColumnTemplateConstants.RESIZE_ALL);
				}
				else {
					if( sourceColumn!=targetColumn && sourceColumn+1!=targetColumn) {
						if( targetColumn>sourceColumn ) {
							// The source position is taken out before inserting, so targets to its
							// right shift left by one.
							targetColumn--;
						}
						columnTemplate.setColumnPosition(sourceColumn, targetColumn);
					}
				}
			}
			else {
				// Verificar si es un renorder de la misma columna o un move de una a otra.
				int appId = fromColumn.getApplication(sourceRow);
				if (sourceColumn == targetColumn) {
					fromColumn.setApplicationRow(appId, targetRow);
				}
				else {
					// Sacarlo
					fromColumn.removeApplicationAt(sourceRow);
					// Si la columna ya no tiene filas, eliminarla de la libreta y
					// actualizar la posicion de la columna destino en la libreta.
					if (fromColumn.getRowsCount() == 0) {
						columnTemplate.removeColumn(sourceColumn);
						// Removing the emptied source column shifts the later column indices down
						// by one.
						if (sourceColumn<targetColumn) targetColumn--;
					}
					// Agregarlo a la nueva ubicacion y repartir su espacio entre toda la columna
					Column toColumn = columnTemplate.getColumn(targetColumn);
					toColumn.addApplication(appId, targetRow);
					// Distribuir el espacio restante entre todas las filas.
					double newPercent = 100.0d/(toColumn.getRowsCount());
					toColumn.setRowPercent(targetRow, newPercent, ColumnTemplateConstants.RESIZE_ALL);
				}
			}
		}
		columnOffsets = null;
		rowOffsets = null;
		// Limpiar las variables que se usaron pa esto.
		targetRow = -1;
		targetColumn = -1;
		sourceColumn = -1;
		sourceRow = -1;
		containerDropState = -1;

		setCursor(jProgramFrame, NONE);
		if( jProgramFrame!=null ) {
			// A full layout runs after every drag so that the views match the updated template.
			distributeViews();
		}
	}

	// PRIVADOS.         

	// DISTRIBUCION DE VISTAS EN LAS COLUMNAS.
	private void layoutColumn(int columnIndex, int xOffset, int width) {
		
		Column column = columnTemplate.getColumn(columnIndex);
		int yOffset = 0;
		int numRows = column.getRowsCount();
		for (int j = 0; j < numRows; j++) {
			Application application = getApplication(column.getApplication(j));
			int height = computeRowHeight(column, yOffset, j);	
			applyFrameBounds(application, xOffset, yOffset, width, height);			
			yOffset += height;
		}
	}		
	// Calcula el ancha de las vistas en la columna.
	private int computeColumnWidth(int column, int xOffset)
	{
		Dimension containerSize = book.getSize();
		double nWidthPercent = columnTemplate.getColumnPercent(column);
		int width;
		
		// Si es la ultima columna tiene que ser de tamanio total - xOffset
		if (column==columnTemplate.getColumnsCount()-1) {
			// The last column takes whatever width remains, which absorbs the truncation from
			// percentToPixels.
			width = containerSize.width - xOffset;
		}
		else {
			width = percentToPixels(containerSize.width, nWidthPercent);
		}
		return width;
	}

	private int computeRowHeight(Column column, int yOffset, int row)
	{
		Dimension containerSize = book.getSize();
		double dHeightPercent = column.getRowPercent(row);
		int height;
		
		// Si es la ultima fila tiene que ser de tamanio total - yOffset
		if (row==column.getRowsCount()-1) {
			height = containerSize.height - yOffset;
		}
		else {
			height = percentToPixels(containerSize.height, dHeightPercent);
		}
		return height;
	}
	private double toPercent(int parentSize, int inSize)
	{
		return (((double)inSize)*100D)/((double)parentSize);
	}

	private int percentToPixels(int parentSize, double dpercent)
	{
		// Truncates toward zero. For example, 33.3 percent of 1000 gives 333.
		return (int)(((double)parentSize)*dpercent/100d);
	}

	private boolean locateDraggedView(JComponent _f)
	{
		// Tengo que encontrar la fila y la columna que se esta arrastrando.
		int numColumns = columnTemplate.getColumnsCount();
		for (int i = 0; i < numColumns; i++)
		{
			Column column = columnTemplate.getColumn(i);
			int numRows = column.getRowsCount();
			for (int j = 0; j < numRows; j++) {
				Application application = getApplication(column.getApplication(j));
				// Internal applications are never treated as draggable views. On a match,
				// sourceColumn and sourceRow are set as a side effect.
				if (application.getApplicationType().isInternal() == false &&
					_f == (JComponent)getView(application))
				{
					// Obtengo la columna y la fila que se esta arrastrando.
					sourceColumn = i;
					sourceRow = j;
					return true;
				}
			}
		}
		return false;
	}

	private void updateIndicator() {
		Rectangle oldIndicatorBounds = indicatorBounds;
		if (targetColumn != -1 && targetRow != -1) {
			indicatorBounds = new Rectangle();
			if (newColumnDrop) {
				// The column indicator is centred on the boundary and clamped to the book width.
				indicatorBounds.x = columnOffsets[targetColumn] - INDICATOR_SIZE/2;
				// Si el indicador se va a salir del jardin, forzarlo a que quepa.
				if(indicatorBounds.x < 0){
					indicatorBounds.x = 0;
				}
				else if( indicatorBounds.x + INDICATOR_SIZE > book.getWidth() ){
					indicatorBounds.x = book.getWidth() - INDICATOR_SIZE;
				}
				indicatorBounds.y = 0;
				indicatorBounds.width = INDICATOR_SIZE;
				indicatorBounds.height = book.getHeight();
			}
			else {
				Column column = columnTemplate.getColumn(targetColumn);
				indicatorBounds.x = columnOffsets[targetColumn];
				boolean isSameColumn = (targetColumn == sourceColumn);
				boolean isBelow = (sourceRow < targetRow);
				if (targetRow == 0) {
					indicatorBounds.y = 0;
				}
				else if (targetRow < (column.getRowsCount() -
					(isSameColumn ? 1 : 0))) {
					double percent = 0.0;
					int lastRow = (!isSameColumn ? targetRow :
						(isBelow ? targetRow + 1 : targetRow));
					for (int j = 0; j < lastRow; j++) {
						if (!(sourceColumn == targetColumn &&
							sourceRow == targetRow)) {
							percent += column.getRowPercent(j);
						}
					}
					// The y position is the sum of the percentages of the rows above the drop
					// point, centred on the boundary.
					indicatorBounds.y = (int)((percent / 100.0) * book.getHeight() - (INDICATOR_SIZE/2));
				}
				else {
					indicatorBounds.y = book.getHeight() - INDICATOR_SIZE;
				}
				indicatorBounds.width = columnOffsets[targetColumn + 1] - columnOffsets[targetColumn];
				indicatorBounds.height = INDICATOR_SIZE;
			}
		}
		else {
			indicatorBounds = null;
		}
		if (oldIndicatorBounds != null) {
			if (indicatorBounds == null || !(oldIndicatorBounds.equals(indicatorBounds))) {
				// The XOR drawing erases the old rectangle by painting it again, then draws the
				// new one. The order must be kept or leftover marks stay on screen.
				paintIndicator(oldIndicatorBounds);
				if (indicatorBounds != null) {
					clearIndicator();
				}
			}
		}
		else {
			if (indicatorBounds != null) {
				clearIndicator();
			}
		}
	}

	private void clearIndicator() {
		paintIndicator(indicatorBounds);
	}

	private void paintIndicator(Rectangle boundsToPaint) {
		Graphics g = book.getGraphics();
		// XOR mode makes a second identical paint undo the first; three nested rectangles give a 3
		// px border.
		g.setXORMode(Color.white);
		g.drawRect(boundsToPaint.x, boundsToPaint.y, boundsToPaint.width, boundsToPaint.height);
		g.drawRect(boundsToPaint.x + 1, boundsToPaint.y + 1,
			boundsToPaint.width - 2, boundsToPaint.height - 2);
		g.drawRect(boundsToPaint.x + 2, boundsToPaint.y + 2,
			boundsToPaint.width - 4, boundsToPaint.height - 4);
		g.setPaintMode();
		g.dispose();
	}

}
