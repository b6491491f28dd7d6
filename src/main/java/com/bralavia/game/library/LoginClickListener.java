/*
 * On click, reads the current username and password text and passes both, with the activity's
 * sdkCallback, to QDAPI.PwdLogin.
 */
package com.bralavia.game.library;

import android.view.View;

import com.jaltelio.qdloginsdk.QDAPI;

class LoginClickListener implements View.OnClickListener {
    final GamePlatformLoginActivity activity;

    LoginClickListener(GamePlatformLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        QDAPI.PwdLogin(this.activity, this.activity.sdkCallback, this.activity.userNameInput.getText().toString(), this.activity.passwordInput.getText().toString());
    }
}
