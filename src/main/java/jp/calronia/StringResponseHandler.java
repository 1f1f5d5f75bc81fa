/*
 * Passes a 200 response to NetworkHelper.readResponseBody and maps every other status to null,
 * which fetchString returns.
 */
package jp.calronia;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;

class StringResponseHandler implements ResponseHandler {
	final NetworkHelper network;

	StringResponseHandler(NetworkHelper network) {
		this.network = network;
	}

	/**
	 * Declared as Object because the raw ResponseHandler type is used; fetchString casts the
	 * result back to String.
	 */
	@Override
	public Object handleResponse(HttpResponse response) {
		return extractBody(response);
	}

	public String extractBody(HttpResponse response) {
		String body;
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			body = network.readResponseBody(response);
			break;
		default:
			body = null;
		}
		return body;
	}
}
