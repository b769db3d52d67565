package dorvaza.olap.mdserver.config;

import dorvaza.olap.mdserver.log.ProfilerGroup;

import java.io.Serializable;

/**
 * Profiling de auditoria y accesos al servidor.
 */
public class ProfilingConfigVO implements Serializable {

    /**
     * Flag de activación de profiling del servidor.
     */
    private boolean srvProfActive;

    /**
     * Flag de supensión de profiling del servidor.
     */
    private boolean srvProfSuspended;

    /**
     * Flag de activación de profiling de todos los cubos.
     */
    private boolean cubeProfActive;

    /**
     * Intervalo de tiempo de grabación en auditoría.
     */
    private int timeFrame;

    /**
     * Flag de activación de profiling del servicio de cubos.
     */
    private boolean cubeServiceProfActive;

    /**
     * Flag de activación de profiling de acceso a cubos.
     */
    private boolean cubeAccessProfActive;

    /**
     * Flag de activación de profiling de sesiones.
     */
    private boolean sessionProfActive;

    /**
     * Flag de activación de auditoría de profiling.
     */
    private boolean auditProfActive;

    /**
     * Nombre del archivo de profiling del servicio de cubos.
     */
    private String cubeServiceProfFileName;

    /**
     * Nombre del archivo de profiling de acceso a cubos.
     */
    private String cubeAccessProfFileName;

    /**
     * Nombre del archivo de profiling de sesiones.
     */
    private String sessionProfFileName;

    /**
     * Nombre del archivo de respaldo de auditoría de profiling.
     */
    private String auditProfFileName;

    /**
     * Configuración del profiling del nodo
     */
    private ProfilerGroup profilerGroup;

    /**
     * Only the server flags, the all-cubes flag and the time frame are set here; the per-area
     * flags start false and the file names start null.
     */
    public ProfilingConfigVO(boolean srvProfActive, boolean srvProfSuspended,
                                    boolean cubeProfActive, int timeFrame) {

        this.srvProfActive = srvProfActive;
        this.srvProfSuspended = srvProfSuspended;
        this.cubeProfActive = cubeProfActive;
        this.timeFrame = timeFrame;
    }

    /**
     * With a ProfilerGroup, every getter and setter goes to the group, and the local fields are
     * never used.
     */
    public ProfilingConfigVO(ProfilerGroup profilerGroup) {
        this.profilerGroup = profilerGroup;
    }

    /**
     * Getter de profilerGroup.
     */
    public ProfilerGroup getProfilerGroup() {
        return this.profilerGroup;
    }

    /**
     * Maps to the group's all-cubes profiling flag.
     */
    public boolean isCubeProfActive() {
        return (this.profilerGroup == null) ? this.cubeProfActive : this.profilerGroup.isAllCubeProfActive();
    }

    /**
     * Getter de srvProfActive.
     */
    public boolean isSrvProfActive() {
        return (this.profilerGroup == null) ? this.srvProfActive : this.profilerGroup.isServerProfActive();
    }

    /**
     * Getter de srvProfSuspended
     */
    public boolean isSrvProfSuspended() {
        return (this.profilerGroup == null) ? this.srvProfSuspended : this.profilerGroup.isServerProfSuspend();
    }

    /**
     * Setter de srvProfSuspended
     */
    public void setSrvProfSuspended(boolean suspended) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setServerProfSuspend(suspended);
        } else {
            this.srvProfSuspended = suspended;
        }
    }

    /**
     * Getter de timeFrame.
     */
    public int getTimeFrame() {
        return (this.profilerGroup == null) ? this.timeFrame : this.profilerGroup.getSrvTimeFrame();
    }

    public boolean isAuditProfActive() {
        return (this.profilerGroup == null) ? this.auditProfActive : this.profilerGroup.isSrvAudit();
    }

    /**
     * The cube access settings map to the group's Srv cube properties.
     */
    public boolean isCubeAccessProfActive() {
        return (this.profilerGroup == null) ? this.cubeAccessProfActive : this.profilerGroup.isSrvCube();
    }

    /**
     * The cube service settings map to the group's Srv O3 cube service properties.
     */
    public boolean isCubeServiceProfActive() {
        return (this.profilerGroup == null) ? this.cubeServiceProfActive : this.profilerGroup.isSrvO3CubeService();
    }

    public boolean isSessionProfActive() {
        return (this.profilerGroup == null) ? this.sessionProfActive : this.profilerGroup.isSrvSession();
    }

    public void setAuditProfActive(boolean active) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvAudit(active);
        } else {
            this.auditProfActive = active;
        }
    }

    public void setCubeAccessProfActive(boolean active) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvCube(active);
        } else {
            this.cubeAccessProfActive = active;
        }
    }

    public void setCubeServiceProfActive(boolean active) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvO3CubeService(active);
        } else {
            this.cubeServiceProfActive = active;
        }
    }

    public void setSessionProfActive(boolean active) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvSession(active);
        } else {
            this.sessionProfActive = active;
        }
    }

    public String getAuditProfFileName() {
        return (this.profilerGroup == null) ? this.auditProfFileName : this.profilerGroup.getSrvAuditFileName();
    }

    public String getCubeAccessProfFileName() {
        return (this.profilerGroup == null) ? this.cubeAccessProfFileName : this.profilerGroup.getSrvCubesFileName();
    }

    public String getCubeServiceProfFileName() {
        return (this.profilerGroup == null) ? this.cubeServiceProfFileName : this.profilerGroup.getSrvO3CubeServiceFileName();
    }

    public String getSessionProfFileName() {
        return (this.profilerGroup == null) ? this.sessionProfFileName : this.profilerGroup.getSrvSessionsFileName();
    }

    public void setAuditProfFileName(String fileName) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvAuditFileName(fileName);
        } else {
            this.auditProfFileName = fileName;
        }
    }

    public void setCubeAccessProfFileName(String fileName) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvCubeFileName(fileName);
        } else {
            this.cubeAccessProfFileName = fileName;
        }
    }

    public void setCubeServiceProfFileName(String fileName) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvO3CubeServiceFileName(fileName);
        } else {
            this.cubeServiceProfFileName = fileName;
        }
    }

    public void setSessionProfFileName(String fileName) {
        if (this.profilerGroup != null) {
            this.profilerGroup.setSrvSessionFileName(fileName);
        } else {
            this.sessionProfFileName = fileName;
        }
    }
}
