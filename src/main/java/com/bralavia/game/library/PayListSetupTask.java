/*
 * Binds the pay grid to a PayModeAdapter over the activity's payItems list and installs the item
 * click handler.
 */
package com.bralavia.game.library;

class PayListSetupTask implements Runnable {
    final GamePlatformPayActivity activity;

    PayListSetupTask(GamePlatformPayActivity payActivity) {
        activity = payActivity;
    }

    @Override
    public void run() {
        // The adapter wraps the activity's own list, so items added to payItems later appear once
        // the adapter is notified.
        PayModeAdapter adapter = new PayModeAdapter(activity, activity.payItems);
        activity.payGrid.setAdapter(adapter);
        // The listener gets this task rather than the activity and reaches the activity through
        // task.activity.
        activity.payGrid.setOnItemClickListener(new PayItemClickListener(this));
    }
}
