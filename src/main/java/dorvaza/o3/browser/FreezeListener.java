package dorvaza.o3.browser;

/**
 * Permite escuchas congelamiento y descongelamiento de modelo
 *  
 */
public interface FreezeListener {

  /**
   * Called when the model is frozen; unfreezeFired is called when it is released.
   */
  public void freezeFired();

  public void unfreezeFired();

}
