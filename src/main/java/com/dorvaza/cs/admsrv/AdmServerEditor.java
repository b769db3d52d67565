package com.dorvaza.cs.admsrv;

import javax.swing.JTree;

/**
 This class provides the editor for an AdmServer node, with all of its
 components removed.
*/
public class AdmServerEditor extends NodeEditor
{


  public AdmServerEditor(JTree designer,
                         AdmServerNode node)
  {
    super(designer, node);
    //
    // Remove all components from the editor
    //
    removeAll();
  }



}
