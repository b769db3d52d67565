/*
 * Static helpers that copy one stream into another, drain a stream into a byte array, or fill a
 * buffer with repeated reads.
 */
package dorvaza.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtilities {
    /**
     * Copies in 2048-byte chunks until read returns -1; neither stream is closed.
     */
    public static void streamcopy(InputStream in, OutputStream out)
												throws IOException {
		byte[] buf = new byte[2048];
		int read;
		do {
			read = in.read(buf);
			if(read != -1)
			    out.write(buf, 0, read);
		} while (read != -1);
	}

	public static byte[] getByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
		streamcopy(in, out);
		return out.toByteArray();
	}
    
    public static int readBytes(byte[] b, InputStream in)
    throws java.io.IOException 
    {
         return readBytes(b, in, b.length);
    }
    
    /**
     * Keeps reading until len bytes arrive or a read returns 0 or -1, so a short count means the
     * stream ended or stalled. Returns -1 only when nothing was read; for example, a len of 0 also
     * gives -1.
     */
    public static int readBytes(byte[] b, InputStream in, int len)
    throws java.io.IOException 
    {
         int bytesread = 0;
         int read;
         while (bytesread < len) {
        read = in.read(b, bytesread, len - bytesread);
        if (read <= 0)
            break;
        bytesread += read;
         }
         if (bytesread == 0) {
            return -1;
         }
    
         return bytesread;
    }

}
