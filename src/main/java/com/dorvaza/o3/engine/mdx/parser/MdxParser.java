package com.dorvaza.o3.engine.mdx.parser;

import java.io.InputStream;
import java.io.Reader;

/**
 * The MDX parser. Its grammar (src/main/javacc, MdxParserTree.jj) is made into MdxParserTree, so
 * that the token constants come out as MdxParserTreeConstants.
 */
public class MdxParser extends MdxParserTree {

    /**
     * Both constructors only pass the source to MdxParserTree, which does all the parsing.
     */
    public MdxParser(Reader reader) {
        super(reader);
    }

    public MdxParser(InputStream in) {
        super(in);
    }
}
