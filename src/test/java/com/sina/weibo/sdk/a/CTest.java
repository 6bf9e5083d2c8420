/*
 * Checks how c's message handler treats messages. A message with what 1, carrying a c.a of the
 * task and a result and sent from another thread, reaches onPostExecute only once the main looper
 * runs. A message with what 2 changes nothing.
 */
package com.sina.weibo.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTest {
    /**
     * Minimal subclass that records the result and the thread onPostExecute ran on.
     */
    static class Task extends c<String, Void, String> {
        String delivered;
        Thread deliveredOn;

        @Override
        protected String l() {
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            delivered = result;
            deliveredOn = Thread.currentThread();
        }
    }

    @Test
    public void resultMessageReachesOnPostExecuteOnMainThread() throws Exception {
        Task task = new Task();
        assertEquals(c.b.U, task.L);
        Message message = task.x.obtainMessage(1, new c.a<>(task, "result"));
        Thread sender = new Thread(message::sendToTarget);
        sender.start();
        sender.join();
        // Before the main looper is idled the message is still queued, so nothing has been
        // delivered.
        assertNull(task.delivered);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("result", task.delivered);
        assertSame(Looper.getMainLooper().getThread(), task.deliveredOn);
        // The test expects field L to move from c.b.U to c.b.W once the result is delivered.
        assertEquals(c.b.W, task.L);
    }

    @Test
    public void otherMessagesAreIgnored() {
        Task task = new Task();
        task.x.obtainMessage(2, new c.a<>(task, "result")).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(task.delivered);
        assertEquals(c.b.U, task.L);
    }
}
