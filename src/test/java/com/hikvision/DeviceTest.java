/*
 * Base for the device tests. Before each test it resets two static singletons by reflection, so
 * their getInstance builds fresh objects against the newly booted application. It also points the
 * shared parameter interface at that application's resolver. The helpers run the main looper, wait
 * on conditions, read posted notifications and sent broadcasts, and search the captured log.
 */
package com.hikvision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.ServiceManager;

import com.hikvision.gps.HikGpsManager;
import com.hikvision.hikmultimedia.HikMultimediaService;
import com.hikvision.hikmultimedia.NotifyMesg;
import com.hikvision.parameter.HikParameterInterface;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test runs on a freshly booted device: the stand-in device and the real start. The
 * singletons that a former boot left behind are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
    protected Application app;
    protected HikParameterInterface para;

    @Before
    public void clearSingletons() throws Exception {
        clearStatic(NotifyMesg.class, "uniqueInstance");
        clearStatic(HikGpsManager.class, "sInstance");
        app = RuntimeEnvironment.getApplication();
        // HikParameterInterface keeps its singleton across tests, so it is re-pointed at the new
        // application's resolver rather than cleared.
        para = HikParameterInterface.getInstance();
        para.setContentResolver(app.getContentResolver());
    }

    /**
     * Sets the named static field to null through reflection, even if it is private; the field
     * must exist on c, or getDeclaredField throws.
     */
    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 150 rounds of 100 ms give the 15 seconds; the looper is drained before each check, so
        // work posted by a receiver or observer gets to run.
        for (int i = 0; i < 150; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    protected interface IntCall {
        int get() throws Exception;
    }

    /** The result of a call made inside a condition, where a checked exception cannot pass. */
    protected static int intOf(IntCall call) {
        try {
            return call.get();
        } catch (Exception e) {
            // Wrapping in AssertionError makes a failed call fail the test instead of reading as a
            // false condition.
            throw new AssertionError(e);
        }
    }

    protected static HikMultimediaService multimedia() {
        return (HikMultimediaService) ServiceManager.getService("hikmultimedia");
    }

    protected Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    protected static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * Idling after sending lets registered receivers handle the intent before the caller checks
     * its effects.
     */
    protected void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * Returns the first broadcast with this action in the order it was sent, or null when none was
     * sent.
     */
    protected Intent sent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Matches on a substring of the message, so the text need not be the whole log line.
     */
    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
