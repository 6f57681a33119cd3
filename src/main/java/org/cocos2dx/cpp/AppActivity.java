package org.cocos2dx.cpp;

import android.app.Activity;

/**
 * The game's start activity. The native engine that draws the game is not part of this
 * project, so this stand-in only starts.
 */
public class AppActivity extends Activity {
}
