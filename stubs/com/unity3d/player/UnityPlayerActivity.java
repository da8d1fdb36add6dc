// Stand-in for the Unity engine's player activity, a host program that is not rebuilt here. It
// only lets PrivacyActivity start it; it shows nothing and runs no game.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty body here, unlike Unity's class, which creates a UnityPlayer in onCreate.
 */
public class UnityPlayerActivity extends Activity
{
}
