package com.tormeren.gameshell.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.dratetia.support.remoteconfig.RemoteConfigManager;
import com.tormeren.gameshell.js.Cocos2dxJsBridgeCallee;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts GameActivity with the stand-in server on a data folder, passes game messages and reads the scripts sent back. */
public final class GameHarness implements AutoCloseable {
    private final StubServer server;
    private final boolean serverDown;
    private final ActivityController<GameActivity> controller;
    public final GameActivity activity;

    private GameHarness(File data) throws Exception {
        // The config singleton outlives a test; a fresh one forgets the last test's fetch times.
        Field instance = RemoteConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // With no data folder the server is started and stopped at once, so its address refuses.
        serverDown = data == null;
        // Even a down server needs a folder to start, so an empty one is made.
        server = StubServer.start(serverDown ? data() : data);
        // Read by code under test to find the server; cleared again in close.
        System.setProperty("stubs.server", server.url());
        if (serverDown) {
            server.stop();
        }
        // setup() runs create, start, resume and visible, so the game is live on return.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /** data: the server's folder, or null for a server that is down. */
    public static GameHarness start(File data) throws Exception {
        return new GameHarness(data);
    }

    /** A temporary data folder holding the given files: path, content, path, content, ... */
    public static File data(String... pathsAndContents) throws IOException {
        File dir = Files.createTempDirectory("stubdata").toFile();
        // Arguments go in pairs; an odd count throws on the missing content.
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            File file = new File(dir, pathsAndContents[i]);
            // mkdirs lets nested paths like config/common.json be written.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathsAndContents[i + 1].getBytes("UTF-8"));
        }
        return dir;
    }

    public FrameLayout container() {
        return activity.container;
    }

    public ActivityController<GameActivity> controller() {
        return controller;
    }

    public void send(String message) {
        // Idling after each message runs any answers posted to the main looper.
        Cocos2dxJsBridgeCallee.nativeFunc(message);
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every script the engine received, oldest first. */
    public List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJs")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The argument of the last __CL_CALLBACK_id('...') received, as sent (escaped), or null. */
    public String callback(int id) {
        String prefix = "__CL_CALLBACK_" + id + "('";
        String found = null;
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                // Cuts the closing "')"; later matches overwrite earlier ones, so the newest wins.
                found = script.substring(prefix.length(), script.length() - 2);
            }
        }
        return found;
    }

    /** Waits up to 10 s of real time, running the main looper, for callback id. */
    public String awaitCallback(int id) throws InterruptedException {
        until(() -> callback(id) != null);
        return callback(id);
    }

    /** Adds a callback for remote-config key, as AdLaunchTask does for "common", and waits up to 10 s of real time for it. */
    public void awaitConfig(String key) throws InterruptedException {
        boolean[] loaded = {false};
        RemoteConfigManager.getInstance().addCallback(activity, key, map -> loaded[0] = true);
        until(() -> loaded[0]);
    }

    /** Runs the main looper until done holds, up to 10 s of real time. */
    public void until(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms make the 10 s; it returns quietly when time runs out, so callers
        // check the result.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** Waits ms of real time, moving the main looper's clock along by each span that passes. */
    public void run(long ms) throws InterruptedException {
        long start = System.currentTimeMillis(), last = start;
        while (last - start < ms) {
            Thread.sleep(25);
            long now = System.currentTimeMillis();
            // Moves the fake clock by the real time that passed, so delayed posts fire at
            // real-time pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    @Override
    public void close() {
        // A down server was already stopped in the constructor, so it is not stopped twice.
        controller.pause().stop().destroy();
        if (!serverDown) {
            server.stop();
        }
        System.clearProperty("stubs.server");
    }
}
