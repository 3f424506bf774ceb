package stubs;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.hikvision.gps.HikLocation;
import com.hikvision.gps.IHikGpsLocationListener;
import com.hikvision.gps.IHikGpsService;

/**
 * Stand-in for the device's GPS service "hikgps". It keeps the listeners that register and
 * whether network location is on; report() hands a fix to every listener, as the GPS hardware
 * would.
 */
public class HikGpsService extends IHikGpsService.Stub {
    private final RemoteCallbackList<IHikGpsLocationListener> listeners = new RemoteCallbackList<>();
    private boolean netLocation = false;

    public void registerLocationListener(IHikGpsLocationListener listener) {
        listeners.register(listener);
    }

    public void unregisterLocationListener(IHikGpsLocationListener listener) {
        listeners.unregister(listener);
    }

    public void startNetLocation() {
        netLocation = true;
    }

    public void stopNetLocation() {
        netLocation = false;
    }

    public boolean isNetLocationOn() {
        return netLocation;
    }

    public int listenerCount() {
        return listeners.getRegisteredCallbackCount();
    }

    public synchronized void report(HikLocation location) {
        int n = listeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                listeners.getBroadcastItem(i).onLocationChanged(location);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        listeners.finishBroadcast();
    }
}
