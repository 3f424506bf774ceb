/*
 * Defines int codes for classifying log entries: four majors (operation 1, information 2, alarm 3,
 * error 4), alarm minors 1 to 8, exception minors 0x21 to 0x2a, and operation minors from 0x41 to
 * 0x87. Each category also has an array of accepted minors, but only the exception and operation
 * arrays list any codes. The major numbering here does not match the majors that LogInterface
 * stores, where alarm is 1 and operation is 3. The minor values the two classes share do agree.
 */
package com.hikvision.logInterface;

public class LogDefine {

	/* major */	
	public static final int MAJOR_OPERATION = 0x1;     //操作
	public static final int MAJOR_INFORMATION = 0x2;   //信息
	public static final int MAJOR_ALARM = 0x3;		   //报警
	public static final int MAJOR_ERROR = 0x4;		   //错误（异常）
		
	/* 信息 Minor 类型  */
	
	public static int validInfoMinorType[] = {};
	
	/* 报警 Minor 类型  */
	public static final int MINOR_ALARM_IN = 0x1;			//报警输入
	public static final int MINOR_ALARM_OUT = 0x2;			//报警输出
	public static final int MINOR_MOTDET_START =  0x3;		//移动侦测开始
	public static final int MINOR_MOTDET_STOP = 0x4;		//移动侦测结束
	public static final int MINOR_HIDE_ALARM_START = 0x5;	//遮挡报警开始
	public static final int MINOR_HIDE_ALARM_STOP = 0x6;	//遮挡报警结束
	public static final int MINOR_EXCEED_SPEED_START = 7;   //超速报警开始
	public static final int MINOR_EXCEED_SPEED_STOP = 8;    //超速报警结束
	public static int validAlarmMinorType[] = {};
	
	/* 异常 Minor 类型  */
	public static final int MINOR_VI_LOST = 0x21;		//视频信号丢失
	public static final int MINOR_ILLEGAL_ACCESS = 0x22;		//非法访问
	public static final int MINOR_HD_FULL = 0x23;			//硬盘满
	public static final int MINOR_HD_ERROR = 0x24;			//硬盘错误
	public static final int MINOR_DCD_LOST = 0x25;    		//MODEM 掉
	public static final int MINOR_IP_CONFLICT = 0x26;	    //IP 冲突
	public static final int MINOR_NET_BROKEN = 0x27;    	//网络断开
	public static final int MINOR_REC_ERROR = 0x28;   		//录像出错
	public static final int MINOR_IPC_NO_LINK = 0x29;		//IPC接入失败
	public static final int MINOR_VI_EXCEPTION = 0x2a;	    //视频输入异常，针对模拟摄像机
	/**
	 * Lists every exception minor from 0x21 to 0x2a in ascending order, ten codes with none
	 * skipped, so a scan of this array and a range check give the same answer.
	 */
	public static int validExceptionMinorType[] = {MINOR_VI_LOST, MINOR_ILLEGAL_ACCESS,MINOR_HD_FULL,
		MINOR_HD_ERROR, MINOR_DCD_LOST, MINOR_IP_CONFLICT, MINOR_NET_BROKEN,
		MINOR_REC_ERROR,MINOR_IPC_NO_LINK, MINOR_VI_EXCEPTION
	};
	
