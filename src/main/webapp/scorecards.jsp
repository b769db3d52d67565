<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dorvaza.edf.tech.web.taglibs.BaseTaskTag" %>
<%@ taglib uri="/WEB-INF/tld/scorecard.tld" prefix="bsc" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<jsp:useBean id="csClient" class="com.dorvaza.cs.ejb.web.CSClientBean" scope="session"/>
<%
  if (!loginBean.isLogged(session)) {
    response.sendRedirect(request.getContextPath() + "/login.jsp");
    return;
  }
  // the framework session the scorecard page's task shares: the store is read there with the user's login
  BaseTaskTag.getSessionContext(pageContext);
  String base = request.getContextPath();
%>
<html>
<head><title>Scorecards</title><link rel="stylesheet" href="<%= base %>/css/portal.css"></head>
<body>
<h1>Scorecards</h1>
<p><a href="<%= base %>/main.jsp">Main page</a></p>
<% if (!csClient.isLogged()) { %>
<p class="error" id="scorecardsError">Not connected to the OLAP server, whose store holds the scorecards.</p>
<% } else { %>
<bsc:scorecardListing sroot="scorecard" stype="0" csClientBeanId="csClient" clientAppBeanId="csApplication"
    ctxtBeanId="edfSession" targetUri="scorecard.jsp" targetWin="_self" icon="images/leaf.gif"
    tableClass="scorecards" entryClass="scorecard" errLblClass="error"/>
<% } %>
</body>
</html>
