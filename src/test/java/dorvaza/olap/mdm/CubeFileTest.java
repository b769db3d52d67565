/*
 * Builds the SalesModel cube, writes it to sales.cube and reads it back, checking members and
 * cells. The file begins with the serialized CubeInfo, then the page pool at the offset of its
 * reserved bytes, then the cube itself right after the pages. CubeInfo records that offset so the
 * reader can find the pages. The last test checks that the repository input stream keeps its
 * position through reads, skips and mark/reset.
 */
package dorvaza.olap.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import dorvaza.o3.schema.Member;
import dorvaza.util.env.AccessReq;
import dorvaza.util.storage.Repository;
import dorvaza.util.storage.RepositoryIS;
import dorvaza.util.storage.RepositoryOS;
import dorvaza.util.storage.RepositoryRA;
import dorvaza.util.storage.RepositoryResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A .cube file: saving and opening stop at the licence check, so the file is written and read
 * back with the steps CubeDescriptor takes after its checks.
 */
public class CubeFileTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test(timeout = 30000) // a page that fails to load leaves the cursor waiting
	public void savedCubeReadsBackItsMembersAndCells() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot());
		Cube2 cube = SalesModel.build(SalesModel.model(rows, new int[] { MeasureDef.SUM },
				new String[] { "Amount" }), dir.getRoot());
		try {
			// Saving without a licence throws IllegalStateException, and that refusal is what the
			// test expects here.
			cube.saveCube(new AccessReq("user", ""));
			fail("saved without a licence");
		} catch (IllegalStateException refused) {
		}

		// saveCube after its check
		String url = RepositoryResolver.makeUrlString(new File(dir.getRoot(), "sales.cube").toURI().toString());
		Repository repository = QueryEngines.getRepositoryResolver().getRepository(url);
		RepositoryRA ra = repository.getRandomAccess(null, url, "rw");
		ra.seek(0);
		RepositoryOS os = ra.getOS();
		ObjectOutputStream oos = new CompactObjectOutputStream(os);
		PagePool pp = cube.getCube();
		// The offset must be stored in the info before the info is written, since the reader uses
		// it to find the pages.
		int offset = pp.getReservedBytes();
		cube.getInfo().setOffset(offset);
		oos.writeObject(cube.getInfo());
		os.skipTo(offset);
		pp.save(os);
		// The cube data begins right after the pages. With offset R and page size T, that is byte
		// R + T.
		ra.seek(offset + pp.getTotalSize());
		cube.save(ra, os);
		oos.close();
		os.close();

		// loadCube after its checks
		ra = repository.getRandomAccess(null, url, "r");
		ra.seek(0);
		RepositoryIS is = ra.getIS();
		ObjectInputStream ois = new CubeDefInputStream(is);
		CubeInfo info = (CubeInfo) ois.readObject();
		// Reading follows the same layout: after the info comes the page store at its offset,
		// opened over both the random access and the stream.
		is.skipTo(info.getOffset());
		PagePool pages = new RandomAccessDataStore(QueryEngines.getEngine(), ra, is);
		pages.setReservedBytes(info.getOffset());
		is.skipTo(info.getOffset() + pages.getTotalSize());
		// The random access is moved to where the stream stands, past the pages, before the cube
		// is loaded from the two.
		ra.seek(is.getPosition());
		is.reInit();
		Cube2 back = Cube2.load(ra, is);
		back.setInfo(info);
		back.setPersistence(pages);

		assertEquals("Region", back.getDimension(0).getName());
		// Child 1 of the root is UY, the second country, and child 1 of UY is Salto, after
		// Montevideo.
		Member uy = (Member) ((Member) back.getDimension(0).getMainRoot()).getChild(1);
		assertEquals("UY", uy.getName());
		assertEquals("Salto", ((Member) uy.getChild(1)).getName());
		assertEquals(CubeBuildTest.cells(cube, 0), CubeBuildTest.cells(back, 0));
		// Buenos Aires appears in two rows, 10 and 3, which sum to 13.
		assertEquals(13.0, ((Double) CubeBuildTest.cells(back, 0).get("Buenos Aires")).doubleValue(), 0);
		ra.close();
	}

	@Test(timeout = 30000)
	public void savedFixedPointAmountsKeepTheirCents() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot(), "AR;Cordoba;0.29\nUY;Salto;1.15\n");
		CubeDef cd = SalesModel.model(rows, new int[] { MeasureDef.SUM }, new String[] { "Amount" });
		cd.getMeasureDef(0).setStorageType(new int[] { 1 });
		cd.getMeasureDef(0).setScale(100);
		Cube2 back = saveAndLoad(SalesModel.build(cd, dir.getRoot()));
		// Neither 0.29 nor 1.15 has an exact double, so the comparisons allow a tolerance of 1e-9.
		assertEquals(0.29, ((Double) CubeBuildTest.cells(back, 0).get("Cordoba")).doubleValue(), 1e-9);
		assertEquals(1.15, ((Double) CubeBuildTest.cells(back, 0).get("Salto")).doubleValue(), 1e-9);
	}

	/** The steps of saveCube and loadCube after their checks, as in the case above. */
	private Cube2 saveAndLoad(Cube2 cube) throws Exception {
		String url = RepositoryResolver.makeUrlString(new File(dir.getRoot(), "sales.cube").toURI().toString());
		Repository repository = QueryEngines.getRepositoryResolver().getRepository(url);
		RepositoryRA ra = repository.getRandomAccess(null, url, "rw");
		ra.seek(0);
		RepositoryOS os = ra.getOS();
		ObjectOutputStream oos = new CompactObjectOutputStream(os);
		PagePool pp = cube.getCube();
		int offset = pp.getReservedBytes();
		cube.getInfo().setOffset(offset);
		oos.writeObject(cube.getInfo());
		os.skipTo(offset);
		pp.save(os);
		ra.seek(offset + pp.getTotalSize());
		cube.save(ra, os);
		oos.close();
		os.close();

		ra = repository.getRandomAccess(null, url, "r");
		ra.seek(0);
		RepositoryIS is = ra.getIS();
		CubeInfo info = (CubeInfo) new CubeDefInputStream(is).readObject();
		is.skipTo(info.getOffset());
		PagePool pages = new RandomAccessDataStore(QueryEngines.getEngine(), ra, is);
		pages.setReservedBytes(info.getOffset());
		is.skipTo(info.getOffset() + pages.getTotalSize());
		ra.seek(is.getPosition());
		is.reInit();
		Cube2 back = Cube2.load(ra, is);
		back.setInfo(info);
		back.setPersistence(pages);
		return back;
	}

	@Test
	public void aFileReadThroughTheCubeStreamKeepsItsPlace() throws Exception {
		File file = dir.newFile("bytes.bin");
		byte[] data = new byte[6000];
		// Each byte holds its position modulo 251, so a value read back shows where the stream
		// stood.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i % 251);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		String url = RepositoryResolver.makeUrlString(file.toURI().toString());
		RepositoryRA ra = QueryEngines.getRepositoryResolver().getRepository(url).getRandomAccess(null, url, "r");
		RepositoryIS is = ra.getIS();
		is.skipTo(0);
		is.read();
		is.skip(2100);
		// After one read the position is 1, and skipping 2100 brings it to 2101, so the next byte
		// is 2101 % 251 = 93.
		assertEquals(2101 % 251, is.read());
		is.skipTo(0);
		is.read(new byte[2048], 0, 2048);
		is.read(new byte[3000], 0, 3000);
		// The two reads fill 2048 and 3000 bytes, so the stream stands at 2048 + 3000 = 5048.
		assertEquals(5048, is.getPosition());
		is.skipTo(0);
		is.skip(2040);
		is.mark(4096);
		for (int i = 0; i < 20; i++)
			is.read();
		// The 20 reads go from 2040 to 2060, across position 2048, and reset must still return to
		// the mark at 2040.
		is.reset();
		assertEquals(2040, is.getPosition());
		ra.close();
	}
}
