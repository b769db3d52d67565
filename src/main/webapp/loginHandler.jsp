<%@ page import="com.dorvaza.web.login.LoginBean" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<jsp:useBean id="jDesktopBean" class="com.dorvaza.app.gclient.jdesktop.web.JDesktopBean" scope="session"/>
<jsp:useBean id="csClient" class="com.dorvaza.cs.ejb.web.CSClientBean" scope="session"/>
<%
  String user = request.getParameter("user");
  String password = request.getParameter("password");
  short rc = loginBean.login(user, password, session, request.getRemoteHost());
  if (rc == LoginBean.LB_OK || rc == LoginBean.WARNING_USING_DEFAULT_LOGIN) {
    // the same user and password log into the OLAP server
    jDesktopBean.login(user, password);
    jDesktopBean.login(csClient);
    response.sendRedirect(request.getContextPath() + "/" + loginBean.getSuccessPage());
  } else {
    response.sendRedirect(request.getContextPath() + "/login.jsp?error=" + rc);
  }
%>
