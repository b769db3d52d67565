package dorvaza.olap.mdserver.config;

import dorvaza.olap.mdserver.ServerCubeParams;

import java.io.Serializable;

/**
 * When built with ServerCubeParams, the getters and most setters delegate to it, and the local
 * fields are ignored.
 */
public class CubeVO implements Serializable {

    /**
     * Servidor donde se encuentra el cubo.
     */
    private String url;

    /**
     * Nombre del cubo.
     */
    private String cubeName;

    /**
     * Ultimo momento de verificación de la url en la que se encuentra disponible el cubo.
     */
    private long lastCheckTime;

    /**
     * URL de la página web de ayuda.
     */
    private String helpURL;

    /**
     * Flag de activación de profiling de cubos.
     */
    protected boolean cubeProfActive;

    /**
     * Flag que indica si el profiling está suspendido.
     */
    protected boolean cubeProfSuspend;

    /**
     * Nombre del archivo destino del profiling.
     */
    protected String cubeProfFileName;

    private ServerCubeParams serverParams;

    public CubeVO(ServerCubeParams serverParams) {

        this.serverParams = serverParams;
    }

    public CubeVO(String cubeName, String url) {
        this.cubeName = cubeName;
        this.url = url;
        this.lastCheckTime = 0;
        this.helpURL = null;
        this.cubeProfActive = false;
        this.cubeProfSuspend = false;
        this.cubeProfFileName = null;
        this.serverParams = null;
    }

    /**
     * Getter de cubeName.
     */
    public String getCubeName() {
        // With serverParams present, values always come from serverParams, so local fields set
        // here have no effect.
        return (serverParams == null) ? this.cubeName : serverParams.getCubeName();
    }

    /**
     * Getter de url.
     */
    public String getURL() {
        return (serverParams == null) ? this.url : serverParams.getURL();
    }

    /**
     * Getter de cubeProfActive.
     */
    public boolean isCubeProfilingActive() {
        return (serverParams == null) ? this.cubeProfActive : serverParams.isCubeProfActive();
    }

    /**
     * Getter de cubeProfSuspend.
     */
    public boolean isCubeProfilingSuspended() {
        return (serverParams == null) ? this.cubeProfSuspend : serverParams.isCubeProfSuspended();
    }

    /**
     * Getter de cubeProfFileName.
     */
    public String getCubeProfilingFileName() {
        return (serverParams == null) ? this.cubeProfFileName : serverParams.getCubeProfFileName();
    }

    /**
     * Getter de lastCheckTime.
     */
    public long getLastCheckTime() {
        return (serverParams == null) ? this.lastCheckTime : serverParams.getLastCheckTime();
    }

    /**
     * Getter de helpURL.
     */
    public String getHelpURL() {
        return (serverParams == null) ? this.helpURL : serverParams.getHelpURL();
    }

    public ServerCubeParams getServerCubeParams() {
        return this.serverParams;
    }

    /**
     * Setter de cubeProfActive.
     */
    public void setCubeProfilingActive(boolean profiling) {
        this.cubeProfActive = profiling;
    }

    /**
     * Setter de cubeProfSuspend.
     */
    public void setCubeProfilingSuspended(boolean suspended) {
        if (serverParams == null) {
            this.cubeProfSuspend = suspended;
        } else {
            serverParams.setCubeProfSuspend(suspended);
        }
    }

    /**
     * Setter de cubeProfFileName.
     */
    public void setCubeProfilingFileName(String fileName) {
        if (serverParams == null) {
            this.cubeProfFileName = fileName;
        } else {
            serverParams.setCubeProfFileName(fileName);
        }
    }

    /**
     * Setter de lastCheckTime.
     */
    public void setLastCheckTime(long lastCheckTime) {
        if (serverParams == null) {
            this.lastCheckTime = lastCheckTime;
        } else {
            serverParams.setLastCheckTime(lastCheckTime);
        }
    }

    /**
     * helpURL and lastCheckTime are set directly, since there is no setter for helpURL.
     */
    public static CubeVO createInstance(String cubeName, String url, boolean active, String profFileName,
        long lastVersionCheckTime, String helpURL) {
        CubeVO ret = new CubeVO(cubeName, url);
        ret.setCubeProfilingActive(active);
        ret.setCubeProfilingFileName(profFileName);
        ret.helpURL = helpURL;
        ret.lastCheckTime = lastVersionCheckTime;
        return ret;
    }
}
