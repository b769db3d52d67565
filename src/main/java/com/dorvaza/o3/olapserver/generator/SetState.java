package com.dorvaza.o3.olapserver.generator;

public abstract  class SetState {
	
	  /**
	   * Current MDX expression; with named sets it becomes the set name once emitted.
	   */
	  String value;
	  
	  /**
	   * Nombre del Objeto que Identifica la Expresion.
	   */
	  String setName;
	  
	  protected boolean modified = false;
	  
	  private boolean created;

	  public SetState() {
	    super();
	    this.value = null;
	  }

	  public final boolean isCreated() {
	    return created;
	  }
	  
	  /*
	   * Valor del tipo value
	   */
	  public String getValue() {
	    return this.value;
	  }

	  /*
	   * Permite cambiar el valor del tipo value
	   */
	  public void setValue(String value) {
	    // Any change marks the state for re-emission on the next getMdx.
	    this.value = value;
	    this.modified = true;
	  }

	  public void setModified(boolean modified) {
	    this.modified = modified;
	  }

	  public final void setCreated() {
	    this.created = true;
	  }
	  
	  public boolean isModified() {
	    return modified;
	  }	
}
