/*
 * Generates scorecard data. It reads a scorecard definition XML from an IStore URI, loads every
 * indicator element through an IndicatorLoader, aggregates group states bottom-up into state
 * attributes, and writes the source helpers and the filtered document to a data URI. In batch use,
 * init reads a properties file and an optional security file, validates both URIs, logs in when
 * either URI is remote and creates the shared GProgramFrame. run then calls loadBSDef and
 * generateData and always ends with finished, which closes the session and the client manager. The
 * editor uses the two-argument constructor and calls the public generateData directly; indicators
 * are then loaded one after another on a background thread against a cloned document, and results
 * are reported through an IndicatorListener.
 */
package com.dorvaza.scorecard.batch;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.gserver.security.GCipher;
import com.dorvaza.edf.core.filter.impl.EmptyAttributeDOMFilter;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.IStoreSecurityException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.scorecard.editor.edf.logic.AggCalculerFactory;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorEvent;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorException;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorListener;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLoader;
import com.dorvaza.scorecard.editor.edf.logic.SourceException;
import com.dorvaza.scorecard.editor.edf.logic.SourceHelper;
import com.dorvaza.scorecard.editor.edf.logic.WeightsAggCalculer;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;
import com.dorvaza.scorecard.util.BSEmptyDOMFilter;
import com.dorvaza.scorecard.util.CubeCache;
import com.dorvaza.scorecard.util.EvalElement;
import com.dorvaza.scorecard.util.EvalException;
import com.dorvaza.scorecard.util.Evaluator;
import com.dorvaza.scorecard.util.EvaluatorFactory;
import com.dorvaza.scorecard.util.IntEvalElement;
import com.dorvaza.xml.util.ParseUtilities;

import dorvaza.o3.browser.BrowserLauncher;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.olap.app.O3App;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Per-run state (properties, resolver, session, client manager) is kept in instance fields, while
 * the GProgramFrame and the log are static and shared by every instance.
 */
public class Generator extends O3App {

    /** Associated swing form */
    private JDialog dialog;
    /** Generator properties: xml def, dat, user and pass. */
    private Properties properties;
    /** Resolver of scorecard IStore URIs */
    private BSIStoreResolver bsResolver;
    /** Scorecard IStore session */
    private IStoreSession istoreSession = null;
    /** Remote Client Manager */
    private ClientManager clientMngr = null;
    /** IEnv implementation */
    private IEnv iEnv; 
    /** Whether this is batch generation or editor save generation. */
    private boolean isBatchGeneration = true;
    /** Indicators xml Definition Property of the Properties file */
    private static final String PROPERTY_INDICATORS_XML = "indicatorsXML";
    /** Result file Property of the Properties file */
    private static final String PROPERTY_RESULT_FILE_NAME = "resultFileName";
    /** Security Properties file Property of the Properties file */
    private static final String PROPERTY_SEC_FILE_PATH = "secFilePath";
    /** Password Property of the Properties file */
    public static final String PROPERTY_PASSWORD = "pass";
    /** User Property of the Properties file */
    public static final String PROPERTY_USER = "user";
    /** Log */
    private static ILog Log = null;
    /** GProgramFrame instance. */
    private static GProgramFrame gFrameInstance = null;    
	/** Empty list */
	private static final List EMPTY_LIST = new ArrayList();
    //I18n
    /** Scorecard editor L10n */
    public final static I18N i18n = new I18N("com.dorvaza.scorecard.msg.scorecard");

    /**
     * Creates a new scorecard generator.
     */
    public Generator() {
        // Batch constructor; the resolver and IEnv are filled in later by init.
        super();
    }
    
    /**
     * Creates a new scorecard generator.
     * Used by Editor.
     */    
    public Generator(BSIStoreResolver bsResolver, IEnv iEnv) {
        // Editor mode needs no init: the resolver and environment come from the caller and no
        // properties file is read.
        super();
        this.bsResolver = bsResolver;
        this.iEnv = iEnv;
        isBatchGeneration = false;
    }
    
    /**
     * Used when no command-line parameter is given, and shown in the help text.
     */
    protected String getPropertiesFileName() {
        return  "O3BSCGenerator.properties";
    }
    
