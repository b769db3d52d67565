/*
 * Keeps one cube's server configuration: a parameter group plus a "rules" child tree with a nested
 * "roleRules" child, where each user or role gets its own UserRulesConfig node holding a
 * "viewSetDef" table of view rules. User nodes are reached with the path "rules.<user>" from this
 * config, and role nodes with "roleRules.<role>" from the "rules" child. Adding a view creates the
 * node on first use, and removing a node's last view drops the whole node. apply copies edited
 * parameters, renames the config and may write a .srv building file beside the cube.
 * setO3Organization must be called before getAllowedRoles, which dereferences the organization.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.BasicConfig;
import dorvaza.config.ConfigDescriptor;
import dorvaza.config.Group;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;
import dorvaza.config.TableGroup;
import dorvaza.olap.builder.BuildingConfig;
import dorvaza.olap.mdserver.organization.O3Organization;
import dorvaza.olap.mdserver.rules.CubeRulesConfig;
import dorvaza.olap.mdserver.rules.UserRulesConfig;
import dorvaza.olap.mdserver.rules.ViewDef;
import dorvaza.olap.mdserver.rules.ViewDefGroup;
import dorvaza.olap.mdserver.rules.ViewSetDef;
import dorvaza.util.Constants;
import dorvaza.util.ExtendedURL;
import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Vector;

/** esta clase mantiene la configuracion de un cubo en el servidor: sus parametros y sus reglas de vistas.
 */

public class ServerCubeConfig extends BasicConfig
{
	/**
	 * Name of the parameter group created in the constructor; getCubeParams and both listener
	 * methods look the group up by this name.
	 */
	public static String DEFAULT_GROUP_NAME = "cubeParams";
	protected O3Organization organization;
	protected ServerCubeDescriptor descriptor;

	/**
	 * The group is added before anything else, so it sits at index 0, which apply relies on;
	 * "roleRules" hangs under "rules", which is why role paths are resolved from that child.
	 */
	public ServerCubeConfig(String name){
		super(name);
		addGroup(new ServerCubeParams(DEFAULT_GROUP_NAME));
		BasicConfig rulesConfig = new CubeRulesConfig("rules");
		rulesConfig.setLabel(CubeRulesConfig.i18n.getString("cubeRulesConfig"));

		BasicConfig roleRulesConfig = new CubeRulesConfig("roleRules");
		roleRulesConfig.setLabel(CubeRulesConfig.i18n.getString("roleRulesConfig"));

		rulesConfig.addChild(roleRulesConfig);

		addChild(rulesConfig);
	}

	/**
	 * Only a ServerCubeParams value is handled; any other group is ignored. The stored group is
	 * updated first so the isBuildParamsActive check and the .srv generation see the new values; a
	 * veto from generation propagates out of apply.
	 */
	public void apply(Group newValue) throws PropertyVetoException{
		Group gr = (Group)groups.elementAt(0);

		if (newValue instanceof ServerCubeParams) {
			ServerCubeParams cubeParams = (ServerCubeParams)gr;
			ServerCubeParams serverCubeParams = (ServerCubeParams)newValue;

			gr.apply(newValue);

			// A null name keeps the current config name.
			String newName = serverCubeParams.name;
			if (newName != null)
				setName(newName);

			//Si se activo el generar el archivo .srv, se genera.
			if(cubeParams.isBuildParamsActive())
				generateCubeConfigFile(cubeParams);
		}
	}

	/**
	 * Groups are written into a FILE storage created for location and only then persisted, so the
	 * order of the two calls matters.
	 */
	public void save(Object location) {
		Storage storage = StorageFactory.getStorage("FILE",location);
		writeGroupsTo(storage);
		storage.save();
	}

	public boolean isVisibleLeaf(){
		return true;
	}

	/**
	 * Listeners attach to the parameter group only; the call does nothing if that group is
	 * missing.
	 */
	public void addVetoableChangeListener(VetoableChangeListener vl){
		Group gr = getGroup(DEFAULT_GROUP_NAME);
		if (gr != null)
			gr.addVetoableChangeListener(vl);
	}

