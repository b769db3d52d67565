package dorvaza.olap.organizer.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.organizer.Reminder;
import dorvaza.olap.syntax.SimpleGroupSTBAdapter;

import java.beans.PropertyVetoException;

/** This class constructs reminders into syntax trees. */
public class ReminderSTB extends SimpleGroupSTBAdapter {

	private Reminder reminder;

	/** Constructs a ReminderSTB with the given <code>inputReminder</code> reminder object. */

	public ReminderSTB(Reminder inputReminder) {
		this();
		reminder = inputReminder;

		int type = inputReminder.getType();
		try {
			// The reminder type is always written, since getType returns a primitive int.
			setValue("type", new Integer(type));
		} catch (PropertyVetoException e) {
		}

		// A null child list makes the reminder a leaf with no nested groups.
		children = null; // No children in a reminder
	}

	/** Constructs a ReminderSTB. */

	public ReminderSTB() {
		super("ReminderSTB");
	}

	/** Gets the complete configuration-file schema whose root is the nameOfGroup argument. */

	public GroupSchema createSchema(String nameOfGroup) {
		GroupSchema mainGroupSchema = new GroupSchema(nameOfGroup);

		// Type entry

		FieldSchema fieldSchema = new FieldSchema("type", null, false, FieldSchema.TYPE_INTEGER);
		mainGroupSchema.addFieldSchema(fieldSchema);

		return mainGroupSchema;
	}

	/** Gets the Reminder object associated with this syntax tree builder. */

	public Object getObject() throws SyntaxTreeBuilderException {
		// A reminder passed to the constructor is reused; only a parsed one is built from the
		// "type" field.
		if (reminder == null)
			createReminder();
		return reminder;
	}

	/** Inits the Reminder object associated with this syntax tree builder. */

	public void initReminder(Reminder aReminder) {
		Integer type = (Integer) getValue("type");
		// A missing type leaves the new reminder's default type unchanged.
		if (type != null)
			aReminder.stbSetType(type);
	}

	/** Creates the Reminder object associated with this syntax tree builder. */

	private void createReminder() {
		reminder = new Reminder();
		initReminder(reminder);
	}

}
