// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib), which Star extends:
// a plain Activity showing the view onCreateView gives, with no engine behind it.
// Star's static block loads the native library "game", which does not exist here: under Robolectric
// Star's package is instrumented (instrumentedPackages in robolectric.properties), so that
// System.loadLibrary is skipped and native methods such as CppController.nativeInit do nothing.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
