/*
 * Bridges a BuildActionsConfig and the syntax tree both ways. Built from a config, it hands out
 * one child builder per entry of the config's group vector. Filled by a parser, it creates an
 * empty config on first need and swaps parsed groups into it by name.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.BasicGroup;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.config.BuildActionsConfig;
import dorvaza.olap.config.BuildActionsTable;
import dorvaza.olap.config.RetryActionsTable;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * One-level SyntaxTreeBuilder.
 */
public class BuildActionsConfigSTB extends BasicGroup implements SyntaxTreeBuilder {
	private BuildActionsConfig config;
	private Vector groups;
        /**
         * Position of the next group getNextChild returns; it only grows, so each instance walks
         * its groups once.
         */
        private int groupIndex;
	   
	public BuildActionsConfigSTB() {
		super("BuildActionsConfigSTB");
		groupIndex = 0;
	}
        /**
         * A vetoed set of the name field is ignored. Builders made with the no-arg constructor
         * keep groups null and so report no children.
         */
        public BuildActionsConfigSTB(BuildActionsConfig config) {
		this();
                this.config = config;
                try {
                    this.setValue("name", "BuildActionsConfig");
                } catch (PropertyVetoException e) {
                }
                this.groups = config.getGroups();
	}


        public Group getGroup() {
               return this;            
        }
	
	public SyntaxTreeBuilder getNextChild() {
		if (groups == null)
			return null;

		// Reaching size ends the walk; e.g. with two groups, the third call finds groupIndex 2 and
		// returns null.
		if (groupIndex == groups.size())
			return null;

		// The two table types are checked first, because any other element is wrapped as a plain
		// GroupSTB.
		Object o = groups.elementAt(groupIndex++);
		if (o instanceof BuildActionsTable) {
			return new BuildActionsTableSTB((BuildActionsTable) o);
		}
		if (o instanceof RetryActionsTable) {
			return new RetryActionsTableSTB((RetryActionsTable) o);
		}
		return new GroupSTB((Group) o);
	}
	public void addChild(SyntaxTreeBuilder child)
	throws SyntaxTreeBuilderException {
		if (config == null)
			createConfig();
                
		// Searches the config's own group list and replaces, in place, the group whose name equals
		// the child's, so its position is kept.
		if (child instanceof GroupSTB || child instanceof BuildActionsTableSTB || child instanceof RetryActionsTableSTB) {
                    Vector groups = config.getGroups();
                    Group g = (Group) child.getObject();
                    for (int i = 0; i < groups.size(); i++)
                        if (((Group) groups.elementAt(i)).getName().equals(g.getName())) {
                            groups.setElementAt(g, i);
                            return;
                        }
               } else {
                    throw new SyntaxTreeBuilderException("Wrong child node: "+child.getClass().getName());
               }
	}
	public void setVersion(String version) {
	}
	public String getVersion() {
		return "1.0";
	}
	/**
	 * @see SyntaxTreeBuilder
	 */
	public void setEnvironment(Object env) {
	}
	public GroupSchema createSchema(String configVersion) {
		return new GroupSchema(configVersion);
	}
	/**
	 * @see SyntaxTreeBuilder
	 */
	public Object getObject() {
		// Creates the config lazily, so a parser-built instance returns an object even when no
		// child arrived.
		if (config == null)
			createConfig();
		return config;
	}
	/**
	 * Creates a SyntaxTreeBuilder given a BuildActionsConfig.
	 *
	 * @param group A BuildActionsConfig object.
	 * @return A BuildActionsConfigSTB of this object.
	 */
	public static SyntaxTreeBuilder getSTB(Object group) {
		return new BuildActionsConfigSTB((BuildActionsConfig) group);
	}
	private void createConfig() {
		config = new BuildActionsConfig();
	}
}
