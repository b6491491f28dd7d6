// Stand-in for a phone maker's own dual-SIM service (a device part this machine lacks): like
// SecondBridge it is never available, so BridgeManager goes on to the next bridge.
package com.quanenix.device.bridge.impl;

import android.content.Context;

public class FourthBridge extends SecondBridge {
   public FourthBridge(Context context) {
      super(context);
   }
}
