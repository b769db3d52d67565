package com.dorvaza.o3.engine.mdx.evaluator.core;

import dorvaza.expr.EvalContext;

/**
 * Evaluation context for MDX queries.
 *
 */
public class MDXEvalContext extends EvalContext {

  /**
   * Back-reference letting expression code reach the MDX execution state.
   */
  private MDXContext mdxContext;

  /**
   * Construct new EvalContext with stackSize elements in the stack and the given Context
   */
  public MDXEvalContext(int stackSize, MDXContext mdxContext) {
    super(stackSize);
    this.mdxContext = mdxContext;
  }
  
  /**
   * Returns the <code>MDXContext</code> owning the evaluation context.
   */
  public MDXContext getMDXContext() {
  	  return mdxContext;
  }
 
}
