package com.fyber.tracking;

import android.text.TextUtils;

import com.fyber.Fyber;
import com.fyber.ads.internal.AdEvent;
import com.fyber.ads.internal.AdRequest;
import com.fyber.config.SdkConfig;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.RequestBuilder;

import java.io.IOException;
import java.util.Map;

import unnamed.StringResponseRequest;

/**
 * Request that notifies the tracking backend of an ad event
 */
public abstract class TrackingEventRequest extends RequestTask<Void> {
	public Map<String, String> extraParams;

	/**
	 * Creates a tracking request for the given ad
	 * @param adRequest the {@link AdRequest} containing the data to notify the endpoint
	 * @param event the valid {@link AdEvent}
	 */
	public TrackingEventRequest(AdRequest adRequest, AdEvent event){
		// The base class keeps null here; the builder is assigned just below, so it exists before
		// the task is run.
		super(null);
		
		SdkConfig config = Fyber.getConfigs().getSdkConfig();
		String requestId = adRequest.getRequestId();

		// baseUrl(), adFormat() and rewarded() are called from this constructor, before subclass
		// fields are set, so their implementations must not depend on subclass instance fields.
		request = RequestBuilder.from(baseUrl(), config)
			.requestId(requestId)
			.addParam("event", event.toString())
			.addParam("ad_format", adFormat())
			.addParam("rewarded", rewarded())
			.addDefaultParams()
			.addParam("ad_id", adRequest.getAdId())
			.addParam("provider_type", adRequest.getProviderType())
			.addParams(adRequest.getParams());

		FyberLogger.d(getLogTag(),
				String.format("Notifying tracker of event=%s with request_id=%s for ad_id=%s and provider_type=%s ", event,
						requestId, adRequest.getAdId(), adRequest.getProviderType()));
	}
	
	/**
	 * Creates a tracking request for the given request id
	 * @param requestId the requestId to send to the backend
	 * @param event the valid {@link AdEvent}
	 */
	public TrackingEventRequest(String requestId, AdEvent event) {
		super(null);
		
		SdkConfig config = Fyber.getConfigs().getSdkConfig();
		request = RequestBuilder.from(baseUrl(), config)
			.requestId(requestId)
			.addParam("event", event.toString())
			.addParam("ad_format", adFormat())
			.addParam("rewarded", rewarded())
			.addDefaultParams();
		
		FyberLogger.d(getLogTag(), 
				String.format("Notifying tracker of event=%s with request_id=%s", event, requestId));
	}

	public abstract String rewarded();

	public abstract String adFormat();

	public abstract String baseUrl();

	@Override
	protected final Void onResponse(StringResponseRequest response) {
		// A non-200 status is only logged as false and never passed to onError; the response body
		// is ignored.
		FyberLogger.d(getLogTag(), "Event communication successful - " + (response.getStatusCode() == 200));
		return (null);
	}

	@Override
	public final Void onError(IOException e) {
		// The failure is logged and swallowed, so callers get null either way.
		FyberLogger.e(getLogTag(), "An exception occurred when trying to send the tracking event: "+ e);
		return (null);
	}

	@Override
	protected final boolean shouldSend() {
		// Extra parameters are merged at send time, not at construction, so a map set after
		// construction is still included.
		if (extraParams != null) {
			request.addParams(extraParams);
			FyberLogger.d(getLogTag(),
					"Additional parameters: " + TextUtils.join("\n", extraParams.entrySet()));
		}

		return true;
	}
}
