/*
 * Gives SimpleGroup-based builders their defaults: the group is the builder itself, no children
 * are allowed, and the version is fixed at "1.0" while setVersion ignores its argument. Subclasses
 * override what they need.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.config.SimpleGroup;

import java.util.Vector;

/**
 * Base SyntaxTreeBuilder class built on a SimpleGroup; by default it has no children.
 *
 */

public abstract class SimpleGroupSTBAdapter
        extends SimpleGroup
        implements SyntaxTreeBuilder
{
    public SimpleGroupSTBAdapter (String pName)
    {
        super (pName);
    }

    public Group getGroup()
    {
        return this;
    }

    public SyntaxTreeBuilder getNextChild()
    {
        return null;
    }

    public void addChild (SyntaxTreeBuilder childSTB)
        throws SyntaxTreeBuilderException
    {
        throw new SyntaxTreeBuilderException ("Children not allowed");
    }

    public void setVersion (String pVersion) {
    }

    public String getVersion() {
        return "1.0";
    }

    /**
     * Keeps the given environment in env for subclasses; nothing in this class reads it.
     */
    public void setEnvironment (Object env)
    {
        this.env = env;
    }

    protected Object env;
    
    protected Vector children;
    protected int currentIndex;
}
