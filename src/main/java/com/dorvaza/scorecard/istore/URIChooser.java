package com.dorvaza.scorecard.istore;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.tech.jeff.app.JeffProgramInstance;
import com.dorvaza.scorecard.util.fileChooser.ScorecardFileChooserDialog;

/**This class provides a facility to obtain a scorecard source URI, supported by the {@link BSIStoreResolver},
 * to be used when creating the scorecard definition and/or data.
 * 
 * When no source is given, it is obtained using the file chooser provided by this framework.
 */
public class URIChooser {

  

  /** true when the chooser is used for saving **/
  protected boolean isSave;

  
  /** the kind of scorecard helper interested in, values accepted: 
   * {@link BSIStoreResolver#DAT_URI}, {@link BSIStoreResolver#DEF_URI},
   * {@link BSIStoreResolver#MAP_URI}
   * **/
  protected int uriType;

  
  /** the program frame */
  protected GProgramFrame gProgramFrame;
  
  /**
   * Passed only to the save dialog as its initial file name.
   */
  private String sugestedName;

  
  /** This constructor create a specific scorecard chooser.
   * @param gProgramFrame the GProgram frame informing the desktop of related dialogs 
   * @param uriType the scorecard element to manage (static data, meta-data definition or mappings)
   * @param isSave a boolean value that indicate the open/save use.
   */
    public URIChooser(GProgramFrame gProgramFrame, int uriType, boolean isSave) {
        this.gProgramFrame = gProgramFrame;
        this.uriType = uriType;
        this.isSave = isSave;
    }

    

    /** This method return the sourceInfo if not null, if not, then a file Chooser tool is invoked to obtain the real source info.
     * @param fieldSource the source info
     */
    public String getBSURISourceInfo(String fieldSource) {
        return getBSURISourceInfo(fieldSource,null,null);
    }

    
    /** This method return the sourceInfo if not null, if not, then a file Chooser tool is invoked to obtain the real source info.
     * @param fieldSource the source info
     * @param initialPath the initial path where to show the filter items
     */
    public String getBSURISourceInfo(String fieldSource, String initialPath) {
        return getBSURISourceInfo(fieldSource,initialPath,null);
    }

    
     /** This method return the sourceInfo if not null, if not, then a file Chooser tool is invoked to obtain the real source info.
     * @param fieldSource the source info
     * @param initialPath the initial path where to show the filter items
     * @param filters the filters to be used in the FileChooser tool
     */
    public String getBSURISourceInfo(String fieldSource, String initialPath, String filters[]) {

        // A non-null source is returned unchanged and no dialog is shown; otherwise the result is
        // whatever the chooser dialog returns.
        if (fieldSource == null){
          
          this.gProgramFrame.getFrame();

          // obtain the session 
          SessionContext sCtx = ((JeffProgramInstance)this.gProgramFrame.getGProgramModel().getProgramInstance("jeff")).getSessionContext();
          
          BSIStoreResolver resolver = IStoreUtilities.ensureIStoreResolver(sCtx);
          
          // isSave selects the save dialog, which also receives the suggested name.
          if(!this.isSave){
              fieldSource = 
                ScorecardFileChooserDialog.showOpenDialog(
                                                       this.gProgramFrame.getFrame(), 
                                                       this.uriType, 
                                                       initialPath,
                                                       resolver, 
                                                       filters);
            }
            else {
                fieldSource = 
                  ScorecardFileChooserDialog.showSaveDialog(
                                                       this.gProgramFrame.getFrame(),
                                                       this.uriType,
                                                       initialPath,
                                                       resolver,
                                                       filters,
                                                       this.sugestedName);    
            }
        }
        return fieldSource;
    }
    
    /**
     * Takes effect only on later save dialogs.
     */
    public void setSugestedName(String fileName){
      this.sugestedName = fileName ;
    }
  
}
