/*
 * A named recharge item that adds an integer item ID.
 */
package com.bralavia.game.library.model;

public class RechargeItem extends NamedItem {

    private int itemId;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

}
