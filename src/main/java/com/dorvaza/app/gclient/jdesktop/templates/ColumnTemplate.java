package com.dorvaza.app.gclient.jdesktop.templates;

/**
 * Interface que cumplen los template que implementan el manejo de columnas
 * de ventanas.<br><br>Las posiciones de Columnas son relativas, y comienzan en 0.
 */
public interface ColumnTemplate extends Template, ColumnTemplateConstants {

	/**
	 * Agrega una columna al template en el índice de columna indicado, 
	 * desplazando en más de una posición si es necesario hacia 
	 * la derecha las columnas siguientes.
	 * 
	 * Si el índice es mayor o igual a la cantidad de columnas agregadas, se agrega 
	 * la columna al final.
	 * 
	 * @param columnIndex El índice de la columna en donde se debe agregar la ventana.
	 */
	public boolean addColumn(int columnIndex);

	/**
	 * Elimina una columna del template en el índice de columna indicado, 
	 * desplazando en más de una posición si es necesario hacia 
	 * la izquierda las columnas siguientes.
	 * 
	 * @param columnIndex El índice de la columna a eliminar.
	 */
	public boolean removeColumn(int columnIndex);
	
	/**
	 * Establece la cantidad de columnas.
	 * 
	 * @param columnsCount La cantidad de columnas a establecer.
	 */
	public boolean setColumns(int columnsCount);

	/**
	 * Devuelve la cantidad de columnas en el template
	 * 
	 * @return int
	 */
	public int getColumnsCount();
	
	/**
	 * Devuelve la columna con el índice indicado.
	 * 
	 * @param index El índice de la columna
	 * @return Column
	 */
	public Column getColumn(int index);
	
	/**
	 * Devuelve el porcentaje de la ventana que ocupa la columna indicada.
	 * 
	 * @param index índice de la columna
	 * @return double
	 */
	public double getColumnPercent(int index);
	
	/**
	 * Establece el porcentaje de la ventana que ocupa la columna indicada.
	 * 
	 * Si al intentar redimensionar una columna queda el tamaño de alguna otra en 0,
	 * debe lanzarse una Exception. No debe permitirse obtener columnas con tamaños de 0%.
	 * 
	 * @param index El índice de la columna
	 * @param percent El porcentaje
	 * @param resize El método que establece cómo se afectará a las demás columnas
	 * 		para poder redimensionar la columna seleccionada:
	 * 		<code>RESIZE_PREVIOUS</code>, <code>RESIZE_NEXT</code> o <code>RESIZE_ALL</code>.
	 */
	public boolean setColumnPercent(int index, double percent, int resize);
	
	/**
	 * Cambia la posición de una columna en el layout.
	 * 
	 * @param index La posición actual
	 * @param newIndex La nueva posición
	 * @return boolean Si la reubicación está OK o no
	 */
	public boolean setColumnPosition(int index, int newIndex);
	
}
