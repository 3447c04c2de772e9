// Stand-in for the Facebook Android SDK (AAR only): the result of a login.
package com.facebook.login;

public class LoginResult {
}
