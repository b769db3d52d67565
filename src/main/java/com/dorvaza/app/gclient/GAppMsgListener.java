package com.dorvaza.app.gclient;

/**
 * Interfaz para escuchar mensajes dirigidos a los programas
 * embebidos en el GProgramFrame.
 */
public interface GAppMsgListener {

    /**
     * Notifica el mensaje.
     *
     * @param message Mensaje.
     */
    public boolean acceptMsg(String message);
}
