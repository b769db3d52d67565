<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.net.URLEncoder, java.util.ArrayList, java.util.List, com.dorvaza.app.gclient.GProgramFrame,
    com.dorvaza.app.gclient.jdesktop.Application, com.dorvaza.app.gclient.jdesktop.JProgramModel,
    com.dorvaza.edf.core.env.SessionContext, com.dorvaza.edf.form.engine.api.ModelItem,
    com.dorvaza.edf.form.util.ModelItemUtilities, com.dorvaza.edf.task.api.TaskContext,
    com.dorvaza.edf.tech.web.ml.filter.HTMLFilter, com.dorvaza.edf.tech.web.taglibs.BaseTaskTag,
    com.dorvaza.scorecard.istore.IStoreUtilities, com.dorvaza.scorecard.map.MapStrategyProgramInstance,
    com.dorvaza.scorecard.viewer.BSViewerProgramInstance, com.dorvaza.scorecard.viewer.edf.script.WebTabSelected" %>
<%@ taglib uri="/WEB-INF/tld/scorecard.tld" prefix="bsc" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<jsp:useBean id="jDesktopBean" class="com.dorvaza.app.gclient.jdesktop.web.JDesktopBean" scope="session"/>
<jsp:useBean id="csClient" class="com.dorvaza.cs.ejb.web.CSClientBean" scope="session"/>
<%!
  static final HTMLFilter html = new HTMLFilter();

  /** The label of an item of the scorecard. */
  static String label(ModelItem item) {
    ModelItem label = item.getChildbyName("label");
    return html.filter(label == null || label.getTextValue() == null ? item.getName() : label.getTextValue());
  }

  /** The request of a choice in the page's tree (no index) or tabs to the task. */
  static String select(String base, String node, String control, int index) throws java.io.IOException {
    return base + "/servlet/portal/dispatcher?cmnd=select&amp;task=viewer_bsc&amp;page=/scorecard.jsp&amp;control=" + control
        + "&amp;node=" + URLEncoder.encode(node, "UTF-8") + (index < 0 ? "" : "&amp;index=" + index);
  }

  /** The tree of groups and indicators under the item, each a link choosing it. */
  static void tree(JspWriter out, String base, ModelItem item, String selected) throws java.io.IOException {
    String path = ModelItemUtilities.getEDFRuntimePath(item);
    out.print("<li class=\"" + item.getName() + "\"><a href=\"" + select(base, path, "webTree", -1) + "\""
        + (path.equals(selected) ? " class=\"selected\"" : "") + ">" + label(item) + "</a>");
    List children = new ArrayList(item.getChildsbyName("group"));
    children.addAll(item.getChildsbyName("indicator"));
    if (!children.isEmpty()) {
      out.print("<ul>");
      for (int i = 0; i < children.size(); i++)
        tree(out, base, (ModelItem) children.get(i), selected);
      out.print("</ul>");
    }
    out.print("</li>");
  }
%>
<%
  if (!loginBean.isLogged(session)) {
    response.sendRedirect(request.getContextPath() + "/login.jsp");
    return;
  }
  String base = request.getContextPath();
  if (!csClient.isLogged()) {
    // the store is read with the user's login to the server: the list tells it is missing
    response.sendRedirect(base + "/scorecards.jsp");
    return;
  }
  // the program frame of the user's desktop: its ONS context (the task's), its program instances
  // (the viewer's licence check, the strategy map) and the framework session the listing shares
  if (jDesktopBean.getJProgramModel() == null)
    jDesktopBean.loadDesktop(jDesktopBean.getLastDesktopName(session), session);
  GProgramFrame frame = (GProgramFrame) session.getAttribute("_gProgramFrame");
  SessionContext edfSession = BaseTaskTag.getSessionContext(pageContext);
  frame.setUserProperty("edfSession", edfSession);
  IStoreUtilities.ensureIStoreResolver(edfSession, csClient.getClientManager());
  TaskContext task = edfSession.getTask((String) session.getAttribute("edf.task.viewer_bsc"));
  String selected = request.getParameter("bsc_selectedScorecard");
  String opened = (String) request.getAttribute("initial.instance");
  if (selected != null && opened == null) {
    // a scorecard chosen in the list opens as the viewer's Open opens it, behind the viewer's licence check
    BSViewerProgramInstance viewer = (BSViewerProgramInstance) frame.getGProgramModel()
        .getProgramInstance(BSViewerProgramInstance.INSTANCE_NAME);
    if (!viewer.checkInstanceLicense()) {
%><html><head><title>Scorecard</title><link rel="stylesheet" href="<%= base %>/css/portal.css"></head>
<body><h1>Scorecard</h1><p><a href="<%= base %>/scorecards.jsp">Scorecards</a></p>
<p class="error" id="scorecardError">The scorecard viewer has no licence.</p></body></html><%
      return;
    }
    request.setAttribute("initial.instance", selected);
%><jsp:forward page="/scorecard.jsp">
  <jsp:param name="mode" value="1"/>
  <jsp:param name="initial.instance" value="<%= selected %>"/>
</jsp:forward><%
  }
  if (opened != null && task != null) {
    // the task of the scorecard shown before gives way to the new one's
    task.close();
    session.removeAttribute("edf.task.viewer_bsc");
  } else if (task == null && opened == null) {
    response.sendRedirect(base + "/scorecards.jsp");
    return;
  }
