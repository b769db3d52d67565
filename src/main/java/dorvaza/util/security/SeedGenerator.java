package dorvaza.util.security;

class SeedGenerator {
	// Sleep time in milliseconds used for each seed measurement
	private static int seed;

	// Calibration target for the number of loops counted per measurement
	private static final int BASE_DELAY = 55000;

	// A measurement outside MIN_SEED..MAX_SEED triggers recalibration
	private static final int MIN_SEED = BASE_DELAY * 3 / 5;
	private static final int MAX_SEED = BASE_DELAY * 2;

	static {
		calibrate();
	}

	/**
	 * Scales the sleep time so that one measurement counts about BASE_DELAY loops. For example,
	 * 110000 loops in 1000 ms gives a seed of 500 ms.
	 */
	private static void calibrate() {
		// Calibrate on a 1000 millisecond sleep
		seed = BASE_DELAY * 1000 / measureSleepLoops(1000);
	}

	public static synchronized int genSeed() {
		// Recalibrate while the loop count is too low, and once more if it is too high
		int loops;
		// The calibration keeps seed near its target. Recalibration fires while the count is below
		// 33000, or once when it is above 110000.
		for (loops = measureSleepLoops(seed); loops < MIN_SEED; loops = measureSleepLoops(seed)) {
			calibrate();
		}
		if (loops > MAX_SEED) {
			calibrate();
		}
		return loops;
	}

	/**
	 * Counts how many yields this thread gets while the sleeper sleeps. This depends on scheduler
	 * timing.
	 */
	private static int measureSleepLoops(int millis) {
		int loops = 0;
		// Put loop counter into a new thread and sleep for "millis"
		// milliseconds
		Thread timer = new Sleeper(millis);
		timer.start();
		while (timer.isAlive()) {
			loops++;
			Thread.yield();
		}
		return loops;
	}
}
