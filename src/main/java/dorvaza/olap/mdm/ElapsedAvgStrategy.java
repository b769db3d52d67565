/*
 * For each cell, computes the instant of construction in seconds minus the mean of the first
 * dependency. The summed measure is kept in the main cell store, and a count taken from a second
 * dependency is kept in a parallel matrix of the same shape. resolveDependencies must run first to
 * choose that count dependency; accumulate then adds each tuple into both stores, and compute
 * turns each sum into the final value. The class also has a static routine that writes to a file a
 * report of the time zones with a -3 hour raw offset and of calendar fields.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The Elapsed Avg measure strategy
 */
public final class ElapsedAvgStrategy extends CellCalc {
    /**
     * A matrix to hold values used in the calculation
     */
    protected AbstractCellStore matrix;

    /**
     * The dependency bucket
     */
    protected int bucket;

    /**
     * The instant at object creation, in seconds
     */
    protected long startTime;

    ElapsedAvgStrategy(int[] ordinals, int measure_id, AbstractCellStore cell_values) {
        super(ordinals, measure_id, cell_values);
        // A new store with the same scales and sizes, filled from cell_values by copyFrom, so
        // counts and sums sit at matching positions.
        this.matrix = MatrixFactory.copy(cell_values);
        // Fixed at construction, so every cell of this strategy is measured against the same
        // instant.
        startTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Populate bucket dependency
     * @param ctx The query context
     */
    public void resolveDependencies(SliceView ctx) {
        super.resolveDependencies(ctx);

        // The second dependency holds the count; with fewer than two dependencies the assertion
        // fails.
        DPT.assertion(dependencies.length > 1, "No Buckey in ElapsedAvg");
        bucket = dependencies[1];
    }

    public void accumulate(Tuple2 tuple, CellCursor2 cursor) {
        int ord = cursor.encodeOrdinal(super.measureOrdinal);
        // The count is added whether or not the store is dirty. The sum below uses putCell on a
        // dirty store, so a NaN left by reset is replaced rather than carried into the total.
        matrix.addValue(ord, tuple.measures.getValue(bucket));
        if (dirty) {
            cells.putCell(ord, tuple.measures.getValue(firstDependency));
        } else {
            cells.addValue(ord, tuple.measures.getValue(firstDependency));
        }
    }

    public void compute(CellCursor2 cellCursor) {
        cellCursor.initRange(super.measureOrdinal);
        while (cellCursor.advance()) {
            double count = matrix.getValueAt(cellCursor.position);
            // Cells with no positive count keep the plain sum. Example: startTime 1000, sum 2400,
            // count 3 gives 1000 - 800 = 200.
            if (count > 0)
                cells.setValueAt(cellCursor.position, startTime - (cells.getValueAt(cellCursor.position) / count));
        }
    }

    /**
     * Clears the cells when dirty
     */
    protected void onDirty() {
        if (dirty)
            cells.reset();
    }

    public static void writeTimeZoneReport(String[] args) throws IOException {
        System.out.println("Starting the test ...");

        int i;
        // Writes to the file named by args[0], truncating it, and flushes on each println.
        PrintWriter out = new PrintWriter(new FileWriter(args[0], false), true);

        String[] ids = TimeZone.getAvailableIDs(-3 * 60 * 60 * 1000); // -3 hours, GMT
        // When no zone matches, the method ends the whole JVM through System.exit.
        if (ids.length == 0) {
            System.out.println("Not Available id's.");
            System.exit(0);
        }

        for (i = 0; i < ids.length; i++) {
            // The heading is printed before each zone, both to the file and to standard output.
            out.println("Times zones availables:");
            out.println(TimeZone.getTimeZone(ids[i]));

            System.out.println("Times zones availables:");
            System.out.println(TimeZone.getTimeZone(ids[i]));
        }

        // Builds a zone with a -3 hour raw offset, named after the first match. Its daylight time
        // runs from the first Sunday of April to the last Sunday of October, switching at 02:00
        // each time.
        SimpleTimeZone TZST = new SimpleTimeZone(-3 * 60 * 60 * 1000, ids[0]);
        TZST.setStartRule(Calendar.APRIL, 1, Calendar.SUNDAY,
                2 * 60 * 60 * 1000);
        TZST.setEndRule(Calendar.OCTOBER, -1, Calendar.SUNDAY,
                2 * 60 * 60 * 1000);

        // A calendar for the default zone and locale, printed below next to calendar2, which is
        // built on the custom zone.
        Calendar calendar = Calendar.getInstance();

        out.println("Current Time(getInstance()): " + calendar.getTime().toString());
        out.println("TimeZone(getInstance()): " + calendar.getTimeZone().toString());

        Calendar calendar2 = new GregorianCalendar(TZST);
        Date trialTime = new Date();
        calendar2.setTime(trialTime);

        out.println("Current Time 2: " + calendar2.getTime().toString());
        out.println("Current Time 2(toString()): " + calendar2.toString());
        out.println("Current Time 2(DATE): " + trialTime);
        // Prints a fixed instant next to the current one.
        out.println("Current Time 3(DATE): " + new Date(973105867760L));

        out.println("TimeZone 2: " + calendar2.getTimeZone().toString());

        /* identificador de la EPOCA (0,1) */
        out.println("ERA: " + calendar.get(Calendar.ERA));

        /* Año */
        out.println("YEAR: " + calendar.get(Calendar.YEAR));

        // Month: JANUARY = 0, FEBRUARY = 1, etc...
        out.print("MONTH: " + (calendar.get(Calendar.MONTH) + 1) + " - ");
        out.println("JANUARY is 0");

        //WEEK_OF_YEAR Field number for get and set indicating the week number within the current year.
        out.println("WEEK_OF_YEAR: " + calendar.get(Calendar.WEEK_OF_YEAR));

        //WEEK_OF_MONTH Field number for get and set indicating the week number within the current month.
        out.println("WEEK_OF_MONTH: " + calendar.get(Calendar.WEEK_OF_MONTH));
        out.println("DATE: " + calendar.get(Calendar.DATE));
        out.println("DAY_OF_MONTH: " + calendar.get(Calendar.DAY_OF_MONTH));
        out.println("DAY_OF_YEAR: " + calendar.get(Calendar.DAY_OF_YEAR));
        out.println("DAY_OF_WEEK: " + calendar.get(Calendar.DAY_OF_WEEK));
        out.println("DAY_OF_WEEK_IN_MONTH: "
                + calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH));
        out.print("AM_PM: " + calendar.get(Calendar.AM_PM) + " - ");
        out.println("AM is 0, PM is 1");

        out.println("HOUR: " + calendar.get(Calendar.HOUR));
        out.println("HOUR_OF_DAY: " + calendar.get(Calendar.HOUR_OF_DAY));

        out.println("HOUR 2: " + calendar2.get(Calendar.HOUR));
        out.println("HOUR_OF_DAY 2: " + calendar2.get(Calendar.HOUR_OF_DAY));

        out.println("MINUTE: " + calendar.get(Calendar.MINUTE));

        out.println("SECOND: " + calendar.get(Calendar.SECOND));

        out.println("MILLISECOND: " + calendar.get(Calendar.MILLISECOND));

        // Offsets are in milliseconds; dividing by 60 * 60 * 1000 prints whole hours and drops any
        // fraction.
        out.println("ZONE_OFFSET: "
                + (calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)));

