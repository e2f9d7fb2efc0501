package com.ZENVONOR.JIAMI360.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Starts the stand-in server and points the app's server_ip at it; collects what listeners are told. */
public abstract class ServerTestBase {
    protected StandInServer server;
    protected Application app;
    protected final List<String> told = new ArrayList<String>();
    protected final BusinessResponse listener = (url, jo, status) -> told.add(url);

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userInfo", 0).edit().putString("server_ip", "127.0.0.1:" + server.port()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until `count` replies have reached the listener (or 10 s have passed). */
    protected void awaitTold(int count) throws InterruptedException {
        for (int i = 0; i < 500 && told.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until `done` holds (or 10 s have passed). */
    protected void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    protected JSONObject lastSent() {
        return server.received.get(server.received.size() - 1).json;
    }
}
