// Stand-in for the Facebook Android SDK (AAR only): the result callback of login and dialogs.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
