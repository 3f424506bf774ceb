/*
 * Writes log rows through a ContentResolver to the log content URI and removes old rows. Each
 * write method builds ContentValues with a fixed major code, the caller's minor code, the current
 * time truncated to whole seconds, a channel and text. Operation writes take the user from the
 * caller. Information, alarm and exception writes read the current user name from the parameter
 * instance and fall back to "admin". The constructor hands the resolver to that parameter instance
 * before any write can run. deleteLogInfo removes rows older than seven days, comparing against
 * the same second-truncated milliseconds the writers store.
 */
package com.hikvision.logInterface;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.hikvision.logInterface.LogInfo.info;
import com.hikvision.parameter.HikParameterInterface;

import java.util.Calendar;
import java.util.Date;

public class LogInterface {
	/**
	 * Set once in the constructor; every insert and the delete go through it, and it is also
	 * passed to the parameter instance.
	 */
	ContentResolver contentResolver;
	/**
	 * Obtained and given the resolver in the constructor, then read by the information, alarm and
	 * exception writers for the current user name.
	 */
	HikParameterInterface hikPara = null;
	/**
	 * Reassigned before each use in those three writers, so it carries no meaning from one call to
	 * the next.
	 */
	String loginUser = null;
	/**
	 * Milliseconds per second; integer division followed by multiplication drops the sub-second
	 * part, e.g. 1500 ms becomes 1000 and 2999 ms becomes 2000.
	 */
	private int SENCOND_MS = 1000;


	/**
	 * Day offset given to Calendar.add in deleteLogInfo; being negative, it moves the cutoff seven
	 * days before now.
	 */
	public static final int DELETE_DATE = -7;			//一周前的日志需要删除

	/*主要信息 Major*/
	public static final int MAJOR_ALARM = 0x1;			//报警
	/**
	 * Together with MAJOR_ALARM above, these majors number alarm 1, error 2, operation 3 and
	 * information 4, unlike the LogDefine constants; the write methods store these values.
	 */
	public static final int MAJOR_ERROR = 0x2;			//异常
	public static final int MAJOR_OPERATION = 0x3;		//操作
	public static final int MAJOR_INFORMATION = 0x4;	//信息

	/*次要信息 Minor 通用*/
	public static final int LOG_ALARMIN = 0x1;			//报警输入
	public static final int LOG_ALARMOUT = 0x2;			//报警输出
	public static final int LOG_VMDSTART = 0x3;			//移动侦测开始
	public static final int LOG_VMDSTOP = 0x4;			//移动侦测结束
	public static final int LOG_HIDEALARMSTART = 0x5;	//遮挡报警开始
	public static final int LOG_HIDEALARMSTOP = 0x6;	//遮挡报警结束
	public static final int LOG_OVERSPEED_START = 7;    //超速报警开始
	public static final int LOG_OVERSPEED_STOP = 8;		//超速报警结束


	/*主要信息 Major 信息 次要信息 Minor*/
	public static final int LOG_TEMPERATURE = 0xa001;	//高低温报警
	public static final int LOG_ACCELERATION = 0xa002;	//加速度报警
	public static final int LOG_LOW_BATTERY = 0xa003;	//低压报警

	/*主要信息 Major 报警 次要信息 Minor*/
	public static final int LOG_MANUAL_ALARM = 0x1;     //手动报警

	/*主要信息 Major 异常 次要信息 Minor*/
	public static final int VIDEOLOST = 0x21;			//视频丢失
	public static final int ILLEGALACCESS = 0x22;		//非法访问
	public static final int LOG_FULLHD = 0x23;			//硬盘满
	public static final int LOG_WRONGHD = 0x24;			//硬盘出错
	public static final int LOG_IPCONFICT = 0x26;		//IP 地址冲突
	public static final int LOG_NETDROP = 0x27;			//断网
	public static final int LOG_REC_ERROR = 0x28;       //录像出错
	public static final int LOG_IPC_NO_LINK = 0x29;     //IPC连接失败
    public static final int LOG_VI_EXCEPTION = 0x2a;	//视频输入异常，针对模拟摄像机
	public static final int LOG_IPC_IP_CONFLICT = 0x2b; //IPC的IP与本地网段冲突
	public static final int LOG_ILLEGAL_LOGIN = 0xa201; //非法登录

