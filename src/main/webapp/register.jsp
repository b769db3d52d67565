<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Register</title><link rel="stylesheet" href="css/portal.css"></head>
<body>
<h1>Register</h1>
<% if (request.getParameter("error") != null) { %><p class="error" id="registerError">Registration failed (<%= request.getParameter("error") %>).</p><% } %>
<form method="post" action="registerHandler.jsp">
  <table>
    <tr><td>Mail:</td><td><input type="text" name="mail"></td></tr>
    <tr><td>User:</td><td><input type="text" name="user"></td></tr>
    <tr><td>Name:</td><td><input type="text" name="name"></td></tr>
    <tr><td>Organization:</td><td><input type="text" name="organization"></td></tr>
    <tr><td></td><td><input type="submit" value="Register"></td></tr>
  </table>
</form>
<p>Your password is sent to your mail.</p>
</body>
</html>
