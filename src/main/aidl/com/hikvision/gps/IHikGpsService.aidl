package com.hikvision.gps;

import com.hikvision.gps.IHikGpsLocationListener;

interface IHikGpsService {
    void registerLocationListener(IHikGpsLocationListener listener);
    void unregisterLocationListener(IHikGpsLocationListener listener);
    void startNetLocation();
    void stopNetLocation();
}
