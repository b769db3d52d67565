/*
 * Holds an active flag that is true on construction, is cleared by deactivate and is set again by
 * reset.
 */
package dorvaza.util;

public class BasicDeactivableImpl implements Deactivable {


    private boolean active;
    /**
     * Null until setMessage is called; reset does not clear it.
     */
    private String message;

public BasicDeactivableImpl(){
  active = true;
}

public void reset(){
  active = true;
}

public void deactivate(){
  active = false;
}

public boolean isActive(){
  return active;
}

public String getMessage(){
  return message;
}
/**
 * Sets the message of the Deactivable object.
 */
public void setMessage(String msg){
  message = msg;
}
}