	/*主要信息 Major 操作 次要信息 Minor*/
	public static final int LOG_START_DVR = 0x41;		//开机
	public static final int LOG_STOP_DVR = 0x42;		//关机
	public static final int LOG_ABSHUTDOWN = 0x43;		//异常关机
	public static final int LOG_REBOOT_DVR = 0x44;		//重启

	public static final int LOG_LOCAL_LOGIN = 0x50;     //本地登录
	public static final int LOG_LOCAL_LOGOUT = 0x51;    //本地注销
	public static final int LOG_LOCALCONFIG = 0x52;     //本地配置
	public static final int LOG_LOCAL_PLAYBYFILE = 0x53;      //本地文件回放
	public static final int LOG_PLAYBACKONTIME = 0x54;    //本地按时间回放
	public static final int LOG_LOCAL_START_REC = 0x55;       //本地开始录像
	public static final int LOG_LOCAL_STOP_REC = 0x56;	//本地停止录像
	public static final int LOG_LOCAL_PTZ = 0x57;		//本地云台控制
	public static final int LOG_LOCAL_PREVIEW = 0x58;	//本地预览
	public static final int LOG_LOCAL_FIX_TIME = 0x59;	//本地校时
	public static final int LOG_LOCAL_UPDATE = 0x5a;	//本地升级
	public static final int LOG_LOCAL_RECFILE_OUTPUT = 0x5b;    //本地录像文件导出
	public static final int LOG_LOCAL_FORMAT_HD = 0x5c;  //本地格式化硬盘
	public static final int LOG_LOCAL_CFGFILE_OUTPUT = 0x5d;   //本地配置文件导出
	public static final int LOG_LOCAL_CFGFILE_INPUT = 0x5e;	//本地配置文件导入
	public static final int LOG_LOCAL_COPYFILE = 0x5f;  //本地拷贝文件
	public static final int LOG_LOCAL_LOCKFILE = 0x60;  //本地加锁文件
	public static final int LOG_LOCAL_UNLOCKFILE = 0x61;    //本地解锁文件
	public static final int LOG_LOCAL_DVR_ALARM = 0x62; //本地手动启动布防
	public static final int LOG_IPC_ADD = 0x63;     //添加IPC
	public static final int LOG_IPC_DEL = 0x64;		//删除IPC
	public static final int LOG_IPC_SET = 0x65;     //编辑IPC
	public static final int LOG_LOCAL_ADD_NAS = 0x6a;    //本地添加NAS
	public static final int LOG_LOCAL_DEL_NAS = 0x6b;	//本地删除NAS
	public static final int LOG_LOCAL_SET_NAS = 0x6c;	//本地设置NAS

	public static final int LOG_REMOTE_LOGIN = 0x70;    //远程登录
	public static final int LOG_REMOTE_LOGOUT = 0x71;   //远程注销
	public static final int LOG_REMOTE_START_REC = 0x72;    //远程开始录像
	public static final int LOG_REMOTE_STOP_REC = 0x73;		//远程停止录像
	public static final int LOG_START_TRANS = 0x74;    //开始透传
	public static final int LOG_STOP_TRANS = 0x75;	   //停止透传
	public static final int LOG_REMOTE_GET_PARM = 0x76;		//远程获取参数
	public static final int LOG_REMOTE_CFG_PARM = 0x77;     //远程配置参数
	public static final int LOG_REMOTE_GET_STATUS = 0x78;   //远程获取状态
	public static final int LOG_REMOTE_ARMING = 0x79;    //远程手动启动布防
	public static final int LOG_REMOTE_DISARMING = 0x7a;    //远程手动撤销布防
	public static final int LOG_REMOTE_REBOOT = 0x7b;			//远程重启
	public static final int LOG_START_VT = 0x7c;    //开始语音对讲
	public static final int LOG_STOP_VT = 0x7d;		//停止语音对讲
	public static final int LOG_REMOTE_UPGRADE = 0x7e;	//远程升级
	public static final int LOG_REMOTE_PLAYBYFILE = 0x7f;     //远程文件回放
	public static final int LOG_REMOTE_PLAYBYTIME = 0x80;   //远程按时间回放
	public static final int LOG_REMOTE_PTZ = 0x81;			//远程云台控制
	public static final int LOG_REMOTE_FORMAT_HDD = 0x82;  //远程格式化硬盘
	public static final int LOG_REMOTE_STOP = 0x83;   //远程结束上次操作
	public static final int LOG_REMOTE_LOCKFILE = 0x84; //远程加锁文件
	public static final int LOG_REMOTE_UNLOCKFILE = 0x85;   //远程解锁文件
	public static final int LOG_REMOTE_CFGFILE_OUTPUT = 0x86;	//远程配置文件导出
	public static final int LOG_REMOTE_CFGFILE_INPUT = 0x87;   //远程配置文件导入
	public static final int LOG_REMOTE_RECFILE_OUTPUT = 0x88;	//远程录像文件导出
	public static final int LOG_REMOTE_DVR_ALARM = 0x89;   //远程手动启动布防
	public static final int LOG_REMOTE_IPC_ADD = 0x8a;    //远程添加IPC
	public static final int LOG_REMOTE_IPC_DEL = 0x8b;	//远程删除IPC
	public static final int LOG_REMOTE_IPC_SET = 0x8c;	//远程设置IPC
	public static final int LOG_REBOOT_VCA_LIB = 0x8d;	//重新加载vca库
	public static final int LOG_REMOTE_ADD_NAS = 0x8e;    //远程添加NAS
	public static final int LOG_REMOTE_DEL_NAS = 0x8f;	//远程删除NAS
	public static final int LOG_REMOTE_SET_NAS = 0x90;

