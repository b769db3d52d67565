/*
 * Exposes portal operations on one open cube view model; drill, axis, hiding, ranking and
 * view-saving calls mostly delegate to the CubeViewModel. Chart and rule models are created on
 * first request and then reused. Server plugins created for the model are kept in a map keyed by a
 * Long id, which PluginModelImpl handles use to run commands, read attributes and stop the plugin.
 * close releases the cube view model and the chart model.
 */
package com.dorvaza.o3.portal.impl;

import com.dorvaza.o3.plugin.O3Plugin;
import com.dorvaza.o3.plugin.O3PluginException;
import com.dorvaza.o3.plugin.O3ServerPlugin;
import com.dorvaza.o3.plugin.info.PluginInfo;
import com.dorvaza.o3.portal.api.O3PortalChartModel;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalQueryModel;
import com.dorvaza.o3.portal.api.O3PortalRuleModel;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.PluginModel;
import com.dorvaza.o3.portal.api.RankingSpec;
import com.dorvaza.o3.portal.util.SortUtils;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.PluginManager;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.StorageSession;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.log.ILog;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.HiddenStatus;

import java.util.HashMap;

public class QueryModelImpl implements O3PortalQueryModel {
    private CubeViewModel cubeViewModel;
    private ChartModelImpl chartModel;
    private O3PortalSessionImpl session;
    private RuleModelImpl ruleModel;
    /**
     * Maps Long plugin ids to running server plugins; null until the first plugin is created.
     */
    private HashMap pluginMap;
    /**
     * Shared empty result returned by getDrillUpOptions for a top-level member.
     */
    private static Member[] emptyMembers = new Member[0];
    
    public QueryModelImpl(O3PortalSessionImpl session, CubeViewModel cubeViewModel) {
        this.cubeViewModel = cubeViewModel;
        this.session = session;
    }
    
    /**
     * Synchronized so that concurrent first calls create only one chart model; getRuleModel below
     * works the same way.
     */
    public synchronized O3PortalChartModel getChartModel() {
        if (chartModel == null) {
            chartModel = new ChartModelImpl(session, cubeViewModel);
        }
        return chartModel;
    }
    
    public synchronized O3PortalRuleModel getRuleModel() {
        if (ruleModel == null) {
            ruleModel = new RuleModelImpl(cubeViewModel);
        }
        return ruleModel;
    }
    
    public GridModel getGridModel() {
        return cubeViewModel.getAnalisisModel();
    }
    
    public PluginInfo[] getPlugins() {
        return cubeViewModel.getPlugins();
    }
    
    /**
     * Returns the alternate roots of the dimension at memberPos in the dimension's own order, as
     * an empty array when it has none.
     */
    public Member[] getAlternativeRoots(int memberPos) {
        Dimension dimension = cubeViewModel.getMetadata().getDimension(memberPos);
        int count = dimension.getAlternateRootsCount();
        Member[] aRoots = new Member[count];
        for (int i = 0; i < aRoots.length; i++) {
            aRoots[i] = dimension.getAlternateRoot(i);
        }
        return aRoots;
    }
    
    public int getMembersCount(int pos)  {
        return cubeViewModel.getMember(pos).getChildsCount();
    }
    
    public Member[] getDrillDownOptions(int memberPos)  {
        Member member = cubeViewModel.getMember(memberPos);
        int count = member.getChildsCount();
        Member[] ops = new Member[count];
        for (int i = 0; i < count; i++) ops[i] = member.getChild(i);
        return ops;
    }
    
    /**
     * Lists the siblings of the member at memberPos: the parent's children except that member,
     * compared by identity. For a parent with children A, B, C and member B, the result is A, C.
     */
    public Member[] getDrillToOptions(int memberPos)  {
        Member member = cubeViewModel.getMember(memberPos);
        Member parent = member.getParent();
        int count = parent.getChildsCount();
        Member[] ops = new Member[count-1];
        for (int i = 0, j = 0; i < count; i++) {
            if (parent.getChild(i) != member) ops[j++] = parent.getChild(i);
        }
        return ops;
    }

    /**
     * A level-0 member has nothing above it; otherwise the path up to the parent is computed from
     * the metadata.
     */
    public Member[] getDrillUpOptions(int memberPos) {
        Member member = getMember(memberPos);
        if (member.getLevel() == 0) return emptyMembers;
        return QueryDefView.getPath(cubeViewModel.getMetadata(), memberPos, member.getParent());
    }
           
