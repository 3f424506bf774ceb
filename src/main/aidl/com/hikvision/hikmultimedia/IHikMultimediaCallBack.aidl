package com.hikvision.hikmultimedia;

interface IHikMultimediaCallBack {
    void Message(int sessionId, int msgType, String msgData, int msgLen, String usrData);
}
