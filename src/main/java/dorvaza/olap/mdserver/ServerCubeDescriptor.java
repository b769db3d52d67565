package dorvaza.olap.mdserver;

import com.dorvaza.o3.basic.Member;

import dorvaza.config.Config;
import dorvaza.config.ConfigDescriptor;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdserver.rules.UserDef;
import dorvaza.olap.mdserver.rules.UserRuleInfo;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.mdserver.rules.ViewDef;
import dorvaza.olap.mdserver.rules.ViewDefGroup;
import dorvaza.olap.mdserver.rules.ViewSetDef;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Este objeto guarda los datos modificables por el editor del cubo.
 *
 */

public class ServerCubeDescriptor implements ConfigDescriptor, Serializable {
	CubeProfile defaultProfile;
	Vector allowedRoles;
	Hashtable profiles;
	transient Config config;
	Vector userRuleInfos;
	String exceptionMsg;

	static final long serialVersionUID = -3306287268746892476L;

	/**
	 * Profiles load on their own; one failure stops the loop, and the profiles read up to then are
	 * kept.
	 */
	public void refresh(ServerCubeConfig cubeConfig){
		// Se obtiene la lista de roles permitidos en el cubo.
		allowedRoles = cubeConfig.getAllowedRoles();

		// Se obtienen los nombres de los perfiles de la configuracion del cubo.
		ServerCubeParams cubeParams = (ServerCubeParams)cubeConfig.getGroup(ServerCubeConfig.DEFAULT_GROUP_NAME);
		String[] profileNames = cubeParams.profiles;
		int n = profileNames==null? 0 : profileNames.length;

		Log.debug("To read "+n+" profiles.");

		// Se leen los perfiles.
		profiles = new Hashtable();
		try {
			// stores de los perfiles del cubo.
			StorageService storageService = getStorageService(cubeConfig);

			// Se recorren los perfiles y se va obteniendo el perfil de cada uno.
			for (int i=0; i<n; i++) {
				Log.debug("Trying to read profile='" + profileNames[i] + "' from cube '" + cubeParams.name + "'");
				CubeProfile cubeProfile = (CubeProfile)storageService.openCubeElement(cubeParams.name
					,profileNames[i] + ".profile");
				profiles.put(profileNames[i], cubeProfile);
			}
		}
		catch (Exception e) {
			Log.warning("Failed to load profiles");
			Log.debug(e);
		}

		// Se verifica si el cubo esta disponible en el momento.
		if (!cubeParams.isAvailable()) {
			defaultProfile = null;
			return;
		}

		// Se lee profundamente el cubo.
		try {
			// Servicio del cubo.
			CubeService cubeService = getCubeService(cubeConfig);

			// Cliente.
			CacheEntryClient client = createCacheEntryClient();

			// Se ocupa el cubo.
			CacheEntry entry = cubeService.attachCube(cubeParams.name, client);
			// The cube is held only long enough to read its metadata; it is released before the
			// dimensions are walked.
			Metadata metadata = entry.getCube().getMetaCube();

			/* Se obtiene la url de ayuda del cubo. */
			Object cubeInfo = metadata.getCubeInfo();
			if (cubeInfo instanceof CubeInfo){//Se verifica que venga la url del helpURL en la metadata.
				String helpURL = cubeParams.getHelpURL();
				// A help URL typed by the user wins; the one in the cube metadata fills it only
				// when it is empty.
				if (helpURL == null || helpURL.length() == 0){//Si el usuario no escribio una url ...
					helpURL = ((CubeInfo)cubeInfo).getHelpURL();
					cubeParams.setHelpURL(helpURL); //se setea la url del helpURL.
				}
			}

			// Se libera el cubo.
			cubeService.detachCube(entry, client);

			// Dimensiones.
			n = metadata.getDimensionsCount();
			Vector profileDimensions = new Vector(n);

			for (int i=0; i<n; i++) {
				// Measure dimensions are left out of the filters, but each filter keeps its
				// original metadata index as its id, so the ids can have gaps.
				if (!metadata.isMeasureDimension(i)) {
					Dimension dim = metadata.getDimension(i);
					ProfileDimensionFilter profileDimension = new ProfileDimensionFilter();
					profileDimension.setName(dim.getName());
					profileDimension.setId(i);
					profileDimensions.addElement(profileDimension);
				}
			}

			// Mediciones.
			n = metadata.getMeasuresCount();
			Vector measures = new Vector(n);

			for (int i=0; i<n; i++) {
				Member member = metadata.getMeasure(i);
				ProfileMeasure profileMeasure = new ProfileMeasure();
				profileMeasure.setName(member.getName());
				profileMeasure.setId(i);
				measures.addElement(profileMeasure);
			}

			// Se crea el perfil por defecto.
			defaultProfile = new CubeProfile();
			defaultProfile.setDimensionFilters(profileDimensions);
			defaultProfile.setMeasureList(measures);
		}
		catch (Exception e) {
			// The message is kept so the editor can show why the metadata could not be read.
			exceptionMsg = e.getMessage();
			defaultProfile = null;
			Log.warning("Failed to load cube metadata");
			Log.debug(e);
		}
	}

