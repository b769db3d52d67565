package dorvaza.olap.mdm;

import dorvaza.olap.OlapApp;
import dorvaza.olap.app.O3App;
import dorvaza.olap.app.VersionInfo;
import dorvaza.olap.app.license.CubeLicense;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.date.DateUtilities;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.env.AccessReq;
import dorvaza.util.env.LoginRequestor;
import dorvaza.util.log.Log;
import dorvaza.util.storage.Repository;
import dorvaza.util.storage.RepositoryIS;
import dorvaza.util.storage.RepositoryOS;
import dorvaza.util.storage.RepositoryRA;
import dorvaza.util.storage.RepositoryResolver;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.ProgressEndEvent;
import dorvaza.util.task.ProgressStartEvent;
import dorvaza.util.task.ProgressStatusEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Vector;

/**
 * Descrittore di cubo: questa classe si occupa di gestire il caricamento / 
 * scaricamento di un cubo. 
 */
public class CubeDescriptor implements LoginRequestor {

	protected Repository repository;
	protected String location;

	protected Cube2 cube;

	// use only when the archive has been opened
	protected RepositoryRA randomAccess;

	protected RepositoryResolver resolver;

	protected Vector logins = new Vector();

	static transient I18N messages = CubeDef.i18n;
	
	public CubeDescriptor() {
		resolver = null;
		location = null;
		repository = null;
		randomAccess = null;
		cube = null;
	}

	/**
	 * Restituisce un descrittore di cubo che utilizza 
	 * per la ricerca della risorsa un resolver di default.
	 */

	public CubeDescriptor(String location) {
		this();
		this.location = location;
	}

	/**
	 * Restituisce un descrittore di cubo specificando anche 
	 * esplicitamente il resolver da utilizzare. 
	 */

	public CubeDescriptor(RepositoryResolver resolver, String location) {
		this();
		this.resolver = resolver;
		this.location = location;
	}

	/**
	 * Apre un cubo ed usa il modo di accesso specificato.
	 */
	public Cube2 openCube(AccessReq req, String mode)
		throws MdmException, IOException, ClassNotFoundException {
		// The cube is loaded only once; later calls return the cached cube and ignore both req and
		// mode.
		if (cube == null)
			loadCube(req, mode);
		return cube;
	}

  
	/**
	 * Apre un cubo in modalita' read.
	 */
	public Cube2 openCube(AccessReq req)
		throws MdmException, IOException, ClassNotFoundException {
		return openCube(req, "r");
	}

	/**
	 * Apro/recupero un possibile repository.
	 */
	private void openRepository() throws IOException, MalformedURLException {
		// An explicit resolver takes precedence; without one the engine-wide resolver from
		// QueryEngines is used.
		repository = (resolver == null ? QueryEngines.getRepositoryResolver() : resolver)
			.getRepository(location);
	}

