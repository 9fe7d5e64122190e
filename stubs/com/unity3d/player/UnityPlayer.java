/*
 * UnitySendMessage here reaches no game. Unity's own calls the named method on the named
 * GameObject.
 */
package com.unity3d.player;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Stand-in for Unity's player: prints and queues each message. */
public class UnityPlayer {
    public static final BlockingQueue<String[]> messages = new LinkedBlockingQueue<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + " " + message);
        messages.add(new String[] {gameObject, method, message});
    }
}
