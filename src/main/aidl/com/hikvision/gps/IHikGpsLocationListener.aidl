package com.hikvision.gps;

import com.hikvision.gps.HikLocation;

interface IHikGpsLocationListener {
    void onLocationChanged(in HikLocation location);
    void onHikGpsEnabled();
    void onHikGpsDisabled();
}
