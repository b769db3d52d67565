package dorvaza.olap.mdclient;

import dorvaza.o3.schema.SName;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ResourceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the info and content of resources identified by an SName.
 */
public interface ContentHandler {
    /**
     * returns true if the resource indicated by url is supported
     * @param url SName
     * @return boolean
     */
    public boolean supports(SName url);
    /**
     * writes the content to an OutputStream
     * @param obj storable object (parsed xml content)
     * @param os OutputStream
     * @param url SName
     */
    public void writeContent(InfoElement obj, SName url, OutputStream os)
        throws IOException;
    /**
     * reads the Info information of the url on the InputStream
     * @param url SName
     * @param is InputStream
     * @return ResourceInfo
     * @throws IOException
     */
    public ResourceInfo readInfo(SName url, InputStream is)
        throws IOException;
    /**
     * reads the Content information of the url on the InputStream
     * @param url SName
     * @param is InputStream
     * @return InfoElement
     * @throws IOException
     */
    public InfoElement readContent(SName url, InputStream is)
        throws IOException;
}
