<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dorvaza.o3.portal.util.WebUtils, com.dorvaza.o3.portal.api.*, dorvaza.o3.schema.Member" %>
<%@ taglib uri="/WEB-INF/tld/o3portal.tld" prefix="o3" %>
<%
  String base = request.getContextPath();
  O3PortalSourceSession source = WebUtils.getInstance(session).getRequestO3PortalSource(request);
  O3PortalQueryModel query = source.getQueryModel();
  String sourceId = request.getParameter("sourceId");
  String sid = sourceId == null ? "" : "&sourceId=" + java.net.URLEncoder.encode(sourceId, "UTF-8");
  String q = base + "/servlet/o3portal/dispatcher?cmnd=query" + sid + "&subcmnd=";
%>
<html>
<head><title>Browser</title><link rel="stylesheet" href="<%= base %>/css/portal.css"></head>
<body>
<h1><%= session.getAttribute((sourceId == null ? O3PortalSourceSession.O3_PORTAL_SOURCE_KEY : sourceId) + ".source") %></h1>
<p><a href="<%= base %>/main.jsp">Views</a> |
  <a href="<%= q %>topQuery">Top</a> |
  <a href="<%= q %>swapAxis">Swap axes</a> |
  <a href="<%= q %>showZeros">Zeros</a> |
  <a href="<%= q %>setChartType&chartType=grid">Grid</a> |
  <a href="<%= q %>setChartType&chartType=bar3D">Chart</a> |
  <a href="<%= base %>/servlet/o3portal/dispatcher?cmnd=xml&mode=writeGrid<%= sid %>">Grid XML</a> |
  <a href="<%= base %>/servlet/o3portal/dispatcher?cmnd=xml&mode=writeCss<%= sid %>">Grid CSS</a> |
  <a href="<%= base %>/servlet/o3portal/dispatcher?cmnd=closeSource<%= sid %>&renderPage=/main.jsp">Close</a></p>
<%
  for (int axis = 0; axis < 2; axis++) {
    int[] dims = query.getAxisDimensions(axis);
%><p>Axis <%= axis %>:<%
    for (int i = 0; i < dims.length; i++) {
      Member m = query.getMember(dims[i]);
%> <b><%= m.getLabel() %></b>
  [<a href="<%= q %>drillUp&dimension=<%= dims[i] %>">up</a>
  <a href="<%= q %>drillTop&dimension=<%= dims[i] %>">top</a><%
      Member[] options = query.getDrillDownOptions(dims[i]);
      for (int o = 0; options != null && o < options.length; o++) {
%> <a href="<%= q %>drillDown&dimension=<%= dims[i] %>&member=<%= o %>"><%= options[o].getLabel() %></a><%
      }
%>]<%
    }
%></p><%
  }
  if (query.isShowingGrid()) {
%><iframe src="<%= base %>/servlet/o3portal/dispatcher?cmnd=xml&mode=writeGrid<%= sid %>" width="100%" height="300"></iframe><%
  } else {
%><img id="chart" src="<%= base %>/servlet/imageProvider?image_provider=chart&image_id=<%= query.getChartModel().generateChartImage() %>&width=500&height=300"><%
  }
%>
<form method="get" action="<%= base %>/servlet/o3portal/dispatcher">
  <input type="hidden" name="cmnd" value="query"><input type="hidden" name="subcmnd" value="saveView">
  <% if (sourceId != null) { %><input type="hidden" name="sourceId" value="<%= sourceId %>"><% } %>
  View: <input type="text" name="viewName"> <select name="shareWith"><option>private</option><option>public</option></select>
  <input type="submit" value="Save">
</form>
<p>Export:
  <o3:exportReport hrefBase="<%= base + \"/servlet/o3portal/report\" %>" format="PDF" label="PDF"/>
  <o3:exportReport hrefBase="<%= base + \"/servlet/o3portal/report\" %>" format="HTML" label="HTML"/>
  <o3:exportReport hrefBase="<%= base + \"/servlet/o3portal/report\" %>" format="EXCEL" label="XLS"/>
  <o3:exportReport hrefBase="<%= base + \"/servlet/o3portal/report\" %>" format="CSV" label="CSV"/></p>
</body>
</html>
