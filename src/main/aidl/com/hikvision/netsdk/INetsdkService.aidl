package com.hikvision.netsdk;

import com.hikvision.netsdk.INetsdkServiceFilestatusListener;
import com.hikvision.netsdk.INetsdkServicejsondataListener;

interface INetsdkService {
    void registerFilestatusListener(INetsdkServiceFilestatusListener listener);
    void unregisterFilestatusListener(INetsdkServiceFilestatusListener listener);
    void registerJsondataListener(INetsdkServicejsondataListener listener, String nameTag);
    void unregisterJsondataListener(INetsdkServicejsondataListener listener, String nameTag);
    int sendAlarm(int type, int flag, String des);
    int sendFile(int filetype, String filepath, int channel);
    int getFilenumInUploading(int filetype);
    int updatePlatParameters();
    int updateStreamParemeters(int chanNo, int mainOrSub);
    void updateGpsFlag();
    boolean pollEHNetsdkStatus();
    void registerNetsdk();
    void unregisterNetsdk();
    String getTalkServerIp();
    int getTalkServerPort();
    String getTalkServerId();
    String getDataServerIP();
    int getDataServerHTTPPort();
    int getDataServerHTTPSPort();
    int getRegisterErrno();
    String getJsonData(String json, int len);
    String putJsonData(String json, int len);
    int getMegaKeyTag();
    int setMegaParameter(String megaDataString);
    String getMegaParameter();
    int restoreMegaParameter(boolean bAllReset);
    String getMegaVersion();
}