	public static final int LOG_NPR_CLIENT_LOGIN = 0x91;    //云台进程开启
	public static final int LOG_NPR_CLIENT_LOGOUT = 0x92;	//云台进程关闭
	public static final int LOG_NPR_CLIENT_ABNORMAL = 0x93;	//云台进程异常

	/**
	 * None of the writers restricts which minor it accepts, so these 0xa4xx codes reach the table
	 * exactly like the byte-sized ones.
	 */
	public static final int LOG_LOCAL_START_SOUND_REC = 0xa401;
	public static final int LOG_LOCAL_STOP_SOUND_REC = 0xa402;
	public static final int LOG_LOCAL_CATCH_PIC = 0xa403;
	public static final int LOG_RECOVER_CFG_PARM = 0xa404;
	public static final int LOG_PLATFORM_SET = 0xa405;
	public static final int LOG_CATCH_PIC_SET = 0xa406;
	public static final int LOG_SUB_STREAM_SET = 0xa407;
	public static final int LOG_REC_STREAM_SET = 0xa408;
	public static final int LOG_MODIFY_PASSWORD = 0xa409;
	public static final int LOG_ADD_USER = 0xa40a;
	public static final int LOG_DELETE_USER = 0xa40b;
	public static final int LOG_OUTPUT_ERROR_FILE = 0xa40c;
	public static final int LOG_SEARCH_LOG = 0xa419;

	/**
	 * These _OP codes share event names with the 0xa6xx information codes below but carry
	 * different values, e.g. LOG_G3_CONNECT_OP is 0xa40d while LOG_3G_CONNECT is 0xa601, so each
	 * value goes with one major.
	 */
	public static final int LOG_G3_CONNECT_OP = 0xa40d;
	public static final int LOG_G3_BROKEN_OP = 0xa40e;
	public static final int LOG_BLUETOOTH_CONNECT_OP = 0xa40f;
	public static final int LOG_BLUETOOTH_BROKEN_OP = 0xa410;
	public static final int LOG_WIFI_CONNECT_OP = 0xa411;
	public static final int LOG_WIFI_BROKEN_OP = 0xa412;
	public static final int LOG_GPS_CONNECT_OP = 0xa413;
	public static final int LOG_GPS_BROKEN_OP = 0xa414;
	public static final int LOG_PLATFORM_CONNECT_OP = 0xa415;
	public static final int LOG_PLATFORM_BROKEN_OP = 0xa416;
	public static final int LOG_HIKG3_CONNECT_OP = 0xa417;
	public static final int LOG_HIKG3_BROKEN_OP = 0xa418;

