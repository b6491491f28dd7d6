package com.bralavia.game.library.api;

/**
 * 登陆相关的回调监听器
 *
 */

public interface OnLoginListener {
    /** 登陆成功，userToken*/
    public void loginSuccess(String userToken);

    /** 登陆失败*/
    public void loginFail(String msg);

    /** 未安装起点读书客户端 */
    public void unInstallQDReader(String url);
}
