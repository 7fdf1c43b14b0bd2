/*
 * Starts a JDK HttpServer on a free local port whose /score handler sends the method, Content-Type
 * and body back, runs the queue from Widget.postRequest against it and compares the reply.
 */
package ui.widget;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import org.junit.Test;
import ui.net.SoundPlayer;

public class PostRequestTest {

    /** The queue posts the body with its content type to a local server and reads the whole reply. */
    @Test
    public void postsBodyAndReadsWholeReply() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/score", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            // The reply has one \r\n and no newline after its last line, to test how lines are
            // read back.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\r\n" + body + "\nlast line").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/score";
            SoundPlayer queue = Widget.postRequest(url, "level=3&score=1200", "application/x-www-form-urlencoded");
            queue.start();
            // Waits at most 10 s; the assertion runs either way.
            queue.join(10000);
            // Passing needs the reply read line by line with each line ended by \n: the \r\n and
            // the unterminated last line both come back ending in \n.
            assertEquals("POST application/x-www-form-urlencoded\nlevel=3&score=1200\nlast line\n", queue.getReply());
        } finally {
            server.stop(0);
        }
    }
}
