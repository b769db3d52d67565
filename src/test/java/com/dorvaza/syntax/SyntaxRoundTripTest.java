package com.dorvaza.syntax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;

import org.junit.Test;

import dorvaza.util.SortDefinition;

/**
 * A SortDefinition, as views keep it, written with SyntaxWriter and read back by SyntaxReader.
 */
public class SyntaxRoundTripTest {

	@Test
	public void introspectedObjectReadsBackTheSame() throws Exception {
		SortDefinition sd = new SortDefinition();
		sd.setSortAxis(1);
		sd.setSortDimension(2);
		sd.setItemPath(new int[] { 3, 0, 7 });
		sd.setItemLabel("Año 'total'");
		File f = File.createTempFile("sort", ".mdl");
		f.deleteOnExit();
		new SyntaxWriter(new IntrospectorSTB(sd), f.getPath()).writeTree();

		SortDefinition back = (SortDefinition) new SyntaxReader(f.getPath()).getObject();
		assertEquals(1, back.getSortAxis());
		assertEquals(2, back.getSortDimension());
		assertArrayEquals(new int[] { 3, 0, 7 }, back.getItemPath());
		assertEquals("Año 'total'", back.getItemLabel());
	}

	/** A node of a class that no file of the suite holds, such as a date, is read as null. */
	@Test
	public void nodeOfAClassNotWrittenHereIsReadAsNull() throws Exception {
		String text = IntrospectorSTB.class.getName() + " 1.0 java.util.Date {\n\ttime='0'\n}\n";
		assertNull(new SyntaxReader(new StringReader(text)).getObject());
	}

	@Test
	public void unclosedNodeIsASyntaxError() throws Exception {
		String text = IntrospectorSTB.class.getName() + " 1.0 " + SortDefinition.class.getName()
				+ " {\n\tsortAxis='1'\n";
		try {
			new SyntaxReader(new StringReader(text)).getObject();
			fail();
		} catch (SyntaxException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Line 3"));
		}
	}
}
