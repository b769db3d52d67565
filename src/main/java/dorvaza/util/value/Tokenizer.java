/*
 * Splits a string into Tokens at a delimiter, iterator style: next advances to the following field
 * and reports whether one exists, and actual or getToken then return it. With honorQuotes on, a
 * field that opens with a double quote may hold delimiters up to its closing quote, and both
 * quotes are stripped.
 */
package dorvaza.util.value;

import dorvaza.util.Iterator;

public class Tokenizer implements Iterator{
    public static final char DEFAULT_DELIMITER = ',';
    public static final char QUOTE_CHAR = (char)34;

    // Estados del recorrido
    private static final int BINIT = 0;
    private static final int COK = 1;
    private static final int BEGIN = 2;
    private static final int BINC = 3;

    private String text;
    /**
     * Index of the last delimiter consumed: -1 before the first field, and the text length once
     * the last field is taken.
     */
    private int position;
    private int state;
    private char delimiter;
    private boolean honorQuotes = true;
    private Token currentToken;

    public Tokenizer(String text) {
        this(text, DEFAULT_DELIMITER, true);
    }

    public Tokenizer(String text, boolean honor) {
        this(text, DEFAULT_DELIMITER, honor);
    }

    public Tokenizer(String text, char delimiter) {
        this(text, delimiter, true);
    }

    public Tokenizer(String text, char delimiter, boolean honor){
        this.text = new String(text);
        this.position = -1;
        this.delimiter = delimiter;
        this.honorQuotes = honor;
        state = BINIT;
    }

    /* Inicio redefinidion métodos heredados */

    public boolean next(){
        if(state == BEGIN || state == BINC){
            state = BINC;
            return false;
        }
        // For a,,b the fields are a, an empty token and b. A trailing delimiter adds no empty
        // field, and empty text gives no fields at all.
        if(position + 1 < text.length()){
            int indFich = text.indexOf(delimiter,position + 1);
            boolean quoted = false;
            if(honorQuotes)
                if(text.charAt(position + 1) == QUOTE_CHAR)
                    if(position + 2 < text.length()) {
                        int indQuote = text.indexOf(QUOTE_CHAR,position+2);
                        // For "x,y",z the closing quote is at index 4, so the delimiter at 2 is
                        // skipped and the field ends at 5, giving x,y. Without a closing quote,
                        // the opening quote stays in the token.
                        while(indFich < indQuote && indFich != -1)
                            indFich = text.indexOf(delimiter,indFich+1);
                        quoted = indQuote != -1;
                    }

            if(indFich != -1) {
                int start = (quoted)? position+2 : position+1;
                int finish = (quoted)? indFich-1 : indFich;
                currentToken = new Token(text.substring(start, finish));
                position = indFich;
            }
            else {
                int start = (quoted)? position+2 : position+1;
                int finish = (quoted)? text.length()-1 : text.length();
                currentToken = new Token(text.substring(start, finish));
                position = text.length();
            }
            state = COK;
            return true;
        }
        state = BEGIN;
        return false;
    }

    public Object actual(){
        // Null unless the last next call returned true.
        return (state == COK)?currentToken:null;
    }

    /* Fin redefinicion métodos heredados */

    public Token getToken() {
        return (Token)actual();
    }

    public void setText(String text){
        this.text = new String(text);
        state = BINIT;
        position = -1;
    }
}
