/*
 * Thread that sleeps for a set number of milliseconds, ignoring interruption.
 */
package dorvaza.util.security;

class Sleeper extends Thread {
	private int durationMillis;

	Sleeper(int millis) {
		durationMillis = millis;
	}

	public final void run() {
		try {
			sleep(durationMillis);
		} catch (InterruptedException e) {
		}
	}
}
