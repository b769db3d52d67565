/*
 * JSP tag that writes an HTML table of links, one per scorecard stored under a repository root.
 * doStartTag looks up three beans by their configured ids and throws JspException if any is
 * missing: the client bean and the session context come from the HTTP session, and the client
 * application bean from application scope. It then opens a repository session on "istore:<sroot>/"
 * and lists that root's entry names. For each name it opens a session and writes a row only if a
 * scorecard exists there. Each link targets targetUri with the entry URI in the
 * bsc_selectedScorecard parameter, and a filler row closes the table.
 */
package com.dorvaza.scorecard.viewer.web.taglibs;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.cs.ejb.web.CSClientBean;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.tech.web.ml.filter.HTMLFilter;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;
import com.dorvaza.scorecard.istore.IStoreUtilities;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Scorecard listing tag displays available scorecards
 */
public class ScorecardListingTag extends TagSupport {

	private String sroot;
	private Integer stype;
	private String errLblClass;
	private String entryClass;
	
	private String clientAppBeanId;
	private String ctxtBeanId;
	private String csClientBeanId;
	
	private String targetUri;
	
    private String icon;
    
    private String linkClass;
    
    private String tableClass;
    
    private String targetWin;
    
    /**
     * One filter instance is shared by all tags and applied to every name or message written as
     * visible text.
     */
    private static final HTMLFilter filter = new HTMLFilter();
    
    /**
     * Render this tag to the output stream
     * 
     * @exception JspException if raised while rendering the tag
     */
    public int doStartTag() throws JspException {
    	
    	HttpSession session = pageContext.getSession();
    	
    	String error = null;
    	
    	Object session_bean;
    	CSClientBean clientBean = null;
    	session_bean = session.getAttribute(csClientBeanId);
    	if (null != session_bean) {
    		clientBean = (CSClientBean)session_bean;
    	}
    	else {
    		throw new JspException("bean with id '" + csClientBeanId
    				+ "' and class CSClientBean could not be found.");
    	}
    	
    	SessionContext context = null;
    	session_bean = session.getAttribute(ctxtBeanId);
    	if (null != session_bean) {
    		context = (SessionContext)session_bean;
    	}
    	else {
    		throw new JspException("bean with id '" + ctxtBeanId
    				+ "' and class SessionContext could not be found.");
    	}
    	
    	CSClientApplicationBean cab = (CSClientApplicationBean)pageContext.getAttribute(clientAppBeanId,
        		PageContext.APPLICATION_SCOPE);
    	if (null == cab) {    		
			throw new JspException("bean with id '" + clientAppBeanId
					+ "' and class CSClientApplicationBean could not be found.");
		}
    	IEnv istoreCtxt = null;
    	
    	IStoreSession istoreSess = null;
    	
    	// The same resolver serves the root lookup and every per-entry lookup below.
    	BSIStoreResolver resolver = IStoreUtilities.ensureIStoreResolver(context, clientBean.getClientManager());
    	
    	String[] srnames = null;
    	istoreCtxt = cab.getContext();
		try {
			// A missing stype defaults to 0 and is stored back in the field, so the per-entry
			// lookups use the same type.
			if (null == stype) {
				stype = new Integer(0);
			}
	    	istoreSess = resolver.getIStoreSession("istore:" + sroot + "/", stype.intValue(), istoreCtxt);
			if (null == istoreSess) {
				throw new JspException("couldn't get istore session (istore:" + sroot + "/ type " + stype.intValue());
			}				
			srnames = getScorecardNames(istoreSess);
		} catch (IStoreException e) {
			throw new JspException(e.getMessage());
		}
    	
		
    	JspWriter out = pageContext.getOut();
    	
    	try {
    		// A null tableClass yields an empty class attribute instead of the text "null";
    		// entryClass, icon, linkClass and errLblClass follow the same pattern.
    		out.println("<table  class=\"" + (null == this.tableClass ? "" : tableClass) + "\" >");
    		
    		if (null == error) {
	    		for (int i = 0; i < srnames.length; i++) {
		    		// The per-entry URI uses the raw name, not the encoded form used in the link,
		    		// and the result is cast to BSIStoreSessionWrapper.
		    		BSIStoreSessionWrapper sess = (BSIStoreSessionWrapper)resolver.getIStoreSession(getURIFromName(srnames[i]), stype.intValue(), istoreCtxt);
		    		
		    		// Entries without a scorecard are skipped, so the table may hold only the
		    		// filler row.
		    		if(sess.existsScorecard()) {
			    		
			    		// The name is encoded, prefixed with the root URI, and the whole string is
			    		// encoded again so it fits one query parameter; root "r" and name "a b"
			    		// give "a+b", then "istore%3Ar%2Fa%2Bb".
			    		String data = URLEncoder.encode(("istore:" + sroot + "/" + URLEncoder.encode((String)srnames[i])));
			    		out.println("\t<tr>");
			    		out.println("\t\t<td class=\"" + (null == entryClass?"":entryClass) + "\">");
		    			// Only the link text goes through the HTML filter; targetUri and targetWin
		    			// are written as given.
		    			out.println("\t\t\t<img src=\"" + (null == icon ? "" : icon) + "\" align=\"absmiddle\" /> <a href=\"" + targetUri + "?bsc_selectedScorecard=" + data  + "\" class=\"" + (null == linkClass ? "" : linkClass) + "\" target=\"" + targetWin + "\">" + filter.filter(srnames[i]) + "</a>");
			    		out.println("\t\t</td>");
			    		out.println("\t</tr>");
		    		}
		    	}
	    	}
    		else {
    			out.println("\t<tr>");
	    		out.println("\t\t<td class=\"" + (null == errLblClass?"":errLblClass) + "\">");
    			out.println("\t\t\t" + filter.filter(error));
    			out.println("\t\t</td>");
	    		out.println("\t</tr>");	    		
	    	}
    		
    		// The height-100% filler row is written after the entries or the error row in every
    		// case.
    		out.println("\t<tr>");
    		out.println("\t\t<td height=\"100%\" >");
    		out.println("\t\t\t" + "&nbsp;");
    		out.println("\t\t</td>");
	    	out.println("\t</tr>");
	    	
	    	out.println("</table>");    		
    		
    	} catch (IOException e) {
    		throw new JspException("couldn't write ScorecardListing tag", e);
		} catch (IStoreException e) {
			throw new JspException("couldn't write ScorecardListing tag", e);
		}
		// TagSupport returns SKIP_BODY, so any body of this tag is not evaluated.
		return super.doStartTag();
    }
    
