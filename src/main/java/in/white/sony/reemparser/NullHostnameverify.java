/*
 * Hostname verifier that hands every check to the platform default, captured when the instance is
 * created.
 */
package in.white.sony.reemparser;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostnameverify implements HostnameVerifier {

	private final HostnameVerifier defaultVerifier = HttpsURLConnection
			.getDefaultHostnameVerifier();

	// Checks the host name with the platform's default verifier
	@Override
	public boolean verify(String hostname, SSLSession session) {

		return defaultVerifier.verify(hostname, session);
	}

}
