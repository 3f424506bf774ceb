/*
 * Exercises the device libraries one by one against the booted device: GPS listener registration
 * and reconnect, the operation log, the media client's parameters and AES, NFC card reads,
 * text-to-speech, and LED notifications with vibration. Each test gets a fresh device and fresh
 * singletons from DeviceTest, and the log tests read rows back through the log content uri.
 */
package com.hikvision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.Vibrator;

import com.hikvision.gps.HikGpsManager;
import com.hikvision.gps.HikLocation;
import com.hikvision.hikmultimedia.NotifyMesg;
import com.hikvision.hikmultimedia.R;
import com.hikvision.hiknfc.HikNfcClient;
import com.hikvision.hikttsapi.HikTTSAPI;
import com.hikvision.logInterface.LogInfo;
import com.hikvision.logInterface.LogInterface;
import com.hikvision.media.HikMediaClient;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import stubs.HikGpsService;

public class LibrariesTest extends DeviceTest {

    @Test
    public void gpsListenersAndNetworkLocation() {
        HikGpsService gps = (HikGpsService) ServiceManager.getService("hikgps");
        HikGpsManager manager = HikGpsManager.getInstance();
        List<HikLocation> got = new ArrayList<>();
        HikGpsManager.HikLocationListener listener = got::add;
        manager.addLocationListener(listener);
        // The same listener added twice must still give a single registration at the service.
        manager.addLocationListener(listener);
        assertEquals(1, gps.listenerCount());
        HikLocation fix = new HikLocation();
        fix.setLatitude(30.25);
        // report delivers at once, so the fix is in got without idling the looper.
        gps.report(fix);
        assertEquals(30.25, got.get(0).getLatitude(), 0);
        manager.removeLocationListener(listener);
        assertEquals(0, gps.listenerCount());

        manager.startNetLocation();
        assertTrue(gps.isNetLocationOn());
        manager.stopNetLocation();
        assertFalse(gps.isNetLocationOn());
    }

