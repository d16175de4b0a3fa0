/*
 * The constructor builds one client with the Games API and scope and registers this helper for
 * both of its callbacks. beginUserInitiatedSignIn connects the client and onStop disconnects it.
 * The client's onConnected and onConnectionFailed are passed on to the listener as sign-in success
 * or failure. The listener must not be null, since both callbacks call it without a check.
 */
package com.quabemex.lunarblade.gpgs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps the GoogleApiClient for Games and tells its listener how sign-in went.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    static final String TAG = "GameHelper";

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    GoogleApiClient mGoogleApiClient;
    GameHelperListener mListener;

    public GameHelper(Activity activity, GameHelperListener listener) {
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient.Builder(activity, this, this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void beginUserInitiatedSignIn() {
        // The outcome comes later through onConnected or onConnectionFailed, not as a return
        // value; with the client on the test path, onConnected runs before connect returns.
        mGoogleApiClient.connect();
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected: sign-in succeeded");
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed: sign-in failed");
        mListener.onSignInFailed();
    }
}
