/*
 * Maps a DimensionScopeDef to a leaf group with three fields: the dimension id, the scope type and
 * an indexed list of per-level scopes. The constructor boxes the definition's int array into
 * Integer objects for the group, and buildObject unboxes them again. The version passed to
 * setVersion changes how the scopes are read: for "1.0" one extra level scope, derived from the
 * scope type, is appended. getVersion reports "1.1".
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.util.DPT;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for the DimensionScopeDef class.
 * 
 */
public class DimensionScopeDefSTB extends SimpleGroupSTBAdapter
	implements SyntaxTreeBuilder {
	private DimensionScopeDef scopeDef;
	/**
	 * Holds the version given to setVersion and is only compared with "1.0" in buildObject, so
	 * null or any other value leaves the scopes as read.
	 */
	private String version;

	public DimensionScopeDefSTB(DimensionScopeDef def) {
		this();
		this.scopeDef = def;
		try {
			setValue(
				"dimension",
				new Integer(this.scopeDef.getDimensionId()));
			setValue(
				"type",
				new Integer(this.scopeDef.getScopeType()));
			setIndexedValue(
				"levelScopes",
				this.toObjectArray(this.scopeDef.getLevelScopes()));
		} catch (PropertyVetoException ex) {
			// This should never happen
		}
	}

	public DimensionScopeDefSTB() {
		super("DimensionScopeDefSTB");
	}

	public Group getGroup() {
		return this;
	}

	public SyntaxTreeBuilder getNextChild() {
		return null;
	}

	public void addChild(SyntaxTreeBuilder child)
		throws SyntaxTreeBuilderException {
		throw new SyntaxTreeBuilderException("Children not allowed");
	}


	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return "1.1";
	}

	public GroupSchema createSchema(String name) {
		// Group corresponding to this one
		GroupSchema schema = new GroupSchema(name);
		FieldSchema fieldSchema;
		fieldSchema = new FieldSchema("dimension", new Integer(0), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("type", new Integer(0), false, FieldSchema.TYPE_INTEGER);
		fieldSchema.setAllowedValues(DimensionScopeDef.getTypeNames(), false); 
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("levelScopes", false, null, FieldSchema.TYPE_INTEGER);
		fieldSchema.setAllowedValues(DimensionScopeDef.getScopeNames(), false);
		schema.addFieldSchema(fieldSchema);
		return schema;
	}

	public Object getObject() throws SyntaxTreeBuilderException {
		if (this.scopeDef == null) {
			buildObject();
		}
		return this.scopeDef;
	}

	private void buildObject() {

		int dimension = ((Integer)getValue("dimension")).intValue();
		int[] levelScopes = this.toIntArray(getIndexedValue("levelScopes"));
		int type = ((Integer)getValue("type")).intValue();

		// Version 1.0 data lacks the scope of the last level; derive it from the scope type
		if("1.0".equals(this.version)) {
			int currentLevelType = 0;
			int[] aux = levelScopes;
			int levels = (aux == null ? 0 : levelScopes.length);
			levelScopes = new int[levels+1];
			// Type 0 appends 1 and type 1 appends 0, so with no stored scopes these give [1] and
			// [0]. Type 2 copies the stored scopes and appends 0 if the last one is 0, otherwise
			// 1: [1, 0] becomes [1, 0, 0] and [0, 2] becomes [0, 2, 1]. With no stored scopes,
			// type 2 appends 1. Any other type is passed to DPT.abnormal, and if that returns, the
			// appended entry stays 0.
			switch(type) {
				case 0:
					currentLevelType = 1;
					break;

				case 1:
					currentLevelType = 0;
					break;

				case 2:
					if(levels > 0) {
						System.arraycopy(aux, 0, levelScopes, 0, levels);
						switch(aux[levels-1]) {
							case 0:
								currentLevelType = 0;
								break;

							default:
								currentLevelType = 1;
								break;
						}
					}
					else
						currentLevelType = 1;

					break;

				default:
					DPT.abnormal("Invalid scope type: "+type);

			}
			levelScopes[levels] = currentLevelType;
		}
			
		this.scopeDef =
			new DimensionScopeDef(dimension, type, levelScopes);
	}

	/**
	 * A null array yields an empty int array. The loop fills from the end, but each slot is set
	 * independently.
	 */
	private int[] toIntArray(Object[] a) {
		int i, len = ((a) == null ? 0 : a.length);
		int[] result = new int[len];

		for(i = len-1; i >= 0; i--)
			result[i] = ((Integer)a[i]).intValue();

		return result;
	}
	/**
	 * Unlike toIntArray, this needs a non-null array, since it reads a.length directly.
	 */
	private Object[] toObjectArray(int[] a) {
		int i, len = a.length;
		Integer[] result = new Integer[len];

		for(i = 0; i < len; i++)
			result[i] = new Integer(a[i]);

		return result;
	}
}
