// Stand-in for the game engine's activity: a plain Activity, so that MainActivity can run without the engine.
package com.obvifen.x3dgame;

import android.app.Activity;

public class X3DGameActivity extends Activity {
}
