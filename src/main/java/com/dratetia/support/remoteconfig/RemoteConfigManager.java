/*
 * Fetches a per-key JSON configuration on a worker thread, keeps it in a ConfigStore, and hands
 * the stored map to a registered callback on the main thread. refresh builds a new store, works
 * out the project name, and starts at most one fetch per key every 20 seconds. fetchConfig calls
 * the config endpoint, decrypts and saves the result or clears it, optionally merges a fallback
 * config, then posts message 1 carrying the key and map. Until the first refresh the store is
 * null, so getValue returns null and getLong returns -1.
 */
package com.dratetia.support.remoteconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.net.CipherProvider;
import com.dratetia.support.clutils.net.NetRequest;
import com.dratetia.support.clutils.utils.AppUtils;
import com.dratetia.support.clutils.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class RemoteConfigManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static RemoteConfigManager instance;

    /**
     * Uptime in milliseconds when the last fetch for each key was started; read and written only
     * in refresh.
     */
    private final Map<String, Long> lastFetchTimes = new HashMap<>();

    /**
     * One callback per key, so registering again for the same key replaces the earlier callback.
     */
    private final Map<String, ConfigCallback> callbacks = new HashMap<>();

    private ConfigStore store;

    private boolean fallbackEnabled = false;

    /**
     * Bound to the main looper, so callbacks run on the main thread even though fetchConfig runs
     * on a worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Object[] args = (Object[]) msg.obj;
                    if (args == null || args.length < 2) {
                        return;
                    }
                    String key = (String) args[0];
                    ConfigCallback callback = callbacks.get(key);
                    if (callback != null) {
                        callback.onConfigLoaded((Map) args[1]);
                    }
                    // The entry is removed after one delivery, so a later refresh of the same key
                    // reaches no callback unless one is registered again.
                    callbacks.remove(key);
                    break;
            }
        }
    };

    private RemoteConfigManager() {
    }

    /**
     * Success needs an OK response, code 0 and a non-empty data string, which goes through
     * decodeString before parsing; every other outcome, including exceptions, yields null.
     */
    private JSONObject fetchAocConfig(Context context, String bundle) {
        try {
            NetRequest request = NetRequest.get("https://guard-service.example/common/aocNew?bundle="
                    + bundle + "&app=" + AppUtils.getAppName(context));
            request.setConnectTimeout(10 * 1000);
            request.setReadTimeout(10 * 1000);
            if (request.isOk()) {
                String body = request.getBody();
                if (!TextUtils.isEmpty(body)) {
                    JSONObject result = new JSONObject(body);
                    if (result.getInt("code") == 0) {
                        String data = result.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            return new JSONObject(decodeString(data));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            if (LogUtils.isDebuggable()) {
                LogUtils.logError(e);
            }
        }
        return null;
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Known package names map to fixed project names; other apps use the clconfig_project_name
     * meta-data, then the app name, with two app names mapped to fixed projects.
     */
    private String resolveProjectName(Context context) {
        String packageName = context.getPackageName();
        String projectName = "chaweizhang";
        if (TextUtils.equals("cn.eclicks.dratetia", packageName)) {
            projectName = "dratetia";
        } else if (TextUtils.equals("cn.eclicks.wzsearch", packageName)) {
            projectName = "chaweizhang";
        } else if (TextUtils.equals("cn.eclicks.drivingtest", packageName)) {
            projectName = "kaojiazhao";
        } else if (TextUtils.equals("com.fzcx.supercoach.assistant", packageName)) {
            projectName = "supercoach";
        } else if (TextUtils.equals("cn.eclicks.chelunheadline", packageName)) {
            projectName = "headline";
        } else {
            String pn = AppUtils.getMetaData(context, "clconfig_project_name", null);
            if (!TextUtils.isEmpty(pn)) {
                projectName = pn;
            } else {
                String clientName = AppUtils.getAppName(context);
                if (TextUtils.equals("DrivingTest", clientName)) {
                    projectName = "kaojiazhao";
                } else if (TextUtils.equals("QueryViolations", clientName)) {
                    projectName = "chaweizhang";
                } else {
                    projectName = clientName;
                }
            }
        }
        // An empty app name or meta-data result falls back to the default project name.
        if (!TextUtils.isEmpty(projectName)) {
            return projectName;
        }
        return "chaweizhang";
    }

    private void fetchConfig(Context context, String bundle, String projectName, String key) {
        try {
            String api = "https://config-api.example/app/config?project=" + projectName + "&key=" + key;
            // The update time saved from an earlier successful response is sent along; it lives
            // under the __local__ category of the same store.
            String lastUpdateTime = getValue("__local__", "update_time");
            if (lastUpdateTime != null && lastUpdateTime.length() > 0) {
                api = api + "&update_time=" + lastUpdateTime;
            }

            NetRequest request = NetRequest.get(api);
            request.setConnectTimeout(10 * 1000);
            request.setReadTimeout(10 * 1000);
            if (request.isOk()) {
                String body = request.getBody();
                if (!TextUtils.isEmpty(body)) {
                    JSONObject result = new JSONObject(body);
                    int code = result.getInt("code");
                    // Only code 1 carries a config; any other code clears the stored config for
                    // this key, while a code-1 response without data.config leaves it as it was.
                    if (code == 1) {
                        JSONObject data = result.getJSONObject("data");
                        if (data != null && data.has("config")) {
                            String cipher = data.getString("config");
                            String plain = decrypt(cipher);
                            JSONObject config = new JSONObject(plain);
                            store.saveConfig(config, key);

                            // The update time is saved only after the config itself has been
                            // saved.
                            String updateTime = data.optString("update_time", null);
                            if (updateTime != null) {
                                store.putValue("__local__", "update_time", updateTime);
                            }
                        }
                    } else {
                        store.clearConfig(key);
                    }
                }
            }
        } catch (Throwable e) {
            if (LogUtils.isDebuggable()) {
                LogUtils.logError(e);
            }
        }

        // The fallback runs whether the main fetch succeeded or failed, and a null result from
        // fetchAocConfig is passed to the store unchanged.
        if (fallbackEnabled) {
            JSONObject aocConfig = fetchAocConfig(context, bundle);
            store.saveFallbackConfig(aocConfig, key);
        }

        // The map is read after every store write, and the message is posted even when both
        // requests fail, so each fetch ends in one delivery attempt.
        Object[] message = new Object[]{key, store.getConfigMap(key)};
        mainHandler.obtainMessage(1, message).sendToTarget();
    }

    /**
     * Returns null when CipherProvider supplies no cipher; otherwise Base64-decodes without line
     * wrapping and runs the whole input through one doFinal call.
     */
    private String decrypt(String source) throws Throwable {
        Cipher cipher = CipherProvider.getCipher();
        if (cipher != null) {
            // The bytes and the resulting string use the platform default charset.
            byte[] data = Base64.decode(source.getBytes(), Base64.NO_WRAP);
            byte[] result = cipher.doFinal(data);
            String json = new String(result);
            if (LogUtils.isDebuggable()) {
                LogUtils.logDebug(json);
            }
            return json;
        }
        return null;
    }

    // Base64-decodes the input and inverts every byte.
    public String decodeString(String source) {
        byte[] encryptData = Base64.decode(source.getBytes(), Base64.DEFAULT);

        byte[] bytes = new byte[encryptData.length];
        for (int i = 0; i < encryptData.length; i++) {
            // For example, the byte 0x41 becomes 0xBE.
            bytes[i] = (byte) ~encryptData[i];
        }
        return new String(bytes);
    }

    public void enableFallback() {
        fallbackEnabled = true;
    }

    public String getValue(String category, String key) {
        if (store == null) {
            return null;
        }
        return store.getValue(category, key);
    }

    public String getCommonValue(String key) {
        return getValue("common", key);
    }

    public long getCommonLong(String key) {
        return getLong("common", key);
    }

    /**
     * A missing value makes Long.valueOf throw, as does a non-numeric one, so both give -1, which
     * cannot be told apart from a stored -1.
     */
    public long getLong(String category, String key) {
        String value = getValue(category, key);
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Invalid arguments are dropped without notice; when refresh is throttled, the callback stays
     * registered and fires only after a later fetch of this key.
     */
    public void addCallback(Context context, String key, ConfigCallback callback) {
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        callbacks.put(key, callback);
        refresh(context, key);
    }

    public void addCommonCallback(Context context, ConfigCallback callback) {
        addCallback(context, "common", callback);
    }

    public void refresh(final Context context, final String key) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A fresh store is built on every call, even when the fetch below is skipped.
        store = new ConfigStore(context);
        final String projectName = resolveProjectName(context);
        final String packageName = context.getPackageName();

        Long used = lastFetchTimes.get(key);
        // uptimeMillis does not advance during deep sleep; for example, a fetch started at 5000 ms
        // blocks a refresh at 20000 ms (15000 ≤ 20000) but allows one at 26000 ms (21000 > 20000).
        if (used == null || SystemClock.uptimeMillis() - used > TimeUnit.SECONDS.toMillis(20)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchConfig(context, packageName, projectName, key);
                }
            }).start();
            // The time is recorded when the thread starts, not when the fetch finishes, so a slow
            // fetch does not extend the window.
            lastFetchTimes.put(key, SystemClock.uptimeMillis());
        }
    }
}
