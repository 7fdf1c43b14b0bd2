/*
 * A Thread subclass that holds a list of PostRequest objects. enqueue and next share the object's
 * monitor, and run takes requests in order until next finds the list empty. Only the reply of the
 * last request sent is kept.
 */
package ui.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ui.widget.PostRequest;

/**
 * A queue of network requests, sent one after another when the queue runs: on its own thread
 * after start(), or on the caller's with run().
 */
public class SoundPlayer extends Thread {

    private final List<PostRequest> queue = new ArrayList<PostRequest>();
    private String reply;

    public synchronized void enqueue(PostRequest request) {
        queue.add(request);
    }

    /** Sends each queued request in turn; one that fails leaves the reply null. */
    @Override
    public void run() {
        // Requests enqueued after this loop finds the list empty are not sent by this run. A
        // Thread can be started only once.
        for (PostRequest request; (request = next()) != null; ) {
            try {
                reply = request.send();
            } catch (IOException e) {
                reply = null;
            }
        }
    }

    private synchronized PostRequest next() {
        return queue.isEmpty() ? null : queue.remove(0);
    }

    /** The reply of the last request sent, or null. */
    public String getReply() {
        return reply;
    }
}
