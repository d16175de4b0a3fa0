/*
 * Runs in-app purchases through the Play billing service. bindInApp stores the public key, binds
 * the service and sets up the IabHelper, after which owned items are queried. Owned products
 * registered with addNoConsume are verified and collected into buyItems, which getBuyKeyArray
 * returns, and every other owned product is consumed. Buy starts the purchase flow with request
 * code 1001, and AppActivity routes the result to buyCallBack, which verifies it, reports the
 * product and queries ownership again. All state is kept in static fields.
 */
package com.quabemex.lunarblade;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.quabemex.lunarblade.inapp.IabHelper;
import com.quabemex.lunarblade.inapp.IabResult;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppCommunicator {
    static AppActivity mActivity = null;
    static IInAppBillingService mService = null;
    static IabHelper mHelper = null;
    /**
     * Verified non-consumable product ids, each followed by ';', for example "a;b;"; ids are
     * appended and never removed by this class.
     */
    static String buyItems = "";
    static int item_count = 0;
    /**
     * Base64 key given to bindInApp; while it is null or empty, verifyPurchase rejects everything.
     */
    private static String publicKey = null;

    static Vector<String> nonConsumables = null;

    static IabHelper getHelper() {
        return mHelper;
    }

    /**
     * Also replaces the non-consumable list with an empty one, so addNoConsume calls have to come
     * after setActivity.
     */
    static void setActivity(AppActivity activity) {
        mActivity = activity;
        nonConsumables = new Vector<String>();
    }

    static void addNoConsume(String token) {
        nonConsumables.addElement(token);
    }

    /**
     * Decodes the Base64 X.509 key, then checks the Base64 signature over the raw purchase JSON
     * with SHA1withRSA. Null data or signature, a missing or empty key, and any decoding or crypto
     * exception all give false.
     */
    private static boolean verifyPurchase(String signedData, String signature) {
        if (signedData == null || signature == null || publicKey == null
                || publicKey.length() == 0) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pk);
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps mService pointing at the bound billing service. It is null before the connection
     * completes and after a disconnect, and calls through it below then throw into their catch
     * blocks.
     */
    public static ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    public static void bindInApp(final String key) {
        publicKey = key;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Intent serviceIntent = new Intent(
                        "com.android.vending.billing.InAppBillingService.BIND");
                // Naming the Play Store package makes the intent explicit, which bindService
                // requires from Android 5.0 on.
                serviceIntent.setPackage("com.android.vending");
                mActivity.bindService(serviceIntent, mServiceConn,
                        Context.BIND_AUTO_CREATE);

                mHelper = new IabHelper(mActivity, key);
                mHelper.enableDebugLogging(true);
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            Log.v("inapp", "fail");
                        }
                        // Runs even when setup failed, because the owned-item query goes through
                        // mService rather than the helper.
                        AlreadyPurchaseItems();
                    }
                });
            }
        });
    }

    public static void AlreadyPurchaseItems() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Billing API version 3, type "inapp" and a null continuation token, so only
                    // the first page of owned items is read.
                    Bundle ownedItems = mService.getPurchases(3,
                            mActivity.getPackageName(), "inapp", null);

                    int response = ownedItems.getInt("RESPONSE_CODE");
                    // Any response but OK leaves buyItems unchanged.
                    if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                        ArrayList<String> purchaseDataList = ownedItems
                                .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = ownedItems
                                .getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                        for (int i = 0; i < purchaseDataList.size(); i++) {
                            String purchaseData = purchaseDataList.get(i);
                            // Signatures are paired with purchase data by index; a missing entry
                            // becomes null, which verifyPurchase rejects.
                            String signature = (signatureList != null && i < signatureList
                                    .size()) ? signatureList.get(i) : null;
                            JSONObject jo = new JSONObject(purchaseData);

                            // Items registered as non-consumable are recorded, all others are consumed
                            boolean isNonConsumable = false;
                            for (int j = 0; j < nonConsumables.size(); j++) {
                                if (jo.getString("productId").equals(
                                        nonConsumables.elementAt(j))) {
                                    isNonConsumable = true;
                                    // An unverified non-consumable is neither listed nor consumed.
                                    if (verifyPurchase(purchaseData, signature)) {
                                        buyItems += jo.getString("productId");
                                        buyItems += ";";
                                    }
                                    break;
                                }
                            }

                            if (!isNonConsumable) {
                                // Every other owned item is consumed without a signature check, so
                                // it can be bought again.
                                mService.consumePurchase(3,
                                        mActivity.getPackageName(),
                                        jo.getString("purchaseToken"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception from the binder, the JSON or a null mService ends the loop
                    // early; items already handled keep their effect.
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getBuyKeyArray() {
        return buyItems;
    }

    /**
     * Requests a buy intent for product key with the payload "buy" and starts it with request code
     * 1001, which AppActivity.onActivityResult matches; when the bundle has no BUY_INTENT, nothing
     * is shown.
     */
    public static void Buy(final String key) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Bundle buyIntentBundle = mService.getBuyIntent(3,
                            mActivity.getPackageName(), key, "inapp", "buy");
                    PendingIntent pendingIntent = buyIntentBundle
                            .getParcelable("BUY_INTENT");
                    if (pendingIntent != null)
                        mActivity.startIntentSenderForResult(
                                pendingIntent.getIntentSender(), 1001,
                                new Intent(), 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An unverified purchase returns without a callback. Otherwise the productId goes to
     * buySuccess, and AlreadyPurchaseItems runs again: it consumes the new item unless it is
     * registered as non-consumable, and in that case appends it to buyItems.
     */
    public static void buyCallBack(int requestCode, int resultCode, Intent data)
            throws JSONException {
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (!verifyPurchase(purchaseData, dataSignature)) {
            return;
        }
        JSONObject jo = new JSONObject(purchaseData);
        buySuccess(jo.getString("productId"));
        AlreadyPurchaseItems();
    }

    /**
     * Declared native, so its body comes from a native library; it receives the purchased
     * productId.
     */
    native static void buySuccess(String token);

    /**
     * Disposes the helper when present and clears it, so getHelper returns null afterwards.
     */
    public static void onDestroy() {
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }
}
