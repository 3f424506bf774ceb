package com.hikvision.netsdk;

/**
 * LOG_INFO_LEN is declared as a capacity, but nothing here checks info or infoLen against it.
 */
class LogElement {
	public final static int LOG_INFO_LEN = 2048;

	public int logTime; // 日志的时间
	public int majorLogType; // 日志类型
	public int minorLogType; // 小类型
	public String remoteUserName;
	public String hostAddr;
	public String localUserName;

	public int paraType; // 参数类型
	public int channelNo; // 通道号
	public int alarmInNo; // 报警输入号
	public int alarmOutNo; // 报警输出号
	public int hardDiskNo; // 硬盘号
	public int infoType; // 信息类型
	public int infoLen; // 信息长度
	public String info; // 信息
}
