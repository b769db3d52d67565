/*
 * State shared across one SemanticAnalizer pass. The context and session are fixed at
 * construction, while contextUtilities starts null and is replaced by each cube-bearing node as it
 * is visited.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.context.Context;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.ContextUtilities;

public class SemanticData
{

  ContextUtilities contextUtilities;
  Context context;
  ContextSession session;

  public SemanticData(Context ctx,ContextSession session){
    this.context=ctx;
    this.session=session;
  }


  /**
   * The previous utilities are not restored after a subtree, so later siblings keep the cubes set
   * by an earlier member or set specification.
   */
  public void setContextUtilities(ContextUtilities contextUtilities)
  {
    this.contextUtilities=contextUtilities;
  }

  public ContextUtilities getContextUtilities()
  {
    return contextUtilities;
  }

  public Context getContext()
  {
    return context;
  }

  public ContextSession getSession()
  {
    return session;
  }

}
