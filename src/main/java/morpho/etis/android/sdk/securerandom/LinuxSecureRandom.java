/*
 * SecureRandom engine that reads every requested byte from /dev/urandom through one stream shared
 * by all instances in the process. Both seed generation and nextBytes read from the device, and
 * any supplied seed is ignored.
 */
package morpho.etis.android.sdk.securerandom;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandomSpi;

/**
 * SecureRandom based on linux PRNG /dev/urandom
 *
 */
public final class LinuxSecureRandom extends SecureRandomSpi {
	private static final long serialVersionUID = 2685066545370858214L;
	private static final DataInputStream urandomStream;
	static {
		try {
			// Opened once when the class loads; if the device file is missing, class
			// initialisation fails.
			urandomStream = new DataInputStream(new FileInputStream(new File("/dev/urandom")));
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected byte[] engineGenerateSeed(int numBytes) {
		byte[] output = new byte [numBytes];
		engineNextBytes(output);
		return output;
	}

	@Override
	protected void engineNextBytes(byte[] bytes) {
		// Locking the shared stream means concurrent callers never get interleaved reads.
		synchronized (urandomStream) {
			try {
				urandomStream.readFully(bytes);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	protected void engineSetSeed(byte[] seed) {
		//pseudo random device - seed is ignored
	}
}
