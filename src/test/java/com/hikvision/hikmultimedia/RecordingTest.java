/*
 * Drives the multimedia service manager through video, picture, audio, callback and hardware-key
 * scenarios, and checks the results through record status queries, posted notifications, rows in
 * the log content provider and sent broadcasts. Device-side events are injected by calling
 * notifyHikMultimediaCallBack on the multimedia service directly. After each event the tests poll
 * with await or drain the looper with idle before asserting. Key presses arrive as broadcasts of
 * the record, audio and capture actions. Settings such as auto upload, delay time and USB state
 * are written into para before the manager is created, so the manager sees them from the start.
 */
package com.hikvision.hikmultimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ServiceManager;

import com.hikvision.DeviceTest;
import com.hikvision.logInterface.LogInfo;
import com.hikvision.logInterface.LogInterface;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RecordingTest extends DeviceTest {

    /**
     * Counts log entries whose minor type equals the given value by querying the log provider with
     * a literal selection, and closes the cursor through try-with-resources. Tests expect exactly
     * 1 after a single action, so the count is only meaningful if the log holds no earlier rows of
     * that type.
     */
    private int logRows(int minor) {
        try (Cursor c = app.getContentResolver().query(LogInfo.info.LOG_CONTENT_URI, null,
                "minor = " + minor, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void recordVideoWithNotification() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        // Channel 0 with an empty path still starts: the call returns 0, the status reads 1, the
        // record notification appears and one start-record row is logged.
        assertEquals(0, manager.startRecordAddNotify(0, 0, ""));
        assertEquals(1, manager.queryRecordStatus(0));
        assertEquals("Recording video", title(notification(HikMultimediaConstant.RECORD_ID)));
        assertEquals(1, logRows(LogInterface.LOG_LOCAL_START_REC));

        assertEquals(0, manager.stopRecordDelNotify(0));
        assertEquals(0, manager.queryRecordStatus(0));
        assertNull(notification(HikMultimediaConstant.RECORD_ID));
        assertEquals(1, logRows(LogInterface.LOG_LOCAL_STOP_REC));

        // Reporting a real temp file's path with MESSAGE_RECORD_PATH should produce the video
        // broadcast carrying that path, plus a second intent whose data is the same file as a URI.
        String path = File.createTempFile("rec", ".mp4").getAbsolutePath();
        multimedia().notifyHikMultimediaCallBack(0, HikMultimediaConstant.MESSAGE_RECORD_PATH, path, 0, null);
        assertTrue(await(() -> sent("com.hikvision.video.VIDEO_BROADCAST") != null));
        // Draining the looper after the first broadcast lets any further queued broadcasts go out,
        // so the counts of exactly one below also show that neither intent is sent twice.
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.stream().filter(i -> "com.hikvision.video.VIDEO_BROADCAST".equals(i.getAction())
                && path.equals(i.getStringExtra("videoPath"))).count());
        assertEquals(1, sent.stream().filter(i -> Uri.parse("file://" + path).equals(i.getData())).count());
    }

    @Test
    public void recordStatusOverChannels() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        // startRecord, unlike startRecordAddNotify, posts no record notification, as asserted
        // below.
        assertEquals(0, manager.startRecord(1, 0, "/storage/sdcard0/video/a.mp4"));
        // With several channels, queryRecordStatus gives 1 when any listed channel records. Only
        // channel 1 runs here, so (0, 1, 2) gives 1, (0, 2) gives 0 and an empty list gives 0.
        assertEquals(1, manager.queryRecordStatus(0, 1, 2));
        assertEquals(0, manager.queryRecordStatus(0, 2));
        assertEquals(0, manager.queryRecordStatus());
        assertNull(notification(HikMultimediaConstant.RECORD_ID));
        assertEquals(0, manager.setRecordMode(1, 10));
        assertEquals(0, manager.getStartTime(1));
        // Stopping without the voice tip still returns channel 1 to status 0.
        assertEquals(0, manager.stopRecordDelNotifyNoVoiceTip(1));
        assertEquals(0, manager.queryRecordStatus(0, 1, 2));
    }

    @Test
    public void takePictureReportedByTheDeviceIsScannedAndUploaded() throws Exception {
        // Auto upload is switched on before the manager is built, so the picture path reported
        // below starts an upload.
        para.putIntPara("pictureAutoUpload", 1);
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        assertEquals(0, manager.takePicture(0, 1, 1, ""));
        assertEquals(1, logRows(LogInterface.LOG_LOCAL_CATCH_PIC));

        String path = File.createTempFile("pic", ".jpg").getAbsolutePath();
        // The picture file reported by the device is announced twice: once in PIC_BROADCAST with
        // picPath, and once to the media scanner with a file URI of the same path.
        multimedia().notifyHikMultimediaCallBack(0, HikMultimediaConstant.MESSAGE_PIC_PATH, path, 0, null);
        assertTrue(await(() -> sent("com.hikvision.picture.PIC_BROADCAST") != null));
        assertEquals(path, sent("com.hikvision.picture.PIC_BROADCAST").getStringExtra("picPath"));
        assertEquals(Uri.parse("file://" + path), sent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).getData());

        assertTrue(await(() -> notification(HikMultimediaConstant.PIC_NOTIFICATION_ID) != null));
        assertEquals("Uploading pictures", title(notification(HikMultimediaConstant.PIC_NOTIFICATION_ID)));
        // The upload mark is polled until it reads PIC_UPLOAD_ING, after the upload notification
        // has appeared.
        assertTrue(await(() -> intOf(() -> manager.checkPicUploadMark(path)) == HikMultimediaConstant.PIC_UPLOAD_ING));
    }

    @Test
    public void pictureIsNotUploadedWithoutAutoUpload() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        String path = File.createTempFile("pic", ".jpg").getAbsolutePath();
        multimedia().notifyHikMultimediaCallBack(0, HikMultimediaConstant.MESSAGE_PIC_PATH, path, 0, null);
        assertTrue(await(() -> sent("com.hikvision.picture.PIC_BROADCAST") != null));
        // With auto upload unset, the test waits half a second and drains the looper so any upload
        // work would have run before it checks that no notification appeared and that the mark for
        // the path stays 0.
        Thread.sleep(500);
        idle();
        assertNull(notification(HikMultimediaConstant.PIC_NOTIFICATION_ID));
        assertEquals(0, manager.checkPicUploadMark(path));
    }

    @Test
    public void recordAudio() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        // With a path given, the path is reported back and the audio notification is shown.
        // Amplitude and elapsed time both read 0.
        assertEquals(0, manager.startAudioRecordAddNotify(1, "/storage/sdcard0/audio/a.mp3"));
        assertEquals(1, manager.queryAudioStatus());
        assertEquals("/storage/sdcard0/audio/a.mp3", manager.getAudioFilePath());
        assertEquals("Recording audio", title(notification(HikMultimediaConstant.AUDIO_ID)));
        assertEquals(0, manager.getMaxAmplitude());
        assertEquals(0, manager.getAudioRecTime());
        assertEquals(0, manager.stopAudioRecordDelNotity());
        assertEquals(0, manager.queryAudioStatus());
        assertNull(notification(HikMultimediaConstant.AUDIO_ID));

        // An empty path leaves getAudioFilePath null, and the plain start shows no notification.
        // Each stop variant returns 0, even when called one after another.
        assertEquals(0, manager.startAudioRecord(1, ""));
        assertNull(manager.getAudioFilePath());
        assertNull(notification(HikMultimediaConstant.AUDIO_ID));
        assertEquals(0, manager.stopAudioRecordDelNotifyNoVoiceTip());
        assertEquals(0, manager.stopAudioRecord());
    }

    @Test
    public void callbacksGetDeviceMessagesUntilUnregistered() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        List<String> got = new ArrayList<>();
        // Joins all five callback values with commas, so one string records the whole message.
        HikMultimediaCallBack callback = (command, type, ext1, ext2, ext3) ->
                got.add(command + "," + type + "," + ext1 + "," + ext2 + "," + ext3);
        manager.registerHikMultimediaCallBack(callback);
        // The same callback is registered twice, yet the single-entry list below shows each
        // message is delivered to it only once.
        manager.registerHikMultimediaCallBack(callback);
        multimedia().notifyHikMultimediaCallBack(100, 0, "hik-status-internal-record-idle", 4, "usr");
        assertEquals(List.of("100,0,hik-status-internal-record-idle,4,usr"), got);

        manager.unregisterHikMultimediaCallBack(callback);
        // After unregistering, a further device message leaves the list at one entry.
        multimedia().notifyHikMultimediaCallBack(100, 0, "again", 0, null);
        assertEquals(1, got.size());
    }

    @Test
    public void callbacksComeBackWhenTheServiceRestarts() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        List<String> got = new ArrayList<>();
        manager.registerHikMultimediaCallBack((command, type, ext1, ext2, ext3) -> got.add(ext1));
        // the new service knows no callbacks; the first death only makes the manager's handler
        ServiceManager.addService("hikmultimedia", new HikMultimediaService(app));
        // binderDied is called twice in a row, and the looper is then advanced 200 ms so posted
        // work can run. The single "restarted" entry shows the callback ends up registered on the
        // new service exactly once, not once per death.
        manager.deathCallback.binderDied();
        manager.deathCallback.binderDied();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        multimedia().notifyHikMultimediaCallBack(100, 0, "restarted", 0, null);
        assertEquals(List.of("restarted"), got);
    }

    @Test
    public void deviceErrorsStopRecordingAndAudio() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        manager.startRecordAddNotify(0, 0, "");
        // A record write failure reported as MESSAGE_EXCEPTION stops recording; the status is
        // polled until it reads 0.
        multimedia().notifyHikMultimediaCallBack(0, HikMultimediaConstant.MESSAGE_EXCEPTION,
                HikMultimediaConstant.HIK_STATUS_RECORD_WRITE_FAILED, 0, null);
        assertTrue(await(() -> intOf(() -> manager.queryRecordStatus(0)) == 0));

        manager.startAudioRecordAddNotify(1, "");
        // A storage error arriving on HIK_SESSION_BASE_INFO stops audio recording and removes its
        // notification.
        multimedia().notifyHikMultimediaCallBack(HikMultimediaConstant.HIK_SESSION_BASE_INFO, 0,
                HikMultimediaConstant.HIK_ERROR_NO_ENOUGH_STORAGE, 0, null);
        assertTrue(await(() -> intOf(manager::queryAudioStatus) == 0 && notification(HikMultimediaConstant.AUDIO_ID) == null));
    }

    @Test
    public void recordKeyToggles() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        // every service waiting for the GPS manager gets it now, so no later step stalls
        Thread.sleep(2100);
        idle();
        // The first press starts channel 0 recording and posts the record notification.
        broadcast(new Intent(HikMultimediaConstant.HIK_RECORD_ACTION));
        assertEquals(1, manager.queryRecordStatus(0));
        assertNotNull(notification(HikMultimediaConstant.RECORD_ID));

        broadcast(new Intent(HikMultimediaConstant.HIK_RECORD_ACTION));
        assertEquals("a second press within 800 ms is ignored", 1, manager.queryRecordStatus(0));
        // Sleeping 850 ms puts the third press past the 800 ms window, so that press stops the
        // recording.
        Thread.sleep(850);
        broadcast(new Intent(HikMultimediaConstant.HIK_RECORD_ACTION));
        assertEquals(0, manager.queryRecordStatus(0));
    }

    @Test
    public void recordKeyStopsAfterTheDelay() throws Exception {
        // A delay_record_time of "2" keeps recording after a stop press: the second press, 850 ms
        // later, leaves the status at 1 and sets delay_record_status to "1".
        para.putStrPara("delay_record_time", "2");
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        broadcast(new Intent(HikMultimediaConstant.HIK_RECORD_ACTION));
        Thread.sleep(850);
        broadcast(new Intent(HikMultimediaConstant.HIK_RECORD_ACTION));
        assertEquals(1, manager.queryRecordStatus(0));
        assertEquals("1", para.getStrPara("delay_record_status"));

        // Advancing the main looper 3 s passes the 2 s delay, after which recording stops and the
        // status flag returns to "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, manager.queryRecordStatus(0));
        assertEquals("0", para.getStrPara("delay_record_status"));
    }

    @Test
    public void audioKeyStopsVideoAndCaptureKeyTakesAPicture() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        manager.startRecordAddNotify(0, 0, "");
        // The audio key starts audio and also stops the video recording started above.
        broadcast(new Intent(HikMultimediaConstant.HIK_AUDIO_ACTION));
        assertEquals(1, manager.queryAudioStatus());
        assertEquals(0, manager.queryRecordStatus(0));
        Thread.sleep(850);
        broadcast(new Intent(HikMultimediaConstant.HIK_AUDIO_ACTION));
        assertEquals(0, manager.queryAudioStatus());

        // The capture key takes a picture, shown by one capture log row.
        broadcast(new Intent(HikMultimediaConstant.HIK_CAPTURE_ACTION));
        assertEquals(1, logRows(LogInterface.LOG_LOCAL_CATCH_PIC));
    }

    @Test
    public void keysAreBlockedWhileUsbIsConnected() throws Exception {
        // A hik_usb_status of "1", set before the manager exists, makes the record, audio and
        // capture keys all do nothing.
        para.putStrPara("hik_usb_status", "1");
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        broadcast(new Intent(HikMultimediaConstant.HIK_RECORD_ACTION));
        broadcast(new Intent(HikMultimediaConstant.HIK_AUDIO_ACTION));
        broadcast(new Intent(HikMultimediaConstant.HIK_CAPTURE_ACTION));
        assertEquals(0, manager.queryRecordStatus(0));
        assertEquals(0, manager.queryAudioStatus());
        assertFalse(logRows(LogInterface.LOG_LOCAL_CATCH_PIC) > 0);
    }
}
