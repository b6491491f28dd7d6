/*
 * Holds a single name; RechargeItem extends it with an ID.
 */
package com.bralavia.game.library.model;

public class NamedItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
