<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/windows.tld" prefix="w" %>
<%@ taglib uri="/WEB-INF/tld/tabs.tld" prefix="t" %>
<%@ taglib uri="/WEB-INF/tld/dnd.tld" prefix="dd" %>
<%@ taglib uri="/WEB-INF/tld/repeat.tld" prefix="r" %>
<% String base = request.getContextPath(); %>
<html>
<head><title>Windows, tabs and drag and drop</title><link rel="stylesheet" href="<%= base %>/css/portal.css">
<style>.dragNormal { border: 1px solid #999; padding: 3px; } .dragSelected { border: 1px solid #00F; background: #DDF; padding: 3px; }</style>
</head>
<body>
<h1>Windows, tabs and drag and drop</h1>
<p><a href="<%= base %>/main.jsp">Main page</a></p>

<h2>Window</h2>
<w:window id="portalWindow" redirect="<%= base + \"/tags.jsp\" %>" controllerUrl="/servlet/windowController">
  <w:pane id="news" title="News"/>
  <w:pane id="links" title="Links" clientSideBehaviours="minimize-restore"/>
  <w:panesBarRender openIcon="<%= base + \"/images/paneOpen.gif\" %>"/>
  <w:paneRender paneId="news" titleStyle="background:#DDE" minimizeIcon="<%= base + \"/images/minimize.gif\" %>"
      restoreIcon="<%= base + \"/images/restore.gif\" %>" closeIcon="<%= base + \"/images/paneClose.gif\" %>">
    <p id="newsBody">The news pane.</p>
  </w:paneRender>
  <w:paneRender paneId="links" titleStyle="background:#DDE" minimizeIcon="<%= base + \"/images/minimize.gif\" %>"
      restoreIcon="<%= base + \"/images/restore.gif\" %>" closeIcon="<%= base + \"/images/paneClose.gif\" %>">
    <p id="linksBody">The links pane.</p>
  </w:paneRender>
</w:window>

<h2>Tabs</h2>
<div style="position:relative; height:120px">
<t:tabStrip name="tabs" tabOnClass="tabOn" tabOffClass="tabOff" targetUrl="tags.jsp"
    selected="<%= request.getParameter(\"subitem\") %>" imgLeftCorner="images/s.gif" imgRightCorner="images/s.gif"
    moveLeftImage="images/left.gif" moveRightImage="images/right.gif">
  <t:tab name="first" caption="First"/>
  <t:tab name="second" caption="Second"/>
  <t:tabContent><span id="tabContent">Selected: <%= request.getParameter("subitem") == null ? "first" : request.getParameter("subitem") %></span></t:tabContent>
</t:tabStrip>
</div>

<h2>Repeat</h2>
<table class="grid">
<r:row elements="5" maxColSize="2"><tr><r:cell><td class="cell">cell <%= pageContext.getAttribute("cellIndex") %></td></r:cell></tr></r:row>
</table>

<h2>Drag and drop</h2>
<dd:ddcontrol>
  <span id="source1" class="dragNormal">Drag me</span>
  <dd:ddsource elementId="source1" strData="'source1'">
    <dd:classSwapRenderer classNormal="'dragNormal'" classSelected="'dragSelected'"/>
  </dd:ddsource>
  <div id="target1" class="dragNormal" style="margin-top:1em; width:200px; height:40px">Drop here</div>
  <dd:ddtarget elementId="target1" validateDrop="true">
    <dd:txtTgtRenderer fondoNormal="''" fondoSel="'#DDF'"/>
    <dd:handler eventName="onDrop">elemento.innerHTML = 'Dropped: ' + oDragNDrop.dragData;</dd:handler>
  </dd:ddtarget>
</dd:ddcontrol>
</body>
</html>
