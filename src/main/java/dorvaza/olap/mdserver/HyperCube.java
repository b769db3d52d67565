package dorvaza.olap.mdserver;

import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.o3.schema.Cube;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;

/**
 * Es una clase envoltura a un Cubo O3.
 */
public class HyperCube{
	
	/**
	 * Wraps a cube together with optional rule, role and plugin data. The shorter constructors
	 * leave those as null.
	 */
	private Cube cube;
    /** Lista de todos los usuarios del cubo que podrian fallar reglas */
	private CubeInfo[] userFailedRules;
	private UsersViewsInfo	rulesStatus;
	
	/** Rango de rols que tiene un usuario, específico con el perfil */
	private String[] rolesIntersection;
	
	private O3ResourceProvider resourceProvider;
    private PluginInfo[] plugins;
    
		
	public HyperCube(Cube c){
		this(c, null, null);
	}
	
	/**
	 * Rule failures, rules status and role intersection are left null here.
	 */
	public HyperCube(Cube c, O3ResourceProvider resourceProvider, PluginInfo[] plugins){
		this(c, resourceProvider, plugins,  null, null, null);
	}
		
	public HyperCube(Cube c, O3ResourceProvider resourceProvider, PluginInfo[] plugins, CubeInfo[] usrFailedRules, String[] rolesInter, UsersViewsInfo rulesStatus){
		this.cube =c;
		this.userFailedRules = usrFailedRules;
		this.rulesStatus = rulesStatus;
		this.rolesIntersection = rolesInter;
		this.plugins = plugins;
		this.resourceProvider = resourceProvider;
	}
	
	public  CubeInfo[] getUserFailedRules(){return this.userFailedRules;}
	public  Cube				   getCube(){return this.cube;}
	public  UsersViewsInfo 	   getRulesStatus(){return this.rulesStatus;}
	public  String[] getRolesIntersection(){return this.rolesIntersection;}
	
	public  PluginInfo[]	getPlugins(){
		return this.plugins;
	}
	
	public  O3ResourceProvider getResourceProvider(){
		return this.resourceProvider;
	}
}
