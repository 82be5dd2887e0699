/*
 * Drives a slave board through an exchanger object, using framed serial commands, and stores
 * firmware images and board data in a greenDAO database opened by setDbPath. Each public entry
 * method records an OperateType plus its arguments in fields, then sends a power or UART control
 * command. Every reply comes back through onDataReceiver to handleReceivedData, which branches on
 * the four-character header, the sub-command byte and the current mOperateType or mState, and
 * sends the next command. Because progress lives in shared mutable fields rather than per-call
 * objects, only one operation can run at a time. setmDataExchanger must be called before anything
 * is sent, and setDbPath before any database-backed method.
 */
package com.example.kydzremotegenerator.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.example.kydzremotegenerator.DaoUtils;
import com.example.kydzremotegenerator.callback.BlueDataExchangerListener;
import com.example.kydzremotegenerator.callback.CmdResponse;
import com.example.kydzremotegenerator.callback.EepromIoListener;
import com.example.kydzremotegenerator.callback.GeneratorListener;
import com.example.kydzremotegenerator.callback.OperateListener;
import com.example.kydzremotegenerator.callback.ParamReadListener;
import com.example.kydzremotegenerator.callback.ParamWriteListener;
import com.example.kydzremotegenerator.callback.ParamsIoListener;
import com.example.kydzremotegenerator.callback.ReadInfoListener;
import com.example.kydzremotegenerator.callback.ReadParamCallback;
import com.example.kydzremotegenerator.callback.RestoreParamCallback;
import com.example.kydzremotegenerator.callback.SlaveError;
import com.example.kydzremotegenerator.callback.WriteParamCallback;
import com.example.kydzremotegenerator.callback.signal.ReadBackupCallback;
import com.example.kydzremotegenerator.callback.signal.ReadSlaveCallback;
import com.example.kydzremotegenerator.callback.signal.WriteBackupCallback;
import com.example.kydzremotegenerator.callback.signal.WriteSlaveCallBack;
import com.example.kydzremotegenerator.entity.BlueExchanger;
import com.example.kydzremotegenerator.entity.Brand;
import com.example.kydzremotegenerator.entity.KbjPic;
import com.example.kydzremotegenerator.entity.KyBoardConfigParamInfo;
import com.example.kydzremotegenerator.entity.KyBoardinfo;
import com.example.kydzremotegenerator.entity.KyImmoStroage;
import com.example.kydzremotegenerator.entity.KyPkeBindatas;
import com.example.kydzremotegenerator.entity.KyPkeBoardBootUpdateInfo;
import com.example.kydzremotegenerator.entity.KyPkeBootUpdateTypeInfo;
import com.example.kydzremotegenerator.entity.KyPkeEmtg97BootInfo;
import com.example.kydzremotegenerator.entity.KyPkeEmtg97BootUpdateInfo;
import com.example.kydzremotegenerator.entity.KyRemoteBoardRelation;
import com.example.kydzremotegenerator.entity.KyRemotePkeImmoRelation;
import com.example.kydzremotegenerator.entity.KySerialportBootUpdateInfoTest;
import com.example.kydzremotegenerator.entity.PkeRemote;
import com.example.kydzremotegenerator.entity.slave_info.KYSlaveBasic;
import com.example.kydzremotegenerator.entity.slave_info.KYSlaveConfig;
import com.example.kydzremotegenerator.utils.AesCipher;
import com.example.kydzremotegenerator.utils.ByteUtils;
import com.example.kydzremotegenerator.utils.Crc16Utils;
import com.example.kydzremotegenerator.utils.FileUtils;
import com.example.kydzremotegenerator.utils.LogUtils;
import com.example.kydzremotegenerator.utils.MyDbUtils;
import com.google.gson.Gson;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kydz.com.generator.greendao.DaoSession;
import kydz.com.generator.greendao.KbjPicDao;
import kydz.com.generator.greendao.KyBoardConfigParamInfoDao;
import kydz.com.generator.greendao.KyBoardinfoDao;
import kydz.com.generator.greendao.KyImmoStroageDao;
import kydz.com.generator.greendao.KyPkeBindatasDao;
import kydz.com.generator.greendao.KyPkeBoardBootUpdateInfoDao;
import kydz.com.generator.greendao.KyPkeBootUpdateTypeInfoDao;
import kydz.com.generator.greendao.KyPkeEmtg97BootInfoDao;
import kydz.com.generator.greendao.KyPkeEmtg97BootUpdateInfoDao;
import kydz.com.generator.greendao.KySerialportBootUpdateInfoTestDao;
import kydz.com.generator.greendao.KyRemoteBoardRelationDao;
import kydz.com.generator.greendao.KyRemotePkeImmoRelationDao;
import kydz.com.generator.greendao.PkeRemoteDao;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A single instance receives every reply from the exchanger T through
 * BlueDataExchangerListener.onDataReceiver. getInstance hands out one shared object, but the
 * constructor is public, so callers that build their own instance get separate state.
 */
public class RemoteGeneratorManager<T extends BlueExchanger> implements BlueDataExchangerListener {
    private final String TAG = RemoteGeneratorManager.class.getSimpleName();

    /**
     * Target selectors sent as the second payload byte of a MASTER_CMD_WRITE_DATA announcement.
     * startWriteEepromData and startWriteEmData use the literals 0x1 and 0x2, and the EMTG97 boot
     * modes in startWriteEromPkeData use 0x03, which has the same value as TARGET_NEW_EMTG97.
     */
    private static final byte TARGET_EROM = (byte) 0;
    private static final byte TARGET_ULPEE = (byte) 1;
    private static final byte TARGET_NEW_EMTG97 = (byte) 3;

    /**
     * First payload byte of every command frame. The slave echoes it at data[6] of a "dldt" reply,
     * and handleReceivedData switches on that byte to decide what the reply answers.
     * MASTER_CMD_KEY_SEED and MASTER_CMD_CHECK_VIP_POINTS are dispatched even when their status
     * byte is nonzero.
     */
    public static final byte MASTER_CMD_WRITE_DATA = (byte) 32;
    public static final byte MASTER_CMD_READ_DATA = (byte) 33;
    public static final byte MASTER_CMD_READ_VER = (byte) 34;
    public static final byte MASTER_CMD_EXIT = (byte) 35;
    public static final byte MASTER_CMD_KEY_SEED = (byte) 36;
    public static final byte MASTER_CMD_I2C_XFER = (byte) 37;
    public static final byte MASTER_CMD_GET_BOARD_INFO = (byte) 38;
    public static final byte MASTER_CMD_WRITE_BOARD_CFG = (byte) 39;
    public static final byte MASTER_CMD_CHECK_VIP_POINTS = (byte) 41;
    public static final byte MASTER_CMD_PLAIN_WRITE_DATA = (byte) 44;
    public static final byte MASTER_CMD_READ_PARAMS_CONFIG = (byte) 42;
    public static final byte MASTER_CMD_WRITE_PARAMS_CONFIG = (byte) 43;

    /**
     * Size of one parameter block. readParam and writeParam both cover three consecutive blocks,
     * 384 bytes in total, and handlerParamRead accepts only replies of 9 + 128 + 1 = 138 bytes.
     */
    public static final int PARAM_BLOCK_SIZE = 128;

    /**
     * Created on the first getInstance call and kept for the life of the process, holding the
     * Context passed to that first call.
     */
    private static RemoteGeneratorManager instance;
    /**
     * Preferences file "generator_info". It stores "sqlite_database_version" (read in setDbPath),
     * "board_id" (last board seen during generation) and "board_boot_id" (written by
     * updateS11Boot).
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;
    private DaoSession daoSession;
    private boolean lastVersionMake;
    /**
     * Selects the flashing path during MAKE_SMART. It holds one of the five constants below, and
     * both startUpdate and the MASTER_CMD_EXIT handler branch on it. startGenerateReal resets it
     * so that the first board-info reply takes the boot-check path.
     */
    private String updateMode = "";
    private final String UPDATE_BOOT = "update_boot";
    private final String BOOT_UPDATER = "boot_updater";
    private final String UPDATE_EMTG97_BOOT = "update_emtg97_boot";
    private final String EMTG97_BOOT_UPDATER = "emtg97_boot_updater";
    private final String UPDATE_PKE = "update_pke";
    /**
     * Label passed to GeneratorListener.OnStepProcess alongside each progress percentage. It is
     * set by startUpdate for the image sequence currently being sent.
     */
    private String curStepTitle = "";
    /**
     * Map from button index (decimal string) to the key code (hex string) currently stored on the
     * board. It is rebuilt on each READ_BOARD_INFO reply and handed to OnReadKeyMap.
     */
    private HashMap<String, String> valuableKeyMap = new HashMap<>();
    /**
     * Set by resetSerialGpio. While it is true, the ppwr handler re-enables the UART after a
     * disable and then clears the flag and re-detects the slave, instead of following the usual
     * per-operation path.
     */
    private boolean resetGpioByUser;
    private T mDataExchanger;
    /**
     * Forces the MASTER_CMD_WRITE_BOARD_CFG handler to reload images from the database rather than
     * reuse the cached file* buffers. It is set when the remote code or board id changes, or after
     * a boot update, and cleared on successful generation.
     */
    private boolean reloadData;
    private String pkeVersionString = "";
    private String pkeVersionTypeString = "";
    /**
     * Boot version parsed little-endian from bytes 9-10 of the detect reply. updateS11Boot
     * compares it with the newest boot record in the database.
     */
    private int bootVersionInt;
    private int emtg97BootVersionInDb;
    /**
     * EMTG97 boot version parsed big-endian from bytes 25-26 of the detect reply. updateEmtg97Boot
     * compares it with emtg97BootVersionInDb.
     */
    private int emtg97BootVersionInt;
    private boolean slaveWithoutEmtg97;
    private boolean z32SoftwareWithoutEmtg97Version;
    private String emtgCrcDataDate;
    /**
     * Image, target address and date for the NEW_EMTG step. They are built when the board-config
     * reply is handled: the data is four decrypted parts joined together, and the date is the seed
     * sent before writing.
     */
    private byte[] slaveRealIde;
    private byte[] emtgCrcData;
    private byte[] emtgCrcDataAddr;
    /**
     * Cursors for EEPROM transfers. Block, page and line indexes are multiplied by 32, 4 and 16 to
     * give byte addresses in the readEepromBy* and plainWriteEepromBy* helpers.
     */
    private boolean seriesWrite;
    private boolean seriesRead;
    private int curReadLine;
    private int curWriteLine;
    private int curReadPage;
    private int curWritePage;
    private int curReadBlock;
    private int curWriteBlock;
    private int curReadAddr;
    /**
     * Byte 24 of the newer detect reply format. The value 0xFF skips parsing the remaining fields
     * and makes updateEmtg97Boot send the EMTG97 boot image directly.
     */
    private byte emtg97State;
    private byte[] bytesData;
    private byte[] blockData;
    private byte[] lineData;
    /**
     * 2048-byte buffer filled by readSmartCartForCopy, 32 bytes per READ_DATA reply, and later
     * written back by writeSmartCartForCopy through copyDataFromSmart.
     */
    private byte[] eepromDatas;
    private byte[] eepromDatasFromFile;
    private byte[] pageData;
    /**
     * Two-byte CRC entries, one per package, decrypted from the serial-port boot record. During
     * the NEW_EMTG transfer each entry is compared with the CRC the slave reports.
     */
    private byte[] crcForEmtgInBinDatas;
    private byte[] crcForEmtg;
    /**
     * Number of NEW_EMTG packages whose CRC position has been passed. It selects the crcForEmtg
     * entry that the slave's reported CRC is checked against.
     */
    private int hasWritenPackageNumbers;
    /**
     * Remote code of the current generation. It keys the board-relation and PKE/immo relation
     * lookups, and a change of value forces reloadData in startGenerateReal.
     */
    private String mCode;
    private String mGeneRemoteCode;
    private String dbPath;
    private final String NEW_MAKE = "new";
    private final String LAST_MAKE = "last";
    private String lastMakeType = "";
    private Context mContext;
    private boolean Updated;
    private boolean needUpdate29a1Boot;
    private String detectErrorString;
    private int curWriteAddr;
    private int bytesLength;
    /**
     * Receives EEPROM read/write results and copy progress. Every call is guarded, so it may stay
     * unset.
     */
    private EepromIoListener mEepromListener;
    private ParamsIoListener mParamsListener;
    private byte[] fileEepromAddr;
    private String fileEepromDate;

    private int curParamsReadAddr;
    private int curParamsWriteAddr;
    private int paramsReadLength;
    private int paramsWriteLength;
    private byte[] otherConfig;
    List<KyPkeBindatas> bins = null;
    /**
     * Board id decoded from bytes 8-9 of a board-info reply. lastBoardIdInt is the value saved in
     * preferences, and a difference between the two forces reloadData.
     */
    private int lastBoardIdInt;
    private int boardIdInt;
    /**
     * Copied from the board record. A value of 1 makes image selection prefer rows with the same
     * IsSupportMany and fall back to 0 when none match.
     */
    private int isSupportMany;

    public void setmCmdResponse(CmdResponse mCmdResponse) {
        this.mCmdResponse = mCmdResponse;
    }

    private CmdResponse mCmdResponse;

    public void setmReadInfoListener(ReadInfoListener mReadInfoListener) {
        this.mReadInfoListener = mReadInfoListener;
    }

    private ReadInfoListener mReadInfoListener;


    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Chooses what initSuc does once both 26-byte signal areas have been read: report the
     * percentage (INIT), write a scaled copy (WRITE) or copy the backup back (RESTORE).
     */
    enum OperateState {
        INIT, RESTORE, WRITE
    }

    /**
     * The operation in progress. Set by each public entry method and read by handleReceivedData,
     * handle_ppwr and onResetSuc to decide the next command.
     */
    private enum OperateType {
        MAKE_SMART, READ_BOARD_INFO, SWITCH_KEY, CACULATE_KEY, CONFIG_REMOTE,
        PLAIN_READ_PAGE, PLAIN_READ_LINE, PLAIN_READ_BLOCK, PLAIN_READ_BYTE,
        PLAIN_WRITE_PAGE, PLAIN_WRITE_LINE, PLAIN_WRITE_BLOCK, PLAIN_WRITE_BYTE,
        SMART_COPY, READ_PARAMS, WRITE_PARAMS, WRITE_PARAMS2, WRITE_COMPARE_FROM_FILE, READ_REMOTE_INFO,
        READ_SLAVE_SIGNAL, READ_BACKUP_SIGNAL, WRITE_SLAVE_SIGNAL, WRITE_BACKUP_SIGNAL
    }

    /**
     * Step inside an operation. For MAKE_SMART it names the image being sent; for copies it tells
     * the read direction from the write direction.
     */
    private enum SendState {
        NULL, EROM_PKE, EROM_IMMO, EEPROM, EMTG_97, BOOT, NEW_EMTG, READ_SMART, WRITE_SMART
    }

    /**
     * Outcome recorded by sendExitCmd before the exit command goes out. The handler for the exit
     * reply reads it back to decide whether to retry, report or finish.
     */
    public enum ExitState {
        SUCCESS, ERROR, CANCEL
    }

    /**
     * The order of these constants is part of the protocol. A nonzero status byte from the slave
     * is used directly as an index into values(), so status 5 maps to ERROR5. Inserting or
     * reordering constants changes that mapping, and a status at or beyond the constant count
     * would throw ArrayIndexOutOfBoundsException.
     */
    private enum DldtError {
        SUCCESS,
        ERROR1, ERROR2, ERROR3, ERROR4, ERROR5, ERROR6, ERROR7, ERROR8,
        ERROR9, ERROR10, ERROR11, ERROR12, ERROR13, ERROR14, ERROR15, ERROR16,
        ERROR17, ERROR18, ERROR_SHORT, ERROR_FF,
        ERROR_NO_RELATION_DATA, ERROR_NO_BOARD_DATA, ERROR_29A7_NOT_MATCH
    }

    private static final byte TARGET_EMTG97_I2C = (byte) 2;
    private static final byte TARGET_EMTG97_UPDATER = (byte) 4;
    private byte mTargetType;
    /**
     * Target and operator bytes stored by operateSmart and sent after the UART comes up in
     * onResetSuc.
     */
    private byte mOperatorType;
    private String mKyBoardInfoId;

    private boolean checked;
    private boolean isGenarating;
    private byte mKeyCode;
    private byte mKeyAction;
    /**
     * Cancel request set by cancelGenerate or stopWrite. It is checked on the next received frame
     * of at least 9 bytes, which is answered with a CANCEL exit.
     */
    private boolean mIsCancelUpdate;
    private OperateListener mOperateListener;

    /**
     * Parallel sets of image bytes, write address and date, one set per flash step (EROM PKE, EROM
     * immo, EEPROM, EMTG). Each date is turned into the AES seed sent before that step.
     */
    private String fileEromPkeDate;
    private int mSQLiteDatabaseVersion;
    private GeneratorListener mGeneratorListener;
    private ExitState mExitState = ExitState.SUCCESS;
    private byte[] fileEromPke;
    private byte[] fileEeprom;
    private byte[] fileEm;
    private byte[] fileEromImmo;
    private byte[] fileEromPkeAddr;
    private String fileEromImmoDate, fileEmDate;
    private byte[] fileEromImmoAddr, fileEmAddr;
    /**
     * Ten key-code bytes read from the board at offset 11 of a READ_BOARD_INFO reply.
     * switchKeyCode overwrites entries in it and sends it back, so a board-info read must come
     * first.
     */
    private byte[] btnMap;
    private SQLiteDatabase db;
    /**
     * When true, detectSlave sends nothing. restartDetectSlave and startGenerateReal clear it.
     */
    private boolean mIsStopDetectSlave;
    /**
     * Length of the image currently being transferred, and the offset of the next byte to send.
     * WRITE_DATA requests advance mCurrentPosition by the requested length.
     */
    private int mTotalLenth;
    private int mCurrentPosition;
    private boolean isUpdateEromOnly;
    /**
     * Chunk size for plain EEPROM writes. For example, copying 2048 bytes takes sixteen 128-byte
     * writes.
     */
    private int plainWriteBufferSize = 128;
    private byte[] paramReadDatas;
    private byte[] paramWriteDatas;
    private int receivedDataLength;
    private int point;
    private OperateType mOperateType;
    private HashMap<String, String> changedKeyMap;
    /**
     * Set by the detect reply. When it is false, the detect handler reports detectErrorString
     * instead of starting the operation.
     */
    private boolean hasSlave;
    /**
     * Retry counter. A dldt error with a non-NULL mState re-detects the slave up to three times.
     * While it is nonzero, the next successful detect resumes by resending the AES seed of the
     * current image rather than starting over.
     */
    private int mErrorRetryCount;

    private DldtError mDldtError = DldtError.SUCCESS;
    private SendState mState = SendState.NULL;
    /**
     * Progress counters for the whole flash sequence. mTotPack is the sum of the image lengths to
     * send and mCurPack the bytes sent so far, both measured in bytes.
     */
    private int mTotPack;
    private int mCurPack;
    private ReadParamCallback mReadParamCallback;
    private WriteParamCallback mWriteParamCallback;
    private RestoreParamCallback mRestoreParamCallback;
    private int mProgress;
    /**
     * Pending 26-byte contents for the backup and slave signal areas. They are copied into the
     * command frame by writeBackupCmd or writeSlaveCmd, and on success into mBackUpContent or
     * mSlaveContent.
     */
    private byte[] mBackupContentWrite;
    private WriteBackupCallback mWriteBackupCallback;
    private WriteSlaveCallBack mWriteSlaveCallback;
    private ReadSlaveCallback mReadSlaveCallback;
    private ReadBackupCallback mReadBackupCallback;
    private byte[] mSlaveContentWrite;

    /**
     * Set after the NEW_EMTG image is fully sent. The board-config handler then skips straight to
     * updateS11Boot instead of sending that image again.
     */
    private boolean hasWriteNewEmtg97;

    /**
     * Opens the preferences file once and keeps a single editor. Later writes use commit(), which
     * is synchronous.
     */
    public RemoteGeneratorManager(Context context) {
        this.mContext = context;
        mSp = context.getSharedPreferences("generator_info", Context.MODE_PRIVATE);
        mEditor = mSp.edit();
    }

