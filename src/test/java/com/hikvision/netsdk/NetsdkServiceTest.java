/*
 * Exercises the netsdk service and its manager: GPS unit conversion and filtering, alarms, routing
 * of file upload status, platform registration, stream and platform parameters, JSON requests
 * routed by tag, log queries, user info, request signing and platform broadcasts. The service is
 * fetched from ServiceManager under "netsdk", and its JniCallbackObj is called directly to play
 * the SDK side, while NetsdkManager and HikMultimediaServiceManager act as clients. Results are
 * read back from service fields such as gpsInfo and encoderInfo, from para, from ShadowLog entries
 * and from sent broadcasts. The stub GPS service under "hikgps" reports fixes and exposes its
 * listener count, which follows the register state.
 */
package com.hikvision.netsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.util.Base64;

import com.hikvision.DeviceTest;
import com.hikvision.gps.HikLocation;
import com.hikvision.hikmultimedia.HikMultimediaConstant;
import com.hikvision.hikmultimedia.HikMultimediaServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import stubs.HikGpsService;

public class NetsdkServiceTest extends DeviceTest {

    /**
     * Each call looks the service up again, so a test sees whichever instance is registered at
     * that moment.
     */
    private static NetsdkService netsdk() {
        return (NetsdkService) ServiceManager.getService("netsdk");
    }

    /**
     * Returns the callback object held by the service; tests call its methods to simulate events
     * and requests coming from the SDK side.
     */
    private static JniNetsdkServiceCallback sdk() {
        return netsdk().JniCallbackObj;
    }

    private static HikGpsService gps() {
        return (HikGpsService) ServiceManager.getService("hikgps");
    }

