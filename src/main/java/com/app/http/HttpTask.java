/*
 * Runs one HTTP request on a queue thread and reports the outcome to an HttpTaskCallback. run
 * calls execute at most once; execute asks createConnection for a configured connection, which
 * appends query parameters, sets timeouts and the method, and for POST writes the body, then reads
 * the status and picks the input or error stream. onSuccess fires for any HTTP response, error
 * statuses included, while onFailure fires when an exception ends the attempt. Only EOFException
 * is retried, each retry without keep-alive. Callbacks read results through getStatusCode,
 * getStringBody, getResponseStream and getUserData.
 */
package com.app.http;

import com.app.logging.Logger2;
import com.b.a.queue.Queueable;
import com.talmetec.sdk.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HttpTask implements Queueable, Runnable {

	private boolean started;
	private boolean completed = false;

	private HttpTaskCallback listener;
	private Map<String, String> params;
	private String url = null;
	private String payload = null;
	private String cachedBody;

	private int contentLength;
	private int statusCode;

	private float progress;
	private long startTime;

	private Protocol protocol;
	private int streamClosed;

	private InputStream responseStream;

	private Object userData;

	private static int maxConnections = 5;
	HttpMethod method;

	static {
		// When set, the http.maxConnections system property replaces the default of 5 and must
		// parse as an int; here it bounds the EOF retries.
		if (System.getProperty("http.maxConnections") != null) {
			maxConnections = Integer.parseInt(System.getProperty("http.maxConnections"));
		}
	}

	HttpTask(HttpMethod method, String url, Map<String, String> params, String payload,
			HttpTaskCallback listener, Object userData) {
		this.started = false;

		this.url = url;
		this.listener = listener;

		this.protocol = Protocol.fromUrl(url);
		this.userData = userData;
		this.payload = payload;
		this.method = method;
		this.params = params;

		this.progress = 0.0F;
		this.startTime = 0;
	}

	@Override
	public void run() {
		// execute sets started first, so running the same task again does nothing.
		if (!started) {
			execute();
		}
	}

	private void closeStream() {
		streamClosed = 1;
		if (responseStream != null) {
			try {
				responseStream.close();
			} catch (IOException e) {
				Logger2.error("NxHttpTask", e.getMessage());
			}
		}
	}

	private void notifyFailure() {

		// A status of 0 means nothing was read, and -1 means getResponseCode found no valid HTTP
		// response; in both cases callbacks see 503. Exceptions thrown by the listener are logged,
		// not rethrown.
		if (this.statusCode <= 0) {
			this.statusCode = 503;
		}

		try {
			listener.onFailure(this);
		} catch (Exception e) {
			Logger2.error("NxHttpTask", e.getMessage());
		}
	}

	private synchronized void execute() {
		started = true;
		if (listener != null) {
			boolean completionIndicator = false;
			int retryCount = 0;
			HttpURLConnection connection = null;
			// With the default of 5 there are up to six attempts: each EOFException raises
			// retryCount, and the sixth makes it 6 > 5, which reports failure.
			for (int count = 0; count < maxConnections + 1
					&& !completionIndicator; count++) {
				try {
					// After an EOFException the retry is sent without keep-alive
					connection = createConnection(retryCount > 0
								&& retryCount <= maxConnections);
					// createConnection has already logged and reported the failure when it returns
					// null, so execute only stops.
					if (connection == null) {
						return;
					}

					if (connection != null) {
						Logger2.verbose("NxHttpTask",
								"[forceOneRunOnObjectAtATime] Sending payload.");

						connection.connect();

						statusCode = connection.getResponseCode();
						contentLength = connection.getHeaderFieldInt("Content-Length",
										1);

						cachedBody = null;
						// A 200 exposes the body stream to the listener; a 204 reads nothing; any
						// other code reads the error stream now and keeps it as "message\nbody" so
						// that getStringBody returns that text later.
						if (statusCode == HttpURLConnection.HTTP_OK) {
							responseStream = connection.getInputStream();
						} else if (statusCode != HttpURLConnection.HTTP_NO_CONTENT){
							responseStream = connection.getErrorStream();
							String body = getStringBody();
							String msg = connection.getResponseMessage();
							cachedBody = msg + "\n" + body;
						}					

						this.completed = true;
						// The finally block disconnects as soon as onSuccess returns, so listeners
						// must read the response inside the callback.
						listener.onSuccess(this);
						completionIndicator = true;
					}
				} catch (EOFException eofe) {
					Logger2.error("NxHttpTask",
									"[forceOneRunOnObjectAtATime] EOFException occurred with HTTP request "
											+ method
											+ url
											+ " "
											+ eofe.getMessage());

					retryCount += 1;

					if (retryCount > maxConnections) {
						this.completed = false;
						notifyFailure();
						return;
					}

					// The connection is dropped and the stream closed before looping, so the next
					// attempt opens a fresh connection that sends Connection: close.
					disconnect(connection);
					connection = null;
					closeStream();
					connection = null;
				} catch (IOException e) {
					this.completed = false;
					Logger2.error("NxHttpTask",
									"[forceOneRunOnObjectAtATime] IOException occurred with HTTP request "
											+ method
											+ url
											+ " "
											+ e.getLocalizedMessage());

					notifyFailure();
					return;
				} catch (Exception e) {
					this.completed = false;
					Logger2.error(
									"NxHttpTask",
									"[forceOneRunOnObjectAtATime] "
											+ e.getClass().getName()
											+ " occurred with HTTP request "
											+ url
											+ " "
											+ DeviceUtils.describe(e));

					notifyFailure();
					return;
				} finally {
					disconnect(connection);
				}
			}
		} else {
			Logger2.error("NxHttpTask",
					"[forceOneRunOnObjectAtATime] No handler assigned. Unable to run NxHttpTask.");
		}
	}

	public InputStream getResponseStream() {
		return this.responseStream;
	}

	private HttpURLConnection createConnection(boolean suppressKeepAlive) {
		HttpURLConnection connection = null;
		try {
			String queryString = url;
			// Parameters are appended as a query string to the stored URL; a null or empty map
			// leaves the URL as it is.
			if (params != null && !params.isEmpty()) {
				queryString += "?" + DeviceUtils.toQueryString(params);
			}
			
			URL url = new URL(queryString);
			connection = (HttpURLConnection)url.openConnection();
			// A server that never answers fails the task instead of holding the serial queue.
			connection.setConnectTimeout(12000);
			connection.setReadTimeout(12000);

			if (suppressKeepAlive){
				connection.setRequestProperty("Connection", "close");
			}

			// GET and other unlisted methods fall to default, keeping HttpURLConnection's default
			// method, which is GET.
			switch (method) {
			case PUT:
				connection.setRequestMethod("PUT");
				break;
			case DELETE:
				connection.setRequestMethod("DELETE");
				break;
			case POST:
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				 
				// Getting the output stream opens the connection and sends the UTF-8 body here, so
				// the later connect call in execute has nothing left to do.
				OutputStream output = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
				writer.write(payload);
				writer.flush();
				writer.close();
				output.close();
				break;
			default:
				break;
			}
			
		} catch (MalformedURLException e) {
			this.completed = false;
			Logger2.error("NxHttpTask",
					"[createConnection] MalformedURLException: "
							+ e.getMessage());
			notifyFailure();
		} catch (IOException e) {
			this.completed = false;
			Logger2.error("NxHttpTask",
					"[createConnection] IOException" + e.getMessage());

			disconnect(connection);
			connection = null;
			notifyFailure();
		}
		
		return connection;
	}

	private void disconnect(HttpURLConnection connection) {
		if (connection != null) {
			connection.disconnect();
		}
		// Each disconnect also clears completed, including the one in execute's finally block.
		this.completed = false;
	}

	public String getStringBody() {
		// A status of 0 means no response has been read yet. Otherwise the stream is read to its
		// end; readLine drops line breaks, so "a\nb" comes back as "ab", and the stream is used up
		// by one call.
		if (this.statusCode == 0) {
			return null;
		} else if (cachedBody == null) {
			BufferedReader br = new BufferedReader(
					new InputStreamReader(this.responseStream));
			StringBuilder sb = new StringBuilder();
			try {
				String line = null;
				while ((line = br.readLine()) != null)
					sb.append(line);
			} catch (IOException e) {
				Logger2.error("NxHttpTask",
						"[getStringBody] " + e.getMessage());
			}
			return sb.toString();
		}
		else {
			return cachedBody;
		}
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Object getUserData() {
		return userData;
	}

	public boolean isCompleted() {
		return completed;
	}

	public String getUrl() {
		return this.url;
	}
}
