package com.dorvaza.edf.form.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.dorvaza.edf.contrib.dom3.Node3Document;
import com.dorvaza.edf.core.events.EDFEventListener;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.core.xml.PathAPI;
import com.dorvaza.edf.core.xml.XMLParseUtilities;
import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.ProviderFactory;
import com.dorvaza.edf.form.cursor.OptionsCursorSpec;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.FormProcessor;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.api.TransactionHandler;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;

import dorvaza.util.log.Log;

/**
 * A form made from its spec ("form/<name>.dfm"), with the specs of the metadata it names
 * ("metadata/<name>.xml", a &lt;metadata&gt; element holding &lt;item&gt;s and the other specs):
 * <pre>
 * &lt;form name="..." metadata="..." view="JeffBean class" tree="tree spec"&gt;
 *   &lt;instance&gt;&lt;root .../&gt;&lt;/instance&gt;
 *   &lt;item path="//indicator.filter" type="int" kind="attribute|element" description="..." label="..." readOnly="true" relevant="false" required="true"/&gt;
 *   &lt;calculate path="//group.label" script="ScriptObject class"&gt;&lt;param name="label" ref="name"/&gt;&lt;/calculate&gt;
 *   &lt;readOnly path="//group.label" script="ScriptObject class"/&gt;
 *   &lt;options path="//indicator.method" family="..." type="..." parameter="..."&gt;&lt;param .../&gt;&lt;/options&gt;
 *   &lt;submission id="..." handler="TransactionHandler class"/&gt;
 *   &lt;template path="//group"&gt;&lt;group .../&gt;&lt;/template&gt;
 *   &lt;event type="edf:valueChanged" target="//indicator.concept1" script="ScriptObject class"/&gt;
 *   &lt;label key="..." text="..."/&gt;
 * &lt;/form&gt;
 * </pre>
 * Spec paths are definition paths ("/scorecard.group.label"); one starting with "//" matches every
 * definition path ending with it. A param takes a ModelItem by "ref" (a path from the item's
 * parent, or absolute) or a "value" of a "type". An element added to the instance is a copy of
 * its template, where there is one.
 */
public class FormModelImpl implements FormModel, FormProcessor {

  static final String ITEM_KEY = "edf.modelItem";
  static final String MODEL_KEY = "edf.formModel";

  private TaskContext task;
  private String name;
  private Element spec;
  private Element metadata;
  private Document document;
  private boolean calculationEnabled = true;
  private boolean calculating;
  private Vector listeners = new Vector();

  public FormModelImpl(TaskContext task, String name, Element spec) {
    this.task = task;
    this.name = name;
    this.spec = spec;
    DocumentBuilder builder = XMLParseUtilities.createDocumentBuilder(false, true);
    document = new Node3Document();
    document.setUserData(MODEL_KEY, this, null);
    Element instance = child(spec, "instance");
    Element root = instance == null ? null : child(instance, null);
    if (root != null)
      document.appendChild(document.importNode(root, true));
    if (spec.getAttribute("metadata").length() > 0) {
      try {
        java.io.InputStream in = task.getSessionContext().getApplicationContext().getResourceResolver(task.getSessionContext())
            .getMetadataSpec(spec.getAttribute("metadata")).getInputStream();
        try {
          Document metadataDocument = XMLParseUtilities.parse(builder, in);
          metadata = metadataDocument == null ? null : metadataDocument.getDocumentElement();
        } finally {
          in.close();
        }
      } catch (java.io.IOException e) {
        Log.debug("Can't read the metadata " + spec.getAttribute("metadata"), e);
      }
    }
  }

