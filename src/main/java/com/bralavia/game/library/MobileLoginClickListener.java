/*
 * Click handler that opens the QDAPI mobile login flow, with the activity's sdkCallback receiving
 * the outcome.
 */
package com.bralavia.game.library;

import android.view.View;

import com.jaltelio.qdloginsdk.QDAPI;

class MobileLoginClickListener implements View.OnClickListener {
    final GamePlatformLoginActivity activity;

    MobileLoginClickListener(GamePlatformLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        QDAPI.MobileLogin(activity, activity.sdkCallback);
    }
}
