<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/scorecard.tld" prefix="bsc" %>
<%-- The strategy map of the desktop application the "id" parameter names (the scorecard page includes it) --%>
<jsp:useBean id="jDesktopBean" class="com.dorvaza.app.gclient.jdesktop.web.JDesktopBean" scope="session"/>
<jsp:useBean id="mapStrategyBean" class="com.dorvaza.scorecard.map.web.MapStrategyBean" scope="session"/>
<% mapStrategyBean.init(request, jDesktopBean); %>
<bsc:mapStrategy width="640" height="400" mapName="strategyMap"/>
