/*
 * Builds the tabbed editor for one server cube and moves its settings between a
 * ServerCubeDescriptor and five tabs: general, access profiles, rules and views, profiling and
 * build parameters. setConfig loads a descriptor into every tab, getConfig gathers the tab values
 * back into the cube params and returns the same descriptor, and checkBeforeApply validates the
 * build parameters before that happens. Role profiles are stored with empty entries, but the tabs
 * work with the GeneralCubePanel.NONE placeholder, so the two private helpers convert between
 * these forms on the way in and out. setConfig must run before getConfig, because only setConfig
 * assigns cubeDescriptor.
 */
package dorvaza.olap.admsrv;

import dorvaza.olap.admsrv.log.ServerCubeProfilingPanel;
import dorvaza.olap.mdserver.ServerCubeDescriptor;
import dorvaza.olap.mdserver.ServerCubeParams;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.util.I18N;
import dorvaza.util.swing.JOptionPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

public class ServerCubeEditorPanel extends JPanel 
{
  /**
   * Shared resource bundle that supplies the tab titles.
   */
  public static I18N resource = AddConfig.resources;
  
  ServerCubeDescriptor cubeDescriptor;
  EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED);
  GeneralCubePanel      generalPanel      = new GeneralCubePanel();
  /**
   * Not built with the other tab fields, because its constructor needs parentFrame, which is still
   * null while the field initializers run.
   */
  AccessProffilesPanel  accessProfilesPanel;
  RulesAndViewPanel     rulesAndViewsPanel = new RulesAndViewPanel();
  ServerCubeProfilingPanel profilingPanel = new ServerCubeProfilingPanel();
  BuildParamsPanel      buildParamsPanel  = new BuildParamsPanel();
  JTabbedPane tabbedPane   = new JTabbedPane();
  GridBagLayout gridLayout = new GridBagLayout();

  JFrame                parentFrame;
  ServerCubeParams      cubeParams;

