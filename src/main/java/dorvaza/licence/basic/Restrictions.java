package dorvaza.licence.basic;

import dorvaza.util.date.DateUtilities;
import dorvaza.util.date.LightDate;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Restrictions of a licence: expiration, clients and modules.
 */
public class Restrictions implements Serializable
{
	private int expiresOn;
	private int maxClients;
	private int module;
	private String serialNumber;

	/**
	 * Constructor
	 */
	public Restrictions()
	{
	}

	/**
	 * Sets when does the information expire.
	 *
	 * @param expires number of days from 1997.
	 */
	public void setExpiresOn(int expires)
	{
		this.expiresOn = expires;
	}

	/**
	 * Sets the max number of clients.
	 */
	public void setMaxClients(int maxClients)
	{
		this.maxClients = maxClients;
	}

	/**
	 * Sets the flags.
	 *
	 * @param module the integer than contains all the permisions
	 */
	public void setModule(int module)
	{
		this.module = module;
	}

	/**
	 * Sets the flags.
	 *
	 * @param modules the modules for which the user has permission
	 */
	public void setModules(int[] modules)
	{
		int module = 0;
		for(int i = 0; i < modules.length; i++)
		{
			// Each module number sets bit (1 << number) in the flags, so modules {0, 3} give 1 + 8
			// = 9.
			module += 1 << modules[i];
		}
		this.module = module;
	}

	/**
	 * Gets when does the information expire.
	 *
	 * @return the number of days from 1997.
	 */
	public int getExpiresOn()
	{
		return this.expiresOn;
	}

	/**
	 * Decides if this produst expires or not.
	 */
	public boolean expires()
	{
		// Zero is the marker for a licence that never expires; any other value is a day count.
		return (this.expiresOn != 0);
	}

	/**
	 * Sets the serial number.
	 */
	public void setSerialNumber(String sn)
	{
		this.serialNumber = sn;
	}

	/**
	 * Gets the serial number.
	 */
	public String getSerialNumber()
	{
		return this.serialNumber;
	}

	/**
	 * Gets the expiration date for the licence.
	 *
	 * @return the date that the licence expires.
	 */
	public Date getExpirationDate()
	{
		// Day zero is January 1 1997, so expiresOn 365 gives January 1 1998.
		Date date = (new GregorianCalendar(1997, 0, 1)).getTime(); // January 1, 97
		return DateUtilities.sum(date, this.getExpiresOn());
	}

	/**
	 * Gets the max number of clients.
	 */
	public int getMaxClients()
	{
		return this.maxClients;
	}

	/**
	 * Gets the flags.
	 */
	public int getModule()
	{
		return this.module;
	}

	/**
	 * Gets the flags.
	 */
	public int[] getModules()
	{
		// The first pass only counts the set bits so the array can be sized exactly.
		int count = 0;

		for(int temp = this.module; temp > 0; temp >>= 1)
		{
			if((temp & 1) == 1)
			{
				count++;
			}
		}

		int modules[] = new int[count];
		int mod = 0;
		int counter = 0;

		// The second pass walks the same bits and records the position of each set one, so flags 9
		// give {0, 3}.
		for(int temp = this.module; temp > 0; temp >>= 1)
		{
			if((temp & 1) == 1)
			{
				modules[counter++] = mod;
			}
			mod++;
		}

		return modules;
	}

	/**
	 * Implementation of Object.toString()
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append("Expires On: " + this.expiresOn + "\n");
		str.append("Max Clients: " + this.maxClients + "\n");
		str.append("Module: " + this.module + "\n");
		return str.toString();
	}

	/**
	 * Writes a formatted string.
	 */
	public void writeTo(PrintWriter out)
	{
		// Expiration 0 prints as never and max clients 0 prints as unlimited, matching how the
		// fields are read elsewhere.
		int [] modules = this.getModules();

		if(this.expires())
		{
			LightDate date = new LightDate(this.getExpirationDate());
			out.println("Expiration date: " + date.toString());
		}
		else
		{
			out.println("Expiration date: " + "Never");
		}
		out.println();

		if(this.maxClients != 0)
		{
			out.println("Maximum clients: " + this.maxClients);
		}
		else
		{
			out.println("Maximum clients: " + "Unlimited");
		}

		out.println("Modules: ");
		for(int i = 0; i < modules.length; i++)
		{
			out.println("\t- " + this.getModuleDescription(modules[i]));
		}
	}

	/**
	 * Subclasses can override this to give modules readable names instead of their number.
	 */
	protected String getModuleDescription(int module)
	{
		return "Module " + module;
	}
}
