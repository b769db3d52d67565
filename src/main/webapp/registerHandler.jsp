<%@ page import="com.dorvaza.web.login.LoginBean" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<%
  short rc = loginBean.register(request.getParameter("mail"), request.getParameter("user"),
                                request.getParameter("name"), request.getParameter("organization"));
  if (rc == LoginBean.LB_OK) {
    response.sendRedirect(request.getContextPath() + "/" + loginBean.getConfirmationPage());
  } else {
    response.sendRedirect(request.getContextPath() + "/register.jsp?error=" + rc);
  }
%>
