/*
 * Declares the operations BridgeManager forwards: a notification call, an availability check, and
 * lookups that map an int id to names, text, codes, indexes, icons or URLs.
 */
package com.quanenix.device.bridge;

import android.app.PendingIntent;

public interface PlatformBridge {
   String getNameById(int id);

   void showNotification(String target, String title, String text, PendingIntent contentIntent, PendingIntent deleteIntent, int id);

   boolean isAvailable();

   int getCodeById(int id);

   String getMessageById(int id);

   String getTitleById(int id);

   String getSummaryById(int id);

   int getIndexById(int id);

   String getIconById(int id);

   String getUrlById(int id);
}
