/*
 * Converts serialized model files into the model syntax format from the command line. Each
 * argument names a model that is read from a ".def" file as a Java-serialized ModelInfo followed
 * by a CubeDef. The model is then written by a SyntaxWriter to a ".mdl" file with the same base
 * name.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxWriter;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeDefInputStream;
import dorvaza.olap.mdm.ModelInfo;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ModelConverter 
{
public static void main(String args[])
{
	String sourceName = "";
	String destName = "";
	if (args.length > 0)
	{
		try {
			for (int i = 0; i < args.length; i++)
			{
				// For example, "sales" reads "sales.def" and writes "sales.mdl", and "sales.def"
				// gives the same pair.
				if (!args[i].endsWith(".def"))
				{
					sourceName = args[i] + ".def";
					destName = args[i] + ".mdl";
				}
				else
				{
					sourceName = args[i];
					// Drops the four characters of ".def" before adding ".mdl".
					destName = args[i].substring(0, args[i].length() - 4) + ".mdl";
				}
				CubeDef cdef = Deserialize(sourceName);
				Serialize(cdef, destName);
				System.out.println("The file "
											+ destName
											+ " has been successfully generated.");
			}
		}
		catch (FileNotFoundException e) {
			System.out.println("File " + sourceName + " not found.");
		}
		catch (IOException e1) {
			System.out.println("Undetermined IO error.");
		}
	}
	else	
	{
		System.out.println("Usage: ModelConverter source_model_name");
	}
}

/**
 * Reads a serialized ModelInfo followed by its CubeDef from the given file.
 */
public static CubeDef Deserialize(String filename) 
						throws IOException, FileNotFoundException
{
	CubeDef cdef;
	FileInputStream in = null;
	BufferedInputStream bin = null;
	ObjectInputStream obis = null;
	ModelInfo mi;
	
	try
	{
		in = new FileInputStream(filename);
		bin = new BufferedInputStream(in);
		obis = new CubeDefInputStream(bin);
		// The read order must match the stored order: first the ModelInfo, then the CubeDef, which
		// the info is attached to.
		mi = (ModelInfo) obis.readObject();
		cdef = (CubeDef) obis.readObject();
		cdef.setInfo(mi);
	}
	catch (ClassNotFoundException ce) 
	{
		ce.printStackTrace();
		// A missing class is rethrown as an IOException, so callers handle only one exception
		// type.
		throw new IOException(ce.toString());
	}
	return cdef;
}

/**
 * Writes the given CubeDef to the file in the model syntax.
 */
public static void Serialize(
					CubeDef cdef, 
					String filename)
			throws IOException
{
	// The cube is wrapped in its builder, and the writer walks that builder's tree to produce the
	// file.
	CubeDefSTB cdefSTB = new CubeDefSTB(cdef);
	SyntaxWriter writer = new SyntaxWriter(cdefSTB, filename);
	writer.writeTree();
}

}
