package dorvaza.olap.mdm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * Estructura que almacena parte de los estados de los niveles en 
 * el cubo.
 */
public class Session2
{
    /** matriz propietaria de esta cr&oacute;nica.*/    
    SplitMatrix owner;
    /** nivel del cubo al que corresponde esta cr&oacute;nica. */    
    int level;
    /** cantidad de elementos insertados. */
    int count;
    /** cantidad de inserciones que quedan por realizar. */
    int pending;
    /** cantidad de divisiones. */
    int splits;
    /** cantidad de bloques. */
    int buckets;
    
    transient boolean toggle;

    Session2 (SplitMatrix o, int lev)
    {
        owner = o;
        level = lev;
        count = 0;
        splits = 0;
        buckets = 0;
        toggle = true;
    }

    /**
     * Reads the fields in writeFields order. pending and toggle are not stored, so toggle starts
     * false here and the first nextToggle returns 1.
     */
    Session2 (SplitMatrix o, DataInputStream isf) throws IOException
    {
        owner = o;
        level = isf.readInt();
        count = isf.readInt();
        splits = isf.readInt();
        buckets = isf.readInt();
    }

    void writeFields (DataOutputStream osf) throws IOException
    {
        osf.writeInt(level);
        osf.writeInt(count);
        osf.writeInt(splits);
        osf.writeInt(buckets);
    }

    /**
     * Four ints of 4 bytes each, 16 bytes in total. This must change along with writeFields.
     */
    static final int getRecordSize ()
    {
        // 4 int
        return 4 * 4;
    }
    
    /**
     * Returns 0, 1, 0, ... and starts at 0 for a session built with the first constructor.
     */
    int nextToggle() {
    	int toggle=this.toggle?0:1; 
    	this.toggle=!this.toggle;
    	return toggle;
    }
}
