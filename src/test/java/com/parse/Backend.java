package com.parse;

import java.net.URL;

/**
 * Lets a test run while the Parse Server cannot be reached: the initialized SDK is pointed at a
 * closed port, then back.
 */
public final class Backend {

    public static void down(Runnable action) throws Exception {
        URL server = ParseRESTCommand.server;
        ParseRESTCommand.server = new URL("http://127.0.0.1:9/parse/");
        try {
            action.run();
        } finally {
            ParseRESTCommand.server = server;
        }
    }
}
