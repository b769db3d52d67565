/*
 * Applies "o3open" and "drill" messages from the default messenger to the browser program
 * instance. receiveMessage picks a handler by message name. handleOpenMessage opens a cube by URL
 * and stores that URL on the resulting view model. handleDrillMessage walks every browser view in
 * the program frame's book and drills each cube to the members that a DrillMessageBean names.
 * Dimensions are looked up by name through findDimensionWrapper, which pairs a Dimension with its
 * position in the cube's Metadata.
 */
package dorvaza.o3.browser.message;

import com.dorvaza.app.gclient.jdesktop.message.Message;
import com.dorvaza.app.gclient.jdesktop.message.MessageReceiver;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;

import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.BrowserViewModel;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.OpeningEvent;
import dorvaza.o3.browser.OpeningListener;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.app.program.View;
import dorvaza.util.log.Log;

import java.util.Iterator;

public class BrowserMessageReceiver implements MessageReceiver
{

    private BrowserProgramInstance programInstance;
	public static String OPEN_MESSAGE = "o3open";	
	public static String DRILL_MESSAGE = "drill";	
	public static String O3_DRILL_MESSAGE = "o3drill";	

	/**
	 * Names returned by getMessagesNames; O3_DRILL_MESSAGE is not in this array.
	 */
	public static String MESSAGES[] = new String[]{
			OPEN_MESSAGE, DRILL_MESSAGE,
		};

    public BrowserMessageReceiver(BrowserProgramInstance programInstance)
    {
        this.programInstance = programInstance;
		// Registration happens as a side effect of construction, so every receiver built here is
		// added to the shared default messenger.
		Messenger.getDefaultMessenger().addMessageReceiver(this);
    }

	public String[] getMessagesNames()
	{
		return MESSAGES;
	}

	public void receiveMessage(Message message)
	{
		Log.debug(
			"BrowserMessageReceiver. Message arrived. " +
			"MessageName: " + message.getName()  + ", " +
			"MessageSource: " + message.getData() );
			// Names match exactly; a message with any other name is only logged at debug level and
			// otherwise dropped.
			if (OPEN_MESSAGE.equals(message.getName())) {
				handleOpenMessage(message.getData());
			} else if (DRILL_MESSAGE.equals(message.getName())) {
				handleDrillMessage(message.getData());
			}
	}

	private void handleOpenMessage(final Object data) {
			// The data must be the cube URL as a String; anything else, null included, is logged
			// and ignored.
			if (!(data instanceof String)) {
				Log.warning("Ignoring o3 open message. The message data is not instance of String");
				return;
			}
			final String cubeUrl = (String) data;
			// Only opening events of type 0 record the URL, stored as the "o3.url" user property
			// of the opened view model; other event types leave it unset.
			OpeningListener openingListener = new OpeningListener() {
				public void openingEvent(OpeningEvent oe) {
					if (oe.getType() == 0) {
						oe.getOpeningResult().getViewModel().setUserProperty("o3.url", cubeUrl);
					}
				}
			};
			programInstance.openCube(cubeUrl, openingListener);
	}

    private void handleDrillMessage(final Object data) {
			// Besides the type check, isValidDrill requires non-empty dimension and path arrays of
			// equal length when more than one dimension is named, so msgPaths[i] below stays in
			// range.
			if (!(data instanceof DrillMessageBean)) {
				Log.warning("Ignoring o3 drill message. The message data is not intance of DrillMessageBean");
				return;
			}
			DrillMessageBean message = (DrillMessageBean)data;
			if (!message.isValidDrill()) {
				Log.warning("Ignoring o3 drill message. Invalid drill info");
				return;
			}
			// Each view is handled on its own, so one message can drill several open cubes; views
			// whose model is not a BrowserViewModel are skipped.
			for (final Iterator it = programInstance.getGProgramFrame().getBook().getViews().iterator(); it.hasNext();) {
				View view = (View) it.next();
				if (!(view.getViewModel() instanceof BrowserViewModel)) {
					continue;
				}
				CubeViewModel cvm = ((BrowserViewModel)view.getViewModel()).getCubeViewModel();
				Metadata metadata = cvm.getMetadata();
				String[] msgDimNames = message.getDimension();
				String[] msgPaths = message.getPath();
				// Both arrays are sized for the worst case; arraySize counts the accepted entries,
				// which are packed at the front.
				int[] dimIndexesToDrill = new int[msgDimNames.length];
				Member[] membersToDrill = new Member[msgDimNames.length];
				int arraySize = 0;
				for (int i=0; i<msgDimNames.length; i++) {
						final DimensionWrapper dimensionWrapper = findDimensionWrapper(msgDimNames[i], metadata);
						if (dimensionWrapper == null) {
								Log.debug("Dimension not found: '" + msgDimNames[i] + "'");
								continue;
						}
						// The slot is filled before the checks; if the entry is rejected,
						// arraySize does not advance and the next accepted entry overwrites it.
						membersToDrill[arraySize] = metadata.getMember(DimensionWrapper.getDimensionIndex(dimensionWrapper), msgPaths[i]);
						// An entry is kept only if the path resolves to a member and the cube is
						// not already on that same member object, compared by identity.
						if ((membersToDrill[arraySize] != null  && cvm.getMember(DimensionWrapper.getDimensionIndex(dimensionWrapper)) != membersToDrill[arraySize])) {
								dimIndexesToDrill[arraySize] = DimensionWrapper.getDimensionIndex(dimensionWrapper);
								arraySize++;
						}
				}
				// The packed entries are copied to exact-length arrays. For dimensions {Time,
				// Region, X}, where X is unknown and Region is already at its target, only Time
				// survives and arraySize is 1.
				int[] dimswd = new int[arraySize];
				Member[] membwd = new Member[arraySize];
				System.arraycopy(dimIndexesToDrill, 0, dimswd, 0, arraySize);
				System.arraycopy(membersToDrill, 0, membwd, 0, arraySize);
				Log.debug("Dims to: " +  ArrayUtilities.toString(dimswd));
				Log.debug("Members to: " +  ArrayUtilities.toString(membwd));
				// Nothing changed for this view, so no drill is issued and the loop moves on to
				// the next view.
				if (dimswd.length == 0) {
					Log.debug("Members to drill unchanged.");
					continue;
				}
				// All changed dimensions go to the cube in a single drillTo call.
				cvm.drillTo(dimswd, membwd);
			}
	}

