/*
 * Converts a CubeDef to and from syntax-tree nodes. Built from a cube, it copies the name, blank
 * string and measures mode into its own fields. It also gathers the cube's children into eight
 * ordered slots, which getNextChild drains one element at a time through toSyntaxTreeBuilder.
 * Built empty for parsing, it creates the CubeDef lazily from its stored field values on the first
 * addChild or getObject call, then attaches each typed child builder's object to it.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.config.BuildActionsConfig;
import dorvaza.olap.config.ModelConfig;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.ModelInfo;
import dorvaza.olap.mdm.VirtualField;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * SyntaxTreeBuilder for class CubeDef.
 */
public class CubeDefSTB extends SimpleGroupSTBAdapter implements SyntaxTreeBuilder {
	private CubeDef cubeDef;
	/**
	 * Eight slots in output order: model info, dimensions, measures, external formats, model
	 * config, virtual fields, build actions config and database list. A slot is null when the
	 * cube's list getter returns null.
	 */
	private Vector[] childVectors;
	/**
	 * childIndex selects the slot and childElementIndex the element within it; together they form
	 * the traversal cursor.
	 */
	private int childIndex;
	private int childElementIndex;
	private String version;

	/**
	 * Default constructor.
	 */
	public CubeDefSTB()
	{
		super("CubeDefSTB");
	}

	/**
	 * Constructs a SyntaxTreeBuilder from the passed CubeDef.
	 *
	 * @param cubeDef The CubeDef.
	 */
	public CubeDefSTB(CubeDef cubeDef)
	{
		this();

		this.cubeDef = cubeDef;

		String name = cubeDef.getName();
		String blankString = cubeDef.getBlankString();

		try
		{
			if (name != null) {
				this.setValue("name", name);
			}
			if (blankString != null) {
				this.setValue("blankString", blankString);
			}
			// measuresMode is always set here, because createCubeDef reads it as an Integer.
			this.setValue("measuresMode",
				new Integer(cubeDef.getMeasuresMode()));
		} catch (PropertyVetoException e) {
			// Ignore
		}

		childVectors = new Vector[8];

		// collect the child objects, one vector per kind
		ModelInfo info = (ModelInfo) cubeDef.getInfo();
		if (info != null)
		{
			childVectors[0] = new Vector();
			childVectors[0].addElement(info);
		}
		childVectors[1] = cubeDef.getDimensions();
		childVectors[2] = cubeDef.getMeasures();
		childVectors[3] = cubeDef.getExternalFormats();
		childVectors[4] = new Vector();
		// Single-object slots hold one element, or none when the getter returns null.
		if (cubeDef.getModelConfig() != null)
			childVectors[4].addElement(cubeDef.getModelConfig());
		childVectors[5] = cubeDef.getVirtualFields();
		childVectors[6] = new Vector();
		if (cubeDef.getBuildActionsConfig() != null)
			childVectors[6].addElement(cubeDef.getBuildActionsConfig());
		childVectors[7] = new Vector();
		if (cubeDef.getDBList() != null)
			childVectors[7].addElement(cubeDef.getDBList());
		childIndex = 0;
		childElementIndex = 0;
	}

	public Group getGroup()
	{
		return this;
	}

	public void setVersion(String version)
	{
		// The stored version is not read back; getVersion returns 1.0 whatever was set.
		this.version = version;
	}

	public String getVersion()
	{
		return "1.0";
	}