	/*
	 * Apre un cubo.
	 */
	private void loadCube(AccessReq req, String mode)
		throws MdmException, IOException, ClassNotFoundException {

		Monitor.log(
			new ProgressStartEvent(
				messages.getString("CubeDescriptor.openingCube"),
				4));
		Monitor.log(
			new ProgressStatusEvent(
				messages.getString("CubeDescriptor.openingCube"),
				4));
		if (O3App.getLicenseVerifier().getLicense().hasFeature(10))
			throw new MdmException(
				messages.getString("CubeDescriptor.canNotOpenCubeWithWebClient"));

		RepositoryIS is;
		ObjectInputStream ois;

		openRepository();

		// apro lo stream di lettura del cubo
		if (repository.randomAccessSupported()) {
			// The same random-access handle is kept in randomAccess and later backs the page pool,
			// the dimension loading and saveCube.
			randomAccess = repository.getRandomAccess(req, location, mode);
			randomAccess.seek(0);
			is = randomAccess.getIS();
		} else
			is = repository.getInputStream(req, location);

		ois = new CubeDefInputStream(is);

		Monitor.log(new ProgressStatusEvent(1));
		Monitor.trace(messages.getString("CubeDescriptor.recoveringInformation"));

		// read info object
		CubeInfo info = (CubeInfo) ois.readObject();

		// The file layout is: CubeInfo header from position 0, reserved bytes up to offset, page
		// data of pp.getTotalSize() bytes, then dimensions and matrix. For example, offset 1024
		// and total size 8192 put the dimensions at 9216.
		int offset = info.getOffset();

		if (!isCompatible(info))
			// we do not carry compatibility with out of date versions
			throw new MdmException(
				messages.getString("CubeDescriptor.OutOfVersion",info.getVersion()));

		// Controllo di validita' del cubo (scadenza temporale)
		Monitor.phase(messages.getString("CubeDescriptor.validatingUser"));
		Monitor.log(new ProgressStatusEvent(2));
		Date cd = info.getCreationDate();

		if (!VersionInfo.isDemo()) {
			// verifico la scadenza. (se max age <=0 non può scadere mai)
			int maxAge =
				O3App.getLicenseVerifier().getLicense().getMaxAge();
			// A maxAge of zero or less disables the expiry check; otherwise maxAge is added to the
			// creation date with DateUtilities.sum.
			if (maxAge > 0) {
				Date dd = DateUtilities.sum(cd, maxAge); // verifico se un cubo è troppo vecchio per essere aperto
				if (dd.before(new Date()))
					throw new MdmStateException(
						messages.getString(
							"CubeDescriptor.cubeTooOld",
							new Integer(maxAge)));
			}
		}

		// salto fino all'offset dei dati
		if (offset > 0)
			is.skipTo(offset);

		Monitor.log(new ProgressStatusEvent(3));
		Monitor.trace(messages.getString("CubeDescriptor.loadingData"));

		PagePool pp;
		if (randomAccess != null)
			pp = new RandomAccessDataStore(QueryEngines.getEngine(), randomAccess,
										   is);
		else
			pp = new PagedByteCache(QueryEngines.getEngine(), is);

		// I set the reserved bytes and position the stream
		// at the begin of the dimensions.
		pp.setReservedBytes(offset);
		// The page pool is positioned at offset, so the stream is moved past its data to the first
		// dimension byte.
		is.skipTo(offset + pp.getTotalSize());

		Monitor.log(new ProgressStatusEvent(4));
		Monitor.log(new ProgressEndEvent());

		Monitor.trace(messages.getString("CubeDescriptor.loadingDimensions"));

		long dims;
		if (randomAccess != null) {
			// The random-access position is aligned to the stream before reInit, because
			// Cube2.load reads through both.
			randomAccess.seek(is.getPosition());
			is.reInit();                    // resetto la stream
			long pos = is.getPosition();
			cube = Cube2.load(randomAccess, is);
			// dims is the number of bytes the dimensions took; it is needed for the end offset
			// below.
			dims = is.getPosition() - pos;
		} else {
			long pos = is.getPosition();
			cube = Cube2.load(is);
			dims = is.getPosition() - pos;
		}

		Monitor.trace(messages.getString("CubeDescriptor.VerifyingTheCertificate"));
		if (!VersionInfo.isDemo()) {
			if (O3App.getLicenseVerifier().getLicense().requiresCertificate()) {
               RepositoryIS certis = null;
				// cerco il certificato
				try {
					certis = repository.getInputStream(
						req,
						getCertificateName(location));
				} catch (IOException ex) {
					throw new MdmStateException(messages.getString("CubeDescriptor.CertificateNotFound"));
				}
				// verifico il certificato rispetto al codice del cubo.
				CubeLicense verifier = new CubeLicense();
				// The certificate is checked against the cube code, so this must run after the
				// dimensions are loaded.
				if (!verifier.verifyCube(certis, String.valueOf(cube.dimensions.cubeCode())))
					throw new MdmStateException(
						messages.getString("CubeDescriptor.InvalidCertificate"));
				if (certis != null)
					certis.close();
			}

		}

		cube.setInfo(info);
		cube.setPersistence(pp);
		cube.setStorage(this);

        if (!VersionInfo.isDemo()) {
            long maxTuples
                = O3App.getLicenseVerifier().getLicense().getMaxTuples();
            if (maxTuples > 0) {
                // Node 0 is fetched before its added count is read; keep that order.
                cube.getMatrix().getNode(0);
                if (cube.getMatrix().getAddedCount(0) > maxTuples)
                    throw new MdmStateException
                        (messages.getString("CubeDescriptor.tooManyTuples",new Long(maxTuples)));
            }
        }

		// The end offset is the sum of the four sections of the layout described above.
		cube.setEndOffset(offset + pp.getTotalSize() + dims
					+ cube.getMatrix().estimateBytes());

		// The read stream is closed before the file is reopened "rw+" to update the revision date.
		is.close();

		// aggiorno la data di revisione nelle informazioni del cubo
		try {
			// Failing to update the revision date only logs a warning; the cube stays open.
			if (repository.randomAccessSupported()) {
				RepositoryRA out =
					repository.getRandomAccess(req, location, "rw+");
				writeCubeInfo(out, info);
				out.close();
			}
		} catch (Exception e) {
			Log.warning(messages.getString("CubeDescriptor.propertiesNotModified"));
		}

		Monitor.trace(messages.getString("CubeDescriptor.end"));
	}

