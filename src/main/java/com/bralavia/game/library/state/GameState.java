/*
 * Process-wide static flags: readiness, payment extra text, login time in milliseconds.
 */
package com.bralavia.game.library.state;

public class GameState {

    public static boolean ready = false;

    public static String payExtra = ""; // 额外的信息

    public static long loginTime; // 登陆时间
}
