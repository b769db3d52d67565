package dorvaza.licence;

/**
 * Interfaz de Informacion sobre una licencia.
 *
 */
public interface BasicLicenceInformation {} // Fin de BasicLicenceInformation.
