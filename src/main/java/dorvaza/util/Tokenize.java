package dorvaza.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This class that divides a chain in tokens with a delimitator given in the
 *  constructor and without understand special characters.
 */
public class Tokenize
{

    public String delimit;

    /**
     *  Constructor of the class.
     *  Define the delimitator character for default to ','
     */
    public Tokenize() { delimit= ","; }

    /**
     *  Constructor of the class.
     *  It receives the delimitator character
     */
    public Tokenize(String s)
    {
        // Rejects a null delimiter up front, because StringTokenizer would fail on it later.
        DPT.assertion(s != null, "Invalid delimitator");
        delimit= s;
    }

    /**
     *  Tokenize
     */
    public String[] tokenize(String s)
    {

        Vector vector= new Vector();
        StringTokenizer tokenizer= new StringTokenizer(s, delimit);

        while (tokenizer.hasMoreTokens())
            vector.addElement(tokenizer.nextToken());

        String tokens[]= new String[vector.size()];
        for (int i= 0; i < tokens.length; i++)
            tokens[i]= (String)vector.elementAt(i);

        return tokens;
    }
}
