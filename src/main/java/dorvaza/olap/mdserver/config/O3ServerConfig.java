package dorvaza.olap.mdserver.config;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.rules.CubesViewsInfo;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;

import java.util.List;

/**
 * Contract for the server's configuration back end: cubes, access, views and rules.
 */
public interface O3ServerConfig {

    /**
     * Scope suffixes used to qualify names as public or private.
     */
    public static final String SCOPE_PUBLIC = "_public";

    public static final String SCOPE_PRIVATE = "_private";

    /**
     * Devuelve el registro correspondiente al cubo especificado. Si no existe, devuelve null.
     */
    public CubeVO getCubeInfo(String cube) throws O3Exception;

    /**
     * Prepara el cubo para que pueda ser accedido por los usuarios.
     */
    public void openCube(String cube) throws O3Exception;

    /**
     * Cierra el cubo y permite que se modifique externamente.
     */
    public void closeCube(String cube) throws O3Exception;

    /**
     * Devuelve el path de acceso al cubo y la lista de nombres de roles
     * con acceso al mismo.
     */
    public CubeAccessVO getCubeAccess(String user, String mainRole, String[] roles) throws O3Exception;

    /**
     * Devuelve el listado de cubos a cargar en la inicialización del servidor.
     */
    public StartupCubeVO[] getStartupCubes() throws O3Exception;

    /**
     * Devuelve el próximo cubo cuya disponibilidad debe ser verificada.
     */
    public String getNextCubeToCheck() throws O3Exception;

    /**
     * Carga e inicializa la configuración del modulo de configuración del servidor.
     */
    public ServerConfigVO getServerConfig() throws O3Exception;

    /**
     * Indica si un cubo se encuentra disponible.
     */
    public boolean isCubeAvailable(String cubeName) throws O3Exception;

    /**
     * Setea el atributo de disponibilidad de un cubo.
     */
    public void setCubeAvailable(String cubeName, boolean available) throws O3Exception;

    /**
     * Actualiza el momento de la última verificación del cubo.
     */
    public void updateCubeCheckTime(String cubeName, long timestamp) throws O3Exception;

    /**
     * Devuelve las reglas de acceso a views de un usuario en un cubo.
     */
    public UsersViewsInfo getUserViewsInfo(String cubeName, String user, String[] roles) throws O3Exception;

    /**
     * Devuelve las descripciones de los views disponibles para un usuario en un cubo.
     */
    public CubesViewsInfo getAvailableViews(String cube, String[] roles) throws O3Exception;

    /**
     * Devuelve los nombres de cubos (Servicios) disponibles para un determinado conjunto de roles (grupos).
     */
    public List getAvailableCubes(String[] roles) throws O3Exception;

    /**
     * Devuelve un objeto UsersViewsInfo con las reglas de acceso a views de un cubo.
     */
    public UsersViewsInfo getCubeRulesInfo(String cube) throws O3Exception;

    /**
     * Agrega un cubo virtual al repositorio de cubos del servidor.
     */
    public void addVirtualCube(String cube, String baseCube, String virtualDef) throws O3Exception;

    /**
     * Registra un View y las reglas respectivas.
     * descriptor: 1a. Parte: publicado por aplicacion/usuario; 2da. parte: aplicable a aplicacion/usuario
     */
    public void addView(String cube, String descriptor, String rule, String ruleType, boolean hidden) throws O3Exception;

    /**
     * Remueve un view y las reglas respectivas.
     * descriptor: 1a. Parte: publicado por aplicacion/usuario; 2da. parte: aplicable a aplicacion/usuario
     */
    public void removeView(String cube, String descriptor, String rule, String ruleType) throws O3Exception;

    /**
     * Indica si existe el view especificado.
     * descriptor: 1a. Parte: publicado por aplicacion/usuario; 2da. parte: aplicable a aplicacion/usuario
     */
    public boolean existsView(String cube, String descriptor, String rule, String ruleType) throws O3Exception;

}
