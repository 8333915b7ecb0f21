/*
 * One instance per process is made on the first get, and the debuggable flag seen then decides for
 * good whether a daemon thread serves. Activities given to addWindow are held weakly; on each
 * command windows() drops the collected or finishing ones. Connections are handled one at a time
 * on that single thread, and a DUMP hops to the UI thread, where the server thread waits for the
 * text.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A view hierarchy inspector for debuggable builds. It listens on the loopback interface, port
 * 4939 (reach it with "adb forward tcp:4939 tcp:4939"), one command line per connection:
 * "LIST" lists the added windows as "hash title" lines, "DUMP hash" the views of that window as
 * indented "class id left,top,right,bottom visibility" lines; both end with "DONE". Release builds
 * get an instance that opens nothing and ignores added windows.
 */
public class ViewServer {

    private static final int PORT = 4939;

    /**
     * Created at most once, under the class lock in get.
     */
    private static ViewServer sServer;

    /**
     * Fixed at creation; when false no thread runs and addWindow drops every activity.
     */
    private final boolean mEnabled;
    /**
     * Weak references let a registered activity be collected after it ends. The list has its own
     * lock because addWindow callers write it while the server thread reads and prunes it.
     */
    private final List<WeakReference<Activity>> mWindows = new ArrayList<>();

    private ViewServer(boolean enabled) {
        mEnabled = enabled;
    }

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            // Only the application flags of the first context count; later calls get the same
            // instance whatever context they pass.
            boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            sServer = new ViewServer(debuggable);
            if (debuggable) {
                final ViewServer server = sServer;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        server.serve();
                    }
                }, "ViewServer");
                // A daemon thread, so the endless accept loop never keeps the process alive.
                thread.setDaemon(true);
                thread.start();
            }
        }
        return sServer;
    }

    public void addWindow(Activity activity) {
        if (!mEnabled) {
            return;
        }
        synchronized (mWindows) {
            mWindows.add(new WeakReference<>(activity));
        }
    }

    private void serve() {
        // Bound to loopback with a backlog of 10, so only connections from the device itself, such
        // as an adb forward, reach it. If the port is taken, the constructor throws, this is
        // logged once and nothing retries.
        try (ServerSocket server = new ServerSocket(PORT, 10, InetAddress.getLoopbackAddress())) {
            while (!Thread.currentThread().isInterrupted()) {
                // Each client is closed after its one command; an I/O error on one connection is
                // logged and the loop goes on to the next.
                try (Socket client = server.accept()) {
                    handle(client);
                } catch (IOException e) {
                    Logger.e(Logger.Type.View, "ViewServer connection: " + e.getMessage());
                }
            }
        } catch (IOException e) {
            Logger.e(Logger.Type.View, "ViewServer not started: " + e.getMessage());
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8"));
        // Only the first line is read. A client that closes without sending one still gets "DONE".
        String command = in.readLine();
        if (command != null) {
            command = command.trim();
            if (command.equalsIgnoreCase("LIST")) {
                for (Activity activity : windows()) {
                    out.write(Integer.toHexString(System.identityHashCode(activity)) + " " + activity.getTitle() + "\n");
                }
            } else if (command.toUpperCase().startsWith("DUMP ")) {
                // The prefix check above makes substring(5) safe. The hash comes from the command
                // before upper-casing and is compared case-sensitively with lowercase hex: for
                // identity hash 255, "DUMP ff" matches but "DUMP FF" finds nothing.
                String hash = command.substring(5).trim();
                for (Activity activity : windows()) {
                    if (Integer.toHexString(System.identityHashCode(activity)).equals(hash)) {
                        out.write(dumpOnUiThread(activity));
                    }
                }
            }
        }
        // Written for every command, unknown ones and unmatched hashes included, so a client can
        // always read until "DONE".
        out.write("DONE\n");
        out.flush();
    }

    private List<Activity> windows() {
        List<Activity> activities = new ArrayList<>();
        synchronized (mWindows) {
            // Walking backwards keeps remove(i) from shifting entries not yet seen; add(0, ...)
            // restores the order of registration in the result.
            for (int i = mWindows.size() - 1; i >= 0; i--) {
                Activity activity = mWindows.get(i).get();
                if (activity == null || activity.isFinishing()) {
                    mWindows.remove(i);
                } else {
                    activities.add(0, activity);
                }
            }
        }
        return activities;
    }

    /** Views may only be read on the UI thread, so the dump is made there. */
    private static String dumpOnUiThread(final Activity activity) {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                StringBuilder sb = new StringBuilder();
                dump(activity.getWindow().getDecorView(), 0, sb);
                return sb.toString();
            }
        });
        // runOnUiThread runs the task at once when already on the UI thread, otherwise posts it;
        // task.get blocks the server thread until the dump is done. A failure or an interruption
        // becomes a single "error" line in the output.
        activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (Exception e) {
            return "error " + e + "\n";
        }
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        // One space per level, so a direct child of the decor view starts with one space.
        for (int i = 0; i < depth; i++) {
            sb.append(' ');
        }
        sb.append(view.getClass().getName())
                .append(' ').append(idName(view))
                .append(' ').append(view.getLeft()).append(',').append(view.getTop())
                .append(',').append(view.getRight()).append(',').append(view.getBottom())
                .append(' ').append(view.getVisibility() == View.VISIBLE ? "VISIBLE"
                        : view.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE")
                .append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "NO_ID";
        }
        // getResourceEntryName throws for ids that have no resource entry, such as ids made at
        // runtime; those are printed as hex instead.
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return Integer.toHexString(view.getId());
        }
    }
}
