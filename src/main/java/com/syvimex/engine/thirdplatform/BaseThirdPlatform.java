/*
 * Keeps a platform's parameter map from construction and returns single values by key; an absent
 * key gives whatever the map returns.
 */
package com.syvimex.engine.thirdplatform;

import java.util.Map;

public abstract class BaseThirdPlatform implements ThirdPlatform {
    private Map<String, String> paramMap;

    public BaseThirdPlatform(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public String getParam(String key) {
        return paramMap.get(key);
    }
}
