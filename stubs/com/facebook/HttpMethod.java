// Stand-in for the Facebook Android SDK (AAR only): the method of a graph request.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