    public void setInitialView() {
        cubeViewModel.setOriginalView();
    }
    /**
     * Each call toggles the show-zeros flag rather than setting it; showNaN toggles its flag the
     * same way.
     */
    public void showZeros() {
        cubeViewModel.setShowZeros(!cubeViewModel.isShowZeros());
    }
    public void showNaN() {
        cubeViewModel.setShowNaN(!cubeViewModel.isShowNaN());
    }
    public void drillTop() {
        cubeViewModel.topQuery();
    }
    
    public void drillTop(int memberPos) {
        cubeViewModel.drillTop(memberPos);
    }
    
    public void drillUp(int memberPos)  {
        cubeViewModel.drillUp(memberPos);    
    }
    
    public void drillTo(int source, Member destination)  {
        cubeViewModel.drillTo(source, destination);
    }
    
    public void swapAxis() {
        cubeViewModel.swapAxis();
    }
    
    public void setXAxis(int dimensionPos) {
        cubeViewModel.setAxis(X, dimensionPos);
    }
    
    public void setSeries(int dimensionPos) {
        cubeViewModel.setAxis(SERIES, dimensionPos);
    }
    
    /**
     * The model's insertDimension takes the new dimension before the position, the reverse of this
     * method's arguments.
     */
    public void addDimension(int axis, int pos, int newDimensionPos) {
        cubeViewModel.insertDimension(axis, newDimensionPos, pos);
    }
    
    public void removeDimension(int axis, int dimensionPos) {
        cubeViewModel.removeDimension(axis, dimensionPos);
    }
    
    public Member getMember(int memberPos)  {
        return cubeViewModel.getMember(memberPos);
    }

    public int[] getAxisDimensions(int axis)  {
        return cubeViewModel.getAxisDimensions(axis);
    }

    /**
     * Saves the current layout as a named view of the cube through a storage session for the
     * cube's URL. A trailing ".view" is stripped, so "q1.view" is stored as "q1" with full name
     * cubeURL/q1. When asGrid is set the graph type is switched to 0 for the snapshot and restored
     * in finally, even if saving fails.
     */
    public void saveViewAs(String name, String description, boolean asGrid)
        throws O3PortalException {
        ILog log = session.getLog();
        int graphType = cubeViewModel.getGraphType();
        StorageSession storageSession = session.getStorageSession(cubeViewModel.getCubeURL());
        
        if (name.endsWith(".view")) name = name.substring(0, name.lastIndexOf('.'));
        String sName = cubeViewModel.getCubeURL() + "/" + name;
        SName oName = new SName(null, sName);
        SName cubeOname = new SName(null, cubeViewModel.getCubeURL());
        
        try {
            if (asGrid) cubeViewModel.setGraphType(0);
            O3View o3View = cubeViewModel.createO3View("O3View", false);
            
            ObjectInfo info = new ViewInfo(oName, cubeOname);
            // Descriptive metadata is copied from the cube's object info when present; otherwise
            // the view is saved with only its names.
            if (cubeViewModel.getObjectInfo() == null) {
                log.warning("SessionCore(saveViewAs): ObjectInfo is null.");
            } else {
                info.setTheme(cubeViewModel.getObjectInfo().getTheme());
                info.setOrganization(cubeViewModel.getObjectInfo().getOrganization());
                info.setAuthor(cubeViewModel.getObjectInfo().getAuthor());
                info.setCathegory(cubeViewModel.getObjectInfo().getCathegory());
                info.setKeys(cubeViewModel.getObjectInfo().getKeys());
                info.setDescription(cubeViewModel.getObjectInfo().getDescription());
            }
            o3View.setInfo(info);   
            storageSession.saveView(name, description, o3View);
        
        } catch (Exception e) {
            log.debug(e);
            String message = "Unable to save view: " + e;
            log.error(message);
            throw new O3PortalException(message, e);
            
        } finally {
            if (asGrid) cubeViewModel.setGraphType(graphType);
        }
    }
    
    /**
     * The ranking spec is converted to a sort definition and applied to the model.
     */
    public void ranking(RankingSpec spec) {
        cubeViewModel.sort(SortUtils.getSortDefinition(spec));
    }
 
