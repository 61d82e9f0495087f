package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer (Unity is not rebuilt): logs each message sent to Unity and
 * keeps it for a run to read.
 */
public class UnityPlayer {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("UnityPlayer", object + "." + method + "(" + message + ")");
		// Only the message is kept, not the object or method it was sent to.
		messages.add(message);
	}
}
