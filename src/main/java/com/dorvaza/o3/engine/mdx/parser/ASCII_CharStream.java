/*
 * Buffers characters from a Reader in a circular array so a token scanner can read ahead, back up
 * and take the text of the current token, while recording the line and column of each buffered
 * character. A scan calls BeginToken, then readChar as needed, then backup for any overread.
 * GetImage, GetSuffix and the begin and end getters read the span from tokenBegin to bufpos.
 * fillBuffer refills the array by wrapping to index 0 or growing it by 2048, so the span from
 * tokenBegin is kept, and end of input reaches the caller as an IOException from readChar.
 */
package com.dorvaza.o3.engine.mdx.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A character stream over a Reader, where the stream is assumed to contain
 * only ASCII characters.
 */

public final class ASCII_CharStream {
    public static final boolean staticFlag = false;

    /**
     * Current length of buffer, lineBuffer and columnBuffer; it grows in steps of 2048.
     */
    int bufferSize;

    /**
     * Highest index the next read may fill; after a wrap it is lowered to tokenBegin so the open
     * token is not overwritten.
     */
    int available;

    /**
     * Index of the current token's first character, or -1 while BeginToken reads it.
     */
    int tokenBegin;

    /**
     * Index of the last character returned, -1 before the first read; it moves circularly.
     */
    public int bufpos = -1;

    private int[] lineBuffer;

    private int[] columnBuffer;

    private int column = 0;

    private int line = 1;

    private boolean prevCharIsCR = false;

    private boolean prevCharIsLF = false;

    private Reader inputStream;

    private char[] buffer;

    /**
     * One past the last slot filled from the reader.
     */
    private int maxNextCharInd = 0;

    /**
     * Count of characters pushed back by backup that readChar still has to return again.
     */
    private int inBuf = 0;

    /**
     * Allocates arrays 2048 larger and moves the open token to index 0. With wrapAround the token
     * runs from tokenBegin to the end and then from 0 to bufpos; with size 4096, tokenBegin 3000
     * and bufpos 100, it copies 1096 then 100 characters and leaves bufpos at 1196. Any failure is
     * rethrown as an Error.
     */
    private final void expandBuffer(boolean wrapAround) {
        char[] newBuffer = new char[bufferSize + 2048];
        int[] newLineBuffer = new int[bufferSize + 2048];
        int[] newColumnBuffer = new int[bufferSize + 2048];

        try {
            if (wrapAround) {
                System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize
                        - tokenBegin);
                System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenBegin,
                        bufpos);
                buffer = newBuffer;

                System.arraycopy(lineBuffer, tokenBegin, newLineBuffer, 0,
                        bufferSize - tokenBegin);
                System.arraycopy(lineBuffer, 0, newLineBuffer, bufferSize
                        - tokenBegin, bufpos);
                lineBuffer = newLineBuffer;

                System.arraycopy(columnBuffer, tokenBegin, newColumnBuffer, 0,
                        bufferSize - tokenBegin);
                System.arraycopy(columnBuffer, 0, newColumnBuffer, bufferSize
                        - tokenBegin, bufpos);
                columnBuffer = newColumnBuffer;

                maxNextCharInd = (bufpos += (bufferSize - tokenBegin));
            } else {
                System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize
                        - tokenBegin);
                buffer = newBuffer;

                System.arraycopy(lineBuffer, tokenBegin, newLineBuffer, 0,
                        bufferSize - tokenBegin);
                lineBuffer = newLineBuffer;

                System.arraycopy(columnBuffer, tokenBegin, newColumnBuffer, 0,
                        bufferSize - tokenBegin);
                columnBuffer = newColumnBuffer;

