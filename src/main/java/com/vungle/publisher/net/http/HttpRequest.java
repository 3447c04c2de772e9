package com.vungle.publisher.net.http;

import android.os.Bundle;

import java.util.regex.Pattern;

/**
 * Base class for HTTP requests.
 */
public abstract class HttpRequest {

    /**
     * Gets the type of request.
     * @return type to indicate the type of request
     */
    public abstract HttpRequest$RequestType getType();

    public static final Pattern HTTPS_PATTERN = Pattern.compile("^https://");

    public String url;
    public Bundle params;
    public String path;

    /** Stores a string value under the given key in the request parameters. */
    public final void putParam(String key, String value) {
        // params must be non-null before this call. A repeated key replaces its earlier value.
        params.putString(key, value);
    }

    public abstract HttpRequest$Response getResponse();

    /**
     * Returns the request type wrapped in braces.
     * @return string representation of the request
     */
    @Override
    public String toString() {
        // Output holds only the type, never url, path or params.
        StringBuilder jsonSb = new StringBuilder();
        jsonSb.append("{")
                .append(getType());
        
        jsonSb.append("}");
        return jsonSb.toString();
    }
}
