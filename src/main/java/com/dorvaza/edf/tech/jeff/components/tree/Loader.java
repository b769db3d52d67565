package com.dorvaza.edf.tech.jeff.components.tree;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.dorvaza.edf.core.xml.XMLParseUtilities;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * Reads a tree spec:
 * <pre>
 * &lt;tree form="form name (default: the task's default form)" root="/scorecard"&gt;
 *   &lt;node path="//group" label="label" icon="image" openIcon="image" editor="JeffBean class"&gt;
 *     &lt;insert name="group" before="indicator" text="..."/&gt; &lt;rename text="..."/&gt;
 *     &lt;copy text="..."/&gt; &lt;delete text="..."/&gt;
 *   &lt;/node&gt;
 * &lt;/tree&gt;
 * </pre>
 * The tree shows the items whose definition path a node spec names; label is the ref of the
 * item's text from the item; icons are class path resources. The children of a node spec are the
 * items of its popup menu, labelled by their text: insert adds a child item of that name (before
 * the first child named "before"), rename edits the label in the tree, copy adds a copy of the
 * item after it ("edf:copyNode"), delete removes it.
 */
public class Loader {

  private TaskContext task;
  private Element spec;

  public Loader(TaskContext task, InputStream in) throws IOException {
    this.task = task;
    try {
      // Parse failures come back as a null document and are raised as IOException, so callers
      // handle a single kind of failure.
      Document document = XMLParseUtilities.parse(XMLParseUtilities.createDocumentBuilder(false, true), in);
      if (document == null)
        throw new IOException("Can't read the tree spec");
      spec = document.getDocumentElement();
    } finally {
      // The stream is closed here whether or not parsing succeeds, so callers must not read from
      // it afterwards.
      in.close();
    }
  }

  public TaskContext getTask() {
    return task;
  }

  public FormModel getFormModel() {
    String form = spec.getAttribute("form");
    // A missing "form" attribute reads as an empty string and falls back to the task's default
    // form.
    return form.length() == 0 ? task.getDefaultForm() : task.openForm(form);
  }

  public String getRootPath() {
    // This is an empty string when the spec sets no root.
    return spec.getAttribute("root");
  }

  /** The node spec of a definition path, or null when the tree does not show such items. */
  public Element getNodeSpec(String definitionPath) {
    // Only element children named "node" count, and the first match in document order wins. A
    // later spec that matches the same path is never used.
    for (Node n = spec.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("node")
          && ModelItemUtilities.matchesPath(((Element) n).getAttribute("path"), definitionPath))
        return (Element) n;
    return null;
  }
}
