package com.dorvaza.app.gclient.jdesktop.templates;

/**
 * Constantes utilizadas por templates que manejan columnas de ventanas.
 * 
 * @see Template
 * @see Column
 * @see ColumnTemplate
 */
public interface ColumnTemplateConstants {

	/**
	 * Máximo porcentaje a considerar
	 */
	public static final double MAX_PERCENT = 100;
	
	/**
	 * Al cambiar el valor de mínimo crecimiento seguido por el método <code>xxxPercent</code> de
	 * ColumnTemplate/Column, el crecimiento se aplicará sobre los elementos previos al indicado.
	 * Si sus tamaños son 0, este método no podrá operar.
	 * Si este método falla, el otro método es el mínimo encogimiento.
	 * 
	 * En cualquier caso el total de unidades es el mismo.
	 */
	public static final int RESIZE_PREVIOUS = 0x01;

	/**
	 * Al cambiar el valor de mínimo crecimiento seguido por el método <code>xxxPercent</code> de
	 * ColumnTemplate/Column, el crecimiento se aplicará sobre los elementos posteriores al indicado.
	 * Si sus tamaños son 0, este método no podrá operar.
	 * Si este método falla, el otro método es el mínimo encogimiento.
	 * 
	 * En cualquier caso el total de unidades es el mismo.
	 */
	public static final int RESIZE_NEXT = 0x02;
	
	/**
	 * Al cambiar el valor de algún elemento seguido por el método <code>xxxPercent</code> de
	 * ColumnTemplate/Column, ambos serán mirados como un todo y ajustados, de manera tal que el 
	 * total de unidades es el mismo.
	 * Si este método de ajuste conteste unidades negativas, se utilizará el método de encogimiento.
	 * Si este método falla, el otro método es el mínimo encogimiento. 
	 */
	public static final int RESIZE_ALL = 0x04;

}
