package com.dorvaza.cs.admsrv;

/**
 * Esta clase tiene aquellas variables
 * globales utilizadas en el
 * AdmServer
 *
 */
public class AdmServerContext {

	public static  String HOST;
	public static String PORT;
	public static  String SERVER_NAME;
	/**
	 * Static globals written at startup by the application and read by the rest of the package.
	 */
	public static boolean INITIAL_DIALOG=true;
	public static boolean AUTO_CONNECT=false;

	/**
	 * indica si se debe agregar el ramal
	 * de Informacion de estados de los clientes
	 */
	public static boolean ADD_CLIENTS_CHILD=false;

	/**
	 * indica si se debe agregar el ramal
	 * de Informacion de estadisticas
	 */

	public static boolean ADD_STATS_CHILD=false;

}
