/*
 * Sends a request built by a RequestBuilder and hands the string response to a subclass, running
 * either as a Callable or as a Runnable. sendRequest is shared by both paths: it checks
 * shouldSend, builds the url, executes it and returns onResponse's value.
 */
package com.fyber.tracking;

import com.fyber.utils.FyberLogger;
import com.fyber.utils.RequestBuilder;

import java.io.IOException;
import java.util.concurrent.Callable;

import unnamed.StringResponseRequest;

/**
 * Base class for tasks that send a request and handle its response
 * @param <V> The object that will be returned upon completion of the execution
 */
public abstract class RequestTask<V> implements Runnable, Callable<V> {
	/**
	 * When false, call lets an IOException propagate to the caller instead of routing it to
	 * onError.
	 */
	protected boolean catchIoErrors = true;
	protected RequestBuilder request;
	
	protected RequestTask(RequestBuilder request) {
		this.request = request;
	}
	
	private V sendRequest() throws IOException {
		V result = null;
		if (shouldSend()) {
			String url = request.buildUrl();
			FyberLogger.d(getLogTag(), "sending request to " + url);
			StringResponseRequest stringResponse = StringResponseRequest.of(url).execute();
			result = onResponse(stringResponse);
		}
		return (result);
	}
	
	protected abstract V onResponse(StringResponseRequest response);
	
	public abstract V onError(IOException e);

	/**
	 * Checked before every send; returning false skips the request, so onResponse is not called
	 * and the result is null.
	 */
	protected boolean shouldSend(){
		return (true);
	}

	public V call() throws IOException {
		V result;
		if (catchIoErrors) {
			try {
				result = sendRequest();
			} catch (IOException e) {
				FyberLogger.e(getLogTag(), "An error occurred", e);
				result = onError(e);
			}
		} else {
			result = sendRequest();
		}
		return (result);
	}

	public abstract String getLogTag();

	/**
	 * Unlike call, run always catches IOException and discards both the onResponse result and the
	 * onError value.
	 */
	public void run() {
		try {
			sendRequest();
		} catch (IOException e) {
			FyberLogger.e(getLogTag(), "An error occurred", e);
			onError(e);
		}
	}
}
