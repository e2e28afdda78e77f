package com.dratetia.support.webviewcache.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dratetia.support.webviewcache.CacheRequest;
import com.dratetia.support.webviewcache.CachedResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheLoaderTest {

    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/page.js");
            byte[] reply = "var a = 1;".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/javascript; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static CacheRequest request(String url, String key) {
        return new CacheRequest(url, key, "application/javascript", new HashMap<>(), "test-agent");
    }

    /** A 200 is fetched once, stored, and then served from disk with its status, type and headers. */
    @Test
    public void pageIsFetchedOnceThenServedFromDisk() throws Exception {
        DiskCacheLoader loader = new DiskCacheLoader(RuntimeEnvironment.getApplication());
        CachedResponse first = loader.bind(request(base + "/page.js", "page"));
        assertEquals(200, first.code);
        assertEquals("var a = 1;", new String(first.body.readAllBytes(), StandardCharsets.UTF_8));
        first.body.close();

        CachedResponse second = loader.bind(request(base + "/page.js", "page"));
        assertEquals(1, hits.get());
        assertEquals(200, second.code);
        assertEquals("application/javascript", second.mimeType);
        assertEquals("utf-8", second.encoding.toLowerCase());
        assertEquals(first.headers, second.headers);
        assertEquals("var a = 1;", new String(second.body.readAllBytes(), StandardCharsets.UTF_8));
        second.body.close();
        loader.onDestroy();
    }

    /** Anything but a 200 is neither served nor kept. */
    @Test
    public void missingPageIsNotCached() {
        DiskCacheLoader loader = new DiskCacheLoader(RuntimeEnvironment.getApplication());
        assertNull(loader.bind(request(base + "/gone.js", "gone")));
        assertNull(loader.bind(request(base + "/gone.js", "gone")));
        assertEquals(2, hits.get());
        loader.onDestroy();
    }
}
