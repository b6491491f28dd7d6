package com.sdk.account;

import java.util.HashMap;
import java.util.Map;

/** Messages of the codes the SDK reports itself; the server sends its own messages. */
public final class ErrorCodes {
    public static final int NETWORK = -10801001;
    public static final Map messages = new HashMap();

    static {
        messages.put(NETWORK, "网络连接失败");
        messages.put(-10801023, "参数错误");
        messages.put(-10801099, "未初始化");
        messages.put(-10801303, "未安装账号应用");
        messages.put(-10801309, "账号应用版本不可用");
    }

    private ErrorCodes() {
    }
}
