package com.dorvaza.edf.form.engine.api;

import java.util.List;

import org.w3c.dom.Node;

/**
 * One node (element or attribute) of a form's instance. Values are typed by the form's metadata
 * (int, double, boolean, else String).
 */
public interface ModelItem {

  public String getName();

  public Node getNode();

  public FormModel getFormModel();

  public ModelItem getParent();

  /**
   * Integer, Double, Boolean or String by the metadata type.
   */
  public Object getValue();

  public void setValue(Object value);

  public String getTextValue();

  /**
   * Null removes the text.
   */
  public void setTextValue(String value);

  /** The label of the value among the item's options, else its text. */
  public String getValueDsc();

  /** The label of the value among the item's options, else the description the metadata gives the item. */
  public String getDescription();

  public boolean getRelevant();

  public boolean getReadOnly();

  /**
   * Counts child elements only; attributes are not included.
   */
  public int getChildsCount();

  /** The index-th child element (0-based). */
  public ModelItem getChild(int index);

  /** The first child element of that name, else the attribute of that name, else null. */
  public ModelItem getChildbyName(String name);

  /** The child elements of that name. */
  public List getChildsbyName(String name);

  /**
   * Null when this item is not an element.
   */
  public ModelItem addChild(String name);

  public void removeChild(ModelItem child);

  /**
   * Only child elements are removed. Nothing happens when there are none.
   */
  public void removeLastChild();

  public void removeLastChild(String name);

  /** An object kept with the item while the form lives (not part of the instance). */
  public Object getObject(String key);

  public void setObject(String key, Object value);
}