	public void removeVetoableChangeListener(VetoableChangeListener vl){
		Group gr = getGroup(DEFAULT_GROUP_NAME);
		if (gr != null)
			gr.removeVetoableChangeListener(vl);
	}

	public ServerCubeParams getCubeParams(){
		return (ServerCubeParams) getGroup(DEFAULT_GROUP_NAME);
	}

	/** Agrega una regla a las vistas para un usuario especificado. */
	public void addViewForUser(String userName, String viewName, boolean containerRule){
            // Three cases: the user node and view exist, so the rule's dates and status flags are
            // reset; the node exists without the view, so a new rule owned by userName is
            // appended; or no node exists, so one is created under "rules". A veto is only logged.
            UserRulesConfig ctRulesConfig = (UserRulesConfig)getChild("rules." + userName);
            try {
               if (ctRulesConfig != null) {
                  TableGroup viewSetDef = (TableGroup)ctRulesConfig.getGroup("viewSetDef");
                  ViewDefGroup viewDefGroup = (ViewDefGroup)viewSetDef.getGroup(viewName);
                  if (viewDefGroup != null){
                     initViewDefValues(viewDefGroup, containerRule);
                  }else{
                     addViewDef((ViewSetDef)ctRulesConfig.getGroup("viewSetDef"), viewName, userName, containerRule);
                  }
               }else {
                  CubeRulesConfig rulesConfig = (CubeRulesConfig)getChild("rules");
                  addUserConfig(rulesConfig, userName, userName, viewName, containerRule);
               }
            } catch (PropertyVetoException pve) {
               Log.debug("Can not add the "+  viewName + " view, for the " + userName + " user.");
            }
	}

	/** Agrega una regla a las vistas para un rol especificado.
	*/
	public void addViewForRole(String roleName, String viewName, String defaultOwner, boolean containerRule){
            // Same three cases as for users, but under "roleRules" and with defaultOwner as the
            // owner of a new rule instead of the role name.
            CubeRulesConfig rulesConfig = (CubeRulesConfig)getChild("rules");

            UserRulesConfig ctRulesConfig = (UserRulesConfig)rulesConfig.getChild("roleRules." + roleName);
            try {
               if (ctRulesConfig != null) {
                  TableGroup viewSetDef = (TableGroup)ctRulesConfig.getGroup("viewSetDef");
                  ViewDefGroup viewDefGroup = (ViewDefGroup)viewSetDef.getGroup(viewName);
                  if (viewDefGroup != null){
                     initViewDefValues(viewDefGroup, containerRule);
                  }else{
                     addViewDef((ViewSetDef)ctRulesConfig.getGroup("viewSetDef"), viewName, defaultOwner, containerRule);
                  }
               }else
                  addUserConfig((CubeRulesConfig)rulesConfig.getChild("roleRules"), roleName, defaultOwner, viewName, containerRule);
            } catch (PropertyVetoException pve) {
                Log.debug("Can not add the "+  viewName + " view, for the " + roleName + " role.");
            }
	}

	/**
	 * After the view is removed, an empty view set causes the whole user node to be dropped from
	 * "rules", so later lookups find no node at all.
	 */
	public void removeViewForUser(String userName, String viewName){
		UserRulesConfig ctRulesConfig;

            ctRulesConfig = (UserRulesConfig)getChild("rules."+userName);
            if (ctRulesConfig != null) {
               ViewSetDef viewSetDef = (ViewSetDef)ctRulesConfig.getGroup("viewSetDef");
               removeViewDef(viewSetDef, viewName);
               if (viewSetDef.getGroups().size() == 0) {
                  removeUserConfig((CubeRulesConfig)getChild("rules"), userName);
               }
            }
	}

