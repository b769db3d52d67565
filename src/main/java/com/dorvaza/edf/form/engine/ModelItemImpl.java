/*
 * Wraps one element or attribute node of a form instance, reading and editing it through the DOM
 * and asking its FormModelImpl for item types, properties, options, templates and paths. Each edit
 * changes the DOM first and then reports a FormEvent through model.changed, so listeners see the
 * instance already updated. Parent and child items come from model.item rather than being built
 * here. A map of keyed objects travels with the item outside the instance.
 */
package com.dorvaza.edf.form.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.DataAccess;
import com.dorvaza.edf.data.cursor.api.DataAccessMetaData;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.events.FormEvent;

/**
 * A ModelItem over one element or attribute of a FormModelImpl's instance.
 */
public class ModelItemImpl implements ModelItem {

  private FormModelImpl model;
  private Node node;
  /**
   * Keyed values for setObject and getObject; a null value removes the key, so getObject returns
   * null either way.
   */
  private HashMap objects = new HashMap();

  ModelItemImpl(FormModelImpl model, Node node) {
    this.model = model;
    this.node = node;
  }

  public String getName() {
    return node.getNodeName();
  }

  public Node getNode() {
    return node;
  }

  public FormModel getFormModel() {
    return model;
  }

  public ModelItem getParent() {
    // An attribute has no DOM parent, so its owner element takes that role; a non-element parent
    // such as the document gives null, so the root element has no parent item.
    Node parent = node.getNodeType() == Node.ATTRIBUTE_NODE ? ((Attr) node).getOwnerElement() : node.getParentNode();
    return parent == null || parent.getNodeType() != Node.ELEMENT_NODE ? null : model.item(parent);
  }

