package com.dorvaza.app.gclient.jdesktop.templates;

/**
 * Interface que deben cumplir los objetos <code>Column</code> a ser utilizados por templates
 * que soportan manejo de columnas de ventanas.<br>
 * 
 * <br><b>NOTAS PARA EL DISEÑO DE IMPLEMENTACIONES</b>:<br>
 * <ul>
 * 	<li>Una columna DEBE guardar internamente sus valores como enteros de manera
 * 	que sea capaz de calcular de manera precisa los tamaños y posiciones 
 * 	con redondeo para pixeles impares.
 */
public interface Column extends ColumnTemplateConstants {

	/**
	 * Devuelve la cantidad de filas en la columna
	 * 
	 * @return int
	 */
	public int getRowsCount();
	
	/**
	 * Devuelve el porcentaje de la columna que ocupa la fila indicada
	 * 
	 * @param rowIndex El número de fila
	 * @return double
	 */
	public double getRowPercent(int rowIndex);
	
	/**
	 * Establece el porcentaje de la columna que ocupa la fila indicada.
	 * 
	 * Si al intentar redimensionar una fila queda el tamaño de algún otro elemento de la columna
	 * en 0, debe lanzarse una Exception. No debe permitirse obtener elementos con tamaños de 0%.
	 * 
	 * @param rowIndex El número de fila.
	 * @param percent El porcentaje
	 * @param resize El método que establece cómo se afectará a los demás elementos en la fila
	 * 		para poder redimensionar el elemento seleccionado:
	 * 		<code>RESIZE_PREVIOUS</code>, <code>RESIZE_NEXT</code> o <code>RESIZE_ALL</code>.
	 */
	public void setRowPercent(int rowIndex, double percent, int resize);
	
	/**
	 * Agrega una aplicación al final de la columna.
	 * 
	 * @param applicationId El la aplicación a agregar
	 */
	public void addApplication(int applicationId);

	/**
	 * Agrega una nueva aplicación al layout en el índice de fila indicado, desplazando en más 
	 * de una posición si es necesario hacia abajo las aplicaciones siguientes.
	 * 
	 * @param rowIndex El índice de la fila en donde se debe agregar la ventana.
	 * @param application La ventana a agregar
	 */
	public void addApplication(int rowIndex, int application);

	/**
	 * Devuelve el índice de la aplicación en la columna.
	 * 
	 * @param rowIndex Posición relativa de la aplicación en la columna
	 * @return int El Id. de la aplicación
	 */
	public int getApplication(int rowIndex);
	
	/**
	 * Devuelve la fila en la cual se encuentra una aplicación en el layout, o -1 si la
	 * aplicación no se encuentra en el layout.
	 * 
	 * @param applicationId La aplicación a verificar.
	 * @return int La fila o -1 si no está.
	 */
	public int getRow(int applicationId);
	
	/**
	 * Remueve una aplicación de la columna.
	 * 
	 * @param applicationId El Id de la aplicación a remover
	 * @return boolean Si la aplicación existe (y fue removida) o no
	 */
	public boolean removeApplication(int applicationId);
	
	/**
	 * Remueve una aplicación de la columna.
	 * 
	 * @param rowIndex La posición relativa de la aplicación en la columna
	 * @return boolean Si el índice es válido (y la aplicación fue removida) o no
	 */
	public boolean removeApplicationAt(int rowIndex);
	
	/**
	 * Cambia la posición de una aplicación en el layout, respetando los porcentajes.
	 * 
	 * @param applicationId El id de la aplicación
	 * @param row Su nueva posición
	 * @return boolean Si la reubicación está OK o no
	 */
	public boolean setApplicationRow(int applicationId, int row);
		
}
