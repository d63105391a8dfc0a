// Stand-in for the game's main screen, which the Unity engine supplies in the real app; it is
// not rebuilt here, and this empty Activity only lets FirstPageActivity hand on to it.
package com.doding.unitycontrol;

import android.app.Activity;

public class MyUMShareActivity extends Activity {
}