  public String getTextValue() {
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
      return node.getNodeValue();
    // Stays null until a text or CDATA child is found, so an element with only child elements
    // gives null rather than an empty string; for <a>x<b/>y</a> the result is "xy".
    StringBuffer text = null;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
        if (text == null)
          text = new StringBuffer();
        text.append(child.getNodeValue());
      }
    }
    return text == null ? null : text.toString();
  }

  public void setTextValue(String value) {
    // Read before the change so the event can carry the previous text.
    String old = getTextValue();
    if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
      node.setNodeValue(value == null ? "" : value);
    } else {
      // The next sibling is taken first because removing a node clears its sibling link.
      for (Node child = node.getFirstChild(); child != null;) {
        Node next = child.getNextSibling();
        if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
          node.removeChild(child);
        child = next;
      }
      if (value != null)
        node.appendChild(node.getOwnerDocument().createTextNode(value));
    }
    // Fires only when the text really differs, with null counted as different from any string.
    if (old == null ? value != null : !old.equals(value))
      model.changed(new FormEvent(FormEvent.VALUE_CHANGED, this, old));
  }

  /** The text converted to the type the metadata gives the item; null for no or empty text. */
  public Object getValue() {
    String text = getTextValue();
    String type = model.getItemType(this);
    if (text == null || type == null)
      return text;
    // For type "int", text " 42 " gives Integer 42 and "4x" gives null through the catch;
    // Boolean.valueOf never throws, so any text but "true" in any case gives false; other types
    // return the untrimmed text.
    String trimmed = text.trim();
    if (trimmed.length() == 0)
      return null;
    try {
      if (type.equals("int"))
        return new Integer(trimmed);
      if (type.equals("double"))
        return new Double(trimmed);
      if (type.equals("boolean"))
        return Boolean.valueOf(trimmed);
    } catch (NumberFormatException e) {
      return null;
    }
    return text;
  }

  public void setValue(Object value) {
    setTextValue(value == null ? null : value.toString());
  }

  public String getValueDsc() {
    String label = getOptionLabel();
    return label != null ? label : getTextValue();
  }

  public String getDescription() {
    String label = getOptionLabel();
    return label != null ? label : model.getItemProperty(this, "description");
  }

  /** The label column of the option whose value column equals the item's text. */
  private String getOptionLabel() {
    String text = getTextValue();
    if (text == null)
      return null;
    // A null cursor means the item has no options.
    Cursor cursor = model.createOptionsCursor(this);
    if (cursor == null)
      return null;
    try {
      while (cursor.next()) {
        DataAccess data = cursor.getDataAccess();
        DataAccessMetaData meta = data.getMetaData();
        if (text.equals(data.getString(meta.getColumnValue())))
          return data.getString(meta.getColumnLabel());
      }
    } finally {
      // Runs even after an early return on a match.
      cursor.close();
    }
    return null;
  }

  public boolean getRelevant() {
    // A missing property counts as relevant; only the exact text "false" makes the item
    // irrelevant.
    return !"false".equals(model.getItemProperty(this, "relevant"));
  }

  public boolean getReadOnly() {
    return "true".equals(model.getItemProperty(this, "readOnly"));
  }

  /**
   * Element children only, in document order, so counts and indexes skip attributes; a null name
   * matches every element.
   */
  private List childElements(String name) {
    List list = new ArrayList();
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || child.getNodeName().equals(name)))
        list.add(model.item(child));
    return list;
  }

  public int getChildsCount() {
    return childElements(null).size();
  }

  public ModelItem getChild(int index) {
    List children = childElements(null);
    return index < 0 || index >= children.size() ? null : (ModelItem) children.get(index);
  }

  /**
   * An element child wins over an attribute of the same name.
   */
  public ModelItem getChildbyName(String name) {
    List children = childElements(name);
    if (children.size() > 0)
      return (ModelItem) children.get(0);
    if (node.getNodeType() == Node.ELEMENT_NODE) {
      Attr attr = ((Element) node).getAttributeNode(name);
      if (attr != null)
        return model.item(attr);
    }
    return null;
  }

  public List getChildsbyName(String name) {
    return childElements(name);
  }

  /** Adds an empty child; it is an attribute when the metadata says so, else an element at the end. */
  public ModelItem addChild(String name) {
    return addChild(name, null);
  }

  /**
   * Adds a child as addChild does; an element is put before the first child element named
   * "before" (at the end when there is none), and is a copy of the form's template for it if the
   * form has one.
   */
  public ModelItem addChild(String name, String before) {
    // An attribute item cannot hold children.
    if (node.getNodeType() != Node.ELEMENT_NODE)
      return null;
    Node child;
    // Definition path plus the name, such as "/scorecard.group" and "indicator" giving
    // "/scorecard.group.indicator"; the kind and template are looked up by it.
    String path = model.getDefinitionPath(this) + "." + name;
    if ("attribute".equals(model.getItemProperty(path, "kind"))) {
      ((Element) node).setAttribute(name, "");
      child = ((Element) node).getAttributeNode(name);
    } else {
      Element template = model.getTemplate(path);
      // When no element is named before, the list is empty and insertBefore with null appends at
      // the end.
      List next = before == null ? new ArrayList() : childElements(before);
      // importNode makes a deep copy owned by the instance document, so the template itself is
      // left unchanged.
      child = node.insertBefore(template == null ? node.getOwnerDocument().createElement(name)
          : node.getOwnerDocument().importNode(template, true), next.isEmpty() ? null : ((ModelItem) next.get(0)).getNode());
    }
    ModelItem item = model.item(child);
    model.changed(new FormEvent(FormEvent.MODEL_ITEM_ADDED, item, this));
    return item;
  }

  /** Adds a copy of this element right after it. */
  public ModelItem addCopy() {
    // With no next sibling the reference is null and the copy is appended, so it still lands right
    // after this node.
    Node copy = node.getParentNode().insertBefore(node.getOwnerDocument().importNode(node, true), node.getNextSibling());
    ModelItem item = model.item(copy);
    model.changed(new FormEvent(FormEvent.MODEL_ITEM_ADDED, item, getParent()));
    return item;
  }

  public void removeChild(ModelItem child) {
    if (child == null)
      return;
    Node childNode = child.getNode();
    // Attributes are not DOM children, so they must be removed through the owner element.
    if (childNode.getNodeType() == Node.ATTRIBUTE_NODE)
      ((Element) node).removeAttributeNode((Attr) childNode);
    else
      node.removeChild(childNode);
    model.changed(new FormEvent(FormEvent.MODEL_ITEM_REMOVED, child, this));
  }

  public void removeLastChild() {
    List children = childElements(null);
    if (children.size() > 0)
      removeChild((ModelItem) children.get(children.size() - 1));
  }

  public void removeLastChild(String name) {
    List children = childElements(name);
    if (children.size() > 0)
      removeChild((ModelItem) children.get(children.size() - 1));
  }

  public Object getObject(String key) {
    return objects.get(key);
  }

  public void setObject(String key, Object value) {
    if (value == null)
      objects.remove(key);
    else
      objects.put(key, value);
  }

  public String toString() {
    // Gives the runtime path with positions, such as "/scorecard.group[2]".
    return model.getRuntimePath(this);
  }
}
