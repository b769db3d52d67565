package dorvaza.o3.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.app.SimpleApp;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.app.program.ProgramModel;
import dorvaza.util.format.FormatterUI;
import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.grid.UserExpressionDef;

import java.util.Vector;

import org.junit.Test;

/**
 * Display formats: the browser's model reads its standard styles from the browser configuration,
 * and a number format the display format panel sets for the values reaches the grid format that
 * the open views are given.
 */
public class BrowserFormatTest {

	@Test
	public void valuesNumberFormatReachesTheGridFormatOfTheViews() {
		// Without a licence key the browser module's check refuses and no configuration is made:
		// the test starts behind it, with the configuration the check would let the program make.
		assertNull(new BrowserProgramInstance().getBrowserModel().getBrowserConfig());
		// BrowserModel.config is static, and a BrowserProgramInstance made after this line picks
		// it up.
		BrowserModel.config = new BrowserConfig(new SimpleApp());
		BrowserModel.config.init(null);
		BrowserModel model = new BrowserProgramInstance().getBrowserModel();
		// The panel edits the model's standard styles through a grid format of its own.
		Vector shown = new GridFormat(model.getStandarStyles()).getStandarStyles();
		StandarFormat values = null;
		// This finds the values style in the panel's own copy of the standard styles.
		for (int i = 0; i < shown.size(); i++)
			if (GridFormat.VALUES.equals(((StandarFormat) shown.elementAt(i)).getStandarName()))
				values = (StandarFormat) shown.elementAt(i);
		((FormatNumberModel) values.getFormatStyle().getFormat()).setDecimalPositions(2);
		model.setStandarFormat(values);
		model.getGridFormat().setMeasureDefaultFormat(false);

		FormatterUI formatter = new FormatterUI(model.getGridFormat().getGridDef().getFormatDefUI());
		// The formatter built from the grid's format shows that the style set on the model reached
		// the grid.
		assertEquals("15.00", formatter.format(15).getNumber());
	}

	@Test
	public void styleStoredWithTypeZeroIsLoaded() throws Exception {
		BrowserModel.config = new BrowserConfig(new SimpleApp());
		BrowserModel.config.init(null);
		GeneralFormatConfig plain = new GeneralFormatConfig();
		plain.getGroup().setValue("Name", "Plain");
		plain.getGroup().setValue("Type", Integer.valueOf(0));
		BrowserModel.config.getStylesFormatConfig().addChild(plain);
		// config is static, so it is cleared in finally to keep it from leaking into the other
		// tests.
		try {
			Vector styles = new BrowserProgramInstance().getBrowserModel().getStyles();
			// The style added to the configuration is loaded as the last of the styles.
			assertEquals("Plain", ((FormatStyle) styles.lastElement()).getStyleName());
		} finally {
			BrowserModel.config = null;
		}
	}

	@Test
	public void savedGlobalFunctionsStayWhenOneIsAdded() {
		BrowserModel.config = new BrowserConfig(new SimpleApp());
		BrowserModel.config.init(null);
		Vector saved = new Vector();
		saved.addElement(new UserExpressionDef("saved", new StoreExpression(null, "1 + 1"), 0, null, 0));
		BrowserModel.config.setUserFunctions(saved);
		try {
			BrowserModel model = new BrowserProgramInstance().getBrowserModel();
			model.setBookModel(new BookModel(new ProgramModel()));
			model.addUserFunctions(new UserExpressionDef("added", new StoreExpression(null, "2 + 2"), 0, null, 0));
			Vector shown = model.getUserFunctions();
			// The saved function stays first, and the added one comes after it, for 2 in all.
			assertEquals(2, shown.size());
			assertEquals("saved", ((UserExpressionDef) shown.elementAt(0)).getName());
		} finally {
			BrowserModel.config = null;
		}
	}

	/** A standard style of type 0 in the configuration gives its font to the grid's styles. */
	@Test
	public void fontOnlyStandardStyleIsRead() throws Exception {
		BrowserConfig config = new BrowserConfig(new SimpleApp());
		// Only the name, type 0 and a size of 14 are set on the new child.
		GeneralFormatGroup group = ((GeneralFormatConfig) config.getStylesFormatConfig().getNewChild(0)).getGroup();
		group.setValue("Name", GridFormat.DIMENSION_HEADERS);
		group.setValue("StandarName", GridFormat.DIMENSION_HEADERS);
		group.setValue("Type", new Integer(0));
		group.setValue("Size", new Integer(14));
		Vector styles = GridFormat.initStandarStyle(null, config);
		int size = 0;
		for (int i = 0; i < styles.size(); i++)
			if (GridFormat.DIMENSION_HEADERS.equals(((StandarFormat) styles.elementAt(i)).getStandarName()))
				size = ((StandarFormat) styles.elementAt(i)).getFormatStyle().getFormat().getSize();
		assertEquals(14, size);
	}
}
