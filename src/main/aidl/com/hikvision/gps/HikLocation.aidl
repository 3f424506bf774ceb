package com.hikvision.gps;

parcelable HikLocation;
