/*
 * Gives game code static entry points to the Android UI: opening a link, showing a modal message,
 * showing a toast and sharing a score with a screenshot. Every method posts its work to the UI
 * thread through the activity stored by setActivity. setActivity must therefore run first, and
 * AppActivity.onCreate does this.
 */
package com.quabemex.lunarblade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceCommunicator {
    static AppActivity mActivity = null;

    static void setActivity(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Opens url with ACTION_VIEW, so the system chooses the app that handles the parsed URI.
     */
    static void goUrlLink(final String url) {
        mActivity.runOnUiThread(new Runnable() {

            public void run() {
                Uri marketUri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
                mActivity.startActivity(i);
            }
        });
    }

    public static void onPopup(final String text) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                alert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                // Not cancelable, so the dialog closes only through the Ok button, which dismisses
                // it.
                alert.setCancelable(false);
                alert.setMessage(text);
                alert.show();
            }
        });
    }

    public static void onToast(final String text) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(mActivity, text,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void initShareIntent(int now_stage) {
        final String text = "Swag! I finally broke " + now_stage
                + " building in #LunarBlade Can you beat me? Search LunarBlade in AppStore!";

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Uri savedImageUri = null;
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/lunar_blade_screenshot.png");
                Bitmap imageBitmap = BitmapFactory.decodeFile(Cocos2dxHelper
                        .getCocos2dxWritablePath() + "/" + "screenshot.png");
                // If the copy fails, the error is printed and the chooser opens with the text
                // alone.
                try {
                    file.createNewFile();
                    try (FileOutputStream ostream = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality 100 has no effect. The URI is set only
                        // when compress reports success, and a null bitmap from decodeFile throws
                        // here and ends in the catch.
                        if (imageBitmap.compress(CompressFormat.PNG, 100, ostream))
                            savedImageUri = Uri.fromFile(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                if (savedImageUri != null)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, savedImageUri);
                // With no image attached, the intent carries only text and its type falls back to
                // text/plain.
                shareIntent.setType(savedImageUri != null ? "image/png" : "text/plain");
                // Lets the receiving app read the attached file URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mActivity.startActivity(Intent.createChooser(shareIntent,
                        "LunarBlade LOVE"));
            }
        });
    }
}
