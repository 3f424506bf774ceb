/*
 * Holds shared codes and strings for the multimedia code: integer parameter keys for record,
 * network-stream, picture, camera and file settings; message and notification ids; status and
 * error strings; resolution and bitrate strings; and property values. Everything is static and
 * read through the class. Most values are final compile-time constants, but the OSD, date-format
 * and CHINESE fields are not final and can be reassigned at run time.
 */
package com.hikvision.hikmultimedia;

public class HikMultimediaConstant {
    /**
     * Failure is negative and success is 1, so the two init results differ in sign.
     */
    public static final int INIT_PARA_FAIL = -1;

    public static final int INIT_PARA_OK = 1;

    /**
     * Record-stream keys run from 0 to 0x0C (12), one per setting. The network-stream keys below
     * follow the same order shifted by 20.
     */
    public static final int PARAM_RECORD_VIDEO_SIZE = 0;

    public static final int PARAM_RECORD_FRAME_RATE = 0x00000001;

    public static final int PARAM_RECORD_BITRATE = 0x00000002;

    public static final int PARAM_RECORD_BITTYPE = 0x00000003;

    public static final int PARAM_RECORD_IFRAME_INTERVAL = 0x00000004;

    public static final int PARAM_RECORD_STREAM_FORMAT = 0x00000005;
    
    public static final int PARAM_RECORD_PACKAGE_FORMAT = 0x00000006;
    
    public static final int PARAM_RECORD_VIDEO_ENCODE_TYPE = 0x00000007;
    public static final int PARAM_RECORD_AUDIO_ENCODE_TYPE = 0x00000008;
    
    public static final int PARAM_RECORD_INSERT_I_FRAME   = 0x00000009;
    
    public static final int PARAM_RECORD_PRE_AHEADSEC = 0x0000000a;
    
    public static final int PARAM_RECORD_OVER_WRITE = 0x0000000B;

    public static final int PARAM_RECORD_ROTATION = 0x0000000C;

    /**
     * 20 is 0x14, so the network block is contiguous from 0x14 to 0x1D. Each key equals its record
     * counterpart plus 20, e.g. PARAM_NET_BITRATE 0x16 = 22 = PARAM_RECORD_BITRATE 2 + 20. The
     * block stops at 0x1D = 9 + 20, with no counterparts for pre-ahead, over-write or rotation.
     */
    public static final int PARAM_NET_VIDEO_SIZE = 20;

    public static final int PARAM_NET_FRAME_RATE = 0x00000015;

    public static final int PARAM_NET_BITRATE = 0x00000016;

    public static final int PARAM_NET_BITTYPE = 0x00000017;

    public static final int PARAM_NET_IFRAME_INTERVAL = 0x00000018;

    public static final int PARAM_NET_STREAM_FORMAT = 0x00000019;
    
    public static final int PARAM_NET_PACKAGE_FORMAT = 0x0000001A;
    
    public static final int PARAM_NET_VIDEO_ENCODE_TYPE = 0x0000001B;
    public static final int PARAM_NET_AUDIO_ENCODE_TYPE = 0x0000001C;
    
    public static final int PARAM_NET_INSERT_I_FRAME  = 0x0000001D;    

    /**
     * 40 and 41 are the same numbers as PARAM_PICTURE_SIZE 0x28 and PARAM_PICTURE_QUALITY 0x29
     * declared further down.
     */
    public static final int PARAM_PIC_SIZE = 40;

    public static final int PARAM_PIC_QUALITY = 41;

    /**
     * 0x3C is 60, the same value as PARAM_FILE_SAVE_ROOT_DIR. SERIAL_ID_KEY 61 and USER_NAME_KEY
     * 62 likewise equal PARAM_FILE_SAVE_SERIAL_NUM 0x3d and PARAM_FILE_SAVE_USER 0x3e.
     */
    public static final int PARAM_FILE_SAVE_ROOT_DIR_KEY = 0x0000003C;

    public static final int SERIAL_ID_KEY = 61;

    public static final int USER_NAME_KEY = 62;
    
    public static final int PARAM_FILE_USER_LOGOUT = 63;
    
    /**
     * 0x53 is also the value of PARAM_GET_RECORD_STATUS, so one switch cannot hold both as
     * separate cases, since duplicate case labels do not compile.
     */
    public static final int PARAM_SET_GPSINFO = 0x00000053;
    
    public static final int PARAM_SET_REMOVE_GPSINFO = 0x00000054;
    
    /**
     * 0x78, 0x79 and 0x7b match SET_IMG_FOCUS_MODE, GET_IMG_FOCUS_MODE and GET_IMG_FOCUS_STATUS
     * below. Only 0x7A, SET_IMG_FOCUS_STATUS, has no PARAM_ form.
     */
    public static final int PARAM_SET_IMG_FOCUS_MODE = 0x00000078;

