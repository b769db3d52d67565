/*
 * Reads and writes view content for resources whose URL ends in .view, converting between an
 * InfoElement tree and a text syntax stream. writeContent serializes an element carrying a
 * ViewInfo through a SyntaxWriter. readContent parses a stream back through a SyntaxReader with an
 * optional view filter. readInfo builds the resource info from the name alone and does not read
 * the stream.
 */
package dorvaza.olap.mdclient;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxException;
import com.dorvaza.syntax.SyntaxFilter;
import com.dorvaza.syntax.SyntaxReader;
import com.dorvaza.syntax.SyntaxWriter;

import dorvaza.o3.schema.SName;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class O3ViewContentHandler implements ContentHandler {
    public static final String VIEW_EXTENSION = ".view";
/**
 * Matching ignores case, so a URL ending in ".VIEW" is accepted; a name whose URL is null is not
 * supported.
 */
public boolean supports(SName name) {

    String url = name.getURL();
    return (url != null && url.toLowerCase().endsWith(VIEW_EXTENSION));
}
public void writeContent(InfoElement element, SName name, OutputStream out) throws IOException {


    // Only elements whose info is a ViewInfo are written; a null element or any other info raises
    // IOException, and that message names the element's class.
    if (element != null && element.getInfo() instanceof ViewInfo) {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out));
          
        IntrospectorSTB istb = new IntrospectorSTB(element, "2.0");
        SyntaxWriter swriter = new SyntaxWriter(istb, writer);
        swriter.writeTree();
        
        // Closing the writer flushes the buffered text and also closes the caller's stream.
        writer.close();        
    }
    else if (element == null) {
        throw new IOException("Null is not supported");
    }
    else {
        throw new IOException("Class not supported: " + element.getClass().getName());
    }
}
    public InfoElement readContent(SName name, InputStream in) throws IOException {

        SyntaxReader reader = new SyntaxReader(new InputStreamReader(in));
       
        try {
            // The filter is loaded by class name at run time; if it cannot be created, the failure
            // is logged and parsing continues without a filter.
            reader.setSyntaxFilter((SyntaxFilter) Class.forName("dorvaza.o3.browser.filter.O3ViewFilter").newInstance());
        } catch (Exception x) {
            Log.warning("Cannot instantiate ViewFilter");
            Log.debug(x);
        }
        
        InfoElement infoElement = null;
        
        Object obj = null;
        
		try {
            obj = reader.getObject();

            // A null result is passed through and returned as null; any object that is not an
            // InfoElement is rejected.
            if (!((obj == null) ||(obj instanceof InfoElement))) {
				throw new IOException("Unknown Object Class: " + obj.getClass().getName());
			}
			infoElement = (InfoElement) obj;
		
		} catch (SyntaxException x) {
			throw new IOException("Stream corrupted, nested exception: " + x);
		}
        
		return infoElement;
	
        
    }
public ResourceInfo readInfo(SName name, InputStream in) throws IOException {
    return new ViewInfo(name);
}
}
