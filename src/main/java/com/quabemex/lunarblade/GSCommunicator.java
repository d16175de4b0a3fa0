/*
 * Static bridge from game code to Google Play Games leaderboards and achievements, reaching the
 * API client through the activity's game helper. The write methods submitScore and
 * unLockAchievements do nothing when the client is not connected. The open methods show a toast in
 * that case and otherwise launch the Games screen on the UI thread.
 */
package com.quabemex.lunarblade;

import android.widget.Toast;

import com.google.android.gms.games.Games;

public class GSCommunicator {
    static AppActivity mActivity = null;

    static void setActivity(AppActivity activity) {
        mActivity = activity;
    }

    static void reconnect() {
        mActivity.firstReconnect();
    }

    /**
     * Sent only while connected; nothing is queued, so a score submitted while signed out is lost.
     */
    public static void submitScore(String tag, int score) {
        if (mActivity.getGameHelper().getApiClient().isConnected())
            Games.Leaderboards.submitScore(mActivity.getGameHelper()
                    .getApiClient(), tag, score);
    }

    public static void openLeaderBoard(final String tag) {
        if (!mActivity.getGameHelper().getApiClient().isConnected())
            showToast("You have to login GooglePlay");
        else {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Request code 2 marks the leaderboard screen; openAchievements uses 5.
                    mActivity.startActivityForResult(Games.Leaderboards
                            .getLeaderboardIntent(
                                    mActivity.getGameHelper().getApiClient(),
                                    tag), 2);
                }
            });
        }
    }

    public static void unLockAchievements(String tag) {
        if (mActivity.getGameHelper().getApiClient().isConnected())
            Games.Achievements.unlock(mActivity.getGameHelper().getApiClient(),
                    tag);
    }

    public static void openAchievements() {
        if (!mActivity.getGameHelper().getApiClient().isConnected())
            showToast("You have to login GooglePlay");
        else {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mActivity
                            .startActivityForResult(
                                    Games.Achievements.getAchievementsIntent(mActivity.getGameHelper().getApiClient()),
                                    5);
                }
            });
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread.
     */
    public static void showToast(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(mActivity, text,
                        Toast.LENGTH_SHORT);
                toast.show();
            }

        });
    }
}