    public int doEndTag() throws JspException {    	
    	return super.doEndTag();
    }
    
    /**
     * Lists the session root and keeps only the part after the last slash of each path, so
     * "x/y/Plan" gives "Plan". A path with no slash is kept whole because lastIndexOf returns -1
     * and the cut starts at 0. An empty listing produces no rows.
     */
    private String[] getScorecardNames(IStoreSession istoreSess) throws IStoreException {
    	
    	IRepositoryEntry[] entries = istoreSess.list("", null);
		
		String[] names = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			String path = entries[i].getPath();
			int last = path.lastIndexOf("/") + 1;
			names[i] = path.substring(last);
		}
		return names;
    }
    
    private String getURIFromName(String name) {
        return "istore:" + sroot + "/" + name;
    }
    
	public String getClientAppBeanId() {
		return clientAppBeanId;
	}
	
	public String getCsClientBeanId() {
		return csClientBeanId;
	}

	public String getEntryClass() {
		return entryClass;
	}

	public String getErrLblClass() {
		return errLblClass;
	}

	public String getCtxtBeanId() {
		return ctxtBeanId;
	}

	public String getSroot() {
		return sroot;
	}

	public void setClientAppBeanId(String string) {
		clientAppBeanId = string;
	}

	public void setCsClientBeanId(String string) {
		csClientBeanId = string;
	}

	public void setEntryClass(String string) {
		entryClass = string;
	}

	public void setErrLblClass(String string) {
		errLblClass = string;
	}

	public void setCtxtBeanId(String string) {
		ctxtBeanId = string;
	}

	public void setSroot(String string) {
		sroot = string;
	}

	public String getIcon() {
		return icon;
	}

	
	public Integer getStype() {
		return stype;
	}

	
	public void setIcon(String string) {
		icon = string;
	}

	
	public void setStype(Integer integer) {
		stype = integer;
	}

	public String getTargetUri() {
		return targetUri;
	}

	public void setTargetUri(String string) {
		targetUri = string;
	}

	public String getLinkClass() {
		return linkClass;
	}

	public void setLinkClass(String string) {
		linkClass = string;
	}

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String string) {
		tableClass = string;
	}

	public String getTargetWin() {
		return targetWin;
	}

	public void setTargetWin(String string) {
		targetWin = string;
	}

}
