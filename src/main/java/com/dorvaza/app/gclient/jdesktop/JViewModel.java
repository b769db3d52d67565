package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.util.BasicFileFilter;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;

public class JViewModel extends GViewModel implements PropertyChangeListener
{
	private Application application;

	private ImageIcon icon;

	private transient BasicFileFilter iconFileFilter;

	/**
	 * @param application Application shown by this view model
	 * @param gProgFrame frame containing the view
	 */

	public JViewModel( Application application, GProgramFrame gProgFrame )
	{
		// The application must already have its type set, since the view is bound to that type's
		// program instance.
		super( application.getApplicationType().getProgramInstance(), gProgFrame );
		this.application = application;

		application.addPropertyChangeListener( this );
	}

	/**
	 * Notifies app is going to close. If application cannot close, returns false; otherwise,
	 * returns true.
	 *
	 * @return true if can close.
	 */

	public boolean closing()
	{
		// The super check runs first and short-circuits, so application.closing is not called when
		// the view refuses to close.
		return super.closing() && application.closing();
	}

	/**
	 * Retrieves the icon to present visually this instance.<br><br>
	 * <b>Note:</b> Image is never null.
	 *
	 * @return ImageIcon
	 */

	public ImageIcon getIcon()
	{
		if ( icon == null )
		{
			if ( isImagePath( application.getIcon() ) )
			{
				icon = new ImageIcon( application.getIcon() );
			}
			else
			{
				// The fallback copies the default image into a new ImageIcon, so later setImage
				// calls do not alter the shared default icon.
				icon = new ImageIcon( super.getIcon().getImage() );
			}
		}

		return icon;
	}

	public void propertyChange( PropertyChangeEvent event )
	{
		if ( "title".equals( event.getPropertyName() ) )
		{
			if ( application.getApplicationType().getDescription() != null )
			{
				// A type description, when present, takes precedence over the application's own
				// title as the view name.
				setName( application.getApplicationType().getDescription() );
			}
			else
			{
				setName( application.getTitle() );
			}
		}
		else if ( "icon".equals( event.getPropertyName() ) )
		{
			try
			{
				String imgPath = application.getIcon();
				if ( this.isImagePath( imgPath ) )
				{
					// icon may still be null if getIcon was never called; the resulting exception
					// is swallowed and the change is ignored.
					icon.setImage( Toolkit.getDefaultToolkit().getImage( imgPath ) );
				}
				else
				{
					icon.setImage( super.getIcon().getImage() );
				}
			}
			catch (Exception ignored )
			{}
		}
	}

	public Application getApplication()
	{
		return this.application;
	}

	private boolean isImagePath( String path )
	{
		if ( iconFileFilter == null )
		{
			iconFileFilter = new BasicFileFilter();
			iconFileFilter.add( "jpg" );
			iconFileFilter.add( "gif" );
		}

		// Only jpg and gif paths count as image paths; the file filter decides by the path it is
		// given.
		return iconFileFilter.accept( new File( path ) );
	}
}