    public static final int PARAM_GET_IMG_FOCUS_MODE = 0x00000079;

    public static final int PARAM_GET_IMG_FOCUS_STATUS = 0x0000007b;
    
    /**
     * The zoom keys are consecutive: maximum 0x82, then scale 0x83.
     */
    public static final int GET_IMG_ZOOM_MAX = 0x00000082;
    
    public static final int CONFIG_IMG_ZOOM_SCALE = 0x00000083;
    
    /**
     * The flash set key is one below its get key (0x8c, 0x8d), the same pattern as the focus-mode
     * keys 0x78 and 0x79.
     */
    public static final int PARAM_SET_IMG_FLASH_MODE = 0x0000008c;
    
    public static final int PARAM_GET_IMG_FLASH_MODE = 0x0000008d;

    public static final int GET_MAX_SUPPORT_CAMERA = 0x000000be;
    
    public static final int PARAM_GET_CAMERA_USE_STATUS = 0x000000c2;
    
    public static final int CAMERA_FOCUS_ONETIME = 23;
    public static final int FOCUS_STATUS_ING = 1;
    public static final int FOCUS_STATUS_OVER = 2;

    /**
     * The same numbers, 0 and 1, serve as INTERNAL_CAMERA_ID and EXTERNAL_CAMERA_ID further down.
     */
    public static final int IN = 0;

    public static final int OUT = 1;

    public static final int EXTRA = 2;

    /**
     * AUDIO_ID is 1000002 and QUICK_CHARGE_ID is 1000003, so all three ids derive from this base
     * and stay distinct.
     */
    public static final int RECORD_ID = 1000001;

    public static final int AUDIO_ID = RECORD_ID + 1;

    public static final int NOTIFICATION_ID = 0x1234;

    public static final int NO_STORAGE_LEFT = 1008;

    public static final int NO_IN_STORAGE_LEFT = 1014;

    public static final int NO_OUT_STORAGE_LEFT = 1015;

    public static final int NO_OUT_STORAGE_CARD = 1016;

    public static final int HIK_SESSION_BASE_INFO = 100;

    public static final int HIK_SESSION_EXCEPTION_INFO = 200;

    public static final int IN_SD_NO_SPACE = 103;

    public static final int OUT_SD_NO_SPACE = 104;

    public static final int SD_NO_SPACE = 105;

    public static final int SET_DEV_HAND_MODE = 160;

    public static final int SET_BUILD_IN_CAMERA_ID = 170;

    /**
     * The two thumbnail codes are consecutive, 12288 and 12289.
     */
    public static final int PIC_THUBNAIL = 12288;

    public static final int REC_THUBNAIL = 12289;

    /**
     * 0x200 is 512, so REC_NOTIFICATION_ID is 513, apart from NOTIFICATION_ID and the ids built on
     * RECORD_ID.
     */
    public static final int PIC_NOTIFICATION_ID = 0x200;

    public static final int REC_NOTIFICATION_ID = PIC_NOTIFICATION_ID + 1;

    public static final int MAX_UPLOAD_PIC = 200;

    /**
     * RECORD_STATE and AUDIO_STATE are both 1, so a state value of 1 alone does not tell which one
     * is meant.
     */
    public static final int IDLE_STATE = 0;

    public static final int RECORD_STATE = 1;

    public static final int AUDIO_STATE = 1;

    public static final int MESSAGE_RECORD_PATH = 201;

    public static final int MESSAGE_AUDIO_PATH = 401;

    public static final int MESSAGE_PIC_PATH = 501;

    /**
     * MESSAGE_PIC_STATUS 500 sits one below MESSAGE_PIC_PATH 501. The other message codes, 201,
     * 401 and 700, are spread apart.
     */
    public static final int MESSAGE_PIC_STATUS = 500;

    public static final int MESSAGE_EXCEPTION = 700;

    /**
     * Values are not ordered by progress: failure 0, success 1, in progress 8.
     */
    public static final int PIC_UPLOAD_SUCCESS = 1;

    public static final int PIC_UPLOAD_ING = 8;

    public static final int PIC_UPLOAD_FAIL = 0;

    /**
     * Every status and error string is lower case, hyphen-separated and starts with "hik-".
     */
    public static final String HIK_ERROR_NO_ENOUGH_STORAGE = "hik-error-no-enough-storage";

    public static final String HIK_ERROR_INTERNAL_NO_ENOUGH = "hik-error-internal-no-enough";

    public static final String HIK_ERROR_EXTERNAL_NO_ENOUGH = "hik-error-external-no-enough";

    public static final String HIK_ERROR_INTERNAL_NO_EXIST = "hik-error-internal-no-exist";