	public void removeViewForRole(String roleName, String viewName){
		UserRulesConfig ctRulesConfig;

		CubeRulesConfig rulesConfig = (CubeRulesConfig)getChild("rules");

		ctRulesConfig = (UserRulesConfig)rulesConfig.getChild("roleRules."+roleName);
		if (ctRulesConfig != null) {
			ViewSetDef viewSetDef = (ViewSetDef)ctRulesConfig.getGroup("viewSetDef");
			removeViewDef(viewSetDef, viewName);
			if (viewSetDef.getGroups().size() == 0) {
				// The removal looks up roleName among the children of "roleRules", where the role
				// node lives.
				removeUserConfig((CubeRulesConfig)rulesConfig.getChild("roleRules"), roleName);
			}
		}
	}

	/**
	 * Returns false when the user node is missing; otherwise true only if the view set holds a
	 * group named viewName.
	 */
	public boolean existViewForUser(String userName, String viewName){
		UserRulesConfig ctRulesConfig;

		ctRulesConfig = (UserRulesConfig)getChild("rules."+userName);
                if (ctRulesConfig != null) {
                   TableGroup viewSetDef = (TableGroup)ctRulesConfig.getGroup("viewSetDef");
                   return ((ViewDefGroup)viewSetDef.getGroup(viewName)) != null;
                }
		return false;
	}

	public boolean existViewForRole(String roleName, String viewName){
		UserRulesConfig ctRulesConfig;

		CubeRulesConfig rulesConfig = (CubeRulesConfig)getChild("rules");

		ctRulesConfig = (UserRulesConfig)rulesConfig.getChild("roleRules."+roleName);
                if (ctRulesConfig != null) {
                   TableGroup viewSetDef = (TableGroup)ctRulesConfig.getGroup("viewSetDef");
                   return ((ViewDefGroup)viewSetDef.getGroup(viewName)) != null;
                }
		return false;
	}

	protected void setO3Organization(O3Organization org){
		organization = org;
	}

	/**
	 * Throws a NullPointerException if setO3Organization was never called.
	 */
	public Vector getAllowedRoles(){
		return organization.getRoles();
	}

	/** Nombre de la clase del editor.
	*/
	public String getEditorClassName(){
		return "dorvaza.olap.admsrv.ServerCubeEditor";
	}

	/**
	 * The descriptor is created once, but it is refreshed on every call, so each caller sees the
	 * current parameters, profiles and cube metadata.
	 */
	public ConfigDescriptor getDescriptor(){
		if (descriptor == null)
			descriptor = new ServerCubeDescriptor();
		descriptor.refresh(this);
		return descriptor;
	}

	/**
	 * desc must be a ServerCubeDescriptor; applyTo then saves its profiles and removes the views
	 * it marked for deletion.
	 */
	public void setDescriptor(ConfigDescriptor desc){
		descriptor = (ServerCubeDescriptor)desc;
		descriptor.applyTo(this);
	}

        /**
         * The view is added to the new node's set before the node is attached, so a veto leaves
         * "rules" without an empty node.
         */
        private void addUserConfig(CubeRulesConfig rulesConfig, String nodeName, String defaultOwner, String viewName, boolean containerRule) throws PropertyVetoException {
            UserRulesConfig ctRulesConfig;
            ctRulesConfig = new UserRulesConfig(nodeName);
            ViewSetDef viewSetDef = ctRulesConfig.getViewSetDef();
            addViewDef(viewSetDef, viewName, defaultOwner, containerRule);
            rulesConfig.addChild(ctRulesConfig);
        }

        /**
         * Name and owner are set before the shared initialisation, and the rule joins the set only
         * if none of these calls vetoes.
         */
        private void addViewDef(ViewSetDef viewSet, String viewName, String defaultOwner, boolean containerRule) throws PropertyVetoException {
            ViewDefGroup newRule = (ViewDefGroup)viewSet.getNewElementGroup();
            newRule.setValue("name", viewName);
            newRule.setValue("owner", defaultOwner);
            initViewDefValues(newRule, containerRule);
            viewSet.add(newRule);
        }

