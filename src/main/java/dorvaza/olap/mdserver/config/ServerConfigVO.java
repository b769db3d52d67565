/*
 * Holds the rules, profiling and cube-service settings as one serializable object. The constructor
 * stores the three references as given, with no null check, and each getter returns its reference
 * unchanged.
 */
package dorvaza.olap.mdserver.config;

import java.io.Serializable;

/**
 * Configuración de los módulos del servidor.
 */
public class ServerConfigVO implements Serializable {

    private RulesConfigVO rulesConfig;

    private ProfilingConfigVO profilingConfig;

    private CubeServiceConfigVO cubeServiceConfig;

    public ServerConfigVO(RulesConfigVO rulesConfig, ProfilingConfigVO profilingConfig, CubeServiceConfigVO cubeConfig) {
        this.rulesConfig = rulesConfig;
        this.profilingConfig = profilingConfig;
        this.cubeServiceConfig = cubeConfig;
    }

    /**
     * Getter de rulesConfig.
     */
    public RulesConfigVO getRulesConfigVO() {
        return rulesConfig;
    }

    /**
     * Getter de cubeServiceConfig.
     */
    public CubeServiceConfigVO getCubeConfigVO() {
        return cubeServiceConfig;
    }

    /**
     * Getter de profilingConfig.
     */
    public ProfilingConfigVO getProfilingConfigVO() {
        return profilingConfig;
    }
}