                maxNextCharInd = (bufpos -= tokenBegin);
            }
        } catch (Throwable t) {
            throw new Error(t.getMessage());
        }

        bufferSize += 2048;
        available = bufferSize;
        tokenBegin = 0;
    }

    private final void fillBuffer() throws java.io.IOException {
        // Space is found only once reads have reached available. At the array end it wraps to 0
        // when more than 2048 slots precede tokenBegin or no token is open, and otherwise grows.
        // After a wrap it grows only when fewer than 2048 slots remain before tokenBegin.
        if (maxNextCharInd == available) {
            if (available == bufferSize) {
                if (tokenBegin > 2048) {
                    bufpos = maxNextCharInd = 0;
                    available = tokenBegin;
                } else if (tokenBegin < 0)
                    bufpos = maxNextCharInd = 0;
                else
                    expandBuffer(false);
            } else if (available > tokenBegin)
                available = bufferSize;
            else if ((tokenBegin - available) < 2048)
                expandBuffer(true);
            else
                available = tokenBegin;
        }

        int i;
        try {
            // A result of -1 (end of input) closes the reader and is signalled as an IOException.
            if ((i = inputStream.read(buffer, maxNextCharInd, available
                    - maxNextCharInd)) == -1) {
                inputStream.close();
                throw new java.io.IOException();
            } else
                maxNextCharInd += i;
            return;
        } catch (java.io.IOException e) {
            // Undoes the bufpos advance made by readChar, with backup(0) wrapping -1 to the array
            // end, so the position stays on the last real character; a token opened by BeginToken
            // is placed there too.
            --bufpos;
            backup(0);
            if (tokenBegin == -1)
                tokenBegin = bufpos;
            throw e;
        }
    }

    /**
     * Start.
     */

    public final char BeginToken() throws java.io.IOException {
        // While tokenBegin is -1, fillBuffer can wrap to index 0 freely, because no earlier token
        // has to be kept.
        tokenBegin = -1;
        char c = readChar();
        tokenBegin = bufpos;

        return c;
    }

    private final void updateLineColumn(char c) {
        column++;

        // A character after LF, or after a CR not followed by LF, starts a new line at column 1;
        // CR then LF counts as one break, applied after the LF.
        if (prevCharIsLF) {
            prevCharIsLF = false;
            line += (column = 1);
        } else if (prevCharIsCR) {
            prevCharIsCR = false;
            if (c == '\n') {
                prevCharIsLF = true;
            } else
                line += (column = 1);
        }

        switch (c) {
        case '\r':
            prevCharIsCR = true;
            break;
        case '\n':
            prevCharIsLF = true;
            break;
        case '\t':
            // Tabs move to the next multiple of 8: a tab reached at column 3 is recorded at column
            // 8, so the next character is at 9.
            column--;
            column += (8 - (column & 07));
            break;
        default:
            break;
        }

        lineBuffer[bufpos] = line;
        columnBuffer[bufpos] = column;
    }

    /**
     * Read a character.
     */
    public final char readChar() throws java.io.IOException {
        // Backed-up characters come again from the buffer without counting lines and columns a
        // second time.
        if (inBuf > 0) {
            --inBuf;

            if (++bufpos == bufferSize)
                bufpos = 0;

            // Only the low 8 bits of each character are kept.
            return (char) ((char) 0xff & buffer[bufpos]);
        }

        if (++bufpos >= maxNextCharInd)
            fillBuffer();

        char c = (char) ((char) 0xff & buffer[bufpos]);

        updateLineColumn(c);

        return c;
    }

    /**
     * @see #getEndColumn
     */

    public final int getColumn() {
        // getColumn and getEndColumn both give the column of the last character read;
        // getBeginColumn gives the column of the token's start.
        return columnBuffer[bufpos];
    }

    /**
     * @see #getEndLine
     */

    public final int getLine() {
        return lineBuffer[bufpos];
    }

    /**
     * Get end column.
     */
    public final int getEndColumn() {
        return columnBuffer[bufpos];
    }

    /**
     * Get end line.
     */
    public final int getEndLine() {
        return lineBuffer[bufpos];
    }

    /**
     * Get token beginning column number.
     */
    public final int getBeginColumn() {
        return columnBuffer[tokenBegin];
    }

    /**
     * Get token beginning line number.
     */
    public final int getBeginLine() {
        return lineBuffer[tokenBegin];
    }

    /**
     * Backup a number of characters.
     */
    public final void backup(int amount) {

        // Also called with 0 to wrap a negative bufpos back into range.
        inBuf += amount;
        if ((bufpos -= amount) < 0)
            bufpos += bufferSize;
    }

    /**
     * Constructor.
     */
    public ASCII_CharStream(Reader i, int startline, int startcolumn, int buffersize) {
        inputStream = i;
        line = startline;
        // Starts one lower because updateLineColumn increments the column before recording it.
        column = startcolumn - 1;

        available = bufferSize = buffersize;
        buffer = new char[buffersize];
        lineBuffer = new int[buffersize];
        columnBuffer = new int[buffersize];
    }

    /**
     * Constructor.
     */
    public ASCII_CharStream(Reader i, int startline, int startcolumn) {
        this(i, startline, startcolumn, 4096);
    }

    /**
     * Reinitialise.
     */
    public void ReInit(Reader i, int startline, int startcolumn, int buffersize) {
        inputStream = i;
        line = startline;
        column = startcolumn - 1;

        if (buffer == null || buffersize != buffer.length) {
            available = bufferSize = buffersize;
            buffer = new char[buffersize];
            lineBuffer = new int[buffersize];
            columnBuffer = new int[buffersize];
        }
        prevCharIsLF = prevCharIsCR = false;
        tokenBegin = inBuf = maxNextCharInd = 0;
        bufpos = -1;
    }

    /**
     * Reinitialise.
     */
    public void ReInit(Reader i, int startline, int startcolumn) {
        ReInit(i, startline, startcolumn, 4096);
    }

    /**
     * Constructor.
     */
    public ASCII_CharStream(InputStream dstream, int startline, int startcolumn, int buffersize) {
        this(new InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    /**
     * Constructor.
     */
    public ASCII_CharStream(InputStream dstream, int startline, int startcolumn) {
        this(dstream, startline, startcolumn, 4096);
    }

    /**
     * Reinitialise.
     */
    public void ReInit(InputStream dstream, int startline, int startcolumn, int buffersize) {
        ReInit(new InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    /**
     * Reinitialise.
     */
    public void ReInit(InputStream dstream, int startline, int startcolumn) {
        ReInit(dstream, startline, startcolumn, 4096);
    }

    /**
     * Get token literal value.
     */
    public final String GetImage() {
        // A token that runs past the array end is joined from its tail part and its head part.
        if (bufpos >= tokenBegin)
            return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
        else
            return new StringBuffer().append(new String(buffer, tokenBegin, bufferSize - tokenBegin)).append(
                    new String(buffer, 0, bufpos + 1)).toString();
    }

    /**
     * Get the suffix.
     */
    public final char[] GetSuffix(int len) {
        char[] ret = new char[len];

        // Returns the last len characters ending at bufpos; with bufpos 2 and len 5 in a 4096
        // array, it takes slots 4094 and 4095 and then slots 0 to 2.
        if ((bufpos + 1) >= len)
            System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
        else {
            System.arraycopy(buffer, bufferSize - (len - bufpos - 1), ret, 0, len - bufpos - 1);
            System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
        }

        return ret;
    }

    /**
     * Set buffers back to null when finished.
     */
    public void Done() {
        // Every read and position method indexes these arrays, so the stream must not be read
        // after this.
        buffer = null;
        lineBuffer = null;
        columnBuffer = null;
    }

    /**
     * Method to adjust line and column numbers for the start of a token.
     */
    public void adjustBeginLineColumn(int newLine, int newCol) {
        // Renumbers each slot of the current token, backed-up characters included. Slots on the
        // token's first line get newLine, and their columns are shifted to start at newCol with
        // their spacing kept. Each later change of line raises the line number by one, and line
        // and column then continue from the last slot.
        int start = tokenBegin;
        int len;

        if (bufpos >= tokenBegin) {
            len = bufpos - tokenBegin + inBuf + 1;
        } else {
            len = bufferSize - tokenBegin + bufpos + 1 + inBuf;
        }

        int i = 0, j = 0, k = 0;
        int nextColDiff = 0, columnDiff = 0;

        while (i < len && lineBuffer[j = start % bufferSize] == lineBuffer[k = ++start % bufferSize]) {
            lineBuffer[j] = newLine;
            nextColDiff = columnDiff + columnBuffer[k] - columnBuffer[j];
            columnBuffer[j] = newCol + columnDiff;
            columnDiff = nextColDiff;
            i++;
        }

        if (i < len) {
            lineBuffer[j] = newLine++;
            columnBuffer[j] = newCol + columnDiff;

            while (i++ < len) {
                if (lineBuffer[j = start % bufferSize] != lineBuffer[++start % bufferSize])
                    lineBuffer[j] = newLine++;
                else
                    lineBuffer[j] = newLine;
            }
        }

        line = lineBuffer[j];
        column = columnBuffer[j];
    }

}
