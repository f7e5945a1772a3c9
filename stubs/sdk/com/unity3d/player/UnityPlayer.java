// Stand-in for the game engine's player (no engine runs here): it logs each message the game
// sends to a scene object, under the tag "UnityPlayer", so a run can read what was sent.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
