/*
 * Wraps a raw SQLiteDatabase for greenDAO and registers one DAO config per entity. Every session
 * it hands out shares that database and the same config map. A DAO class must appear in the
 * registration list before a session can be built with its config.
 */
package kydz.com.generator.greendao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Registers every DAO of the schema and opens sessions on a database that ships built (no table is created).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the base class as the schema version; nothing here compares it with the version
     * stored in the database.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        // StandardDatabase adapts Android's SQLiteDatabase to the Database interface that greenDAO
        // works with.
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(BrandDao.class);
        registerDaoClass(KbjPicDao.class);
        registerDaoClass(KyBoardConfigParamInfoDao.class);
        registerDaoClass(KyBoardinfoDao.class);
        registerDaoClass(KyGsensorIomapBoardRelationInfoDao.class);
        registerDaoClass(KyGsensorIomapConfigInfoDao.class);
        registerDaoClass(KyImmoStroageDao.class);
        registerDaoClass(KyPkeBindatasDao.class);
        registerDaoClass(KyPkeBoardBootUpdateInfoDao.class);
        registerDaoClass(KyPkeBootUpdateInfoDao.class);
        registerDaoClass(KyPkeBootUpdateTypeInfoDao.class);
        registerDaoClass(KyPkeEmtg97BootInfoDao.class);
        registerDaoClass(KyPkeEmtg97BootUpdateInfoDao.class);
        registerDaoClass(KyRemoteBoardRelationDao.class);
        registerDaoClass(KyRemotePkeImmoRelationDao.class);
        registerDaoClass(KySerialportBootUpdateInfoTestDao.class);
        registerDaoClass(OtgVerDao.class);
        registerDaoClass(PkeRemoteDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session identity scope means that loading the same key twice within one session returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The caller picks the scope; IdentityScopeType.None makes every load build a new object.
        return new DaoSession(db, type, daoConfigMap);
    }
}
