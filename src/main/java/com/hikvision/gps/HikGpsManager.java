/*
 * Connects to the "hikgps" system service over Binder through a lazily created singleton and
 * forwards its location callbacks to registered HikLocationListener objects. Each listener is
 * wrapped in a LocationTransport stub kept in mLocationTransports, so after a reconnect every
 * stored stub can be registered again with the new service instance. Outside the constructor,
 * connection state in bAlive is read and written only under lock. The death callback clears it and
 * posts a retry task on the handler. Each public method first calls reInitHikGpsManager
 * synchronously and returns silently when that fails.
 */
package com.hikvision.gps;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class HikGpsManager {
    private static final String TAG = "HikGpsManager";
    private IHikGpsService hikGpsService = null;
    
    private static HikGpsManager sInstance = null;
    
    /**
     * Synchronized on the class so concurrent first calls build one instance. The thread making
     * that first call also owns the Handler, since field initialisers run inside the constructor.
     */
    public static synchronized HikGpsManager getInstance() {
        if (sInstance == null) {
            sInstance = new HikGpsManager();
        }
        return sInstance;
    }
    
    /**
     * Entries are added only after the service accepts a registration and removed only after it
     * accepts an unregistration. A listener whose call threw therefore stays out of the map, or
     * stays in it. Guarded by lock.
     */
    private final HashMap<HikLocationListener, LocationTransport> mLocationTransports = 
            new HashMap<HikLocationListener, LocationTransport>();
    
    /**
     * Used both as the delay after a binder death and as the gap between failed retries.
     */
    private static final int TIME_SLEEP_BETWEEN_REINIT = 200;   // 200ms
    
    public static final String HIK_LOCATION_STATUS =  "hik_location_status";
    
    /**
     * Outside the constructor, this is true only after linkToDeath succeeded on the current
     * hikGpsService, so reInitHikGpsManager returning 0 implies a non-null service.
     */
    boolean bAlive = false;
    
    /**
     * Built with the Integer constructor, so it is a fresh object and not the shared cached
     * Integer for 10 that other code could also lock on.
     */
    final Integer lock = new Integer(10);
    
    /**
     * Runs on a binder thread. Removing before posting keeps at most one pending reconnect task,
     * so repeated deaths cannot stack retries.
     */
    IBinder.DeathRecipient deathCallback = new IBinder.DeathRecipient() {
        public void binderDied() {
            Log.e(TAG, "binderDied");
            synchronized(lock) {
                bAlive = false;
                handler.removeCallbacks(task);
                handler.postDelayed(task, TIME_SLEEP_BETWEEN_REINIT);    
            }
        }
    };
    
    /**
     * new Handler() binds to the Looper of the thread running the constructor and throws if that
     * thread has none. The task always runs on that thread.
     */
    private Handler handler = new Handler();
    
    private Runnable task = new Runnable() {
        public void run() {
            // Reconnect to the service, retrying until it is available
            synchronized(lock) {
                // A public call may already have reconnected through reInitHikGpsManager, in which
                // case the task finds bAlive true and does nothing.
                if (!bAlive) {
                    Log.e(TAG, "Runnable");
                    IHikGpsService service = IHikGpsService.Stub.asInterface(
                            ServiceManager.getService("hikgps"));
                    
                    if (service == null) {
                        Log.e(TAG, "get hikgps service error");
                        // Reposts itself every 200 ms with no limit, until the service is
                        // published.
                        handler.postDelayed(this, TIME_SLEEP_BETWEEN_REINIT);
                        return;
                    }
                    hikGpsService = service;
                    
                    try {
                        hikGpsService.asBinder().linkToDeath(deathCallback, 0);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                        // linkToDeath throws RemoteException when the binder is already dead, so
                        // this waits for the next published instance.
                        handler.postDelayed(this, TIME_SLEEP_BETWEEN_REINIT);
                        return;
                    }
                    
                    // 整理已注册过的监听器列表
                    Log.w(TAG, "mLocationTransports = " + mLocationTransports);
                    // Registers every stored transport with the new service instance, since
                    // earlier registrations were made on the previous one. A failure is only
                    // logged and the entry kept, so it is tried again on the next reconnect.
                    Set<HikLocationListener> sets = mLocationTransports.keySet();
                    Iterator<HikLocationListener> iterator = sets.iterator();
                    while (iterator.hasNext()) {
                        HikLocationListener listener = iterator.next();
                        LocationTransport cLocationTransport = mLocationTransports.get(listener);
                        if (cLocationTransport == null) {
                            continue;
                        }
                        
                        try {
                            hikGpsService.registerLocationListener(cLocationTransport);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        
                    }
                    // Set even when some re-registrations threw.
                    bAlive = true;
                }  
            }
        }
    };
    
    /**
     * Synchronous reconnect done at the start of every public call. Returns 0 if already connected
     * or reconnected now, and -1 if the service is not published or already dead. Unlike the task,
     * it does not reschedule itself.
     */
    int reInitHikGpsManager() {
        // The lock is reentrant, so addLocationListener and removeLocationListener can call this
        // while already holding it. On failure it returns -1 at once and schedules nothing, unlike
        // the task.
        synchronized(lock) {
            if (!bAlive) {
                Log.e(TAG, "Runnable");
                IHikGpsService service = IHikGpsService.Stub.asInterface(
                        ServiceManager.getService("hikgps"));
                
                if (service == null) {
                    Log.e(TAG, "get hikgps service error");
                    return -1;
                }
                hikGpsService = service;
                
                try {
                    hikGpsService.asBinder().linkToDeath(deathCallback, 0);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                    return -1;
                }
                
                // 整理已注册过的监听器列表
                Log.w(TAG, "mLocationTransports = " + mLocationTransports);
                Set<HikLocationListener> sets = mLocationTransports.keySet();
                Iterator<HikLocationListener> iterator = sets.iterator();
                while (iterator.hasNext()) {
                    HikLocationListener listener = iterator.next();
                    LocationTransport cLocationTransport = mLocationTransports.get(listener);
                    if (cLocationTransport == null) {
                        continue;
                    }
                    
                    try {
                        hikGpsService.registerLocationListener(cLocationTransport);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    
                }
                bAlive = true;
            }
            return 0;
        }
    }
    
    /**
     * Leaves bAlive false on any failure so the first public call retries. There is nothing to
     * re-register here because the map starts empty.
     */
    HikGpsManager() {
        Log.w(TAG, "constructing");
        hikGpsService = IHikGpsService.Stub.asInterface(
                ServiceManager.getService("hikgps"));
        
        if (hikGpsService == null) {
            Log.e(TAG, "get hikgps service error");
            return;
        }
        
        try {
            hikGpsService.asBinder().linkToDeath(deathCallback, 0);
        } catch (RemoteException e1) {
            e1.printStackTrace();
            return;
        }
        bAlive = true;
    }
    
    /**
     * Binder stub handed to the service. Its callbacks arrive on a binder thread and are passed
     * straight to the listener there, not on the handler thread. Enabled and disabled callbacks
     * are ignored.
     */
    class LocationTransport extends IHikGpsLocationListener.Stub {
        HikLocationListener listener = null;
        
        LocationTransport(HikLocationListener listener) {
            this.listener = listener;
        }
        
        public void onLocationChanged(HikLocation location) {
            // addLocationListener accepts null, since HashMap permits a null key, which leaves
            // this field null.
            if (listener == null) {
                return;
            }

            listener.onLocationChanged(location);
        }

        public void onHikGpsEnabled() {

        }

        public void onHikGpsDisabled() {

        }
    }

    public static interface HikLocationListener {
        void onLocationChanged(HikLocation location);
    }

    /**
     * Holds lock across reconnect, lookup and registration so the retry task cannot re-register
     * from the map while it changes.
     */
    public void addLocationListener(HikLocationListener listener) {
        synchronized(lock) {
            if (reInitHikGpsManager() != 0) {
                return;
            }
        
            // 对于已经已经注册过的监听器不再注册
            LocationTransport cLocationTransport = 
                    mLocationTransports.get(listener);
            // A listener already in the map is not registered again. Sameness follows the
            // listener's equals and hashCode.
            if (cLocationTransport != null) {
                Log.w(TAG, "listener already exist: " + listener);
                return;
            }
        
            try {
                cLocationTransport = new LocationTransport(listener);
                hikGpsService.registerLocationListener(cLocationTransport);
                // Stored only after registerLocationListener returns, so a listener whose
                // registration threw is not kept and later reconnects skip it.
                mLocationTransports.put(listener, cLocationTransport);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        
        }
    }

    public void removeLocationListener(HikLocationListener listener) {
        synchronized(lock) {
            if (reInitHikGpsManager() != 0) {
                return;
            }
        
            try {
                LocationTransport cLocationTransport = 
                        mLocationTransports.get(listener);
                // An unknown listener leaves both the service and the map untouched.
                if (cLocationTransport == null) {
                    return;
                }
                hikGpsService.unregisterLocationListener(cLocationTransport);
                // If unregistration threw, the entry stays and is registered again on the next
                // reconnect.
                mLocationTransports.remove(listener);
            } catch (RemoteException e) {
                e.printStackTrace();       
            }
        
        }
    }

    /**
     * Only the reconnect runs under lock. A RemoteException is logged and no result reaches the
     * caller, which holds for stopNetLocation too.
     */
    public void startNetLocation() {
        if (reInitHikGpsManager() != 0) {
            return;
        }
        
        try {
            hikGpsService.startNetLocation();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void stopNetLocation() {
        if (reInitHikGpsManager() != 0) {
            return;
        }
        
        try {
            hikGpsService.stopNetLocation();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
