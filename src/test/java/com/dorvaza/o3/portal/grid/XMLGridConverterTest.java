/*
 * Writes a 2-by-2 grid as XML rows with XMLGridConverter, then writes the CSS of its cell classes,
 * and checks pieces of both.
 */
package com.dorvaza.o3.portal.grid;

import static org.junit.Assert.assertTrue;

import dorvaza.wt.grid.BasicGridDataProvider;
import dorvaza.wt.grid.BasicGridModel;
import dorvaza.wt.grid.GridDef;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The grid of a query written as XML rows and as the CSS of its cell classes (XmlCommand's modes).
 */
public class XMLGridConverterTest {

    @Test
    public void gridIsWrittenAsRowsAndItsStylesAsCss() {
        // Dimension 1 goes on the columns and dimension 0 on the rows, which is why the XML has a
        // dimensionName at index 1 and row elements labeled D0-n.
        XMLGridConverter converter = new XMLGridConverter(new BasicGridModel(new BasicGridDataProvider(2, 2),
                GridDef.getBasicGridDef(), new int[] {1}, new int[] {0}));
        StringWriter xml = new StringWriter();
        converter.write(new PrintWriter(xml, true));
        // Carriage returns are removed so the expected strings can use "\n" on any platform.
        String grid = xml.toString().replace("\r", "");
        assertTrue(grid, grid.contains("<dimensionName cols=\"1\" index=\"1\">D1</dimensionName>"));
        assertTrue(grid, grid.contains("\t\t<row>\n<elementName position=\"0\"   >D0-1</elementName>\n<value>12</value>\n<value>22</value>\n\t\t</row>"));

        StringWriter css = new StringWriter();
        converter.writeXmlCss(new PrintWriter(css, true));
        String styles = css.toString().replace("\r", "");
        assertTrue(styles, styles.contains("<style className=\".dimensionName\">\n\t\ttext-align : left;\n\t\tvertical-align : middle;\n"
                + "\t\tbackground-color: #BEBEBE;"));
        assertTrue(styles, styles.contains("\tfont-weight: bold;"));
        assertTrue(styles, styles.contains("<style className=\".value\">\n\t\ttext-align : right;"));
    }
}