    public boolean[] getHiddenStatus(int dimensionPos) {
        return cubeViewModel.getHiddenStatusInDimension(dimensionPos).getHiding();
    }
    /**
     * The new status is written into the model's HiddenStatus and then set back, so the model
     * applies the change.
     */
    public void hide(int dimensionPos, boolean[] status) {
        HiddenStatus hs = cubeViewModel.getHiddenStatusInDimension(dimensionPos);
        hs.setHiding(status);
        cubeViewModel.setHiddenStatusInDimension(dimensionPos, hs);
    }

    /**
     * A second call finds both models null and skips them.
     */
    public void close() {
        if (cubeViewModel != null) {
            cubeViewModel.close();
            cubeViewModel = null;
        }
        if (chartModel != null) {
            chartModel.close();
            chartModel = null;
        }
        session = null;
    }
    
    public boolean isShowingGrid() {
        return cubeViewModel.getViewType() == CubeViewModel.GRID_VIEW;
    }
    
    public void setShowingGrid(boolean showingGrid) {
        cubeViewModel.setGraphType(0);
    }

    public String[] getIntersectionRoleNames() {
        return cubeViewModel.getBrowserCube().getRolesIntersection();
    }
    
    /**
     * Returns null and logs a warning when the id is unknown or no plugin exists yet, so the
     * callers below return null or do nothing.
     */
    private O3ServerPlugin findServerPlugin(Object pluginId) {
        ILog log = session.getLog();
        if (pluginMap == null) {
            log.warning("Plugin not found for id: " + pluginId + " (There's no plugins)");
            return null;
        }
        O3ServerPlugin sp = (O3ServerPlugin)pluginMap.get(pluginId);
        if (sp == null) log.warning("Plugin not found for id: " + pluginId);
        return sp;
    }
    
    /**
     * Wraps the new plugin's id in a handle; the id is null when the plugin manager created no
     * plugin.
     */
    public PluginModel getPluginModel(String pluginName) throws O3PortalException {
        Long pluginId = (Long)getNewPlugin(pluginName);
        return new PluginModelImpl(this, pluginId);
    }
    
    /**
     * Synchronized so that choosing an id and inserting it into the map happen together.
     */
    public synchronized Object getNewPlugin(String pluginName) throws O3PortalException {
        ILog log = session.getLog();
        // The id starts from the current time in milliseconds and is moved past any id
        // already in the map, so each plugin gets its own key.
        long pluginId = System.currentTimeMillis();
        O3ServerPlugin sp = null;
        
        try {
            sp = PluginManager.createServerPlugin(pluginName, cubeViewModel, 
                cubeViewModel.getBrowserCube().getPlugins(), 
                cubeViewModel.getBrowserCube().getResourceProvider());            
        } catch (O3PluginException e) {
            log.debug(e);
            String message = "Exception initializing plugin: " + e;
            log.error(message);
            throw new O3PortalException(message, e);
        }
        
        if (sp != null) {
            if (pluginMap == null) {
                pluginMap = new HashMap();
            }
            while (pluginMap.containsKey(new Long(pluginId))) pluginId++;
            Long id = new Long(pluginId);
            pluginMap.put(id, sp);
            return id;
        }
        // No plugin was created, so nothing is registered and null is returned.
        return null;  
    }
    
    public Object getPluginAttribute(Object pluginId, String attributeName) {
        O3Plugin p = findServerPlugin(pluginId);
        return (p == null) ? null : p.getAttribute(attributeName);
    }
    
    public Object executePluginCommand(Object pluginId, Object command) {
        O3ServerPlugin p = findServerPlugin(pluginId);
        return (p == null) ? null : p.executeCommand(command);
    }

    /**
     * A failure while stopping is logged, and the plugin is removed from the map either way.
     */
    public void closePlugin(Object pluginId) {
        ILog log = session.getLog();
        O3Plugin p = findServerPlugin(pluginId);
        if (p == null) return;
        try {
            p.stop();
        } catch (Exception e) {
            log.debug(e);
            log.error("Unable to stop plugin: " + e);
        }
        pluginMap.remove(pluginId);
    }
    
    public void setDimension(int axis, int oldDimension, int newDimension) {
        cubeViewModel.setDimension(axis, oldDimension, newDimension);
    }
    
    public O3PortalSession getO3PortalSession() {
        return session;
    }
}
