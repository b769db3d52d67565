package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.Member;
import dorvaza.util.matrix.BaseMatrixIterator;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MatrixTextDumper
{

    public MatrixTextDumper()
    {
    }

    /**
     * Prints one line per cell: tab-separated member labels for each position followed by the cell
     * value.
     */
    public String dump(QueryResultMatrix result, int[][] axisDimensions)
    {
        StringWriter buffer = new StringWriter();
        PrintWriter out = new PrintWriter(buffer);
        dumpTo(result, axisDimensions, out);
        out.flush();
        return buffer.toString();
    }

    private static void dumpTo(QueryResultMatrix result, int[][] axisDimensions, PrintWriter out)
    {
        if (result == null)
        {
            out.println("Empty");
            return;
        }

        out.println();

        BaseMatrixIterator resultCells = new BaseMatrixIterator(result);

        // pre-declaring the position labels so, for the cases when
        // one sizing was unsuccessful, those labels (n dims) do not need
        // to be created over again.
        String[] positionLabels = null;

        positions:
        while (resultCells.next())
        {
            int[] position = resultCells.index();
            // Allocated once on the first cell and overwritten for every later cell.
            if (positionLabels == null)
            {
                positionLabels = new String[position.length];
            }

            // produce the values strings for this position
            // may need to add conditionals on member and measure
            // labels, and numerics as strings as well
            for (int dim = 0; dim < position.length; dim++)
            {
                // Only two axes are handled: positions past the first axis's dimension count are
                // mapped to axis 1.
                int fixedAxis = (dim < axisDimensions[0].length) ? 0 : 1;
                int axisCompenser = (dim < axisDimensions[0].length) ? 0 : axisDimensions[0].length;

                // Cells whose index lies beyond the members of their axis are skipped entirely.
                if (position[dim] >= result.getAxisSize(fixedAxis, dim - axisCompenser))
                {
                    // positions outside the axis are not printed
                    continue positions;
                }
                else
                {
                    Member m = result.getAxisElement(fixedAxis, dim - axisCompenser, position[dim]);
                    String memberLabel = (m != null) ? m.getLabel() : null;

                    if (memberLabel != null)
                        positionLabels[dim] = memberLabel;
                    else
                        positionLabels[dim] = null;
                }
            }

            // then just print the labels values
            for (int dim = 0; dim < position.length; dim++)
            {
                out.print(positionLabels[dim] + "\t");
            }

            out.println(result.getValueAt(position));
        }
    }
}
