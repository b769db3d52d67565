/*
 * Evaluates a Set tuple by tuple through the shared MDXContext. Call start first, to make the set
 * current. Then call evalTuple, or its boolean or double forms, for each tuple index. Call finish
 * last. Each tuple selects one of the set's inductors. The inductor is cached per index, wrapped
 * with the optional expression, and run by a PEval that leaves its value on the context's eval
 * stack. evaluate instead sends a cube query for one tuple through MDXGenerator and Runner.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

import com.dorvaza.o3.engine.mdx.evaluator.set.Set;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.CompoundInductor;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.TupleInductor;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;

import java.util.Random;

public class Evaluator {

  protected MDXContext mdxContext;

  protected Set set;

  protected PExpr expr;

  protected Inductor[] inductors;

  protected PEval eval;

  protected EvalContext evalContext;

  public Evaluator(MDXContext mdxContext, PExpr expr) {
    // Evaluates over the context's current slicer set.
    this(mdxContext, mdxContext.getSlicer(), expr);
  }

  public Evaluator(MDXContext mdxContext, Set set, PExpr expr) {
    this.set = set;
    this.expr = expr;
    this.mdxContext = mdxContext;
    evalContext = mdxContext.getEvalContext();
    // One cache slot per inductor of the set, filled on first use in evalTuple.
    inductors = new Inductor[set.getInductorsCount()];
  }

  public Evaluator(MDXContext mdxContext, Set set) {
    this(mdxContext, set, null);
  }

  public void start() {
    mdxContext.setCurrentSet(this, set);
  }

  public boolean booleanEvalTuple(int tuple) throws EvalException {
    evalTuple(tuple);
    return evalContext.popBoolean();
  }

  public double doubleEvalTuple(int tuple) throws EvalException {
    evalTuple(tuple);
    return evalContext.popAsDouble();
  }

  public void evalTuple(int tuple) throws EvalException {
    // The PEval is created on the first tuple and reused after that.
    if (eval == null) {
      eval = new PEval(mdxContext.getEvalContext());
    }

    // This must come first: it sets the context's current inductor, which picks the cache slot
    // below. start must already have made the set current.
    mdxContext.setCurrentSetTuple(tuple);
    int inductorIx = mdxContext.getCurrentInductor();

    if (inductors[inductorIx] == null) {
      // Without an expression the set's own inductor is run; with one, the inductor and the
      // expression are combined in a CompoundInductor.
      if (expr == null) {
        inductors[inductorIx] = set.getInductor(inductorIx);
      }
      else {
        inductors[inductorIx] = new CompoundInductor(
            set.getInductor(inductorIx), expr, Integer.MAX_VALUE);
      }
    }

    // The value stays on the eval stack; callers pop it, as booleanEvalTuple and doubleEvalTuple
    // do.
    eval.runEval(inductors[inductorIx].getFullExpression());
  }

  /**
   * Queries the cube restricted to the given tuple. When the query fails, an
   * IllegalStateException is raised.
   */
  public double[] evaluate(Tuple tuple) {
    // This uses the inductor of the tuple last passed to evalTuple, so evalTuple must run before
    // evaluate.
    Inductor queryInd = set.getInductor(mdxContext.getCurrentInductor());

    Inductor condInd = new TupleInductor(tuple);

    // The generator is sized for exactly two inductors; getXQuery asserts that both were added.
    MDXGenerator generator = new MDXGenerator(mdxContext, 2);
    generator.reset();
    generator.addInductor(queryInd);
    generator.addInductor(condInd);

    Runner runner = new Runner(mdxContext);
    // The Runner shares this context, so the generated query is completed against the context's
    // cube and slicer.
    double[] data = runner.run(generator.getXQuery());

    if (data == null) {
      throw new IllegalStateException("MDQuery failed");
    }

    ArrayUtilities.printArray("MDQuery Result", data);
    return data;
  }

  private static int seed = 150;
  static void fillRandom(double[] data, int offset, int count) {
    Random rnd = new Random(seed+= 100);
    for (int i = offset; i < count; i++) {
      data[i] = (double) Math.round(rnd.nextDouble() * 100);
    }
  }

  public void finish() {
    mdxContext.disposeCurrentSet();
  }
}