    /**
     * Lazy singleton. Later calls ignore their context argument.
     */
    public static RemoteGeneratorManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteGeneratorManager<>(context);
        }
        return instance;
    }

    public void setGeneratorListener(GeneratorListener generatorListener) {
        this.mGeneratorListener = generatorListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.mOperateListener = operateListener;
    }

    public void setEepromIoListener(EepromIoListener eepromIoListener) {
        this.mEepromListener = eepromIoListener;
    }

    public void setParamsIoListener(ParamsIoListener paramsIoListener) {
        this.mParamsListener = paramsIoListener;
    }

    public String getDbPath() {
        return dbPath;
    }

    /**
     * Closes any open session first, then opens only if the file exists. The schema version comes
     * from preferences, defaulting to 1. If the raw open fails the method returns before a new
     * session is built; on success the cached brand lists are refreshed.
     */
    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
        if (daoSession != null) {
            DaoUtils.close();
        }
        File file = new File(dbPath);
        if (file.exists()) {
            mSQLiteDatabaseVersion = mSp.getInt("sqlite_database_version", 1);
            LogUtils.e("mSQLiteDatabaseVersion=" + mSQLiteDatabaseVersion);
            db = MyDbUtils.getInstance(mContext, dbPath).openSQLiteDatabaseBySQLiteHelper(mSQLiteDatabaseVersion);
            if (db == null) {
                LogUtils.d("database", "db open fail");
                return;
            }
            daoSession = DaoUtils.getSession(mContext, dbPath, mSQLiteDatabaseVersion);
            LogUtils.d("database", "db open success");
            flushPkeBrand();
        }
    }

    public void closeDb() {
        if (daoSession != null)
            DaoUtils.close();
    }

    /**
     * Loads the whole file used by readSmartCartFromFile and writeSmartCartFromFile. Call it
     * before either of them, because both index into eepromDatasFromFile.
     */
    public void setEepromFilePath(String eepromFilePath) {
        eepromDatasFromFile = FileUtils.readData(eepromFilePath);
    }

    /**
     * Builds the picture file name from the id and the picture version. For example, id 12 with
     * picVer 3 gives "12_0_3.jpg". It returns null when no row matches or the query throws
     * SQLiteException.
     */
    public String getPicFileNameFromPkeRemote(int id) {
        KbjPicDao kbjPicDao = daoSession.getKbjPicDao();
        QueryBuilder<KbjPic> queryBuilder = kbjPicDao.queryBuilder();
        KbjPic kbjPic = null;
        try {
            kbjPic = queryBuilder.where(KbjPicDao.Properties.Id.eq(id)).unique();
        } catch (SQLiteException e) {
            kbjPic = null;
        }
        return kbjPic != null ? (id + "_" + 0 + "_" + kbjPic.getPicVer() + ".jpg") : null;
    }

    /**
     * First collects the distinct, non-empty remote codes that have a PKE/immo relation. It then
     * selects remotes whose code is in that list, with HasSlave = 1 and excluding one fixed code,
     * enriches each one with handlePKERemote, and serializes the list with Gson.
     */
    public String getAllRemote() {
        KyRemotePkeImmoRelationDao kyRemotePkeImmoRelationDao = daoSession.getKyRemotePkeImmoRelationDao();
        List<KyRemotePkeImmoRelation> allRelationList = kyRemotePkeImmoRelationDao.loadAll();
        List<String> codeList = new ArrayList<>();
        for (KyRemotePkeImmoRelation kyRemotePkeImmoRelation : allRelationList) {
            String remoteCode = kyRemotePkeImmoRelation.getRemoteCode();
            if (!TextUtils.isEmpty(remoteCode)) {
                // The check on a List keeps the codes unique in first-seen order, at the cost of a
                // linear scan per relation.
                if (!codeList.contains(remoteCode)) {
                    codeList.add(remoteCode);
                }
            }
        }
        PkeRemoteDao pkeRemoteDao = daoSession.getPkeRemoteDao();
        QueryBuilder<PkeRemote> queryBuilder = pkeRemoteDao.queryBuilder();
        List<PkeRemote> remotes = queryBuilder.where(PkeRemoteDao.Properties.HasSlave.eq(1),
                PkeRemoteDao.Properties.Code.in(codeList), PkeRemoteDao.Properties.Code.notEq("Mazda_spe")).list();
        // Enrichment errors are logged per remote and that remote is kept unenriched, so one bad
        // row does not drop the whole result.
        for (int i = 0; i < remotes.size(); i++) {
            try {
                handlePKERemote(remotes.get(i));
            } catch (Exception e) {
                LogUtils.e("" + e.toString());
            }
        }
        Gson gson = new Gson();
        return gson.toJson(remotes);
    }

    /**
     * Same as getAllRemote() with an extra Brand filter on the remote query.
     */
    public String getAllRemote(String brand) {
        KyRemotePkeImmoRelationDao kyRemotePkeImmoRelationDao = daoSession.getKyRemotePkeImmoRelationDao();
        List<KyRemotePkeImmoRelation> allRelationList = kyRemotePkeImmoRelationDao.loadAll();
        List<String> codeList = new ArrayList<>();
        for (KyRemotePkeImmoRelation kyRemotePkeImmoRelation : allRelationList) {
            String remoteCode = kyRemotePkeImmoRelation.getRemoteCode();
            if (!TextUtils.isEmpty(remoteCode)) {
                if (!codeList.contains(remoteCode)) {
                    codeList.add(remoteCode);
                }
            }
        }
        PkeRemoteDao pkeRemoteDao = daoSession.getPkeRemoteDao();
        QueryBuilder<PkeRemote> queryBuilder = pkeRemoteDao.queryBuilder();
        List<PkeRemote> remotes = queryBuilder.where(PkeRemoteDao.Properties.Brand.eq(brand),
                PkeRemoteDao.Properties.HasSlave.eq(1), PkeRemoteDao.Properties.Code.in(codeList), PkeRemoteDao.Properties.Code.notEq("Mazda_spe")).list();
        for (int i = 0; i < remotes.size(); i++) {
            try {
                handlePKERemote(remotes.get(i));
            } catch (Exception e) {
                LogUtils.e("getAllRemote" + e.toString());
            }
        }
        Gson gson = new Gson();
        return gson.toJson(remotes);
    }

    /**
     * Fills the version, declaration and update-time fields of one remote from its relation row,
     * the newest matching immo storage row and the best matching PKE bin. Update times are
     * compared as strings, so the later time wins only when the strings share a fixed-width
     * format. Only the in-memory entity is changed.
     */
    private void handlePKERemote(PkeRemote pkeRemote) {
        LogUtils.e(">>>>>>>>>>>>>>>remote=" + pkeRemote.getFullName());
        KyRemotePkeImmoRelationDao kyRemotePkeImmoRelationDao = daoSession.getKyRemotePkeImmoRelationDao();
        KyRemotePkeImmoRelation relation = kyRemotePkeImmoRelationDao.queryBuilder()
                .where(KyRemotePkeImmoRelationDao.Properties.RemoteCode.eq(pkeRemote.getCode())).unique();
        LogUtils.i("relation==null " + (relation == null));
        String pkeVersion;
        String immoVersion;
        String pkeUpdateTime;
        String immoUpdateTime;
        if (relation != null) {
            pkeVersion = relation.getPkeVersion();
            immoVersion = relation.getImmoVersion();
            pkeUpdateTime = pkeRemote.getUpdateTime();
            LogUtils.i("源updateTime= " + pkeUpdateTime);
            // Takes the first row in query order for the relation's immo interior name. Its
            // version, remarks and update time override the relation's values.
            List<KyImmoStroage> immoStroages = daoSession.getKyImmoStroageDao().queryBuilder()
                    .where(KyImmoStroageDao.Properties.InteriorName.eq(relation.getImmoInteriorName())).list();
            if (!immoStroages.isEmpty()) {
                immoVersion = immoStroages.get(0).getVersion();
                immoUpdateTime = immoStroages.get(0).getUpdateTime();
                LogUtils.i("immoUpdateTime=" + immoUpdateTime);
                pkeRemote.setImmoDeclare(immoStroages.get(0).getCnRemarks());
                if (!TextUtils.isEmpty(immoUpdateTime)) {
                    // A negative compareTo means the immo time sorts after the remote's time, so
                    // the later of the two is kept.
                    if (pkeUpdateTime.compareTo(immoUpdateTime) < 0) {
                        pkeUpdateTime = immoUpdateTime;
                    }
                }
            }
            KyPkeBindatasDao kyPkeBindatasDao = daoSession.getKyPkeBindatasDao();
            List<KyPkeBindatas> bins = null;
            // When the relation names a PKE version, only bins at or below it are considered.
            // Otherwise every bin of that interior name is. In both cases descending order makes
            // element 0 the highest version.
            if (pkeVersion != null) {
                bins = kyPkeBindatasDao.queryBuilder()
                        .where(KyPkeBindatasDao.Properties.InteriorName.eq(relation.getPkeInteriorName()))
                        .where(KyPkeBindatasDao.Properties.Version.le(pkeVersion))
                        .orderDesc(KyPkeBindatasDao.Properties.Version).list();
            } else {
                bins = kyPkeBindatasDao.queryBuilder()
                        .where(KyPkeBindatasDao.Properties.InteriorName.eq(relation.getPkeInteriorName()))
                        .orderDesc(KyPkeBindatasDao.Properties.Version).list();
            }
            if (!bins.isEmpty()) {
                KyPkeBindatas bin = bins.get(0);
                // The bin remarks are prefixed with the remote's codeHelp text and a newline
                // unless codeHelp equals the tested literal.
                if (pkeRemote.getCodeHelp().equals("")) {
                    pkeRemote.setPkeDeclare(bin.getCnRemarks());
                } else {
                    pkeRemote.setPkeDeclare(pkeRemote.getCodeHelp() + "\n" + bin.getCnRemarks());
                }
                String tempVersion = bin.getVersion();
                if (!TextUtils.isEmpty(tempVersion))
                    pkeVersion = tempVersion;
                String tempUpdateTime = bin.getUpdateTime();
                LogUtils.i("binUpdateTime=" + tempUpdateTime);
                if (!TextUtils.isEmpty(tempUpdateTime)) {
                    if (pkeUpdateTime.compareTo(tempUpdateTime) < 0) {
                        pkeUpdateTime = tempUpdateTime;
                    }
                }
            }
            LogUtils.e("<<<<<<<<<<<<<<<<新updateTime=" + pkeUpdateTime);
            // Results go only into the entity object that is about to be serialized. Nothing here
            // writes them back through the DAO.
            pkeRemote.setPkeVersion(pkeVersion);
            pkeRemote.setImmoVersion(immoVersion);
            pkeRemote.setUpdateTime(pkeUpdateTime);
        }
    }

    /**
     * Applies the same merge as handlePKERemote to the single remote with this code and HasSlave =
     * 1, then returns it as JSON. When no relation row exists, the remote is serialized as loaded.
     */
    public String getRemoteByCode(String code) {
        PkeRemoteDao pkeRemoteDao = daoSession.getPkeRemoteDao();
        QueryBuilder<PkeRemote> queryBuilder = pkeRemoteDao.queryBuilder();
        PkeRemote pkeRemote = queryBuilder.where(PkeRemoteDao.Properties.Code.eq(code),
                PkeRemoteDao.Properties.HasSlave.eq(1)).unique();
        KyRemotePkeImmoRelationDao kyRemotePkeImmoRelationDao = daoSession.getKyRemotePkeImmoRelationDao();
        KyRemotePkeImmoRelation relation = kyRemotePkeImmoRelationDao.queryBuilder()
                .where(KyRemotePkeImmoRelationDao.Properties.RemoteCode.eq(code)).unique();
        String pkeVersion;
        String immoVersion;
        String pkeUpdateTime;
        String immoUpdateTime;
        if (relation != null) {
            pkeVersion = relation.getPkeVersion();
            immoVersion = relation.getImmoVersion();
            pkeUpdateTime = pkeRemote.getUpdateTime();
            List<KyImmoStroage> immoStroages = daoSession.getKyImmoStroageDao().queryBuilder()
                    .where(KyImmoStroageDao.Properties.InteriorName.eq(relation.getImmoInteriorName())).list();
            if (!immoStroages.isEmpty()) {
                immoVersion = immoStroages.get(0).getVersion();
                immoUpdateTime = immoStroages.get(0).getUpdateTime();
                pkeRemote.setImmoDeclare(immoStroages.get(0).getCnRemarks());
                if (!TextUtils.isEmpty(immoUpdateTime)) {
                    if (pkeUpdateTime.compareTo(immoUpdateTime) < 0) {
                        pkeUpdateTime = immoUpdateTime;
                    }
                }
            }
            KyPkeBindatasDao kyPkeBindatasDao = daoSession.getKyPkeBindatasDao();
            List<KyPkeBindatas> bins = null;
            if (pkeVersion != null) {
                bins = kyPkeBindatasDao.queryBuilder()
                        .where(KyPkeBindatasDao.Properties.InteriorName.eq(relation.getPkeInteriorName()))
                        .where(KyPkeBindatasDao.Properties.Version.le(pkeVersion))
                        .orderDesc(KyPkeBindatasDao.Properties.Version).list();
            } else {
                bins = kyPkeBindatasDao.queryBuilder()
                        .where(KyPkeBindatasDao.Properties.InteriorName.eq(relation.getPkeInteriorName()))
                        .orderDesc(KyPkeBindatasDao.Properties.Version).list();
            }
            if (!bins.isEmpty()) {
                KyPkeBindatas bin = bins.get(0);
                if (pkeRemote.getCodeHelp().equals("")) {
                    pkeRemote.setPkeDeclare(bin.getCnRemarks());
                } else {
                    pkeRemote.setPkeDeclare(pkeRemote.getCodeHelp() + "\n" + bin.getCnRemarks());
                }
                String tempVersion = bin.getVersion();
                if (!TextUtils.isEmpty(tempVersion)) {
                    pkeVersion = tempVersion;
                }
                String tempUpdateTime = bin.getUpdateTime();
                if (!TextUtils.isEmpty(tempUpdateTime)) {
                    if (pkeUpdateTime.compareTo(tempUpdateTime) < 0) {
                        pkeUpdateTime = tempUpdateTime;
                    }
                }
            }
            pkeRemote.setPkeVersion(pkeVersion);
            pkeRemote.setImmoVersion(immoVersion);
            pkeRemote.setUpdateTime(pkeUpdateTime);
        }
        Gson gson = new Gson();
        return gson.toJson(pkeRemote);
    }

    /**
     * Brand lists cached by flushPkeBrand and returned as JSON by the getAll*Brand methods. They
     * stay empty until a database has been opened.
     */
    List<Brand> mPkeEuropeBrandList = new ArrayList<>();
    List<Brand> mPkeAmericaBrandList = new ArrayList<>();
    List<Brand> mPkeAsiaBrandList = new ArrayList<>();
    List<Brand> mPkeChinaBrandList = new ArrayList<>();
    List<Brand> mPkeOtherBrandList = new ArrayList<>();
    List<Brand> mAllBrandList = new ArrayList<>();

    /**
     * Rebuilds every brand list from scratch. A brand is kept only if at least one remote with its
     * English name has HasSlave = 1. Its area string picks the regional list, any other area goes
     * to the "other" list, and each kept brand is also added to mAllBrandList. It runs one remote
     * query per brand.
     */
    public void flushPkeBrand() {
        mPkeEuropeBrandList.clear();
        mPkeAmericaBrandList.clear();
        mPkeAsiaBrandList.clear();
        mPkeChinaBrandList.clear();
        mPkeOtherBrandList.clear();
        mAllBrandList.clear();
        try {
            List<Brand> brandDaoList = this.daoSession.getBrandDao().queryBuilder().list();
            LogUtils.d("database", "brand size = " + brandDaoList.size());
            PkeRemoteDao pkeRemoteDao = this.daoSession.getPkeRemoteDao();
            for (Brand brand : brandDaoList) {
                QueryBuilder<PkeRemote> queryBuilder = pkeRemoteDao.queryBuilder();
                List<PkeRemote> queryList = queryBuilder.where(PkeRemoteDao.Properties.Brand.eq(brand.getEnName())
                        , PkeRemoteDao.Properties.HasSlave.eq(1)).list();
                if (queryList.size() > 0) {
                    switch (brand.getArea()) {
                        case "Europe":
                            mPkeEuropeBrandList.add(brand);
                            mAllBrandList.add(brand);
                            break;
                        case "America":
                            mPkeAmericaBrandList.add(brand);
                            mAllBrandList.add(brand);
                            break;
                        case "Asia":
                            mPkeAsiaBrandList.add(brand);
                            mAllBrandList.add(brand);
                            break;
                        case "China":
                            mPkeChinaBrandList.add(brand);
                            mAllBrandList.add(brand);
                            break;
                        default:
                            mPkeOtherBrandList.add(brand);
                            mAllBrandList.add(brand);
                            break;
                    }
                }
            }
        } catch (SQLiteException | IllegalStateException e) {
            LogUtils.e("flushPkeBrand " + e);
        }
    }

    public String getAllBrand() {
        return new Gson().toJson(mAllBrandList);
    }

    public String getAllEuropeBrand() {
        return new Gson().toJson(mPkeEuropeBrandList);
    }


    public String getAllAmericanBrand() {
        return new Gson().toJson(mPkeAmericaBrandList);
    }

    public String getAllAsiaBrand() {
        return new Gson().toJson(mPkeAsiaBrandList);
    }

    public String getAllChinaBrand() {
        return new Gson().toJson(mPkeChinaBrandList);
    }

    public String getAllOtherBrand() {
        return new Gson().toJson(mPkeOtherBrandList);
    }

    /**
     * Looks up the board by id, then the config row whose Id equals the board row's id, and
     * decodes hex characters 6 to 25 of its press-key data. Those 20 characters give 10 bytes, one
     * per button, matching the 10-byte btnMap. Returns null when either row is missing.
     */
    private byte[] getOriginalKeyMap(int boardId) {
        KyBoardinfoDao kyBoardinfoDao = daoSession.getKyBoardinfoDao();
        List<KyBoardinfo> kyBoardinfoList = kyBoardinfoDao.queryBuilder()
                .where(KyBoardinfoDao.Properties.BoardId.eq(boardId)).list();
        byte[] keyMap = null;
        if (!kyBoardinfoList.isEmpty()) {
            KyBoardConfigParamInfoDao kyBoardConfigParamInfoDao = daoSession.getKyBoardConfigParamInfoDao();
            List<KyBoardConfigParamInfo> kyBoardConfigParamInfoList = kyBoardConfigParamInfoDao
                    .queryBuilder().where(KyBoardConfigParamInfoDao.Properties.Id.eq(kyBoardinfoList.get(0).getId())).list();
            if (!kyBoardConfigParamInfoList.isEmpty()) {
                String keyMapHex = kyBoardConfigParamInfoList.get(0).getConfigPresskeyDatas().substring(6, 26);
                LogUtils.d("database", "board id = " + boardId + " key map = " + keyMapHex);
                keyMap = ByteUtils.hexString2byteArray(keyMapHex);
            }
        }
        return keyMap;
    }

    /**
     * A key action of 1 starts from a UART enable, so the key command is sent from onResetSuc once
     * the ppwr reply arrives. Any other action sends the URCC key command immediately over the
     * control channel. handle_urcc closes the UART when the reported action is 2.
     */
    public void keyEvent(byte keyCode, byte keyAction) {
        mOperateType = OperateType.CACULATE_KEY;
        this.mKeyCode = keyCode;
        this.mKeyAction = keyAction;
        if (keyAction == 1) {
            enableUartSlave();
        } else {
            sendSpecialControlCommand("URCC", new byte[]{1, keyCode, keyAction});
        }
    }

    /**
     * The target and operator bytes are sent as a URCC command once the UART-enable reply reaches
     * onResetSuc. The result comes back through handle_urcc sub-commands 2 or 3.
     */
    public void operateSmart(byte type, byte operator) {
        mOperateType = OperateType.CONFIG_REMOTE;
        this.mTargetType = type;
        this.mOperatorType = operator;
        enableUartSlave();
    }

    /**
     * Reads the backup signal area first. If any of its bytes is nonzero, that content is written
     * into the slave area before generation starts; an all-zero backup goes straight to
     * generation. Both failure callbacks are empty, so a failed read or write leaves generation
     * unstarted with no report.
     */
    public void startGenerate(String remoteCode) {
        mGeneRemoteCode = remoteCode;
        readBackup(new ReadBackupCallback() {
            @Override
            public void onReadBackup(byte[] data) {
                LogUtils.i("" + ByteUtils.byteArray2HexString(data));
                if (isBackUpInit(data)) {
                    writeSlave(data, new WriteSlaveCallBack() {
                        @Override
                        public void onWriteSuc() {
                            startGenerateReal(mGeneRemoteCode);
                        }

                        @Override
                        public void onFail(SlaveError error) {

                        }
                    });
                } else {
                    startGenerateReal(mGeneRemoteCode);
                }
            }

            @Override
            public void onFail(SlaveError error) {

            }
        });
    }

    /**
     * Writes the slave area, then reports success to the callback that matches mOperate. RESTORE
     * reports 0, and WRITE reports the percentage kept in mProgress.
     */
    private void writeSlave(byte[] slaveContent) {
        writeSlave(slaveContent, new WriteSlaveCallBack() {
            @Override
            public void onWriteSuc() {
                if (mOperate == OperateState.RESTORE) {
                    LogUtils.i("writeSlave RESTORE成功");
                    if (mRestoreParamCallback != null) {
                        mRestoreParamCallback.didResetSlaveSignalStrengthValue(0);
                    }
                } else if (mOperate == OperateState.WRITE) {
                    LogUtils.i("writeSlave WRITE成功" + mProgress);
                    if (mWriteParamCallback != null) {
                        mWriteParamCallback.updateSlaveSignalStrengthValue(mProgress);
                    }
                }
            }

            @Override
            public void onFail(SlaveError error) {
            }
        });
    }

    /**
     * Returns true as soon as any byte is nonzero. An empty or all-zero array returns false.
     */
    private boolean isBackUpInit(byte[] backUp) {
        for (byte bt : backUp) {
            if (bt != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets every field the flash sequence depends on, then powers the slave off. The ppwr
     * replies then run the sequence off, UART enable, power on and onResetSuc, which sends the
     * detect command, and the detect reply requests board info. A new remote code forces the
     * images to be reloaded from the database.
     */
    public void startGenerateReal(String remoteCode) {
        LogUtils.i("startGenerateReal->开始生成");
        needUpdate29a1Boot = false;
        hasWriteNewEmtg97 = false;
        if (mCode == null || !mCode.equals(remoteCode)) {
            reloadData = true;
        }
        mCode = remoteCode;
        lastVersionMake = false;
        mIsStopDetectSlave = false;
        isUpdateEromOnly = false;
        updateMode = "";
        mState = SendState.NULL;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        hasWritenPackageNumbers = 0;
        mCurrentPosition = 0;
        mCurPack = 0;
        mOperateType = OperateType.MAKE_SMART;
        powerOffSlave();
    }


    /**
     * After the UART comes up, onResetSuc detects the slave. The detect reply sends a board-info
     * request, whose reply is parsed into a KYSlaveConfig by the READ_REMOTE_INFO branch.
     */
    public void getRemoteInfo() {
        mOperateType = OperateType.READ_REMOTE_INFO;
        enableUartSlave();
    }


    /**
     * Reads the full 2048 bytes as 32-byte blocks starting at block 0, so 64 READ_DATA replies
     * fill eepromDatas before OnReadDoneSmart(true) and the exit.
     */
    public void readSmartCartForCopy() {
        mOperateType = OperateType.SMART_COPY;
        mState = SendState.READ_SMART;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        seriesRead = true;
        curReadBlock = 0;
        eepromDatas = new byte[2048];
        receivedDataLength = 0;
        enableUartSlave();
    }

    /**
     * Writes back the buffer filled by readSmartCartForCopy. The detect reply sets mTotalLenth
     * from eepromDatas.length, so a read must have run first.
     */
    public void writeSmartCartForCopy() {
        mOperateType = OperateType.SMART_COPY;
        mState = SendState.WRITE_SMART;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        seriesWrite = true;
        enableUartSlave();
    }

    /**
     * Reads the EEPROM block by block and compares each 32-byte block with the same range of the
     * file loaded by setEepromFilePath. The first difference reports OnReadError and exits with
     * ERROR.
     */
    public void readSmartCartFromFile() {
        mOperateType = OperateType.WRITE_COMPARE_FROM_FILE;
        mState = SendState.READ_SMART;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        seriesRead = true;
        curReadBlock = 0;
        receivedDataLength = 0;
        powerOffSlave();
    }

    /**
     * Writes the loaded file to the EEPROM from address 0 in 128-byte chunks through
     * copyDataFromFile, one chunk per PLAIN_WRITE_DATA reply.
     */
    public void writeSmartCartFromFile() {
        mOperateType = OperateType.WRITE_COMPARE_FROM_FILE;
        mState = SendState.WRITE_SMART;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        seriesWrite = true;
        powerOffSlave();
    }

    /**
     * The address and length are kept in fields, and the read is issued from the detect reply. The
     * result arrives through OnReadByte, sized by the length field of the reply.
     */
    public void readSingleByteRange(int address, int length) {
        mOperateType = OperateType.PLAIN_READ_BYTE;
        seriesRead = false;
        curReadAddr = address;
        bytesLength = length;
        powerOffSlave();
    }

    /**
     * A page is 4 bytes, so page n is read from address n * 4.
     */
    public void readSinglePage(int page) {
        mOperateType = OperateType.PLAIN_READ_PAGE;
        seriesRead = false;
        curReadPage = page;
        powerOffSlave();
    }

    /**
     * A block is 32 bytes, so block n is read from address n * 32.
     */
    public void readSingleBlock(int block) {
        mOperateType = OperateType.PLAIN_READ_BLOCK;
        seriesRead = false;
        curReadBlock = block;
        powerOffSlave();
    }

    /**
     * Copies the caller's array so that later changes to it do not affect the bytes written once
     * the slave is detected.
     */
    public void writeSingleByteRange(int address, int length, byte[] data) {
        bytesData = new byte[data.length];
        System.arraycopy(data, 0, bytesData, 0, data.length);
        mOperateType = OperateType.PLAIN_WRITE_BYTE;
        seriesWrite = false;
        curWriteAddr = address;
        bytesLength = data.length;
        mCurrentPosition = 0;
        mTotalLenth = data.length;
        powerOffSlave();
    }

    /**
     * A page is 4 bytes, so mTotalLenth is set to 4 and the detect reply writes pageData at page *
     * 4.
     */
    public void writeSinglePage(int page, byte[] pageData) {
        this.pageData = new byte[pageData.length];
        System.arraycopy(pageData, 0, this.pageData, 0, pageData.length);
        mOperateType = OperateType.PLAIN_WRITE_PAGE;
        seriesWrite = false;
        curWritePage = page;
        mCurrentPosition = 0;
        mTotalLenth = 1 * 4;
        powerOffSlave();
    }

    /**
     * A line is 16 bytes, written at lineIndex * 16 by plainWriteEepromByLine.
     */
    public void writeSingleLine(int lineIndex, byte[] lineData) {
        this.lineData = new byte[lineData.length];
        System.arraycopy(lineData, 0, this.lineData, 0, lineData.length);
        mOperateType = OperateType.PLAIN_WRITE_LINE;
        seriesWrite = false;
        curWriteLine = lineIndex;
        mCurrentPosition = 0;
        mTotalLenth = 1 * 4 * 4;
        powerOffSlave();
    }

    /**
     * A block is 32 bytes, written at block * 32 by plainWriteEepromByBlock.
     */
    public void writeSingleBlock(int block, byte[] blockData) {
        this.blockData = new byte[blockData.length];
        System.arraycopy(blockData, 0, this.blockData, 0, blockData.length);
        mOperateType = OperateType.PLAIN_WRITE_BLOCK;
        seriesWrite = false;
        curWriteBlock = block;
        mCurrentPosition = 0;
        mTotalLenth = 1 * 4 * 4 * 2;
        powerOffSlave();
    }

    /**
     * Accepts only a 138-byte reply whose status byte is 0. It hands the 128 bytes starting at
     * offset 8 to the listener, then requests block 1 after block 0 and block 2 after block 1, and
     * exits after block 2. Failures are reported and the exit sent only when a listener is
     * registered.
     */
    private void handlerParamRead(byte[] data) {
        if (data.length == 9 + PARAM_BLOCK_SIZE + 1) {
            if (data[7] == 0) {
                byte[] blockData = new byte[PARAM_BLOCK_SIZE];
                System.arraycopy(data, 0 + 8, blockData, 0, PARAM_BLOCK_SIZE);
                if (paramReadListener != null) {
                    paramReadListener.onRead(blockData, mReadBlockIndex);
                }
                switch (mReadBlockIndex) {
                    case 0:
                    case 1:
                        mReadBlockIndex++;
                        readParamBlock(mReadBlockIndex);
                        break;
                    case 2:
                        sendExitCmd(ExitState.SUCCESS);
                        break;
                }
            } else {
                if (paramReadListener != null) {
                    paramReadListener.error(mReadBlockIndex, "" + mReadBlockIndex + "");
                    sendExitCmd(ExitState.ERROR);
                }
            }
        } else {
            if (paramReadListener != null) {
                paramReadListener.error(mReadBlockIndex, "" + mReadBlockIndex + "" + data.length);
                sendExitCmd(ExitState.ERROR);
            }
        }
    }

    /**
     * Block 0 goes through the full UART enable and detect sequence. Blocks 1 and 2 are then sent
     * directly from handlerParamRead on the open connection.
     */
    public void readParam(ParamReadListener paramReadListener) {
        this.paramReadListener = paramReadListener;
        readParamBlock(0);
    }

    private ParamReadListener paramReadListener;
    private int mReadBlockIndex;

    /**
     * Block index to address: 0 reads 0x7E80, 1 reads 0x7F00 and 2 reads 0x7F80, each 0x80 = 128
     * bytes long, so the three blocks are contiguous.
     */
    private void readParamBlock(int index) {
        mReadBlockIndex = index;
        switch (mReadBlockIndex) {
            case 0:
                readParamsForUser(0x7E80, 0x80);
                break;
            case 1:
                readParams(0x7F00, 0x80);
                break;
            case 2:
                readParams(0x7F80, 0x80);
                break;
        }
    }

    /**
     * Stores the address and length for the detect reply, which then calls readParams. It also
     * allocates paramReadDatas and resets the error state.
     */
    private void readParamsForUser(int address, int length) {
        mOperateType = OperateType.READ_PARAMS;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        paramReadDatas = new byte[length];
        curParamsReadAddr = address;
        paramsReadLength = length;
        receivedDataLength = 0;
        enableUartSlave();
    }

    /**
     * Five-byte payload: the command byte, then bytes 2 and 3 of the four-byte arrays from
     * ByteUtils.int2ByteArray for the address and for the length.
     */
    private void readParams(int address, int length) {
        byte[] mData = new byte[5];
        mData[0] = MASTER_CMD_READ_PARAMS_CONFIG;
        System.arraycopy(ByteUtils.int2ByteArray(address), 2, mData, 1, 2);
        System.arraycopy(ByteUtils.int2ByteArray(length), 2, mData, 3, 2);
        sendCommand("", mData);
    }

    /**
     * Accepts only a 10-byte reply with status 0. It advances from block 0 to 1 to 2 and reports
     * success and exits after block 2. Failures are reported, and the exit sent, only when a
     * listener is registered.
     */
    private void handlerWriteParam2(byte[] data) {
        if (data.length == 9 + 1) {
            if (data[7] == 0) {
                switch (mWriteBlockIndex) {
                    case 0:
                    case 1:
                        mWriteBlockIndex++;
                        writeBlock(mWriteBlockIndex);
                        break;
                    case 2:
                        if (paramWriteListener != null) {
                            paramWriteListener.onWriteSuc();
                        }
                        sendExitCmd(ExitState.SUCCESS);
                        break;
                }
            } else {
                if (paramWriteListener != null) {
                    paramWriteListener.onWriteFail("" + mWriteBlockIndex + "");
                    sendExitCmd(ExitState.ERROR);
                }
            }
        } else {
            if (paramWriteListener != null) {
                paramWriteListener.onWriteFail(mWriteBlockIndex + "block响应长度不对");
                sendExitCmd(ExitState.ERROR);
            }
        }
    }

    /**
     * Requires exactly 384 bytes and throws UnsupportedOperationException otherwise. The data is
     * copied into mWriteTotalData, and block 0 starts the UART enable and detect sequence; the
     * detect reply then sends bytes 0-127 to 0x7E80.
     */
    public void writeParam(byte[] writeData, ParamWriteListener paramWriteListener) {
        this.paramWriteListener = paramWriteListener;
        if (writeData.length != 3 * PARAM_BLOCK_SIZE) {
            throw new UnsupportedOperationException("length must be " + 3 * PARAM_BLOCK_SIZE);
        }
        mWriteBlockIndex = 0;
        System.arraycopy(writeData, 0, mWriteTotalData, 0, mWriteTotalData.length);
        writeBlock(0);
    }

    ParamWriteListener paramWriteListener;
    byte[] mWriteTotalData = new byte[3 * PARAM_BLOCK_SIZE];
    int mWriteBlockIndex;

    /**
     * Block n is taken from bytes n * 128 to n * 128 + 127 of mWriteTotalData, so block 1 sends
     * bytes 128-255 to 0x7F00. Block 0 re-runs the connection sequence, while blocks 1 and 2 are
     * sent directly.
     */
    private void writeBlock(int index) {
        mWriteBlockIndex = index;
        byte[] writeData = new byte[PARAM_BLOCK_SIZE];
        System.arraycopy(mWriteTotalData, mWriteBlockIndex * PARAM_BLOCK_SIZE,
                writeData, 0, PARAM_BLOCK_SIZE);
        switch (mWriteBlockIndex) {
            case 0:
                writeParamsForUser(0x7E80, PARAM_BLOCK_SIZE, writeData);
                break;
            case 1:
                writeBlock(0x7F00, PARAM_BLOCK_SIZE, writeData);
                break;
            case 2:
                writeBlock(0x7F80, PARAM_BLOCK_SIZE, writeData);
                break;
        }
    }

    /**
     * Payload layout: the command byte, two address bytes, two length bytes, then the data. A
     * 128-byte block gives a 133-byte payload.
     */
    private void writeBlock(int address, int length, byte[] writeData) {
        byte[] mData = new byte[5 + writeData.length];
        mData[0] = MASTER_CMD_WRITE_PARAMS_CONFIG;
        System.arraycopy(ByteUtils.int2ByteArray(address), 2, mData, 1, 2);
        System.arraycopy(ByteUtils.int2ByteArray(length), 2, mData, 3, 2);
        System.arraycopy(writeData, 0, mData, 5, writeData.length);
        sendCommand("", mData);
    }

    /**
     * Only sets the state and enables the UART. The block actually sent is taken from
     * mWriteTotalData when the detect reply arrives.
     */
    public void writeParamsForUser(int address, int length, byte[] writeData) {
        mOperateType = OperateType.WRITE_PARAMS2;
        mState = SendState.WRITE_SMART;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        enableUartSlave();
    }


    /**
     * After the UART comes up, readSlaveCmd requests the slave area. A READ_PARAMS_CONFIG reply
     * with status 0 copies 26 bytes from offset 8. The callback runs when the UART-disable reply
     * arrives, carrying either the data or STATUS_EXCEPTION.
     */
    private void readSlave(ReadSlaveCallback readSlaveCallback) {
        mReadSlaveCallback = readSlaveCallback;
        mOperateType = OperateType.READ_SLAVE_SIGNAL;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        enableUartSlave();
    }

    /**
     * Same sequence as readSlave for the backup area. The 26 bytes land in mBackupContentRead,
     * which the callback receives as its argument.
     */
    public void readBackup(ReadBackupCallback readBackupCallback) {
        mReadBackupCallback = readBackupCallback;
        mOperateType = OperateType.READ_BACKUP_SIGNAL;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        enableUartSlave();
    }

    /**
     * The content is copied into a 31-byte frame at offset 5, and on success 26 bytes of it are
     * copied into mBackUpContent, so it must hold exactly 26 bytes. The callback runs from the
     * UART-disable reply.
     */
    public void writeBackup(byte[] content, WriteBackupCallback writeBackupCallback) {
        mWriteBackupCallback = writeBackupCallback;
        mOperateType = OperateType.WRITE_BACKUP_SIGNAL;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        mBackupContentWrite = content;
        enableUartSlave();
    }

    /**
     * Same as writeBackup for the slave area. On success the content also becomes the cached
     * mSlaveContent.
     */
    public void writeSlave(byte[] content, WriteSlaveCallBack writeSlaveCallBack) {
        mWriteSlaveCallback = writeSlaveCallBack;
        mOperateType = OperateType.WRITE_SLAVE_SIGNAL;
        mExitState = ExitState.SUCCESS;
        mDldtError = DldtError.SUCCESS;
        mErrorRetryCount = 0;
        mSlaveContentWrite = content;
        LogUtils.i("写入子机 信息=" + ByteUtils.byteArray2HexString(content));
        enableUartSlave();
    }

    /**
     * Disables the UART with resetGpioByUser set. The ppwr replies then re-enable it and re-detect
     * the slave, so the current operation resumes from its detect reply. The MASTER_CMD_EXIT
     * handler uses this after a successful BOOT_UPDATER transfer.
     */
    public void resetSerialGpio(long delayTime) {
        resetGpioByUser = true;
        disableUartSlave();
    }

    /**
     * Takes effect only when the next reply arrives, which is then answered with a CANCEL exit.
     */
    public void cancelGenerate() {
        mIsCancelUpdate = true;
    }

    /**
     * get board info while connect slave.
     */
    public void readBoardInfo() {
        // The detect reply requests board info after a 100 ms pause. The reply fills btnMap and
        // otherConfig and reports the key map, and both fields must be filled before switchKeyCode
        // is used.
        mOperateType = OperateType.READ_BOARD_INFO;
        enableUartSlave();
    }

    /**
     * Keys are decimal button indexes and values are hex key codes. Only the first byte of each
     * value is applied over btnMap from the last board-info read, so an index outside 0-9 throws.
     * The 31-byte config frame is sent from the detect reply.
     */
    public void switchKeyCode(HashMap<String, String> changedKeyCode) {
        this.changedKeyMap = changedKeyCode;
        mOperateType = OperateType.SWITCH_KEY;
        enableUartSlave();
    }

    /**
     * The only checked exception from the handler comes from its Thread.sleep; it is logged and
     * the frame is dropped.
     */
    @Override
    public void onDataReceiver(byte[] data) {
        try {
            handleReceivedData(data, data.length);
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtils.e("onDataReceiver" + e.toString());
        }
    }

    public T getmDataExchanger() {
        return mDataExchanger;
    }

    /**
     * Registers this manager as the exchanger's listener, so its replies reach onDataReceiver. It
     * must be called before any command is sent.
     */
    public void setmDataExchanger(T mDataExchanger) {
        this.mDataExchanger = mDataExchanger;
        mDataExchanger.setBluExchangerListener(this);
    }

    /**
     * Chooses the next flash path after the NEW_EMTG image. With no boot record for IsSBoard 11,
     * or no newer boot version, the PKE sequence starts. For one value of the slave's version-type
     * string the boot image itself is sent (UPDATE_BOOT). Otherwise a database boot version above
     * bootVersionInt, say 5 against 3, selects the newest updater of file type 0xfffd
     * (BOOT_UPDATER), or the PKE sequence when no such updater exists.
     */
    private void updateS11Boot() {
        KyPkeBoardBootUpdateInfoDao kyPkeBoardBootUpdateInfoDao = daoSession.getKyPkeBoardBootUpdateInfoDao();
        List<KyPkeBoardBootUpdateInfo> kyPkeBoardBootUpdateInfoList = kyPkeBoardBootUpdateInfoDao.queryBuilder()
                .where(KyPkeBoardBootUpdateInfoDao.Properties.IsSBoard.eq(11))
                .orderDesc(KyPkeBoardBootUpdateInfoDao.Properties.Version).list();
        if (kyPkeBoardBootUpdateInfoList != null && kyPkeBoardBootUpdateInfoList.size() != 0) {
            KyPkeBoardBootUpdateInfo info = kyPkeBoardBootUpdateInfoList.get(0);
            LogUtils.e("pkeVersionString=" + pkeVersionString);
            if (pkeVersionTypeString.toUpperCase().equals("")) {
                needUpdate29a1Boot = true;
                updateMode = UPDATE_BOOT;
                mState = SendState.EROM_PKE;
                fileEromPke = info.getFileDatas();
                fileEromPkeAddr = toRealAddress(info.getWriteAddress());
                fileEromPkeDate = info.getCreateTime();
                startUpdate();
            } else {
                int boardBoot = info.getVersion();
                if (boardBoot > bootVersionInt) {
                    // Remembers which boot record triggered the updater, using a synchronous
                    // commit.
                    mEditor.putString("board_boot_id", info.getId()).commit();
                    needUpdate29a1Boot = true;
                    updateMode = BOOT_UPDATER;
                    KyPkeBootUpdateTypeInfoDao kyPkeBootUpdateTypeInfoDao = daoSession.getKyPkeBootUpdateTypeInfoDao();
                    List<KyPkeBootUpdateTypeInfo> kyPkeBootUpdateTypeInfoList = kyPkeBootUpdateTypeInfoDao.queryBuilder()
                            .where(KyPkeBootUpdateTypeInfoDao.Properties.FileType.eq(0xfffd))
                            .orderDesc(KyPkeBootUpdateTypeInfoDao.Properties.Version).list();
                    if (kyPkeBootUpdateTypeInfoList != null && kyPkeBootUpdateTypeInfoList.size() != 0) {
                        LogUtils.d("serial", "BOOT_UPDATER");
                        updateMode = BOOT_UPDATER;
                        mState = SendState.EROM_PKE;
                        KyPkeBootUpdateTypeInfo bootUpdaterInfo = kyPkeBootUpdateTypeInfoList.get(0);
                        fileEromPke = bootUpdaterInfo.getFileDatas();
                        fileEromPkeAddr = toRealAddress(bootUpdaterInfo.getWriteAddress());
                        fileEromPkeDate = bootUpdaterInfo.getCreateTime();
                        startUpdate();
                    } else {
                        needUpdate29a1Boot = false;
                        updateMode = UPDATE_PKE;
                        mState = SendState.EROM_PKE;
                        startUpdate();
                    }
                } else {
                    updateMode = UPDATE_PKE;
                    mState = SendState.EROM_PKE;
                    startUpdate();
                }
            }
        } else {
            needUpdate29a1Boot = false;
            updateMode = UPDATE_PKE;
            mState = SendState.EROM_PKE;
            startUpdate();
        }
    }

    /**
     * Reply layout: bytes 0-3 are an ASCII header, bytes 4-5 a big-endian length, byte 6 the
     * echoed command or sub-command and byte 7 the status. The length counts everything after byte
     * 5, including the two trailing check bytes.
     */
    private void handleReceivedData(byte[] data, int dataLength) throws InterruptedException {
        String commandHeader = new String(data, 0, 4);
        new String(data);
        byte[] mLengthByte = new byte[2];
        System.arraycopy(data, 4, mLengthByte, 0, 2);
        int totalLength = ByteUtils.byteArray2Int(mLengthByte);
        // Both branches only log; the first adds the sub-command byte to the log line.
        if (commandHeader.equals("") || commandHeader.equals("")) {
            LogUtils.i("<<<<< receive data \t commandHeader=" + commandHeader + "\t subCmd=" + ByteUtils.byte2HexString(data[6])
                    + "\t buffer=" + ByteUtils.byteArray2HexString(data) + "\t size=" + data.length);
        } else {
            LogUtils.i("<<<<< receive data \t commandHeader=" + commandHeader + "\t buffer=" + ByteUtils.byteArray2HexString(data) +
                    "\t size=" + data.length);
        }

        // Frames under 9 bytes cannot hold a command, status and check, so they end the operation
        // with ERROR_SHORT.
        if (data.length < 9) {
            mErrorRetryCount = 0;
            mDldtError = DldtError.ERROR_SHORT;
            sendExitCmd(ExitState.ERROR);
            return;
        }
        // A pending cancel preempts whatever the reply was. The flag is cleared so the next run
        // starts clean.
        if (mIsCancelUpdate) {
            mIsCancelUpdate = false;
            mExitState = ExitState.CANCEL;
            mErrorRetryCount = 0;
            sendExitCmd(ExitState.CANCEL);
            return;
        }
        switch (commandHeader) {
            case "dldt":
                // An exit reply arrives while mExitState still holds the value sendExitCmd
                // recorded. After an error with a non-NULL mState, the slave is re-detected up to
                // three times. The fourth error is reported through OnError and the error state is
                // cleared.
                if (mExitState == ExitState.CANCEL) {
                    LogUtils.i("");
                } else if (mExitState == ExitState.ERROR) {
                    LogUtils.i("");
                    String strError = getDldtErrorString(mDldtError);
                    switch (mState) {
                        case NULL:
                            break;
                        default:
                            if (mErrorRetryCount < 3) {
                                mErrorRetryCount++;
                                restartDetectSlave();
                                return;
                            }
                            break;
                    }
                    mErrorRetryCount = 0;
                    mGeneratorListener.OnError(strError);
                    mDldtError = DldtError.SUCCESS;
                } else if (data[6] != MASTER_CMD_KEY_SEED && data[6] != MASTER_CMD_CHECK_VIP_POINTS
                        && data[7] != 0 && data[7] != 0x3) {
                    LogUtils.e("" + ByteUtils.byte2HexString(data[7]));
                    if (data[7] != -1) {
                        mDldtError = DldtError.values()[data[7]];
                    } else {
                        mDldtError = DldtError.ERROR_FF;
                    }
                    sendExitCmd(ExitState.ERROR);
                } else {
                    byte status = data[7];
                    switch (data[6]) {
                        // In MAKE_SMART the slave pulls data. Bytes 8-9 of the reply give the
                        // length it wants next, and that many bytes from mCurrentPosition of the
                        // current image are sent raw with a two-byte CRC appended. A request of
                        // 0x0100 (256) produces a 258-byte package. A request of 0 means the image
                        // is complete.
                        case MASTER_CMD_WRITE_DATA:
                            if (mOperateType == OperateType.MAKE_SMART) {
                                byte[] byteLength = new byte[2];
                                System.arraycopy(data, 8, byteLength, 0, byteLength.length);
                                LogUtils.i("requestLengthByte=" + ByteUtils.byteArray2HexString(byteLength));
                                int realLength = ByteUtils.byteArray2Int(byteLength);
                                LogUtils.i("requestLength=" + realLength);
                                if (realLength != 0) {
                                    // A request that runs past the image end is only logged.
                                    // Nothing is sent and no exit is issued.
                                    if (mCurrentPosition + realLength > mTotalLenth) {
                                        LogUtils.e("升级文件长度小于指令所需长度：" + mTotalLenth);
                                    } else {
                                        int len = realLength + 2;
                                        byte[] packageByte = new byte[len];
                                        switch (mState) {
                                            case EROM_PKE:
                                                System.arraycopy(fileEromPke, mCurrentPosition, packageByte, 0, realLength);
                                                break;
                                            case EROM_IMMO:
                                                System.arraycopy(fileEromImmo, mCurrentPosition, packageByte, 0, realLength);
                                                break;
                                            case EMTG_97:
                                                System.arraycopy(fileEm, mCurrentPosition, packageByte, 0, realLength);
                                                break;
                                            case EEPROM:
                                                System.arraycopy(fileEeprom, mCurrentPosition, packageByte, 0, realLength);
                                                break;
                                            // From the third package request on, bytes 10-11 carry
                                            // a CRC reported by the slave. It is compared with
                                            // entry hasWritenPackageNumbers - 1 of crcForEmtg, two
                                            // bytes per entry. At the third request entry 0 is
                                            // checked, at the fourth entry 1, and a mismatch ends
                                            // with ERROR17.
                                            case NEW_EMTG:
                                                byte[] crcFromZ32 = new byte[2];
                                                System.arraycopy(data, 10, crcFromZ32, 0, crcFromZ32.length);
                                                if (mCurrentPosition > 0) {
                                                    if (hasWritenPackageNumbers > 0) {
                                                        byte[] currentCrc = new byte[2];
                                                        System.arraycopy(crcForEmtg, (hasWritenPackageNumbers - 1) * 2, currentCrc, 0, currentCrc.length);
                                                        LogUtils.i("received serialport data." + hasWritenPackageNumbers + " package crc from z32 = " + ByteUtils.byteArray2HexStringWithoutSpace(crcFromZ32) + ""
                                                                + ByteUtils.byteArray2HexStringWithoutSpace(currentCrc));
                                                        if (!ByteUtils.byteArray2HexStringWithoutSpace(crcFromZ32).equals(ByteUtils.byteArray2HexStringWithoutSpace(currentCrc))) {
                                                            mDldtError = DldtError.ERROR17;
                                                            sendExitCmd(ExitState.ERROR);
                                                            return;
                                                        }
                                                    }
                                                    hasWritenPackageNumbers++;
                                                }
                                                System.arraycopy(emtgCrcData, mCurrentPosition, packageByte, 0, realLength);
                                                break;
                                        }
                                        // The CRC is computed over the whole buffer, whose last
                                        // two bytes are still zero at this point. Those two bytes
                                        // are then overwritten with the result.
                                        byte[] mCrcData = Crc16Utils.getCrcXMODEM(packageByte);
                                        packageByte[len - 2] = mCrcData[0];//write serialport crc.
                                        packageByte[len - 1] = mCrcData[1];
                                        mCurrentPosition += realLength;
                                        LogUtils.i("will send byte data package with crc to serialport. curPackage total length = " + mTotalLenth + " has writen length = " + mCurrentPosition);
                                        LogUtils.i("will send byte data package with crc to serialport =" + ByteUtils.byteArray2HexString(packageByte) + " size=" + len);
                                        sendData(packageByte);
                                        // Progress is advanced only while no retry is counted.
                                        // With mTotPack 10000 and mCurPack 2500 the reported step
                                        // is 25.
                                        if (mErrorRetryCount == 0) {
                                            mCurPack += realLength;
                                            mGeneratorListener.OnStepProcess(curStepTitle, (mCurPack * 100) / (mTotPack));
                                        }
                                    }
                                } else {
                                    // Image finished. The order is NEW_EMTG (then updateS11Boot
                                    // picks a path), EROM_PKE, EROM_IMMO, EEPROM, EMTG_97, then
                                    // the closing command. Each new image starts with its AES
                                    // seed. The boot modes, and the EMTG_97 step, end with the
                                    // closing command instead.
                                    switch (mState) {
                                        case NEW_EMTG:
                                            hasWriteNewEmtg97 = true;
                                            byte[] crcFromZ32 = new byte[2];
                                            System.arraycopy(data, 10, crcFromZ32, 0, crcFromZ32.length);
                                            updateS11Boot();
                                            break;
                                        case EROM_PKE:
                                            if (isUpdateEromOnly) {
                                                mState = SendState.EMTG_97;
                                                if (fileEm != null) {
                                                    sendAesSeed(fileEmDate);
                                                } else {
                                                    sendCommand("", new byte[]{});
                                                }
                                            } else {
                                                if (updateMode.equals(UPDATE_BOOT) || updateMode.equals(BOOT_UPDATER) ||
                                                        updateMode.equals(UPDATE_EMTG97_BOOT) || updateMode.equals(EMTG97_BOOT_UPDATER)) {
                                                    sendCommand("", new byte[]{});
                                                } else {
                                                    mState = SendState.EROM_IMMO;
                                                    sendAesSeed(fileEromImmoDate);
                                                }
                                            }
                                            break;
                                        case EROM_IMMO:
                                            // Both branches move on to the EEPROM image with its
                                            // date as seed.
                                            if (fileEm == null || fileEm.length == 0) {
                                                mState = SendState.EEPROM;
                                                sendAesSeed(fileEepromDate);
                                            } else {
                                                mState = SendState.EEPROM;
                                                sendAesSeed(fileEepromDate);
                                            }
                                            break;
                                        case EEPROM:
                                            mState = SendState.EMTG_97;
                                            sendAesSeed(fileEmDate);
                                            break;
                                        case EMTG_97:
                                            if (isUpdateEromOnly) {
                                                sendCommand("", new byte[]{});
                                                return;
                                            } else {
                                                sendCommand("", new byte[]{});
                                            }
                                            break;
                                    }
                                }
                            }
                            break;
                        case MASTER_CMD_READ_DATA:
                            // Each reply carries 32 bytes at offset 8, appended at
                            // receivedDataLength. After 16 replies 512 of 2048 bytes are in, which
                            // reports 25. The next block is requested until all 2048 bytes have
                            // arrived.
                            if (mOperateType == OperateType.SMART_COPY) {
                                System.arraycopy(data, 8, eepromDatas, receivedDataLength, 32);
                                receivedDataLength += 32;
                                if (mEepromListener != null)
                                    mEepromListener.OnReadSmartProcess((receivedDataLength * 100) / (2 * 1024));
                                if (receivedDataLength < (2 * 1024)) {
                                    curReadBlock += 1;
                                    readEepromByBlock(curReadBlock);
                                } else {
                                    if (mEepromListener != null)
                                        mEepromListener.OnReadDoneSmart(true);
                                    sendExitCmd(ExitState.SUCCESS);
                                }
                            } else if (mOperateType == OperateType.WRITE_COMPARE_FROM_FILE) {
                                byte[] readData = new byte[32];
                                System.arraycopy(data, 8, readData, 0, 32);
                                byte[] compareData = new byte[32];
                                System.arraycopy(eepromDatasFromFile, receivedDataLength, compareData, 0, 32);
                                receivedDataLength += 32;
                                if (mEepromListener != null)
                                    mEepromListener.OnReadSmartProcess((receivedDataLength * 100) / (eepromDatasFromFile.length));
                                // Blocks are compared by their hex strings. The read continues
                                // while they match and the file has bytes left; the first mismatch
                                // stops with ERROR.
                                if (ByteUtils.byteArray2HexString(readData).equals(ByteUtils.byteArray2HexString(compareData))) {
                                    if (receivedDataLength < (eepromDatasFromFile.length)) {
                                        curReadBlock += 1;
                                        readEepromByBlock(curReadBlock);
                                    } else {
                                        if (mEepromListener != null) {
                                            mEepromListener.OnReadDoneSmart(true);
                                        }
                                        sendExitCmd(ExitState.SUCCESS);
                                    }
                                } else {
                                    if (mEepromListener != null) {
                                        mEepromListener.OnReadError();
                                    }
                                    sendExitCmd(ExitState.ERROR);
                                }
                            } else if (mOperateType == OperateType.PLAIN_READ_BYTE) {
                                // Single-shot reads take the payload size from the reply's length
                                // field. An inconsistent length ends with ERROR_SHORT instead of
                                // reporting partial data.
                                byte[] readData = copyReadPayload(data, totalLength);
                                if (readData == null) {
                                    mDldtError = DldtError.ERROR_SHORT;
                                    sendExitCmd(ExitState.ERROR);
                                    return;
                                }
                                if (mEepromListener != null) {
                                    mEepromListener.OnReadByte(curReadAddr, readData);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            } else if (mOperateType == OperateType.PLAIN_READ_PAGE) {
                                byte[] readData = copyReadPayload(data, totalLength);
                                if (readData == null) {
                                    mDldtError = DldtError.ERROR_SHORT;
                                    sendExitCmd(ExitState.ERROR);
                                    return;
                                }
                                if (mEepromListener != null) {
                                    mEepromListener.OnReadPage(curReadPage, readData);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            } else if (mOperateType == OperateType.PLAIN_READ_BLOCK) {
                                byte[] readData = copyReadPayload(data, totalLength);
                                if (readData == null) {
                                    mDldtError = DldtError.ERROR_SHORT;
                                    sendExitCmd(ExitState.ERROR);
                                    return;
                                }
                                if (mEepromListener != null) {
                                    mEepromListener.OnReadBlock(curReadBlock, readData);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            }
                            break;
                        case MASTER_CMD_EXIT:
                            // After a boot transfer the exit reply does not finish generation.
                            // BOOT_UPDATER resets the UART and re-detects. UPDATE_BOOT and
                            // UPDATE_EMTG97_BOOT force a reload and re-detect, and UPDATE_BOOT
                            // also switches to UPDATE_PKE. EMTG97_BOOT_UPDATER re-detects. Only
                            // the PKE path disables the UART and reports OnSuccess.
                            if (mOperateType == OperateType.MAKE_SMART) {
                                LogUtils.i("boot version.write success under update mode = " + updateMode);
                                if (updateMode.equals(BOOT_UPDATER)) {
                                    switch (mExitState) {
                                        case SUCCESS:
                                            resetSerialGpio(200);
                                            break;
                                        case ERROR:
                                            break;
                                        case CANCEL:
                                            break;
                                    }
                                } else if (updateMode.equals(UPDATE_BOOT)) {
                                    switch (mExitState) {
                                        case SUCCESS:
                                            reloadData = true;
                                            updateMode = UPDATE_PKE;
                                            restartDetectSlave();
                                            break;
                                        case ERROR:
                                            break;
                                        case CANCEL:
                                            break;
                                    }
                                } else if (updateMode.equals(EMTG97_BOOT_UPDATER)) {
                                    switch (mExitState) {
                                        case SUCCESS:
                                            restartDetectSlave();
                                            break;
                                        case ERROR:
                                            break;
                                        case CANCEL:
                                            break;
                                    }
                                } else if (updateMode.equals(UPDATE_EMTG97_BOOT)) {
                                    switch (mExitState) {
                                        case SUCCESS:
                                            reloadData = true;
                                            restartDetectSlave();
                                            break;
                                        case ERROR:
                                            break;
                                        case CANCEL:
                                            break;
                                    }
                                } else {
                                    isGenarating = false;
                                    // Marks the coming UART-disable reply as the end of a
                                    // generation, so handle_ppwr power-cycles the slave once.
                                    isMakeSmartOnExit = true;
                                    disableUartSlave();
                                    switch (mExitState) {
                                        case SUCCESS:
                                            reloadData = false;
                                            LogUtils.i("");
                                            mErrorRetryCount = 0;
                                            mGeneratorListener.OnSuccess();
                                            break;
                                        case ERROR:
                                            break;
                                        case CANCEL:
                                            break;
                                    }
                                }
                            } else if (mOperateType == OperateType.READ_BOARD_INFO) {
                                disableUartSlave();
                            } else if (mOperateType == OperateType.SWITCH_KEY) {
                                disableUartSlave();
                            } else if (mOperateType == OperateType.SMART_COPY ||
                                    mOperateType == OperateType.WRITE_COMPARE_FROM_FILE) {
                                // For copy, compare and plain operations, and for parameter
                                // operations, an ERROR exit reports failure to the matching
                                // listener. The UART is then disabled either way.
                                switch (mExitState) {
                                    case SUCCESS:
                                        break;
                                    case ERROR:
                                        if (mEepromListener != null) {
                                            if (mState == SendState.READ_SMART) {
                                                mEepromListener.OnReadDoneSmart(false);
                                            } else if (mState == SendState.WRITE_SMART) {
                                                mEepromListener.OnWriteDoneSmart(false);
                                            }
                                        }
                                        break;
                                    case CANCEL:
                                        break;
                                }
                                disableUartSlave();
                            } else if (mOperateType == OperateType.PLAIN_WRITE_BYTE ||
                                    mOperateType == OperateType.PLAIN_WRITE_PAGE ||
                                    mOperateType == OperateType.PLAIN_WRITE_LINE ||
                                    mOperateType == OperateType.PLAIN_WRITE_BLOCK) {
                                switch (mExitState) {
                                    case SUCCESS:
                                        break;
                                    case ERROR:
                                        if (mEepromListener != null) {
                                            mEepromListener.OnWriteError();
                                        }
                                        break;
                                    case CANCEL:
                                        break;
                                }
                                disableUartSlave();
                            } else if (mOperateType == OperateType.PLAIN_READ_BYTE ||
                                    mOperateType == OperateType.PLAIN_READ_PAGE ||
                                    mOperateType == OperateType.PLAIN_READ_LINE ||
                                    mOperateType == OperateType.PLAIN_READ_BLOCK) {
                                switch (mExitState) {
                                    case SUCCESS:
                                        break;
                                    case ERROR:
                                        if (mEepromListener != null) {
                                            mEepromListener.OnReadError();
                                        }
                                        break;
                                    case CANCEL:
                                        break;
                                }
                                disableUartSlave();
                            } else if (mOperateType == OperateType.READ_PARAMS) {
                                switch (mExitState) {
                                    case SUCCESS:
                                        break;
                                    case ERROR:
                                        if (mParamsListener != null) {
                                            mParamsListener.OnReadParamsDone(false);
                                        }
                                        break;
                                    case CANCEL:
                                        break;
                                }
                                disableUartSlave();
                            } else if (mOperateType == OperateType.WRITE_PARAMS || mOperateType == OperateType.WRITE_PARAMS2) {
                                switch (mExitState) {
                                    case SUCCESS:
                                        break;
                                    case ERROR:
                                        if (mParamsListener != null) {
                                            mParamsListener.OnWriteParamsDone(false);
                                        }
                                        break;
                                    case CANCEL:
                                        break;
                                }
                                disableUartSlave();
                            } else if (mOperateType == OperateType.READ_REMOTE_INFO) {
                                disableUartSlave();
                            }
                            break;
                        case MASTER_CMD_KEY_SEED:
                            // The seed was accepted, so the write of the image named by mState is
                            // announced with its target, address and length. WRITE_DATA requests
                            // follow.
                            switch (mState) {
                                case NEW_EMTG:
                                    LogUtils.i("will send byte data package with crc to serialport. curPackage  = NEW_EMTG");
                                    startWriteNewEmtgData();
                                    break;
                                case EROM_PKE:
                                    LogUtils.i("will send byte data package with crc to serialport. curPackage  = EROM_PKE");
                                    startWriteEromPkeData();
                                    break;
                                case EROM_IMMO:
                                    LogUtils.i("will send byte data package with crc to serialport. curPackage  = EROM_IMMO");
                                    startWriteEromImmoData();
                                    break;
                                case EMTG_97:
                                    LogUtils.i("will send byte data package with crc to serialport. curPackage  = EMTG_97");
                                    startWriteEmData();
                                    break;
                                case EEPROM:
                                    LogUtils.i("will send byte data package with crc to serialport. curPackage  = EEPROM");
                                    startWriteEepromData();
                                    break;
                            }
                            break;
                        case MASTER_CMD_CHECK_VIP_POINTS:
                            byte vipStatus = data[7];
                            // The follow-up command is sent whatever the status byte holds.
                            sendCommand("", new byte[]{});
                            break;
                        case MASTER_CMD_GET_BOARD_INFO:
                            // The board id is big-endian in bytes 8-9, so 0x01 0x2C gives 300.
                            // When it differs from the stored id, images are reloaded and the new
                            // id is saved. In PKE mode the board config is written at once;
                            // otherwise the board record is checked and updateEmtg97Boot runs. A
                            // missing relation or board ends with ERROR15.
                            if (mOperateType == OperateType.MAKE_SMART) {
                                byte[] boardId = new byte[2];
                                System.arraycopy(data, 8, boardId, 0, 2);
                                boardIdInt = (boardId[0] & 0xff) << 8 | (boardId[1] & 0xff);
                                lastBoardIdInt = mSp.getInt("board_id", -1);
                                if (lastBoardIdInt != boardIdInt) {
                                    reloadData = true;
                                    mEditor.putInt("board_id", boardIdInt).commit();
                                }
                                LogUtils.d(TAG, "boot.boeardId for slave = " + boardIdInt + " boot version for slave = " + bootVersionInt);
                                KyBoardinfo kyBoardinfo = null;
                                if (isUpdateEromOnly || updateMode.equals(UPDATE_PKE)) {
                                    kyBoardinfo = (KyBoardinfo) daoSession.getKyBoardinfoDao().queryBuilder().where(
                                            KyBoardinfoDao.Properties.BoardId.eq(boardIdInt)).unique();
                                    if (kyBoardinfo != null) {
                                        isSupportMany = kyBoardinfo.getIsSupportMany();
                                        LogUtils.d("doubleLed", "boeardId for slave = " + boardIdInt + " isSupportMany = " + isSupportMany);
                                    }
                                    List<KyRemoteBoardRelation> remoteBoardRelationList = daoSession.getKyRemoteBoardRelationDao().queryBuilder().where(
                                            KyRemoteBoardRelationDao.Properties.RemoteCode.eq(mCode),
                                            KyRemoteBoardRelationDao.Properties.BoardId.eq(boardIdInt)
                                    ).list();
                                    if (remoteBoardRelationList != null && remoteBoardRelationList.size() != 0) {
                                        KyRemoteBoardRelation kyRemoteBoardRelation = remoteBoardRelationList.get(0);
                                        // The relation id with its dashes removed is decoded as
                                        // hex and appended after the write data, so "0a-1b" adds
                                        // the bytes 0x0A 0x1B. The frame is the command byte, the
                                        // write data, then the id bytes.
                                        byte[] relationIds = ByteUtils.hexString2byteArray(kyRemoteBoardRelation.getId().replace("-", ""));
                                        byte[] bytes = new byte
                                                [relationIds.length + kyRemoteBoardRelation.getWriteDatas().length + 1];
                                        bytes[0] = MASTER_CMD_WRITE_BOARD_CFG;
                                        System.arraycopy(kyRemoteBoardRelation.getWriteDatas(), 0, bytes, 1, kyRemoteBoardRelation.getWriteDatas().length);
                                        System.arraycopy(relationIds, 0, bytes, kyRemoteBoardRelation.getWriteDatas().length + 1, relationIds.length);
                                        sendCommand("", bytes);
                                    } else {
                                        mDldtError = DldtError.ERROR15;
                                        sendExitCmd(ExitState.ERROR);
                                    }
                                } else {
                                    List<KyRemoteBoardRelation> remoteBoardRelationList = daoSession.getKyRemoteBoardRelationDao().queryBuilder().where(
                                            KyRemoteBoardRelationDao.Properties.RemoteCode.eq(mCode),
                                            KyRemoteBoardRelationDao.Properties.BoardId.eq(boardIdInt)
                                    ).list();
                                    if (remoteBoardRelationList != null && remoteBoardRelationList.size() != 0) {
                                        kyBoardinfo = (KyBoardinfo) daoSession.getKyBoardinfoDao().queryBuilder().where(
                                                KyBoardinfoDao.Properties.BoardId.eq(boardIdInt)).unique();
                                        if (kyBoardinfo == null) {
                                            mDldtError = DldtError.ERROR15;
                                            sendExitCmd(ExitState.ERROR);
                                        } else {
                                            isSupportMany = kyBoardinfo.getIsSupportMany();
                                            LogUtils.d("doubleLed", "boeardId for slave = " + boardIdInt + " isSupportMany = " + isSupportMany);
                                            kyBoardinfo.getIsSBoard();
                                            mKyBoardInfoId = kyBoardinfo.getId();
                                            updateEmtg97Boot();
                                        }
                                    } else {
                                        mDldtError = DldtError.ERROR15;
                                        sendExitCmd(ExitState.ERROR);
                                    }
                                }
                            } else if (mOperateType == OperateType.READ_BOARD_INFO) {
                                // btnMap takes reply bytes 11-20 and otherConfig bytes 21-40. Only
                                // buttons whose database key map entry is nonzero are reported,
                                // each with the code currently on the board.
                                valuableKeyMap.clear();
                                btnMap = new byte[10];
                                System.arraycopy(data, 11, btnMap, 0, 10);
                                otherConfig = new byte[20];
                                System.arraycopy(data, 21, otherConfig, 0, 20);
                                byte[] boardId = new byte[2];
                                System.arraycopy(data, 8, boardId, 0, 2);
                                boardIdInt = (boardId[0] & 0xff) << 8 | (boardId[1] & 0xff);
                                byte[] keyMap = getOriginalKeyMap(boardIdInt);
                                for (int i = 0; i < keyMap.length; i++) {
                                    if (keyMap[i] != 0x0) {
                                        keyMap[i] = btnMap[i];
                                        String btn = String.valueOf(i);
                                        String keyCode = ByteUtils.byte2HexString(keyMap[i]);
                                        valuableKeyMap.put(btn, keyCode);
                                    }
                                }
                                mGeneratorListener.OnReadKeyMap(valuableKeyMap);
                                sendExitCmd(ExitState.SUCCESS);
                            } else if (mOperateType == OperateType.READ_REMOTE_INFO) {
                                // Layout: board id at bytes 8-9, key map at 11-20, three-byte
                                // qfact at 21-23, power code at 24, UUID at 25-40, and, in replies
                                // of at least 44 bytes, a three-byte serial at 41-43.
                                KYSlaveConfig slaveConfig = new KYSlaveConfig();
                                byte[] boardIdBytes = new byte[2];
                                System.arraycopy(data, 8, boardIdBytes, 0, boardIdBytes.length);
                                slaveConfig.setBoardId(ByteUtils.byteArray2HexString(boardIdBytes));
                                byte[] keyMapBytes = new byte[10];
                                System.arraycopy(data, 11, keyMapBytes, 0, keyMapBytes.length);
                                slaveConfig.setKeyMap(ByteUtils.byteArray2HexString(keyMapBytes));
                                byte[] qfact = new byte[3];
                                System.arraycopy(data, 21, qfact, 0, qfact.length);
                                slaveConfig.setQfact(ByteUtils.byteArray2HexString(qfact));

                                int powerLevel = 0;
                                // Codes 75 to 99 in steps of 4 map to levels 0 to 6, and 107 and
                                // 115 map to 8 and 10. Any other code leaves level 0.
                                switch (data[24]) {
                                    case 75:
                                        powerLevel = 0;
                                        break;
                                    case 79:
                                        powerLevel = 1;
                                        break;
                                    case 83:
                                        powerLevel = 2;
                                        break;
                                    case 87:
                                        powerLevel = 3;
                                        break;
                                    case 91:
                                        powerLevel = 4;
                                        break;
                                    case 95:
                                        powerLevel = 5;
                                        break;
                                    case 99:
                                        powerLevel = 6;
                                        break;
                                    case 107:
                                        powerLevel = 8;
                                        break;
                                    case 115:
                                        powerLevel = 10;
                                        break;
                                }
                                slaveConfig.setPowerLevel(powerLevel);
                                byte[] uuid = new byte[16];
                                System.arraycopy(data, 25, uuid, 0, uuid.length);
                                slaveConfig.setUuid(ByteUtils.byteArray2HexString(uuid));
                                String serial = "";
                                if (data.length >= 44) {
                                    byte[] serialBytes = new byte[3];
                                    System.arraycopy(data, (9 + 32), serialBytes, 0, serialBytes.length);
                                    serial = ByteUtils.byteArray2HexString(serialBytes);
                                }
                                slaveConfig.setSerial(serial);
                                if (mReadInfoListener != null) {
                                    mReadInfoListener.readSlaveConfig(slaveConfig);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            }
                            break;
                        case MASTER_CMD_WRITE_BOARD_CFG:
                            // The cached images are reused when every buffer, address and date is
                            // present and no reload is pending. Otherwise the images are loaded
                            // for mCode. Either way the NEW_EMTG image is sent first, unless it
                            // was already written during this generation.
                            if (mOperateType == OperateType.MAKE_SMART) {
                                boolean dataValid = (fileEeprom != null && fileEromPke != null && fileEromImmo != null && fileEm != null &&
                                        fileEromPkeAddr != null && fileEepromAddr != null && fileEmAddr != null && fileEromImmoAddr != null &&
                                        !TextUtils.isEmpty(fileEromPkeDate) && !TextUtils.isEmpty(fileEepromDate) && !TextUtils.isEmpty(fileEmDate)
                                        && !TextUtils.isEmpty(fileEromImmoDate));
                                if (dataValid && !reloadData) {
                                    updateMode = UPDATE_PKE;
                                    if (hasWriteNewEmtg97) {
                                        updateS11Boot();
                                    } else {
                                        mState = SendState.NEW_EMTG;
                                        startUpdate();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(mCode)) {
                                        mGeneratorListener.OnError("no pke update file");
                                        sendExitCmd(ExitState.CANCEL);
                                    } else {
                                        KyRemotePkeImmoRelationDao kyRemotePkeImmoRelationDao = daoSession.getKyRemotePkeImmoRelationDao();
                                        KyRemotePkeImmoRelation relationRemote = kyRemotePkeImmoRelationDao.queryBuilder()
                                                .where(KyRemotePkeImmoRelationDao.Properties.RemoteCode.eq(mCode))
                                                .unique();
                                        if (relationRemote != null) {
                                            try {
                                                KyPkeBindatasDao kyPkeBindatasDao = daoSession.getKyPkeBindatasDao();
                                                List<KyPkeBindatas> bins = null;
                                                // lastVersionMake selects bins whose interior name
                                                // carries the "-previous" suffix. For a board with
                                                // isSupportMany 1, matching rows are tried first and
                                                // rows with 0 are the fallback; other boards query
                                                // their own value only.
                                                if (lastVersionMake) {
                                                    if (isSupportMany == 1) {
                                                        bins = kyPkeBindatasDao.queryBuilder()
                                                                .where(KyPkeBindatasDao.Properties.InteriorName.eq(
                                                                        relationRemote.getPkeInteriorName() + "-previous"),
                                                                        KyPkeBindatasDao.Properties.IsSupportMany.eq(isSupportMany))
                                                                .orderDesc(KyPkeBindatasDao.Properties.Version).list();
                                                        if (bins.isEmpty()) {
                                                            bins = kyPkeBindatasDao.queryBuilder()
                                                                    .where(KyPkeBindatasDao.Properties.InteriorName.eq(
                                                                            relationRemote.getPkeInteriorName() + "-previous"),
                                                                            KyPkeBindatasDao.Properties.IsSupportMany
                                                                                    .eq(0))
                                                                    .orderDesc(KyPkeBindatasDao.Properties.Version).list();
                                                        }
                                                    } else {
                                                        bins = kyPkeBindatasDao.queryBuilder()
                                                                .where(KyPkeBindatasDao.Properties.InteriorName.eq(
                                                                        relationRemote.getPkeInteriorName() + "-previous"),
                                                                        KyPkeBindatasDao.Properties.IsSupportMany.eq(isSupportMany))
                                                                .orderDesc(KyPkeBindatasDao.Properties.Version).list();
                                                    }
                                                } else {
                                                    if (isSupportMany == 1) {
                                                        bins = kyPkeBindatasDao.queryBuilder()
                                                                .where(KyPkeBindatasDao.Properties.InteriorName.eq(relationRemote.getPkeInteriorName()),
                                                                        KyPkeBindatasDao.Properties.IsSupportMany.eq(isSupportMany))
                                                                .orderDesc(KyPkeBindatasDao.Properties.Version).list();
                                                        LogUtils.d("doubleLed"
                                                                , "InteriorName = " + relationRemote.getPkeInteriorName() + " isSupportMany = " + isSupportMany);
                                                        if (bins.isEmpty()) {
                                                            bins = kyPkeBindatasDao.queryBuilder()
                                                                    .where(KyPkeBindatasDao.Properties.InteriorName.eq(relationRemote.getPkeInteriorName()),
                                                                            KyPkeBindatasDao.Properties.IsSupportMany.eq(0))
                                                                    .orderDesc(KyPkeBindatasDao.Properties.Version).list();
                                                        }
                                                    } else {
                                                        bins = kyPkeBindatasDao.queryBuilder()
                                                                .where(KyPkeBindatasDao.Properties.InteriorName.eq(relationRemote.getPkeInteriorName()),
                                                                        KyPkeBindatasDao.Properties.IsSupportMany.eq(isSupportMany))
                                                                .orderDesc(KyPkeBindatasDao.Properties.Version).list();
                                                    }
                                                }
                                                if (bins != null && bins.size() != 0) {
                                                    KyPkeBindatas kyPkeBindatas = bins.get(0);
                                                    if (kyPkeBindatas != null) {
                                                        // The PKE, EEPROM and EMTG images all come from the
                                                        // newest bin, and all three use the bin's creation
                                                        // time as their seed date.
                                                        fileEromPke = kyPkeBindatas.getPkeFileDatas();
                                                        fileEromPkeAddr = toRealAddress(kyPkeBindatas.getPkeWriteAddress());
                                                        fileEromPkeDate = kyPkeBindatas.getCreateTime();
                                                        fileEeprom = kyPkeBindatas.getEepromFileDatas();
                                                        fileEepromAddr = toRealAddress(kyPkeBindatas.getEepromWriteAddress());
                                                        fileEepromDate = kyPkeBindatas.getCreateTime();
                                                        fileEm = kyPkeBindatas.getEmtgFileDatas();
                                                        fileEmAddr = toRealAddress(kyPkeBindatas.getEmtgWriteAddress());
                                                        fileEmDate = kyPkeBindatas.getCreateTime();
                                                        KySerialportBootUpdateInfoTestDao kySerialportBootUpdateInfoTestDao = daoSession.getKySerialportBootUpdateInfoTestDao();
                                                        List<KySerialportBootUpdateInfoTest> kySerialportBootUpdateInfoTestList
                                                                = kySerialportBootUpdateInfoTestDao.queryBuilder().list();
                                                        if (!kySerialportBootUpdateInfoTestList.isEmpty()) {
                                                            // Uses the last row in query order. Each part is
                                                            // decrypted with a 16-byte key buffer made of six
                                                            // characters from a creation time ("yyyy-MM-dd..."
                                                            // gives "yyMMdd") followed by the ten bytes of a KLn
                                                            // array.
                                                            KySerialportBootUpdateInfoTest kySerialportBootUpdateInfoTest = kySerialportBootUpdateInfoTestList.get(kySerialportBootUpdateInfoTestList.size() - 1);
                                                            String KLkey = kySerialportBootUpdateInfoTest.getCreateTime();
                                                            KLkey = KLkey.substring(2, 4) + KLkey.substring(5, 7) + KLkey.substring(8, 10);
                                                            byte[] KL0 = new byte[10];
                                                            byte[] KL1 = new byte[10];
                                                            byte[] KL2 = new byte[10];
                                                            byte[] KL3 = new byte[10];
                                                            byte[] KL4 = new byte[10];
                                                            byte[] KL5 = new byte[10];
                                                            String ICkey = kyPkeBindatas.getCreateTime();
                                                            ICkey = ICkey.substring(2, 4) + ICkey.substring(5, 7) + ICkey.substring(8, 10);
                                                            byte[] ICKeyBuffer = new byte[16];
                                                            System.arraycopy(ICkey.getBytes(), 0, ICKeyBuffer, 0, 6);
                                                            System.arraycopy(KL0, 0, ICKeyBuffer, 6, KL0.length);
                                                            byte[] KLKeyBuffer0 = new byte[16];
                                                            System.arraycopy(KLkey.getBytes(), 0, KLKeyBuffer0, 0, 6);
                                                            System.arraycopy(KL1, 0, KLKeyBuffer0, 6, KL1.length);
                                                            byte[] KLKeyBuffer1 = new byte[16];
                                                            System.arraycopy(KLkey.getBytes(), 0, KLKeyBuffer1, 0, 6);
                                                            System.arraycopy(KL2, 0, KLKeyBuffer1, 6, KL2.length);
                                                            byte[] KLKeyBuffer2 = new byte[16];
                                                            System.arraycopy(KLkey.getBytes(), 0, KLKeyBuffer2, 0, 6);
                                                            System.arraycopy(KL3, 0, KLKeyBuffer2, 6, KL3.length);
                                                            byte[] KLKeyBuffer3 = new byte[16];
                                                            System.arraycopy(KLkey.getBytes(), 0, KLKeyBuffer3, 0, 6);
                                                            System.arraycopy(KL4, 0, KLKeyBuffer3, 6, KL4.length);
                                                            byte[] KLKeyBuffer4 = new byte[16];
                                                            System.arraycopy(KLkey.getBytes(), 0, KLKeyBuffer4, 0, 6);
                                                            System.arraycopy(KL5, 0, KLKeyBuffer4, 6, KL5.length);
                                                            // If any decryption throws, the exception is printed
                                                            // and emtgCrcData keeps its previous value. The
                                                            // check below cancels generation when that value is
                                                            // null.
                                                            try {
                                                                crcForEmtgInBinDatas = AesCipher.decrypt(ICKeyBuffer, kyPkeBindatas.getEmtgCrcDatas());
                                                                int blockLength0 = kySerialportBootUpdateInfoTest.getFileDatasA().length;
                                                                int blockLength1 = kySerialportBootUpdateInfoTest.getFileDatasB().length;
                                                                int blockLength2 = kySerialportBootUpdateInfoTest.getFileDatasC().length;
                                                                int blockLength3 = kySerialportBootUpdateInfoTest.getFileDatasD().length;
                                                                byte[] clearData0 = AesCipher.decrypt(KLKeyBuffer0, kySerialportBootUpdateInfoTest.getFileDatasA());
                                                                byte[] clearData1 = AesCipher.decrypt(KLKeyBuffer1, kySerialportBootUpdateInfoTest.getFileDatasB());
                                                                byte[] clearData2 = AesCipher.decrypt(KLKeyBuffer2, kySerialportBootUpdateInfoTest.getFileDatasC());
                                                                byte[] clearData3 = AesCipher.decrypt(KLKeyBuffer3, kySerialportBootUpdateInfoTest.getFileDatasD());
                                                                crcForEmtg = AesCipher.decrypt(KLKeyBuffer4, kySerialportBootUpdateInfoTest.getFileDatasE());
                                                                LogUtils.d("", "" + ByteUtils.byteArray2HexString(kySerialportBootUpdateInfoTest.getFileDatasE()));
                                                                LogUtils.d("", "original emtg crc data= " + ByteUtils.byteArray2HexString(crcForEmtg));
                                                                // The four decrypted parts are joined in A, B, C, D
                                                                // order into one image. crcForEmtg holds one
                                                                // two-byte CRC per package sent from it.
                                                                emtgCrcData = new byte[clearData0.length + clearData1.length + clearData2.length + clearData3.length];
                                                                System.arraycopy(clearData0, 0, emtgCrcData, 0, clearData0.length);
                                                                System.arraycopy(clearData1, 0, emtgCrcData, clearData0.length, clearData1.length);
                                                                System.arraycopy(clearData2, 0, emtgCrcData, clearData0.length + clearData1.length, clearData2.length);
                                                                System.arraycopy(clearData3, 0, emtgCrcData, clearData0.length + clearData1.length + clearData2.length, clearData3.length);
                                                                emtgCrcDataAddr = toRealAddress(kySerialportBootUpdateInfoTest.getWriteAddress());
                                                                emtgCrcDataDate = kySerialportBootUpdateInfoTest.getCreateTime();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Any missing PKE or EEPROM piece, or a missing EMTG
                                                        // CRC image, cancels with "no pke update file".
                                                        if (fileEromPke == null || fileEeprom == null ||
                                                                fileEromPkeAddr == null ||
                                                                fileEepromAddr == null ||
                                                                fileEromPkeDate == null ||
                                                                emtgCrcData == null) {
                                                            mGeneratorListener.OnError("no pke update file");
                                                            sendExitCmd(ExitState.CANCEL);
                                                        } else {
                                                            KyImmoStroageDao kyImmoStroageDao = daoSession.getKyImmoStroageDao();
                                                            // The immo image comes from the highest-version
                                                            // storage row for the relation's immo interior name.
                                                            List<KyImmoStroage> kyImmoStroageList = kyImmoStroageDao.queryBuilder()
                                                                    .where(KyImmoStroageDao.Properties.InteriorName.eq(relationRemote.getImmoInteriorName()))
                                                                    .orderDesc(KyImmoStroageDao.Properties.Version).list();
                                                            if (kyImmoStroageList != null && !kyImmoStroageList.isEmpty()) {
                                                                KyImmoStroage kyImmoStroage = kyImmoStroageList.get(0);
                                                                fileEromImmo = kyImmoStroage.getFileDatas();
                                                                fileEromImmoAddr = toRealAddress(kyImmoStroage.getWriteAddress());
                                                                fileEromImmoDate = kyImmoStroage.getCreateTime();
                                                                if (fileEromImmo == null ||
                                                                        fileEromImmoAddr == null || fileEromImmoDate == null) {
                                                                    mGeneratorListener.OnError("no immo update file");
                                                                    sendExitCmd(ExitState.CANCEL);
                                                                } else {
                                                                    updateMode = UPDATE_PKE;
                                                                    if (hasWriteNewEmtg97) {
                                                                        updateS11Boot();
                                                                    } else {
                                                                        mState = SendState.NEW_EMTG;
                                                                        startUpdate();
                                                                    }
                                                                }
                                                            } else {
                                                                mGeneratorListener.OnError("no immo update file");
                                                                sendExitCmd(ExitState.CANCEL);
                                                            }
                                                        }
                                                    } else {
                                                        mGeneratorListener.OnError("no pke update file");
                                                        sendExitCmd(ExitState.CANCEL);
                                                    }
                                                } else {
                                                    mGeneratorListener.OnError("no pke update file");
                                                    sendExitCmd(ExitState.CANCEL);
                                                }
                                            } catch (SQLiteException e) {
                                                mGeneratorListener.OnError("no data");
                                                sendExitCmd(ExitState.CANCEL);
                                            }
                                        } else {
                                            mGeneratorListener.OnError("no pke update file");
                                            sendExitCmd(ExitState.CANCEL);
                                        }
                                    }
                                }
                            } else if (mOperateType == OperateType.SWITCH_KEY) {
                                // The board accepted the new key map, so the caller is told and
                                // the session exits.
                                mGeneratorListener.OnSwitchKeySuccess();
                                sendExitCmd(ExitState.SUCCESS);
                            }
                            break;
                        case MASTER_CMD_WRITE_PARAMS_CONFIG:
                            // WRITE_PARAMS2 replies drive handlerWriteParam2. For the signal areas
                            // a zero status caches the written bytes, and the outcome is stored in
                            // mExitState for the callback the UART-disable reply will trigger.
                            if (mOperateType == OperateType.WRITE_PARAMS) {
                                loopWriteParams();
                            } else if (mOperateType == OperateType.WRITE_PARAMS2) {
                                handlerWriteParam2(data);
                            } else if (mOperateType == OperateType.WRITE_SLAVE_SIGNAL) {
                                if (status == 0) {
                                    System.arraycopy(mSlaveContentWrite, 0, mSlaveContent, 0, mSlaveContent.length);
                                    LogUtils.e("" + ByteUtils.byteArray2HexString(mSlaveContent));
                                    mExitState = ExitState.SUCCESS;
                                } else {
                                    mExitState = ExitState.ERROR;
                                }
                                disableUartSlave();
                            } else if (mOperateType == OperateType.WRITE_BACKUP_SIGNAL) {
                                if (status == 0) {
                                    System.arraycopy(mBackupContentWrite, 0, mBackUpContent, 0, mBackUpContent.length);
                                    LogUtils.e("" + ByteUtils.byteArray2HexString(mBackUpContent));
                                    mExitState = ExitState.SUCCESS;
                                } else {
                                    mExitState = ExitState.ERROR;
                                }
                                disableUartSlave();
                            }
                            break;
                        case MASTER_CMD_READ_PARAMS_CONFIG:
                            // Parameter reads go to handlerParamRead. Signal-area reads copy 26
                            // bytes from offset 8 on status 0, and their callback also runs from
                            // the UART-disable reply.
                            if (mOperateType == OperateType.READ_PARAMS) {
                                handlerParamRead(data);
                            } else if (mOperateType == OperateType.READ_BACKUP_SIGNAL) {
                                if (status == 0) {
                                    System.arraycopy(data, 8, mBackupContentRead, 0, mBackupContentRead.length);
                                    mExitState = ExitState.SUCCESS;
                                } else {
                                    mExitState = ExitState.ERROR;
                                }
                                disableUartSlave();
                            } else if (mOperateType == OperateType.READ_SLAVE_SIGNAL) {
                                if (status == 0) {
                                    System.arraycopy(data, 8, mSlaveContentRead, 0, mSlaveContentRead.length);
                                    mExitState = ExitState.SUCCESS;
                                } else {
                                    mExitState = ExitState.ERROR;
                                }
                                disableUartSlave();
                            }
                            break;
                        case MASTER_CMD_PLAIN_WRITE_DATA:
                            // Copy and file writes send their next 128-byte chunk on each reply.
                            // Single plain writes report success and exit.
                            if (mOperateType == OperateType.SMART_COPY) {
                                copyDataFromSmart();
                            } else if (mOperateType == OperateType.WRITE_COMPARE_FROM_FILE) {
                                copyDataFromFile();
                            } else if (mOperateType == OperateType.PLAIN_WRITE_BYTE) {
                                if (mEepromListener != null) {
                                    mEepromListener.OnWriteByte(curWriteAddr, true);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            } else if (mOperateType == OperateType.PLAIN_WRITE_PAGE) {
                                if (mEepromListener != null) {
                                    mEepromListener.OnWritePage(curWritePage, true);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            } else if (mOperateType == OperateType.PLAIN_WRITE_LINE) {
                                if (mEepromListener != null) {
                                    mEepromListener.OnWriteLine(curWriteLine, true);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            } else if (mOperateType == OperateType.PLAIN_WRITE_BLOCK) {
                                if (mEepromListener != null) {
                                    mEepromListener.OnWriteBlock(curWriteBlock, true);
                                }
                                sendExitCmd(ExitState.SUCCESS);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Detect reply. Sub-command 0 means a slave answered, 2 means none and 3 a zone
            // mismatch. The length field must equal the frame size minus 6, and a length of 19
            // marks the older format that has no EMTG97 fields.
            case "lfdl":
                byte subCmd = data[6];
                switch (subCmd) {
                    case 0:
                        if (totalLength != dataLength - 6) {
                            LogUtils.e("进入下载模式成功，但是接收数据总长度不对：" + data.length);
                            mExitState = ExitState.CANCEL;
                            mErrorRetryCount = 0;
                            sendExitCmd(ExitState.CANCEL);
                            return;
                        } else {
                            if (totalLength == 19) {
                                z32SoftwareWithoutEmtg97Version = true;
                            } else {
                                z32SoftwareWithoutEmtg97Version = false;
                            }
                            byte[] platformTypeBytes = new byte[2];
                            System.arraycopy(data, 7, platformTypeBytes, 0, 2);
                            String platformTypeString = ByteUtils.byteArray2HexStringWithoutSpace(platformTypeBytes);
                            // Only platform bytes "0700" count as a slave; any other value becomes
                            // "no slave".
                            if (platformTypeString.equals("0700")) {
                                if (z32SoftwareWithoutEmtg97Version) {
                                    byte[] bootBytes = new byte[2];
                                    System.arraycopy(data, 9, bootBytes, 0, bootBytes.length);
                                    String boootHex = ByteUtils.byteArray2HexString(bootBytes);
                                    // The boot version is little-endian: bytes 0x05 0x01 give
                                    // 0x0105 = 261.
                                    bootVersionInt = (bootBytes[0] & 0xff) | ((bootBytes[1] << 8) & 0xff00);
                                    byte[] pkeVserionBytes = new byte[2];
                                    System.arraycopy(data, 13, pkeVserionBytes, 0, 2);
                                    pkeVersionString = ByteUtils.byteArray2ReverseHexString(pkeVserionBytes);

                                    LogUtils.d(TAG, "boot version hex= " + boootHex + "boot version int= " + bootVersionInt + " pke version" + pkeVersionString);

                                    byte[] pkeVersionTypeBytes = new byte[2];
                                    System.arraycopy(data, 11, pkeVersionTypeBytes, 0, 2);
                                    pkeVersionTypeString = ByteUtils.byteArray2HexStringWithoutSpace(pkeVersionTypeBytes);

                                    byte[] ide = new byte[4];
                                    System.arraycopy(data, 15, ide, 0, ide.length);
                                    String ideHex = ByteUtils.byteArray2HexString(ide);
                                    slaveRealIde = new byte[4];
                                    System.arraycopy(data, 19, slaveRealIde, 0, 4);
                                } else {
                                    // In the newer format, state 0xFF skips every field below. The
                                    // slave then counts as present, and updateEmtg97Boot later
                                    // sends the EMTG97 boot image.
                                    emtg97State = data[24];
                                    if (emtg97State != (byte) 0xff) {
                                        byte[] bootBytes = new byte[2];
                                        System.arraycopy(data, 9, bootBytes, 0, bootBytes.length);
                                        String boootHex = ByteUtils.byteArray2ReverseHexString(bootBytes);
                                        bootVersionInt = (bootBytes[0] & 0xff) | ((bootBytes[1] << 8) & 0xff00);
                                        byte[] pkeVersionTypeBytes = new byte[2];
                                        System.arraycopy(data, 11, pkeVersionTypeBytes, 0, 2);
                                        pkeVersionTypeString = ByteUtils.byteArray2HexStringWithoutSpace(pkeVersionTypeBytes);
                                        byte[] pkeVserionBytes = new byte[2];
                                        System.arraycopy(data, 13, pkeVserionBytes, 0, 2);
                                        pkeVersionString = ByteUtils.byteArray2ReverseHexString(pkeVserionBytes);
                                        LogUtils.d(TAG, "boot version hex= " + boootHex + "boot version int= " + bootVersionInt + " pke version" + pkeVersionString);

                                        byte[] ide = new byte[4];
                                        System.arraycopy(data, 15, ide, 0, ide.length);
                                        String ideHex = ByteUtils.byteArray2HexString(ide);
                                        slaveRealIde = new byte[4];
                                        System.arraycopy(data, 19, slaveRealIde, 0, 4);
                                        byte[] slaveZoneBytes = new byte[1];
                                        System.arraycopy(data, 23, slaveZoneBytes, 0, 1);
                                        String slaveZone = ByteUtils.byteArray2HexString(slaveZoneBytes);

                                        byte[] emtg97BootBytes = new byte[2];
                                        System.arraycopy(data, 25, emtg97BootBytes, 0, 2);
                                        String emtg97BootVersionString = ByteUtils.byteArray2HexString(emtg97BootBytes);
                                        // The EMTG97 boot version is big-endian, unlike the boot
                                        // version above: 0x01 0x02 gives 258.
                                        emtg97BootVersionInt = (emtg97BootBytes[1] & 0xff) | ((emtg97BootBytes[0] << 8) & 0xff00);
                                        if (emtg97State == (byte) 0x0 && emtg97BootVersionString.equals("0000")) {
                                            slaveWithoutEmtg97 = true;
                                        } else {
                                            slaveWithoutEmtg97 = false;
                                        }
                                        KYSlaveBasic slaveBasicInfo = new KYSlaveBasic();
                                        slaveBasicInfo.setKydz02BootVersion(emtg97BootVersionString);
                                        slaveBasicInfo.setBootVersion(boootHex);
                                        byte[] pkeTypeBytes = new byte[2];
                                        System.arraycopy(data, 11, pkeTypeBytes, 0, 2);
                                        slaveBasicInfo.setPkeType(ByteUtils.byteArray2ReverseHexString(pkeTypeBytes));
                                        slaveBasicInfo.setPkeVersion(pkeVersionString);
                                        byte[] immoTypeBytes = new byte[2];
                                        System.arraycopy(data, 15, immoTypeBytes, 0, 2);
                                        slaveBasicInfo.setImmoType(ByteUtils.byteArray2ReverseHexString(immoTypeBytes));
                                        byte[] immoVerBytes = new byte[2];
                                        System.arraycopy(data, 17, immoVerBytes, 0, 2);
                                        slaveBasicInfo.setImmoVersion(ByteUtils.byteArray2ReverseHexString(immoVerBytes));
                                        slaveBasicInfo.setIde(ByteUtils.byteArray2HexString(slaveRealIde));
                                        slaveBasicInfo.setSlaveZone(slaveZone);

                                        if (mReadInfoListener != null) {
                                            mReadInfoListener.readSlaveBasic(slaveBasicInfo);
                                        }
                                    }
                                }
                                hasSlave = true;
                                // A successful detect during a retry resumes the interrupted image
                                // by resending its AES seed, so the slave restarts that image from
                                // its first package. With no image in progress the stored error is
                                // reported instead.
                                if (mErrorRetryCount != 0) {
                                    mExitState = ExitState.SUCCESS;
                                    switch (mState) {
                                        case NULL:
                                            mErrorRetryCount = 0;
                                            String strError = getDldtErrorString(mDldtError);
                                            mGeneratorListener.OnError(strError);
                                            mDldtError = DldtError.SUCCESS;
                                            break;
                                        case EROM_PKE:
                                            sendAesSeed(fileEromPkeDate);
                                            break;
                                        case EROM_IMMO:
                                            sendAesSeed(fileEromImmoDate);
                                            break;
                                        case EMTG_97:
                                            sendAesSeed(fileEmDate);
                                            break;
                                        case EEPROM:
                                            sendAesSeed(fileEepromDate);
                                            break;
                                    }
                                    return;
                                }
                            } else {
                                hasSlave = false;
                                detectErrorString = "no slave";
                            }
                        }
                        break;
                    case 2:
                        hasSlave = false;
                        detectErrorString = "no slave";
                        // During a retry these outcomes end the operation immediately. Otherwise
                        // they fall through to the OnError report below.
                        if (mErrorRetryCount != 0) {
                            mErrorRetryCount = 0;
                            mGeneratorListener.OnError(detectErrorString);
                            return;
                        }
                        break;
                    case 3:
                        int result = data[7];
                        int slaveCount = data[8];
                        hasSlave = false;
                        detectErrorString = "zone dismatch";
                        if (mErrorRetryCount != 0) {
                            mErrorRetryCount = 0;
                            mGeneratorListener.OnError(detectErrorString);
                            return;
                        }
                        break;
                }
                if (hasSlave) {
                    // Generation and board-info reads request board info after a 100 ms pause that
                    // blocks the receiving thread. Every other operation sends its first command
                    // from here.
                    if (mOperateType == OperateType.MAKE_SMART || mOperateType == OperateType.READ_BOARD_INFO) {
                        mIsCancelUpdate = false;
                        mExitState = ExitState.SUCCESS;
                        Thread.sleep(100);
                        sendCommand("", new byte[]{});
                    } else {

                        if (mOperateType == OperateType.SWITCH_KEY) {
                            // The 31-byte config payload is the command byte, the 10 key bytes and
                            // the 20 other config bytes, all taken from the last board-info read.
                            byte[] configDatas = new byte[31];
                            configDatas[0] = MASTER_CMD_WRITE_BOARD_CFG;
                            if (changedKeyMap != null) {
                                for (Map.Entry<String, String> entry : changedKeyMap.entrySet()) {
                                    int key = Integer.parseInt(entry.getKey());
                                    String value = entry.getValue();
                                    byte[] valueB = ByteUtils.hexString2byteArray(value);
                                    byte btn = valueB[0];
                                    LogUtils.d("key map", "change remote.io position = " + entry.getKey()
                                            + " key code = " + value);
                                    btnMap[key] = btn;
                                }
                            }
                            System.arraycopy(btnMap, 0, configDatas, 1, btnMap.length);
                            System.arraycopy(otherConfig, 0, configDatas, 1 + btnMap.length, otherConfig.length);
                            sendCommand("", configDatas);
                        } else if (mOperateType == OperateType.SMART_COPY) {
                            if (mState == SendState.READ_SMART) {
                                readEepromByBlock(curReadBlock);
                            } else if (mState == SendState.WRITE_SMART) {
                                // The write-back length comes from the buffer, 2048 bytes for a
                                // card copy and the file size for a file write, and the cursor
                                // restarts at 0.
                                mTotalLenth = eepromDatas.length;
                                mCurrentPosition = 0;
                                copyDataFromSmart();
                            }
                        } else if (mOperateType == OperateType.WRITE_COMPARE_FROM_FILE) {
                            if (mState == SendState.READ_SMART) {
                                readEepromByBlock(curReadBlock);
                            } else if (mState == SendState.WRITE_SMART) {
                                mTotalLenth = eepromDatasFromFile.length;
                                mCurrentPosition = 0;
                                copyDataFromFile();
                            }
                        } else if (mOperateType == OperateType.PLAIN_READ_BYTE) {
                            readEeprom(curReadAddr, bytesLength);
                        } else if (mOperateType == OperateType.PLAIN_READ_PAGE) {
                            readEepromByPage(curReadPage);
                        } else if (mOperateType == OperateType.PLAIN_READ_BLOCK) {
                            readEepromByBlock(curReadBlock);
                        } else if (mOperateType == OperateType.PLAIN_WRITE_BYTE) {
                            plainWriteEeprom(curWriteAddr, bytesLength, bytesData);
                        } else if (mOperateType == OperateType.PLAIN_WRITE_PAGE) {
                            plainWriteEepromByPage(curWritePage, pageData);
                        } else if (mOperateType == OperateType.PLAIN_WRITE_LINE) {
                            plainWriteEepromByLine(curWriteLine, lineData);
                        } else if (mOperateType == OperateType.PLAIN_WRITE_BLOCK) {
                            plainWriteEepromByBlock(curWriteBlock, blockData);
                        } else if (mOperateType == OperateType.READ_PARAMS) {
                            readParams(curParamsReadAddr, paramsReadLength);
                        } else if (mOperateType == OperateType.WRITE_PARAMS) {
                            loopWriteParams();
                        } else if (mOperateType == OperateType.READ_REMOTE_INFO) {
                            sendCommand("", new byte[]{});
                        } else if (mOperateType == OperateType.WRITE_PARAMS2) {
                            byte[] writeData = new byte[PARAM_BLOCK_SIZE];
                            System.arraycopy(mWriteTotalData, 0, writeData, 0, PARAM_BLOCK_SIZE);
                            writeBlock(0x7E80, PARAM_BLOCK_SIZE, writeData);
                        }
                    }
                } else {
                    mGeneratorListener.OnError(detectErrorString);
                }
                break;
            case "urcc":
                handle_urcc(data);
                break;
            case "link":
                handleLINK(data);
                break;

            case "ppwr":
                handle_ppwr(data);
                break;
        }
    }

    /**
     * The length field counts the command byte, the status byte and two check bytes around the
     * payload, so the payload is totalLength - 4 bytes from offset 8. A 4-byte page read has
     * totalLength 8. Returns null when the length is negative or exceeds the bytes present after
     * offset 8.
     */
    private byte[] copyReadPayload(byte[] data, int totalLength) {
        int payloadLength = totalLength - 4;
        if (payloadLength < 0 || payloadLength > data.length - 8) {
            return null;
        }
        byte[] payload = new byte[payloadLength];
        System.arraycopy(data, 8, payload, 0, payloadLength);
        return payload;
    }

    /**
     * Decodes hex pieces of the frame back to text and logs the fields found. Nothing is stored or
     * forwarded.
     */
    private void handleLINK(byte[] data) {
        String link = ByteUtils.byteArray2HexStringWithoutSpace(data);
        String[] link0 = link.split("");
        for (int i = 0; i < link0.length; i++) {
            String link1 = new String(ByteUtils.hexString2byteArray(link0[i]));
            if (link1.startsWith("BoxId:")) {
                String[] boxId = link1.split(":");
                LogUtils.d(TAG, "boxId = " + boxId[1].substring(0, 7));
            }
            if (link1.startsWith("")) {
                String[] boxId = link1.split(":");
                LogUtils.d(TAG, "apver = " + boxId[1]);
            }

            if (link1.startsWith("")) {
                String[] boxId = link1.split(":");
                LogUtils.d(TAG, "" + boxId[1]);
            }
        }
        String apver = new String(data, 7, 3);
    }

    /**
     * Sub-command 1 is a key event: on status 0 it reports the code and action and closes the UART
     * after action 2. Sub-commands 2 and 3 close the UART first, then map the operator byte to a
     * PKE result (0, 7, or 0xFF for a read) or an immo result (0 read, 1 close, 2 open).
     */
    private void handle_urcc(byte[] data) {
        byte subCmd = data[6];
        switch (subCmd) {
            case 1:
                byte error0 = data[7];
                if (error0 == 0) {
                    byte keyCodeResult = data[8];
                    byte keyAction = data[9];
                    if (mOperateListener != null) {
                        mOperateListener.OnKeyEvent(keyCodeResult, keyAction);
                    }
                    if (keyAction == 2) {
                        disableUartSlave();
                    }
                } else {
                    mOperateListener.OnOperateError((byte) 1, error0);
                }
                break;
            case 2:
                disableUartSlave();
                byte result = data[7];
                byte value = data[8];
                if (result == 0) {
                    byte operator = data[9];
                    switch (operator) {
                        case 0:
                            mOperateListener.OnClosePkeResult(value);
                            break;
                        case 7:
                            mOperateListener.OnOpenPkeResult(value);
                            break;
                        case -1:
                            mOperateListener.OnReadPkeResult(value);
                            break;
                    }
                } else if (result == 1) {
                    byte operator = data[9];
                    if (operator == -1) {
                        if (value == 0 || value == 7) {
                            mOperateListener.OnReadPkeResult(value);
                        } else {
                            mOperateListener.OnOperateError((byte) 2, result);
                        }
                    } else {
                        mOperateListener.OnOperateError((byte) 2, result);
                    }
                } else {
                    mOperateListener.OnOperateError((byte) 2, result);
                }
                break;
            case 3:
                disableUartSlave();
                byte error2 = data[7];
                if (error2 == 0) {
                    byte value2 = data[8];
                    byte operator = data[9];
                    switch (operator) {
                        case 0:
                            mOperateListener.OnReadImmoResult(value2);
                            break;
                        case 1:
                            mOperateListener.OnCloseImmoResult(value2);
                            break;
                        case 2:
                            mOperateListener.OnOpenImmoResult(value2);
                            break;
                    }
                } else {
                    mOperateListener.OnOperateError((byte) 3, error2);
                }
                break;
        }
    }

    /**
     * Each sub-command continues the sequence begun by the control byte of the same value: 0 power
     * off, 1 power on, 2 UART enable, 3 UART disable. A nonzero status resends the same kind of
     * control command, except that a failed disable is answered with another disable and a failed
     * enable with another enable.
     */
    private void handle_ppwr(byte[] data) {
        byte subCmd = data[6];
        if (subCmd == 3) {
            byte error = data[7];
            if (resetGpioByUser) {
                enableUartSlave();
            } else {
                if (error == 0) {
                    LogUtils.e("使能退出成功->type=" + mOperateType.name() + "\tstate=" + mExitState.name());
                    // After a successful generation the disable is followed by a power-off; that
                    // reply then powers on, which completes the cycle.
                    if (mOperateType == OperateType.MAKE_SMART) {
                        if (isMakeSmartOnExit) {
                            powerOffSlave();
                        }
                    } else if (mOperateType == OperateType.READ_BACKUP_SIGNAL) {
                        // Signal-area callbacks are delivered only here, after the UART is down,
                        // using the outcome stored in mExitState.
                        if (mReadBackupCallback != null) {
                            if (mExitState == ExitState.SUCCESS) {
                                mReadBackupCallback.onReadBackup(mBackupContentRead);
                            } else {
                                mReadBackupCallback.onFail(SlaveError.STATUS_EXCEPTION);
                            }
                        }
                    } else if (mOperateType == OperateType.READ_SLAVE_SIGNAL) {
                        if (mReadSlaveCallback != null) {
                            if (mExitState == ExitState.SUCCESS) {
                                mReadSlaveCallback.onReadSlave(mSlaveContentRead);
                            } else {
                                mReadSlaveCallback.onFail(SlaveError.STATUS_EXCEPTION);
                            }
                        }
                    } else if (mOperateType == OperateType.WRITE_BACKUP_SIGNAL) {
                        if (mWriteBackupCallback != null) {
                            if (mExitState == ExitState.SUCCESS) {
                                mWriteBackupCallback.onWriteSuc();
                            } else {
                                mWriteBackupCallback.onFail(SlaveError.STATUS_EXCEPTION);
                            }
                        }
                    } else if (mOperateType == OperateType.WRITE_SLAVE_SIGNAL) {
                        if (mWriteSlaveCallback != null) {
                            if (mExitState == ExitState.SUCCESS) {
                                mWriteSlaveCallback.onWriteSuc();
                            } else {
                                mWriteSlaveCallback.onFail(SlaveError.STATUS_EXCEPTION);
                            }
                        }
                    }
                } else {
                    disableUartSlave();
                }
            }
        } else if (subCmd == 2) {
            byte error = data[7];
            // Second half of resetSerialGpio: the flag is cleared and the slave re-detected on the
            // re-enabled UART.
            if (resetGpioByUser) {
                resetGpioByUser = false;
                detectSlave();
            } else {
                if (error == 0) {
                    // MAKE_SMART powers the slave on before detecting it; every other operation
                    // moves straight to onResetSuc.
                    if (mOperateType == OperateType.MAKE_SMART) {
                        powerOnSlave();
                    } else {
                        onResetSuc();
                    }
                } else {
                    enableUartSlave();
                }
            }
        } else if (subCmd == 1) {
            byte error = data[7];
            if (error == 0) {
                // The power-on that ends the post-generation cycle clears the flag and stops
                // there, without starting a new detect.
                if (isMakeSmartOnExit) {
                    isMakeSmartOnExit = false;
                    LogUtils.i("生成成功后reset成功");
                } else {
                    onResetSuc();
                }
            } else {
                powerOnSlave();
            }
        } else if (subCmd == 0) {
            byte error = data[7];
            if (error == 0) {
                if (mOperateType == OperateType.MAKE_SMART) {
                    if (isMakeSmartOnExit) {
                        powerOnSlave();
                    } else {
                        enableUartSlave();
                    }
                }
            } else {
                powerOffSlave();
            }
        }
    }

    /**
     * First step once the link is up. Most operations start with slave detection, key and config
     * requests send URCC directly, and signal-area operations send their read or write at once.
     * CACULATE_KEY with action 2 sends nothing.
     */
    private void onResetSuc() {
        if (mOperateType == OperateType.MAKE_SMART ||
                mOperateType == OperateType.SWITCH_KEY ||
                mOperateType == OperateType.READ_BOARD_INFO ||
                mOperateType == OperateType.SMART_COPY ||
                mOperateType == OperateType.PLAIN_READ_BYTE ||
                mOperateType == OperateType.PLAIN_READ_PAGE ||
                mOperateType == OperateType.PLAIN_READ_LINE ||
                mOperateType == OperateType.PLAIN_READ_BLOCK ||
                mOperateType == OperateType.PLAIN_WRITE_PAGE ||
                mOperateType == OperateType.PLAIN_WRITE_LINE ||
                mOperateType == OperateType.PLAIN_WRITE_BLOCK ||
                mOperateType == OperateType.PLAIN_WRITE_BYTE ||
                mOperateType == OperateType.READ_PARAMS ||
                mOperateType == OperateType.WRITE_PARAMS ||
                mOperateType == OperateType.WRITE_COMPARE_FROM_FILE
                || mOperateType == OperateType.WRITE_PARAMS2) {
            detectSlave();
        } else if (mOperateType == OperateType.CACULATE_KEY) {
            if (mKeyAction != 2) {
                byte[] params = new byte[]{1, mKeyCode, mKeyAction};
                sendSpecialControlCommand("URCC", params);
            }
        } else if (mOperateType == OperateType.CONFIG_REMOTE) {
            sendCommand("URCC", new byte[]{mTargetType, mOperatorType});
        } else if (mOperateType == OperateType.READ_REMOTE_INFO) {
            detectSlave();
        } else if (mOperateType == OperateType.READ_BACKUP_SIGNAL) {
            readBackupCmd();
        } else if (mOperateType == OperateType.READ_SLAVE_SIGNAL) {
            readSlaveCmd();
        } else if (mOperateType == OperateType.WRITE_SLAVE_SIGNAL) {
            writeSlaveCmd();
        } else if (mOperateType == OperateType.WRITE_BACKUP_SIGNAL) {
            writeBackupCmd();
        }
    }

    /**
     * Maps an error to the string given to OnError. SUCCESS and ERROR18 fall through to "ERROR
     * LF".
     */
    private String getDldtErrorString(DldtError error) {
        String strError;
        switch (error) {
            case ERROR1:
                strError = "ERROR1";
                break;
            case ERROR2:
                strError = "ERROR2";
                break;
            case ERROR3:
                strError = "ERROR3";
                break;
            case ERROR4:
                strError = "ERROR4";
                break;
            case ERROR5:
                strError = "ERROR5";
                break;
            case ERROR6:
                strError = "ERROR6";
                break;
            case ERROR7:
                strError = "ERROR7";
                break;
            case ERROR8:
                strError = "ERROR8";
                break;
            case ERROR9:
                strError = "ERROR9";
                break;
            case ERROR10:
                strError = "ERROR10";
                break;
            case ERROR11:
                strError = "ERROR11";
                break;
            case ERROR12:
                strError = "ERROR12";
                break;
            case ERROR13:
                strError = "ERROR13";
                break;
            case ERROR14:
                strError = "ERROR14";
                break;
            case ERROR15:
                strError = "ERROR15";
                break;
            case ERROR16:
                strError = "ERROR16";
                break;
            case ERROR17:
                strError = "ERROR17";
                break;
            case ERROR_SHORT:
                strError = "ERROR SHORT";
                break;
            case ERROR_FF:
                strError = "ERROR FF";
                break;
            case ERROR_NO_RELATION_DATA:
                strError = "ERROR NO RELATION DATA";
                break;
            case ERROR_NO_BOARD_DATA:
                strError = "ERROR NO BOARD DATA";
                break;
            case ERROR_29A7_NOT_MATCH:
                strError = "ERROR 29A7 NOT MATCH";
                break;
            default:
                strError = "ERROR LF";
                break;
        }
        return strError;
    }

    /**
     * Picks the EMTG97 boot path. Without boot records the board config is written at once. State
     * 0xFF sends the newest boot image (UPDATE_EMTG97_BOOT). A database version above the slave's,
     * say 3 against 2, sends the newest updater image (EMTG97_BOOT_UPDATER) if one exists;
     * otherwise the board config is written.
     */
    private void updateEmtg97Boot() {
        KyPkeEmtg97BootInfoDao kyPkeEmtg97BootInfoDao = daoSession.getKyPkeEmtg97BootInfoDao();
        List<KyPkeEmtg97BootInfo> kyPkeEmtg97BootInfoList = kyPkeEmtg97BootInfoDao.queryBuilder()
                .orderDesc(KyPkeEmtg97BootInfoDao.Properties.Version).list();
        if (kyPkeEmtg97BootInfoList == null || kyPkeEmtg97BootInfoList.size() == 0) {
            updateMode = UPDATE_PKE;
            writeBoardConfig();
        } else {
            KyPkeEmtg97BootInfo emtg97BootInfo = kyPkeEmtg97BootInfoList.get(0);
            LogUtils.d("", "state = " + ByteUtils.byte2HexString(emtg97State));
            if (emtg97State == (byte) 0xff) {
                LogUtils.d("", "will update emtg97 boot");
                mState = SendState.EROM_PKE;
                updateMode = UPDATE_EMTG97_BOOT;
                fileEromPke = emtg97BootInfo.getFileDatas();
                fileEromPkeAddr = toRealAddress(emtg97BootInfo.getWriteAddress());
                fileEromPkeDate = emtg97BootInfo.getCreateTime();
                startUpdate();
            } else {
                emtg97BootVersionInDb = emtg97BootInfo.getVersion();
                if (emtg97BootVersionInDb > emtg97BootVersionInt) {
                    KyPkeEmtg97BootUpdateInfoDao kyPkeEmtg97BootUpdateInfoDao = daoSession.getKyPkeEmtg97BootUpdateInfoDao();
                    List<KyPkeEmtg97BootUpdateInfo> kyPkeEmtg97BootUpdateInfoList = kyPkeEmtg97BootUpdateInfoDao.queryBuilder()
                            .orderDesc(KyPkeEmtg97BootUpdateInfoDao.Properties.Version).list();
                    if (kyPkeEmtg97BootUpdateInfoList == null || kyPkeEmtg97BootUpdateInfoList.size() == 0) {
                        updateMode = UPDATE_PKE;
                        writeBoardConfig();
                    } else {
                        mState = SendState.EROM_PKE;
                        updateMode = EMTG97_BOOT_UPDATER;
                        KyPkeEmtg97BootUpdateInfo emtg97BootUpdateInfo = kyPkeEmtg97BootUpdateInfoList.get(0);
                        fileEromPke = emtg97BootUpdateInfo.getFileDatas();
                        fileEromPkeAddr = toRealAddress(emtg97BootUpdateInfo.getWriteAddress());
                        fileEromPkeDate = emtg97BootUpdateInfo.getCreateTime();
                        startUpdate();
                    }
                } else {
                    updateMode = UPDATE_PKE;
                    writeBoardConfig();
                }
            }
        }
    }

    /**
     * Same frame as the PKE-mode branch of the board-info handler: the command byte, the relation
     * write data, then the dash-free relation id decoded from hex. A missing relation ends with
     * ERROR15.
     */
    private void writeBoardConfig() {
        List<KyRemoteBoardRelation> remoteBoardRelationList = daoSession.getKyRemoteBoardRelationDao()
                .queryBuilder().where(KyRemoteBoardRelationDao.Properties.RemoteCode.eq(mCode)
                        , KyRemoteBoardRelationDao.Properties.BoardId.eq(boardIdInt)).list();
        if (remoteBoardRelationList != null && remoteBoardRelationList.size() != 0) {
            KyRemoteBoardRelation kyRemoteBoardRelation = remoteBoardRelationList.get(0);
            byte[] datas = ByteUtils.hexString2byteArray(kyRemoteBoardRelation.getId().replace("-", ""));
            byte[] bytes = new byte
                    [datas.length + kyRemoteBoardRelation.getWriteDatas().length + 1];
            bytes[0] = MASTER_CMD_WRITE_BOARD_CFG;
            System.arraycopy(kyRemoteBoardRelation.getWriteDatas(), 0, bytes, 1,
                    kyRemoteBoardRelation.getWriteDatas().length);
            System.arraycopy(datas, 0, bytes,
                    kyRemoteBoardRelation.getWriteDatas().length + 1, datas.length);
            sendCommand("", bytes);
        } else {
            mDldtError = DldtError.ERROR15;
            sendExitCmd(ExitState.ERROR);
        }
    }

    /**
     * Normalizes a hex address to exactly 8 digits, giving 4 bytes. "1F000" is padded to
     * "0001F000", giving 00 01 F0 00, and "123456789" is cut to "12345678".
     */
    private byte[] toRealAddress(String address0) {
        String address = address0.length() > 8 ? address0.substring(0, 8) : address0;
        StringBuilder realAddress = new StringBuilder(address);
        while (realAddress.length() < 8) {
            realAddress.insert(0, "0");
        }
        return ByteUtils.hexString2byteArray(realAddress.toString());
    }

    /**
     * Resets progress and sends the seed that opens the chosen image. Boot modes count only
     * fileEromPke. In PKE mode NEW_EMTG totals every image plus emtgCrcData, for example 1000 +
     * 200 + 300 + 500 + 400 = 2400, and EROM_PKE recomputes the total only when needUpdate29a1Boot
     * is set. Nothing is sent when isUpdateEromOnly is set.
     */
    private void startUpdate() {
        LogUtils.d(TAG, "update mode = " + updateMode);
        if (!isUpdateEromOnly) {
            if (updateMode.equals(EMTG97_BOOT_UPDATER)) {
                curStepTitle = "KY97 BOOT UPDATER";
                mGeneratorListener.OnStepProcess(curStepTitle, 0);
                mTotPack = fileEromPke.length;
                mCurPack = 0;
                sendAesSeed(fileEromPkeDate);
            } else if (updateMode.equals(UPDATE_EMTG97_BOOT)) {
                curStepTitle = "KY97 UPDATER BOOT ";
                mGeneratorListener.OnStepProcess(curStepTitle, 0);
                mTotPack = fileEromPke.length;
                mCurPack = 0;
                sendAesSeed(fileEromPkeDate);
            } else if (updateMode.equals(BOOT_UPDATER)) {
                curStepTitle = "BOOT UPDATER";
                mGeneratorListener.OnStepProcess(curStepTitle, 0);
                mTotPack = fileEromPke.length;
                mCurPack = 0;
                sendAesSeed(fileEromPkeDate);
            } else if (updateMode.equals(UPDATE_BOOT)) {
                curStepTitle = "UPDATE BOOT";
                mGeneratorListener.OnStepProcess(curStepTitle, 0);
                mTotPack = fileEromPke.length;
                mCurPack = 0;
                sendAesSeed(fileEromPkeDate);
            } else {
                curStepTitle = "PKE UPDATER";
                if (mState == SendState.EROM_PKE) {
                    if (needUpdate29a1Boot) {
                        if (fileEm != null) {
                            mTotPack = fileEromPke.length + fileEeprom.length + fileEm.length + fileEromImmo.length;
                        } else {
                            mTotPack = fileEromPke.length + fileEeprom.length + fileEromImmo.length;
                        }
                        mCurPack = 0;
                        mGeneratorListener.OnStepProcess(curStepTitle, 0);
                    }
                    sendAesSeed(fileEromPkeDate);
                } else if (mState == SendState.NEW_EMTG) {
                    if (fileEm != null) {
                        mTotPack = fileEromPke.length + fileEeprom.length + fileEm.length + fileEromImmo.length + emtgCrcData.length;
                    } else {
                        mTotPack = fileEromPke.length + fileEeprom.length + fileEromImmo.length + emtgCrcData.length;
                    }
                    mCurPack = 0;
                    sendAesSeed(emtgCrcDataDate);
                    mGeneratorListener.OnStepProcess(curStepTitle, mCurPack);
                }
                LogUtils.i("will send byte data package with crc to serialport. new emtg length  = " + emtgCrcData.length
                        + " erom data length = " + fileEromPke.length + " eeprom data length = " + fileEeprom.length);
            }
        }
    }

    /**
     * The detect command is skipped while mIsStopDetectSlave is set.
     */
    private void detectSlave() {
        if (mIsStopDetectSlave)
            return;
        sendCommand("", new byte[]{});
    }

    private void restartDetectSlave() {
        mIsStopDetectSlave = false;
        detectSlave();
    }

    /**
     * The state is stored before sending because the exit reply handler reads it to decide between
     * retrying, reporting and finishing.
     */
    public void sendExitCmd(ExitState state) {
        mExitState = state;
        sendCommand("", new byte[]{});
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time, reformats it with the second pattern and returns the
     * result's bytes in the platform default charset. A parse failure is printed and leaves d2
     * null.
     */
    private byte[] toDateByteArray(String date) {
        byte[] dateByte = null;
        DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date d2 = null;
        try {
            d2 = format2.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }//日期字符串转 date 类型；
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        String date1 = sdf.format(d2);
        dateByte = date1.getBytes();
        return dateByte;
    }

    /**
     * Seed payload: MASTER_CMD_KEY_SEED followed by the reformatted date bytes. The KEY_SEED reply
     * then starts the write announcement for mState.
     */
    private void sendAesSeed(String pretestTime) {
        List<Byte> bytes = new ArrayList<>();
        bytes.add(MASTER_CMD_KEY_SEED);
        byte[] timeByte = toDateByteArray(pretestTime);
        ByteUtils.byteListAddBytes(bytes, timeByte);
        sendCommand("", ByteUtils.byteList2ByteArray(bytes));
    }

    /**
     * Announcement payload: the command byte, the target byte, the 4-byte address, then the length
     * from ByteUtils.int2ByteArray. The cursor is reset so that WRITE_DATA requests read from the
     * start of the image. The four start* methods below share this layout.
     */
    private void startWriteNewEmtgData() {
        mState = SendState.NEW_EMTG;
        List<Byte> bytes = new ArrayList<>();
        bytes.add(MASTER_CMD_WRITE_DATA);
        bytes.add(TARGET_NEW_EMTG97);
        mTotalLenth = emtgCrcData.length;
        mCurrentPosition = 0;
        ByteUtils.byteListAddBytes(bytes, emtgCrcDataAddr);
        ByteUtils.byteListAddBytes(bytes, ByteUtils.int2ByteArray(mTotalLenth));
        sendCommand("", ByteUtils.byteList2ByteArray(bytes));
    }

    private void startWriteEromPkeData() {
        mState = SendState.EROM_PKE;
        List<Byte> bytes = new ArrayList<>();
        bytes.add(MASTER_CMD_WRITE_DATA);
        // The EMTG97 boot modes reuse the PKE buffers but write to target 0x03 instead of
        // TARGET_EROM.
        if (updateMode.equals(EMTG97_BOOT_UPDATER) || updateMode.equals(UPDATE_EMTG97_BOOT)) {
            bytes.add((byte) 0x03);
        } else {
            bytes.add(TARGET_EROM);
        }
        mTotalLenth = fileEromPke.length;
        mCurrentPosition = 0;
        ByteUtils.byteListAddBytes(bytes, fileEromPkeAddr);
        ByteUtils.byteListAddBytes(bytes, ByteUtils.int2ByteArray(mTotalLenth));
        sendCommand("", ByteUtils.byteList2ByteArray(bytes));
    }

    private void startWriteEromImmoData() {
        mState = SendState.EROM_IMMO;
        List<Byte> bytes = new ArrayList<>();
        bytes.add(MASTER_CMD_WRITE_DATA);
        bytes.add(TARGET_EROM);
        mTotalLenth = fileEromImmo.length;
        mCurrentPosition = 0;
        ByteUtils.byteListAddBytes(bytes, fileEromImmoAddr);
        ByteUtils.byteListAddBytes(bytes, ByteUtils.int2ByteArray(mTotalLenth));
        sendCommand("", ByteUtils.byteList2ByteArray(bytes));
    }

    private void startWriteEepromData() {
        mState = SendState.EEPROM;
        List<Byte> bytes = new ArrayList<>();
        bytes.add(MASTER_CMD_WRITE_DATA);
        bytes.add((byte) 0x1);
        mTotalLenth = fileEeprom.length;
        mCurrentPosition = 0;
        ByteUtils.byteListAddBytes(bytes, fileEepromAddr);
        ByteUtils.byteListAddBytes(bytes, ByteUtils.int2ByteArray(mTotalLenth));
        sendCommand("", ByteUtils.byteList2ByteArray(bytes));
    }

    private void startWriteEmData() {
        mState = SendState.EMTG_97;
        List<Byte> bytes = new ArrayList<>();
        bytes.add(MASTER_CMD_WRITE_DATA);
        bytes.add((byte) 0x2);
        mTotalLenth = fileEm.length;
        mCurrentPosition = 0;
        ByteUtils.byteListAddBytes(bytes, fileEmAddr);
        ByteUtils.byteListAddBytes(bytes, ByteUtils.int2ByteArray(mTotalLenth));
        sendCommand("", ByteUtils.byteList2ByteArray(bytes));
    }

    /**
     * Address is index times size: page = 4 bytes, line = 16, block = 32, so block 3 reads from
     * address 96.
     */
    private void readEepromByPage(int pageIndex) {
        readEeprom(pageIndex * 4, 4);
    }

    private void readEepromByLine(int lineIndex) {
        readEeprom(lineIndex * 16, 16);
    }

    private void readEepromByBlock(int moduleIndex) {
        readEeprom(moduleIndex * 32, 32);
    }

    /**
     * Ten-byte payload: the command byte, target 1, then 4 bytes each for address and length. The
     * reply is handled in the MASTER_CMD_READ_DATA branch.
     */
    private void readEeprom(int address, int length) {
        byte[] data = new byte[10];
        data[0] = MASTER_CMD_READ_DATA;
        data[1] = 1;
        System.arraycopy(ByteUtils.int2ByteArray(address), 0, data, 2, 4);
        System.arraycopy(ByteUtils.int2ByteArray(length), 0, data, 6, 4);
        sendCommand("", data);
    }

    private void plainWriteEepromByPage(int pageIndex, byte[] data) {
        plainWriteEeprom(pageIndex * 4, 4, data);
    }

    private void plainWriteEepromByLine(int lineIndex, byte[] data) {
        plainWriteEeprom(lineIndex * 16, 16, data);
    }

    private void plainWriteEepromByBlock(int moduleIndex, byte[] data) {
        plainWriteEeprom(moduleIndex * 32, 32, data);
    }

    /**
     * Same header as readEeprom, with command MASTER_CMD_PLAIN_WRITE_DATA, followed by the data. A
     * 32-byte block gives a 42-byte payload.
     */
    private void plainWriteEeprom(int address, int length, byte[] data) {
        byte[] byteData = new byte[10 + data.length];
        byteData[0] = MASTER_CMD_PLAIN_WRITE_DATA;
        byteData[1] = (byte) 0x1;
        System.arraycopy(ByteUtils.int2ByteArray(address), 0, byteData, 2, 4);
        System.arraycopy(ByteUtils.int2ByteArray(length), 0, byteData, 6, 4);
        System.arraycopy(data, 0, byteData, 10, data.length);
        sendCommand("", byteData);
    }


    /**
     * Sends one chunk per call, and each PLAIN_WRITE_DATA reply calls it again. For 2048 bytes,
     * fifteen 128-byte chunks go out while pos + 128 < 2048. At pos 1920 the remainder branch
     * sends the last 128, and the next call finds nothing left and reports done.
     */
    private void copyDataFromSmart() {
        if (mCurrentPosition + plainWriteBufferSize < mTotalLenth) {
            byte[] byteData = new byte[plainWriteBufferSize];
            System.arraycopy(eepromDatas, mCurrentPosition, byteData, 0, plainWriteBufferSize);
            plainWriteEeprom(mCurrentPosition, plainWriteBufferSize, byteData);
            mCurrentPosition += plainWriteBufferSize;
            if (mEepromListener != null) {
                mEepromListener.OnWriteSmartProcess((mCurrentPosition * 100) / mTotalLenth);
            }
        } else {
            int remain = mTotalLenth - mCurrentPosition;
            if (remain > 0) {
                byte[] byteData = new byte[remain];
                System.arraycopy(eepromDatas, mCurrentPosition, byteData, 0, remain);
                plainWriteEeprom(mCurrentPosition, remain, byteData);
                mCurrentPosition += remain;
                if (mEepromListener != null) {
                    mEepromListener.OnWriteSmartProcess((mCurrentPosition * 100) / mTotalLenth);
                }
            } else {
                if (mEepromListener != null) {
                    mEepromListener.OnWriteDoneSmart(true);
                }
                sendExitCmd(ExitState.SUCCESS);
            }
        }
    }

    /**
     * Same chunking over the file bytes. A 300-byte file goes out as 128, 128, then 44, and the
     * fourth call reports done.
     */
    private void copyDataFromFile() {
        if (mCurrentPosition + plainWriteBufferSize < mTotalLenth) {
            byte[] byteData = new byte[plainWriteBufferSize];
            System.arraycopy(eepromDatasFromFile, mCurrentPosition, byteData, 0, plainWriteBufferSize);
            plainWriteEeprom(mCurrentPosition, plainWriteBufferSize, byteData);
            mCurrentPosition += plainWriteBufferSize;
            if (mEepromListener != null) {
                mEepromListener.OnWriteSmartProcess((mCurrentPosition * 100) / mTotalLenth);
            }
        } else {
            int remain = mTotalLenth - mCurrentPosition;
            if (remain > 0) {
                byte[] byteData = new byte[remain];
                System.arraycopy(eepromDatasFromFile, mCurrentPosition, byteData, 0, remain);
                plainWriteEeprom(mCurrentPosition, remain, byteData);
                mCurrentPosition += remain;
                if (mEepromListener != null) {
                    mEepromListener.OnWriteSmartProcess((mCurrentPosition * 100) / mTotalLenth);
                }
            } else {
                if (mEepromListener != null) {
                    mEepromListener.OnWriteDoneSmart(true);
                }
                sendExitCmd(ExitState.SUCCESS);
            }
        }
    }


    /**
     * Both requests are sent with an empty payload. Their replies arrive in the
     * MASTER_CMD_READ_PARAMS_CONFIG branch.
     */
    private void readSlaveCmd() {
        sendCommand("", new byte[]{});
    }

    private void readBackupCmd() {
        sendCommand("", new byte[]{});
    }

    /**
     * 31-byte payload: the command byte, address bytes 0x7F 0xC8, length bytes 0x00 0x1A (26),
     * then the 26 content bytes.
     */
    private void writeBackupCmd() {
        byte[] data = new byte[31];
        data[0] = MASTER_CMD_WRITE_PARAMS_CONFIG;
        data[1] = (byte) 0x7f;
        data[2] = (byte) 0xc8;
        data[3] = (byte) 0x00;
        data[4] = (byte) 0x1a;
        LogUtils.i("" + ByteUtils.byteArray2HexString(mBackupContentWrite));
        System.arraycopy(mBackupContentWrite, 0, data, 5, mBackupContentWrite.length);
        sendCommand("", data);
    }

    /**
     * Same layout as writeBackupCmd, with the slave area at 0x7F80 instead of 0x7FC8.
     */
    private void writeSlaveCmd() {
        byte[] data = new byte[31];
        data[0] = MASTER_CMD_WRITE_PARAMS_CONFIG;
        data[1] = (byte) 0x7f;
        data[2] = (byte) 0x80;
        data[3] = (byte) 0x00;
        data[4] = (byte) 0x1a;
        LogUtils.i("写入 子机区数据" + ByteUtils.byteArray2HexString(mSlaveContentWrite));
        System.arraycopy(mSlaveContentWrite, 0, data, 5, mSlaveContentWrite.length);
        sendCommand("", data);
    }

    private void writeParams(int address, int length, byte[] data) {
        byte[] byteData = new byte[9 + data.length];
        byteData[0] = MASTER_CMD_WRITE_PARAMS_CONFIG;
        System.arraycopy(ByteUtils.int2ByteArray(address), 0, byteData, 1, 4);
        System.arraycopy(ByteUtils.int2ByteArray(length), 0, byteData, 5, 4);
        System.arraycopy(data, 0, byteData, 9, data.length);
        sendCommand("", byteData);
    }

    private void loopWriteParams() {
        if (mCurrentPosition + plainWriteBufferSize < mTotalLenth) {
            byte[] byteData = new byte[plainWriteBufferSize];
            System.arraycopy(eepromDatas, mCurrentPosition, byteData, 0, plainWriteBufferSize);
            plainWriteEeprom(mCurrentPosition, plainWriteBufferSize, byteData);
            mCurrentPosition += plainWriteBufferSize;
            if (mParamsListener != null) {
                mParamsListener.OnWriteParamsProcess((mCurrentPosition * 100) / mTotalLenth);
            }
        } else {
            int remain = mTotalLenth - mCurrentPosition;
            if (remain > 0) {
                byte[] byteData = new byte[remain];
                System.arraycopy(paramWriteDatas, mCurrentPosition, byteData, 0, remain);
                plainWriteEeprom(mCurrentPosition, remain, byteData);
                mCurrentPosition += remain;
                if (mParamsListener != null) {
                    mParamsListener.OnWriteParamsProcess((mCurrentPosition * 100) / mTotalLenth);
                }
            } else {
                if (mParamsListener != null) {
                    mParamsListener.OnWriteParamsDone(true);
                }
                sendExitCmd(ExitState.SUCCESS);
            }
        }
    }

    /**
     * True between a successful generation's UART disable and the power-on that follows it. It
     * steers handle_ppwr through one extra power cycle instead of a new operation.
     */
    private boolean isMakeSmartOnExit;

    /**
     * Control payloads 0 to 3 select power off, power on, UART enable and UART disable.
     * handle_ppwr receives each reply under the same sub-command value.
     */
    private void powerOffSlave() {
        sendSpecialControlCommand("", new byte[]{0});
    }

    private void powerOnSlave() {
        sendSpecialControlCommand("", new byte[]{1});
    }

    private void enableUartSlave() {
        sendSpecialControlCommand("", new byte[]{2});
    }


    private void disableUartSlave() {
        sendSpecialControlCommand("", new byte[]{3});
    }


    public void stopWrite() {
        mIsCancelUpdate = true;
    }

    /**
     * Raw, unframed send used for WRITE_DATA packages, which carry their own CRC instead of the
     * header and check bytes.
     */
    protected void sendData(byte[] data) {
        mDataExchanger.sendData(data);
    }

    /**
     * Frame layout: up to 4 header bytes, a big-endian length of payload + 2, the payload, then
     * two check bytes computed over everything before them. A 5-byte payload gives a 13-byte frame
     * with length field 0x0007.
     */
    protected void sendCommand(String commandHeader, byte[] datas) {
        LogUtils.i(">>>>>send data" + "\tcmd=" + commandHeader + ", param=" + ByteUtils.byteArray2HexString(datas) + "\t param.size=" + datas.length);
        byte[] command;
        if (datas != null) {
            command = new byte[8 + datas.length];
            System.arraycopy(commandHeader.getBytes(), 0, command, 0, commandHeader.getBytes().length);
            command[4] = (byte) (((2 + datas.length) >> 8) & 0xff);
            command[5] = (byte) ((2 + datas.length) & 0xff);
            System.arraycopy(datas, 0, command, 6, datas.length);
            short cc = CheckCcKk(command, 6 + datas.length);
            command[6 + datas.length] = (byte) ((cc >> 8) & 0xff);
            command[6 + datas.length + 1] = (byte) (cc & 0xff);
            mDataExchanger.sendData(command);

        } else {
            command = new byte[8];
            System.arraycopy(commandHeader.getBytes(), 0, command, 0, commandHeader.getBytes().length);
            command[4] = (byte) (0);
            command[5] = (byte) (2);
            short cc = CheckCcKk(command, 6);
            command[6] = (byte) ((cc >> 8) & 0xff);
            command[7] = (byte) (cc & 0xff);
            mDataExchanger.sendData(command);
        }
    }

    /**
     * Same framing as sendCommand, but handed to the exchanger's control channel, which carries
     * the power, UART and URCC key commands.
     */
    protected void sendSpecialControlCommand(String commandHeader, byte[] datas) {
        byte[] command;
        if (datas != null) {
            command = new byte[8 + datas.length];
            System.arraycopy(commandHeader.getBytes(), 0, command, 0, commandHeader.getBytes().length);
            command[4] = (byte) (((2 + datas.length) >> 8) & 0xff);
            command[5] = (byte) ((2 + datas.length) & 0xff);
            System.arraycopy(datas, 0, command, 6, datas.length);
            short cc = CheckCcKk(command, 6 + datas.length);
            command[6 + datas.length] = (byte) ((cc >> 8) & 0xff);
            command[6 + datas.length + 1] = (byte) (cc & 0xff);
            LogUtils.i(">>>>>send data: " + " command=" + commandHeader + "\t param=" + ByteUtils.byteArray2HexString(datas) + "\t cmd=" + ByteUtils.byteArray2HexString(command));
            mDataExchanger.sendSpecialControlCommand(command);

        } else {
            command = new byte[8];
            System.arraycopy(commandHeader.getBytes(), 0, command, 0, commandHeader.getBytes().length);
            command[4] = (byte) (0);
            command[5] = (byte) (2);
            short cc = CheckCcKk(command, 6);
            command[6] = (byte) ((cc >> 8) & 0xff);
            command[7] = (byte) (cc & 0xff);
            LogUtils.i(">>>>>send data: " + " command=" + commandHeader + "\t param=null" + "\t cmd=" + ByteUtils.byteArray2HexString(command));
            mDataExchanger.sendSpecialControlCommand(command);

        }
    }


    /**
     * 计算校验
     *
     * @param command 待计算校验值的数据流
     * @param count   需要计算的数据个数
     */
    private short CheckCcKk(byte[] command, int count) {
        byte mcc = 0;
        byte mkk = 0;
        for (int i = 0; i < count; i++) {
            mcc += command[i];
            mkk ^= command[i];
        }
        short cc = (short) (mcc & 0xff);
        short kk = (short) (mkk & 0xff);
        short ccKk = (short) (cc * 256 + kk);
        return ccKk;
    }

    /**
     * INIT reads the slave and backup areas and reports the slave's y coefficient as a percentage
     * difference from the backup.
     */
    public void readSlaveSignalStrengthValue(ReadParamCallback callback) {
        mReadParamCallback = callback;
        startOperate(OperateState.INIT);
    }

    /**
     * WRITE scales the backup values by (1 + configValue / 100) and writes them to the slave. The
     * same percentage is reported on success.
     */
    public void updateSlaveSignalStrengthValue(int configValue, WriteParamCallback callback) {
        mWriteParamCallback = callback;
        mProgress = configValue;
        startOperate(OperateState.WRITE);
    }

    /**
     * RESTORE copies the backup area back onto the slave area and reports 0.
     */
    public void resetSlaveSignalStrengthValue(RestoreParamCallback callback) {
        mRestoreParamCallback = callback;
        startOperate(OperateState.RESTORE);
    }

    OperateState mOperate = OperateState.INIT;
    /**
     * 26-byte images of the slave and backup signal areas. The *Read arrays receive reply data,
     * and the other two are the working copies used by initSuc.
     */
    byte[] mSlaveContentRead = new byte[26];
    byte[] mBackupContentRead = new byte[26];
    byte[] mSlaveContent = new byte[26];
    byte[] mBackUpContent = new byte[26];

    /**
     * Chain: read slave, read backup, and, when the backup is all zero, seed it with the slave
     * content; then initSuc acts on mOperate. The failure callbacks are empty, so a failed step
     * ends the chain without a report.
     */
    private void startOperate(OperateState operate) {
        mOperate = operate;
        readSlave(new ReadSlaveCallback() {
            @Override
            public void onReadSlave(byte[] data) {
                LogUtils.i("" + ByteUtils.byteArray2HexString(data));
                System.arraycopy(data, 0, mSlaveContent, 0, mSlaveContent.length);
                readBackUpAfterReadSlave();
            }

            @Override
            public void onFail(SlaveError error) {

            }
        });
    }

    private void readBackUpAfterReadSlave() {
        readBackup(new ReadBackupCallback() {
            @Override
            public void onReadBackup(byte[] data) {
                System.arraycopy(data, 0, mBackUpContent, 0, mBackUpContent.length);
                boolean isBackupInit = isBackUpInit();
                LogUtils.i("" + ByteUtils.byteArray2HexString(mBackUpContent) + "\tisBackupInit=" + isBackupInit);
                if (isBackupInit) {
                    initSuc();
                } else {
                    initBackUp();
                }
            }

            @Override
            public void onFail(SlaveError error) {

            }
        });
    }

    private void initBackUp() {
        writeBackup(mSlaveContent, new WriteBackupCallback() {
            @Override
            public void onWriteSuc() {
                LogUtils.i("writeBackUp->成功");
                initSuc();
            }

            @Override
            public void onFail(SlaveError error) {

            }
        });
    }

    /**
     * Coefficients and offsets decoded from the backup area (suffix 0) and from the slave area,
     * one per axis.
     */
    double yCoef0, xCoef0, zCoef0;
    double yOffset0, xOffset0, zOffset0;
    double yCoef, xCoef, zCoef;
    double yOffset, xOffset, zOffset;

    /**
     * Both 26-byte areas share a layout: 24-bit floats for the y, x and z coefficients at offsets
     * 2, 6 and 10, and for the offsets at 14, 18 and 22. Bytes between and around these fields are
     * left as they are. INIT reports round((yCoef - yCoef0) / yCoef0 * 100), so 1.1 against 1.0
     * reports 10.
     */
    private void initSuc() {
        LogUtils.i("" + ByteUtils.byteArray2HexString(mBackUpContent) + "" + ByteUtils.byteArray2HexString(mSlaveContent));
        byte[] yCoef0Bytes = new byte[3];
        byte[] xCoef0Bytes = new byte[3];
        byte[] zCoef0Bytes = new byte[3];
        System.arraycopy(mBackUpContent, 2, yCoef0Bytes, 0, 3);
        System.arraycopy(mBackUpContent, 6, xCoef0Bytes, 0, 3);
        System.arraycopy(mBackUpContent, 10, zCoef0Bytes, 0, 3);
        yCoef0 = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(yCoef0Bytes));
        xCoef0 = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(xCoef0Bytes));
        zCoef0 = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(zCoef0Bytes));
        byte[] yOffset0Bytes = new byte[3];
        byte[] xOffset0Bytes = new byte[3];
        byte[] zOffset0Bytes = new byte[3];
        System.arraycopy(mBackUpContent, 14, yOffset0Bytes, 0, 3);
        System.arraycopy(mBackUpContent, 18, xOffset0Bytes, 0, 3);
        System.arraycopy(mBackUpContent, 22, zOffset0Bytes, 0, 3);
        yOffset0 = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(yOffset0Bytes));
        xOffset0 = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(xOffset0Bytes));
        zOffset0 = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(zOffset0Bytes));

        byte[] yCoefBytes = new byte[3];
        byte[] xCoefBytes = new byte[3];
        byte[] zCoefBytes = new byte[3];
        System.arraycopy(mSlaveContent, 2, yCoefBytes, 0, 3);
        System.arraycopy(mSlaveContent, 6, xCoefBytes, 0, 3);
        System.arraycopy(mSlaveContent, 10, zCoefBytes, 0, 3);
        yCoef = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(yCoefBytes));
        xCoef = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(xCoefBytes));
        zCoef = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(zCoefBytes));
        byte[] yOffsetBytes = new byte[3];
        byte[] xOffsetBytes = new byte[3];
        byte[] zOffsetBytes = new byte[3];
        System.arraycopy(mSlaveContent, 14, yOffsetBytes, 0, 3);
        System.arraycopy(mSlaveContent, 18, xOffsetBytes, 0, 3);
        System.arraycopy(mSlaveContent, 22, zOffsetBytes, 0, 3);
        yOffset = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(yOffsetBytes));
        xOffset = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(xOffsetBytes));
        zOffset = ByteUtils.float24HexString2double(ByteUtils.byteArray2HexStringWithoutSpace(zOffsetBytes));

        LogUtils.e("" + ByteUtils.byteArray2HexString(yCoef0Bytes) + "\t,yCoef0=" + yCoef0);
        LogUtils.e("" + ByteUtils.byteArray2HexString(yCoefBytes) + "\t,yCoef0=" + yCoef);

        if (mOperate == OperateState.INIT) {
            double newCoef = yCoef;
            double oldCoef = yCoef0;
            mProgress = (int) (Math.round((newCoef - oldCoef) / oldCoef * 100));
            LogUtils.e("" + mProgress);
            if (mReadParamCallback != null) {
                mReadParamCallback.didReadSignalStrengthValue(mProgress);
            }
        } else if (mOperate == OperateState.WRITE) {
            // Every value is scaled from the backup, never from the current slave area, so
            // repeated writes do not compound. With mProgress 10 each backup value is multiplied
            // by 1.1.
            double newYCoef, newXCoef, newZCoef;
            double newYOffset, newXOffset, newZOffset;
            newYCoef = (1 + (float) mProgress / (float) 100) * yCoef0;
            newXCoef = (1 + (float) mProgress / (float) 100) * xCoef0;
            newZCoef = (1 + (float) mProgress / (float) 100) * zCoef0;

            newYOffset = (1 + (float) mProgress / (float) 100) * yOffset0;
            newXOffset = (1 + (float) mProgress / (float) 100) * xOffset0;
            newZOffset = (1 + (float) mProgress / (float) 100) * zOffset0;

            byte[] newYCoefBytes = ByteUtils.float2float24Bytes(newYCoef);
            byte[] newXCoefBytes = ByteUtils.float2float24Bytes(newXCoef);
            byte[] newZCoefBytes = ByteUtils.float2float24Bytes(newZCoef);
            byte[] newYOffsetBytes = ByteUtils.float2float24Bytes(newYOffset);
            byte[] newXOffsetBytes = ByteUtils.float2float24Bytes(newXOffset);
            byte[] newZOffsetBytes = ByteUtils.float2float24Bytes(newZOffset);

            byte[] slaveContent = new byte[26];
            // Starting from a full copy of the backup keeps the bytes outside the six float fields
            // equal to the backup.
            System.arraycopy(mBackUpContent, 0, slaveContent, 0, slaveContent.length);
            System.arraycopy(newYCoefBytes, 0, slaveContent, 2, 3);
            System.arraycopy(newXCoefBytes, 0, slaveContent, 6, 3);
            System.arraycopy(newZCoefBytes, 0, slaveContent, 10, 3);

            System.arraycopy(newYOffsetBytes, 0, slaveContent, 14, 3);
            System.arraycopy(newXOffsetBytes, 0, slaveContent, 18, 3);
            System.arraycopy(newZOffsetBytes, 0, slaveContent, 22, 3);
            LogUtils.e("写入子机信息=" + ByteUtils.byteArray2HexString(slaveContent));
            writeSlave(slaveContent);
        } else if (mOperate == OperateState.RESTORE) {
            writeSlave(mBackUpContent);
        }
    }

    /**
     * Same test as isBackUpInit(byte[]) applied to mBackUpContent: true when any byte is nonzero.
     */
    private boolean isBackUpInit() {
        for (byte b : mBackUpContent) {
            if (b != 0) {
                return true;
            }
        }
        return false;
    }

    public String getSdkVersion() {
        return "1.1.7";
    }
}
