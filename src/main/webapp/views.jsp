<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/o3portal.tld" prefix="o3" %>
<o3:session>
  <o3:viewsList name="views" target="_self" openButtonIcon="/images/open.gif" closeButtonIcon="/images/close.gif"
    openedIcon="/images/opened.gif" closedIcon="/images/closed.gif" leafIcon="/images/leaf.gif"
    cubeCssClass="cube" viewCssClass="view"/>
</o3:session>
