// Stand-in for the cocos2d-x engine's activity: it only initialises Cocos2dxHelper. The engine
// itself, its GL view and the native game are not here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
