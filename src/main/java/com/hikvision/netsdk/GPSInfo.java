/*
 * Holds one GPS record and fills it from a location through set, which converts floating-point
 * degrees into unsigned hundredths of an arc-second with separate hemisphere flags, and scales
 * time, direction, speed and altitude to integers.
 */
package com.hikvision.netsdk;

import com.hikvision.gps.HikLocation;

class GPSInfo {
	public final static int MAX_GPSINFO_LEN = 64;
	// GPS该条日志的生成时间,UTC 1970年1月1日凌晨0点0分0秒至今的秒数
	public long time;
	// 经度，单位为1/100秒，取绝对值，东西经由divisionEW区分
	public int longitude;
	// 纬度，单位为1/100秒，取绝对值，南北纬由divisionNS区分
	public int latitude;
	// 东西经度标志,'E':东经,'W':西经
	public byte divisionEW;
	// 南北纬度标志,'N':北纬,'S':南纬
	public byte divisionNS;
	// GPS方向
	public int direction;
	// 速度
	public int speed;
	// GPS类型
	public int gpsType;
	// 高度
	public int altitude;
	// 保留不用
	public char res;
	
	public void set(HikLocation l) {
		time = l.getTime()/1000;
		// Degrees times 3600 times 100 gives hundredths of an arc-second, truncated toward zero;
		// 120.5 degrees becomes 43380000.
		longitude = (int) (l.getLongitude() * 3600.0 * 100.0);
		latitude = (int) (l.getLatitude() * 3600.0 * 100.0);
		
		// Zero longitude counts as west, and zero latitude as south; for negatives the magnitude
		// is flipped positive after the cast.
		if(l.getLongitude() > 0) {
			divisionEW = (byte) 'E';
		}
		else {
			divisionEW = (byte) 'W';
			longitude = -1 * longitude;
		}
		
		if(l.getLatitude() > 0) {
			divisionNS = (byte) 'N';
		}
		else {
			divisionNS = (byte) 'S';
			latitude = -1 * latitude;
		}
		
		direction = (int) (l.getDirection() * 100.0F);
		speed = (int) (l.getSpeed() * 100000.0);
		altitude = (int) (l.getAltitude() * 1000.0);
		
		if(l.getType() == 0) {
			gpsType = 0;
		}
		else {
			gpsType = 1;
		}
	}
}
