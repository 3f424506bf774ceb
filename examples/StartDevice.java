import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.ServiceManager;

import com.hikvision.hikmultimedia.HikMultimediaServiceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the program here. Robolectric boots the stand-in device, which runs the start
 * (HikMultimediaApplication); boot() then does the host's part: it shows the names that
 * ServiceManager answers for and lets the main looper run, while the stand-in libraries print
 * what the start sent to the devices. recordVideo() is how an app records a video.
 *
 *   mvn test -Dtest='StartDevice#boot'
 *   mvn test -Dtest='StartDevice#recordVideo'
 */
@RunWith(RobolectricTestRunner.class)
public class StartDevice {

    @Test
    public void boot() throws Exception {
        for (String name : ServiceManager.listServices()) {
            System.out.println("ServiceManager answers for: " + name);
        }
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(500);
        }
    }

    @Test
    public void recordVideo() throws Exception {
        HikMultimediaServiceManager manager = new HikMultimediaServiceManager();
        manager.startRecordAddNotify(0, 0, "");
        System.out.println("recording: " + manager.queryRecordStatus(0));
        manager.stopRecordDelNotify(0);
        System.out.println("recording: " + manager.queryRecordStatus(0));
    }
}
