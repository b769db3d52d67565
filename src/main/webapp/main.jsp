<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/o3portal.tld" prefix="o3" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<%
  if (!loginBean.isLogged(session)) {
    response.sendRedirect(request.getContextPath() + "/login.jsp");
    return;
  }
  String base = request.getContextPath();
%>
<html>
<head><title>Portal</title><link rel="stylesheet" href="<%= base %>/css/portal.css"></head>
<body>
<h1>Portal</h1>
<p>User: <b id="user"><%= loginBean.getLoggedUser(session) %></b> |
  <a href="<%= base %>/jdesktop.jsp">Desktop</a> |
  <a href="<%= base %>/tags.jsp">Windows, tabs and drag and drop</a> |
  <a href="<%= base %>/servlet/o3portal/dispatcher?cmnd=init">Open the portal session</a> |
  <a href="<%= base %>/logout.jsp">Log out</a></p>
<h2>Cubes and views</h2>
<o3:session>
  <o3:viewsList name="views" target="_self" openButtonIcon="/images/open.gif" closeButtonIcon="/images/close.gif"
    openedIcon="/images/opened.gif" closedIcon="/images/closed.gif" leafIcon="/images/leaf.gif"
    cubeCssClass="cube" viewCssClass="view"/>
</o3:session>
</body>
</html>