%>
<html>
<head><title>Scorecard</title><link rel="stylesheet" href="<%= base %>/css/portal.css"></head>
<body>
<bsc:task task="viewer_bsc">
<%
  task = edfSession.getTask((String) session.getAttribute("edf.task.viewer_bsc"));
  ModelItem scorecard = task.getDefaultForm().getInstanceModelItem("/scorecard");
  String node = request.getParameter("node");
  ModelItem item = node == null ? null : task.getDefaultForm().getInstanceModelItem(node);
  if (item == null)
    item = scorecard;
  node = ModelItemUtilities.getEDFRuntimePath(item);
  // the indicator shown: the one chosen in the tree, or the one of the group's tab the task keeps
  ModelItem indicator = item.getName().equals("indicator") ? item : null;
  List indicators = item.getChildsbyName("indicator");
  int tab = 0;
  if (item.getName().equals("group") && WebTabSelected.INDICATOR_TAB.equals(task.getAttribute(WebTabSelected.SELECTED_TAB))) {
    tab = Integer.parseInt((String) task.getAttribute(WebTabSelected.SELECTED_INDEX)) + 1;
    indicator = tab <= indicators.size() ? (ModelItem) indicators.get(tab - 1) : null;
  }
%>
<h1>Scorecard <span id="scorecardName"><%= label(scorecard) %></span></h1>
<p><a href="<%= base %>/main.jsp">Main page</a> | <a href="<%= base %>/scorecards.jsp">Scorecards</a></p>
<table><tr><td valign="top">
<ul id="tree"><% tree(out, base, scorecard, node); %></ul>
</td><td valign="top">
<h2><%= label(item) %> <bsc:state bind="<%= node + \".state\" %>" state="state" visualization="Semaphore"/></h2>
<% if (item.getName().equals("group")) { %>
<p id="tabs"><a href="<%= select(base, node, "indicator_selection", 0) %>" class="<%= tab == 0 ? "tabOn" : "tabOff" %>">Resume</a><%
   for (int i = 0; i < indicators.size(); i++) { %> | <a href="<%= select(base, node, "indicator_selection", i + 1) %>"
   class="<%= tab == i + 1 ? "tabOn" : "tabOff" %>"><%= label((ModelItem) indicators.get(i)) %></a><% } %></p>
<% }
   if (indicator == null) {
     // the resume: the states of the groups and indicators under the item
     List children = item.getName().equals("scorecard") ? item.getChildsbyName("group") : indicators;
%>
<table class="grid" id="resume"><%
     for (int i = 0; i < children.size(); i++) {
       String path = ModelItemUtilities.getEDFRuntimePath((ModelItem) children.get(i)); %>
<tr><td><a href="<%= select(base, path, "webTree", -1) %>"><%= label((ModelItem) children.get(i)) %></a></td>
<td><bsc:state bind="<%= path + \".state\" %>" state="state" visualization="Semaphore"/></td></tr><%
     } %>
</table>
<% } else {
     String path = ModelItemUtilities.getEDFRuntimePath(indicator);
     List rows = task.getDefaultForm().getInstanceModelItem(path + ".data.dataConcept2") == null ? new ArrayList()
         : task.getDefaultForm().getInstanceModelItem(path + ".data.dataConcept2").getChildsbyName("dataConcept1");
%>
<h3 id="indicator"><%= label(indicator) %> <bsc:state bind="<%= path + \".state\" %>" state="state" visualization="Semaphore"/></h3>
<table class="grid" id="values"><%
     for (int i = 0; i < rows.size(); i++) {
       String row = ModelItemUtilities.getEDFRuntimePath((ModelItem) rows.get(i)); %>
<tr><td><%= html.filter(((ModelItem) rows.get(i)).getChildbyName("key").getTextValue()) %></td>
<td><bsc:state bind="<%= row + \".state\" %>" state="state" visualization="Semaphore"/></td>
<td><bsc:velocimeter bind="<%= row + \".value\" %>" value="value" goal="goal_value" tolerance="tolerance_value"
    goalRadius="goal_radius" toleranceRadius="tolerance_radius" labelBind="key" method="../../../method.name"
    width="120" height="84" showValue="true"/></td></tr><%
     } %>
</table>
<% if (!rows.isEmpty()) { %>
<bsc:chart id="chart" bind="<%= path + \".data.dataConcept2.dataConcept1\" %>" showChart="true" showTitle="true" showSeries="true"/>
<% }
   }
   if (item == scorecard) {
     // the strategy map: an application of the desktop, of the map's type, on this scorecard
     JProgramModel desktop = jDesktopBean.getJProgramModel();
     String initParam = "1;" + task.getContextProperty("initial.instance");
     Application map = null;
     List apps = desktop.getApplications();
     for (int i = 0; i < apps.size(); i++) {
       Application app = (Application) apps.get(i);
       if (MapStrategyProgramInstance.MAP_APPLICATION_TYPE.equals(app.getSpec().getType()) && initParam.equals(app.getSpec().getInitParam()))
         map = app;
     }
     if (map == null) {
       map = desktop.createApplication(MapStrategyProgramInstance.MAP_APPLICATION_TYPE, initParam, label(scorecard), null, null, false);
       desktop.addApplication(map);
     }
     if (map != null) { %>
<h3>Strategy map</h3>
<jsp:include page="/scorecardMap.jsp"><jsp:param name="id" value="<%= String.valueOf(map.getId()) %>"/></jsp:include>
<%   }
   } %>
</td></tr></table>
</bsc:task>
</body>
</html>
