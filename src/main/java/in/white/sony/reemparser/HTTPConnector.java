/*
 * Fetches a URL with an HTTP GET and returns the whole body as a string, or the text Failed after
 * broadcasting an error code through the stored Context. The two fetch methods differ only in that
 * getResponse casts the connection to HttpsURLConnection to install the hostname verifier, so it
 * handles https URLs only, while getResponse1 accepts http too. Callers tell failure apart by
 * comparing the result with Failed.
 */
package in.white.sony.reemparser;

import android.content.Context;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;

import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public class HTTPConnector {
	NullHostnameverify hostnameVerifier;
	/**
	 * Used only in the error paths, to reach the application context for the broadcast.
	 */
	public Context context;

	public HTTPConnector() {
		hostnameVerifier = new NullHostnameverify();
	}

	public HTTPConnector(Context context) {
		hostnameVerifier = new NullHostnameverify();
		this.context = context;
	}

	public String getResponse(String urlname) {
		// Only spaces are escaped; other characters that need percent-encoding pass through
		// unchanged.
		String strUrl = urlname.replace(" ", "%20");
		String response;
		try {

			URL url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();

			// Only HTTPS URLs are expected here
			((HttpsURLConnection) conn)
					.setHostnameVerifier(hostnameVerifier);

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"text/html:charset=UTF-8");

			int readinput = 5 * (1024);
			// In milliseconds: 30 s between reads and 20 s to connect, each surfacing as a
			// SocketTimeoutException.
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(20000);
			conn.connect();

			// The status is not checked; a non-success status makes getInputStream throw, which
			// lands in the generic catch below.
			conn.getResponseCode();

			InputStreamReader in = new InputStreamReader(
					conn.getInputStream(), "UTF-8");

			char[] inputBuffer = new char[readinput];

			int len;

			StringBuffer sb = new StringBuffer();

			// Arrays.copyOf trims the buffer to the len chars just read, so a last read of 300
			// chars appends 300 and not all 5120 with stale data.
			while ((len = in.read(inputBuffer, 0, inputBuffer.length)) != -1) {
				char[] tmp = Arrays.copyOf(inputBuffer, len);
				sb.append(tmp);
			}

			response = sb.toString();

			in.close();
			conn.disconnect();

		} catch (ConnectTimeoutException e) {

			// A refused connection is reported as ERR_SERVER; timeouts and every other exception,
			// including a bad status or an http URL, are reported as ERR_TIMEOUT.
			e.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_TIMEOUT);
			response = "Failed";

		} catch (SocketTimeoutException e) {
			e.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_TIMEOUT);
			response = "Failed";
		} catch (ConnectException ce) {

			ce.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_SERVER);
			response = "Failed";
		} catch (Exception e) {

			e.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_TIMEOUT);
			response = "Failed";

		}

		return response;

	}

	

	/**
	 * Same request and error handling as getResponse without the cast, so http URLs work and https
	 * ones keep the platform's default verifier.
	 */
	public String getResponse1(String urlname) {

		String strUrl = urlname.replace(" ", "%20");
		String response;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"text/html:charset=UTF-8");

			int readinput = 5 * (1024);
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(20000);
			conn.connect();

			conn.getResponseCode();

			InputStreamReader in = new InputStreamReader(
					conn.getInputStream(), "UTF-8");

			char[] inputBuffer = new char[readinput];

			int len;

			StringBuffer sb = new StringBuffer();

			while ((len = in.read(inputBuffer, 0, inputBuffer.length)) != -1) {
				char[] tmp = Arrays.copyOf(inputBuffer, len);
				sb.append(tmp);
			}

			response = sb.toString();

			in.close();
			conn.disconnect();

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_TIMEOUT);
			response = "Failed";

		} catch (SocketTimeoutException e) {
			e.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_TIMEOUT);
			response = "Failed";
		} catch (ConnectException ce) {

			ce.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_SERVER);
			response = "Failed";
		} catch (Exception e) {

			e.printStackTrace();

			CommonMethods.BroadCastErrorAlert(context.getApplicationContext(),
					Constants.ERR_TIMEOUT);
			response = "Failed";

		}
		return response;

	}

}
