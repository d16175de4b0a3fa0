package com.quabemex.lunarblade.gpgs;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity with a Play Games sign-in: the helper is made on create and disconnects on
 * stop.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity implements
        GameHelper.GameHelperListener {
    protected GameHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new GameHelper(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    public GameHelper getGameHelper() {
        return mHelper;
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    /**
     * Signs in again when the client is not connected, as after the activity has stopped.
     */
    public void firstReconnect() {
        if (!mHelper.getApiClient().isConnected()) {
            mHelper.beginUserInitiatedSignIn();
        }
    }
}
