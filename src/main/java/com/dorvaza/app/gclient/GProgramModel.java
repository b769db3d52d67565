package com.dorvaza.app.gclient;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.IEnv;

import dorvaza.util.I18N;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.app.program.ProgramModel;
import dorvaza.util.log.Log;

import java.util.Collection;
import java.util.HashMap;

/** Program model.

If you want to send messages to other instances you may use the following syntax:

<pre>
	instance_name:this_is_the_message
</pre>

*/

public class GProgramModel extends ProgramModel {
// program instances 
protected String currentProgramInstanceName;
protected GProgramInstance currentProgramInstance;
protected HashMap programInstances;
protected GProgramFrame gFrame;
protected BasicApplication launcher;
protected String defaultProgramInstance;

private int environment;
private IEnv iEnv;
public static I18N rbundle = new I18N("com.dorvaza.app.gclient.msg.gclientBundle");
// Keeps the original bundle, since rbundle can be changed at run time
public static I18N rbundleOrig = rbundle;


/**
 * Constant indicating that the program is to be run in Swing Desktop mode.
 */
public static final int ENVIRONMENT_SWING = 0;


/**
 * Constant indicating that the program is to be run embedded into a web server.
 */
public static final int ENVIRONMENT_WEB = 1;
/** Construct an object indicating that the current environment is a Swing application
* Equivalent to GProgramModel(ENVIRONMENT_SWING)
*/
public GProgramModel() {
  this(ENVIRONMENT_SWING);
}
/** Construct an object indicating that the current environment is a Web Client or Swing, depending on the parameter used.
*/


public GProgramModel(int environment) {
  programInstances = new HashMap();
  currentProgramInstance = null;
  this.environment = environment;

}

/**
 * The first instance added becomes current; later additions never change it. Reusing a name
 * replaces the stored instance but not a current reference already taken.
 */
public void addProgramInstance(String name, GProgramInstance instance) {
  programInstances.put(name, instance);
  if (currentProgramInstance == null)
    setCurrentProgramInstance(name);
}

/**
 * An unknown name is still recorded while the current instance becomes null, so the name and the
 * instance can disagree.
 */
public void setCurrentProgramInstance(String name) {
  currentProgramInstanceName = name;
  currentProgramInstance = getProgramInstance(name);
}

public GProgramInstance getCurrentProgramInstance() {
  return currentProgramInstance;
}

/**
 * An explicitly set default wins; otherwise falls back to the current instance's name, or null
 * when none is current.
 */
public String getDefaultProgramInstance() {
  return defaultProgramInstance == null ?
    (currentProgramInstance == null ? null : currentProgramInstance.getName()) :
    defaultProgramInstance;
}

/**
* Used to set the default program instance.
* If it is not set, the current program instance is used.
*/
public  void setDefaultProgramInstance(String defaultProgramInstance) {
  this.defaultProgramInstance = defaultProgramInstance;
}

public String getCurrentProgramInstanceName() {
  return currentProgramInstanceName;
}

public GProgramInstance getProgramInstance(String name) {
  return (GProgramInstance)programInstances.get(name);
}


public Collection getProgramInstances() {
  return programInstances.values();
}

public GProgramFrame getProgramFrame() {
  return gFrame;
}

/**
 * Created lazily on first request and reused afterwards.
 */
public BookModel getBookModel() {
	if(bookModel==null) 
   bookModel =new BookModel(this);
   return bookModel;
}

public I18N getI18N() {
  return rbundle;
}
/* Notifies the listening program instances and then finishes the launcher.
*/
public void finish() {

  // Listener instances are notified before the launcher is told the program finished; the launcher
  // must have been set or this throws.
  for(Object gpi : programInstances.values()) {
    if (gpi instanceof GProgramListenerInstance)
      ((GProgramListenerInstance)gpi).finalizeProgram();
  }
  launcher.finished();
}

public int getEnvironment() {
  return environment;
}

void setProgramFrame(GProgramFrame prog) {
  gFrame = prog;
}

public IEnv getIEnv() { return iEnv;}
public void setIEnv(IEnv iEnv) { this.iEnv = iEnv;}


public void createCommander() {
        commander = new GCommander(this);

}

/**
 * Expects "instance:message"; the text is split at the first colon, so the message part may itself
 * contain colons. A leading colon or no colon sends nothing and returns false. Example:
 * "editor:open:a" sends "open:a" to "editor".
 */
public boolean sendMessage(String message) {
	boolean executed = false;
	int iDiv = message.indexOf(":");
	if(iDiv > 0 ) { // instance name must not be empty
		String sPIName = message.substring(0,iDiv);
		String sMsg = message.substring(iDiv+1);
		// Looks the instance up through the frame's model rather than this one, so the frame must
		// be set first.
		GProgramInstance pi = gFrame.gProgramModel.getProgramInstance(sPIName);
		Log.debug("Sending message: ["+sMsg+"] to instance: ["+sPIName+"]");
		if(pi != null) {
			if(pi instanceof GAppMsgListener) {
				executed = ((GAppMsgListener)pi).acceptMsg(sMsg);
			} else {
				Log.debug("Program instance " +sPIName+" can't receive messages.");
			}
		} else {
			Log.debug("Program instance " +sPIName+" not found.");
		}
	}
	return executed;
}

/*	Get and set the selected ResourceBundle
*/
public static I18N getI18n() {
	return rbundle;
}
/**
 * Replaces the shared bundle for every model; rbundleOrig keeps the first one.
 */
public static void setI18N(I18N rb) {
	rbundle = rb;
}


/**
 * Any value other than the two environment constants maps to the invalid marker rather than
 * throwing.
 */
public static String getExecutionEnvironmentName(int environment) {
	switch(environment) {
		case GProgramModel.ENVIRONMENT_SWING:
			return "swing";
		case GProgramModel.ENVIRONMENT_WEB:
			return "web";
		default:
			return "INVALID_ENVIRONMENT";
	}
}

}
