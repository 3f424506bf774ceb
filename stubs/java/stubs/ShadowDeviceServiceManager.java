package stubs;

import android.os.IBinder;
import android.os.ServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the device's service manager under Robolectric, whose own addService keeps
 * nothing: a binder added here is what getService answers for its name. Other names go on to
 * Robolectric's system services.
 */
@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowDeviceServiceManager extends ShadowServiceManager {
    private static final Map<String, IBinder> services = new ConcurrentSkipListMap<>();

    @Implementation
    protected static void addService(String name, IBinder service) {
        services.put(name, service);
    }

    @Implementation
    protected static IBinder getService(String name) {
        IBinder service = services.get(name);
        return service != null ? service : ShadowServiceManager.getService(name);
    }

    @Implementation
    protected static IBinder checkService(String name) {
        return getService(name);
    }

    /** The names added here, in order. */
    @Implementation
    protected static String[] listServices() {
        return services.keySet().toArray(new String[0]);
    }

    @Resetter
    public static void reset() {
        services.clear();
        ShadowServiceManager.reset();
    }
}
