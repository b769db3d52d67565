package com.dorvaza.edf.form.engine.api;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * A form: an XML instance addressed by model paths ("/scorecard.group"), with the calculations,
 * options and submissions its spec gives.
 */
public interface FormModel {

  public String getName();

  public TaskContext getTaskContext();

  public Document getInstanceDocument();

  /**
   * Takes an absolute model path such as "/scorecard.group".
   */
  public ModelItem getInstanceModelItem(String path);

  public Node getInstanceNode(String path);

  /** The item the path names from a node of the instance (absolute paths start at the root). */
  public ModelItem getInstanceModelItem(Node context, String path);

  /**
   * Sets the text of the item the path names. A path that cannot be used throws
   * EdfInvalidPathException.
   */
  public void setValue(String path, String value) throws EdfInvalidPathException;

  /** Replaces the node the path names by a copy of data. */
  public void setInstanceData(String path, Node data) throws EdfInvalidPathException;

  /** The item of the path, making the missing elements on the way. */
  public ModelItem assureModelItem(String path) throws EdfInvalidPathException;

  /**
   * Runs the spec's calculations over the instance again.
   */
  public void recalculate();

  /** Recalculates and tells the controls to show the instance again; false when a required item is empty. */
  public boolean revalidate();

  /**
   * Paired with enableCalculation.
   */
  public void disableCalculation();

  public void enableCalculation();
}
