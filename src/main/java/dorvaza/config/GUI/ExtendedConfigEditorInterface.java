package dorvaza.config.GUI;

/**
 * Extra operations implemented by the config editors.
 */
public interface ExtendedConfigEditorInterface {
  /**
   *  Applies the pending changes of the editor.
   */
  boolean applyChanges();
}