	/**
	 * Registers a new login from an AccessReq
	 */

	boolean registerLogin(AccessReqHolder req) {
		// The holder is recorded only when loginTo reports success.
		boolean existing = req.getRequest().loginTo(this);
		if (existing)
			logins.addElement(req);
		return existing;
	}

	/**
	 * Checks whether a login from an AccessReq has been registered
	 */

	boolean hasLogin(AccessReqHolder req) {
		return logins.contains(req);
	}

	/**
	 * Login to this objects: check that the AccessInfo argument
	 * has the right access information or provide a request
	 * for a login dialog.
	 */

	public AccessInfo login(AccessInfo info) {
		// A null return grants access. A fresh AccessInfo asks for a login dialog. Returning the
		// caller's info rejects the password. This needs a loaded cube.
		String pass = ((CubeInfo) cube.getInfo()).getPassword();
		if (pass == null || pass.equals(""))
			return null; // nessuna password richiesta
		if (info == null) {
			AccessInfo loginInfo = new AccessInfo();
			loginInfo.setService(messages.getString("CubeDescriptor.o3Cube",OlapApp.NAME));
			loginInfo.setHost("");
			return loginInfo;
		} else {
			if (pass.equals(info.getPassword()))

				// Login OK
			
				return null;

			else
				return info;
		}
	}

	/**
	 * Attaches the given cube to this descriptor and creates the
	 * page pool that backs it.
	 */

	PagePool attachCube(Cube2 cubeToAttach, AccessReq req) throws MdmMessageException, IOException {
		PagePool pp;
		DPT.assertion(cubeToAttach != null);
		cube = cubeToAttach;
		openRepository();
		if (repository.randomAccessSupported()) {
			randomAccess = repository.getRandomAccess(req, location, "rw");
			randomAccess.seek(0);
			pp =
				new RandomAccessDataStore(
					QueryEngines.getEngine(),
					cube,
					randomAccess);
		} else {
			// This is cleared so that saveCube does not reuse a handle from an earlier open.
			randomAccess = null;
			pp = new PagedByteCache(QueryEngines.getEngine(), cube);
		}
        return  pp;
    }


