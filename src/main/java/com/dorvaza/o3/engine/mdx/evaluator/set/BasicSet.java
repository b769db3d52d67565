/*
 * Base for MDX sets that build their tuples and inductors on demand. getTuple and getInductor
 * allocate their cache arrays on first use, ask the subclass's createTuple or createInductor for a
 * missing entry, and keep it for later calls. The counts size those arrays, so a subclass must set
 * tuplesCount and inductorsCount before the first lookup. display walks both caches and so builds
 * every entry.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.util.DPT;

import java.io.PrintWriter;

public abstract class BasicSet implements Set {
  protected Tuple[] tuples;
  protected int tuplesCount;

  protected Inductor[] inductors;
  protected int inductorsCount;

  public BasicSet(int inductorsCount, int tuplesCount) {
    this.inductorsCount=inductorsCount;
    this.tuplesCount = tuplesCount;
  }

  public int getInductorsCount() {
      return inductorsCount;
  }

  public Inductor getInductor(int idx) {
    DPT.assertion(idx>=0 && idx<inductorsCount);
    if (inductors==null) {
      inductors=new Inductor[inductorsCount];
    }
    if (inductors[idx]==null) {
      Inductor i = createInductor(idx);
      inductors[idx] = i;
      return i;
    } else {
      return inductors[idx];
    }
  }

  public int getTuplesCount() {
      return tuplesCount;
  }

  public Tuple getTuple(int i) {
      if (tuples==null) {
        tuples=new Tuple[tuplesCount];
      }
      Tuple t=tuples[i];
      if (t==null) {
        t = createTuple(i);
        tuples[i]=t;
      }
      return t;
  }

  public void display(PrintWriter w) {
    w.println(toString());
    w.println("Inductors:");
    w.println("\tCount: " + inductorsCount);
    for (int i=0;i<inductorsCount;i++) {
      Inductor in = getInductor(i);
      w.println("\t\t" + in);
      w.println("\t\t\t" + in.getCoveredDimensions());
    }
    w.println("Tuples:");
    w.println("\tCount: " + tuplesCount);
    for (int i=0;i<tuplesCount;i++) {
      w.println("\t\t" + getTuple(i));
    }
    w.flush();
  }

  /**
   * Leaves both counts at -1 for subclasses that compute them in their own constructors; that must
   * happen before any lookup sizes the caches.
   */
  protected BasicSet() {
    this.tuplesCount=-1;
    this.inductorsCount=-1;
  }

  protected abstract Tuple createTuple(int idx);

  protected abstract Inductor createInductor(int idx);

}
