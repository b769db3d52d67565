/*
 * Common descriptive record for cubes, views and models, stored as named fields of a configuration
 * group: type, title, author, classification texts, two SName pairs and audit dates. The
 * no-argument constructor stamps the creation and modified dates with one shared instant. The
 * typed constructors run it first, then set the type and both names. Each SName is flattened into
 * DName and URL string fields, with null mapped to empty, and rebuilt as a new SName on read. The
 * modified instant is kept twice, as a LightDate and as a decimal string of milliseconds, and
 * setModifiedDate writes both.
 */
package dorvaza.olap.mdm;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.CloneableObject;
import dorvaza.util.date.LightDate;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ObjectInfo extends ResourceInfo implements Serializable,
		CloneableObject, Cloneable {

	static final long serialVersionUID = 1L;

	// ----------------------------------------------------------------
	public static final String TYPE_CUBE = "Cube";

	public static final String TYPE_VIEW = "View";

	/**
	 * Pattern used by getDateStr: four-digit year, two-digit month and two-digit day separated by
	 * slashes.
	 */
	public static final String DATE_PATTERN = "yyyy/MM/dd";

	// ----------------------------------------------------------------
	public ObjectInfo(String type, dorvaza.o3.schema.SName sName,
			dorvaza.o3.schema.SName predSName) {
		// Runs the no-argument constructor first, so the date fields are stamped before the type
		// and names are set.
		this();

		setType(type);
		setSName(sName);
		setPredSName(predSName);
	}

	// ----------------------------------------------------------------
	public ObjectInfo(String type, dorvaza.o3.schema.SName sName) {
		// The predecessor name is left null, which setPredSName stores as empty strings.
		this(type, sName, null);
	}

	// ----------------------------------------------------------------
	public ObjectInfo() {
		super("ObjectInfo");
		// One Date instance feeds both fields, so a new object starts with equal creation and
		// modified dates.
		Date now = new Date();
		setCreationDate(now);
		setModifiedDate(now);
	}

	// ----------------------------------------------------------------
	public GroupSchema createSchema(String groupName) {

		// Keeps the inherited offset field and adds the descriptive strings, all defaulting to an
		// empty string.
		GroupSchema schema = super.createSchema(groupName);
		schema.addFieldSchema(new FieldSchema("type", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("title", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("description", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("author", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("theme", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("category", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("keys", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("organization", "", false,
				FieldSchema.TYPE_STRING));

		// el sName es un composite con el dname y la url.
		schema.addFieldSchema(new FieldSchema("sName.DName", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("sName.URL", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("predSName.DName", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("predSName.URL", "", false,
				FieldSchema.TYPE_STRING));
		// nombre del usuario que hizo la actualizacion
		schema.addFieldSchema(new FieldSchema("modifiedBy", "", false,
				FieldSchema.TYPE_STRING));
		// The three date fields default to the time the schema is built, each wrapped in its own
		// LightDate.
		Date date = new Date();
		schema.addFieldSchema(new FieldSchema("creationDate",
				new LightDate(date), false, FieldSchema.TYPE_DATE));
		schema.addFieldSchema(new FieldSchema("revisionDate",
				new LightDate(date), false, FieldSchema.TYPE_DATE));
		schema.addFieldSchema(new FieldSchema("modifiedDate",
				new LightDate(date), false, FieldSchema.TYPE_DATE));
		// The default "0" makes getModifiedTime return 0 until setModifiedDate or setModifiedTime
		// writes a value.
		schema.addFieldSchema(new FieldSchema("modifiedTimeStr", "0",
				false, FieldSchema.TYPE_STRING)); // contiene el long de modifiedTime

		return schema;
	}

	// ----------------------------------------------------------------
	public void setType(String value) {
		try {
			// A vetoed change is dropped silently; the same holds for every setter in this class.
			setValue("type", value);
		} catch (PropertyVetoException ex) {
		}
	}

	public String getType() {
		return (String) getValue("type");
	}

	// ------------------------------------------------
	public String getTitle() {
		return (String) getValue("title");
	}

	public void setTitle(String value) {
		try {
			setValue("title", value);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public String getDescription() {
		return (String) getValue("description");
	}

	public void setDescription(String value) {
		try {
			setValue("description", value);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public String getAuthor() {
		return (String) getValue("author");
	}

	public void setAuthor(String value) {
		try {
			setValue("author", value);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public String getTheme() {
		return (String) getValue("theme");
	}

	public void setTheme(String value) {
		try {
			setValue("theme", value);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public java.lang.String getCathegory() {
		// Stored under the category field.
		return (java.lang.String) getValue("category");
	}

	public void setCathegory(java.lang.String newValue) {
		try {
			setValue("category", newValue);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public java.lang.String getKeys() {
		return (java.lang.String) getValue("keys");
	}

	public void setKeys(java.lang.String newValue) {
		try {
			setValue("keys", newValue);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public java.lang.String getOrganization() {
		return (java.lang.String) getValue("organization");
	}

	public void setOrganization(java.lang.String newValue) {
		try {
			setValue("organization", newValue);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public void setSName(dorvaza.o3.schema.SName sName) {
		try {
			// A null name, or a null part of it, is stored as an empty string, so neither field is
			// set to null here.
			if (sName != null) {
				if (sName.getDName() != null) {
					setValue("sName.DName", sName.getDName());
				} else {
					setValue("sName.DName", "");
				}
				if (sName.getURL() != null) {
					setValue("sName.URL", sName.getURL());
				} else {
					setValue("sName.URL", "");
				}
			} else {
				setValue("sName.DName", "");
				setValue("sName.URL", "");
			}
		} catch (PropertyVetoException ex) {
		}
	}

	public dorvaza.o3.schema.SName getSName() {
		// Builds a fresh SName on each call, so changes to the result do not reach the stored
		// fields. Its two-argument constructor runs the URL through
		// RepositoryResolver.makeUrlString.
		return new SName((String) getValue("sName.DName"),
				(String) getValue("sName.URL"));

	}

	// ------------------------------------------------
	public void setPredSName(dorvaza.o3.schema.SName sName) {
		try {
			// Same empty-string mapping as setSName, applied to the predecessor fields.
			if (sName != null) {
				if (sName.getDName() != null) {
					setValue("predSName.DName", sName.getDName());
				} else {
					setValue("predSName.DName", "");
				}
				if (sName.getURL() != null) {
					setValue("predSName.URL", sName.getURL());
				} else {
					setValue("predSName.URL", "");
				}
			} else {
				setValue("predSName.DName", "");
				setValue("predSName.URL", "");
			}
		} catch (PropertyVetoException ex) {
		}
	}

	public dorvaza.o3.schema.SName getPredSName() {
		// Also returns a new object on each call, rebuilt from the stored strings.
		return new SName((String) getValue("predSName.DName"),
				(String) getValue("predSName.URL"));
	}

	// ------------------------------------------------
	public String getModifiedBy() {
		return (String) getValue("modifiedBy");
	}

	public void setModifiedBy(String value) {
		try {
			setValue("modifiedBy", value);
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public Date getCreationDate() {
		// The date fields hold LightDate wrappers; the getters unwrap them with getDate.
		return ((LightDate) getValue("creationDate")).getDate();
	}

	public void setCreationDate(Date value) {
		try {
			setValue("creationDate", new LightDate(value));
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public Date getRevisionDate() {
		return ((LightDate) getValue("revisionDate")).getDate();
	}

	public void setRevisionDate(Date value) {
		try {
			setValue("revisionDate", new LightDate(value));
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public Date getModifiedDate() {
		return ((LightDate) getValue("modifiedDate")).getDate();
	}

	public void setModifiedDate(Date value) {
		try {
			// Writes the LightDate and then the millisecond string, keeping the two copies of the
			// modified instant in step.
			setValue("modifiedDate", new LightDate(value));
			setModifiedTime(value.getTime());
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public long getModifiedTime() {
		Object value = getValue("modifiedTimeStr");
		// A null string falls back to the modified date, and a string that is not a decimal long
		// yields 0. For example, "1700" gives 1700 and "abc" gives 0.
		if (value != null) {
			try {
				return Long.parseLong(((String) value));
			} catch (NumberFormatException ex) {
				return 0;
			}
		} else {
			return getModifiedDate().getTime();
		}
	}

	// ------------------------------------------------
	public void setModifiedTime(long value) {
		try {
			// Updates only the string copy; modifiedDate is left as it was.
			setValue("modifiedTimeStr", String.valueOf(value));
		} catch (PropertyVetoException ex) {
		}
	}

	// ----------------------------------------------------------------
	public static String getDateStr(Date d) {
		// A null date gives the fixed epoch text instead of failing.
		if (d == null)
			return "1970/01/01";
		// A new formatter is created per call because SimpleDateFormat instances are not
		// thread-safe; it formats in the default time zone.
		SimpleDateFormat simpFmt = new SimpleDateFormat(DATE_PATTERN);
		StringBuffer out = new StringBuffer();
		simpFmt.format(d, out, new FieldPosition(0));
		return out.toString();
	}

}
