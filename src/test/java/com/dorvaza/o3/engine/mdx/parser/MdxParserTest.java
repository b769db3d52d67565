/*
 * Tests the MDX parser in two stages. parse runs only the grammar. analyze also runs
 * SemanticAnalizer against a context whose cube manager makes an empty cube for any name. The
 * tests check error positions, how tuples are typed inside ORDER after TypeCheckingVisitor runs,
 * and the numbering and checking of SELECT axes. Refusals are matched by the start of the
 * ParseException message.
 */
package com.dorvaza.o3.engine.mdx.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.o3.engine.mdx.context.BasicCube;
import com.dorvaza.o3.engine.mdx.context.ContextCubeEntry;
import com.dorvaza.o3.engine.mdx.context.ContextMngr;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.context.Dimension;
import com.dorvaza.o3.engine.mdx.context.SessionMngr;
import com.dorvaza.o3.engine.mdx.context.core.BasicContext;

import java.io.StringReader;

import org.junit.Test;

/**
 * Implementing the constants interface lets node-type constants such as JJTSET_FUNCTION be used
 * without qualifying them.
 */
public class MdxParserTest implements MdxParserConstants {

    private static SimpleNode parse(String mdx) throws ParseException {
        // MDX() is the grammar's start rule and returns the root of the tree.
        return new MdxParser(new StringReader(mdx)).MDX();
    }

    /** A syntax error names the line and column of the token that does not fit. */
    @Test
    public void syntaxErrorIsReportedWithItsPosition() throws Exception {
        try {
            parse("SELECT {[Measures].[Sales]} ON COLUMNS,\n  {[Store].Children} ONN ROWS FROM [Sales]");
            fail("parsed");
        } catch (ParseException e) {
            // currentToken is the last token accepted, so its next is the one that failed.
            assertEquals(2, e.currentToken.next.beginLine);
            assertEquals(22, e.currentToken.next.beginColumn);
            assertTrue(e.getMessage(), e.getMessage().contains("ONN") && e.getMessage().contains("line 2, column 22"));
        }
    }

    /** A tuple inside ORDER's value is a tuple value, and a tuple of a set stays a tuple set. */
    @Test
    public void tuplesInOrderValuesAreTupleExpressions() throws Exception {
        SimpleNode tree = parse("SELECT ORDER({([Store].[A], [Time].[2004])}, ([Measures].[Sales], [Time].[2004]), DESC) ON COLUMNS FROM [Sales]");
        // The tuple flags asserted below are read after the type-checking pass has run over the
        // tree.
        tree.jjtAccept(new TypeCheckingVisitor(), new TypeCheckingData(false));
        // The chain of first children leads from the root down to the ORDER call on the COLUMNS
        // axis.
        SimpleNode order = (SimpleNode) tree.jjtGetChild(0).jjtGetChild(0).jjtGetChild(0).jjtGetChild(0).jjtGetChild(0);
        assertEquals(JJTSET_FUNCTION, order.getType());
        assertEquals(112, order.getOperator());
        MDXTuple inSet = (MDXTuple) order.jjtGetChild(0).jjtGetChild(0);
        MDXTuple value = (MDXTuple) order.jjtGetChild(1);
        // The tuple inside braces is a set member and not a tuple expression; ORDER's second
        // argument is one.
        assertFalse(inSet.isTuppeExpr());
        assertTrue(value.isTuppeExpr());
        assertEquals(125, ((SimpleNode) order.jjtGetChild(2)).getOperator());
    }

    /** The axes of a SELECT are numbered from 0 without gaps or repeats. */
    @Test
    public void axesAreCheckedAgainstTheirNumbers() throws Exception {
        // analyze, not parse, is used because axis indexes come from semantic analysis; ROWS gets
        // index 1.
        MDXaxis_specification rows = (MDXaxis_specification) analyze("SELECT {} ON COLUMNS, {} ON ROWS FROM [Sales]")
            .jjtGetChild(0).jjtGetChild(0).jjtGetChild(0).jjtGetChild(1);
        assertEquals(1, rows.getAxisIndex());
        // Matched with startsWith, so each expected text must agree with the analyzer's message
        // character for character.
        assertRefused("SELECT {} ON ROWS FROM [Sales]", "The axis number 0 must be defined too");
        assertRefused("SELECT {} ON COLUMNS, {} ON AXIS(0) FROM [Sales]", "The axis number0 is defined more that one");
        assertRefused("SELECT {} ON AXIS(5) FROM [Sales]", "Axis index out of range");
    }

    private static void assertRefused(String mdx, String message) {
        try {
            analyze(mdx);
            fail("accepted: " + mdx);
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    /** Parses and resolves a statement against a context holding empty cubes of any name. */
    private static SimpleNode analyze(String mdx) throws ParseException {
        // The context that loaded cubes are added to and removed from.
        final BasicContext context = new BasicContext();
        ContextMngr cubes = new ContextMngr() {
            // Any catalog, schema and name yields a cube with no dimensions, so member references
            // are not checked against real data.
            protected Cube internalLoadCube(String catalog, String schema, String name, ContextSession session, ContextCubeEntry entry) {
                Cube cube = new BasicCube(catalog, schema, name) {
                    public Dimension getDimension(String dimension) {
                        return null;
                    }
                    public int getDimensionsCount() {
                        return 0;
                    }
                    public Dimension[] getDimensions() {
                        return new Dimension[0];
                    }
                };
                context.addCube(cube);
                return cube;
            }
            protected void internalCloseCube(Cube cube) {
                context.removeCube(cube);
            }
        };
        SimpleNode tree = parse(mdx);
        // The analyzer gets the context and a session whose manager loads cubes through the
        // anonymous manager above.
        tree.jjtAccept(new SemanticAnalizer(), new SemanticData(context, new ContextSession(context, new SessionMngr(cubes))));
        return tree;
    }
}
