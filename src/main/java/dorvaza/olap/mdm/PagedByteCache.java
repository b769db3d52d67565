/*
 * Read-only page pool whose pages are held in memory. One constructor loads every page of a stored
 * repository stream up front, and readPage then hands each page's bytes to the caller once.
 * Writing is not supported.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.storage.RepositoryIS;

import java.io.DataInputStream;
import java.io.IOException;

public class PagedByteCache
  extends PagePool
{
  private byte pages[][];

  public PagedByteCache ( PoolContainer pc, Cube2 cube ) throws MdmMessageException
  {
    super(pc,false,cube);
    cache = new BucketCache(this);
    cache.setWriteMode(BucketCache.WRITE_NEVER);

    registerGroup( cube.config.getRuntimeGroup() );
  }

  public PagedByteCache(PoolContainer pc,RepositoryIS rais)
    throws MdmMessageException,IOException
  {
    super(pc,false);
    // Start of the stored data: the schema and header are read from here, and the pages begin one
    // page size later.
    long opos = rais.getPosition();


    DataInputStream dis = new DataInputStream(rais);
    bucketTable = new CubeSchema(dis);
    readHeader(dis);

    cache = new BucketCache ( this, bucketCount, bucketCount );
    cache.setWriteMode(BucketCache.WRITE_NEVER);

    /* Skip past the header page, then load all pages into memory */
    rais.skipTo(opos+pageBytes);
    readPages(dis);

  }

  public void readPage ( int page, byte buffer[], AbstractCellProcessor WUNUSED, boolean readOnly )
    throws IOException
  {
    // Copies a full page and drops the stored array, freeing its memory.
    System.arraycopy(pages[page],0,buffer,0,pageBytes);
    pages[page]=null;
  }

  public void writePage ( int index, byte buffer[], int usedSize, AbstractCellProcessor WUNUSED, boolean readOnly )
    throws IOException
  {
    DPT.abnormal();
  }

  public void flush()
  {}

  public void dispose()
  {
    pages=null;
  }

  private void readPages(DataInputStream dis)
    throws IOException
  {
    pages=new byte[bucketCount][];
    byte buffer[] = null;

    int offset;
    int remain;
    int read_bytes;

    for ( int i=0; i<bucketCount; i++ )
    {
      buffer = new byte[pageBytes];
      // read may return fewer bytes than asked, so this loops until the page is full.
      for(offset=0,remain=pageBytes;remain>0;remain-=read_bytes)
      {
        read_bytes = dis.read(buffer,offset,remain);
        offset+=read_bytes;
      }
      pages[i]=buffer;
    }//for

  }//readPages

}//PagedByteCache


/* EOF */