    public static final String HIK_STATUS_INTERNAL_RECORD_IDLE = "hik-status-internal-record-idle";

    public static final String HIK_STATUS_EXTERNAL_RECORD_IDLE = "hik-status-external-record-idle";

    public static final String HIK_STATUS_INTERNAL_RECORD_BEGUN = "hik-status-internal-record-begun";

    public static final String HIK_STATUS_EXTERNAL_RECORD_BEGUN = "hik-status-external-record-begun";

    public static final String HIK_STATUS_INTERNAL_RECORD_BUSY = "hik-status-internal-record-busy";

    public static final String HIK_STATUS_EXTERNAL_RECORD_BUSY = "hik-status-external-record-busy";
    
    public static final String HIK_STATUS_RECORD_WRITE_FAILED = "hik-status-record-write-failed";

    public static final String HIK_ERROR_STATUS_BUSY = "hik-error-status-busy";
    
    public static final String HIK_ERROR_UNKNOW_ERROR = "hik-error-unknow-error";

    public static final String HIK_EXCEPTION_HIKMEDIASERVICE_DIED = "hik-exception-hikmediaservice-died";

    public static final String HIK_STATUS_RECORD_VIDEO_TIMEOUT = "hik-status-record-video-timeout";

    /**
     * Its value ends in "write-failed", not "error", so compare against the constant rather than
     * text built from its name.
     */
    public static final String HIK_STATUS_PICTURE_WRITE_ERROR = "hik-status-picture-write-failed";

    public static final String HIK_RESOURCE_WAKE_LOCK = "hik-resource-wake-lock";
    
    public static final String HIK_ERROR_EXTERNAL_NO_EXIST = "hik-error-external-no-exist";

    // 定义视频码流支持的分辨率
    public static final String P720 = "1280*720";

    /**
     * Each resolution is width and height joined by '*', e.g. "1280*960", so callers split on '*'
     * to get numbers.
     */
    public static final String M1_3 = "1280*960";

    public static final String D1 = "720*576";

    public static final String VGA = "640*480";

    public static final String CIF = "352*288";

    // 定义比特流大小
    public static final String K512 = "524288";

    /**
     * Bitrates are decimal strings: "524288" is 512 × 1024 and "4194304" is 4 × 1024 × 1024.
     * Callers must parse them to use them as numbers.
     */
    public static final String M4 = "4194304";
    
    // 定义设备的序列号
    public static final String DEVICE_SERIALNO = "ro.hik.product.serialno";
    
    /**
     * DEVICE_SERIALNO is the name of a property to read, while this constant is itself a serial
     * value.
     */
    public static final String DEFAULT_SERIALNO = "ADB1234567890ADB";
    
    // 定义从服务那里接收的广播常量
    public static final String HIK_RECORD_ACTION = "com.hikvision.keyevent.RECORD";
    public static final String HIK_CAPTURE_ACTION = "com.hikvision.keyevent.CAPTURE";
    public static final String HIK_AUDIO_ACTION = "com.hikvision.keyevent.AUDIO";
    
    /**
     * Unlike the three actions above, this one lacks the "com.hikvision.keyevent." prefix.
     */
    public static final String HIK_SD_FORMAT = "com.hikvision.mediaFormat";

    // 定义属性设置
    public static final String PRE_RECORD_OFF = "0"; // 关闭预录功能
    public static final String PRE_RECORD_ON = "1"; // 开启预录功能
    /**
     * Property values are kept as strings, so a caller needing this duration as a number must
     * parse "4".
     */
    public static final String PRE_RECORD_TIME = "4"; // 预录视频时长 单位： 秒
    public static final String ORIENTATION_PORTRAIT = "1";// 设备旋转角度的值
    public static final String ORIENTATION_LANDSCAPE = "2";//设备旋转角度的值
    /**
     * String forms whose digits match the int camera ids INTERNAL_CAMERA_ID and
     * EXTERNAL_CAMERA_ID, but a String never equals an int.
     */
    public static final String BUILD_IN_CAMERA_BACK = "0";
    public static final String BUILD_IN_CAMERA_FRONT = "1";
    
    // OSD language
    public static int OSD_LANGUAGE_ENG = 0;
    /**
     * Not final, unlike most fields here, so any code can change it and the compiler does not
     * inline it.
     */
    public static int OSD_LANGUAGE_CHN = 1;
    /**
     * Written in the language_COUNTRY form that java.util.Locale.toString() produces.
     */
    public static String CHINESE = "zh_CN";
    // 日期格式的定义
    public static int DATE_Y_M_D = 0;
    /**
     * Also non-final. The three date formats are numbered 0 to 2.
     */
    public static int DATE_M_D_Y = 1;
    public static int DATE_D_M_Y = 2;
    // 水印设置
    public static int OSD_HIDE = 0;
    /**
     * Non-final like the other OSD fields, with hide 0 and show 1.
     */
    public static int OSD_SHOW = 1;
    