	public void saveCube(AccessReq req) throws IOException, MdmException {
		// Saving without a loaded or attached cube does nothing.
		if (cube == null)
			return;
        
        if (!VersionInfo.isDemo()) {
            long maxTuples
                = O3App.getLicenseVerifier().getLicense().getMaxTuples();
            if (maxTuples > 0) {
                cube.getMatrix().getNode(0);
                if (cube.getMatrix().getAddedCount(0) > maxTuples)
                    throw new MdmException
                        (messages.getString("CubeDescriptor.tooManyTuples",new Long(maxTuples)));
            }
        }
        
		RepositoryOS os;
		ObjectOutputStream oos;
        openRepository();
		if (randomAccess != null) {
			randomAccess.seek(0);
			os = randomAccess.getOS();
		} else if (repository.randomAccessSupported()) {
			randomAccess = repository.getRandomAccess(req, location);
			randomAccess.seek(0);
			os = randomAccess.getOS();
		} else {
			os = repository.getOutputStream(req, location);
			Log.warning(messages.getString("CubeDescriptor.saveNon-random"));
		}

		oos = new CompactObjectOutputStream(os);

		ResourceInfo info = cube.getInfo();
        PagePool pp = cube.getCube();
		
		// The header is written at 0 and the page data at the reserved offset; the header must fit
		// below that offset.
		int offset = pp.getReservedBytes();
		info.setOffset(offset);

		oos.writeObject(info);     // writes the resource info (metadata,version,...)
		os.skipTo(offset);        // skips to the reserved offset
		pp.save(os);
        // The cube's own data follows immediately after the page data, as loadCube expects.
        randomAccess.seek(offset + pp.getTotalSize());
		cube.save(randomAccess, os); // writes the cube data

        // close the streams
		oos.close();
		os.close();
	}

	public void saveCubeToStream(AccessReq req, String streamName)
		throws IOException {

		// saving to streams is not supported
		throw new EvalWrapException(messages.getString("CubeDescriptor.saveToStreamsNotSupported"));
	}
    
	

	public void close() throws MdmException {
		MdmException ret = null;

		// A pool failure is deferred so the random-access handle still gets closed. A close
		// failure there is thrown at once and replaces the pool error.
		try {
			cube.persistence.dispose();
		} catch (IOException x) {
			ret =
				new MdmException(
					messages.getString("CubeDescriptor.problemPoolClosing")+": "
						+ x.toString());

		}

		if (randomAccess != null) {
			try {
				randomAccess.close();
			} catch (IOException x) {
				throw new MdmException(
					messages.getString("CubeDescriptor.problemRAClosing"),
					x);
			}
			randomAccess = null;
		}

		if (ret != null)
			throw ret;
	}

	/**
	 * The last three characters are replaced by "ert", e.g. "sales.cub" becomes "sales.ert". Names
	 * shorter than three characters throw.
	 */
	private String getCertificateName(String name) {
		System.out.println(
			"CUBE_DESCRIPTOR: "
				+ name.substring(0, name.length() - 3)
				+ "ert");
		return name.substring(0, name.length() - 3) + "ert";
	}

	// this method shall be called only on a valid RandomAccess
	private void writeCubeInfo(RepositoryRA out, CubeInfo info)
		throws IOException {

		// The header is overwritten in place at 0 and must not grow past the data offset; the
		// caller's position is restored afterwards.
		long oldPos = out.getPosition();
		out.seek(0);
		RepositoryOS os = out.getOS();
		ObjectOutputStream oos = new CompactObjectOutputStream(os);
		info.setRevisionDate(new Date());
		oos.writeObject(info);
		oos.close();
		os.close();
		out.seek(oldPos);
	}

	private void reset() {
		// resetto...
		repository = null;
		location = null;
		if (cube != null) {
			cube.release();
			cube = null;
		}

		randomAccess = null;
		resolver = null;
	}
	/**
	 * A file with no version data is accepted. Otherwise its min-compatible version, or its
	 * version when that is null, must lie between this build's minimum and current version.
	 * Versions are compared as plain strings.
	 */
	private boolean isCompatible(CubeInfo info) {
		String cic = info.getMinCompatibleVersion();
		String civ = info.getVersion();
		if (civ == null && cic == null)
			return true;
		if (cic == null)
			return civ.compareTo(VersionInfo.getCompleteMinCompatibleVersion())
				>= 0 // not older than the minimum compatible version
				&& civ.compareTo(VersionInfo.getCompleteVersionNumber())
					<= 0; // not newer than the current version
		return cic.compareTo(VersionInfo.getCompleteMinCompatibleVersion())
			>= 0
			&& cic.compareTo(VersionInfo.getCompleteVersionNumber())
				<= 0;
	}

}
