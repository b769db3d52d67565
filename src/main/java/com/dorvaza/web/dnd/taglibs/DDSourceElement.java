/*
 * Generates the browser-side drag handlers for one page element named by elementId or elementName.
 * Because doStartTag includes the body, nested tags run first: DDAcceptDrag fills acceptDrag,
 * DDHandler stores values keyed onDragStart and onDragEnd, and DDRenderer fills renderer. doEndTag
 * then fills scriptTemplate from a map keyed by the names written between '|' characters, writes
 * it in a script block and clears the per-element state. A request attribute numbers the elements
 * so that several ddsource tags on one page get distinct function names.
 */
package com.dorvaza.web.dnd.taglibs;

import dorvaza.util.string.Replacer;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DDSourceElement extends TagSupport {
	private String elementName = null;
	private String elementId = null;
	private String acceptDrag = null;
	private String strData = null;
	private String renderer = null;

	/**
	 * Inserted only when a nested renderer has set renderer. It calls the renderer's
	 * renderDragging on the element when the drag starts.
	 */
	private static final String renderStartTemplate = "    var renderer = |rendererName|;\n"
			+ "    renderer.setElement(elemento);\n"
			+ "    renderer.renderDragging();";

	/**
	 * Inserted only when strData is set. The generated ie_dragStart lets the drag go on only if
	 * dragData is non-null after acceptDragN runs, so without strData the acceptdrag body must set
	 * oDragNDrop.dragData.
	 */
	private static final String autoStartTemplate = "    oDragNDrop.dragData = |strData|;\n"
			+ "    oDragNDrop.dragSource = elemento;\n"
			+ "    oDragNDrop.validTarget = false;";

	private static final String rendererEndTemplate = "    var renderer = |rendererName|;\n"
			+ "    renderer.setElement(elemento);\n"
			+ "    renderer.renderNormal();";

	/**
	 * Used when there is neither an onDragEnd handler nor a renderer. Defining dragEndN as null
	 * makes the guard in ie_dragEndN skip the call.
	 */
	private static final String emptyDragEndTemplate = "var dragEnd|handlerNo| = null;";

	private static final String dragEndTemplate = "function dragEnd|handlerNo|(elemento) {\n"
			+ "|rendererEndTemplate|\n" + "|dragEnd|\n" + "}";

	/**
	 * The ie_ functions locate the element through top.buscarElemento, and the colSourceNames
	 * entry records the element together with its handler number.
	 */
	private static final String scriptTemplate = ""
			+ "function dragStart|handlerNo|(oDragNDrop, elemento) {\n"
			+ "|renderStartTemplate|\n" + "|dragStartText|\n" + "}\n\n"
			+ "function ie_dragStart|handlerNo|() {\n"
			+ "    var oDragNDrop = top.dndWindow.dragNDrop;\n"
			+ "    var elemento = top.buscarElemento({isName : |useElemName|, value : '|elemIDorName|', ventana : window});\n"
			+ "    acceptDrag|handlerNo|(oDragNDrop, elemento);\n"
			+ "    if (oDragNDrop.dragData != null) {\n"
			+ "        dragStart|handlerNo|(oDragNDrop, elemento);\n"
			+ "        event.dataTransfer.effectAllowed = 'copy';\n"
			+ "    } else {\n"
			+ "        event.returnValue = false;\n"
			+ "    }\n"
			+ "}\n\n"
			+ "function acceptDrag|handlerNo|(oDragNDrop, elemento) {\n"
			+ "|autoStartTemplate|\n"
			+ "|acceptDrag|\n"
			+ "}\n\n"
			+ "|dragEndTemplate|\n\n"
			+ "function ie_dragEnd|handlerNo|() {\n"
			+ "    var elemento = top.buscarElemento({isName : |useElemName|, value : '|elemIDorName|', ventana : window});\n"
			+ "    if (dragEnd|handlerNo|) dragEnd|handlerNo|(elemento);\n"
			+ "    top.dndWindow.dragNDrop.dragData = null;\n"
			+ "    top.dndWindow.dragNDrop.dragSource = null;\n"
			+ "    top.dndWindow.dragNDrop.validTarget = null;\n"
			+ "}\n\n"
			+ "colSourceNames[colSourceNames.length] = {isName : |useElemName|, value : '|elemIDorName|', handlerNo : |handlerNo|, ventana : window}\n"
			+ ";";

	public DDSourceElement() {

	}

	public int doStartTag() throws JspException {
		// At least one of the two attributes is required; if both are set, doEndTag uses
		// elementId.
		if (elementId == null && elementName == null) {
			throw new JspException(
					"ddsource tag must have set the elementId attribute or the elementName attribute");
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		// hCounter numbers ddsource tags within a request. The first gets 0, producing dragStart0,
		// acceptDrag0 and so on, and leaves hCounter at 1.
		int i = 0;
		Integer integer = (Integer) pageContext.getRequest().getAttribute(
				"hCounter");
		if (integer != null) {
			i = integer.intValue();
		}
		HashMap hashtable = new HashMap();
		hashtable.put("handlerNo", String.valueOf(i));
		hashtable.put("renderStartTemplate", getRenderer() == null ? ""
				: renderStartTemplate);
		hashtable
				.put(
						"dragStartText",
						getValue("onDragStart") == null ? ""
								: getValue("onDragStart"));
		// useElemName is true only when no elementId is given, in which case the element is looked
		// up by name.
		hashtable.put("useElemName", elementId == null ? "true" : "false");
		hashtable.put("elemIDorName", elementId == null ? elementName
				: elementId);
		hashtable
				.put("autoStartTemplate", strData == null ? ""
						: autoStartTemplate);
		hashtable.put("strData", strData);
		hashtable.put("acceptDrag", acceptDrag == null ? "" : acceptDrag);
		// The full end template is needed when either an onDragEnd handler or a renderer exists,
		// because the renderer must call renderNormal at drag end.
		hashtable
				.put(
						"dragEndTemplate",
						getValue("onDragEnd") == null && getRenderer() == null ? emptyDragEndTemplate
								: dragEndTemplate);
		hashtable.put("rendererEndTemplate", getRenderer() == null ? ""
				: rendererEndTemplate);
		// rendererName, strData, rendererEndTemplate and dragEnd appear only inside the
		// sub-templates inserted above, not in scriptTemplate itself.
		hashtable.put("rendererName", getRenderer());
		hashtable.put("dragEnd", getValue("onDragEnd") == null ? ""
				: getValue("onDragEnd"));

		Replacer replacer = new Replacer('|');
		String s = replacer.replace(scriptTemplate, hashtable);
		try {
			JspWriter out = pageContext.getOut();
			out.println("<script>");
			out.println(s);
			out.println("</script>");
		} catch (IOException e) {
			throw new JspException("Error in tag DDSourceElement writing content", e);
		}
		// The counter is stored back only after the script is written, so an IOException leaves
		// hCounter unchanged.
		i++;
		pageContext.getRequest().setAttribute("hCounter", new Integer(i));
		// A pooled handler is reused for later elements: what this element's body set goes with it.
		renderer = null;
		acceptDrag = null;
		removeValue("onDragStart");
		removeValue("onDragEnd");
		return EVAL_PAGE;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String name) {
		elementName = name;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String id) {
		elementId = id;
	}

	public String getAcceptDrag() {
		return acceptDrag;
	}

	public void setAcceptDrag(String drop) {
		acceptDrag = drop;
	}

	public String getStrData() {
		return strData;
	}

	public void setStrData(String parStrData) {
		strData = parStrData;
	}

	public String getRenderer() {
		return renderer;
	}

	public void setRenderer(String parRenderer) {
		renderer = parRenderer;
	}

}