	/* 操作 Minor 类型  */
	public static final int MINOR_START_DVR =  0x41;       		//开机
	public static final int MINOR_STOP_DVR =  0x42;    			//关机
	public static final int MINOR_STOP_ABNORMAL =  0x43;		//异常关机
	public static final int MINOR_REBOOT_DVR =  0x44;    		//重启
	/**
	 * Local operation codes are not contiguous: 0x54, 0x57 to 0x59, 0x5B and 0x5C have no constant
	 * here, so a plain range check from 0x50 to 0x5E would accept values this class never defines.
	 */
	public static final int MINOR_LOCAL_LOGIN =  0x50;    		//本地登陆
	public static final int MINOR_LOCAL_LOGOUT =  0x51;    		//本地注销
	public static final int MINOR_LOCAL_CFG_PARM =  0x52;    	//本地配置参数
	public static final int MINOR_LOCAL_PLAYBYFILE =  0x53;    	//本地回放
	public static final int MINOR_LOCAL_START_REC =  0x55;    	//开始录像
	public static final int MINOR_LOCAL_STOP_REC =  0x56;    	//结束录像
	public static final int MINOR_LOCAL_UPGRADE =  0x5A;    	//本地升级
	public static final int MINOR_LOCAL_CFGFILE_OUTPUT =  0x5D; //配置文件输出
	public static final int MINOR_LOCAL_CFGFILE_INPUT =  0x5E;  //配置文件输入
    /**
     * Remote codes also skip values, exactly 0x74, 0x75, 0x79, 0x7A, 0x81, 0x84 and 0x85 within
     * 0x70 to 0x87.
     */
    public static final int MINOR_REMOTE_LOGIN =  0x70;    		//远程登陆
    public static final int MINOR_REMOTE_LOGOUT =  0x71;    	//远程注销
    public static final int MINOR_REMOTE_START_REC =  0x72;    	//远程开始录像
    public static final int MINOR_REMOTE_STOP_REC =  0x73;    	//远程停止录像
    public static final int MINOR_REMOTE_GET_PARM =  0x76;    	//远程获取参数
    public static final int MINOR_REMOTE_CFG_PARM =  0x77;    	//远程配置参数
    public static final int MINOR_REMOTE_GET_STATUS =  0x78;	//远程获取状态
    public static final int MINOR_REMOTE_REBOOT =  0x7B;    	//远程重启
    public static final int MINOR_START_VT =  0x7C;    			//开始语音对讲
    public static final int MINOR_STOP_VT =  0x7D;    			//停止语音对讲
    public static final int MINOR_REMOTE_UPGRADE =  0x7E;    	//远程升级
    public static final int MINOR_REMOTE_PLAYBYFILE =  0x7F;    //远程回放
    public static final int MINOR_REMOTE_PLAYBYTIME =  0x80;    //远程按时间回放
    public static final int MINOR_REMOTE_FORMAT_HDD = 0x82;		//远程格式化硬盘    
    public static final int MINOR_REMOTE_STOP =  0x83;    		//远程结束上次操作
    public static final int MINOR_REMOTE_CFGFILE_OUTPUT =  0x86;//远程配置文件导出
    public static final int MINOR_REMOTE_CFGFILE_INPUT =  0x87;	//远程配置文件导入
    
    /**
     * Holds all thirty operation minors defined above, but not in numeric order: after REMOTE_STOP
     * at 0x83 come the local config-file pair at 0x5D and 0x5E, and REMOTE_FORMAT_HDD is last.
     * Code using this array must scan it rather than assume it is sorted, for example for a binary
     * search.
     */
    public static int validOperationMinorType[] = {MINOR_START_DVR, MINOR_STOP_DVR, MINOR_STOP_ABNORMAL,MINOR_REBOOT_DVR, 
    	MINOR_LOCAL_LOGIN, MINOR_LOCAL_LOGOUT, MINOR_LOCAL_CFG_PARM, MINOR_LOCAL_PLAYBYFILE,
    	MINOR_LOCAL_START_REC, MINOR_LOCAL_STOP_REC, MINOR_LOCAL_UPGRADE,
    	MINOR_REMOTE_LOGIN, MINOR_REMOTE_LOGOUT, MINOR_REMOTE_START_REC, MINOR_REMOTE_STOP_REC,
    	MINOR_REMOTE_GET_PARM, MINOR_REMOTE_CFG_PARM, MINOR_REMOTE_GET_STATUS, MINOR_REMOTE_REBOOT,
    	MINOR_START_VT, MINOR_STOP_VT, MINOR_REMOTE_UPGRADE, MINOR_REMOTE_PLAYBYFILE,
    	MINOR_REMOTE_PLAYBYTIME, MINOR_REMOTE_STOP, 
    	MINOR_LOCAL_CFGFILE_OUTPUT, MINOR_LOCAL_CFGFILE_INPUT,
    	MINOR_REMOTE_CFGFILE_OUTPUT, MINOR_REMOTE_CFGFILE_INPUT, 
    	MINOR_REMOTE_FORMAT_HDD
    };
}
