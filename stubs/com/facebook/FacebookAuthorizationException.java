// Stand-in for the Facebook Android SDK (AAR only): its login error type.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
