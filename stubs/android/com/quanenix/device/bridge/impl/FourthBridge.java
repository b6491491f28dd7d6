// Stand-in for a phone maker's own dual-SIM service (a device part this machine lacks): it is never
// available, so BridgeManager goes on to the next bridge.
package com.quanenix.device.bridge.impl;

import android.app.PendingIntent;
import android.content.Context;

import com.quanenix.device.bridge.PlatformBridge;

public class FourthBridge implements PlatformBridge {
   public FourthBridge(Context context) {
   }

   public String getNameById(int id) {
      return null;
   }

   public void showNotification(String target, String title, String text, PendingIntent contentIntent, PendingIntent deleteIntent, int id) {
   }

   public boolean isAvailable() {
      return false;
   }

   public int getCodeById(int id) {
      return -1;
   }

   public String getMessageById(int id) {
      return null;
   }

   public String getTitleById(int id) {
      return null;
   }

   public String getSummaryById(int id) {
      return null;
   }

   public int getIndexById(int id) {
      return -1;
   }

   public String getIconById(int id) {
      return null;
   }

   public String getUrlById(int id) {
      return null;
   }
}
