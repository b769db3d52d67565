/*
 * Renders a tree of the portal session's sources, with cubes as branches and views as leaves under
 * the cube listed before them. doStartTag finds the enclosing SessionTag, builds the model with
 * buildViewsTree, configures a TreeTag, writes the tree declaration and starts the tree, then lets
 * the parent ModelTreeTag render the model through that TreeTag. doEndTag closes the TreeTag first
 * and then the parent tag. The treeTag field links the two calls: it is null when no tree was
 * started.
 */
package com.dorvaza.o3.portal.taglibs;

import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.SourceInfo;

import dorvaza.util.I18N;
import dorvaza.wt.tree.api.WtTreeModel;
import dorvaza.wt.tree.api.WtTreeNodeData;
import dorvaza.wt.tree.model.DefaultWtTreeModel;
import dorvaza.wt.tree.model.DefaultWtTreeNodeData;
import dorvaza.wt.tree.web.taglibs.ModelTreeTag;
import dorvaza.wt.tree.web.taglibs.TreeDeclarationTag;
import dorvaza.wt.tree.web.taglibs.TreeTag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;
import javax.swing.tree.DefaultMutableTreeNode;

public class ViewsListTag extends ModelTreeTag {

	private O3PortalSession portalSession;

	private TreeTag treeTag = null;
	
	private String baseUri;
	private String name;
	private String target;
	private String openButtonIcon;
	private String closeButtonIcon;
	private String openedIcon;
	private String closedIcon;
	private String leafIcon;
	private String cubeCssClass;
	private String viewCssClass;
	
	private static Class cachedClass; 
	
	
	private static final I18N messages = new I18N("com.dorvaza.o3.portal.msg.o3portal");

	/**
	 * These labels are read once, when the class loads, and all instances share them.
	 */
	private static final String publicLabel = messages.getString("bookmarks.public");
	private static final String privateLabel = messages.getString("bookmarks.private");
	private static final String roleLabel = messages.getString("bookmarks.role");
	private static final String unknownLabel = messages.getString("bookmarks.unknown");
	
	public int doStartTag() {
		// The SessionTag class is loaded on first use through loadClass and cached in the static
		// sessionTagClass field. The search walks up the enclosing tags to the nearest SessionTag.
		SessionTag tag = (SessionTag)TagSupport.findAncestorWithClass(this,
				sessionTagClass == null ? (sessionTagClass = loadClass("com.dorvaza.o3.portal.taglibs.SessionTag")) : sessionTagClass);
		
		if (tag == null) {
			try {
				pageContext.getOut().write("<label>viewsList tag must be enclosed within <o3:session> tag.</label>");
			} catch (IOException e) {
			}
			return SKIP_PAGE;
		}
		// The enclosing SessionTag set this value in its own doStartTag, so it is null if that tag
		// found no session.
		Object obj = tag.getPortalSession();
		if (obj != null && obj instanceof O3PortalSession) {
			
			O3PortalSession portalSession = (O3PortalSession) obj;
			// The context path is put before each icon path, so icon attributes are relative to
			// the application. For example, context "/portal" and leaf icon "/img/leaf.gif" give
			// "/portal/img/leaf.gif".
			String baseUri = ((HttpServletRequest)pageContext.getRequest()).getContextPath();
			
			WtTreeModel treeModel = buildViewsTree(portalSession);
			setTreeModel(treeModel);

			// build the treeTag
            treeTag = new TreeTag();
            treeTag.setPageContext(pageContext);
            treeTag.setName(getName());
            treeTag.setBaseUri(baseUri);
            treeTag.setTarget(getTarget());
            treeTag.setOpenButtonIcon(baseUri+getOpenButtonIcon());
            treeTag.setCloseButtonIcon(baseUri+getCloseButtonIcon());
            treeTag.setOpenedIcon(baseUri+getOpenedIcon());
            treeTag.setClosedIcon(baseUri+getClosedIcon());
            treeTag.setLeafIcon(baseUri+getLeafIcon());
            treeTag.setSubTreeCssClass(getCubeCssClass());
            treeTag.setLeafCssClass(getViewCssClass());
            treeTag.setModel(false);
            try {
				// The tree declaration has to be written before the tree starts. A write failure
				// is ignored, and rendering goes on.
				TreeDeclarationTag.doStartTag(pageContext.getOut(), baseUri);
			} catch (IOException e) {
			}
          
            // start tree construction
            treeTag.doStartTag();

            // The root only groups the cube nodes; the cubes added directly under it form the
            // visible top level.
            setIgnoreRoot(true);
			// This call comes after treeTag.doStartTag, so the model's nodes are rendered inside a
			// tree that is already open.
			super.doStartTag(treeTag, treeModel);
			return EVAL_BODY_INCLUDE;
		}
		// A null treeTag tells doEndTag that no tree was opened.
		treeTag = null;
		try {
			pageContext.getOut().write("<label>Cannot find object named 'o3PortalSession'</label>");
		} catch (IOException e) {
		}
		return SKIP_PAGE;
	}

	
	//Cube Views Tree Model
	public class CubeViewsTreeModel extends DefaultWtTreeModel {
		