    /**
     * Initialize the generator:
     *  - init() of the super class
     *  - Read properties file
     *  - Check the properties values
     *  - Test the connection to the servers without UI dialog.
     */
    public boolean init() {
        // Written to the global properties before initO3App runs.
        Context.getGlobalProperties().put("browser.useHourglass", "false");
    	// Stops before any properties are read if the base application fails to initialize.
    	boolean initOk = super.initO3App();
    	if (!initOk) {
    		return false;
    	}
        //Get properties filename
        String propertiesFileName = null;
        // The first command-line parameter, when present, replaces the default file name.
        if (Context.getParametersCount() < 1) {
            Log.notice(i18n.getString("batch.Generator.usingDefaultPropertiesFile", getPropertiesFileName()));
            propertiesFileName = getPropertiesFileName();
        } else {
            propertiesFileName = Context.getParameter(0);
        }
        
    	// Forces batch mode even if this instance was built with the editor constructor.
    	isBatchGeneration = true;
        //Read the properties file
    	properties = readProperties(propertiesFileName);
        // Null only when the main properties file cannot be read; a missing or unreadable security
        // file still yields properties.
        if (properties == null) {
        	return false;
        }
        
        //Show the properties returned
        showUsedProperties();

        //Check the properties setted.
        if (!checkUsedProperties()) {
        	return false;
        }
        
        //Test connection to the servers
        if (!isServerConnectionOK(getBSCDef()) || !isServerConnectionOK(getBSCDat())) {
        	return false;
        }
        // The frame must exist before loadBSDef and saveBSDat run, because both hand it to the
        // resolver.
        createGFrameInstance();
        
        // Built after the login so the resolver receives the client manager, which is still null
        // when both URIs are local.
        bsResolver = BSIStoreResolver.getNewInstance(clientMngr);
        iEnv = getIEnv();
        return true;
    }
    
    /**
     * The properties are read from a given filename.
     * The security properties file named by the secFilePath property is also read and its properties are also stored.
     * @param propertiesFileName
     * @return the properties or null if an error occurs.
     */
    private Properties readProperties(String propertiesFileName) {
        // An IOException from the main file returns null; problems with the security file are only
        // logged and the main properties are still returned.
        try {
            Properties preprop = readPropertiesFile(propertiesFileName);
            String indicatorsXML = preprop.getProperty(PROPERTY_INDICATORS_XML);
            String resultFileName = preprop.getProperty(PROPERTY_RESULT_FILE_NAME);
            //Read Security properties if any
            String secFilePath = preprop.getProperty(PROPERTY_SEC_FILE_PATH);
            // A missing secFilePath is logged but not fatal here; checkUsedProperties later fails
            // if a remote URI needs a user that was never supplied.
            if (secFilePath == null) {
                Log.error(i18n.getString("batch.Generator.propertySecNotFound", propertiesFileName, PROPERTY_SEC_FILE_PATH));
            } else {
                Log.notice(i18n.getString("batch.Generator.usingSecPropertiesFile", secFilePath));
                try {
                    Properties secprop = readPropertiesFile(secFilePath);
                    // Security entries override main entries of the same name, so user and pass
                    // come from this file when it has them.
                    preprop.putAll(secprop);
                    Properties globalPreoperties = Context.getGlobalProperties();
                    Object user = secprop.get(PROPERTY_USER);
                    if (user != null) {
                        globalPreoperties.put(PROPERTY_USER, user);
                    }
                    // The global properties get the decoded password, while the merged properties
                    // keep the encoded form that getPass returns and isServerConnectionOK decodes
                    // again.
                    Object password = secprop.get(PROPERTY_PASSWORD);
                    if (password != null) {
                        globalPreoperties.put(PROPERTY_PASSWORD, Generator.decodeBase64((String)password));
                    }
                } catch (IOException io) {
                    Log.error(i18n.getString("batch.Generator.unableToReadPropertiesFile", io.getMessage()));
                } catch (DecoderException de) {
                    Log.debug(de);
                    Log.error(i18n.getString("batch.Generator.cannotDecodeThePassword"));
                }
            }
            return preprop;
        } catch (IOException e) {
            Log.error(i18n.getString("batch.Generator.unableToReadPropertiesFile", e.getMessage()));
            return null;
        }
    }
    
    /**
     * Connect to the server if the scorecard uri is remote.
     * The uri is checked in order to decide if the iStoreSession should be local or remote.
     * @param bsUri
     * @return true if no connection is needed or the connection is established.
     */
    private boolean isServerConnectionOK(String bsUri) {
        try {
        	// Returns true without work in editor mode, for a local URI, or when an earlier login
        	// is still alive. Example: definition local and data remote, the first call returns
        	// true at once and the second logs in.
        	if (!isBatchGeneration || !isRemoteConnectionNeeded(bsUri) || (clientMngr != null && clientMngr.isAlive())) {
        		return true;
        	}
    		// The password from the properties is Base64 cipher text and is decoded just before
    		// the login.
    		clientMngr = ClientManagerFactory.getNewClientManager(getUser(), decodeBase64(getPass()));
        	// A null manager and a rejected login both count as failure.
        	if (clientMngr != null && clientMngr.isLoginOk()) {
        		return true;
        	} else {
        		Log.error(i18n.getString("batch.Generator.cannotLoginToServer"));
        		return false;
        	}
		} catch (RemoteException e) {
			Log.debug(e);
			Log.error(i18n.getString("batch.Generator.cannotConnectToServer"));
			return false;
		} catch (IStoreException e) {
			Log.debug(e);
			Log.error(i18n.getString("batch.Generator.invalidURI"));
			return false;
		} catch (DecoderException e) {
			Log.debug(e);
			Log.error(i18n.getString("batch.Generator.cannotDecodeThePassword"));
			return false;
		}
    }
    
    private boolean isRemoteConnectionNeeded(String bsUri) throws IStoreException {
    	// A remote connection is needed for any URI that the resolver does not classify as local.
    	return !BSIStoreResolver.isLocalURI(bsUri);
    }
    
