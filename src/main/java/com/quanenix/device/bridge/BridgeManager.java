/*
 * Picks one PlatformBridge at construction and forwards every call to it. The five implementations
 * are tried in a fixed order, PrimaryBridge first and FifthBridge last, and the first whose
 * isAvailable returns true is kept. When none is available, every lookup returns null or -1,
 * showNotification does nothing, and isAvailable returns false, so callers can check that first.
 */
package com.quanenix.device.bridge;

import android.app.PendingIntent;
import android.content.Context;

import com.quanenix.device.bridge.impl.FifthBridge;
import com.quanenix.device.bridge.impl.FourthBridge;
import com.quanenix.device.bridge.impl.PrimaryBridge;
import com.quanenix.device.bridge.impl.SecondBridge;
import com.quanenix.device.bridge.impl.ThirdBridge;

public class BridgeManager {
   Context context;
   PlatformBridge bridge = null;

   public BridgeManager(Context context) {
      this.context = context;
      // Resetting to null means the chain below starts empty, so the first check is always true.
      this.bridge = null;
      // Use the first implementation that reports itself available
      if(this.bridge == null) {
         // Each candidate is constructed before it is asked, so an unavailable one still runs its
         // constructor; once one is chosen, the later ones are never created.
         PlatformBridge candidate = new PrimaryBridge(context);
         if(candidate.isAvailable()) {
            this.bridge = candidate;
         }
      }

      if(this.bridge == null) {
         PlatformBridge candidate = new SecondBridge(context);
         if(candidate.isAvailable()) {
            this.bridge = candidate;
         }
      }

      if(this.bridge == null) {
         PlatformBridge candidate = new ThirdBridge(context);
         if(candidate.isAvailable()) {
            this.bridge = candidate;
         }
      }

      if(this.bridge == null) {
         PlatformBridge candidate = new FourthBridge(context);
         if(candidate.isAvailable()) {
            this.bridge = candidate;
         }
      }

      if(this.bridge == null) {
         PlatformBridge candidate = new FifthBridge(context);
         if(candidate.isAvailable()) {
            this.bridge = candidate;
         }
      }

   }

   public String getNameById(int id) {
      return this.bridge == null?null:this.bridge.getNameById(id);
   }

   public void showNotification(String target, String title, String text, PendingIntent contentIntent, PendingIntent deleteIntent, int id) {
      if(this.bridge != null) {
         this.bridge.showNotification(target, title, text, contentIntent, deleteIntent, id);
      }

   }

   public boolean isAvailable() {
      return this.bridge != null;
   }

   public int getCodeById(int id) {
      // With no bridge the result is -1, as it is for getIndexById.
      return this.bridge == null?-1:this.bridge.getCodeById(id);
   }

   public String getMessageById(int id) {
      return this.bridge == null?null:this.bridge.getMessageById(id);
   }

   public String getTitleById(int id) {
      return this.bridge == null?null:this.bridge.getTitleById(id);
   }

   public String getSummaryById(int id) {
      return this.bridge == null?null:this.bridge.getSummaryById(id);
   }

   public int getIndexById(int id) {
      return this.bridge == null?-1:this.bridge.getIndexById(id);
   }

   public String getIconById(int id) {
      return this.bridge == null?null:this.bridge.getIconById(id);
   }

   public String getUrlById(int id) {
      return this.bridge == null?null:this.bridge.getUrlById(id);
   }
}
