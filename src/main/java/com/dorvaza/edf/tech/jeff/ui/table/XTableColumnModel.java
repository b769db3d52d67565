package com.dorvaza.edf.tech.jeff.ui.table;

import java.util.Hashtable;

/**
 * A column of an XTable: the ref of its cell from the row item, the control class that edits
 * it, the renderer class that draws it, and the refs the renderer reads by key.
 */
public class XTableColumnModel {

  private String ref;
  private String editorClass;
  private String rendererClass;
  /**
   * A second ref under the same key replaces the first. Hashtable rejects a null key or ref with
   * NullPointerException.
   */
  private Hashtable rendererRefs = new Hashtable();

  public XTableColumnModel(String ref, String editorClass, String rendererClass) {
    this.ref = ref;
    this.editorClass = editorClass;
    this.rendererClass = rendererClass;
  }

  public String getRef() {
    return ref;
  }

  public String getEditorClass() {
    return editorClass;
  }

  public String getRendererClass() {
    return rendererClass;
  }

  public void addRendererRef(String key, String ref) {
    rendererRefs.put(key, ref);
  }

  /**
   * Null for a key that was never added.
   */
  public String getRendererRef(String key) {
    return (String) rendererRefs.get(key);
  }
}
