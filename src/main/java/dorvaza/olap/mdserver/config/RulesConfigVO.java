package dorvaza.olap.mdserver.config;

import java.io.Serializable;

/**
 * Opciones avanzadas del planificador.
 */
public class RulesConfigVO implements Serializable {

    private boolean checkOnStartup;
    
    /**
     * Dirección de e-mail del remitente de los e-mails enviados por el planificador.
     */
    private String sender;

    /**
     * Servidor SMTP usado para enviar e-mails.
     */
    private String smtpServer;

    /**
     * The argument order differs from the field order: the SMTP server comes first, then the
     * sender.
     */
    public RulesConfigVO(String smtpServer, String sender, boolean checkOnStartup) {
        this.smtpServer = smtpServer;
        this.sender = sender;
        this.checkOnStartup = checkOnStartup;
    }

    /**
     * Getter de smtpServer
     */
    public String getSMTPServer() {
        return smtpServer;
    }

    /**
     * Getter de checkOnStartup
     */
    public boolean getCheckOnStartup() {
        return checkOnStartup;
    }

    /**
     * Getter de sender.
     */
    public String getSender() {
        return sender;
    }
}
