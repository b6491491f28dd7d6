package com.bralavia.game.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountFormat {

    /** value / divisor, rounded to two decimals */
    public static double divide(double value, double divisor) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money for a count of game coins at rate coins per money unit. */
    public static double format(double coins, double rate) {
        return divide(coins, rate);
    }

    public static double applyRate(double coins, double rate) {
        return divide(coins, rate);
    }
}
