// Stand-in for the Fyber SDK's request error (not served): only the type, which unnamed.RequestErrorListener names.
package com.fyber.requesters;

public enum RequestError {
}