    public static final int QUICK_CHARGE_ID = RECORD_ID + 2;

    /**
     * Shares the value 1 with several unrelated constants, so it is only meaningful within its own
     * message context.
     */
    public static final int MESSAGE_SEARCH_RESULT = 1;

    /**
     * Stream Head
     */
    public static final int STREAM_HEAD = 0x0;

    /**
     * The stream kinds are contiguous from STREAM_HEAD 0 to STREAM_PIC 3.
     */
    public static final int STREAM_DATA = 0x1;

    public static final int STREAM_VOICE = 0x2;

    public static final int STREAM_PIC = 0x3;

    /**
     * Main bitstream type
     */
    public static final int STREAM_TYPE_MAIN = 0x0;

    /**
     * Sub bitstream type
     */
    public static final int STREAM_TYPE_SUB = 0x1;

    /**
     * Bitrate type: variable
     */
    public static final int BIT_TYPE_VARIABLE = 0x0;

    /**
     * Paired with BIT_TYPE_VARIABLE 0.
     */
    public static final int BIT_TYPE_CONST = 0x1;

    /**
     * Bitrate stream format: video 0X0
     */
    public static final int STREAM_FORMAT_VIDEO = 0x0;

    /**
     * Bitrate stream format: multiplexing 0X1
     */

    public static final int STREAM_FORMAT_MIX = 0x1;

    /**
     * Record type: Manual
     */
    public static final int RECORD_TYPE_MANUAL = 0x0;

    /**
     * Record type: Alarm
     */
    public static final int RECORD_TYPE_ALARM = 0x1;

    /**
     * Picture store type: SDCARD
     */
    public static final int PICTURE_STORE_SDCARD = 0x1;

    /**
     * Picture store type: upload
     */
    public static final int PICTURE_STORE_UPLOAD = 0x2;

    /**
     * Picture size : 0x28
     */
    public static final int PARAM_PICTURE_SIZE = 0x28;

    /**
     * Picture quality: 0x29
     */
    public static final int PARAM_PICTURE_QUALITY = 0x29;

    /**
     * File save root directory path : 0x3c
     */
    public static final int PARAM_FILE_SAVE_ROOT_DIR = 0x3c;

    /**
     * Consecutive with PARAM_FILE_SAVE_ROOT_DIR 0x3c and followed by PARAM_FILE_SAVE_USER 0x3e.
     */
    public static final int PARAM_FILE_SAVE_SERIAL_NUM = 0x3d;

    public static final int PARAM_FILE_SAVE_USER = 0x3e;

    /**
     * Get or Set Mode of Camera: 0x50
     */
    public static final int PARAM_SET_CAMERA_MODE = 0x50;

    /**
     * The camera mode keys run 0x50, 0x51 and 0x52, and PARAM_GET_RECORD_STATUS continues at 0x53.
     */
    public static final int PARAM_GET_CAMERA_MODE = 0x51;

    public static final int PARAM_GET_CAMERA_STATUS = 0x52;

    /**
     * Get record status
     */
    public static final int PARAM_GET_RECORD_STATUS = 0x53;

    /**
     * The five use states are numbered 0 to 4, with UNKNOW last.
     */
    public static final int CAMERA_USE_STATUS_IDLE = 0x0;

    public static final int CAMERA_USE_STATUS_CAPTURE = 0x1;

    public static final int CAMERA_USE_STATUS_LIVESTREAM = 0x2;

    public static final int CAMERA_USE_STATUS_RECORDING = 0x3;

    public static final int CAMERA_USE_STATUS_UNKNOW = 0x4;

    public static final int SET_IMG_FOCUS_MODE = 0x78;

    public static final int GET_IMG_FOCUS_MODE = 0x79;

    public static final int SET_IMG_FOCUS_STATUS = 0x7A;

    public static final int GET_IMG_FOCUS_STATUS = 0x7B;

    /**
     * The same values as IN and OUT above.
     */
    public static final int INTERNAL_CAMERA_ID = 0x0;

    public static final int EXTERNAL_CAMERA_ID = 0x1;

    /**
     * On is 0 and off is 1, so a zero value means powered on.
     */
    public static final int POWER_ON = 0x0;

    public static final int POWER_OFF = 0x1;

    /**
     * SD card has enough space
     */
    public static final int STORAGE_ENOUGH = 1;

    /**
     * SD card is almost full
     */
    public static final int STORAGE_FULL = 0;

    /**
     * SD card is not ready or busy
     */
    public static final int STORAGE_ERROR = -1;
}