    /**
     * Returns the uri for the indicators definition file to generate
     */
    private String getBSCDef() {
    	// Like the other getters below, this requires properties to be loaded by init.
    	return properties.getProperty(PROPERTY_INDICATORS_XML);
    }
    
    /**
     * Returns the uri for the file where the data should be saved.
     */
    private String getBSCDat() {
    	return properties.getProperty(PROPERTY_RESULT_FILE_NAME);
    }
    
    /**
     * Returns user from properties
     */
    private String getUser() {
    	return properties.getProperty(PROPERTY_USER);
    }
    
    /**
     * Returns the (in base64) password from properties
     */
    private String getPass() {
    	// Returns the encoded value; callers decode it with decodeBase64.
    	return properties.getProperty(PROPERTY_PASSWORD);
    }

    /**
     * Batch entry point, run after init. Errors are logged and never thrown, and finished runs on
     * every path.
     */
    public void run() {
        Document defBSDoc = null;
        // Counts finished phases: 0 means a failure happened while loading the definition, 1 means
        // it happened while generating or saving data, which picks the error message key.
        int defAction = 0;
        try {
            defBSDoc = loadBSDef(getBSCDef());
            defAction++;
            generateData(defBSDoc, getBSCDef(), getBSCDat());            
        } catch (SourceException e) {
            Log.debug(e);
            // An access-denied cause wrapped in a SourceException gets the same message as a
            // directly thrown IStoreSecurityException.
            if (e.getCause() instanceof IStoreSecurityException) {
                String errorKey = defAction == 0 ? "batch.Generator.errorReadingScorecardDef" : "batch.Generator.errorSavingScorecardData";
                Log.error(i18n.getString(errorKey, i18n.getString("BSCEditorSave.accessDeniedError")));
                return;                
            }
            Log.error(i18n.getString("batch.Generator.errorIndicatorsSource", e.getMessage())) ;
            return;
        } catch (IndicatorException e) {
            Log.debug(e);
            Log.error(i18n.getString("batch.Generator.errorIndicator", e.getMessage()));
            return;
        } catch (IStoreSecurityException e) {
            Log.debug(e); 
            String errorKey = defAction == 0 ? "batch.Generator.errorReadingScorecardDef" : "batch.Generator.errorSavingScorecardData";
            Log.error(i18n.getString(errorKey, i18n.getString("BSCEditorSave.accessDeniedError")));
            return;
        } catch (IStoreException e) {
            Log.debug(e); 
            String errorKey = defAction == 0 ? "batch.Generator.errorReadingScorecardDef" : "batch.Generator.errorSavingScorecardData";
            Log.error(i18n.getString(errorKey, e.getMessage()));
            return;
        } catch (Exception e) {
            Log.debug(e);
            Log.error(i18n.getString("batch.Generator.unknownError", e.getMessage()));
            return;
        } finally {
            // Runs after every return above, so the session and client manager are released
            // whatever happened.
            finished();
        }
    }

    public void finished() {
    	// Closes the last opened IStore session and the client manager, then always calls the base
    	// finished because the IStoreException is caught here.
    	try {
			Log.notice("Closing IStore Session...");
			if (istoreSession != null) {
				istoreSession.close();
			}
			if (clientMngr != null) {				
				clientMngr.close();
			}
		} catch (IStoreException e) {
			Log.debug("Can't close the IStore session", e);
			Log.error("Can't close the IStore session. Error: " + e.getMessage());
		}
        super.finished();
    }

    /**
     * Check in the property file that the values needed to execute this class were loaded
     */
    private boolean checkUsedProperties() {
        // Both URIs must be valid resolver URIs. A user is required only when at least one URI is
        // remote, and an empty user counts as missing. Example: definition local, data remote and
        // user "" gives false.
        String bsDefURI = getBSCDef();
        if (!BSIStoreResolver.isValidURI(bsDefURI)) {
            String msgError = i18n.getString("bsGenerator.generator.nullProperties", PROPERTY_INDICATORS_XML);
            Log.error(msgError);
            return false;
        }            

        String bsDatURI = getBSCDat();
        if(!BSIStoreResolver.isValidURI(bsDatURI)) {
            String msgError = i18n.getString("bsGenerator.generator.nullProperties", PROPERTY_RESULT_FILE_NAME);
            Log.error(msgError);
            return false;
        }

        try {
			String user = getUser();
			boolean needsLogin = false;
			if (isRemoteConnectionNeeded(bsDefURI) || isRemoteConnectionNeeded(bsDatURI)) {
			    needsLogin = true;
			}
			if (needsLogin && (user == null || user.equals("")) ) {
			    String msgError = i18n.getString("bsGenerator.generator.nullProperties", PROPERTY_USER);
			    Log.error(msgError);
			    return false;
			}
		} catch (IStoreException e) {
			Log.debug("Can't check the uris");
			return false;
		}
        return true;
    }
    