	public void applyTo(ServerCubeConfig cubeConfig){
		//Se obtiene el StorageService del cubo.
		StorageService storageService;

		try {
			storageService = getStorageService(cubeConfig);
		}
		catch (Exception e) {
			Log.warning("Failed to load profiles");
			Log.debug(e);
			return;
		}

		// Se obtiene la lista de los perfiles.
		String[] profileNames = cubeConfig.getCubeParams().profiles;
		int n = profileNames == null ? 0 : profileNames.length;

		// Se recorren los perfiles.
		for (int i=0; i<n; i++) {
			// Every stored profile name that is missing from the edited table is deleted from
			// storage; errors are ignored.
			if (profiles==null || !profiles.containsKey(profileNames[i])) {
				try {
					// Se elimina el perfil si no se esta usando.
					storageService.removeCubeElement(cubeConfig.getCubeParams().name,
						profileNames[i] + ".profile");
				}
				catch (Exception e) {}
			}
		}

		// Se recorren los perfiles..
		// Se actualizan los perfiles en el storage.
		if (profiles!=null) {
			for (Enumeration e = profiles.elements(); e.hasMoreElements(); ) {
				/* Se recupera cada uno de los perfiles configurados. */
				CubeProfile cubeProfile = (CubeProfile)e.nextElement();

				try {
					/* se salva el perfil. */
					storageService.saveCubeElement(cubeConfig.getCubeParams().name,
						cubeProfile.getName() + ".profile" , cubeProfile);
				}
				catch (Exception ex) {
					Log.error("Can't save the profile " + cubeProfile.getName());
					Log.debug(ex);
				}
			}
		}

		/* Se remueven las vistas, por usuario y por rol, en el storage. */
		for (int i=userRuleInfos.size()-1;i>=0;i--){ //Las variables userRuleInfos se cargan al actualizar las reglas por
                                               //usuario y por rol.
			String[] viewNames = ((UserRuleInfo)userRuleInfos.elementAt(i)).getViewNames();
			if (viewNames != null)
				for (int j=viewNames.length-1;j>=0;j--) {
					try {
					/* Se elimina de la lista de vistas, la que se desea eliminar. */
						UserRuleInfo userInfo = (UserRuleInfo)userRuleInfos.elementAt(i);
						// Views are removed by cube, user and role; only one of user or role is
						// set in each entry.
						storageService.removeView(cubeConfig.getName(), userInfo.getUserName(), userInfo.getRoleName() ,viewNames[j]);
					}catch (O3Exception o3e) {
						Log.debug(o3e);
						Log.error("Can't remove the view " + viewNames[j]);
					}

			   }
		}
		userRuleInfos = null;
	}

	public void setConfig(Config config){
		this.config = config;
	}

	public ServerCubeParams getCubeParams(){
		return (ServerCubeParams)config.getGroup(ServerCubeConfig.DEFAULT_GROUP_NAME);
	}

	public Vector getAllowedRoles(){
		return allowedRoles;
	}

	public Hashtable getProfiles(){
		return profiles;
	}

	public CubeProfile getDefaultProfile(){
		return defaultProfile;
	}