	/**
	 * Resolves a member by descending from the dimension's main root one path element at a time,
	 * then drills there unless the cube already shows that member. A null or empty path targets
	 * the root itself.
	 */
	private void drillToPath(String dimensionName, String[] path, CubeViewModel cvm) {
		Metadata metadata = cvm.getMetadata();
		DimensionWrapper dimensionWrapper = findDimensionWrapper(dimensionName, metadata);
		if (dimensionWrapper == null) {
			Log.warning("Ignoring o3 drill message. Dimension not found: '" + dimensionName + "'");
			return;
		}
		Member member = DimensionWrapper.getDimension(dimensionWrapper).getMainRoot();
		int pathLength = path == null ? 0 : path.length;
		for (int i=0; i<pathLength; i++) {
			Member nextPathMember = findChildMember(member, path[i]);
			if (nextPathMember == null) {
				Log.warning("Can't drill To: " + ArrayUtilities.toString(path) + ". Member child not found: '" + path[i] + "'. Cube: " + cvm.getSName());
				// The loop stops at the first element that cannot be matched, and the drill still
				// goes to the deepest member matched so far.
				break;
			}
			member = nextPathMember;
		}
		if (cvm.getMember(DimensionWrapper.getDimensionIndex(dimensionWrapper)) == member) {
			Log.debug("Same members");
			return;		//Cube is yet at the target member
		}
		cvm.drillTo(DimensionWrapper.getDimensionIndex(dimensionWrapper), member);
	}

	/**
	 * Returns the first child whose name or label equals the given string, checked in child order,
	 * or null when no child matches.
	 */
	private Member findChildMember(Member member, String name) {
		int childsCount = member.getChildsCount();
		for (int i=0; i < childsCount; i++) {
			Member child = member.getChild(i);
			if (child.getName().equals(name) || child.getLabel().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Linear search for the first dimension whose name equals dimensionName exactly, case
	 * included. It returns a new wrapper holding that dimension and its index, or null when none
	 * matches.
	 */
	private DimensionWrapper findDimensionWrapper(String dimensionName, Metadata metadata) {
		int count = metadata.getDimensionsCount();
		Dimension dim, selectedDimension=null;
		int selectedDimensionIndex=0;
		int i;
		for (i=0; i<count; i++) {
			dim = metadata.getDimension(i);
			if (dim.getName().equals(dimensionName)) {
				selectedDimension = dim;
				selectedDimensionIndex = i;
				break;
			}
		}
		// i reaches count only when the loop ends without a break, that is, when no dimension
		// matched.
		if (i == count) {
			return null; //dimension with the specified dimensionName not found
		}
		DimensionWrapper wrapper = new DimensionWrapper();
		DimensionWrapper.setDimension(wrapper, selectedDimension);
		DimensionWrapper.setDimensionIndex(wrapper, selectedDimensionIndex);
		return wrapper;
	}

	/**
	 * Pairs a Dimension with its index in the Metadata it came from; its fields are read and
	 * written only through the static accessors, which take the instance as their first argument.
	 */
	public class DimensionWrapper {
		private int dimensionIndex;
		private Dimension dimension;

		static int getDimensionIndex(final DimensionWrapper that) {
				return that.dimensionIndex;
		}
		static Dimension getDimension(final DimensionWrapper that) {
				return that.dimension;
		}
		static Dimension setDimension(final DimensionWrapper that, final Dimension dimension) {
				return that.dimension = dimension;
		}
		static int setDimensionIndex(final DimensionWrapper that, final int newDimensionIndex) {
				return that.dimensionIndex = newDimensionIndex;
		}
	};
}