       /**
     * Show the properties to be used by the generator so the user is aware
     */
    private void showUsedProperties() {
        // Only the two URIs and the user are logged; the password is left out of this listing.
        Log.notice("BSC Data Generator, used properties:");
        Log.notice(PROPERTY_INDICATORS_XML + ": " + getBSCDef());
        Log.notice(PROPERTY_RESULT_FILE_NAME + ": " + getBSCDat());
        Log.notice(PROPERTY_USER + ": " + getUser());
    }
    
    /**
     * Enciphers the specified original String and encodes the result with base 64 encoding.
     * @param original
     * @return base64 encoded enciphered original
     */
    public static final String encodeBase64(String original)
    {
    	// Ciphers with the shared GCipher instance, then Base64-encodes the bytes, which is the
    	// form decodeBase64 expects.
    	byte[] encoded = Base64.encodeBase64(GCipher.getInstance().enc(original));
        return new String(encoded);
    }

    /**
     * Decodes the specified base 64 encoded String and deciphers the result.
     * @param encoded
     * @throws DecoderException if the decode process fail.
     * @return the deciphered original String
     */
    private static final String decodeBase64(String encoded) throws DecoderException
    {
		// Input with non-Base64 characters is turned into a DecoderException, which callers log as
		// an undecodable password. The argument must not be null.
		if (!Base64.isArrayByteBase64(encoded.getBytes())) {
			throw new DecoderException("Can't decode. The String parameter is not a Base64 encoding String.");
		}
    	byte[] decoded = Base64.decodeBase64(encoded.getBytes());
        // Deciphers with the same shared GCipher instance that encodeBase64 uses.
        return GCipher.getInstance().dec(decoded);
    }

    private void generateData(Document bsDefDoc, String bsDefURI, String bsDatURI) throws SourceException, IndicatorException, IStoreException {
        // Batch overload: uses the shared frame and no outer listener.
        generateData(bsDefDoc, bsDefURI, bsDatURI, gFrameInstance, null);
    }
    
    /**
     * Generates data for the indicators defined in the def file and save it in the dat file.
     */
    public void generateData(Document bsDefDoc, String bsDefURI, String bsDatURI, GProgramFrame gFrame, IndicatorListener indListener) throws SourceException, IndicatorException, IStoreException {
        Document bsDocument = bsDefDoc;
        // getElementsByTagName returns indicators anywhere in the document in document order,
        // including those inside nested groups.
        NodeList indicators = bsDocument.getElementsByTagName("indicator");
        NodeList groups = bsDocument.getElementsByTagName("group");
        int indicatorsCant = indicators.getLength();
        Log.notice(i18n.getString("batch.Generator.indicatorsToLoad", new Integer(indicatorsCant)));
        // One loader, bound to the definition URI, serves every indicator of this run.
        final IndicatorLoader indicatorLoader = IndicatorLoader.getInstance(gFrame, bsResolver, bsDefURI);           

        //Use synchronous version of the load indicator method if this is batch generation
    	if (isBatchGeneration) {
    		// Batch path: each load call returns its source helpers, which are collected in
    		// definition order and saved together once all indicators are loaded.
    		List list = new ArrayList();
    		for (int i=0; i < indicatorsCant; i++) {
                List newList =  indicatorLoader.load(indicators.item(i), null, true);
                list.addAll(newList);
            }
    		// Group states are computed only after every indicator is loaded, because they
    		// aggregate the indicators' state attributes read from this same document.
    		calcScorecardState(bsDocument);
    		Log.phase(i18n.getString("batch.Generator.generationSuccessful"));
            saveBSDat(bsDocument, list, bsDatURI);
            // Cached browser view models are closed only after the data has been saved.
            CubeCache.getInstance().closeBrowserViewModels();
            Log.notice(i18n.getString("batch.Generator.generationFinished"));
    		// Batch mode ends here; everything below runs only for editor calls.
    		return;
    	}

        //Clone the entire BS definition tree
        final Document cloneNode = cloneBSC(bsDocument);
        
        //Create a local indicatorListener for this
        IndicatorListener indicatorListener = new IndicatorListener() {
            // Receives the final event from ScorecardIndicatorListener. On success it computes
            // states and saves the clone; an exception during that replaces the event with a new
            // error event. The outer listener, if present, always receives the original or the
            // replacement event.
            public void indicatorEvent(IndicatorEvent event) {
                try {
                    // An event that already carries an error skips the save and is passed on
                    // unchanged.
                    if (!event.hasErrorException()) {
                        calcScorecardState(cloneNode);
                        Log.phase(i18n.getString("batch.Generator.generationSuccessful"));
                        saveBSDat(cloneNode, event.getSourceHelperList(), bsDatURI);
                        CubeCache.getInstance().closeBrowserViewModels();
                        Log.notice(i18n.getString("batch.Generator.generationFinished"));
                    }
                } catch (Exception e) {
                    Log.debug(e);
                    event = new IndicatorEvent();
                    event.setErrorException(e);
                } finally {
                    if (indListener != null) {
                        indListener.indicatorEvent(event);
                    }
                }
            }
        };
        // Chains the loads: it starts the first indicator and starts each next one from the
        // completion callback of the previous one.
        final ScorecardIndicatorListener scorecardListener = new ScorecardIndicatorListener(indicatorLoader, bsDocument, cloneNode, indicatorListener);
        //start calculating indicators in a new thread.
        new Thread(new Runnable() {
            public void run() {
                scorecardListener.start();
            }
        }).start();
    }
    
