package stubs;

import android.os.Environment;
import android.os.Process;
import android.os.ServiceManager;
import android.os.storage.StorageManager;

import com.hikvision.hikmultimedia.HikMultimediaApplication;
import com.hikvision.logInterface.LogInfo;
import com.hikvision.parameter.HikParameterInterface;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Stand-in for the device around the program under Robolectric: it mounts the internal storage
 * at /storage/sdcard0, installs the log app's provider and the "hikgps" service, points
 * platformIp at this machine, then runs the real start.
 */
public class DeviceApplication extends HikMultimediaApplication {
    @Override
    public void onCreate() {
        Shadows.shadowOf((StorageManager) getSystemService(STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("internal", new File("/storage/sdcard0"), "internal",
                        Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        Robolectric.setupContentProvider(LogProvider.class, LogInfo.AUTHORITY);
        ServiceManager.addService("hikgps", new HikGpsService());
        HikParameterInterface para = HikParameterInterface.getInstance();
        para.setContentResolver(getContentResolver());
        para.putStrPara("platformIp", "127.0.0.1");
        super.onCreate();
    }
}
