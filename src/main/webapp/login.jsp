<%@ page contentType="text/html; charset=UTF-8" %>
<jsp:useBean id="loginBean" class="com.dorvaza.web.login.LoginBean" scope="application"><% loginBean.init(config); %></jsp:useBean>
<%
  String error = request.getParameter("error");
  String message = null;
  if (error != null) {
    switch (Short.parseShort(error)) {
      case com.dorvaza.web.login.LoginBean.LB_ERROR_USER_NULL: message = "Enter your user name."; break;
      case com.dorvaza.web.login.LoginBean.LB_ERROR_PASSWORD_NULL: message = "Enter your password."; break;
      case com.dorvaza.web.login.LoginBean.LB_ERROR_USER_NOT_REGISTERED: message = "User not registered."; break;
      case com.dorvaza.web.login.LoginBean.LB_ERROR_PASSWORD_INVALID: message = "Invalid password."; break;
      case com.dorvaza.web.login.LoginBean.LB_ERROR_USER_JUST_LOGGED_IN_SESSION: message = "Another user is logged in this session."; break;
      default: message = "Login failed (" + error + ").";
    }
  }
%>
<html>
<head><title>Portal login</title><link rel="stylesheet" href="css/portal.css"></head>
<body>
<h1>Portal login</h1>
<% if (message != null) { %><p class="error" id="loginError"><%= message %></p><% } %>
<form method="post" action="loginHandler.jsp">
  <table>
    <tr><td>User:</td><td><input type="text" name="user"></td></tr>
    <tr><td>Password:</td><td><input type="password" name="password"></td></tr>
    <tr><td></td><td><input type="submit" value="Log in"></td></tr>
  </table>
</form>
<p><a href="register.jsp">Register</a> | <a href="forgot.jsp">Forgot your password?</a></p>
</body>
</html>
