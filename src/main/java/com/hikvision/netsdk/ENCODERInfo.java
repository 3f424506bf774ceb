/*
 * Plain holder for one stream's encoder settings; resolution, bitrate, frame rate and I-frame
 * interval are strings, while most tuning fields are ints.
 */
package com.hikvision.netsdk;

class ENCODERInfo {
	// 模拟通道或码流类型
	public int streamType;

	// 分辨率
	// 简化 现在给出串
	public String resolution;

	// 图像质量
	public int quality;

	// 码流类型
	public int bpsType;

	// 码流大小
	public String bps;

	// 帧率
	public String fps;

	// I帧间隔
	public String IFrameInterval;
	
	// 其他的暂时用不到（先不解析）
	public int min_quant;
	public int max_quant;
	public int quarter;
	public int BFrameNum;
	public int sysParam;
	public int b2FieldEncode;
	public int E_frame_num;
	public int fast_motion_opt;
	public int max_delay;
	public String max_netbps;
	public String max_recbps;
}
