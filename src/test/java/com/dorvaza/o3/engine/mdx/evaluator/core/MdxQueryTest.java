/*
 * Tests MDX evaluation against a small cube built once from an eight-line CSV file. buildCube
 * writes the rows, describes the file's four fields, three one-level dimensions and a summed Sales
 * measure, and stores the built cube in a static field that every test reads. run parses a
 * statement, resolves it against a fresh context whose cube manager wraps that shared cube for
 * whatever cube name the query asks for, type-checks it and evaluates it. Results are read back
 * through the row tuples, getData and MdxResultProcessor. The last test instead sends a query
 * through O3QueryProvider and inspects the log.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.o3.engine.mdx.context.ContextCubeEntry;
import com.dorvaza.o3.engine.mdx.context.ContextMngr;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.context.SessionMngr;
import com.dorvaza.o3.engine.mdx.context.core.BasicContext;
import com.dorvaza.o3.engine.mdx.context.core.O3Cube;
import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.engine.mdx.parser.MdxParser;
import com.dorvaza.o3.engine.mdx.parser.ParsingTree;
import com.dorvaza.o3.engine.mdx.parser.SemanticAnalizer;
import com.dorvaza.o3.engine.mdx.parser.SemanticData;
import com.dorvaza.o3.engine.mdx.parser.SimpleNode;
import com.dorvaza.o3.engine.mdx.parser.TypeCheckingData;
import com.dorvaza.o3.engine.mdx.parser.TypeCheckingVisitor;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;
import com.dorvaza.o3.olapserver.model.MdxResultProcessor;
import com.dorvaza.o3.olapserver.model.O3QueryProvider;

import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.ErrorText;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.FileFieldFormat;
import dorvaza.olap.mdm.LineFileFormat;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogAdapter;
import dorvaza.util.log.LogEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MDX queries evaluated against a cube built from a text file: Store, Year and Product
 * dimensions and a Sales measure (the sum of the amounts).
 */
public class MdxQueryTest {
    /**
     * Built by buildCube; the query provider test also changes its info and registers a login on
     * it.
     */
    private static Cube2 sales;

    @BeforeClass
    public static void buildCube() throws Exception {
        File dir = Files.createTempDirectory("mdx").toFile();
        File data = new File(dir, "sales.csv");
        FileWriter out = new FileWriter(data);
        // Totals used below: North 37, South 35 and East 7 (79 in all); 2004 makes 48 and 2005
        // makes 31; Food is 68 and Drink is 11.
        out.write("North,2004,Food,10\nNorth,2005,Food,20\nNorth,2004,Drink,7\nSouth,2004,Food,30\n"
            + "South,2005,Food,5\nEast,2004,Food,1\nEast,2005,Food,2\nEast,2005,Drink,4\n");
        out.close();

        CubeDef def = new CubeDef("Sales", DimensionDef.MEASURES_IGNORE);
        LineFileFormat source = new LineFileFormat(data.getPath());
        source.setName("sales");
        source.setDelim(',');
        String[] fields = {"Store", "Year", "Product", "Amount"};
        for (int i = 0; i < fields.length; i++) {
            // Only column 3, Amount, is numeric; the other three columns are read as strings.
            int type = (i == 3) ? ExternalFormat.TYPE_DOUBLE : ExternalFormat.TYPE_STRING;
            FileFieldFormat field = new FileFieldFormat(fields[i], i, type);
            field.setType(type);
            field.setAddress(i);
            source.addField(field);
        }
        source.setQualify(true);
        source.setQuantify(true);
        def.addExternalFormat(source);
        // Pairs of dimension name and level name, where the level name is also the source field;
        // Time's only level is Year.
        String[][] dimensions = {{"Store", "Store"}, {"Time", "Year"}, {"Product", "Product"}};
        for (int i = 0; i < dimensions.length; i++) {
            DimensionDef dimension = new DimensionDef(dimensions[i][0]);
            dimension.addLevel(new DimensionLevelDef(dimensions[i][1]));
            def.addDimension(dimension);
        }
        def.addMeasure(new MeasureDef("Sales", "Amount", MeasureDef.SUM));
        // The cube is built into sales.cube in the same temporary folder; prepare must run and
        // checkIS must return true before getCube is read.
        ErrorText builder = new ErrorText(def, "file:" + new File(dir, "sales.cube").getPath());
        builder.prepare();
        assertTrue(builder.checkIS(null));
        sales = builder.getCube();
    }

