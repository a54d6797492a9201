/*
 * Runs a screen's posted and delayed work on the main looper, and while pause is in effect it
 * catches each message as it comes due instead of running it. resume clears the flag and re-sends
 * the held messages in the order they came due, with no delay, so work that fell due during the
 * pause runs right away.
 */
package handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * A main-thread handler for a screen's timed work. While paused, work that comes due is held and
 * runs once the handler is resumed.
 */
public class DelayedHandler extends Handler {
    protected final Activity activity;
    protected final String name;
    private boolean paused;
    private final ArrayList<Message> held = new ArrayList<>();

    public DelayedHandler(Activity activity, String name) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.name = name;
    }

    public Activity getActivity() {
        return activity;
    }

    public void schedule(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public void execute(Runnable runnable) {
        post(runnable);
    }

    public void send(Message message) {
        sendMessage(message);
    }

    @Override
    public void dispatchMessage(Message message) {
        if (paused) {
            // A copy is held because the looper recycles the original message once dispatchMessage
            // returns. The copy keeps the runnable callback, so work given to post or postDelayed
            // is held as well.
            held.add(Message.obtain(message));
            return;
        }
        super.dispatchMessage(message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        for (Message message : held) {
            sendMessage(message);
        }
        // Clearing after the loop is safe because sendMessage only enqueues. None of the re-sent
        // copies is dispatched while the loop is still running.
        held.clear();
    }
}