    @Test
    public void gpsManagerConnectsOnceADeadServiceIsBack() {
        HikGpsService gps = (HikGpsService) ServiceManager.getService("hikgps");
        // the service died before the manager could link to it
        ServiceManager.addService("hikgps", (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                new Class<?>[] { IBinder.class }, (proxy, method, args) -> {
                    if (method.getName().equals("linkToDeath")) {
                        throw new DeadObjectException();
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        HikGpsManager manager = HikGpsManager.getInstance();
        List<HikLocation> got = new ArrayList<>();
        HikGpsManager.HikLocationListener listener = got::add;
        manager.addLocationListener(listener);
        // The live service is registered again, and the second add is expected to connect to it,
        // so one report reaches the listener exactly once.
        ServiceManager.addService("hikgps", gps);
        manager.addLocationListener(listener);
        gps.report(new HikLocation());
        assertEquals(1, got.size());
    }

    private List<String> logRows() {
        List<String> rows = new ArrayList<>();
        // Sorted by _ID, so rows come back in insertion order; each row becomes "major minor user
        // ip millis-part".
        try (Cursor c = app.getContentResolver().query(LogInfo.info.LOG_CONTENT_URI, null, null, null, LogInfo.info._ID)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(c.getColumnIndex(LogInfo.info.MAJOR)) + " "
                        + c.getInt(c.getColumnIndex(LogInfo.info.MINOR)) + " "
                        + c.getString(c.getColumnIndex(LogInfo.info.LOCALUSER)) + " "
                        + c.getString(c.getColumnIndex(LogInfo.info.REMOTEIP)) + " "
                        + c.getLong(c.getColumnIndex(LogInfo.info.TIME)) % 1000);
            }
        }
        return rows;
    }

    @Test
    public void logWritesOfEachKind() {
        LogInterface log = new LogInterface(app.getContentResolver());
        log.writeLocalOperationLogInfo(LogInterface.LOG_LOCAL_START_REC, "officer", -1, 1, null);
        log.writeRemoteOperationLogInfo(LogInterface.LOG_REMOTE_LOGIN, "remote", "127.0.0.1", 0, 1, "login");
        log.writeInformationLogInfo(LogInterface.LOG_GPS_CONNECT, 0, "gps");
        log.writeAlarmLogInfo(LogInterface.LOG_MANUAL_ALARM, 0, "key");
        para.putStrPara("currentUserName", "li");
        log.writeExceptionLogInfo(LogInterface.LOG_NETDROP, 0, "net");
        // The user for the info, alarm and exception rows is expected from the currentUserName
        // parameter at write time: admin before it is set and li after, while the local row keeps
        // its own "officer".
        assertEquals(List.of("3 85 officer null 0", "3 112 null 127.0.0.1 0", "4 42503 admin null 0",
                "1 1 admin null 0", "2 39 li null 0"), logRows());
    }

    @Test
    public void deleteLogInfoKeepsTheLastSevenDays() {
        // A day in milliseconds; the long literal keeps the product from overflowing int.
        long day = 24 * 3600 * 1000L;
        for (long age : new long[] { 8 * day, 6 * day }) {
            ContentValues v = new ContentValues();
            v.put(LogInfo.info.MAJOR, LogInterface.MAJOR_OPERATION);
            // The minor column holds the age in days, 8 or 6, so the surviving row can be told
            // apart by "3 6 ".
            v.put(LogInfo.info.MINOR, (int) (age / day));
            v.put(LogInfo.info.TIME, System.currentTimeMillis() - age);
            app.getContentResolver().insert(LogInfo.info.LOG_CONTENT_URI, v);
        }
        new LogInterface(app.getContentResolver()).deleteLogInfo();
        List<String> rows = logRows();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("3 6 "));
    }

    @Test
    public void mediaClientParametersAndAes() throws Exception {
        HikMediaClient media = new HikMediaClient();
        assertEquals(0, media.cameraSetParameters(0, "zoom=2;"));
        assertEquals("zoom=2;", media.cameraGetParameters(0));
        assertEquals(0, media.configWirelessParam(1, 1, 3, 0, 1, 0));
        // Of the six arguments, the four values after the channel end up in the text as key=value
        // pairs, each followed by a semicolon.
        assertEquals("wifiFlag=1;wifiLevel=3;connMode=0;autoConn=1;", media.getWirelessParam(1));
        assertEquals(0, media.setDisplaySurface(0, null));

        String key = "0123456789abcdef";
        byte[] data = "evidence".getBytes();
        // The 8-byte text pads to one 16-byte block, and the result must equal
        // AES/ECB/PKCS5Padding with the same key.
        byte[] secret = media.aesEncrypt(key, 16, data, data.length);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        assertArrayEquals(aes.doFinal(data), secret);
        assertArrayEquals(data, media.aesDecrypt(key, 16, secret, secret.length));
        // A key length of 10 is not an AES key size, so null is expected.
        assertNull(media.aesEncrypt(key, 10, data, data.length));
    }

    @Test
    public void nfcReadsTheCardOnTheReader() throws Exception {
        // The card is read from the file named by HIK_NFC_CARD; with no file there is no card and
        // the uid is null.
        File card = new File(System.getenv("HIK_NFC_CARD"));
        card.delete();
        assertNull(HikNfcClient.getInstance().bspRfGetUid());
        Files.write(card.toPath(), new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        try {
            // Of the eight bytes written, the first four are expected as the uid, and a read
            // returns all eight.
            assertArrayEquals(new byte[] { 1, 2, 3, 4 }, HikNfcClient.getInstance().bspRfGetUid());
            assertEquals(8, HikNfcClient.getInstance().bspRfReadFmOne().length);
        } finally {
            card.delete();
        }
    }

    @Test
    public void ttsSpeaks() {
        HikTTSAPI tts = new HikTTSAPI();
        assertEquals(0, tts.native_setup());
        assertEquals(0, tts.TTSInit());
        assertEquals(0, tts.TTSSpeak("low battery", 11));
        assertEquals(0, tts.TTSStop());
        assertEquals(0, tts.TTSDeInit());
    }

    @Test
    public void notifyMesgLedNotificationsAndVibration() {
        NotifyMesg mesg = NotifyMesg.getInstance(app);
        // The id is 7, the LED is on for 500 ms and off for 1500 ms, the colour is ARGB, and the
        // priority is high; the flags must be exactly FLAG_SHOW_LIGHTS.
        mesg.SetLedNotification(7, 500, 1500, 0xff00ff00, Notification.PRIORITY_HIGH);
        assertEquals(0xff00ff00, notification(7).ledARGB);
        assertEquals(R.drawable.ic_notify, notification(7).icon);
        assertEquals(Notification.FLAG_SHOW_LIGHTS, notification(7).flags);

        mesg.setId(1000001);
        mesg.setStrIntent("com.hikvision.video.START_VIDEO");
        mesg.setDrawable(R.drawable.ic_notify);
        mesg.setTitle(R.string.record_title);
        mesg.setSummary(R.string.record_summary);
        mesg.addNotification();
        Notification n = notification(1000001);
        assertEquals("Recording video", title(n));
        // A record notification cannot be swiped away, and tapping it is expected to start the
        // VideoStartReceive component.
        assertEquals(Notification.FLAG_NO_CLEAR, n.flags);
        assertEquals("com.hikvision.video.VideoStartReceive",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        mesg.stopRecordDelNotify();
        assertNull(notification(1000001));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A vibrator pattern starts with a delay: wait 0, buzz 250 ms, pause 250 ms, buzz 250 ms.
        assertArrayEquals(new long[] { 0, 250, 250, 250 }, shadowOf(vibrator).getPattern());
    }
}
