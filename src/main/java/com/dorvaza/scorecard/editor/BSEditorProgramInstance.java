/*
 * Program instance of the scorecard editor: it declares the editor's application type and keeps up
 * to ten recently opened file URLs, newest first. init must run before the list is used: it loads
 * the URLs from context properties with the keys "bscEditor.recentfile.0", ".1", and so on, up to
 * the first missing index. getUserProperties writes them back with the same keys in order, so the
 * two methods round-trip the list.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.UserPropertiesInstance;
import com.dorvaza.app.gclient.jdesktop.JProgramInstance;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;
import com.dorvaza.scorecard.BSProgramInstance;

import dorvaza.olap.app.O3App;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The scorecard editor program (licence module BSCEditor): edits .bsDef definitions in the
 * editor_bsc task and keeps the list of recently opened files.
 */
public class BSEditorProgramInstance extends BSProgramInstance
    implements JProgramInstance, UserPropertiesInstance {

    /** The name of the ProgramInstance. */
    public static final String INSTANCE_NAME = "ScorecardEditor";
    /** Id of the editor application type. */
    public static final String EDITOR_APPLICATION_TYPE = "bsEditorType";

    /**
     * Keys are this prefix plus a zero-based index.
     */
    private static final String RECENT_FILE_KEY = "bscEditor.recentfile.";

    /**
     * Most recent first; null until init or addRecentFile creates it.
     */
    private List recentFiles;

    public BSEditorProgramInstance() {
        super(INSTANCE_NAME,
              rbundle.getString("BSEditorProgramInstance.instanceLabel"),
              O3App.BSC_EDITOR);
    }

    public void init(GProgramModel pm) {
        programModel = pm;
        loadRecentFiles();
    }

    public GVersionInfo getVersionInfo() {
        return new GVersionInfo("3.2", "300", "3.0", "000");
    }

    public XmlApplicationsTypes getApplicationTypes() {
        XmlApplicationsTypes types = new XmlApplicationsTypes();
        XmlApplicationType xmlType = new XmlApplicationType();
        xmlType.setClassName("com.dorvaza.scorecard.editor.jdesktop.BSEditorApplicationType");
        xmlType.setId(EDITOR_APPLICATION_TYPE);
        xmlType.setDescription(rbundle.getString("BSEditorProgramInstance.instanceLabel"));
        types.addXmlApplicationType(xmlType);
        return types;
    }

    /** The ONS path under which an editor task (by id or URI) keeps its state. */
    public static String getTaskIdXPath(String taskID) {
        // Slashes in the id become underscores, so "a/b" gives
        // "/app[@name='bsEditorType']/bseditor[@name='a_b']".
        return "/app[@name='" + EDITOR_APPLICATION_TYPE + "']/bseditor[@name='" +
               taskID.replace('/', '_') + "']";
    }

    public Properties getUserProperties() {
        // With no recent files it returns null rather than empty Properties.
        int size = (recentFiles == null ? 0 : recentFiles.size());
        if (size == 0)
            return null;
        Properties p = new Properties();
        for (int i = 0; i < size; i++)
            p.setProperty(RECENT_FILE_KEY + i, (String) recentFiles.get(i));
        return p;
    }

    public String[] getRecentFiles() {
        if (recentFiles == null)
            return new String[]{};
        return (String[]) recentFiles.toArray(new String[recentFiles.size()]);
    }

    public void addRecentFile(String url) {
        if (url == null)
            return;
        if (recentFiles == null)
            recentFiles = new ArrayList();
        // Removing before inserting keeps each URL once: reopening a file moves it to the front.
        recentFiles.remove(url);
        recentFiles.add(0, url);
        // Drops the oldest entries beyond ten; with ten files, adding a new one pushes out the one
        // at index 9.
        while (recentFiles.size() > 10)
            recentFiles.remove(recentFiles.size() - 1);
    }

    private void loadRecentFiles() {
        recentFiles = new ArrayList();
        // Stops at the first missing index, so a gap such as keys 0, 1 and 3 loads only 0 and 1.
        for (int i = 0; ; i++) {
            String recentFile = Context.getProperty(RECENT_FILE_KEY + i);
            if (recentFile == null)
                break;
            recentFiles.add(recentFile);
        }
    }
}
