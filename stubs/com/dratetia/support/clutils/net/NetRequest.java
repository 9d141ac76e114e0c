// Stand-in for the maker's HTTP helper: a plain GET through HttpURLConnection, sent to `stubs.server` when set.
package com.dratetia.support.clutils.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetRequest {
    private final String url;
    private int connectTimeout;
    private int readTimeout;
    private boolean done;
    private int code;
    private String body;

    private NetRequest(String url) {
        this.url = url;
    }

    public static NetRequest get(String url) {
        return new NetRequest(serverUrl(url));
    }

    // Keeps path and query; scheme, host and port come from `stubs.server` when it is set.
    public static String serverUrl(String url) {
        String server = System.getProperty("stubs.server");
        if (server != null) {
            int i = url.indexOf("://") + 3;
            while (i < url.length() && "/?#".indexOf(url.charAt(i)) < 0) {
                i++;
            }
            url = server + url.substring(i);
        }
        return url;
    }

    public void setConnectTimeout(int ms) {
        connectTimeout = ms;
    }

    public void setReadTimeout(int ms) {
        readTimeout = ms;
    }

    // The request is sent on the first isOk() or getBody().
    private void execute() {
        if (done) {
            return;
        }
        done = true;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(connectTimeout);
            c.setReadTimeout(readTimeout);
            try {
                code = c.getResponseCode();
                if (code / 100 == 2) {
                    try (InputStream in = c.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            code = -1;
        }
    }

    public boolean isOk() {
        execute();
        return code / 100 == 2;
    }

    public String getBody() {
        execute();
        return body;
    }
}
