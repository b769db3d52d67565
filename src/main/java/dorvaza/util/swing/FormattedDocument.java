package dorvaza.util.swing;

import java.awt.Toolkit;
import java.text.Format;
import java.text.ParseException;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

/**
 * PlainDocument that uses a Format object to filter what can be added.
 */
public class FormattedDocument
        extends PlainDocument
{

    /**
     * The document's format.
     */
    private Format format;

    /**
     * Creates a new instance of FormattedDocument.
     * @param format document's format
     */
    public FormattedDocument( Format format )
    {
        this.format = format;
    }

    /**
     * Get document's format
     * @return document's format
     */
    public Format getFormat()
    {
        return format;
    }

    /**
     * Builds the text the document would hold after the insertion and accepts it only if the
     * format can parse it. The whole content is then replaced by the formatted form, so the stored
     * text is always in the format's normalised form.
     */
    public void insertString(
            int offset,
            String string,
            AttributeSet attributes )
            throws BadLocationException
    {
        int length = getLength();
        String all = getText( 0, length );
        // substring throws StringIndexOutOfBoundsException when offset is beyond the current
        // length.
        String skip = all.substring( 0, offset );
        String rest = all.substring( offset, all.length() );
        String result = skip + string + rest;

        try
        {
            Object o = format.parseObject( result );
            // result parsed ok, display it
            super.remove( 0, length );
            super.insertString( 0, format.format( o ), attributes );
        }
        catch( ParseException pe )
        {
            // On a parse failure the content is left unchanged and listeners receive a remove then
            // an insert covering the whole document, so views resynchronise to the previous value.
            Toolkit.getDefaultToolkit().beep();
            // Could not parse result
            // fire a remove & add so document listeners know we did get
            // some input, but no result, forcing it back to the previous
            // value
            fireRemoveUpdate( new FormattedDocumentEvent( this, false ) );
            fireInsertUpdate( new FormattedDocumentEvent( this, true ) );
        }
    }

    /**
     * The same parse-then-reformat rule applies to deletions, except that deleting down to empty
     * is always allowed without parsing.
     */
    public void remove( int offset, int length )
            throws BadLocationException
    {
        int finalLength = getLength();
        String all = getText( 0, finalLength );
        String skip = all.substring( 0, offset );
        String rest = all.substring( offset + length, all.length() );
        String result = skip + rest;

        try
        {
            Object o = null;
            // Empty text is not passed to the format, so clearing the field never beeps.
            if( result.length() != 0 )
            {
                o = format.parseObject( result );
            }
            // result parsed ok, display it
            super.remove( 0, finalLength );
            if( result.length() != 0 )
            {
                super.insertString( 0, format.format( o ), null );
            }
        }
        catch( ParseException pe )
        {
            Toolkit.getDefaultToolkit().beep();
            // Could not parse result
            // fire a remove & add so document listeners know we did get
            // some input, but no result, forcing it back to the previous
            // value
            fireRemoveUpdate( new FormattedDocumentEvent( this, false ) );
            fireInsertUpdate( new FormattedDocumentEvent( this, true ) );
        }
    }

    /**
     * A synthetic event covering the whole document, from offset 0 to the current length, with no
     * element changes.
     */
    class FormattedDocumentEvent
            implements DocumentEvent
    {

        Document document;
        boolean insert;

        public FormattedDocumentEvent( Document document, boolean insert )
        {
            this.document = document;
            this.insert = insert;
        }

        public int getOffset()
        {
            return 0;
        }

        public int getLength()
        {
            return document.getLength();
        }

        public Document getDocument()
        {
            return document;
        }

        public ElementChange getChange( Element element )
        {
            return null;
        }

        public EventType getType()
        {
            return insert ? EventType.INSERT : EventType.REMOVE;
        }
    }
}
