/*
 * Fetches a remote file's body as a string on the executor from Fyber.getConfigs(). fetchAsync
 * wraps the url in an instance and submits it, and call runs readContent on the executor thread.
 */
package com.fyber.tracking;

import com.fyber.Fyber;
import com.fyber.utils.FyberLogger;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import unnamed.StringResponseRequest;

/**
 * Class responsible for requesting a file from a remote server
 */
public final class RemoteFileOperation implements Callable {
    private String path;

    private RemoteFileOperation(String path) {
        this.path = path;
    }

    /**
     * An IOException from execute is logged and turned into a null result, so the Future completes
     * normally with null instead of failing.
     */
    private String readContent() {
        String content;

        try {
            StringResponseRequest stringResponse = StringResponseRequest.of(path).execute();
            content = (String) stringResponse.getContent();
        } catch (IOException e) {
            FyberLogger.e("RemoteFileOperation", e.getMessage(), e);
            content = null;
        }

        return content;
    }

    public static Future<String> fetchAsync(String url) {
        // Stays null when canExecute() is false, so callers get null rather than a Future when
        // nothing was scheduled.
        Future<String> result = null;
        if (Fyber.getConfigs().canExecute()) {
            RemoteFileOperation peer = new RemoteFileOperation(url);
            result = Fyber.getConfigs().submit(peer);
        }
        return result;
    }

    public final Object call() {
        return (readContent());
    }
}
