/*
 * Common base for the library's screens: it removes the title bar, converts dp to pixels, and owns
 * one progress dialog and one Handler. Toasts are posted through that handler, so they run on its
 * thread no matter which thread asks for them.
 */
package com.bralavia.game.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Window;

public class BaseActivity extends Activity {
   private ProgressDialog progressDialog;
   /**
    * Created along with the activity, so it is bound to the looper of the thread that constructs
    * the activity.
    */
   private Handler handler = new Handler();

   public float dipToPx(float dp) {
      // 90dp at density 2.0 gives 180px.
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
   }

   public void dismissProgress() {
      if(this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.cancel();
      }

   }

   public void showProgress(String message) {
      // Closing any earlier dialog first means the one in this field is replaced rather than
      // stacked under a new one.
      this.dismissProgress();
      this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      this.progressDialog.setMessage(message);
      this.progressDialog.setIndeterminate(false);
      this.progressDialog.setCancelable(true);
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.show();
   }

   public float toTextSize(float size) {
      return size;
   }

   public Handler getHandler() {
      return this.handler;
   }

   public void showToast(String message) {
      this.handler.post(new ToastRunnable(this, message));
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // No title bar
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
   }
}
