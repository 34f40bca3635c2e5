package com.example.faxunp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import lawportal.LawPortalServer;

/**
 * Starts a fresh server replacement for a test, on one port per JVM that lawportal.host names,
 * and waits for the app's background replies.
 */
public final class Portal {
    private static LawPortalServer server;

    public static LawPortalServer start() throws IOException {
        // Stopping first closes any server left by an earlier test before a new one binds the same
        // port.
        stop();
        String host = System.getProperty("lawportal.host");
        if (host == null) {
            // Port 0 asks the system for a free port. The socket is closed at once so the server
            // can bind that port.
            ServerSocket socket = new ServerSocket(0);
            host = "http://127.0.0.1:" + socket.getLocalPort();
            socket.close();
            System.setProperty("lawportal.host", host);
        }
        server = new LawPortalServer(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        server.start();
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs pending main-looper tasks, such as reply callbacks, before the
            // condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that holds on the
            // last poll still passes. The 20 ms sleep leaves time for work off the main thread.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
