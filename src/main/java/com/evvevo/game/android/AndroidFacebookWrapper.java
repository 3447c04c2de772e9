package com.evvevo.game.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.evvevo.game.Debug;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.utils.FacebookWrapper;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Facebook login, friend invites that carry a server IP, and reading such an invite back from an
 * app link.
 */
public class AndroidFacebookWrapper implements FacebookWrapper {
    
    private Activity activity;
    
    private static final String TAG = "AndroidFacebookWrapper";
    
    public CallbackManager callbackManager;
    public GameRequestDialog requestDialog;

    public AndroidFacebookWrapper(Activity activity){
        this.activity = activity;
        
        // The SDK is initialized here, before the callback manager is created.
        FacebookSdk.sdkInitialize(activity);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void initiateFriendInviteToJoin(ServerConfig serverConfig) {
        Debug.log(TAG, "initiateFriendInviteToJoin()");
        
        // The callback is registered before login starts, so the login result reaches it.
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
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "onCancel()");
                        }
                        
                        @Override 
                        public void onError(FacebookException error) {
                            Log.i(TAG, "onError()");
                            error.printStackTrace();
                        }
                });
                
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage("Come play with me!")
                        .setData("{\"server_ip\": \"" + serverConfig.ip + "\"}")
                        .build();
                
                requestDialog.show(content);
            }

            @Override 
            public void onCancel() {
                Log.i(TAG, "login onCancel()");
            }
            
            @Override 
            public void onError(FacebookException error) {
                Log.i(TAG, "login onError()");
                
                error.printStackTrace();
            }
        });
        
        // This starts the flow; the invite dialog opens only in the login onSuccess.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    @Override
    public void checkForInviteGameRequest(final FacebookWrapper.OnInviteGameRequestChecked listener) {
        checkForInviteGameRequest(activity.getIntent(), listener);
    }
    
    /**
     * Returns the first id from the comma-separated request_ids parameter, or null when there is
     * no target URL or no parameter.
     */
    public String getIntentGameRequestId(Intent intent){
        Uri gameRequestUri = AppLinks.getTargetUrl(intent);
        if(gameRequestUri != null){
            String requestIdParam = gameRequestUri.getQueryParameter("request_ids");
            if(requestIdParam == null){
                return null;
            }

            String[] array = requestIdParam.split(",");

            // split always yields at least one element. For example, "12,34" gives "12".
            return array[0];
        }
        
        return null;
    }
    
    public void checkForInviteGameRequest(Intent intent, final FacebookWrapper.OnInviteGameRequestChecked listener){
        Log.i(TAG, "checking for invite game request...");
        
        // a game request id stored in shared preferences takes precedence over the intent
        String gamerequestid;
        gamerequestid = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("gamerequestid", null);
        
        if(gamerequestid != null) {
            // The stored id is removed at once, so it is used only once; commit writes
            // synchronously.
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().remove("gamerequestid").commit();
        } else {
            Debug.log(TAG, "gamerequestid null, checking facebook's intent");
            
            Uri gameRequestUri = AppLinks.getTargetUrl(intent);
            if (gameRequestUri == null) {
                Debug.log(TAG, "gamerequesturi null");
                listener.onCompleted(false, null);  
                return;
            }

            String requestIdParam = gameRequestUri.getQueryParameter("request_ids");
            if(requestIdParam == null){
                Debug.log(TAG, "requestIdParam null");
                listener.onCompleted(false, null);
                return;
            }
            
            String[] array = requestIdParam.split(",");
            gamerequestid = array[0];
        }
        
        if(gamerequestid != null){
            Log.i(TAG, "Game request id: " + gamerequestid);
        
            final String finalGamerequestid = gamerequestid;
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.i(TAG, "login onSuccess()");

                    Log.i(TAG, "making graph request to get data");
                    final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    // The request is fetched by id to read the data attached when the invite was
                    // sent.
                    GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,
                            "" + finalGamerequestid,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    Log.d(TAG, "graph result for game request, onCompleted(): " + response.toString());
                                    
                                    String invitedServerIp = null;
                                    
                                    // Any failure here leaves the IP null, yet the listener is
                                    // still told a request was found.
                                    try {
                                        JSONObject object = response.getJSONObject();

                                        JSONObject data = new JSONObject(object.getString("data"));

                                        Debug.log("game request data: " + data.toString());
                                        
                                        invitedServerIp = data.getString("server_ip");
                                    } catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    
                                    // The request is deleted after reading, whether or not parsing
                                    // worked, so it isn't handled again.
                                    GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,
                                        "" + finalGamerequestid,
                                        new GraphRequest.Callback() {
                                            @Override
                                            public void onCompleted(GraphResponse response) {
                                                Log.d(TAG, "delete game request: " + response.toString());
                                            }
                                        });

                                    request.setHttpMethod(HttpMethod.DELETE);
                                    request.executeAsync();
                                    
                                    // The listener runs without waiting for the delete to finish.
                                    listener.onCompleted(true, invitedServerIp);
                                }
                            }); 

                    // This runs asynchronously, so the log line below comes before the response.
                    request.executeAsync();
                    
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
                    
                    // On an authorization error with a current token, the check logs out and
                    // reruns. The rerun rereads the activity's intent, not the intent passed in.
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

            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

        } else {
            Log.i(TAG, "uri is null");
            
            listener.onCompleted(false, null);
        }
    }
    
    /**
     * Must be called from the activity's onActivityResult, or login and dialog callbacks never
     * fire.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i(TAG, "onActivityResult()");
        
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
