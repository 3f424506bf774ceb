/*
 * Drives the multimedia service through HikMultimediaServiceManager and through broadcasts,
 * parameter writes and callbacks, then checks the results on the device. Many effects run on the
 * main looper, so tests call idle or broadcast before checking, or poll with await when the
 * service reacts to a parameter change. Parameters, notifications, log rows and sent intents are
 * read back through the helpers in DeviceTest.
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
import android.os.Looper;
import android.os.ServiceManager;

import com.hikvision.DeviceTest;
import com.hikvision.gps.HikLocation;
import com.hikvision.logInterface.LogInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;

import stubs.HikGpsService;

public class DeviceControlTest extends DeviceTest {
    private static final String MARK_CHANGED = "com.hikvision.MARK_STATUS_CHANGED";

    @Test
    public void cameraParametersDeviceStatusLightAndIr() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        assertEquals(0, manager.setParameter(0, HikMultimediaConstant.SET_IMG_FOCUS_MODE, "2"));
        assertEquals(2, manager.getParameter(0, HikMultimediaConstant.SET_IMG_FOCUS_MODE));
        // Channel 1 still reads 0 after channel 0 was set, so camera parameters are kept per
        // channel.
        assertEquals(0, manager.getParameter(1, HikMultimediaConstant.SET_IMG_FOCUS_MODE));
        assertEquals(0, manager.setDeviceStatus(HikMultimediaConstant.SET_DEV_HAND_MODE, 1));
        assertEquals(0, manager.setLightMode(1));
        assertEquals(0, manager.setIRMode(1));
    }

    @Test
    public void fileMarksUseStatusDeleteRenameAndTags() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        File dir = Files.createTempDirectory("dcim").toFile();
        String a = new File(dir, "a.jpg").getPath();
        String b = new File(dir, "b.jpg").getPath();
        assertEquals(0, manager.setPicUploadMark(a, HikMultimediaConstant.PIC_UPLOAD_ING));
        assertEquals(0, manager.setPicUploadMark(b, HikMultimediaConstant.PIC_UPLOAD_SUCCESS));
        assertEquals(HikMultimediaConstant.PIC_UPLOAD_ING, manager.checkPicUploadMark(a));
        // Of the two marks in dir only a, still uploading, is expected in the count; b has
        // finished.
        assertEquals(1, manager.getPicUploadMarkNumByPath(dir.getPath()));
        assertEquals(1, manager.getPicUploadMarkNum(dir.getPath(), "admin", "jpg", 0));
        // Clears only marks in the uploading state: a falls back to 0 while b keeps its success
        // mark.
        assertEquals(0, manager.cleanAllFileUploadMarkDB(HikMultimediaConstant.PIC_UPLOAD_ING, 0));
        assertEquals(0, manager.checkPicUploadMark(a));
        assertEquals(HikMultimediaConstant.PIC_UPLOAD_SUCCESS, manager.checkPicUploadMark(b));

        assertEquals(0, manager.setFileUseStatus(a, 3));
        assertEquals(3, manager.checkFileUseStatus(a));
        assertEquals(0, manager.cleanAllFileUseStatus(3, 0));
        assertEquals(0, manager.checkFileUseStatus(a));

        File file = new File(a);
        assertTrue(file.createNewFile());
        assertEquals(0, manager.changeFileName(a, b));
        assertFalse(file.exists());
        assertEquals(0, manager.deleteFile(b));
        assertFalse(new File(b).exists());
        // A second delete of a file that is gone returns -1.
        assertEquals(-1, manager.deleteFile(b));

        assertEquals(0, manager.setFileTags(2, "T1", "T2"));
        assertEquals("T1", manager.getFileTag1());
        assertEquals("T2", manager.getFileTag2());
    }

    @Test
    public void importantFlagByCallAndByTheLightAndMarkKeys() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        assertEquals(0, manager.setImportantFlag(0));
        // The light key toggles the flag, 0 to 1 here and back to 0 on the next press, and
        // announces each change with MARK_CHANGED.
        broadcast(new Intent("com.hikvision.keyevent.LIGHT"));
        assertEquals(1, manager.getImportantFlag());
        assertNotNull(sent(MARK_CHANGED));
        broadcast(new Intent("com.hikvision.keyevent.LIGHT"));
        assertEquals(0, manager.getImportantFlag());

        // Flag 2 on an unset mark leaves it at 0; flag 1 sets it, and a later flag 2 clears it.
        broadcast(new Intent("com.hikvision.keyevent.MARK").putExtra("flag", 2));
        assertEquals("a long press only clears a set flag", 0, manager.getImportantFlag());
        broadcast(new Intent("com.hikvision.keyevent.MARK").putExtra("flag", 1));
        assertEquals(1, manager.getImportantFlag());
        broadcast(new Intent("com.hikvision.keyevent.MARK").putExtra("flag", 2));
        assertEquals(0, manager.getImportantFlag());
    }

    @Test
    public void previewPreviewDataAndExternalCamera() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        assertEquals(0, manager.setPreviewSurface(0, null));
        assertEquals(0, manager.startPreview(0));
        assertEquals(0, manager.startGetPreviewData(0, 200));
        assertEquals(0, manager.stopGetPreviewData(0));
        assertEquals(0, manager.stopPreview(0));
        assertEquals(0, manager.startExtCamMonitor());
        assertEquals(0, manager.stopExtCamMonitor(0));
    }

    @Test
    public void voiceCommandsFromKeywordSpotting() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        assertEquals(0, manager.startAudioKWS());
        // The callback text is "command#confidence"; confidence -30 is below what the service acts
        // on, so command 1 does nothing here.
        multimedia().notifyHikMultimediaCallBack(0, 1200, "1#-30", 0, null);
        idle();
        assertEquals("low confidence is ignored", 0, manager.queryRecordStatus(0));

        multimedia().notifyHikMultimediaCallBack(0, 1200, "1#5", 0, null);
        idle();
        assertEquals(1, manager.queryRecordStatus(0));
        // The stop command comes 850 ms after the start, and only then is recording expected to be
        // off.
        Thread.sleep(850);
        multimedia().notifyHikMultimediaCallBack(0, 1200, "2#5", 0, null);
        idle();
        assertEquals(0, manager.queryRecordStatus(0));

        // No idle follows these commands, so their parameter writes are expected to be done when
        // the callback returns: 10 turns infrared on, 14 enables platform registration and 15
        // disables it.
        multimedia().notifyHikMultimediaCallBack(0, 1200, "10#5", 0, null);
        assertEquals("1", para.getStrPara("infrared_switch"));
        multimedia().notifyHikMultimediaCallBack(0, 1200, "14#5", 0, null);
        assertEquals("1", para.getStrPara("enablePlatRegister"));
        multimedia().notifyHikMultimediaCallBack(0, 1200, "15#5", 0, null);
        assertEquals("0", para.getStrPara("enablePlatRegister"));
        assertEquals(0, manager.stopAudioKWS(0));
    }

    @Test
    public void osdCallsAndRefreshWhenOsdParametersChange() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        assertEquals(0, manager.setOSDDate(0, 0, 11, 7, 0, 1));
        assertEquals(0, manager.setOSDGPS(0, 350, 350, 1));
        assertEquals(0, manager.setOSDString(0, 8, 20, 200, "unit 7", 1));
        assertEquals(0, multimedia().setOSDImg(0, 10, 10, "/system/media/logo.bmp", 1));

        // After these writes the service is expected to set the switch back to "1"; that happens
        // in an observer, so await polls for it.
        para.putStrPara("OsdShowSwitch_0_0", "0");
        para.putStrPara("osd1", "unit 7");
        assertTrue(await(() -> "1".equals(para.getStrPara("OsdShowSwitch_0_0"))));
    }

    @Test
    public void ttsSpeakAndStop() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        assertEquals(0, manager.hikTTSSpeak("recording started"));
        // Null text is refused with -1.
        assertEquals(-1, manager.hikTTSSpeak(null));
        manager.hikTTSStop();
    }

    @Test
    public void shutdownStopsRecordingAndAudio() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        // The idle lets the service see record_work_id before recording starts on channel 1.
        para.putStrPara("record_work_id", "1");
        idle();
        manager.startRecordAddNotify(1, 0, "");
        manager.startAudioRecord(1, "");
        broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(0, manager.queryRecordStatus(1));
        assertEquals(0, manager.queryAudioStatus());
        assertEquals("0", para.getStrPara("record_work_id"));
        // Shutdown must stop the recording and the audio, reset record_work_id to "0" and write
        // exactly one log row with minor 67.
        try (Cursor c = app.getContentResolver().query(LogInfo.info.LOG_CONTENT_URI, null, "minor = 67", null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void quickChargeStopsRecordingWhileCharging() throws Exception {
        // The switch is written before the manager is made, so the service already sees it when
        // power connects.
        para.putStrPara("quick_charge_switch", "1");
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        manager.startRecordAddNotify(0, 0, "");
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(0, manager.queryRecordStatus(0));
        assertNotNull(sent("com.hikvision.quickcharge.video"));
        assertEquals("Quick charge", title(notification(HikMultimediaConstant.QUICK_CHARGE_ID)));

        // Disconnecting power removes the quick-charge notification.
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(notification(HikMultimediaConstant.QUICK_CHARGE_ID));
    }

    @Test
    public void configurationChangePostsTheRecordNotificationAgain() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        // startRecord, unlike startRecordAddNotify, posts no notification; the configuration
        // change is what posts it.
        manager.startRecord(0, 0, "");
        assertNull(notification(HikMultimediaConstant.RECORD_ID));
        broadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        assertEquals("Recording video", title(notification(HikMultimediaConstant.RECORD_ID)));
        manager.stopRecordDelNotify(0);
    }

    @Test
    public void clockChangeShiftsThePasswordLock() throws Exception {
        long start = System.currentTimeMillis();
        long lockEnd = start + 3600_000L;
        // The maximum try count, plus a lock end one hour ahead, put the password lock in force.
        para.putIntPara(HikMultimediaService.TRY_COUNT_KEY, HikMultimediaService.MAX_TRY_COUNT);
        para.putLongPara(HikMultimediaService.LOCK_END_TIME_KEY, lockEnd);
        // the uptime runs ten minutes while the wall clock stands: the clock was set back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        broadcast(new Intent("com.hikvision.hiklauncher.action.CHANGE_TIME"));
        // less the wall clock time that really passed since the service started
        long late = para.getLongPara(HikMultimediaService.LOCK_END_TIME_KEY, 0L) - (lockEnd - 600_000L);
        // The lock end must move back by the ten minutes of uptime, less the real time that
        // passed: with 2 s elapsed, it becomes lockEnd - 600000 + about 2000.
        assertTrue("lock end " + late, late >= 0 && late < System.currentTimeMillis() - start + 5000);
    }

    @Test
    public void parameterChangesArePushedToTheDevice() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        para.putStrPara("Frame_0_0", "30");
        // Frame_0_0 is expected to set channel 0's record frame rate, and Frame_1_1 channel 1's
        // network rate; the push is asynchronous, so await polls.
        assertTrue(await(() -> intOf(() -> manager.getParameter(0, HikMultimediaConstant.PARAM_RECORD_FRAME_RATE)) == 30));
        para.putStrPara("Frame_1_1", "12");
        assertTrue(await(() -> intOf(() -> manager.getParameter(1, HikMultimediaConstant.PARAM_NET_FRAME_RATE)) == 12));
    }

    @Test
    public void gpsFixesReachTheOsdWhileTheCameraIsInUse() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        HikGpsService gps = (HikGpsService) ServiceManager.getService("hikgps");
        // Camera use status 3 makes the service register a GPS listener, and status 0 later
        // removes it; both happen off the calling path, hence the awaits.
        manager.setParameter(0, HikMultimediaConstant.PARAM_GET_CAMERA_USE_STATUS, "3");
        assertTrue(await(() -> gps.listenerCount() > 0));
        HikLocation fix = new HikLocation();
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setTime(System.currentTimeMillis());
        gps.report(fix);
        // A fix reaching the service while the camera is in use is expected to reach the OSD and
        // log "set GPS success".
        assertTrue(logged("HikMultimediaService", "set GPS success"));

        manager.setParameter(0, HikMultimediaConstant.PARAM_GET_CAMERA_USE_STATUS, "0");
        assertTrue(await(() -> gps.listenerCount() == 0));
    }

    @Test
    public void sdCardFormatForgetsTheFilesOfThatCard() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        manager.setPicUploadMark("/storage/sdcard0/DCIM/a.jpg", HikMultimediaConstant.PIC_UPLOAD_ING);
        manager.setPicUploadMark("/storage/sdcard1/DCIM/b.jpg", HikMultimediaConstant.PIC_UPLOAD_ING);
        // Formatting card 0 must clear the marks under sdcard0 and leave sdcard1's untouched.
        broadcast(new Intent(HikMultimediaConstant.HIK_SD_FORMAT).putExtra("sdcardNum", 0));
        assertTrue(await(() -> intOf(() -> manager.checkPicUploadMark("/storage/sdcard0/DCIM/a.jpg")) == 0));
        assertEquals(HikMultimediaConstant.PIC_UPLOAD_ING, manager.checkPicUploadMark("/storage/sdcard1/DCIM/b.jpg"));
    }
}