        private void removeViewDef(ViewSetDef viewSetDef, String viewName){
            viewSetDef.removeGroup(viewName);
        }

        /**
         * An index of -1 means no child has that name, and nothing is removed.
         */
        private void removeUserConfig(CubeRulesConfig rulesConfig, String nodeName){
            int childIndex = rulesConfig.getChildIndex(nodeName);
            if (childIndex != -1) rulesConfig.removeChild(childIndex);
        }

   private void initViewDefValues(ViewDefGroup newRule, boolean containerRule) throws PropertyVetoException {
      // This is also called for views that already exist, so re-adding a view restamps its
      // creation date with the current time.
      newRule.setValue("creationDate", new LightDate(new Date(System.currentTimeMillis())));
      newRule.setValue("containerRule", new Boolean(containerRule));
      // Each (re)added view starts as STATUS_NONE, not yet checked, with no mail sent and not yet
      // informed.
      newRule.setValue("lastStatus", new Integer(ViewDef.STATUS_NONE));
      newRule.setValue("checkDate", null);     //Todavia no se verifico
      newRule.setValue("sendedMail", new Boolean(false));     //Todavia no se envio el mail
      newRule.setValue("informed", new Boolean(false));
   }

    /** Genera el archivo de configuracion .srv del cubo, junto al archivo del cubo.
     * @param params Son los parametros recuperados de la configuracion para la creacion del cubo .srv.
     * @throws PropertyVetoException Si no se puede crear el archivo.
     */
    private void generateCubeConfigFile(ServerCubeParams params) throws PropertyVetoException {
		try {
			String urlCube;

			// Example: a URL of "/data/cubes/x.cube" becomes "file:/data/cubes/x.cube"; a value
			// already starting with "file:" is kept as is.
			urlCube = params.getURL();
			if (!urlCube.startsWith("file:"))//Si se trata de un recurso local se debe setear el protocolo
				urlCube = "file:" + urlCube; //correctamente.

                        //Se establece la ruta donde debe establecerse el .srv.
         String cubeFile = new ExtendedURL(urlCube).getFile();
			// The .srv file is named after the cube name in the parameters, not after the cube
			// file, and is placed in the cube file's directory. For example, cube name "sales"
			// gives "/data/cubes/sales.srv".
			File cubeSrvFile = new File(new File(cubeFile).getParent() + Constants.FILE_SEPARATOR + params.getCubeName() + ".srv");

			Log.notice("Generating the cube configuration file at: " + cubeSrvFile.getPath());

			//Si el archivo no existe se crea.
			if (!cubeSrvFile.exists()){
				// Missing parent directories are created first, because createNewFile fails
				// without them; an existing file is not recreated here.
				cubeSrvFile.getParentFile().mkdirs();
				cubeSrvFile.createNewFile();
			}

			//Se cargan los parametros de construccion..
			BuildingConfig buildingConfig = new BuildingConfig();

			// The building parameters come from the same params object that was just applied, so
			// the file reflects the edited values.
			buildingConfig.loadBuildingParamsFrom(params);

			//Y se guarda en el archivo..
			buildingConfig.save(cubeSrvFile.getPath());
		}
		catch (MalformedURLException mue) {
			// A malformed path is logged and turned into a veto on "isBuildParamActive", which
			// apply passes on to its caller.
			Log.debug(mue);
			Log.error("Can't create the server file. Invalid cube path. Error: " + mue.getMessage());
			throw new PropertyVetoException("Can't create the cube configuration file. Invalid cube path.",
				new PropertyChangeEvent(params,"isBuildParamActive",null,null));
		}
		catch (IOException ioe) {
			// Any I/O failure while creating or saving the file is reported as the same kind of
			// veto.
			Log.debug(ioe);
			Log.error("Can't create the cube configuration file. Error: " + ioe.getMessage());
			throw new PropertyVetoException("Can't create the server file.",
				new PropertyChangeEvent(params,"isBuildParamActive",null,null));
		}
    }
}
