package com.hikvision.netsdk;

/**
 * prefixLen is a bit count, not a dotted mask; 24 means 255.255.255.0.
 */
class NetInfo {
	// 网络类型
	public int netType;

	// IP地址
	public String ipAddr = null;

	// 网关地址
	public String gateAddr = null;

	// 首选DNS
	public String dnsAddr = null;

	// MAC地址
	public String macAddr = null;

	// 子网掩码长度
	public int prefixLen;
}
