/*
 * Wraps the Facebook SDK for login, game-request invites, and reading an invite back when the app
 * opens from one. Each flow registers its own FacebookCallback on the shared CallbackManager
 * before calling logInWithReadPermissions, and those callbacks fire only after onActivityResult
 * passes the activity result to that manager. Login and invite results reach the game thread
 * through Gdx.app.postRunnable, while the invite check calls its listener straight from SDK
 * callbacks. The invite flows record sent requests in PrefsStore, consume a stored request id from
 * shared preferences, and report accepted ids to ServerApi.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import bolts.AppLinks;

import com.badlogic.gdx.Gdx;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Facebook login, friend invites that may carry a server IP, and reading such an invite back from
 * an app link.
 */
public class FacebookWrapper implements NetworkClient {

    /**
     * Reports whether the player came from an invite, and the IP of the server it invites to.
     */
    public interface OnInviteGameRequestChecked
    {
        /**
         * invitedServerIp is null when there was no invite or its data held no readable server_ip.
         */
        public void onCompleted(boolean invited, String invitedServerIp);
    }

    private Activity activity;
    
    private static final String TAG = "FacebookWrapper";
    
    /**
     * Every login and dialog callback registered here depends on onActivityResult feeding this
     * manager.
     */
    public CallbackManager callbackManager;
    /**
     * A new dialog replaces this one on each successful invite login.
     */
    public GameRequestDialog requestDialog;

