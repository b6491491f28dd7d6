/*
 * Keeps one shared ping session alive while any caller holds it. acquire and release count
 * holders: the first acquire creates the instance, reports code 5 and starts a thread that reports
 * code 7 after each sleep. The last release reports code 6 and stops that thread. Calls must be
 * paired, because the count alone decides when the instance is built or torn down.
 */
package com.syvimex.engine.controller;

import android.os.SystemClock;

import com.syvimex.engine.hash.Md5Util;

import java.util.UUID;

public final class Heartbeat
{

    public static Heartbeat instance;
    private static int refCount;
    public String sessionId;
    private PingThread pingThread;

    private Heartbeat()
    {
        sessionId = generateSessionId();
        pingThread = new PingThread();
        pingThread.start();
    }

    public static void acquire()
    {
        refCount++;
        // The instance is built only when the count goes from zero to one; later acquires bump the
        // count and share the same session id.
        if (refCount == 1 && instance == null)
        {
            instance = new Heartbeat();
            GameController.getInstance().statisticsManager.report(5);
        }
    }

    public static void release()
    {
        refCount--;
        if (refCount == 0 && instance != null)
        {
            GameController.getInstance().statisticsManager.report(6);
            PingThread thread = instance.pingThread;
            thread.running = false;
            // Clearing the flag alone would wait out the current sleep; the interrupt wakes it, so
            // the loop exits through its catch without sending one more code 7 report.
            thread.interrupt();
            instance = null;
        }
    }

    private static synchronized String generateSessionId()
    {
        // The hash input is a random UUID followed by the milliseconds since boot, and the result
        // is a 32-character hex id.
        return Md5Util.md5Hex((new StringBuilder(String.valueOf(UUID.randomUUID().toString()))).append(SystemClock.elapsedRealtime()).toString());
    }

    // Reports a ping every five minutes until stopped
    final class PingThread extends Thread
    {

        volatile boolean running;

        @Override
        public final void run()
        {
            while(running) 
            {
                try
                {
                    Thread.sleep(0x493e0L);
                }
                catch(InterruptedException e)
                {
                    break;
                }
                GameController.getInstance().statisticsManager.report(7);
            }
        }

        PingThread()
        {
            running = true;
        }

    }

}
