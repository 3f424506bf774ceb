package com.hikvision.netsdk;

interface INetsdkServicejsondataListener {
    String OnJsonDataCallback(String json);
}