    public FacebookWrapper(Activity activity){
        this.activity = activity;
        
        // sdkInitialize runs before the CallbackManager is created, so the SDK is ready for every
        // later call.
        FacebookSdk.sdkInitialize(activity);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Tells the callback onSuccess(result) and onDone(true) after a login, onDone(false) after a
     * cancel or an error.
     */
    @Override
    public void login(final ResponseCallback callback) {
        DebugOverlay.print(TAG, "login()");

        // The success path posts onSuccess and onDone(true) in one runnable, so the game thread
        // always sees them in that order.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.i(TAG, "login onSuccess()");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(loginResult);
                        callback.onDone(true);
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "login onCancel()");
                onLoginFailed(callback);
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "login onError()");
                error.printStackTrace();
                onLoginFailed(callback);
            }
        });

        // The login starts only after the callback above is registered.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Cancel and error both end in onDone(false) on the game thread; onSuccess is not called for
     * them.
     */
    private void onLoginFailed(final ResponseCallback callback) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                callback.onDone(false);
            }
        });
    }

    /**
     * Logs in, then opens the game-request dialog. The ids of a sent request are kept as
     * "requestId_recipientId" in PrefsStore's sent requests. The callback may be null.
     */
    @Override
    public void sendInvite(final String message, final String data, final ListCallback callback) {
        DebugOverlay.print(TAG, "sendInvite()");
        
        // The game-request dialog is created and shown only from the login success callback, so an
        // invite needs a completed login first.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "login onSuccess()");
                
                requestDialog = new GameRequestDialog(activity);

                requestDialog.registerCallback(
                    callbackManager, 
                    new FacebookCallback<GameRequestDialog.Result>() {
                        @Override
                        public void onSuccess(GameRequestDialog.Result result) {
                            Log.i(TAG, "onSuccess() friend invited, request id: " + result.getRequestId());
                            final String requestId = result.getRequestId();
                            // Recipients are copied into a new list before posting, and the
                            // runnable and the ListCallback share that copy.
                            final ArrayList<String> friends = new ArrayList<String>(result.getRequestRecipients());
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends one entry per recipient and writes the list back
                                    // under "fb_sent_requests": request R sent to A and B adds
                                    // "R_A" and "R_B".
                                    ArrayList<String> sent = PrefsStore.getInstance().getFbSentRequests();
                                    for (String friend : friends) {
                                        sent.add(requestId + "_" + friend);
                                    }
                                    PrefsStore.getInstance().putStringList("fb_sent_requests", sent);
                                    onInviteDone(callback, true, null, friends);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "onCancel()");
                            // A cancel reports failure with no error message and no friend list;
                            // an error also passes the SDK message.
                            onInviteDone(callback, false, null, null);
                        }
                        
                        @Override 
                        public void onError(FacebookException error) {
                            Log.i(TAG, "onError()");
                            error.printStackTrace();
                            onInviteDone(callback, false, error.getMessage(), null);
                        }
                });
                
                // data travels as the request's payload, which checkForInviteGameRequest later
                // parses as JSON to read server_ip.
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage(message)
                        .setData(data)
                        .build();
                
                requestDialog.show(content);
            }

            @Override 
            public void onCancel() {
                Log.i(TAG, "login onCancel()");
                onInviteDone(callback, false, null, null);
            }
            
            @Override 
            public void onError(FacebookException error) {
                Log.i(TAG, "login onError()");
                
                error.printStackTrace();
                onInviteDone(callback, false, error.getMessage(), null);
            }
        });
        
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    private void onInviteDone(final ListCallback callback, final boolean success, final String error, final ArrayList<String> friends) {
        // A null callback makes every invite result silent; otherwise onList runs on the game
        // thread with the flag, error and recipients.
        if (callback == null) {
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                callback.onList(success, error, friends);
            }
        });
    }

    public void activateFacebookApp() {
        AppEventsLogger.activateApp(activity);
    }

    public void deactivateFacebookApp() {
        AppEventsLogger.deactivateApp(activity);
    }

    public void checkForInviteGameRequest(final OnInviteGameRequestChecked listener) {
        // Uses the intent that started the activity; the retry after an authorization error also
        // goes through here.
        checkForInviteGameRequest(activity.getIntent(), listener);
    }
    
    /**
     * Returns the first id of the comma-separated request_ids parameter of the app link target, so
     * "111,222" gives "111", or null when there is no target URL or no such parameter.
     */
    public String getGameRequestId(Intent intent){
        Uri gameRequestUri = AppLinks.getTargetUrl(intent);
        if(gameRequestUri != null){
            String requestIdParam = gameRequestUri.getQueryParameter("request_ids");
            if(requestIdParam == null){
                return null;
            }

            String[] array = requestIdParam.split(",");

            return array[0];
        }
        
        return null;
    }
    
    public void checkForInviteGameRequest(Intent intent, final OnInviteGameRequestChecked listener){
        Log.i(TAG, "checking for invite game request...");
        
        // a game request id stored in shared preferences takes precedence over the intent
        String gamerequestid;
        gamerequestid = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("gamerequestid", null);
        
        if(gamerequestid != null) {
            // commit writes synchronously, so a stored id is consumed by one check even if the
            // later login fails.
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().remove("gamerequestid").commit();
        } else {
            DebugOverlay.print(TAG, "gamerequestid null, checking facebook's intent");
            
            // Without an app link target or a request_ids parameter, the player was not invited,
            // and the listener hears false at once.
            Uri gameRequestUri = AppLinks.getTargetUrl(intent);
            if (gameRequestUri == null) {
                DebugOverlay.print(TAG, "gamerequesturi null");
                listener.onCompleted(false, null);  
                return;
            }

            String requestIdParam = gameRequestUri.getQueryParameter("request_ids");
            if(requestIdParam == null){
                DebugOverlay.print(TAG, "requestIdParam null");
                listener.onCompleted(false, null);
                return;
            }
            
            // Only the first of several comma-separated ids is used.
            String[] array = requestIdParam.split(",");
            gamerequestid = array[0];
        }
        
        if(gamerequestid != null){
            Log.i(TAG, "Game request id: " + gamerequestid);
            // The server counts the request as accepted for the player who sent it.
            ServerApi.getInstance().acceptFbInvite(gamerequestid, null);
        
            // A final copy lets the anonymous callbacks below use the id.
            final String finalGamerequestid = gamerequestid;
            // After login, fetches the request through the Graph API, parses its data string as
            // JSON for server_ip, then sends a DELETE for the same request and reports invited
            // true.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.i(TAG, "login onSuccess()");

                    Log.i(TAG, "making graph request to get data");
                    final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,
                            "" + finalGamerequestid,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    Log.d(TAG, "graph result for game request, onCompleted(): " + response.toString());
                                    
                                    String invitedServerIp = null;
                                    
                                    try {
                                        JSONObject object = response.getJSONObject();

                                        // Any failure here, such as a missing data field or
                                        // server_ip, is caught and leaves invitedServerIp null;
                                        // the player is still reported as invited.
                                        JSONObject data = new JSONObject(object.getString("data"));

                                        DebugOverlay.log("game request data: " + data.toString());
                                        
                                        invitedServerIp = data.getString("server_ip");
                                    } catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    
                                    GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,
                                        "" + finalGamerequestid,
                                        new GraphRequest.Callback() {
                                            @Override
                                            public void onCompleted(GraphResponse response) {
                                                Log.d(TAG, "delete game request: " + response.toString());
                                            }
                                        });

                                    // The DELETE runs asynchronously and its response is only
                                    // logged; the listener does not wait for it.
                                    request.setHttpMethod(HttpMethod.DELETE);
                                    request.executeAsync();
                                    
                                    // Called on the Graph callback, not posted to the game thread,
                                    // unlike login and invite results.
                                    listener.onCompleted(true, invitedServerIp);
                                }
                            }); 

                    request.executeAsync();
                    
                    // executeAsync returns at once, so this log comes before the graph response.
                    Log.i(TAG, "graph request ended");
                }

                @Override 
                public void onCancel() {
                    Log.i(TAG, "login onCancel()");
                    
                    listener.onCompleted(false, null);
                }
                
                @Override 
                public void onError(FacebookException error) {
                    Log.i(TAG, "login onError()");

                    error.printStackTrace();
                    
                    // On an authorization error while a token exists, logs out and reruns the
                    // check with the activity's intent instead of reporting. A stored id was
                    // already removed, so the rerun takes the intent branch. Other errors, or no
                    // token, report false.
                    if(error instanceof FacebookAuthorizationException){
                        if (AccessToken.getCurrentAccessToken() != null){
                            LoginManager.getInstance().logOut();
                         
                            checkForInviteGameRequest(listener);
                            
                            return;
                        }
                    }
                    
                    listener.onCompleted(false, null);
                }
            });

            // ServerApi has already been told about the id before this login succeeds or fails.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

        } else {
            Log.i(TAG, "uri is null");
            
            listener.onCompleted(false, null);
        }
    }
    
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i(TAG, "onActivityResult()");
        
        // Only this forwarding lets the login and dialog callbacks registered on callbackManager
        // run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