        out.println("DST_OFFSET: "
                + (calendar.get(Calendar.DST_OFFSET) / (60 * 60 * 1000)));
        out.println("DST_OFFSET 2: "
                + (calendar2.get(Calendar.DST_OFFSET) / (60 * 60 * 1000)));

        // The fields below are read again after the hour change, so they show the values the
        // calendar recomputes.
        out.println("Current Time, with hour reset to 3");
        calendar.clear(Calendar.HOUR_OF_DAY); // so doesn't override
        calendar.set(Calendar.HOUR, 3);

        out.println("ERA: " + calendar.get(Calendar.ERA));
        out.println("YEAR: " + calendar.get(Calendar.YEAR));
        out.println("MONTH: " + (calendar.get(Calendar.MONTH) + 1));
        out.println("WEEK_OF_YEAR: " + calendar.get(Calendar.WEEK_OF_YEAR));
        out.println("WEEK_OF_MONTH: " + calendar.get(Calendar.WEEK_OF_MONTH));
        out.println("DATE: " + calendar.get(Calendar.DATE));
        out.println("DAY_OF_MONTH: " + calendar.get(Calendar.DAY_OF_MONTH));
        out.println("DAY_OF_YEAR: " + calendar.get(Calendar.DAY_OF_YEAR));
        out.println("DAY_OF_WEEK: " + calendar.get(Calendar.DAY_OF_WEEK));
        out.println("DAY_OF_WEEK_IN_MONTH: "
                + calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH));
        out.println("AM_PM: " + calendar.get(Calendar.AM_PM));
        out.println("HOUR: " + calendar.get(Calendar.HOUR));
        out.println("HOUR_OF_DAY: " + calendar.get(Calendar.HOUR_OF_DAY));
        out.println("MINUTE: " + calendar.get(Calendar.MINUTE));
        out.println("SECOND: " + calendar.get(Calendar.SECOND));

        out.println("MILLISECOND: " + calendar.get(Calendar.MILLISECOND));
        out.println("ZONE_OFFSET: "
                + (calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)));
        out.println("DST_OFFSET: "
                + (calendar.get(Calendar.DST_OFFSET) / (60 * 60 * 1000)));

        // Closing flushes and releases the file before the success message is printed.
        out.close();
        System.out.println("The test was successful.");
    }

}
