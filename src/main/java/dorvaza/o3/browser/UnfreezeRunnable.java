/*
 * Ends an hourglass freeze. run fires the owner's unfreeze event on the calling thread and queues
 * the unlock of the same owner to run later on the Swing event thread.
 */
package dorvaza.o3.browser;

import dorvaza.util.log.Log;

import javax.swing.SwingUtilities;

class UnfreezeRunnable implements Runnable
{
	private final CubeViewModel.HourglassFact hourglass;

	UnfreezeRunnable( final CubeViewModel.HourglassFact hourglass )
	{
		this.hourglass = hourglass;
	}

	// Impl: Runnable
	public void run()
	{
		if( CubeViewModel.isDebugHourglass() )
			Log.debug("\t\t--------  finish ");
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					CubeViewModel.HourglassFact.getOwner( UnfreezeRunnable.getHourglass( unfreezeBlock ) ).unlock();
				}
				// The queued task keeps this outer instance and reaches its hourglass through the
				// static getter.
				private final UnfreezeRunnable unfreezeBlock = UnfreezeRunnable.this;
			}
		);
		CubeViewModel.HourglassFact.getOwner( hourglass ).fireUnfreeze();
		if( CubeViewModel.isDebugHourglass() )
			Log.debug("\t\t--------  finish END");
	}

	static CubeViewModel.HourglassFact getHourglass
	(
		UnfreezeRunnable aOwner
	)
	{
		return( aOwner.hourglass );
	}
}
