/*
 * startSetup binds the Play Store's billing service through a ServiceConnection and reports once
 * through the listener. When the service connects, the listener gets the code that
 * isBillingSupported returns for API 3 and type inapp, or the helper's own code if that call
 * throws. When binding is refused, the listener is called at once with code 3. dispose unbinds
 * that connection and clears both fields.
 */
package com.quabemex.lunarblade.inapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

/**
 * Binds the Play billing service and checks that it supports in-app items with API 3.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own code for a call that throws; being negative, it lies outside the service's
     * response codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    Context mContext;
    boolean mDebugLog = false;
    ServiceConnection mServiceConn;

    /**
     * The key is not used here: purchases are verified by InAppCommunicator, which keeps it.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Binding in startSetup and unbinding in dispose both go through this one application
        // context.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IabResult result;
                try {
                    // Any code other than 0 reaches the listener unchanged and makes isSuccess
                    // false, for example 3 when API 3 in-app billing is not supported.
                    int response = IInAppBillingService.Stub.asInterface(service)
                            .isBillingSupported(3, mContext.getPackageName(), "inapp");
                    result = new IabResult(response, "Billing v3 support: "
                            + response);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing.");
                }
                // The message is logged only after enableDebugLogging(true).
                logDebug(result.mMessage);
                listener.onIabSetupFinished(result);
            }
        };

        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // A false return means no service took the intent; the listener is then called on the
        // caller's thread, and onServiceConnected never runs.
        if (!mContext.bindService(serviceIntent, mServiceConn,
                Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(
                    BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Claims only the result of a purchase flow that this helper started. It starts none, so every
     * result is left to the caller.
     */
    public boolean handleActivityResult(int requestCode, int resultCode,
            Intent data) {
        return false;
    }

    public void dispose() {
        // The checks make a second dispose, or a dispose before startSetup, do nothing.
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mContext = null;
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            Log.d("IabHelper", msg);
        }
    }
}
