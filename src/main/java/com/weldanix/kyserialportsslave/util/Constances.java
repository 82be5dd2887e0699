/*
 * Gathers app-wide constants: result codes, shared-preference keys, transport and Bluetooth type
 * codes, read-operation codes, query types, web-service endpoints and operation names, and
 * activity request codes.
 */
package com.weldanix.kyserialportsslave.util;

public class Constances {
    /**
     * Success, Fail and Warn reuse 0 to 2, the same values as the send-type and Bluetooth request
     * codes, so context must tell them apart.
     */
    public final static int Success = 0;
    public final static int Fail = 1;
    public final static int Warn = 2;

    public static final String SP_NAME = "device_info";
    public static final String CONNECT_TYPE = "connectType";
    public static final String CONNECT_STATUS = "status";

    public static final int SEND_DATA_BY_NULL = 0;
    public static final int SEND_DATA_BY_USB = 1;
    public static final int SEND_DATA_BY_BLUE = 2;

    /**
     * The 6000 and 6100 range codes below are all distinct, so one int can carry any of them
     * without ambiguity.
     */
    public static final int BLUETOOTH2 = 6100;
    public static final int BLE = 6101;
    public static final int BLUETOOTH_NONE = 6102;

    public static final int DO_NONE = 6105;//不进行操作
    public static final int READ_SERIAL = 6103;//读串号
    public static final int READ_UID = 6104;//读uid
    public static final int PING = 6106;

    public static final int TYPE_LOCAL_QUERY = 6000;
    public static final int TYPE_CLOUD_QUERY = 6001;

        //线上地址
         public static String PIC_DOWNLOAD_BASE_URL = "http://update-server.example:8188/update/pic/";
         /**
          * Unlike the other constants, these two URLs are not final and can be reassigned at
          * runtime.
          */
         public static String WEB_SERVICE_URL = "http://update-server.example:8188/PkeWebService.asmx/";

    public static final String WEB_SERVICE_NAMESPACE = "http://ws-namespace.example/";//webservice的命名空间
    public static final String OP_GET_DATABASE_DOWNLOAD_URL = "getDownloadUrl";//获取数据库版本与下载路径
    public static final String OP_GET_DATABASE_LOG = "getUpdateLog";//获取数据库的更新日志
    public static final String SAVE_UPDATE_HISTORY = "SaveUpdateHistory";



    //传递Service的数据操作
    public static final String CHECK_DATA_UPDATE = "checkDataUpdate";
    public static final String UPDATE_TIME = "last_update_time";

    //蓝牙操作
    public static final int REQUEST_BLUETOOTH_ENABLE = 0;
    public static final int REQUEST_BLUETOOTH_CONNECT = 1;
    public static final int REQUEST_BLUETOOTH_CONNECT2 = 2;
}