    /**
     * Create (if already hasn't been done) a GProgram Frame
     * @return GProgramFrame instance associated to this generator.
     */
    public static GProgramFrame createGFrameInstance()
    {
    	// Lazy creation of the single shared frame; later calls return the same instance.
    	if (gFrameInstance == null) {
    		//Initialize the o3 browser application
            BrowserLauncher bl = new BrowserLauncher();
        	bl.init(false);		
        	//Get a Pointer to GProgramFrame
            gFrameInstance = bl.getGProgramFrame();
        	// The O3Browser program instance is started on the frame before the frame is handed
        	// out.
        	BrowserProgramInstance pi = (BrowserProgramInstance) gFrameInstance.getGProgramModel().getProgramInstance("O3Browser");
        	pi.startProgram(gFrameInstance);
    	}
    	return gFrameInstance;
    }	

    public static byte[] getDocumentBytes(Document smDocument) throws TransformerConfigurationException, TransformerException {
        // A default Transformer with no stylesheet copies the whole DOM to the byte stream, using
        // the transformer's default output settings.
        Transformer t = TransformerFactory.newInstance().newTransformer();      
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DOMSource source = new DOMSource(smDocument);
        StreamResult sr = new StreamResult(baos);
        t.transform(source, sr);
        return baos.toByteArray();
    }

    /**
     * Calculates the state of the Scorecard, using a groups aggregated states.
     * @throws IndicatorException
     */
    private void calcScorecardState (Document bsDat) throws IndicatorException{
        //Get scorecard elements
        NodeList scorecard = bsDat.getElementsByTagName("scorecard");
        // Without a scorecard element there is nothing to aggregate, and no state attribute is
        // set.
        if ((scorecard == null) || (scorecard.getLength() == 0)) {
            return;
        }
		// Only the first scorecard element is used, and only its direct group children start the
		// recursion; nested groups are reached through calcGroupState.
		Element scorecardElement = (Element) scorecard.item(0);

        NodeList bscGroupNodes = bsDat == null ? null : scorecardElement.getChildNodes();
        int count = bscGroupNodes == null ? 0 : bscGroupNodes.getLength();
        try {
			for (int i = 0; i < count; i++) {
			    Node node = bscGroupNodes.item(i);
			    if (node.getNodeName() != null && node.getNodeName().equals("group")) {
			        calcGroupState((Element) node);
			    }
			}
		} catch (EvalException e) {
			// Evaluation errors are wrapped so that callers see an IndicatorException.
			throw new IndicatorException(i18n.getString("batch.Generator.errorCalculatingGroupState"), e);
		}
    }
    
    /**
     * Calculate the state of a given group
     * @param group
     * @return the calculated state, or 3 if it could not be calculated
     * @throws EvalException
     */
    private int calcGroupState(Element group) throws EvalException {
        // Aggregates a group depth-first: child groups are computed before the parent uses them,
        // direct indicator children contribute their stored state, and the result is written to
        // the group's state attribute. 3 stands for an empty state and is returned whenever
        // evaluation gives no usable state.
        if (group == null) {
            throw new EvalException(i18n.getString("batch.Generator.errorCalculatingGroupState.nullGroup"));
        }
        NodeList nodes = group.getChildNodes();
        int cNodes = nodes == null ? 0 : nodes.getLength();
        // Throws EvalException when the aggregation method is not Best Case, Worst Case or
        // Weights, which aborts the whole scorecard calculation.
        Evaluator evaluator = getEvaluator(group);
        IntEvalElement evalElementGroup = new IntEvalElement();

        boolean isIncludeChild = isIncludeChildGroups(group);
        String aggMethod = getAggMethod(group);
        // With Weights, each element's value is its weight attribute instead of its state, and the
        // comparator is built from the group's chooseCase text.
        boolean isWeights = aggMethod.equals("Weights"); 
        if (isWeights) {
        	evaluator.setComparator(new WeightsAggCalculer.MyComparator(getGroupWeightChooseCase(group)));
        }
        Log.debug("Calculating group state, include childs groups: " + isIncludeChild);
        for (int i = 0; i < cNodes; i++) {
            Node node = nodes.item(i);
            // Child groups are always recursed into, even when include is false, so their own
            // state attributes are still set.
            if (isGroupElement(node)) {
                Element child = (Element) node;
                //Make sure the state of the child group is calculated first
                int childState = calcGroupState(child);
                //Child CANNOT ADD to father group state if it is Empty (3)
                if (childState != 3 && isIncludeChild) {
                    // The element is named by the text form of the state, and its value is the
                    // state or the weight. Example: under Weights, a child group in state 2 with
                    // weight 4 is added with value 4.
                    evalElementGroup.setName(AggCalculerFactory.getState(childState, "-1"));
                    evalElementGroup.setValue(isWeights ? getWeight(child) : childState);
                    //Add element into evaluator
                    evaluator.addElement(evalElementGroup);
                }
            } else if (isIndicatorElement(node)) {
                Element indElement = (Element) node;                
                // An indicator is added even when its state could not be read and comes back as
                // -1.
                int indicatorState = getCalculatedIndicatorState(indElement);
                evalElementGroup.setName(AggCalculerFactory.getState(indicatorState, "-1"));
                evalElementGroup.setValue(isWeights ? getWeight(indElement) : indicatorState);
                //Add element into evaluator
                evaluator.addElement(evalElementGroup);
            }
        }
        // A null result, or a name that maps to no state, leaves calculatedState at -1, which is
        // then stored and returned as 3.
        EvalElement res = evaluator.eval();
        int calculatedState = -1;
        if(res != null){
        	calculatedState = AggCalculerFactory.getState(res.getName(), -1);           
        }

        if (calculatedState != -1) {
        	group.setAttribute("state", String.valueOf(calculatedState));
            Log.debug("Calculated group state : " + res.getName());
            return calculatedState;
        } else {
            Log.debug(i18n.getString("batch.Generator.unableToCalculateGroupState"));
            group.setAttribute("state", String.valueOf(3));
            return 3;
        }
    }

