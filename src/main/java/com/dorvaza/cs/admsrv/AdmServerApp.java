package com.dorvaza.cs.admsrv;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.ContextUtils;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;

 /**
   * Application that reads the server options and opens an
   * <code>AdmServerLauncher</code>
   * window.
   */
public class  AdmServerApp  extends BasicApplication{

	
	private AdmServerLauncher launcher;
	private static I18N resources =
		AddConfig.resources;
	
	public boolean init() {
		boolean ok = super.init();
		if (ok) {
			// Options must be loaded into the context before the launcher is built, since the
			// panel reads them.
			getBaseName();
			// Skips the initial dialog when run as this application.
			AdmServerContext.INITIAL_DIALOG = false;
			// Overrides the title before the launcher's constructor reads it.
			AdmServerLauncher.DESIGNER_NAME ="Server Administrator";
			launcher = new AdmServerLauncher(false);
			GUIUtilities.setSize(launcher);
			GUIUtilities.setLocation(launcher);
			launcher.show();
		}
		return ok;
	}
	
	public void run(){
		if(AdmServerContext.AUTO_CONNECT)
			((ServerUI)launcher.getDesignerPanel().getDesignerUI().getChild(0)).connect();
	}
	
	/**
	  * Obtiene el nombre de la aplicacion
	  @return nombre de la aplicacion
	  */
	 public String getAppName(){
	   return "AdmServerApp";
	 }
	/**
	 * Obtiene la descripcion de los parametros de la aplicacion.
	 */
	
	 public String[][] getParameterInfo()
	   {
	      String[][]  me=
	         {
	             { "srvName", "String", "Indicates the server name"},
	             { "port", "Integer", "=<port number> Indicates the port for the server"},
	             { "host", "String", "Indicates the host for the server"},
		    { "app", "boolean", "Indicates the " },
		    { "autoConnect","boolean","Perform connection to the server at start up"}	 
	            };
	      return concatParameters(super.getParameterInfo(), me );
	     }
	/**
	 * Carga en AdmServerContext el host, el puerto, el nombre del
	 * servidor y la conexion automatica a partir de las opciones.
	 */
	private void getBaseName(){
		AdmServerContext.HOST = 
		ContextUtils.getOption(
				"host",resources.getString("defaultHost")
				);
		AdmServerContext.PORT = 
			ContextUtils.getOption(
					"port",ContextUtils.getOption("app")!=null?"1097":""
					);
		AdmServerContext.SERVER_NAME =
			ContextUtils.getOption(
					"srvName",ContextUtils.getOption("app")!=null?
							resources.getString("defaultAppName"):
							resources.getString("defaultName")
					);
		// Only presence of the option counts; its value is ignored.
		AdmServerContext.AUTO_CONNECT =
			 ContextUtils.getOption("autoConnect") !=null;
	}
}