    /** Parses, resolves, checks and runs a statement as MDXMainTest does, over the cube built here. */
    private static MDXResult run(String mdx) throws Exception {
        final BasicContext context = new BasicContext();
        // Any cube the query names, whatever its catalog, schema or name, is served as an O3Cube
        // over the shared sales cube and registered in this run's context.
        ContextMngr cubes = new ContextMngr() {
            protected Cube internalLoadCube(String catalog, String schema, String name, ContextSession session, ContextCubeEntry entry) {
                Cube cube = new O3Cube(catalog, schema, name, sales);
                context.addCube(cube);
                return cube;
            }
            protected void internalCloseCube(Cube cube) {
                context.removeCube(cube);
            }
        };
        SimpleNode tree = new MdxParser(new StringReader(mdx)).MDX();
        tree.jjtAccept(new SemanticAnalizer(), new SemanticData(context, new ContextSession(context, new SessionMngr(cubes))));
        tree.jjtAccept(new TypeCheckingVisitor(), new TypeCheckingData(false));
        ParsingTree.calcSize(tree);
        return new Runner(context).run(ParsingTree.getExpr(tree));
    }

    /**
     * Reads each row tuple of axis 1 as its first two member names and the row's cell, for example
     * South 2004=30.0; with one column, the cell index equals the row index.
     */
    private static String rows(MDXResult result) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < result.getAxisTuplesCount(1); i++) {
            text.append(result.getAxisTuple(1, i).getMember(0).getName()).append(' ')
                .append(result.getAxisTuple(1, i).getMember(1).getName()).append('=')
                .append(result.getData(i)).append(';');
        }
        return text.toString();
    }

    /** The best stores and years of food that make 60% of its sales, best first. */
    @Test(timeout = 60000)
    public void crossJoinOrderTopPercentAndFilter() throws Exception {
        // Food cells sorted descending are 30, 20, 10, 5, 2, 1 out of 68, and 60% of 68 is 40.8;
        // 30 alone falls short and 30+20=50 reaches it, so two rows remain.
        MDXResult result = run("SELECT {[Measures].[Sales]} ON COLUMNS,\n"
            + " TOPPERCENT(ORDER(CROSSJOIN({[Store].Children}, {[Time].Children}), [Measures].[Sales], DESC),"
            + " 60, [Measures].[Sales]) ON ROWS\nFROM [Sales] WHERE ([Product].[Food])");
        assertEquals(2, result.getDataLength());
        assertEquals("South 2004=30.0;North 2005=20.0;", rows(result));
    }

    /** Empty cells sort as the lowest values instead of stopping the sort. */
    @Test(timeout = 60000)
    public void orderPutsEmptyCellsLowest() throws Exception {
        // Drink has only North 2004 = 7 and East 2005 = 4, so of the six store-year rows the other
        // four are empty and come last as NaN.
        MDXResult result = run("SELECT {[Measures].[Sales]} ON COLUMNS,"
            + " ORDER(CROSSJOIN({[Store].Children}, {[Time].Children}), [Measures].[Sales], DESC) ON ROWS"
            + " FROM [Sales] WHERE ([Product].[Drink])");
        assertEquals(6, result.getDataLength());
        assertEquals(7.0, result.getData(0), 0);
        assertEquals(4.0, result.getData(1), 0);
        assertTrue(Double.isNaN(result.getData(5)));
    }

    /** Without a WHERE clause the percentage of TOPPERCENT is evaluated on its own. */
    @Test(timeout = 60000)
    public void topPercentWithoutFilter() throws Exception {
        // Store totals 37, 35 and 7 make 79, and half of that is 39.5; 37 is below it while
        // 37+35=72 is not, so two stores remain.
        MDXResult result = run("SELECT {[Measures].[Sales]} ON COLUMNS,"
            + " TOPPERCENT({[Store].Children}, 50, [Measures].[Sales]) ON ROWS FROM [Sales]");
        assertEquals(2, result.getDataLength());
        assertEquals(37.0, result.getData(0), 0);
        assertEquals(35.0, result.getData(1), 0);
    }

    /** The children of a leaf member are the member itself. */
    @Test(timeout = 60000)
    public void childrenOfALeafIsTheLeaf() throws Exception {
        // Each dimension has one level, so North has no lower members and Children yields North
        // itself with its total of 37.
        MDXResult result = run("SELECT {[Measures].[Sales]} ON COLUMNS, {[Store].[North].Children} ON ROWS FROM [Sales]");
        assertEquals(1, result.getDataLength());
        assertEquals("North", result.getAxisTuple(1, 0).getMember(0).getName());
        assertEquals(37.0, result.getData(0), 0);
    }

    /** A cell of a crossjoin on rows is read with the first dimension varying slowest. */
    @Test(timeout = 60000)
    public void crossJoinCellsAreReadInResultOrder() throws Exception {
        // Rows run North 2004, North 2005, South 2004, ..., so row 2 is South 2004 = 30.
        MDXResult food = run("SELECT {[Measures].[Sales]} ON COLUMNS,"
            + " CROSSJOIN({[Store].Children}, {[Time].Children}) ON ROWS FROM [Sales] WHERE ([Product].[Food])");
        MdxResultProcessor cells = new MdxResultProcessor(null, 4);
        cells.setResult(food);
        Tuple row = food.getAxisTuple(1, 2);
        // The path has one slot per dimension id; setting the Store slot to 1 and leaving Time at
        // 0 addresses the second store in the first year.
        int[] path = new int[4];
        path[row.getCoveredDimensions().getDimension(0).getId()] = 1;
        assertEquals("South", row.getMember(0).getName());
        assertEquals("2004", row.getMember(1).getName());
        assertEquals(30.0, cells.getValueAt(path), 0);
    }

    /** A one-axis result read after a two-axis one gives the cells of its own columns. */
    @Test(timeout = 60000)
    public void oneAxisResultAfterTwoAxes() throws Exception {
        // The same processor is fed a two-axis result first, so the assertion catches state left
        // over from it.
        MdxResultProcessor cells = new MdxResultProcessor(null, 4);
        cells.setResult(run("SELECT {[Measures].[Sales]} ON COLUMNS,"
            + " CROSSJOIN({[Store].Children}, {[Time].Children}) ON ROWS FROM [Sales]"));
        MDXResult years = run("SELECT {[Time].Children} ON COLUMNS FROM [Sales]");
        cells.setResult(years);
        int[] path = new int[4];
        // Setting the Time slot to 1 selects the second column, 2005, whose total is 20+5+2+4=31.
        path[years.getAxisTuple(0, 0).getCoveredDimensions().getDimension(0).getId()] = 1;
        assertEquals("2005", years.getAxisTuple(0, 1).getMember(0).getName());
        assertEquals(31.0, cells.getValueAt(path), 0);
    }

    /** The query provider opens the cube it is given, by that cube's URL. */
    @Test(timeout = 60000)
    public void queryProviderOpensTheCubeItIsGiven() throws Exception {
        final StringBuffer log = new StringBuffer();
        // Collects every log message so the assertion can search them.
        LogAdapter listener = new LogAdapter() {
            public void log(LogEvent e) {
                log.append(e.getMessage()).append('\n');
            }
        };
        // Points the cube's info at a sales.cube URL in a new temporary folder; the expected log
        // line must contain exactly that URL.
        SName name = new SName(null, "file:" + new File(Files.createTempDirectory("mdx").toFile(), "sales.cube").getPath());
        sales.setInfo(new CubeInfo(name));
        AccessReqHolder login = new AccessReqHolder(new AccessReq("user", ""));
        sales.registerLogin(login);
        // The listener is removed in finally so it does not collect messages from later tests.
        Log.addLogListener(listener);
        try {
            new O3QueryProvider().runQuery(new LocalHyperCube(sales, login, name),
                "SELECT {[Measures].[Sales]} ON COLUMNS FROM [Demo]");
        } finally {
            Log.removeLogListener(listener);
        }
        // the cube file opens only with a licence, so the attempt shows in the log
        assertTrue(log.toString(), log.indexOf("Unable to open the cube: " + name.getURL()) >= 0);
    }
}
