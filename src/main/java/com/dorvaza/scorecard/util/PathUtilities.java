package com.dorvaza.scorecard.util;

import com.dorvaza.edf.EdfException;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * Finds model items of a scorecard task by their runtime path ("/scorecard.group[2].indicator").
 */
public class PathUtilities {

  /**
   * The item at path in the task's default form, or null when no item is there; a task without
   * a form has no paths at all.
   */
  public static ModelItem getModelItemFromPath(TaskContext task, String path) throws EdfException {
    if (path == null)
      return null;
    if (task.getDefaultForm() == null)
      throw new EdfInvalidPathException(path);
    return task.getDefaultForm().getInstanceModelItem(path);
  }
}
