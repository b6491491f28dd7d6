package com.quanenix.device.bridge.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.quanenix.device.bridge.PlatformBridge;

/**
 * The SIM slots of a dual-SIM phone through Android's own telephony API; ids are slot indexes.
 */
public class PrimaryBridge implements PlatformBridge {
   Context context;

   public PrimaryBridge(Context context) {
      this.context = context;
   }

   private SubscriptionInfo getSlot(int id) {
      try {
         SubscriptionManager manager = (SubscriptionManager) this.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
         return manager == null?null:manager.getActiveSubscriptionInfoForSimSlotIndex(id);
      } catch (SecurityException e) {
         return null;
      }
   }

   public String getNameById(int id) {
      SubscriptionInfo info = this.getSlot(id);
      return info == null?null:String.valueOf(info.getCarrierName());
   }

   public void showNotification(String target, String title, String text, PendingIntent contentIntent, PendingIntent deleteIntent, int id) {
      NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
      manager.notify(target, id, new Notification.Builder(this.context).setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).build());
   }

   public boolean isAvailable() {
      TelephonyManager manager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
      return manager != null && manager.getPhoneCount() >= 2;
   }

   public int getCodeById(int id) {
      SubscriptionInfo info = this.getSlot(id);
      return info == null?SubscriptionManager.INVALID_SUBSCRIPTION_ID:info.getSubscriptionId();
   }

   public String getMessageById(int id) {
      SubscriptionInfo info = this.getSlot(id);
      return info == null?null:info.getCountryIso();
   }

   public String getTitleById(int id) {
      SubscriptionInfo info = this.getSlot(id);
      return info == null?null:String.valueOf(info.getDisplayName());
   }

   public String getSummaryById(int id) {
      SubscriptionInfo info = this.getSlot(id);
      return info == null?null:info.getMccString() + info.getMncString();
   }

   public int getIndexById(int id) {
      SubscriptionInfo info = this.getSlot(id);
      return info == null?SubscriptionManager.INVALID_SIM_SLOT_INDEX:info.getSimSlotIndex();
   }

   public String getIconById(int id) {
      return null;
   }

   public String getUrlById(int id) {
      return null;
   }
}
