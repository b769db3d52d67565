/*
 * Runs MDX text through the O3 engine. The query is parsed, semantically analysed and type-checked
 * against a context built for the cube, and the resulting expression is executed by a Runner. The
 * context and session are cached and rebuilt only when runQuery gets a different cube instance.
 * The latest result lives in a field shared by every call on the instance.
 */
package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.SessionMngr;
import com.dorvaza.o3.engine.mdx.context.core.BasicContext;
import com.dorvaza.o3.engine.mdx.context.core.BasicContextMngr;
import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.engine.mdx.evaluator.core.Runner;
import com.dorvaza.o3.engine.mdx.parser.MdxParser;
import com.dorvaza.o3.engine.mdx.parser.ParsingTree;
import com.dorvaza.o3.engine.mdx.parser.SemanticAnalizer;
import com.dorvaza.o3.engine.mdx.parser.SemanticData;
import com.dorvaza.o3.engine.mdx.parser.SimpleNode;
import com.dorvaza.o3.engine.mdx.parser.TypeCheckingData;
import com.dorvaza.o3.engine.mdx.parser.TypeCheckingVisitor;

import dorvaza.expr.PExpr;
import dorvaza.o3.schema.Cube;
import dorvaza.util.log.Log;

import java.io.StringReader;
import java.util.Properties;

public class O3QueryProvider implements MdxQueryProvider {
    private MDXResult result;
    private BasicContext context;
    private ContextSession session;
    private String cubeKey = "Demo";
    private Cube cube;

    public O3QueryProvider() {
    }

    /**
     * The query runs against the given cube; the context is built again when another cube is
     * given. Returns null on any failure.
     */
    public MDXResult runQuery(Cube cube, String query) {
        // The comparison is by identity, so an equal but distinct cube object still rebuilds the
        // context.
        if (cube != this.cube) {
            initContext(cube);
        }
        evaluate(query);
        return result;
    }

    public Cube getCube(String cubeName, String appName, String project) {
        return null;
    }

    void evaluate(final String query) {
        try {
            Log.debug("Query is " + query);
            // parse catches its own failures and returns null, which is then passed to run2. Any
            // exception here is logged and leaves result null, so callers must check for null.
            result = run2(parse(query));
        } catch (final Exception e) {
            Log.debug("Error evaluating expression", e);
            result = null;
        }
    }

    MDXResult run2(PExpr pexpr) {
        return new Runner(context).run(pexpr);
    }

    PExpr parse(final String query) {
        try {
            final MdxParser parser = new MdxParser(new StringReader(query));
            final SimpleNode root = parser.MDX();

            root.dump("");
            // Semantic analysis needs the context and session, so initContext must have run;
            // runQuery ensures this on its first call with a non-null cube.
            root.jjtAccept(new SemanticAnalizer(), new SemanticData(
                    context, session));
            root.jjtAccept(new TypeCheckingVisitor(), new TypeCheckingData(false));

            // calcSize runs on the checked tree before getExpr converts it into the executable
            // expression.
            ParsingTree.calcSize(root);
            root.dump("");

            return (ParsingTree.getExpr(root));
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the cube's URL under the key cubeKey; the session wraps that context.
     */
    private void initContext(Cube cube) {
        this.cube = cube;
        context = new BasicContext();
        Properties p = new Properties();
        p.put(cubeKey, cube.getSName().getURL());

        BasicContextMngr cmngr = new BasicContextMngr(p, context);
        // The session manager wraps the context manager, and the session binds both to the context
        // that parse and run2 use.
        SessionMngr smngr = new SessionMngr(cmngr);
        session = new ContextSession(context, smngr);
    }

}
