/*
 * Starts a local HTTP server with three replies and checks that AuthLauncher.fetchAll keeps only
 * the reply that has status 200 and the #AUTH# marker, joining its marked lines into the
 * QueryParam value. AsyncTask work runs on a single-thread pool, so the test waits for that pool
 * and then idles the main looper to deliver the results before reading the param.
 */
package tk.altelio.base;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthLauncherTest
{
  @Test
  public void fetchAllKeepsOnlyMarkedOkReply() throws Exception
  {
    // Port 0 lets the system choose a free port, which is read back below to build the URLs.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    reply(server, "/marked", 200, "#AUTH#ab\n#AUTH#c");
    reply(server, "/plain", 200, "plain");
    reply(server, "/created", 201, "#AUTH#other");
    server.start();
    ExecutorService pool = Executors.newSingleThreadExecutor();
    // With a single thread, the three fetches run one after another in the order they were
    // submitted.
    ShadowPausedAsyncTask.overrideExecutor(pool);
    try
    {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      QueryParam param = new QueryParam();
      // in this order, a wrongly kept later reply would overwrite "abc"
      AuthLauncher.fetchAll(new String[] {base + "/marked", base + "/plain", base + "/created"}, param);
      pool.shutdown();
      assertTrue(pool.awaitTermination(20, TimeUnit.SECONDS));
      // The results that the tasks post to the main thread are delivered only when the looper is
      // idled.
      shadowOf(Looper.getMainLooper()).idle();
      // A fetched value alone is not enough; isComplete also needs the key.
      assertFalse(param.isComplete());
      param.setKey("k");
      assertTrue(param.isComplete());
      // The pair is the key "k", then the joined value "abc" (from "ab" and "c"), then "=".
      assertEquals("kabc=", param.toQueryPair());
    }
    finally
    {
      pool.shutdownNow();
      server.stop(0);
    }
  }

  private static void reply(HttpServer server, String path, int status, String body)
  {
    server.createContext(path, ex -> {
      // sendResponseHeaders takes a byte count, so the body is encoded before its length is sent;
      // the 201 path shows that a marked reply without status 200 is dropped.
      byte[] b = body.getBytes("UTF-8");
      ex.sendResponseHeaders(status, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
  }
}
