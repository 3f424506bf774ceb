// Stand-in: declares the framework's Surface parcelable so that aidl can resolve it.
package android.view;

parcelable Surface;
