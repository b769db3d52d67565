/*
 * Pseudo-random byte generator built on a SHA-1 digest. The seed is hashed into a state, and
 * output comes from hashing that state with a running counter, 20 bytes per block. A shared
 * default instance, seeded by timing loops, supplies seeds for no-argument instances.
 */
package dorvaza.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SpecialRandom {

	private byte[] state, buffer;

	private MessageDigest digest;

	private static SpecialRandom defaultInstance;

	private int bufferPos = 0;
	private long counter = 0;

	public SpecialRandom() {
		this(generateDefaultSeed());
	}

	private static synchronized byte[] generateDefaultSeed() {
		if (defaultInstance == null) {
			defaultInstance = new SpecialRandom(getSeed(20));
		}
		byte[] seed = new byte[20]; // 160 bits
		defaultInstance.nextBytes(seed);
		return seed;
	}

	public SpecialRandom(byte[] seed) {
		try {
			digest = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException nsae) {
			throw new InternalError("internal error: SHA-1 not available.");
		}
		setSeed(seed);
	}

	/**
	 * A new seed is hashed together with the current state, so reseeding mixes into the state
	 * rather than replacing it.
	 */
	public synchronized void setSeed(byte[] seed) {
		if (state != null) {
			digest.update(state);
		}
		state = digest.digest(seed);
	}

	/**
	 * Leftover bytes of the current block carry over between calls; a new block is made only when
	 * the buffer is used up.
	 */
	public synchronized void nextBytes(byte[] bytes) {
		int numBytes = bytes.length;
		for (int i = 0; i < numBytes; i++) {
			if (buffer == null || bufferPos == buffer.length) {
				digest.update(state);
				buffer = digest.digest(counterToBytes(counter++));
				bufferPos = 0;
			}
			bytes[i] = buffer[bufferPos++];
		}
	}

	public static byte[] getSeed(int numBytes) {
		byte[] seed = new byte[numBytes];
		for (int i = 0; i < numBytes; i++) {
			seed[i] = (byte) SeedGenerator.genSeed();
		}
		return seed;
	}

	/**
	 * Example: "ab" gives 97*37 + 98 = 3687. A 16-character string uses skip 2 and reads indices
	 * 0, 2, ..., 14.
	 */
	public static int getStringCode(String str) {
		int hashcode = 0, cont = 0;
		char[] ca = str.toCharArray();
		final int len = ca.length;

		if (len < 16) {
			for (int i = len; i > 0; i--) {
				hashcode = (ca[cont++] + (hashcode * 37));
			}
		} else {
			// Long strings: sample about eight evenly spaced characters
			int skip = len / 8;
			for (int i = len; i > 0; i -= skip, cont += skip)
				hashcode = ((hashcode * 39) + ca[cont]);
		}
		return hashcode;
	}

	/**
	 * Least significant byte first: 258 becomes 2, 1, then six zeros.
	 */
	private static byte[] counterToBytes(long counter) {
		byte[] res = new byte[8];
		long cont = counter;
		for (int i = 0; i < 8; i++) {
			res[i] = (byte) cont;
			cont = cont >> 8;
		}
		return res;
	}

}
