/*
 * Common type for third-party platforms, each identified by the name it reports.
 */
package com.syvimex.engine.thirdplatform;

public interface ThirdPlatform {

    /***
     * 获取第三方平台的名称
     */
    public String getPlatformName();

}