    /**
     * Retrieves the state of an indicator from its element.
     * @param indNode
     * @return the state of the indicator, if unable to obtain the indicator state return -1
     */
    private int getCalculatedIndicatorState(Node indNode) {
        // getAttribute returns an empty string for a missing attribute, which fails parsing and
        // yields -1; a value such as "2" yields 2.
        String stateStr = ((Element)indNode).getAttribute("state");
        if (stateStr == null) {
            return -1;
        }
        int state = -1;
        try {
            state = Integer.parseInt(stateStr);
        } catch (NumberFormatException e) {
            Log.debug(i18n.getString("batch.Generator.unableToRetrieveIndicatorState", e.getMessage()));
        }
        return state;
    }
    
    private boolean isIndicatorElement(Node item) {
        return isElement(item, "indicator");
    }
    
    private boolean isGroupElement(Node item) {
        return isElement(item, "group");
    }
    
    private boolean isElement(Node item, String element) {
        // Text and comment nodes never match, because their DOM node names begin with '#'.
        return item.getNodeName() != null && item.getNodeName().equals(element);
    }  
    
    private boolean isIncludeChildGroups (Element group) {
        // Defaults to true; only an include element whose text is not exactly "true" turns it off.
        // getElementsByTagName searches all descendants, so the first include in document order
        // decides.
        boolean includeChilds = true;
        NodeList children = group.getElementsByTagName("include");
        if (children != null && children.getLength() > 0) {
            String includeChildrenVal = ParseUtilities.getTextValue(children.item(0));
            includeChilds = includeChildrenVal == null ? true : includeChildrenVal.equals("true");
        }        
        return includeChilds;
    }    
    
	private int getWeight(Element ind) {
		// Example: weight="5" gives 5; a missing weight gives 0 and a debug line. A non-numeric
		// value throws NumberFormatException.
		String weightValue = ind.getAttribute("weight");
		// A missing attribute is returned as an empty string
		if (weightValue != null && !weightValue.equals("")) {
			return Integer.parseInt(weightValue);
		}
		Log.debug(i18n.getString("batch.Generator.weightNotFound"));
		return 0;
	}
	
	private String getGroupWeightChooseCase(Element group) throws EvalException {
		// Reads the text of the first chooseCase under the first weights_definition of the group's
		// aggregation element; any missing step raises an EvalException.
		Element agg_def = getAggDef(group);
		NodeList weights_def = agg_def.getElementsByTagName("weights_definition");
		if (weights_def == null || weights_def.getLength() <= 0) {
			throw new EvalException(i18n.getString("batch.Generator.unableToGetWeightDefinition"));
		}
		NodeList weights_definition = ((Element)weights_def.item(0)).getElementsByTagName("chooseCase");
		if ((weights_definition == null) || (weights_definition.getLength() <= 0)) {
			throw new EvalException("Can't get the weight definition choose case");
		}
		String choose_case = ParseUtilities.getTextValue(weights_definition.item(0));
		if (choose_case != null) {
			return choose_case;
		}
		throw new EvalException("Null weight definition choose case");
	}
	
    /**
     * Returns the evaluator according to the aggregation mode defined in the group
     * @throws EvalException
     */
    private Evaluator getEvaluator(Element group) throws EvalException {
		// The three method names are mapped to evaluator keys by exact, case-sensitive comparison.
		String aggModeStr = getAggMethod(group);
		if (aggModeStr.equals("Best Case")) {
			return EvaluatorFactory.getEvaluator("max_eval");
		} else if (aggModeStr.equals("Worst Case")) {
			return EvaluatorFactory.getEvaluator("min_eval");
		} else if (aggModeStr.equals("Weights")) {
			return EvaluatorFactory.getEvaluator("weights_eval");
		} else {
			throw new EvalException(i18n.getString("batch.Generator.unknownAggregationMode", aggModeStr));
		}
	}    

