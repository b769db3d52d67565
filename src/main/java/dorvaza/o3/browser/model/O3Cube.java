/*
 * Contract for an opened cube: it supplies analysis models and the schema Cube, supports lock and
 * unlock, and manages cube and freeze listeners along with a freeze state that fire and realFire
 * methods change.
 */
package dorvaza.o3.browser.model;

import dorvaza.o3.browser.FreezeListener;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.CubeListener;

public interface O3Cube {
	public CubeAnalisisModel getNewAnalisisModel();
	public Cube getCube();
	public void close();
	public boolean isActive();
	public void activate();
  public void lock();
  public void unlock();
	public String getCubeHelpURL();

	public void addCubeListener(CubeListener listener);
	public void removeCubeListener(CubeListener listener);

	public void addFreezeListener(FreezeListener listener);
	public void removeFreezeListener(FreezeListener listener);

	public boolean isFreezed();
	public void fireFreeze();
	public void fireUnfreeze();
	public void fireUnfreeze(boolean refutable);
	public void realFireFreeze();
	public void realFireUnfreeze(boolean refutable);
}
