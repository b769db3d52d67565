/*
 * Holds a report text block's content in a DefaultStyledDocument. It converts that content to and
 * from a Vector of TextComponent runs, each carrying text plus character styling. Changes to the
 * document are announced as TEXT_CHANGED property changes. The model also manages a placeholder
 * message for an empty document and remembers the caret position. It builds zoomed copies by
 * converting to runs, rescaling font sizes and rebuilding a new document.
 */
package dorvaza.o3.report;

import dorvaza.util.log.Log;

import java.awt.Color;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class RTextComponentModel extends RComponentModel {

   /**
    * Every method reads or writes this instance. reDimension returns it unchanged at factor 100
    * and builds separate copies otherwise.
    */
   private DefaultStyledDocument styledDocument = new DefaultStyledDocument();
	private Vector textComponents;
	
	/**
	 * Set from the view's caret listener; it is not derived from the document.
	 */
	private int caretPosition;

	public final static String TEXT_CHANGED = "textChanged";

	/**
	 * Any insert, remove or attribute change fires TEXT_CHANGED with null as the old value and the
	 * document as the new one.
	 */
	public RTextComponentModel() {
		super();
		styledDocument.addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				fireDocumentChanged(e.getDocument());
			}

			public void insertUpdate(DocumentEvent e) {
				fireDocumentChanged(e.getDocument());
			}

			public void removeUpdate(DocumentEvent e) {
				fireDocumentChanged(e.getDocument());
			}

			public void fireDocumentChanged(Document doc) {
				firePropertyChange(TEXT_CHANGED, null, doc);
			}
		});
	}

	public RTextComponentModel(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public DefaultStyledDocument getDocument() {
		return styledDocument;
	}

	/**
	 * @return vector with one text component per line, when detects
    * format changes but not when there's a carriage return
	 */
	public Vector getTextComponents() {
		// The placeholder is taken out while reading, so it never becomes a run, and is offered
		// back afterwards, which reinserts it only if the document is then empty.
		displayHelpText(false);
		Element element;
		DefaultStyledDocument doc = styledDocument;
      AttributeSet attr;
		Element rootParagraph = doc.getDefaultRootElement();
      int docEnd = rootParagraph.getDocument().getLength();
      int tamText = rootParagraph.getElementCount();
      Vector list = new Vector(tamText*2);
		for (int i = 0; i < tamText; i++) {
         element = rootParagraph.getElement(i);
			// Leaves are runs of equal attributes within a paragraph; each non-empty one becomes a
			// TextComponent.
			for (int j = 0; j < element.getElementCount(); j++) {
            Element leaf = element.getElement(j);
            int startOffset = leaf.getStartOffset();
            // The last leaf ends one past getLength() because of the implicit trailing newline, so
            // its end is clamped. For text "Hi\n" the final leaf 3..4 becomes 3..3 and is skipped.
            int endOffset = Math.min(leaf.getEndOffset(), docEnd);
				if (endOffset != startOffset) {
               try {
                  TextComponent tc = new TextComponent();
                  attr = leaf.getAttributes();
                  // The text is wrapped in single quotes; setTextComponents strips the first and
                  // last character to undo this.
                  tc.setText("'" + doc.getText(startOffset, endOffset - startOffset) + "'");
                  tc.setAlignment(StyleConstants.getAlignment(attr));
                  tc.setFontFamily(StyleConstants.getFontFamily(attr));
                  tc.setFontSize(StyleConstants.getFontSize(attr));
                  tc.setForeground(StyleConstants.getForeground(attr).getRGB());
                  tc.setBackground(StyleConstants.getBackground(attr).getRGB());
                  tc.setBold(StyleConstants.isBold(attr));
                  tc.setItalic(StyleConstants.isItalic(attr));
                  tc.setStrikeThrough(StyleConstants.isStrikeThrough(attr));
                  tc.setSubscript(StyleConstants.isSubscript(attr));
                  tc.setSuperscript(StyleConstants.isSuperscript(attr));
                  tc.setUnderline(StyleConstants.isUnderline(attr));
                  list.addElement(tc);
               } catch (javax.swing.text.BadLocationException ble) {
                  Log.debug("BadLocationException caught: " + ble.getMessage());
               }
            }
			}
		}
      displayHelpText(true);
		return list;
	}

	public void setTextComponents(Vector v) {
		setTextComponents(v, styledDocument);
	}

	/**
	 * Appends every run at the end of doc, each with a fresh style holding alignment, family,
	 * size, foreground, bold, italic and underline. A failed insertion is silently skipped.
	 */
	public void setTextComponents(Vector v, DefaultStyledDocument doc) {
		TextComponent tc;
		Style defaultStyle;
		StyleContext styleContext;
		for (int i = 0, n = v.size(); i < n; i++) {
			tc = (TextComponent)v.elementAt(i);
			styleContext = new StyleContext();
			defaultStyle = styleContext.addStyle("default", null);
			StyleConstants.setAlignment(defaultStyle, tc.getAlignment());
			StyleConstants.setFontFamily(defaultStyle, tc.getFontFamily());
			StyleConstants.setFontSize(defaultStyle, tc.getFontSize());
			StyleConstants.setForeground(defaultStyle, new Color(tc.getForeground()));
			StyleConstants.setBold(defaultStyle, tc.getBold());
			StyleConstants.setItalic(defaultStyle, tc.getItalic());
			StyleConstants.setUnderline(defaultStyle, tc.getUnderline());
			try {
				// get rid of apostrophes
				String s = tc.getText().substring(1, tc.getText().length() - 1);
				doc.insertString(doc.getLength(), s, defaultStyle);
			} catch (javax.swing.text.BadLocationException ble) {
			}
		}
      // insert paragraph changes, like alignment
      readAlignment(doc);
	}

   /**
    * Insert paragraph changes, such as alignment, which is lost due to the way we store text data.
    * 
    * @see javax.swing.text.StyledEditorKit
    */
   private void readAlignment(DefaultStyledDocument doc) {
      AttributeSet attr;
      Element element;
      Document document;
      int startOffset;
      int endOffset;
      Element rootParagraph = doc.getDefaultRootElement();
      document = rootParagraph.getDocument();
      int tam = rootParagraph.getElementCount();
      // Each leaf's attribute set, including the alignment inserted with its text, is copied onto
      // its paragraph with replace set to true.
      for (int i = 0; i < tam; i++) {
         element = rootParagraph.getElement(i);
         for (int j = 0; j < element.getElementCount(); j++) {
            Element leaf = element.getElement(j);
            startOffset = leaf.getStartOffset();
            endOffset = leaf.getEndOffset();
            // Skips the final leaf, whose end passes getLength() because of the implicit newline.
            if (endOffset <= document.getLength()) {
               attr = leaf.getAttributes();
               doc.setParagraphAttributes(startOffset, endOffset - startOffset, attr, true);
            }
         }
      }
   }

   /**
    * Sets caret's position to the previous position it had.
    * Since we're not storing the DefaultStyledDocument itself,
    * rather a Vector of TextComponent (which don't store caret position), this
    * recovers this value.
    */
   public void setCaretPosition(int i) {
      caretPosition = i;
   }

   /**
    * @return saved caret's position from previous session
    */
   public int getCaretPosition() {
      return caretPosition;
   }
   
   /**
    * Returns a document whose font sizes are scaled for the given zoom factor;
    * at 100 the model's own document is returned.
    */
   public DefaultStyledDocument reDimension(int factor) {
		// Each row lists the font sizes for one zoom factor, index-aligned with size100.
		int[] size25 = {2, 2, 3, 3, 4, 4, 6,  9, 12};
		int[] size50 = {4, 5, 6, 6, 8, 9, 12, 18, 24}; 
		int[] size75 = {6, 8, 9, 10, 12, 14, 18,26,36};
		int[] size100 = {8, 10, 12, 14, 16, 18, 24,36,48};
		int[] size125 = {10, 12, 16, 16, 20, 22, 30,44,60};
		int[] size150 = {12, 14, 18, 20, 24, 26, 36,54,72};
		int[] size175 = {14, 18, 20, 24, 28, 30, 42,62,84};
		int[] size200 = {16, 20, 24, 28, 32, 36, 48,72,96};
		
		if (factor == 100) {
			return styledDocument;
		}
		DefaultStyledDocument doc;
		Vector tcs = getTextComponents();
		TextComponent tc;
		for (int k = 0, l = tcs.size(); k < l; k++) {
			tc = (TextComponent)tcs.elementAt(k);
			int fontSize = tc.getFontSize();
			// position of the current size in the 100% table
			int i = 0;
			// i ends at the index of the run's size in size100, or at the table length when the
			// size is absent.
			while (i < size100.length && size100[ i ] != fontSize) {
				i++;
			}
			// A size not in the 100 table is scaled in proportion; one in it is left unchanged by a
			// factor not listed here.
			if (i == size100.length) {
				tc.setFontSize(fontSize * factor / 100);
			} else if (factor == 25) {
				tc.setFontSize(size25[ i ]);
			} else if (factor == 50) {
				tc.setFontSize(size50[ i ]);
			} else if (factor == 75) {
				tc.setFontSize(size75[ i ]);
			} else if (factor == 125) {
				tc.setFontSize(size125[ i ]);
			} else if (factor == 150) {
				tc.setFontSize(size150[ i ]);
			} else if (factor == 175) {
				tc.setFontSize(size175[ i ]);
			} else if (factor == 200) {
				tc.setFontSize(size200[ i ]);
			}
		}
		// Runs are rebuilt into a new document, so the model's document keeps its unscaled sizes.
		doc = new DefaultStyledDocument();
		setTextComponents(tcs, doc);
		return doc;
	}

	public boolean isEmpty() {
		Element rootParagraph = styledDocument.getDefaultRootElement();
		// Text exactly equal to the placeholder also counts as empty. A read failure is logged and
		// treated as empty.
		try {
			return ((rootParagraph == null)
				|| (rootParagraph.getElementCount() == 0)
				|| (rootParagraph.getDocument().getLength() == 0)
				|| (styledDocument.getText(0, styledDocument.getLength()).equals(helpText)));
		} catch (BadLocationException ble) {
         Log.debug("RTextComponentModel.isEmpty: " + ble.getMessage());
		}
		return true;
	}

	/**
	 * Looked up once for the class under insertTextMsg and shared by every instance.
	 */
	private static String helpText = O3ReportModel.getRI18N().getString("insertTextMsg");

	/**
	 * Override this for different help text message.
	 * 
	 * @return help text message
	 */
	protected String getHelpText() {
		return helpText;
	}

   /**
    * Manage product's help text.
    * 
    * 
    * @param display true=insert help text; false=remove help text from inside component
    * @return true if text is was inserted, false otherwise
    */
	protected boolean displayHelpText(boolean display) {
		String t = getHelpText();
		DefaultStyledDocument doc = getDocument();
		if (display) { // help text is to be inserted
			// Inserts only into an empty document, at 14 points, centered and red; this is the
			// only case that returns true.
			if (doc.getLength() == 0) {
				Style defaultStyle;
				StyleContext styleContext;
				styleContext = new StyleContext();
				defaultStyle = styleContext.addStyle("default", null);
				StyleConstants.setFontSize(defaultStyle, 14);
				StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
				StyleConstants.setForeground(defaultStyle, Color.red);
				try {
					doc.insertString(0, t, defaultStyle);
				} catch (BadLocationException ble) {
					Log.warning("Exception caught while inserting help text: " + ble.getMessage());
				}
            return true;
			}
		} else {
			try {
				String s = doc.getText(0, doc.getLength());
				// Clears the document only when its whole text equals the placeholder, so user
				// text containing it is left alone. Either change raises TEXT_CHANGED and reaches
				// any document or undo listeners.
				if (s.equals(t)) {
					// remove help text
					doc.remove(0, doc.getLength());
				}
			} catch (BadLocationException ble) {
				Log.warning("Exception caught: " + ble.getMessage());
			}
		}
      return false;
	}

}
