package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.BasicGroup;
import dorvaza.config.Group;

import java.util.Vector;

/**
 *  Class BasicGroupSTBAdapter: SyntaxTreeBuilder for BasicGroup.
 *
 */
public abstract class BasicGroupSTBAdapter extends BasicGroup implements SyntaxTreeBuilder {
   
    /**
     * These fields are never set or read in this class.
     */
    protected Vector children;
    protected int currentIndex;
    protected Object env;

    /**
     * Constructor of BasicGroupSTBAdapter.
     *
     * @param name A string with the name.
     */
    public BasicGroupSTBAdapter(String name) {
	super(name);
    }
    /**
     * Unconditionally returns this.
     *
     * @return A reference to this.
     */
    public Group getGroup() {
	return this;
    }

    /**
     * Unconditionally returns null.
     *
     * @return null.
     */
    public SyntaxTreeBuilder getNextChild() {
	// Together with addChild, this makes the adapter a leaf node by default; subclasses override
	// both to allow children.
	return null;
    }

    /**
     *
     * @param child A SyntaxTreeBuilder representing a child of
     * this object.
     *
     * @exception SyntaxTreeBuilderException always, as no children
     * are permitted.
     */
    public void addChild(SyntaxTreeBuilder child)
    throws SyntaxTreeBuilderException {
	// Any child is rejected, so a parser must not give children to a node of a subclass that keeps
	// this default.
	throw new SyntaxTreeBuilderException("Children not allowed");
    }

    /**
     * Set the version of this object.
     *
     * @param version A String specifying the version of the syntax
     * structure.
     */
    public void setVersion(String version) {
    }

    /**
     * Get the version of this object. Unconditionally returns "1.0".
     *
     * @return A String specifying the version of the syntax structure.
     */
    public String getVersion() {
	    return "1.0";
    }

    /**
     * Set an object which will be used during the syntax parsing.
     *
     * @param env An object which will be used during the syntax parsing.
     */
    public void setEnvironment(Object env) {
	    // Stored only; nothing in this class reads env.
	    this.env = env;
    }
}
