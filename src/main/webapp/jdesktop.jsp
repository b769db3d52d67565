<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dorvaza.app.gclient.jdesktop.*, com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<jsp:useBean id="jDesktopBean" class="com.dorvaza.app.gclient.jdesktop.web.JDesktopBean" scope="session"/>
<%
  if (!loginBean.isLogged(session)) {
    response.sendRedirect(request.getContextPath() + "/login.jsp");
    return;
  }
  XmlModel desktop = jDesktopBean.getDesktop();
  if (desktop == null) desktop = jDesktopBean.loadDesktop(jDesktopBean.getLastDesktopName(session), session);
%>
<html>
<head><title>Desktop</title><link rel="stylesheet" href="<%= request.getContextPath() %>/css/portal.css"></head>
<body>
<h1>Desktop <span id="desktopName"><%= jDesktopBean.getDesktopName() %></span></h1>
<p><a href="<%= request.getContextPath() %>/main.jsp">Main page</a></p>
<% if (desktop == null) { %>
<p class="error" id="desktopError">The desktop could not be loaded.</p>
<% } else {
     java.util.List groups = jDesktopBean.getJProgramModel().getContainerGroups();
     for (int g = 0; g < groups.size(); g++) {
       ContainerGroup group = jDesktopBean.getContainerGroup(g);
%><h2 class="containerGroup"><%= group.getTitle() %></h2><ul><%
       for (int c = 0; c < group.getContainers().size(); c++) {
         Container container = (Container) group.getContainers().get(c);
%><li class="container"><%= container.getTitle() %><%
         for (int a = 0; a < container.getApplications().size(); a++) {
%> <span class="application">[<%= container.getApplicationAt(a).getTitle() %>]</span><%
         }
%></li><%
       }
%></ul><%
     }
   } %>
</body>
</html>
