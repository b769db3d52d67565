<%@ page contentType="text/html; charset=UTF-8" %>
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
  <a href="<%= base %>/scorecards.jsp">Scorecards</a> |
  <a href="<%= base %>/tags.jsp">Windows, tabs and drag and drop</a> |
  <a href="<%= base %>/servlet/o3portal/dispatcher?cmnd=init">Open the portal session</a> |
  <a href="<%= base %>/logout.jsp">Log out</a></p>
<h2>Cubes and views</h2>
<%
  // the portal's part of the page; what keeps it from showing is told in its place
  try {
    pageContext.include("/views.jsp");
  } catch (Exception e) {
    Throwable cause = e;
    while (cause.getCause() != null && cause.getCause() != cause) cause = cause.getCause();
%><p class="error" id="viewsError"><%= cause.getMessage() %></p><%
  }
%>
</body>
</html>