  private static Element child(Element parent, String name) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || n.getNodeName().equals(name)))
        return (Element) n;
    return null;
  }

  /** The spec's children of that name, followed by the metadata's. */
  private List specs(String name) {
    List list = new ArrayList();
    for (int i = 0; i < 2; i++) {
      Element parent = i == 0 ? spec : metadata;
      for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
        if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
          list.add(n);
    }
    return list;
  }

  public String getName() {
    return name;
  }

  /** The spec's attribute (such as "view" or "tree"), or null. */
  public String getSpecAttribute(String attribute) {
    String value = spec.getAttribute(attribute);
    return value.length() == 0 ? null : value;
  }

  public TaskContext getTaskContext() {
    return task;
  }

  public Document getInstanceDocument() {
    return document;
  }

  /** The model item of a node of this form's instance. */
  public ModelItem item(Node node) {
    ModelItem item = (ModelItem) node.getUserData(ITEM_KEY);
    if (item == null) {
      item = new ModelItemImpl(this, node);
      node.setUserData(ITEM_KEY, item, null);
    }
    return item;
  }

  public ModelItem getInstanceModelItem(String path) {
    Node node = getInstanceNode(path);
    return node == null ? null : item(node);
  }

  public ModelItem getInstanceModelItem(Node context, String path) {
    Node node = PathAPI.getExistantPath(context, path);
    return node == null ? null : item(node);
  }

  public Node getInstanceNode(String path) {
    return PathAPI.getExistantPath(document, path);
  }

  public void setValue(String path, String value) throws EdfInvalidPathException {
    ModelItem item = getInstanceModelItem(path);
    if (item == null)
      throw new EdfInvalidPathException(path);
    item.setTextValue(value);
  }

  public void setInstanceData(String path, Node data) throws EdfInvalidPathException {
    Node target = getInstanceNode(path);
    if (target == null || target.getNodeType() != Node.ELEMENT_NODE)
      throw new EdfInvalidPathException(path);
    if (data.getNodeType() == Node.DOCUMENT_NODE)
      data = ((Document) data).getDocumentElement();
    Node copy = document.importNode(data, true);
    target.getParentNode().replaceChild(copy, target);
    fire(new FormEvent(FormEvent.INSTANCE_CHANGED, item(copy), null));
  }

  public ModelItem assureModelItem(String path) throws EdfInvalidPathException {
    Node node = getInstanceNode(path);
    if (node != null)
      return item(node);
    int dot = path.lastIndexOf('.');
    if (dot <= 0)
      throw new EdfInvalidPathException(path);
    ModelItem parent = assureModelItem(path.substring(0, dot));
    String step = path.substring(dot + 1);
    while (PathAPI.step(parent.getNode(), step) == null)
      if (parent.addChild(PathAPI.stepName(step)) == null)
        throw new EdfInvalidPathException(path);
    return item(PathAPI.step(parent.getNode(), step));
  }

  public String getDefinitionPath(ModelItem item) {
    return path(item.getNode(), false);
  }

  public String getRuntimePath(ModelItem item) {
    return path(item.getNode(), true);
  }

  private static String path(Node node, boolean positions) {
    StringBuffer path = new StringBuffer();
    while (node != null && node.getNodeType() != Node.DOCUMENT_NODE) {
      String step = node.getNodeName();
      Node parent;
      if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
        parent = ((org.w3c.dom.Attr) node).getOwnerElement();
      } else {
        parent = node.getParentNode();
        if (positions && parent != null && parent.getNodeType() == Node.ELEMENT_NODE) {
          int index = 1;
          for (Node n = node.getPreviousSibling(); n != null; n = n.getPreviousSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(step))
              index++;
          if (index > 1)
            step = step + "[" + index + "]";
        }
      }
      path.insert(0, (parent == null || parent.getNodeType() == Node.DOCUMENT_NODE ? "/" : ".") + step);
      node = parent;
    }
    return path.toString();
  }

  /** The attribute of the first &lt;item&gt; spec matching the definition path, or null. */
  public String getItemProperty(String definitionPath, String property) {
    List items = specs("item");
    for (int i = 0; i < items.size(); i++) {
      Element item = (Element) items.get(i);
      if (ModelItemUtilities.matchesPath(item.getAttribute("path"), definitionPath) && item.hasAttribute(property))
        return item.getAttribute(property);
    }
    return null;
  }

  /** The text of the spec's &lt;label&gt; of that key (column headers and captions), else the key. */
  public String getLabel(String key) {
    List labels = specs("label");
    for (int i = 0; i < labels.size(); i++)
      if (((Element) labels.get(i)).getAttribute("key").equals(key))
        return ((Element) labels.get(i)).getAttribute("text");
    return key;
  }

  /** The element the first &lt;template&gt; spec matching the definition path holds, or null. */
  Element getTemplate(String definitionPath) {
    List templates = specs("template");
    for (int i = 0; i < templates.size(); i++)
      if (ModelItemUtilities.matchesPath(((Element) templates.get(i)).getAttribute("path"), definitionPath))
        return child((Element) templates.get(i), null);
    return null;
  }

  String getItemProperty(ModelItem item, String property) {
    return getItemProperty(getDefinitionPath(item), property);
  }

  String getItemType(ModelItem item) {
    return getItemProperty(item, "type");
  }

  /** Values of a spec's &lt;param&gt; children for an item. */
  private Map params(Element paramsSpec, ModelItem item) {
    Map params = new HashMap();
    params.put("edfTask", task);
    params.put("argument", item);
    for (Node n = paramsSpec.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equals("param"))
        continue;
      Element param = (Element) n;
      String key = param.getAttribute("name");
      if (param.hasAttribute("ref")) {
        String ref = param.getAttribute("ref");
        Node context = ref.startsWith("/") ? (Node) document : item.getParent() != null ? item.getParent().getNode() : item.getNode();
        Node target = PathAPI.getExistantPath(context, ref);
        params.put(key, target == null ? null : item(target));
      } else {
        String type = param.getAttribute("type");
        String value = param.getAttribute("value");
        params.put(key, type.equals("boolean") ? (Object) Boolean.valueOf(value)
            : type.equals("int") ? (Object) new Integer(value) : value);
      }
    }
    return params;
  }

  /** Every element and attribute item of the instance, parents first. */
  private void collect(Node node, List list) {
    list.add(item(node));
    NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; attributes != null && i < attributes.getLength(); i++)
      list.add(item(attributes.item(i)));
    for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE)
        collect(n, list);
  }

  /** Runs every &lt;calculate&gt; script on its items and stores the non-null results. */
  public void recalculate() {
    if (calculating || document.getDocumentElement() == null)
      return;
    calculating = true;
    try {
      List items = new ArrayList();
      collect(document.getDocumentElement(), items);
      List calculations = specs("calculate");
      for (int c = 0; c < calculations.size(); c++) {
        Element calculation = (Element) calculations.get(c);
        ScriptObject script = task.createScript(calculation.getAttribute("script"));
        if (script == null)
          continue;
        for (int i = 0; i < items.size(); i++) {
          ModelItem item = (ModelItem) items.get(i);
          if (!ModelItemUtilities.matchesPath(calculation.getAttribute("path"), getDefinitionPath(item)))
            continue;
          Object value = script.eval(params(calculation, item));
          if (value != null)
            item.setValue(value);
        }
      }
    } finally {
      calculating = false;
    }
  }

  /**
   * The answer of the script of the first spec of that name matching the item's definition path
   * (a &lt;readOnly&gt;, with its params as a &lt;calculate&gt;'s), or null where none matches.
   */
  Object evaluate(String specName, ModelItem item) {
    List rules = specs(specName);
    for (int i = 0; i < rules.size(); i++) {
      Element rule = (Element) rules.get(i);
      if (!ModelItemUtilities.matchesPath(rule.getAttribute("path"), getDefinitionPath(item)))
        continue;
      ScriptObject script = task.createScript(rule.getAttribute("script"));
      return script == null ? null : script.eval(params(rule, item));
    }
    return null;
  }

  public boolean revalidate() {
    recalculate();
    boolean valid = true;
    if (document.getDocumentElement() != null) {
      List items = new ArrayList();
      collect(document.getDocumentElement(), items);
      for (int i = 0; i < items.size(); i++) {
        ModelItem item = (ModelItem) items.get(i);
        String text = item.getTextValue();
        if ("true".equals(getItemProperty(item, "required")) && (text == null || text.trim().length() == 0))
          valid = false;
      }
    }
    fire(new FormEvent(FormEvent.INSTANCE_CHANGED, document.getDocumentElement() == null ? null
        : item(document.getDocumentElement()), null));
    return valid;
  }

  public void disableCalculation() {
    calculationEnabled = false;
  }

  /** Turns calculation on again and recalculates once. */
  public void enableCalculation() {
    calculationEnabled = true;
    recalculate();
  }

  /** A new cursor over the options the spec gives the item, or null. */
  public Cursor createOptionsCursor(ModelItem item) {
    List options = specs("options");
    for (int i = 0; i < options.size(); i++) {
      Element option = (Element) options.get(i);
      if (!ModelItemUtilities.matchesPath(option.getAttribute("path"), getDefinitionPath(item)))
        continue;
      ProviderFactory factory = task.getSessionContext().getApplicationContext()
          .getProviderFactory(option.getAttribute("family"), task.getSessionContext());
      if (factory == null)
        return null;
      OptionsCursorSpec cursorSpec = new OptionsCursorSpec(option.getAttribute("family"),
          option.getAttribute("type"), option.getAttribute("parameter"));
      Map params = params(option, item);
      if (!params.containsKey("document"))
        params.put("document", item(document.getDocumentElement()));
      cursorSpec.setResolvedParameters(params);
      return factory.createCursorProvider(cursorSpec);
    }
    return null;
  }

  /** Runs the handlers of the submission in order; false when one fails. */
  public boolean submit(String submissionId) {
    List submissions = specs("submission");
    for (int i = 0; i < submissions.size(); i++) {
      Element submission = (Element) submissions.get(i);
      if (!submission.getAttribute("id").equals(submissionId))
        continue;
      try {
        TransactionHandler handler = (TransactionHandler) Class.forName(submission.getAttribute("handler")).newInstance();
        if (!handler.executeTransaction(this, this, i))
          return false;
      } catch (Exception e) {
        Log.debug("Can't run the submission " + submissionId, e);
        return false;
      }
    }
    return true;
  }

  /** The &lt;event&gt; specs of this form. */
  public List getEventSpecs() {
    return specs("event");
  }

  public void addEDFEventListener(EDFEventListener listener) {
    listeners.addElement(listener);
  }

  public void removeEDFEventListener(EDFEventListener listener) {
    listeners.removeElement(listener);
  }

  private void fire(FormEvent event) {
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++)
      ((EDFEventListener) all[i]).handleEvent(event);
    task.dispatchEvent(event);
  }

  /** A change of the instance: told to listeners and handlers, then calculated again. */
  void changed(FormEvent event) {
    fire(event);
    if (calculationEnabled)
      recalculate();
  }
}