    private Element getAggDef(Element group) throws EvalException {
        // Takes the first aggregation element among all descendants in document order.
        NodeList method_nodes = group.getElementsByTagName("aggregation");
        if (method_nodes == null || method_nodes.getLength() == 0) {
            throw new EvalException(i18n.getString("batch.Generator.unableToGetGroupAggregationDefinition"));
        } else {
            return (Element) method_nodes.item(0);
        }
    }
    
	private String getAggMethod(Element group) throws EvalException {
		Element agg_def = getAggDef(group);
		// Returns the text of the first method element in the aggregation definition; a null text
		// becomes an EvalException.
		NodeList method_name = agg_def.getElementsByTagName("method");
		String item_value = ParseUtilities.getTextValue(method_name.item(0));
		if(item_value == null){
			throw new EvalException(i18n.getString("batch.Generator.unableToGetGroupAggregationMethod"));
		}
		return item_value;
	}
    
    /**
     * Creates a deep clone of the scorecard definition document.
     */
    private Document cloneBSC (Document bscNode) {
        Document cloneNode;
        Log.debug("Start Cloning node...");
        long tiClone = System.currentTimeMillis();        
        // The deep clone copies the whole tree, including every indicator and group element.
        cloneNode = (Document)bscNode.cloneNode(true);
        long tfClone = System.currentTimeMillis();
        long timeToClone = tfClone - tiClone;
        Log.debug("End Cloning node, elapsed time: " + timeToClone + " msec, " + timeToClone/1000 + " sec");
        return cloneNode;
    }
    
	private Document loadBSDef (String bsDefURI) throws IStoreException {
        Log.phase("####################" + i18n.getString("batch.Generator.startLoadingScorecardDefinitionFrom") + "####################");
        Log.phase(i18n.getString("batch.Generator.loadingScorecardDefinitionFrom", bsDefURI));
        // Makes sure a login exists for a remote definition URI before the session is opened.
        if (!isServerConnectionOK(bsDefURI)) {
        	throw new IStoreException(i18n.getString("batch.Generator.unableToReadRemoteDef"));
        }
        // Opens the session in the definition role and keeps it in istoreSession so that finished
        // can close it.
        istoreSession = bsResolver.getIStoreSession(bsDefURI, BSIStoreResolver.DEF_URI, gFrameInstance, iEnv);            

        //Read the Def file content and load it into the bsDefDoc
        byte[] bscDatBytes = ((BSIStoreSessionWrapper)istoreSession).readScorecard();
        ByteArrayInputStream bscDatStream = new ByteArrayInputStream(bscDatBytes);
        Document bsDefDoc = ParseUtilities.parse(ParseUtilities.createDocumentBuilder(false, true), bscDatStream);
        // A null parse result fails the assertion, whose message names the URI.
        DPT.assertion(bsDefDoc != null, i18n.getString("batch.Generator.unableToReadIndicatorsFile", bsDefURI));
        Log.phase("####################" + i18n.getString("batch.Generator.endLoadingScorecardDefinitionFrom") + "####################");
		return bsDefDoc;
    }
    
    /**
     * Saves the sources of every source helper and writes the filtered scorecard document to the given uri.
     * @throws SourceException 
     */
    private void saveBSDat(Document bsDefDoc, List indHelperList, String nct2FileName) throws IStoreException, SourceException {
        Log.phase(i18n.getString("batch.Generator.savingScorecardDataTo", nct2FileName));
        Log.phase(i18n.getString("batch.Generator.sourceHelpersToSave", new Integer(indHelperList.size())));
        // Checks the login again because the data URI can be remote even when the definition URI
        // is local.
        if (!isServerConnectionOK(nct2FileName)) {
        	throw new IStoreException(i18n.getString("batch.Generator.unableToWriteRemoteDat"));
        }
        // Replaces istoreSession with a session opened in the data role.
        istoreSession = bsResolver.getIStoreSession(nct2FileName, BSIStoreResolver.DAT_URI, gFrameInstance, iEnv);
        //Save all the sources foreach indicator helper
        Iterator it = indHelperList.iterator();
        // Each source helper saves its own sources through the data session before the scorecard
        // document is written.
        while(it.hasNext()) {
            SourceHelper sHelper = (SourceHelper)it.next();
            sHelper.save(istoreSession);
        }
        try {
            // The written document is the result of the empty-attribute filter, further processed
            // by BSEmptyDOMFilter, then serialized with getDocumentBytes.
            Document filtered = (new EmptyAttributeDOMFilter()).filterDocument(bsDefDoc, true);
            new BSEmptyDOMFilter().filterDataConcept2Nodes(filtered);
            byte[] bsDatBytes = getDocumentBytes(filtered);
            ((BSIStoreSessionWrapper)istoreSession).writeScorecard(bsDatBytes);
        } catch (TransformerConfigurationException e) {
            Log.debug(e);
            // Serialization failures are rethrown as IStoreException so that run reports them as a
            // save error.
            throw new IStoreException(i18n.getString("batch.Generator.unableToTransformDocuemntToBytes"), e);
        } catch (TransformerException e) {
            Log.debug(e);
            throw new IStoreException(i18n.getString("batch.Generator.unableToTransformDocuemntToBytes"), e);
        }
	}
    