	/** Obtiene los datos descriptivos de las vistas de cada usuario y rol.
	 */
	public UsersViewsInfo getUsersViewsInfo(){
            Config rulesConfig = config.getChild("rules");
            Config roleRulesConfig = rulesConfig.getChild("roleRules");

            Vector userConfigs = rulesConfig.getChilds();
            Vector roleConfigs = roleRulesConfig.getChilds();

            int userConfigsCount = userConfigs.size();
            int roleConfigsCount = roleConfigs.size();

            UsersViewsInfo data = new UsersViewsInfo(userConfigsCount + roleConfigsCount);

            // Rule type 1 is a user, 2 a role and 0 the public views kept in the "_public" role;
            // nodes with no views are left out.
            for (int i=0; i<userConfigsCount; i++) {
                Config userConfig = (Config)userConfigs.elementAt(i);
                ViewSetDef viewSetDef = (ViewSetDef) userConfig.getGroup("viewSetDef");
                if (viewSetDef != null){
                   ViewDef[] views = obtainViewDefs(viewSetDef);
                   if (views.length > 0)
                      data.add(new UserDef(userConfig.getName(), views, UsersViewsInfo.PRIVATE_GROUP));
                }
            }

            for (int i=0; i<roleConfigsCount; i++) {
                Config userConfig = (Config)roleConfigs.elementAt(i);
                ViewSetDef viewSetDef = (ViewSetDef) userConfig.getGroup("viewSetDef");
                if (viewSetDef != null) {
                   String name = userConfig.getName();
                   //El rol "_public" contiene las vistas publicas
                   if (obtainViewDefs(viewSetDef).length > 0){
                      if (name.equals("_public"))
                         data.add(new UserDef(name, obtainViewDefs(viewSetDef), UsersViewsInfo.PUBLIC_GROUP));
                      else
                         data.add(new UserDef(name, obtainViewDefs(viewSetDef), UsersViewsInfo.ROLES_GROUP));
                   }
                }
            }

            return data;
	}

	/** Calcula las vistas a eliminar de cada usuario y rol del cubo, segun la informacion descriptiva.
	 */
	public void setUsersViewsInfo(UsersViewsInfo data){
            //Se obtienen las configuraciones de reglas por usuario y por rol.
            Config rulesConfig = config.getChild("rules");
            Config roleRulesConfig = rulesConfig.getChild("roleRules");
            userRuleInfos = new Vector();
            try {
               int count = data.getUserDefCount(UsersViewsInfo.PRIVATE_GROUP);
               for (int i=0; i<count; i++) {
                  UserDef userDef = data.getUserDefAt(i, UsersViewsInfo.PRIVATE_GROUP);
                  String name = userDef.getName();
                  Config userConfig = 	rulesConfig.getChild(name);

                  if (userConfig != null)	{
                     /* Obtiene el userRuleInfo, con los nombres, por usuario y rol, de las vistas a eliminar. */
                     actualizeViewInfo((ViewSetDef)userConfig.getGroup("viewSetDef"), userDef.getViewDefs(), name, null);
                  }
               }

               count = data.getUserDefCount(UsersViewsInfo.ROLES_GROUP);
               for (int i=0; i<count; i++) {
                  UserDef userDef = data.getUserDefAt(i, UsersViewsInfo.ROLES_GROUP);
                  String name = userDef.getName();
                  Config roleConfig = roleRulesConfig.getChild(name);
                  if (roleConfig != null)
                     actualizeViewInfo((ViewSetDef)roleConfig.getGroup("viewSetDef"), userDef.getViewDefs(),
                                         null, name);
               }

               count = data.getUserDefCount(UsersViewsInfo.PUBLIC_GROUP);
               for (int i=0; i<count; i++) {
                  UserDef userDef = data.getUserDefAt(i, UsersViewsInfo.PUBLIC_GROUP);
                  // Public entries are always matched against the "_public" role node, whatever
                  // name the entry has.
                  String name = "_public";
                  Config roleConfig = roleRulesConfig.getChild(name);
                  if (roleConfig != null)
                     actualizeViewInfo((ViewSetDef)roleConfig.getGroup("viewSetDef"), userDef.getViewDefs(),
                                         null, name);
               }
            } catch (PropertyVetoException pve) {
               Log.debug("Can not actualize the config hierarchy");
            }
  }

	public String getExceptionMsg(){
		return exceptionMsg;
	}

	/** Obtiene el servicio que manipula los store de los perfiles para un cubo determinado.
	* @return Un StorageService.
	*/
	protected StorageService getStorageService(ServerCubeConfig cubeConfig){
		// The root config is taken to sit exactly four parents above the cube config; moving the
		// cube in the tree breaks this cast.
		Config rootConfig = cubeConfig.getParent().getParent().getParent().getParent();
		ServicesConfig servicesConfig = (ServicesConfig)((ServerRootConfig)rootConfig).getServicesConfig();
		return servicesConfig.storageService;
	}

	/** Obtiene el servicio del cubo dado.
	* @return Un CubeService.
	*/
	protected CubeService getCubeService(ServerCubeConfig cubeConfig){
		Config rootConfig = cubeConfig.getParent().getParent().getParent().getParent();
		return (CubeService)((ServerRootConfig)rootConfig).getCubeServiceConfig().getService();
	}

