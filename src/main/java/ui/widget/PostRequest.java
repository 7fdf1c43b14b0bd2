/*
 * send opens an HttpURLConnection to the URL and streams the body with a fixed length. It then
 * reads the reply through Widget.readResponse, hands it to the optional callback and returns it.
 * The connection is disconnected whether or not the call succeeds.
 */
package ui.widget;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

/**
 * One HTTP POST: sends its body with its content type and reads the whole reply.
 */
public class PostRequest {

    private final String url;
    private final byte[] body;
    private final String contentType;
    private final Consumer<String> onReply;

    /** onReply, if not null, is handed the reply once it has been read. */
    public PostRequest(String url, byte[] body, String contentType, Consumer<String> onReply) {
        this.url = url;
        this.body = body;
        this.contentType = contentType;
        this.onReply = onReply;
    }

    public String send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // Fixed-length streaming sends the body without buffering it first, so the bytes
            // written must match body.length exactly.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            String reply = Widget.readResponse(connection);
            if (onReply != null) {
                // The callback runs on the sending thread before send returns. An exception thrown
                // by the callback propagates out of send.
                onReply.accept(reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }
}
