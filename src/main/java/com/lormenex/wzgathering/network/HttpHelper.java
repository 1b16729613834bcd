/*
 * Performs a blocking form-encoded POST and returns the whole response body as one string, so it
 * must run off the main thread, as RequestTask's background step does. Any non-IO failure while
 * opening or writing is rethrown as an IOException that carries the original's text.
 */
package com.lormenex.wzgathering.network;

import android.os.AsyncTask;

import com.lormenex.wzgathering.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	public static final String TAG = HttpHelper.class.getSimpleName();

	private HttpHelper() {
	}

	public static String postRequest(AsyncTask task, String api, String body)
			throws IOException {
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(api);
			
			
			urlConn = (HttpURLConnection) url.openConnection();
			LogUtils.d("----->");
			LogUtils.d("api=" + api);
			LogUtils.d("body=" + body);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			urlConn.setReadTimeout(30 * 1000);
			urlConn.setConnectTimeout(15 * 1000);
			urlConn.setDoOutput(true);
			// This check runs after setup but before writing, so a task cancelled in the meantime
			// returns null and never sends the body.
			if (task.isCancelled()) {
				return null;
			}
			// An empty body skips the output stream. A null body throws here and surfaces as an
			// IOException.
			if (body.length() > 0) {
				OutputStreamWriter out = new OutputStreamWriter(
						urlConn.getOutputStream());
				out.write(body);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			throw new IOException(e.toString());
		}
		return readStream(urlConn.getInputStream());
	}

	/**
	 * Line breaks are dropped, so a multi-line response comes back joined into one line.
	 */
	public static String readStream(InputStream inStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}

		String rx = sb.toString();
		
		LogUtils.d("response=" + rx);
		return rx;
	}
}