    /**
     * Open a properties file.
     * An absolute path is loaded directly, otherwise the file is loaded through ContextUtils.
     * @param fileName name of the file to be opened
     * @return the Properties loaded.
     * @throws IOException if the properties fail to open for any reason.
     */
    private static Properties readPropertiesFile(String fileName) throws IOException {
        Properties properties = null;
        // An absolute path is read directly from the file system; a relative name is resolved by
        // ContextUtils.loadProperties.
        final File f = new File(fileName);
        if (f.isAbsolute()) {
            properties = new Properties();
            properties.load(new FileInputStream(f));
        } else {
            properties = ContextUtils.loadProperties(fileName);
        }
		return properties;
    }

    public void showHelp() {
        // Prints this generator's usage before the base application's help.
        System.out.println();
        System.out.println("Usage: BSCGen [properties]");
        System.out.println("  where");
        System.out.println("\tproperties: .properties file that specifiy the settings for this generation.");
        System.out.println("\t            The default value is INSTALL_DIR\\" + getPropertiesFileName() + ".");
        System.out.println();
        super.showHelp();
    }

    protected int getModuleIdentifier() {
        return 0;
    }

    /**
     * Listener to be invoked on indicator calculation completed event
     */
    class ScorecardIndicatorListener implements IndicatorListener {

        /**
         * calculated counts the completion events received so far and also serves as the index of
         * the next indicator to load; count is fixed by start.
         */
        int calculated;
        int count;
        IndicatorLoader loader;
        /**
         * The original document's indicators supply the model item context, while clonedIndicators
         * at the same index are the nodes actually loaded.
         */
        NodeList indicators;
        NodeList clonedIndicators;
        IndicatorListener indListener;
        /**
         * Collects source helpers from every successful load, in load order.
         */
        List helpers;
        
        public ScorecardIndicatorListener(IndicatorLoader loader, Document bsDefDoc, Document clonedDocument, IndicatorListener indListener){
            this.loader = loader;
            // Both lists come from getElementsByTagName on a document and its deep clone, so index
            // i refers to the same indicator in each.
            this.clonedIndicators = clonedDocument.getElementsByTagName("indicator");
            this.indicators = bsDefDoc.getElementsByTagName("indicator");
            this.indListener = indListener;
            this.helpers = new ArrayList();
        }
        
        /**
         * Called once per indicator load. Success appends helpers and starts the next load, or
         * after the last one fires a single event carrying all helpers; an error fires at once and
         * no further indicators are loaded. Example: count 3 with three successes gives loads 0,
         * 1, 2 and one final event after the third callback.
         */
        public void indicatorEvent(IndicatorEvent event) {
            calculated++;
            if (!event.hasErrorException()) {
                helpers.addAll(event.getSourceHelperList());
                if (hasNext()) {
                    next();
                } else { 
                    event.setSourceHelperList(helpers);
                    fireEvent(event);
                }
            } else {
                Log.debug(event.getErrorException());
                fireEvent(event);
            }
        }
        
        public void start() {
            // Resets the counters so the chain starts at index 0. With no indicators it fires an
            // event with an empty helper list, so the outer listener still computes states and
            // saves.
            this.count = this.indicators == null ? 0 : this.indicators.getLength();
            this.calculated = 0;
            if (this.count == 0) {
                Log.notice(i18n.getString("batch.Generator.emptyIndicatorsList"));
            }
            if (hasNext()) {
                next();
            } else {
                IndicatorEvent ievent = new IndicatorEvent();
                ievent.setSourceHelperList(EMPTY_LIST);
                fireEvent(ievent);
            }
        }
        
        private boolean hasNext() {
            return calculated < count;
        }
        
        private void next() {
            Log.debug(i18n.getString("batch.Generator.calculatingIndicator", new Integer(calculated)));
            Node indicatorNode = clonedIndicators.item(calculated);
            Node modelItemNode = indicators.item(calculated);
        	// The context map is taken from the original node's model item, while the clone node
        	// at the same index is the one loaded.
        	Map indicatorContext = (Map) ModelItemUtilities.getModelItemFromNode(modelItemNode).getObject("indicatorContext");
        	Log.debug("IndicatorContext Map (" + calculated + "): " + indicatorContext);
            // Passes this listener as the callback, so each completion drives the next step of the
            // chain.
            loader.load(indicatorNode, indicatorContext, this, true);
        }
        
        private void fireEvent(IndicatorEvent event) {
            // With no outer listener the final event is dropped.
            if (indListener != null) {
                indListener.indicatorEvent(event);
            }
        }
    }  

    static {
        try {
        	// Runs when the class loads; a failure only prints the stack trace and leaves Log
        	// null.
        	Log = ILogFactory.getILog(Generator.class);
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
    
}
