/*
 * Holds one shared Commander in an instance created eagerly; getCommander returns null until
 * setCommander has been called.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

public class CommanderSingleton {
  
  private static CommanderSingleton instance = new CommanderSingleton();
  private Commander commander;
  
  private CommanderSingleton(){}
  
  public static CommanderSingleton getInstance(){
    return instance;
  }
  public void setCommander(Commander commander){
    this.commander=commander;
  }
  
  public Commander getCommander(){
    return commander;
  }
}
