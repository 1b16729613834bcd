/*
 * Delegates hostname checks to the platform's default HttpsURLConnection verifier, captured once
 * at class load, so it accepts exactly what that default accepts.
 */
package com.lormenex.wzgathering.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String arg0, SSLSession arg1) {
		return PLATFORM_VERIFIER.verify(arg0, arg1);
	}
}
