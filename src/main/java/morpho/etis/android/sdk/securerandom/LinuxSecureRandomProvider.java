/*
 * Security provider that registers LinuxSecureRandom as the SecureRandom algorithm
 * "LinuxSecureRandom", with LinuxPRNG and SHA1PRNG as aliases.
 */
package morpho.etis.android.sdk.securerandom;

import java.security.Provider;
import java.util.ArrayList;
import java.util.List;

public final class LinuxSecureRandomProvider extends Provider {
	
	private static final long serialVersionUID = -5694469772280645126L;
	private static final List<String> algorithmNames;
	static {
		algorithmNames = new ArrayList<String>();
		algorithmNames.add("LinuxPRNG");
		// With this alias, a SHA1PRNG request served by this provider resolves to the /dev/urandom
		// engine.
		algorithmNames.add("SHA1PRNG");
	}

	public LinuxSecureRandomProvider() {
		super("MorphoLinuxSecureRandomProvider", 1.0, "Provider of the Morpho SecureRandom implementation based on linux PRNG /dev/urandom");
		putService(new Service(this, "SecureRandom", "LinuxSecureRandom", LinuxSecureRandom.class.getName(), algorithmNames, null));
	}

}
