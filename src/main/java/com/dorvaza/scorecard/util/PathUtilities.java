package com.dorvaza.scorecard.util;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * Finds model items of a scorecard task by their runtime path ("/scorecard.group[2].indicator").
 */
public class PathUtilities {

  /** The item at path in the task's default form, or null when there is none. */
  public static ModelItem getModelItemFromPath(TaskContext task, String path) {
    if (task == null || path == null || task.getDefaultForm() == null)
      return null;
    return task.getDefaultForm().getInstanceModelItem(path);
  }
}
