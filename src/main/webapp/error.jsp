<%@ page isErrorPage="true" contentType="text/html; charset=UTF-8" %>
<%
  Throwable error = exception;
  if (error == null) error = (Throwable) request.getAttribute("javax.servlet.error.exception");
  // the message of the innermost cause tells what went wrong
  while (error != null && error.getCause() != null && error.getCause() != error) error = error.getCause();
%>
<html>
<head><title>Portal error</title><link rel="stylesheet" href="<%= request.getContextPath() %>/css/portal.css"></head>
<body>
<h1>Portal error</h1>
<p class="error" id="errorMessage"><%= error == null ? "Unknown error" : String.valueOf(error.getMessage()) %></p>
<p><a href="<%= request.getContextPath() %>/main.jsp">Main page</a> | <a href="<%= request.getContextPath() %>/login.jsp">Log in</a></p>
</body>
</html>