	/** Actualiza la informacion con referente a la vistas por usuario y por rol.
	* @param viewSet Es el conjunto de vistas que estan en el servidor para un usuario/rol determinado.
	* @param viewDefs Son lod ViewDef que estan en la formulario para un usuario/rol determinado.
	* @param userName Es el nombre del usuario.
	* @param roleName Es el nombre del rol.
	* @throws PropertyVetoException
	*/
	protected void actualizeViewInfo(ViewSetDef viewSet, ViewDef[] viewDefs, String userName, String roleName)
		throws PropertyVetoException {
			/** Se crea el objeto que va a mantener la informacion de userName o roleName para
			 * eliminar las vistas. */
			UserRuleInfo userInfo = new UserRuleInfo();
			userInfo.setUserName(userName);
			userInfo.setRoleName(roleName);

			/** Se cargan los nombres de las vistas que estan en el servidor pero NO en
			* las vistas del formulario. Estas son las vistas que se deben eliminar */
			userInfo.setViewNames(calcRemovedViewsForUser(viewSet, viewDefs));

			/** Se cargan el objeto userInfo con los nombres de las vistas eliminadas. */
			userRuleInfos.addElement(userInfo);
	}

	/** Obtiene las vistas a eliminar para un userName o roleName
	* @param viewSet Son las vistas que estan en el servidor.
	* @param viewDefs Son las vistas de la formulario.
	* @return Un array con los nombre de las vistas a eliminar.
	*/
	protected String[] calcRemovedViewsForUser(ViewSetDef viewSet, ViewDef[] viewDefs){
		Vector viewsToLeave = new Vector();

		// Returns null, not an empty array, when there is nothing to remove; applyTo checks for
		// that.
		if (viewSet == null)
                    return null; //Si no hay vistas en el servidor no hay nada que eliminar.

		int groupCount;
		ViewDef viewDef;

		groupCount = viewSet.getIndexedValueCount();
		for (int i=0; i<groupCount; i++) {
                    viewDef = (ViewDef) ((ViewDefGroup)viewSet.getGroupAt(i)).getContainedObject();
                    //Se compara con todos los elementos de viewDefs, para verificar si estan.
                    if (!find(viewDef.getName(), viewDefs))
                        viewsToLeave.addElement(viewDef.getName());
		}

		if (viewsToLeave.size() != 0) {
                    String[] viewsToLeaveArray = new String[viewsToLeave.size()];
                    viewsToLeave.copyInto(viewsToLeaveArray);
                    return viewsToLeaveArray;
		}
		else
                    return null;
	}

  /**
   * Busca de un nombre en un array.
   * @param view (String) Es el nombre del que se busca.
   * @param views (ViewDef[]) Son la vistas a la cual se compara el nombre.
   * @return
   * true: Si el nombre se encuentra en el array de vistas.
   * false: Si el nombre no existe en el array de vistas
   */
	protected boolean find(String view, ViewDef[] views){
            // A view with no name counts as found, so it is never removed.
            if (view == null)
                return true;//Si el view es nulo significa que continuan todas las vistas
	//Se recorre el array y se verifica si el nombre esta
            for (int i=views.length-1;i>=0;i--) {
                if (views[i].getName().equals(view))
                    return true;
            }
            return false;
 }

	/** Obtiene copias de las vistas de un conjunto de vistas.
	*/
  protected static ViewDef[] obtainViewDefs(ViewSetDef viewSet){
		/** Cantidad de vistas. */
		int viewsCount = viewSet.getIndexedValueCount();
		ViewDef[] views = new ViewDef[viewsCount];
		ViewDef viewDef;
		try {
                    for (int index=0; index<viewsCount; index++) {
                        viewDef =(ViewDef) ((ViewDefGroup)viewSet.getGroupAt(index)).getContainedObject();
                        // Clones are returned so that editing in the form does not change the
                        // stored rules until apply.
                        views[index] = (ViewDef)viewDef.clone();
                    }
		return views;
                }
		catch (CloneNotSupportedException cnse) {
			Log.error("Can't obtain the view def");
		}
		return views;
  }


	private CacheEntryClient createCacheEntryClient(){
		// A fixed administrative client is used to attach the cube for reading metadata.
		return new CacheEntryClient(){
			public String getClientIP(){
				return "server";
			}
			public String getClientLogin(){
				return "O3Adm";
			}
			public String getConnectedRol(){
				return "O3";
			}
			public void dispose(){
			}
			public long getCreationTime(){
				return 0;
			}
			public int getQueriesCount(){
				return 0;
			}
		};
	}
}
