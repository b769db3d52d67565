<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Mail sent</title><link rel="stylesheet" href="css/portal.css"></head>
<body>
<h1>Mail sent</h1>
<p id="mailSent">Your login and password have been sent to your mail.</p>
<p><a href="login.jsp">Log in</a></p>
</body>
</html>
