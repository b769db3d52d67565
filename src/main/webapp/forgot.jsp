<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dorvaza.web.login.LoginBean" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<%
  String mail = request.getParameter("mail");
  if (mail != null) {
    short rc = loginBean.forgot(mail);
    if (rc == LoginBean.LB_OK) {
      response.sendRedirect(request.getContextPath() + "/" + loginBean.getConfirmationPage());
      return;
    }
%><p class="error">Request failed (<%= rc %>).</p><%
  }
%>
<html>
<head><title>Forgot password</title><link rel="stylesheet" href="css/portal.css"></head>
<body>
<h1>Forgot your password?</h1>
<form method="post" action="forgot.jsp">
  Mail: <input type="text" name="mail"> <input type="submit" value="Send">
</form>
</body>
</html>
