/*
 * Holds one location fix as plain fields and sends it across a binder as a Parcel. writeToParcel
 * writes eleven values in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order, so the two must change together. The three has-flags start false; only setAltitude,
 * setSpeed and setAccuracy raise them, and only set(l) or a parcel read can lower them again.
 * distanceBetween hands its work to android.location.Location.
 */
package com.hikvision.gps;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location fix as the "hikgps" service reports it. Type 0 is a GPS fix, any other type a
 * network fix. Time is in milliseconds since 1970; accuracy, speed and altitude count only when
 * their has-flag is set, which their setters do.
 */
public class HikLocation implements Parcelable {
    /**
     * Compared with zero by callers: 0 means a GPS fix and anything else a network fix; the
     * default makes a new object a GPS fix.
     */
    private int mType = 0;
    private long mTime = 0;
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;
    private double mAltitude = 0.0;
    private float mSpeed = 0.0f;
    private float mDirection = 0.0f;
    private float mAccuracy = 0.0f;
    /**
     * Starts false, so a fresh or default fix reads as having no accuracy even though mAccuracy is
     * 0.0f.
     */
    private boolean mHasAccuracy = false;
    private boolean mHasSpeed = false;
    private boolean mHasAltitude = false;

    public HikLocation() {
    }

    /**
     * Copies every field, the has-flags included, so a flag that was false on l clears one that
     * was set here.
     */
    public void set(HikLocation l) {
        mType = l.mType;
        mTime = l.mTime;
        mLatitude = l.mLatitude;
        mLongitude = l.mLongitude;
        mAltitude = l.mAltitude;
        mSpeed = l.mSpeed;
        mDirection = l.mDirection;
        mAccuracy = l.mAccuracy;
        mHasAccuracy = l.mHasAccuracy;
        mHasSpeed = l.mHasSpeed;
        mHasAltitude = l.mHasAltitude;
    }

    /**
     * Distance in meters in results[0], and the bearings in results[1] and results[2] when the
     * array is long enough, as android.location.Location computes them.
     */
    public static void distanceBetween(double startLatitude, double startLongitude,
            double endLatitude, double endLongitude, float[] results) {
        // results must hold at least one element; a longer array also gets the initial and final
        // bearings.
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public void setAltitude(double altitude) {
        mAltitude = altitude;
        // A later call with 0.0 still leaves the flag set, so callers test hasAltitude rather than
        // the value.
        mHasAltitude = true;
    }

    public boolean hasAltitude() {
        return mHasAltitude;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        mHasSpeed = true;
    }

    public boolean hasSpeed() {
        return mHasSpeed;
    }

    public float getDirection() {
        return mDirection;
    }

    public void setDirection(float direction) {
        mDirection = direction;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(float accuracy) {
        mAccuracy = accuracy;
        mHasAccuracy = true;
    }

    public boolean hasAccuracy() {
        return mHasAccuracy;
    }

    /**
     * Reads back what writeToParcel wrote, value for value; adding a field in one place and not
     * the other shifts every later read.
     */
    public static final Parcelable.Creator<HikLocation> CREATOR = new Parcelable.Creator<HikLocation>() {
        public HikLocation createFromParcel(Parcel in) {
            HikLocation l = new HikLocation();
            l.mType = in.readInt();
            l.mTime = in.readLong();
            l.mLatitude = in.readDouble();
            l.mLongitude = in.readDouble();
            l.mAltitude = in.readDouble();
            l.mSpeed = in.readFloat();
            l.mDirection = in.readFloat();
            l.mAccuracy = in.readFloat();
            // Booleans travel as ints, and any nonzero value counts as true, which matches the 1
            // or 0 that writeToParcel writes.
            l.mHasAccuracy = in.readInt() != 0;
            l.mHasSpeed = in.readInt() != 0;
            l.mHasAltitude = in.readInt() != 0;
            return l;
        }

        public HikLocation[] newArray(int size) {
            return new HikLocation[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mType);
        out.writeLong(mTime);
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);
        out.writeDouble(mAltitude);
        out.writeFloat(mSpeed);
        out.writeFloat(mDirection);
        out.writeFloat(mAccuracy);
        // Flags go last, after the three floats, in the same order the creator reads them.
        out.writeInt(mHasAccuracy ? 1 : 0);
        out.writeInt(mHasSpeed ? 1 : 0);
        out.writeInt(mHasAltitude ? 1 : 0);
    }
}
