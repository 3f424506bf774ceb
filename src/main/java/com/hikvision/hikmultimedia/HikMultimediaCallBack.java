/*
 * Callback interface delivering a command, a type and three extra values.
 */
package com.hikvision.hikmultimedia;

public interface HikMultimediaCallBack {
    public void Message(int Command, int Type, String Ext1, int Ext2, String Ext3);
}