	/*主要信息 Major 信息 次要信息 Minor*/
	public static final int LOG_HDD_INFO = 0xa1;
	public static final int LOG_SMART_INFO = 0xa2;
	public static final int LOG_REC_START = 0xa3;
	public static final int LOG_REC_STOP = 0xa4;
	public static final int LOG_REC_OVERDUE = 0xa5;
	public static final int LOG_3G_CONNECT = 0xa601;
	public static final int LOG_3G_BROKEN = 0xa602;
	public static final int LOG_BLUETOOTH_CONNECT = 0xa603;
	public static final int LOG_BLUETOOTH_BROKEN = 0xa604;
	public static final int LOG_WIFI_CONNECT = 0xa605;
	public static final int LOG_WIFI_BROKEN = 0xa606;
	public static final int LOG_GPS_CONNECT = 0xa607;
	public static final int LOG_GPS_BROKEN = 0xa608;
	public static final int LOG_PLATFORM_CONNECT = 0xa609;
	public static final int LOG_PLATFORM_BROKEN = 0xa60a;
	public static final int LOG_HIK_3G_CONNECT = 0xa60b;
	public static final int LOG_HIK_3G_BROKEN = 0xa60c;

	/**
	 * Nothing checks contentr for null; with a null resolver, the constructor's own hand-off and
	 * the first insert or delete would be passed or call through null.
	 */
	public LogInterface(ContentResolver contentr) {
		super();

		contentResolver = contentr;
		// Done here, before any writer runs, so the parameter instance already has a resolver when
		// the writers call getStrPara on it.
		hikPara = HikParameterInterface.getInstance();
		hikPara.setContentResolver(contentResolver);
	}

	/**
	 * 向本地写操作日志
	 * 
	 * @param minor
	 *            次要信息
	 * @param localUser
	 *            本地用户
	 * @param params
	 *            参数
	 * @param chanNo
	 *            通道号
	 * @param logText
	 *            描述
	 */
	public void writeLocalOperationLogInfo(int minor, String localUser, int params, int chanNo, String logText) {
		// Builds one row per call; no argument is validated, so any minor or channel value is
		// stored as given.
		ContentValues localValues = new ContentValues();
		Date date = new Date();

		// The major is fixed to MAJOR_OPERATION, which is 3 in this class; REMOTEUSER and REMOTEIP
		// are left out of the row.
		localValues.put(info.MAJOR, MAJOR_OPERATION);
		localValues.put(info.MINOR, minor);
		// Truncated to whole seconds, e.g. 12345 ms is stored as 12000, the same form
		// deleteLogInfo uses for its cutoff.
		localValues.put(info.TIME, date.getTime() / SENCOND_MS * SENCOND_MS);
		localValues.put(info.LOCALUSER, localUser);
		// Only the two operation writers store params; the other writers leave the column out.
		localValues.put(info.PARAMS, params);
		localValues.put(info.CHANNO, chanNo);
		localValues.put(info.LOGTEXT, logText);

		// The Uri returned by insert is discarded, so the caller learns nothing about whether the
		// row was added.
		contentResolver.insert(info.LOG_CONTENT_URI, localValues);
	}

	/**
	 * 写远程操作日志
	 * 
	 * @param minor
	 *            次要信息
	 * @param remoteUser
	 *            远程用户
	 * @param remoteIp
	 *            IP
	 * @param params
	 *            参数
	 * @param chanNo
	 *            通道号
	 * @param logText
	 *            描述
	 */
	public void writeRemoteOperationLogInfo(int minor, String remoteUser, String remoteIp, int params, int chanNo, String logText) {
		// Same layout as the local writer except that the user goes under REMOTEUSER together with
		// the caller's IP, and LOCALUSER is left out.
		ContentValues remoteValues = new ContentValues();
		Date date = new Date();

		remoteValues.put(info.MAJOR, MAJOR_OPERATION);
		remoteValues.put(info.MINOR, minor);
		remoteValues.put(info.TIME, date.getTime() / SENCOND_MS * SENCOND_MS);
		remoteValues.put(info.REMOTEUSER, remoteUser);
		remoteValues.put(info.REMOTEIP, remoteIp);
		remoteValues.put(info.PARAMS, params);
		remoteValues.put(info.CHANNO, chanNo);
		remoteValues.put(info.LOGTEXT, logText);

		contentResolver.insert(info.LOG_CONTENT_URI, remoteValues);
	}