//Rules and Views
  UsersViewsInfo        usersViewsInfo;

  public ServerCubeEditorPanel(JFrame parentFrame)
  {
   this.parentFrame = parentFrame;
   try 
   {
    // Any failure is only printed, so a panel that failed here can be missing some or all of its
    // tabs.
    initTabs();
   }
   catch (Exception e) 
   {
    e.printStackTrace();
   }
  }

  void initTabs() throws Exception {
    accessProfilesPanel = new AccessProffilesPanel(parentFrame);
    setLayout(gridLayout);
    setBorder(border);
    add(tabbedPane,
      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
          GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    // Seeds the general tab's profile list once; the listener below keeps it current after that.
    generalPanel.setAccessProfiles(accessProfilesPanel.getProfilesNames());

    // Keep the general panel's profile list in sync with the access profiles panel
    accessProfilesPanel.addPropertyChangeListener(
      new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent evt)
        {
          // The removal event passes an extra true flag to setAccessProfiles, while a plain list
          // change does not.
          if("Change_List_Profile".equals(evt.getPropertyName()))
            generalPanel.setAccessProfiles(accessProfilesPanel.getProfilesNames());
          else
          if("Change_List_Profile_Removed".equals(evt.getPropertyName()))
            generalPanel.setAccessProfiles(accessProfilesPanel.getProfilesNames(), true);
        }
      });



    // The order of these tabs fixes the indices used elsewhere: 0 general, 1 access profiles, 2
    // rules and views, 3 profiling, 4 build params.
    tabbedPane.addTab(resource.getString("ServerCubeEditorPanel.general"),      generalPanel);
    tabbedPane.addTab(resource.getString("ServerCubeEditorPanel.accessProfiles"),  accessProfilesPanel);
    tabbedPane.addTab(resource.getString("ServerCubeEditorPanel.rulesAndViews"), rulesAndViewsPanel);
    tabbedPane.addTab(resource.getString("ServerCubeEditorPanel.profiling"),    profilingPanel);
    tabbedPane.addTab(resource.getString("ServerCubeEditorPanel.buildParams"),    buildParamsPanel);
  }

  public void setConfig(ServerCubeDescriptor cubeDescriptor) 
  {
   // A null descriptor is ignored, and the panel keeps whatever it showed before.
   if(cubeDescriptor != null)
   {
     this.cubeDescriptor = cubeDescriptor;

     cubeParams = this.cubeDescriptor.getCubeParams();

     // This runs before the general panel receives the params, so it only ever sees NONE instead
     // of empty or null role entries.
     fillNoneRoles(cubeParams);

     generalPanel.setCubeParams(cubeParams, this.cubeDescriptor.getAllowedRoles());
     buildParamsPanel.setCubeParams(cubeParams);

     profilingPanel.setCubeProfActive(cubeParams.isCubeProfActive());
     profilingPanel.setCubeProfFileName(cubeParams.getCubeProfFileName());

     //Rules and Views
     usersViewsInfo = this.cubeDescriptor.getUsersViewsInfo();
     rulesAndViewsPanel.setRulesAndViewsInfo(usersViewsInfo);

     // Without a default profile, the access profiles tab (index 1) is disabled, and any exception
     // message is shown as a warning first. Otherwise the tab is re-enabled only while that panel
     // is not visible.
     if(this.cubeDescriptor.getDefaultProfile() == null)
     {
      if(this.cubeDescriptor.getExceptionMsg() != null)
        JOptionPane.warning(this, "'Can't open the cube. " + this.cubeDescriptor.getExceptionMsg());
      tabbedPane.setEnabledAt(1, false);
     }
     else 
       if(!accessProfilesPanel.isVisible())
         tabbedPane.setEnabledAt(1, true);

     // Passed last, after the tab has been enabled or disabled.
     accessProfilesPanel.setServerCubeDescriptor(this.cubeDescriptor);
   }
  }
  
  /**
   * The reverse of fillNoneRoles, used on save: for example {NONE, "admin"} becomes {"", "admin"}.
   * NONE becomes an empty string, not null.
   */
  private void stripNoneRoles(ServerCubeParams par)
  {
   String[] profiles = par.getRoleProfiles();
   int iMax = (profiles == null)
         ? 0
         : profiles.length;

   for(int i = 0; i < iMax; i++)
  {
    if(profiles[i].equals(GeneralCubePanel.NONE))
    {
      profiles[i] = "";
    }
   }
   par.setRoleProfiles(profiles);
  }

  /**
   * The entries are replaced in the array returned by getRoleProfiles, and that array is then set
   * back. For example {"", "admin", null} becomes {NONE, "admin", NONE}. A null array leaves iMax
   * at 0 and is passed back unchanged.
   */
  private void fillNoneRoles(ServerCubeParams par)
  {
   String[] profiles = par.getRoleProfiles();
   int iMax = (profiles == null)
         ? 0
         : profiles.length;

   for(int i = 0; i < iMax; i++)
   {
    if((profiles[i] == null) || profiles[i].equals(""))
    {
      profiles[i] = GeneralCubePanel.NONE;
    }
   }
   par.setRoleProfiles(profiles);
  }

  public ServerCubeDescriptor getConfig() 
  { 
   // Starts from the general tab's params and overwrites the profiling and build fields with the
   // values from their tabs.
   cubeParams = generalPanel.getCubeParams();
   cubeParams.setCubeProfActive(profilingPanel.isCubeProfActive());
   cubeParams.setCubeProfFileName(profilingPanel.getCubeProfFileName());

   cubeParams.setBuildParamModelURL(buildParamsPanel.getCubeModelURL());
   cubeParams.setBuildParamLogin(buildParamsPanel.getLogin());
   cubeParams.setBuildParamPass(buildParamsPanel.getPassword());
   cubeParams.setBuildParamsActive(buildParamsPanel.isBuildParamActive());
   cubeParams.setBuildParamHostName(buildParamsPanel.getHostName());

   // Must come after all the panels have been read, so the saved roles hold empty strings instead
   // of the NONE placeholder.
   stripNoneRoles(cubeParams);
   cubeDescriptor.setUsersViewsInfo(rulesAndViewsPanel.getRulesAndViewsInfo());

   return cubeDescriptor;
 }

  public boolean checkBeforeApply() 
  {
   // A non-null message means the build parameters are invalid.
   String errMsg = buildParamsPanel.checkBuildParams();
   if(errMsg != null)
   {
    // Switches to the build params tab (index 4) so the user sees the field in error.
    tabbedPane.setSelectedIndex(4);
    // Fully qualified, because the imported JOptionPane is the project's own class, not the Swing
    // one.
    javax.swing.JOptionPane.showMessageDialog(this, errMsg, "Error",javax.swing.JOptionPane.ERROR_MESSAGE);
    return false;
   }
   return true;
  }

 }
