package com.oblatix.petdog.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * The stand-in servers' one listener: 127.0.0.1:80, where src/test/hosts points every host name
 * the code names. Each stand-in adds its own contexts to it.
 */
public final class LocalHttp {
    private static HttpServer server;

    private LocalHttp() {
    }

    public static synchronized HttpServer get() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return server;
    }
}
