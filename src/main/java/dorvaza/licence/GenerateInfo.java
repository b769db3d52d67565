package dorvaza.licence;

/**
 * Campos para crear el archivo Licencia.
 *
 */
public class GenerateInfo {
  /**
   * Fields are package-private, so code in this package can read them without the getters.
   */
  String name;
  String user;
  String infId;
  String appId;
  int codCust;
  BasicLicenceInformation licenceInfo;

  /** Constructor, Campos usados para crear un archivo Licencia.
    * @param name nombre del archivo Licencia.
    * @param user nombre de usuario.
    * @param codCust codigo del Cliente.
    * @param infId.
    * @param appId.
    * @param licenceInfo Información para la licencia,
  */
  public GenerateInfo(String name, String user, int codCust, String infId, String appId, BasicLicenceInformation licenceInfo) {
    // The parameter order (name, user, codCust, infId, appId, licenceInfo) differs from the field
    // order. codCust is the third argument.
    this.name = name;
    this.user = user;
    this.codCust = codCust;
    this.infId = infId;
    this.appId = appId;
    this.licenceInfo = licenceInfo;
  }

  /**
   * Setters do no checking; null is stored as given.
   */
  public void setName(String name) {
    this.name = name;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setInfId(String infId) {
    this.infId = infId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setCodCust(int codCust) {
    this.codCust = codCust;
  }

  /** Coloca BasicLicenceInformation con la informacion de la licencia.
  */
  public void setLicenceInfo(BasicLicenceInformation licenceInfo) {
    this.licenceInfo = licenceInfo;
  }

  /** Obtiene BasicLicenceInformation con la informacion de la licencia.
    * @return BasicLicenceInformation.
  */
  public BasicLicenceInformation getLicenceInfo() {
    return licenceInfo;
  }

  /** Obtiene nombre del archivo.
    * @return nombre del archivo.
  */
  public String getName() {
    return name;
  }

  /** Obtiene nombre del usuario.
    * @return nombre del usuario.
  */
  public String getUser() {
    return user;
  }

  /** Obtiene el InfId.
    * @return infId.
  */
  public String getInfId() {
    return infId;
  }

  /** Obtiene el AppId.
    * @return appId.
  */
  public String getAppId() {
    return appId;
  }

  /** Obtiene el Codigo del Cliente.
    * @return codigo del Cliente.
  */
  public int getCodCust() {
    return codCust;
  }

} // Fin de GenerateInfo.
