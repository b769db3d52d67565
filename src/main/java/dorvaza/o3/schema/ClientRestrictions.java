package dorvaza.o3.schema;

import com.dorvaza.app.ContextUtils;

import java.io.Serializable;

/**
 * This class is used as a container for all client restrictions that can be set
 * by the user.
 * <br /><br />
 * All the configuration information is set to defaults at the creation time
 * but can be overridden at any time. See
 * {@link CubeQuery#setClientRestrictions(ClientRestrictions)}.
 * 
 */
public class ClientRestrictions implements Serializable, Cloneable {

	/**
	 * Serial Version UID
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Maximum allowable client result matrix size
	 */
	private int maxClientMatrixSize;

	/**
	 * Whether zero values are hidden to the client
	 */
	private boolean hideZeros;

	/**
	 * Whether NaN values are hidden to the client
	 */
	private boolean hideNaN;

	/**
	 * Whether NaN values are sent as zeros to the client
	 */
	private boolean nanAsZeros;

	//Default constants
	private static final boolean nanAsZeroDefault = ContextUtils.getBooleanProperty("o3.client.nanAsZero",false);
	/**
	 * Defaults are read once, when the class loads; later changes to the properties do not affect
	 * them.
	 */
	private static final int maxResultSizeDefault = ContextUtils.getIntegerProperty("o3.client.maxResultSize",3000000);

	/**
	 * Creates a new {@code ClientRestrictions} instance, setting all the information
	 * to default values.
	 * <br /><br />
	 * The default values correspond with the context property configuration at the
	 * class loading time. The default constructor can be used as a way to obtain the
	 * default configuration.
	 */
	public ClientRestrictions() {
		// hideZeros and hideNaN always start false; only the size limit and nanAsZeros come from
		// properties.
		this(maxResultSizeDefault, 
				false,
				false,
				nanAsZeroDefault);
	}

	/**
	 * Creates a new {@code ClientRestrictions} instance with the proper values
	 * 
	 * @param maxClientMatrixSize Maximum allowable client result matrix size
	 * @param hideZeros			Whether zero values are hidden to the client
	 * @param hideNaN			Whether NaN values are hidden to the client
	 * @param nanAsZeros		Whether NaN values are sent as zeros to the client
	 */
	public ClientRestrictions(int maxClientMatrixSize, boolean hideZeros, boolean hideNaN, boolean nanAsZeros)
	{
		this.maxClientMatrixSize = maxClientMatrixSize;
		this.hideZeros = hideZeros;
		this.hideNaN = hideNaN;
		this.nanAsZeros = nanAsZeros;
	}

	/**
	 * Returns the maximum client matrix size allowed.
	 * 
	 * @return Returns the maximum client matrix size allowed
	 */
	public int getMaxClientMatrixSize() {
		return maxClientMatrixSize;
	}

	/**
	 * Sets the maximum client matrix size allowed.
	 * 
	 * @param maxClientMatrixSize Maximum client result matrix size
	 */
	public void setMaxClientMatrixSize(int maxClientMatrixSize) {
		this.maxClientMatrixSize = maxClientMatrixSize;
	}

	/**
	 * Whether zero values are hidden
	 * @return Returns the hideZeros flag
	 */
	public boolean getHideZeros() {
		return hideZeros;
	}

	/**
	 * Enables/disables the flag that controls whether zeros values are hidden
	 * 
	 * @param hideZeros Whether zero values are to be hidden
	 */
	public void setHideZeros(boolean hideZeros) {
		this.hideZeros = hideZeros;
	}

	/**
	 * Whether {@code NaN} values are hidden
	 * @return Returns the hideNaN flag
	 */
	public boolean getHideNaN() {
		return hideNaN;
	}

	/**
	 * Enables/disables the flag that controls whether {@code NaN} values are hidden
	 * 
	 * @param hideNaN Whether {@code NaN} values are to be hidden
	 */
	public void setHideNaN(boolean hideNaN) {
		this.hideNaN = hideNaN;
	}

	/**
	 * Whether {@code NaN} values are sent as zeros
	 * @return Returns the nanAsZeros flag
	 */
	public boolean getNaNAsZeros() {
		return nanAsZeros;
	}

	/**
	 * Enables/disables the flag that controls whether {@code NaN} values are sent
	 * as zeros
	 * 
	 * @param nanAsZeros Whether {@code NaN} values are sent as zeros
	 */
	public void setNaNAsZeros(boolean nanAsZeros) {
		this.nanAsZeros = nanAsZeros;
	}

	/**
	 * Returns a copy of this object
	 * 
	 * @return Copy of this object
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen while this class implements Cloneable; if it does, it is turned into
			// an unchecked exception.
			e.printStackTrace();
			throw new RuntimeException("Clone not supported: "+e);
		}
	}
}