	/**
	 * 向本地写信息日志
	 * 
	 * @param minor
	 *            次要信息 见定义
	 * @param chanNo
	 *            通道号
	 * @param logText
	 *            描述
	 */
	public void writeInformationLogInfo(int minor, int chanNo, String logText) {
		ContentValues infoValues = new ContentValues();
		Date date = new Date();

		// Read again on every call rather than cached, so the next row picks up a changed user; a
		// null result is replaced with "admin".
		loginUser = hikPara.getStrPara("currentUserName", null);
		if (null == loginUser) {
			loginUser = "admin";
		}
		// Unlike the operation writers, this row has no params value, and its user comes from the
		// lookup above, not from the caller.
		infoValues.put(info.MAJOR, MAJOR_INFORMATION);
		infoValues.put(info.MINOR, minor);
		infoValues.put(info.TIME, date.getTime() / SENCOND_MS * SENCOND_MS);
		infoValues.put(info.LOCALUSER, loginUser);
		infoValues.put(info.CHANNO, chanNo);
		infoValues.put(info.LOGTEXT, logText);
		contentResolver.insert(info.LOG_CONTENT_URI, infoValues);
	}

	/**
	 * 向本地写报警日志
	 * 
	 * @param minor
	 *            次要日志 MINOR_ALARM_IN报警输入、 MINOR_ALARM_OUT报警输出、 MINOR_MOTDET_START移动侦测开始、
	 *            MINOR_MOTDET_STOP移动侦测停止、 MINOR_HIDE_ALARM_START遮挡报警开始、 MINOR_HIDE_ALARM_STOP遮挡报警结束
	 * @param chanNo
	 *            通道号
	 * @param logText
	 *            描述
	 */
	public void writeAlarmLogInfo(int minor, int chanNo, String logText) {
		// Same layout as the information writer, with MAJOR_ALARM of 1. The doc comment names
		// LogDefine constants, whose values 1 to 6 equal LOG_ALARMIN to LOG_HIDEALARMSTOP here.
		ContentValues alarmValues = new ContentValues();
		Date date = new Date();

		loginUser = hikPara.getStrPara("currentUserName", null);
		if (null == loginUser) {
			loginUser = "admin";
		}
		alarmValues.put(info.MAJOR, MAJOR_ALARM);
		alarmValues.put(info.MINOR, minor);
		alarmValues.put(info.TIME, date.getTime() / SENCOND_MS * SENCOND_MS);
		alarmValues.put(info.LOCALUSER, loginUser);
		alarmValues.put(info.CHANNO, chanNo);
		alarmValues.put(info.LOGTEXT, logText);
		contentResolver.insert(info.LOG_CONTENT_URI, alarmValues);
	}

	/**
	 * 向本地写异常日志
	 * 
	 * @param minor
	 *            次要日志 VIDEOLOST视频丢失、 ILLEGALACCESS非法访问、 LOG_FULLHD硬盘满、 LOG_WRONGHD硬盘出错、
	 *            LOG_IPCONFICT IP地址冲突
	 * @param chanNo
	 *            通道号
	 * @param logText
	 *            描述
	 */
	public void writeExceptionLogInfo(int minor, int chanNo, String logText) {
		// Stored with MAJOR_ERROR of 2. The doc comment's codes VIDEOLOST through LOG_IPCONFICT
		// are 0x21 to 0x24 and 0x26 in this class.
		ContentValues exceptionValues = new ContentValues();
		Date date = new Date();

		loginUser = hikPara.getStrPara("currentUserName", null);
		if (null == loginUser) {
			loginUser = "admin";
		}
		exceptionValues.put(info.MAJOR, MAJOR_ERROR);
		exceptionValues.put(info.MINOR, minor);
		exceptionValues.put(info.TIME, date.getTime() / SENCOND_MS * SENCOND_MS);
		exceptionValues.put(info.LOCALUSER, loginUser);
		exceptionValues.put(info.CHANNO, chanNo);
		exceptionValues.put(info.LOGTEXT, logText);
		contentResolver.insert(info.LOG_CONTENT_URI, exceptionValues);
	}

	/**
	 * 删除LogInfo表中一周前的数据
	 */
	public void deleteLogInfo() {
		// Calendar.add on DAY_OF_MONTH rolls back across month boundaries, so a cutoff taken on
		// the 3rd lands late in the previous month.
		Calendar delCa = Calendar.getInstance();
		delCa.add(Calendar.DAY_OF_MONTH, DELETE_DATE);
		Date deleteDate = delCa.getTime();
		// Removes rows whose time is strictly below the truncated cutoff. Because the cutoff is
		// truncated like the stored times, a row written exactly seven days ago to the second is
		// kept. The count of deleted rows is discarded.
		contentResolver.delete(info.LOG_CONTENT_URI, "time < " + (deleteDate.getTime() / SENCOND_MS * SENCOND_MS), null);
	}
}
