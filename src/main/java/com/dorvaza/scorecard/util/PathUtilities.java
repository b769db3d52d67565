package com.dorvaza.scorecard.util;

import com.dorvaza.edf.EdfException;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * Finds model items of a scorecard task by their label path, the labels of the scorecard, its
 * groups and an indicator joined by "/" ("demo/Sales/Sales cap"), as the strategy map's nodes name
 * them (BSCViewer's map states) and the print's tree gives them.
 */
public class PathUtilities {

  /**
   * The item at path in the task's default form, or null when no item is there; a task without
   * a form has no paths at all.
   */
  public static ModelItem getModelItemFromPath(TaskContext task, String path) throws EdfException {
    // A null path gives null even for a task without a form.
    if (path == null)
      return null;
    if (task.getDefaultForm() == null)
      throw new EdfInvalidPathException(path);
    // A label that itself holds "/" is split apart and can not be found.
    String[] labels = path.split("/");
    ModelItem item = task.getDefaultForm().getInstanceModelItem("/scorecard");
    // The first part must be the scorecard's own label.
    if (item == null || !labels[0].equals(label(item)))
      return null;
    for (int i = 1; i < labels.length && item != null; i++) {
      ModelItem parent = item;
      item = null;
      // Only group and indicator children are searched; when labels repeat, the first child in
      // order wins.
      for (int c = 0; c < parent.getChildsCount() && item == null; c++) {
        ModelItem child = parent.getChild(c);
        if ((child.getName().equals("group") || child.getName().equals("indicator")) && labels[i].equals(label(child)))
          item = child;
      }
    }
    return item;
  }

  private static String label(ModelItem item) {
    ModelItem label = item.getChildbyName("label");
    return label == null || label.getTextValue() == null ? "" : label.getTextValue();
  }
}