		public CubeViewsTreeModel(WtTreeNodeData rootNodeData) {
			super(rootNodeData);
			//leaf status of a node is taken from its allowsChildren flag
			this.setAsksAllowsChildren(true);			
		}
		
	}
	
	/**
	 * Walks the session's sources in the order they are given. A single node data object is filled
	 * in for each source and cloned into a new node. If an O3PortalException or an encoding
	 * failure occurs, the loop stops without any message, and the tree built up to that point is
	 * returned.
	 */
	private WtTreeModel buildViewsTree(O3PortalSession portalSession) {

		//Prepare data structures for model: root, node and node data
		DefaultWtTreeNodeData rootNodeData = new DefaultWtTreeNodeData();
		new DefaultWtTreeNodeData();
		DefaultWtTreeModel treeModel = new CubeViewsTreeModel(rootNodeData);
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		DefaultMutableTreeNode cubeNode = null;
		DefaultMutableTreeNode viewNode = null;		
		
		// Dates are shown in GMT with pattern dd/MM/yyyy HH:mm.
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		sdf.applyPattern("dd/MM/yyyy HH:mm");
		FieldPosition pos = new FieldPosition(0);
		
		try {
			Iterator sources = portalSession.getSourcesInfo();
			while (sources.hasNext()){
				SourceInfo info = (SourceInfo)sources.next();
				String cubeName = info.getName();
				String cubeXmlName = info.getParent();
				
				String initialMessage = "<fmt:message key='bookmarks.unknown' bundle='${lang}' />";
				
				//Now we try to set the right message at runtime
				long lastModifiedTime = info.getLastModifiedTime();
				StringBuffer sdfBuffer = new StringBuffer();
				// A time of 0 counts as unknown. A fresh buffer is used for each source, so dates
				// do not pile up from one source to the next. For example, 86400000 ms formats as
				// " (02/01/1970 00:00)" in GMT.
				if (lastModifiedTime != 0){
					sdfBuffer.append(" (");
					Date lastModifiedDate = new Date(lastModifiedTime);
					sdf.format(lastModifiedDate, sdfBuffer, pos);
					sdfBuffer.append(")");
					initialMessage = sdfBuffer.toString();
				}
				else{
					initialMessage = unknownLabel;
				}
				
				// The source URL is encoded as UTF-8 for use as a query value. For example, "a
				// b/c" becomes "a+b%2Fc".
				String href = ((HttpServletRequest)pageContext.getRequest()).getContextPath() + "/servlet/o3portal/dispatcher?cmnd=open&source="
						+ URLEncoder.encode(info.getURL(),"UTF-8");
				
				// CUBE_TYPE marks a cube; any other type is a view attached to the most recent cube,
				// so a view listed before any cube fails with a NullPointerException.
				if (info.getType() == SourceInfo.CUBE_TYPE){ // cube
					
					//parent Node
					rootNodeData.setLabel(cubeName + initialMessage);
					rootNodeData.setHref(href);
					rootNodeData.setTitle(cubeName);
					// The clone takes a copy of the data for this node, because rootNodeData is
					// overwritten for the next source. Since the model asks allowsChildren, true
					// makes this a branch even when it has no views.
					cubeNode = new DefaultMutableTreeNode(rootNodeData.clone(), true);
					rootNode.add(cubeNode);
				}
				else{
					//child node
					rootNodeData.setLabel(cubeName + initialMessage);
					// If the security level matches none of the cases, the title is just the name
					// followed by a space.
					String securityMessage = cubeName + " ";
					
					switch(info.getSecurityLevel()){
						case SourceInfo.PUBLIC_SECURITY_LEVEL: // public
							securityMessage += publicLabel;
							break;
						case SourceInfo.PRIVATE_SECURITY_LEVEL: // private
							securityMessage += privateLabel; 
							break;
						case SourceInfo.ROLE_SECURITY_LEVEL: // role
							// For example, realm "sales" gives "name (" + roleLabel + " sales)".
							securityMessage += "(" + roleLabel + " " + info.getSecurityRealm() +")"; 
							break;
					}
					
					rootNodeData.setHref(href);
					rootNodeData.setTitle(securityMessage);
					// With allowsChildren false, the model treats this node as a leaf.
					viewNode = new DefaultMutableTreeNode(rootNodeData.clone(), false);
					cubeNode.add(viewNode);
				}				
			}
			
		} catch (O3PortalException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return treeModel;

	}
	
	/**
	 * The tree closes before the parent tag; a JspException from either ends with SKIP_BODY.
	 * Without a portal session no tree was begun and the rest of the page is skipped.
	 */
	public int doEndTag() {
		// When no tree was started, the rest of the page is skipped.
		if (treeTag == null) return SKIP_PAGE;


		try {
			//End TREE
			treeTag.doEndTag();

			// The parent tag is ended only after the tree has been closed, in the reverse order of
			// the start.
			return super.doEndTag();
			
		} catch (JspException e) {
			return SKIP_BODY;
		}

	}

	
	public void setName(String name){
		this.name= name;
	}

	public String getName(){
		return name;
	}

	public void setTarget(String target){
		this.target= target;
	}

	public String getTarget(){
		return target;
	}
	
	public void setOpenButtonIcon(String openButtonIcon){
		this.openButtonIcon= openButtonIcon;
	}

	public String getOpenButtonIcon(){
		return openButtonIcon;
	}
	
	public void setCloseButtonIcon(String closeButtonIcon){
		this.closeButtonIcon = closeButtonIcon;
	}

	public String getCloseButtonIcon(){
		return closeButtonIcon;
	}
	
	public void setOpenedIcon(String openedIcon){
		this.openedIcon = openedIcon;
	}

	public String getOpenedIcon(){
		return openedIcon;
	}
	
	public void setClosedIcon(String closedIcon){
		this.closedIcon = closedIcon;
	}

	public String getClosedIcon(){
		return closedIcon;
	}
	
	public void setLeafIcon(String leafIcon){
		this.leafIcon = leafIcon;
	}

	public String getLeafIcon(){
		return leafIcon;
	}
	
	public void setCubeCssClass(String cubeCssClass){
		this.cubeCssClass = cubeCssClass;
	}

	public String getCubeCssClass(){
		return cubeCssClass;
	}

	public void setViewCssClass(String viewCssClass){
		this.viewCssClass = viewCssClass;
	}

	public String getViewCssClass(){
		return viewCssClass;
	}

	/**
	 * A ClassNotFoundException is turned into an unchecked NoClassDefFoundError, so the lazy
	 * lookup in doStartTag needs no catch.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * This field is filled on the first doStartTag and then reused. If two first calls run at the
	 * same time, both store the same Class.
	 */
	private static Class sessionTagClass;
	
}