	public GroupSchema createSchema(String configVersion)
	{
		GroupSchema schema = new GroupSchema(configVersion);
		schema.addFieldSchema(new FieldSchema("name", "", false,
			FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("blankString", null, false,
			FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("recycleNodeName", null, false,
			FieldSchema.TYPE_STRING));
		FieldSchema fs = new FieldSchema("measuresMode", null, false,
			FieldSchema.TYPE_INTEGER);

		fs.setAllowedValues(CubeDef.getMeasuresModeAllowedValues(), false);
		schema.addFieldSchema(fs);
		return schema;
	}

	public SyntaxTreeBuilder getNextChild()
	{
		if (childIndex == childVectors.length)
			return null;

		// A null or used-up slot moves the cursor to the next slot and retries, so recursion depth
		// is bounded by the eight slots. E.g. with info present and two dimensions, successive
		// calls return the info, dimension 0 and dimension 1, then move on to measures.
		if (childVectors[childIndex] == null ||
			childElementIndex == childVectors[childIndex].size())
		{
			++childIndex;
			childElementIndex = 0;
			return getNextChild();
		}
		return toSyntaxTreeBuilder(
			childVectors[childIndex].elementAt(childElementIndex++));
	}

	public void addChild(SyntaxTreeBuilder child)
	throws SyntaxTreeBuilderException
	{
		if (cubeDef == null)
			createCubeDef();

		// Each typed builder routes its object to the matching CubeDef method. Dimensions,
		// measures, external formats and virtual fields go to add methods, while model config,
		// build actions config and DB list go to setters.
		if (child instanceof DimensionDefSTB)
			cubeDef.addDimension((DimensionDef) child.getObject());
		else if (child instanceof MeasureDefSTB)
			cubeDef.addMeasure((MeasureDef) child.getObject());
		else if (child instanceof ExternalFormatSTB)
			cubeDef.addExternalFormat((ExternalFormat) child.getObject());
		else if (child instanceof ModelConfigSTB)
			cubeDef.setModelConfig((ModelConfig) child.getObject());
		else if (child instanceof VirtualFieldSTB)
			cubeDef.addVirtualField((VirtualField) child.getObject());
		else if (child instanceof BuildActionsConfigSTB)
			cubeDef.setBuildActionsConfig((BuildActionsConfig) child.getObject());
		else if (child instanceof GroupSTB)
		{
			Group g = (Group) child.getObject();
			// A plain GroupSTB is accepted only when it carries ModelInfo, which matches how
			// getNextChild emits the info slot.
			if (g instanceof ModelInfo)
				cubeDef.setInfo((ModelInfo) g);
			else
			{
				throw new SyntaxTreeBuilderException("Wrong child node: " +
					child.getClass().getName());
			}
		} else if (child instanceof DBListSTB) {
                        cubeDef.setDBList((DBList) child.getObject());
                }
		else
		{
			throw new SyntaxTreeBuilderException("Wrong child node: " +
				child.getClass().getName());
		}
	}
	public Object getObject()
	{
		if (cubeDef == null)
			createCubeDef();
		return cubeDef;
	}
	private void createCubeDef()
	{
		// Values come from fields the parser set on this group; absent strings are null and are
		// skipped below.
		String name = (String) getValue("name");
		String recycleNodeName = (String) getValue("recycleNodeName");
		String author = (String) getValue("author");
		String description = (String) getValue("description");
		String domain = (String) getValue("domain");
		String password = (String) getValue("passWord");
		String blankString = (String) getValue("blankString");
		int measuresMode = ((Integer) getValue("measuresMode")).intValue();

		// A negative mode is flipped to its magnitude, so -2 becomes 2.
		if (measuresMode < 0)
			measuresMode = -measuresMode;

		// The three-argument constructor is used only when a recycleNodeName was parsed.
		if (recycleNodeName != null)
			cubeDef = new CubeDef(name, measuresMode, recycleNodeName);
		else
			cubeDef = new CubeDef(name, measuresMode);

		if (blankString != null)
			cubeDef.setBlankString(blankString);

		// Info fields parsed on the cube node itself are moved into a fresh ModelInfo; a later
		// ModelInfo child is also passed to setInfo.
		ModelInfo modelInfo = new ModelInfo();
		if (author != null)
			modelInfo.setAuthor(author);
		if (description != null)
			modelInfo.setDescription(description);
		if (domain != null)
			modelInfo.setDomain(domain);
		if (password != null)
			modelInfo.setPassword(password);
		cubeDef.setInfo(modelInfo);
	}
	/**
	 * Converts an Object to a SyntaxTreeBuilder.
	 *
	 * @param elem The Object to convert.
	 * @return A SyntaxTreeBuilder based upon the Object.
	 */
	private static SyntaxTreeBuilder toSyntaxTreeBuilder(Object elem)
	{
		// The first matching type picks the builder, so order matters only for an object that
		// matches several of these types.
		if (elem instanceof DimensionDef)
			return DimensionDefSTB.getSTB(elem);
		if (elem instanceof MeasureDef)
			return MeasureDefSTB.getSTB(elem);
		if (elem instanceof ExternalFormat)
			return ExternalFormatSTB.getSTB(elem);
		if (elem instanceof ModelConfig)
			return ModelConfigSTB.getSTB(elem);
		if (elem instanceof VirtualField)
			return VirtualFieldSTB.getSTB(elem);
		if (elem instanceof BuildActionsConfig)
			return BuildActionsConfigSTB.getSTB(elem);
		if (elem instanceof ModelInfo)
			return new GroupSTB((ModelInfo) elem);
                if (elem instanceof DBList)
                         return new DBListSTB((DBList) elem);
		// Returns null for unknown types, and that ends the traversal early.
		return null;
	}
}
