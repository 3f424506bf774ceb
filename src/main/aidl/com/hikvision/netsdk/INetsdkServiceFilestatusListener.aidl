package com.hikvision.netsdk;

interface INetsdkServiceFilestatusListener {
    void onFileUploadComplete(String Status, int what, int type);
    void onFileUploading(String Status, int what, int power, int type);
}
