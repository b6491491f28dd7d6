/*
 * Creates the configured third-party platforms by reflection during init and looks them up later
 * by the name each one reports. Each config name is resolved to a class in this package and
 * constructed through its Map constructor with the config's parameters. Any failure becomes a
 * RuntimeException, which stops init at that entry and leaves the platforms created before it in
 * the list.
 */
package com.syvimex.engine.thirdplatform;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.manager.ComponentManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements ComponentManager {

    private List<ThirdPlatform> platformList = new ArrayList<ThirdPlatform>();

    @Override
    public void init(SyvimexRunConfig config) {
        for (ThirdPlatformConfig platformConfig : config.getThirdPlatformList()) {
            initThirdPlatform(platformConfig);
        }
    }

    @Override
    public void release() {
    }

    public void initThirdPlatform(ThirdPlatformConfig platformConfig) {
        try {
            Class<?> thirdPlatformClass = Class
                    .forName("com.syvimex.engine.thirdplatform." + platformConfig.getName());
            Constructor<?> constructor = thirdPlatformClass
                    .getDeclaredConstructor(Map.class);
            platformList.add((ThirdPlatform) constructor.newInstance(platformConfig.getParamMap()));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Cannot init this Platform : " + platformConfig.getName());
        }
    }

    public boolean isThirdPlatformEnabled(String name) {
        return getThirdPlatformByName(name)!=null;
    }

    public ThirdPlatform getThirdPlatformByName(String name) {
        for (ThirdPlatform thirdPlatform : platformList)
            if (thirdPlatform.getPlatformName().equals(name)) return thirdPlatform;
        return null;
    }
}