    /**
     * Builds a fix stamped with the current time. Accuracy, speed and direction stay unset, and
     * the filter test relies on that for its first fix, which is dropped.
     */
    private static HikLocation fix(int type, double latitude, double longitude) {
        HikLocation l = new HikLocation();
        l.setType(type);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Counts ShadowLog entries under the tag whose message contains the text as a substring. A
     * prefix such as "ip = " therefore matches every logged address.
     */
    private static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void gpsInfoSetConvertsUnitsHemispheresAndType() {
        HikLocation l = fix(1, -30.5, 120.25);
        l.setTime(1700000000999L);
        l.setDirection(90.5f);
        l.setSpeed(1.5f);
        l.setAltitude(12.25);
        GPSInfo info = new GPSInfo();
        // Coordinates become degrees times 360000, with the sign moved into the hemisphere letter:
        // 120.25 gives 43290000 with 'E', and -30.5 gives 30.5 × 360000 = 10980000 with 'S'. Time
        // goes from milliseconds to whole seconds, 1700000000999 to 1700000000. Direction is
        // scaled by 100 (90.5 to 9050), speed by 100000 (1.5 to 150000) and altitude by 1000
        // (12.25 to 12250).
        info.set(l);
        assertEquals(1700000000L, info.time);
        assertEquals(43290000, info.longitude);
        assertEquals('E', info.divisionEW);
        assertEquals(10980000, info.latitude);
        assertEquals('S', info.divisionNS);
        assertEquals(9050, info.direction);
        assertEquals(150000, info.speed);
        assertEquals(12250, info.altitude);
        assertEquals(1, info.gpsType);

        // Reusing the same object with a western longitude keeps the magnitude 43290000 and flips
        // the letter to 'W'. The fix type is copied into gpsType.
        info.set(fix(0, 30.5, -120.25));
        assertEquals(43290000, info.longitude);
        assertEquals('W', info.divisionEW);
        assertEquals('N', info.divisionNS);
        assertEquals(0, info.gpsType);
    }

    @Test
    public void alarmsFromCallsAndFromTheSensorAndKeyBroadcasts() {
        // A direct sendAlarm call is logged exactly once as a received trigger.
        new NetsdkManager().sendAlarm(NetsdkService.EXCEED_MAXSPEED, 1, "speed");
        assertEquals(1, count("NetsdkService", "receive alarm trigger"));

        Bundle hot = new Bundle();
        hot.putBoolean("flag", true);
        // The temperature alarm carries a boolean flag inside a Bundle, the acceleration alarm an
        // int flag with a float xacc, and the alarm key an int flag. Each one is checked by its
        // log text.
        broadcast(new Intent("com.hikvision.exception.TEMPERATURE").putExtras(hot));
        assertTrue(logged("NetsdkService", "TEMPERATURE.ALARM: true"));
        broadcast(new Intent("com.hikvision.exception.ACCELERATION").putExtra("flag", 1).putExtra("xacc", 25f));
        assertTrue(logged("NetsdkService", "ACCELERATION.ALARM"));
        broadcast(new Intent("com.hikvision.keyevent.ALARM").putExtra("flag", 1));
        assertTrue(logged("NetsdkService", "keyevent.ALARM"));
    }

    @Test
    public void fileUploadStatusReachesTheListenersByType() {
        NetsdkManager manager = new NetsdkManager();
        List<String> got = new ArrayList<>();
        NetsdkManager.FileStatusListener listener = new NetsdkManager.FileStatusListener() {
            public void onPicUploadComplete(String s, int what) { got.add("pic " + s + " " + what); }
            public void onVideoUploadComplete(String s, int what) { got.add("video " + s + " " + what); }
            public void onAudioUploadComplete(String s, int what) { got.add("audio " + s + " " + what); }
            public void onFaceInfoCallback(String s, int what) { got.add("face " + s + " " + what); }
            public void onFileUploading(String s, int what, int power, int type) { got.add("up " + what + " " + power + " " + type); }
        };
        manager.addFileStatsListener(listener);
        // sendFile returns 0, and the in-upload count for pictures reads 0 right after.
        assertEquals(0, manager.sendFile(NetsdkManager.FILE_TYPE_PIC, "/storage/sdcard0/a.jpg", 0));
        assertEquals(0, manager.getFilenumInUploading(NetsdkManager.FILE_TYPE_PIC));
        // The listener receives what, power and type unchanged from onFileUploading, so the entry
        // reads "up 100 40 0" with the picture type of 0.
        sdk().onFileUploading("/storage/sdcard0/a.jpg", 100, 40, NetsdkManager.FILE_TYPE_PIC);
        sdk().onFileUploadComplete("/storage/sdcard0/a.jpg", 1, NetsdkManager.FILE_TYPE_PIC);
        sdk().onFileUploadComplete("/storage/sdcard0/a.mp4", 0, NetsdkManager.FILE_TYPE_VIDEO);
        sdk().onFileUploadComplete("/storage/sdcard0/a.mp3", 1, NetsdkManager.FILE_TYPE_AUDIO);
        sdk().onFileUploadComplete("face", 2, NetsdkManager.FILE_TYPE_FACE);
        // A type matching none of the four file types reaches no listener method, which is why the
        // list holds five entries, not six.
        sdk().onFileUploadComplete("other", 1, 9);
        assertEquals(List.of("up 100 40 0", "pic /storage/sdcard0/a.jpg 1", "video /storage/sdcard0/a.mp4 0",
                "audio /storage/sdcard0/a.mp3 1", "face face 2"), got);

        manager.removeFileStatsListener(listener);
        // Once the listener is removed, a further completion leaves the list at five entries.
        sdk().onFileUploadComplete("/storage/sdcard0/b.jpg", 1, NetsdkManager.FILE_TYPE_PIC);
        assertEquals(5, got.size());
    }

    @Test
    public void videoUploadNotificationShowsItsProgress() throws Exception {
        HikMultimediaServiceManager multimedia = new HikMultimediaServiceManager();
        String path = "/storage/sdcard0/video/a.mp4";
        // uploadPicture with the video type shows the REC notification, titled for video, at
        // progress 0, and marks the path PIC_UPLOAD_ING.
        assertEquals(0, multimedia.uploadPicture(NetsdkManager.FILE_TYPE_VIDEO, path));
        assertTrue(await(() -> notification(HikMultimediaConstant.REC_NOTIFICATION_ID) != null));
        Notification n = notification(HikMultimediaConstant.REC_NOTIFICATION_ID);
        assertEquals("Uploading video", title(n));
        assertEquals(0, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue(await(() -> intOf(() -> multimedia.checkPicUploadMark(path)) == HikMultimediaConstant.PIC_UPLOAD_ING));

        Thread.sleep(1100);
        // A progress report with what 100 and power 40 is shown as 60 in the notification's
        // progress extra.
        sdk().onFileUploading(path, 100, 40, NetsdkManager.FILE_TYPE_VIDEO);
        assertEquals(60, notification(HikMultimediaConstant.REC_NOTIFICATION_ID).extras.getInt(Notification.EXTRA_PROGRESS));

        // Completion with PIC_UPLOAD_SUCCESS cancels the notification and stores the success mark
        // for the path.
        sdk().onFileUploadComplete(path, HikMultimediaConstant.PIC_UPLOAD_SUCCESS, NetsdkManager.FILE_TYPE_VIDEO);
        assertNull(notification(HikMultimediaConstant.REC_NOTIFICATION_ID));
        assertEquals(HikMultimediaConstant.PIC_UPLOAD_SUCCESS, multimedia.checkPicUploadMark(path));

        Thread.sleep(1100);
        // Progress for a different picture file does not bring the cancelled video notification
        // back.
        sdk().onFileUploading("/storage/sdcard0/picture/a.jpg", 100, 40, NetsdkManager.FILE_TYPE_PIC);
        assertNull("a later picture's progress leaves the video notification gone",
                notification(HikMultimediaConstant.REC_NOTIFICATION_ID));
    }

    @Test
    public void platformRegisterUnregisterStateAndErrno() {
        NetsdkManager manager = new NetsdkManager();
        // Registering sets the register state true with errno 0, and unregistering sets it false
        // again.
        assertTrue(manager.isNetsdkServiceEnabled());
        manager.registerNetsdk();
        assertTrue(manager.getRegisterState());
        assertEquals(0, manager.getRegisterErrno());
        manager.unregisterNetsdk();
        assertFalse(manager.getRegisterState());
    }

    @Test
    public void registerStateReportForwardsGpsAndIsBroadcast() throws Exception {
        // Reporting registered broadcasts PLATFORM with flag true and starts GPS listening; the
        // await allows the listener to be added after the call returns.
        sdk().notifyRegisterState(true);
        idle();
        assertTrue(sent("com.hikvision.keyevent.PLATFORM").getBooleanExtra("flag", false));
        assertTrue(await(() -> gps().listenerCount() == 1));
        // This type-1 fix carries no accuracy yet is accepted, unlike the type-0 fix in the filter
        // test. Its latitude of 30.5 arrives in gpsInfo as 10980000.
        gps().report(fix(1, 30.5, 120.25));
        assertEquals(10980000, netsdk().gpsInfo.latitude);

        sdk().notifyRegisterState(false);
        assertTrue(await(() -> gps().listenerCount() == 0));
    }

    @Test
    public void gpsFixesAreFilteredBeforeTheyReachThePlatform() throws Exception {
        sdk().notifyRegisterState(true);
        assertTrue(await(() -> gps().listenerCount() == 1));
        // A type-0 fix with no accuracy set is dropped, and so is one with accuracy 5 but speed
        // 120. gpsInfo keeps latitude 0 until a fix passes.
        gps().report(fix(0, 30.5, 120.25));
        assertEquals("a GPS fix without accuracy is dropped", 0, netsdk().gpsInfo.latitude);
        HikLocation fast = fix(0, 30.5, 120.25);
        fast.setAccuracy(5f);
        fast.setSpeed(120f);
        gps().report(fast);
        assertEquals("a fix faster than 100 m/s is dropped", 0, netsdk().gpsInfo.latitude);

        // Accuracy 10 with speed 1 passes, and gpsInfo takes the converted latitude and type 0.
        HikLocation good = fix(0, 30.5, 120.25);
        good.setAccuracy(10f);
        good.setSpeed(1f);
        gps().report(good);
        assertEquals(10980000, netsdk().gpsInfo.latitude);
        assertEquals(0, netsdk().gpsInfo.gpsType);
        // Ends registration, as the other GPS test does.
        sdk().notifyRegisterState(false);
    }

    @Test
    public void platformAndStreamParameters() {
        NetsdkManager manager = new NetsdkManager();
        assertEquals(0, manager.updatePlatParameters());
        // A Frame_0_1 of 10 is read as the fps for stream (0, 1). At ten frames per second, the
        // four-second sub-stream interval is 10 × 4 = 40 frames.
        para.putStrPara("Frame_0_1", "10");
        assertEquals(0, manager.updateStreamParemeters(0, 1));
        assertEquals("10", netsdk().encoderInfo.fps);
        assertEquals("a sub stream has an I frame every four seconds", "40", netsdk().encoderInfo.IFrameInterval);
        // For (0, 0), no frame rate is set in this test, and the interval reads 25.
        manager.updateStreamParemeters(0, 0);
        assertEquals("25", netsdk().encoderInfo.IFrameInterval);

        ENCODERInfo e = new ENCODERInfo();
        e.streamType = 1;
        e.resolution = "1280*960";
        e.quality = 2;
        e.bpsType = 0;
        e.bps = "2048000";
        e.fps = "20";
        // setStreamParameter returns 0 and stores each field under its para name with the suffix
        // _1_0, built from the two numbers passed; bpsType is stored as an int under BitrateType.
        assertEquals(0, sdk().setStreamParameter(e, 1, 0));
        assertEquals("1280*960", para.getStrPara("Resolution_1_0"));
        assertEquals("20", para.getStrPara("Frame_1_0"));
        assertEquals("2048000", para.getStrPara("StreamLimit_1_0"));
        assertEquals(0, para.getIntPara("BitrateType_1_0", -1));
    }

    @Test
    public void serverAddressesAndTdaReport() {
        NetsdkManager manager = new NetsdkManager();
        // With no server configured, the address getters return null and the ports return 0.
        // reportTDA then writes no TDA address.
        assertNull(manager.getTalkServerIP());
        assertEquals(0, manager.getTalkServerPort());
        assertNull(manager.getTalkServerId());
        assertNull(manager.getDataServerIP());
        assertEquals(0, manager.getDataServerHTTPPort());
        assertEquals(0, manager.getDataServerHTTPSPort());
        sdk().reportTDA();
        assertNull("no data server address, nothing written", para.getStrPara("hik_face_tda_ip"));
    }

    @Test
    public void jsonDataAndListenersByTag() {
        NetsdkManager manager = new NetsdkManager();
        // The manager's JSON calls return null, while the SDK-side getter answers "test" for
        // "para".
        assertNull(manager.getJsonData("trigger", 1));
        assertNull(manager.putJsonData("{}", 1));
        assertEquals("test", sdk().getJsonDataByNative("para"));

        NetsdkManager.JsonDataListener listener = json -> "got " + json;
        // Listeners are keyed by tag. A put under the listener's tag returns the listener's
        // answer, any other tag returns null, and after removal the same tag returns null too.
        manager.addJsonDataListener(listener, "com.example.app");
        assertEquals("got {\"a\":1}", sdk().putJsonDataByNative("{\"a\":1}", "com.example.app"));
        assertNull(sdk().putJsonDataByNative("{\"a\":1}", "com.example.other"));
        manager.removeJsonDataListener(listener);
        assertNull(sdk().putJsonDataByNative("{\"a\":1}", "com.example.app"));
    }

    @Test
    public void aServiceWithoutALogTagStartsThePlatformSdk() {
        // platformName is set before the constructor runs. Building a service with a null second
        // argument copies it into the net.plat.name system property.
        para.putStrPara("platformName", "libtest");
        new NetsdkService(app, null);
        assertEquals("libtest", SystemProperties.get("net.plat.name"));
    }

    @Test
    public void sdkJsonRequestsForUpgradeInfoAndRemoteRecording() throws Exception {
        // Under the netsdk tag the JSON is treated as upgrade information: it is forwarded
        // unchanged in the json extra of online_upgrade_info, and the call returns null.
        assertNull(sdk().putJsonDataByNative("{\"version\":\"2\"}", "com.hikvision.netsdk"));
        idle();
        assertEquals("{\"version\":\"2\"}", sent("com.hikvision.online_upgrade_info").getStringExtra("json"));

        HikMultimediaServiceManager multimedia = new HikMultimediaServiceManager();
        // Under the remote tag, "record" starts recording on channel 0, while an unknown command
        // such as "zoom" sends no audio key broadcast.
        sdk().putJsonDataByNative("record", "com.hikvision.remote");
        idle();
        assertEquals(1, multimedia.queryRecordStatus(0));
        multimedia.stopRecordDelNotify(0);
        sdk().putJsonDataByNative("zoom", "com.hikvision.remote");
        idle();
        assertNull(sent(HikMultimediaConstant.HIK_AUDIO_ACTION));
    }

    @Test
    public void policeUserListFileIsNewThenSame() throws Exception {
        // The list file lives at a fixed path. The directory is created only when absent, with
        // made remembering that for cleanup, and any old list is removed so the first request
        // counts as new.
        File dir = new File("/data/paraxml");
        boolean made = !dir.exists() && dir.mkdirs();
        File list = new File(dir, "userlist.txt");
        list.delete();
        try {
            // bodydata is itself a JSON string, escaped inside the outer request, and holds one
            // police entry with code 007.
            String json = "{\"isapicmd\":\"POST /ISAPI/ContentMgmt/police?format=json\",\"bodydata\":"
                    + "\"{\\\"PoliceInfoList\\\":[{\\\"policeCode\\\":\\\"007\\\",\\\"policeName\\\":\\\"Li\\\",\\\"password\\\":\\\"pw\\\"}]}\"}";
            sdk().putJsonDataByNative(json, "com.hikvision.newfacecomparison");
            idle();
            Intent first = sent("com.hikvision.on_get_userlist");
            assertTrue(first.getBooleanExtra("isNew", false));
            assertFalse(first.getBooleanExtra("isSame", true));
            // The file is stored encrypted; decrypting it shows an XML list with the code as
            // userIdStr and a Size of 1.
            String text = para.decrypt(new String(Files.readAllBytes(list.toPath())));
            assertTrue(text, text.contains("<userIdStr>007</userIdStr>") && text.contains("<Size>1</Size>"));

            // Clearing recorded broadcasts lets the next lookup see only the reply to the repeated
            // request, which reports isNew false and isSame true.
            shadowOf(app).clearBroadcastIntents();
            sdk().putJsonDataByNative(json, "com.hikvision.newfacecomparison");
            idle();
            Intent second = sent("com.hikvision.on_get_userlist");
            assertFalse(second.getBooleanExtra("isNew", true));
            assertTrue(second.getBooleanExtra("isSame", false));

            shadowOf(app).clearBroadcastIntents();
            // A request whose body holds no police list writes no file and sends no reply
            // broadcast.
            sdk().putJsonDataByNative("{\"isapicmd\":\"x\",\"bodydata\":\"{}\"}", "com.hikvision.newfacecomparison");
            idle();
            assertNull("no police list, no file", sent("com.hikvision.on_get_userlist"));
        } finally {
            list.delete();
            // Only directories this test created are removed, first the list directory and then
            // its parent; File.delete leaves a non-empty directory in place.
            if (made) {
                dir.delete();
                dir.getParentFile().delete();
            }
        }
    }

    /**
     * Builds a complete static config for the netcfg tag in which only the ip varies; the prefix
     * length of 8 matches the mask 255.0.0.0.
     */
    private static String netConfig(String ip) {
        return "{\"ip\":\"" + ip + "\",\"mask\":\"255.0.0.0\",\"gateway\":\"127.0.0.1\",\"dhcp\":0,"
                + "\"sdkport\":8000,\"httpport\":80,\"prefixlen\":8}";
    }

    @Test
    public void dhcpQueryAndNetworkConfigWithoutAnActiveLink() {
        // A dhcp query to the sadp tag and a valid config both return null, and the config's ip
        // and mask are logged.
        assertNull(sdk().putJsonDataByNative("dhcp", "com.hikvision.sadp"));
        assertNull(sdk().putJsonDataByNative(netConfig("127.0.0.2"), "com.hikvision.netcfg"));
        assertTrue(logged("NetsdkService", "ip = 127.0.0.2, mask = 255.0.0.0"));
        // 300 lies outside an octet's 0 to 255 range, so this address is not logged.
        sdk().putJsonDataByNative(netConfig("300.0.0.2"), "com.hikvision.netcfg");
        assertFalse("an invalid address is refused", logged("NetsdkService", "ip = 300.0.0.2"));
        // A config with only ip set is also refused, so the count of "ip = " lines stays at the
        // one from the valid config.
        sdk().putJsonDataByNative("{\"ip\":\"127.0.0.2\"}", "com.hikvision.netcfg");
        assertEquals("an incomplete config is refused", 1, count("NetsdkService", "ip = "));
    }

    @Test
    public void megaPlatformParametersRoundTrip() {
        NetsdkManager manager = new NetsdkManager();
        NetsdkManager.MegaPlatPara mega = manager.getMegaPlatParameter();
        // A fresh manager starts with no mega platform keys.
        assertTrue(mega.keySet().isEmpty());
        mega.set(NetsdkManager.MegaPlatPara.KEY_PLAT_NAME, "city");
        mega.set(NetsdkManager.MegaPlatPara.KEY_SERVER_PORT, 7660);
        // Values containing = or ; are ignored by set: the name stays "city", and the PUID key
        // stays unset.
        mega.set(NetsdkManager.MegaPlatPara.KEY_PLAT_NAME, "a=b");
        mega.set(NetsdkManager.MegaPlatPara.KEY_PUID, "a;b");
        assertEquals("city", mega.get(NetsdkManager.MegaPlatPara.KEY_PLAT_NAME));
        assertNull(mega.get(NetsdkManager.MegaPlatPara.KEY_PUID));
        assertEquals(NetsdkManager.MegaPlatPara.MEGA_PLAT_ERR_OK, manager.setMegaPlatParameter(mega));

        NetsdkManager.MegaPlatPara back = manager.getMegaPlatParameter();
        assertEquals("city", back.get(NetsdkManager.MegaPlatPara.KEY_PLAT_NAME));
        // getInt parses the stored text and returns the default -1 when the value, such as "city",
        // is not a number.
        assertEquals(7660, back.getInt(NetsdkManager.MegaPlatPara.KEY_SERVER_PORT, -1));
        assertEquals(-1, back.getInt(NetsdkManager.MegaPlatPara.KEY_PLAT_NAME, -1));

        // The raw form is key=value pairs split by ;. "junk" has no = and is skipped, "16=" keeps
        // an empty value that reads back as "" for the domain name key, and the trailing empty
        // piece adds nothing, which leaves two keys.
        netsdk().setMegaParameter("4=8000;junk;16=;");
        back = manager.getMegaPlatParameter();
        assertEquals(2, back.keySet().size());
        assertEquals("", back.get(NetsdkManager.MegaPlatPara.KEY_DOMAIN_NAME));

        // Restoring returns MEGA_PARAM_RESTORE_OK and clears every key.
        assertEquals(NetsdkManager.MegaPlatPara.MEGA_PARAM_RESTORE_OK, manager.restoreMegaPlatParameter(true));
        assertTrue(manager.getMegaPlatParameter().keySet().isEmpty());
    }

    @Test
    public void sdkParameterReadsAndWritesWithChannelSuffix() {
        // Parameter names take a suffix built from the two numbers: BPS with 1 and 0 is stored as
        // BPS_1_0 and read back as text or as an int.
        assertEquals(0, sdk().setParameter("BPS", "100", 1, 0));
        assertEquals("100", para.getStrPara("BPS_1_0"));
        assertEquals("100", sdk().getStringParameter("BPS", 1, 0));
        assertEquals(100, sdk().getIntParameter("BPS", 1, 0));
        // When either number is negative the lookup finds nothing here, giving -1 from the int
        // getter and null from the string getter. With -1, -1, setParameter writes the plain name.
        assertEquals("no suffix with a negative channel", -1, sdk().getIntParameter("BPS", -1, 0));
        assertNull(sdk().getStringParameter("BPS", 1, -1));
        assertEquals(0, sdk().setParameter("platformName", "libehome5", -1, -1));
        assertEquals("libehome5", para.getStrPara("platformName"));
    }

    @Test
    public void ntpTimeFromTheSdkSetsTheClock() {
        // NTPADJUSTTIME sets the clock instead of being stored: 2000000000 seconds and 500000 give
        // 2000000000 × 1000 + 500000 / 1000 = 2000000000500 ms, and no suffixed key is written.
        assertEquals(0, sdk().setParameter("NTPADJUSTTIME", "", 2000000000, 500000));
        assertEquals(2000000000500L, ShadowSystem.currentTimeMillis());
        assertNull(para.getStrPara("NTPADJUSTTIME_2000000000_500000"));
    }

    @Test
    public void logWriteAndQueryByMajorAndMinor() {
        sdk().writeLogInfo(0x76, "remote", "127.0.0.1", 0, 1, "get parameters");
        sdk().writeLogInfo(0x77, "remote", "127.0.0.1", 0, 1, "set parameters");
        // Queries use a window of 60 s on either side of now, in seconds, so both fresh entries
        // fall inside it.
        int now = (int) (System.currentTimeMillis() / 1000);
        // The result array is sized by the requested count of 10 and padded with null. Filtering
        // on minor 0x76 leaves one entry, at index 0.
        Object[] byMinor = sdk().queryDeviceLoginfo(now - 60, now + 60, 3, 0x76, 10, 0);
        assertEquals(10, byMinor.length);
        LogElement e = (LogElement) byMinor[0];
        assertEquals(0x76, e.minorLogType);
        assertEquals("remote", e.remoteUserName);
        assertEquals("127.0.0.1", e.hostAddr);
        assertEquals(1, e.channelNo);
        assertNull(byMinor[1]);

        // A minor of 0xffff matches any minor type, which gives both entries, at indexes 0 and 1.
        Object[] byMajor = sdk().queryDeviceLoginfo(now - 60, now + 60, 3, 0xffff, 10, 0);
        assertNotNull(byMajor[1]);
        assertNull(byMajor[2]);
        // A count of 1 starting at index 1 yields a one-slot array. Starting at index 2, past both
        // entries, returns null, as does a window that lies after now.
        assertEquals(1, sdk().queryDeviceLoginfo(now - 60, now + 60, 0xffff, 0, 1, 1).length);
        assertNull("nothing from index 2", sdk().queryDeviceLoginfo(now - 60, now + 60, 3, 0xffff, 10, 2));
        assertNull(sdk().queryDeviceLoginfo(now + 60, now + 120, 3, 0xffff, 10, 0));
    }

    @Test
    public void networkWifiAndUserInfo() {
        // The stored password is encrypted with para. getHikUserInfo returns it decrypted, with
        // the user name admin and isHavePassword set to 1.
        para.putStrPara("currentPassword", para.encrypt("pw1"));
        HikUserInfo user = (HikUserInfo) sdk().getHikUserInfo();
        assertEquals("admin", user.username);
        assertEquals("pw1", user.password);
        assertEquals(1, user.isHavePassword);
        // The Wi-Fi summary starts with its label, multi-card support reads -1, and with no active
        // link the network info is null.
        assertTrue(sdk().getCurWifiInfo().startsWith("wifiConnect:"));
        assertEquals(-1, sdk().isSupportMultiCards());
        assertNull("no active link", sdk().getCurNetInfo());
    }

    @Test
    public void authSignatureIsHmacSha1InBase64() throws Exception {
        // The expected value is computed independently: HMAC-SHA1 of the string to sign, keyed by
        // the secret and Base64-encoded without line breaks, placed after the literal prefix, the
        // access key and a colon.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes(), "HmacSHA1"));
        String expected = Base64.encodeToString(mac.doFinal("GET\n/upload".getBytes()), Base64.NO_WRAP);
        assertEquals("hikcstor access:" + expected, sdk().getAuthInfo("access", "secret", "GET\n/upload"));
    }

    @Test
    public void platformInformationAndAlarmResultsAreBroadcast() {
        // Platform information and the alarm result are each rebroadcast, with the information
        // fields copied into extras under the names checked below.
        sdk().issueInfomationFromPlatform("id1", "meet at gate", 2, 1);
        sdk().alarmResultFromPlatform("handled");
        idle();
        Bundle info = sent("com.hikvision.platform.INFORMATION").getExtras();
        assertEquals("id1", info.getString("infoId"));
        assertEquals("meet at gate", info.getString("info"));
        assertEquals(2, info.getInt("level"));
        assertEquals(1, info.getInt("confirm"));
        assertEquals("handled", sent("com.hikvision.platform.ALARMRESULT").getStringExtra("alarmResult"));
    }

    @Test
    public void wakeDevicePingsThePlatform() throws Exception {
        // The wake broadcast is logged at once under pingdebug, while the ping line is awaited
        // because it is checked only by polling.
        broadcast(new Intent("com.android.server.WAKE_DEVICE"));
        assertTrue(logged("pingdebug", "netsdk ACTION_WAKE_DEVICE"));
        assertTrue(await(() -> logged("pingdebug", "PING 127.0.0.1")));
    }
}
