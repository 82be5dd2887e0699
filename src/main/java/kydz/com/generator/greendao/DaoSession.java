/*
 * Builds one greenDAO session over a single Database. For each of the eighteen entity tables it
 * copies the shared DaoConfig, gives the copy an identity scope of the requested type, builds the
 * matching DAO on that copy and registers the DAO under its entity class. Control runs once
 * through the constructor in that fixed order: configs, then DAOs, then registration. After that,
 * the getters hand out the same DAO objects for the session's life. The per-session configs are
 * the state shared between the DAOs and clear(), which empties every table's identity scope in one
 * call.
 */
package kydz.com.generator.greendao;

import com.example.kydzremotegenerator.entity.Brand;
import com.example.kydzremotegenerator.entity.KbjPic;
import com.example.kydzremotegenerator.entity.KyBoardConfigParamInfo;
import com.example.kydzremotegenerator.entity.KyBoardinfo;
import com.example.kydzremotegenerator.entity.KyGsensorIomapBoardRelationInfo;
import com.example.kydzremotegenerator.entity.KyGsensorIomapConfigInfo;
import com.example.kydzremotegenerator.entity.KyImmoStroage;
import com.example.kydzremotegenerator.entity.KyPkeBindatas;
import com.example.kydzremotegenerator.entity.KyPkeBoardBootUpdateInfo;
import com.example.kydzremotegenerator.entity.KyPkeBootUpdateInfo;
import com.example.kydzremotegenerator.entity.KyPkeBootUpdateTypeInfo;
import com.example.kydzremotegenerator.entity.KyPkeEmtg97BootInfo;
import com.example.kydzremotegenerator.entity.KyPkeEmtg97BootUpdateInfo;
import com.example.kydzremotegenerator.entity.KyRemoteBoardRelation;
import com.example.kydzremotegenerator.entity.KyRemotePkeImmoRelation;
import com.example.kydzremotegenerator.entity.KySerialportBootUpdateInfoTest;
import com.example.kydzremotegenerator.entity.OtgVer;
import com.example.kydzremotegenerator.entity.PkeRemote;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the per-table configs. Each copy carries this session's identity
     * scope, so filling or clearing it affects only DAOs built here, not other sessions made from
     * the same config map.
     */
    private final DaoConfig brandDaoConfig;
    private final DaoConfig kbjPicDaoConfig;
    private final DaoConfig kyBoardConfigParamInfoDaoConfig;
    private final DaoConfig kyBoardinfoDaoConfig;
    private final DaoConfig kyGsensorIomapBoardRelationInfoDaoConfig;
    private final DaoConfig kyGsensorIomapConfigInfoDaoConfig;
    private final DaoConfig kyImmoStroageDaoConfig;
    private final DaoConfig kyPkeBindatasDaoConfig;
    private final DaoConfig kyPkeBoardBootUpdateInfoDaoConfig;
    private final DaoConfig kyPkeBootUpdateInfoDaoConfig;
    private final DaoConfig kyPkeBootUpdateTypeInfoDaoConfig;
    private final DaoConfig kyPkeEmtg97BootInfoDaoConfig;
    private final DaoConfig kyPkeEmtg97BootUpdateInfoDaoConfig;
    private final DaoConfig kyRemoteBoardRelationDaoConfig;
    private final DaoConfig kyRemotePkeImmoRelationDaoConfig;
    private final DaoConfig kySerialportBootUpdateInfoTestDaoConfig;
    private final DaoConfig otgVerDaoConfig;
    private final DaoConfig pkeRemoteDaoConfig;

    /**
     * One DAO per table, built once in the constructor and never reassigned. Every caller of a
     * getter therefore shares that DAO and its identity scope.
     */
    private final BrandDao brandDao;
    private final KbjPicDao kbjPicDao;
    private final KyBoardConfigParamInfoDao kyBoardConfigParamInfoDao;
    private final KyBoardinfoDao kyBoardinfoDao;
    private final KyGsensorIomapBoardRelationInfoDao kyGsensorIomapBoardRelationInfoDao;
    private final KyGsensorIomapConfigInfoDao kyGsensorIomapConfigInfoDao;
    private final KyImmoStroageDao kyImmoStroageDao;
    private final KyPkeBindatasDao kyPkeBindatasDao;
    private final KyPkeBoardBootUpdateInfoDao kyPkeBoardBootUpdateInfoDao;
    private final KyPkeBootUpdateInfoDao kyPkeBootUpdateInfoDao;
    private final KyPkeBootUpdateTypeInfoDao kyPkeBootUpdateTypeInfoDao;
    private final KyPkeEmtg97BootInfoDao kyPkeEmtg97BootInfoDao;
    private final KyPkeEmtg97BootUpdateInfoDao kyPkeEmtg97BootUpdateInfoDao;
    private final KyRemoteBoardRelationDao kyRemoteBoardRelationDao;
    private final KyRemotePkeImmoRelationDao kyRemotePkeImmoRelationDao;
    private final KySerialportBootUpdateInfoTestDao kySerialportBootUpdateInfoTestDao;
    private final OtgVerDao otgVerDao;
    private final PkeRemoteDao pkeRemoteDao;

    /**
     * Requires daoConfigMap to hold an entry for each of the eighteen DAO classes. A missing key
     * makes get return null, and the following clone call then throws NullPointerException,
     * aborting construction. The type argument sets caching for all tables alike. With a session
     * scope, loading the same row twice through one DAO yields the same object; with no scope,
     * each load builds a fresh entity.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,
            ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the map's config untouched, so another session
        // built from the same map can use its own scope type. Every table below repeats this
        // clone-then-scope pair, and a new table needs both lines.
        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(type);

        kbjPicDaoConfig = daoConfigMap.get(KbjPicDao.class).clone();
        kbjPicDaoConfig.initIdentityScope(type);

        kyBoardConfigParamInfoDaoConfig = daoConfigMap.get(KyBoardConfigParamInfoDao.class).clone();
        kyBoardConfigParamInfoDaoConfig.initIdentityScope(type);

        kyBoardinfoDaoConfig = daoConfigMap.get(KyBoardinfoDao.class).clone();
        kyBoardinfoDaoConfig.initIdentityScope(type);

        kyGsensorIomapBoardRelationInfoDaoConfig = daoConfigMap.get(KyGsensorIomapBoardRelationInfoDao.class).clone();
        kyGsensorIomapBoardRelationInfoDaoConfig.initIdentityScope(type);

        kyGsensorIomapConfigInfoDaoConfig = daoConfigMap.get(KyGsensorIomapConfigInfoDao.class).clone();
        kyGsensorIomapConfigInfoDaoConfig.initIdentityScope(type);

        kyImmoStroageDaoConfig = daoConfigMap.get(KyImmoStroageDao.class).clone();
        kyImmoStroageDaoConfig.initIdentityScope(type);

        kyPkeBindatasDaoConfig = daoConfigMap.get(KyPkeBindatasDao.class).clone();
        kyPkeBindatasDaoConfig.initIdentityScope(type);

        kyPkeBoardBootUpdateInfoDaoConfig = daoConfigMap.get(KyPkeBoardBootUpdateInfoDao.class).clone();
        kyPkeBoardBootUpdateInfoDaoConfig.initIdentityScope(type);

        kyPkeBootUpdateInfoDaoConfig = daoConfigMap.get(KyPkeBootUpdateInfoDao.class).clone();
        kyPkeBootUpdateInfoDaoConfig.initIdentityScope(type);

        kyPkeBootUpdateTypeInfoDaoConfig = daoConfigMap.get(KyPkeBootUpdateTypeInfoDao.class).clone();
        kyPkeBootUpdateTypeInfoDaoConfig.initIdentityScope(type);

        kyPkeEmtg97BootInfoDaoConfig = daoConfigMap.get(KyPkeEmtg97BootInfoDao.class).clone();
        kyPkeEmtg97BootInfoDaoConfig.initIdentityScope(type);

        kyPkeEmtg97BootUpdateInfoDaoConfig = daoConfigMap.get(KyPkeEmtg97BootUpdateInfoDao.class).clone();
        kyPkeEmtg97BootUpdateInfoDaoConfig.initIdentityScope(type);

        kyRemoteBoardRelationDaoConfig = daoConfigMap.get(KyRemoteBoardRelationDao.class).clone();
        kyRemoteBoardRelationDaoConfig.initIdentityScope(type);

        kyRemotePkeImmoRelationDaoConfig = daoConfigMap.get(KyRemotePkeImmoRelationDao.class).clone();
        kyRemotePkeImmoRelationDaoConfig.initIdentityScope(type);

        kySerialportBootUpdateInfoTestDaoConfig = daoConfigMap.get(KySerialportBootUpdateInfoTestDao.class).clone();
        kySerialportBootUpdateInfoTestDaoConfig.initIdentityScope(type);

        otgVerDaoConfig = daoConfigMap.get(OtgVerDao.class).clone();
        otgVerDaoConfig.initIdentityScope(type);

        pkeRemoteDaoConfig = daoConfigMap.get(PkeRemoteDao.class).clone();
        pkeRemoteDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO receives its
        // config, scope included, at construction. Passing this lets each DAO reach back to the
        // session that owns it.
        brandDao = new BrandDao(brandDaoConfig, this);
        kbjPicDao = new KbjPicDao(kbjPicDaoConfig, this);
        kyBoardConfigParamInfoDao = new KyBoardConfigParamInfoDao(kyBoardConfigParamInfoDaoConfig, this);
        kyBoardinfoDao = new KyBoardinfoDao(kyBoardinfoDaoConfig, this);
        kyGsensorIomapBoardRelationInfoDao = new KyGsensorIomapBoardRelationInfoDao(kyGsensorIomapBoardRelationInfoDaoConfig, this);
        kyGsensorIomapConfigInfoDao = new KyGsensorIomapConfigInfoDao(kyGsensorIomapConfigInfoDaoConfig, this);
        kyImmoStroageDao = new KyImmoStroageDao(kyImmoStroageDaoConfig, this);
        kyPkeBindatasDao = new KyPkeBindatasDao(kyPkeBindatasDaoConfig, this);
        kyPkeBoardBootUpdateInfoDao = new KyPkeBoardBootUpdateInfoDao(kyPkeBoardBootUpdateInfoDaoConfig, this);
        kyPkeBootUpdateInfoDao = new KyPkeBootUpdateInfoDao(kyPkeBootUpdateInfoDaoConfig, this);
        kyPkeBootUpdateTypeInfoDao = new KyPkeBootUpdateTypeInfoDao(kyPkeBootUpdateTypeInfoDaoConfig, this);
        kyPkeEmtg97BootInfoDao = new KyPkeEmtg97BootInfoDao(kyPkeEmtg97BootInfoDaoConfig, this);
        kyPkeEmtg97BootUpdateInfoDao = new KyPkeEmtg97BootUpdateInfoDao(kyPkeEmtg97BootUpdateInfoDaoConfig, this);
        kyRemoteBoardRelationDao = new KyRemoteBoardRelationDao(kyRemoteBoardRelationDaoConfig, this);
        kyRemotePkeImmoRelationDao = new KyRemotePkeImmoRelationDao(kyRemotePkeImmoRelationDaoConfig, this);
        kySerialportBootUpdateInfoTestDao = new KySerialportBootUpdateInfoTestDao(kySerialportBootUpdateInfoTestDaoConfig, this);
        otgVerDao = new OtgVerDao(otgVerDaoConfig, this);
        pkeRemoteDao = new PkeRemoteDao(pkeRemoteDaoConfig, this);

        // Registration lets the session's class-keyed generic methods find the right DAO. For
        // example, a Brand object passed to the session's insert is routed to brandDao. An entity
        // class left out here cannot be handled through those generic methods.
        registerDao(Brand.class, brandDao);
        registerDao(KbjPic.class, kbjPicDao);
        registerDao(KyBoardConfigParamInfo.class, kyBoardConfigParamInfoDao);
        registerDao(KyBoardinfo.class, kyBoardinfoDao);
        registerDao(KyGsensorIomapBoardRelationInfo.class, kyGsensorIomapBoardRelationInfoDao);
        registerDao(KyGsensorIomapConfigInfo.class, kyGsensorIomapConfigInfoDao);
        registerDao(KyImmoStroage.class, kyImmoStroageDao);
        registerDao(KyPkeBindatas.class, kyPkeBindatasDao);
        registerDao(KyPkeBoardBootUpdateInfo.class, kyPkeBoardBootUpdateInfoDao);
        registerDao(KyPkeBootUpdateInfo.class, kyPkeBootUpdateInfoDao);
        registerDao(KyPkeBootUpdateTypeInfo.class, kyPkeBootUpdateTypeInfoDao);
        registerDao(KyPkeEmtg97BootInfo.class, kyPkeEmtg97BootInfoDao);
        registerDao(KyPkeEmtg97BootUpdateInfo.class, kyPkeEmtg97BootUpdateInfoDao);
        registerDao(KyRemoteBoardRelation.class, kyRemoteBoardRelationDao);
        registerDao(KyRemotePkeImmoRelation.class, kyRemotePkeImmoRelationDao);
        registerDao(KySerialportBootUpdateInfoTest.class, kySerialportBootUpdateInfoTestDao);
        registerDao(OtgVer.class, otgVerDao);
        registerDao(PkeRemote.class, pkeRemoteDao);
    }
    
    /**
     * Empties each table's identity scope, so later loads read rows from the database instead of
     * returning cached objects. Objects already handed out keep their current field values but are
     * no longer the ones returned by the next load. Call it after tables change outside these
     * DAOs, for example through raw SQL, or a cached object can reflect old row contents.
     */
    public void clear() {
        brandDaoConfig.clearIdentityScope();
        kbjPicDaoConfig.clearIdentityScope();
        kyBoardConfigParamInfoDaoConfig.clearIdentityScope();
        kyBoardinfoDaoConfig.clearIdentityScope();
        kyGsensorIomapBoardRelationInfoDaoConfig.clearIdentityScope();
        kyGsensorIomapConfigInfoDaoConfig.clearIdentityScope();
        kyImmoStroageDaoConfig.clearIdentityScope();
        kyPkeBindatasDaoConfig.clearIdentityScope();
        kyPkeBoardBootUpdateInfoDaoConfig.clearIdentityScope();
        kyPkeBootUpdateInfoDaoConfig.clearIdentityScope();
        kyPkeBootUpdateTypeInfoDaoConfig.clearIdentityScope();
        kyPkeEmtg97BootInfoDaoConfig.clearIdentityScope();
        kyPkeEmtg97BootUpdateInfoDaoConfig.clearIdentityScope();
        kyRemoteBoardRelationDaoConfig.clearIdentityScope();
        kyRemotePkeImmoRelationDaoConfig.clearIdentityScope();
        kySerialportBootUpdateInfoTestDaoConfig.clearIdentityScope();
        otgVerDaoConfig.clearIdentityScope();
        pkeRemoteDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor without any lookup; repeated calls give the same
     * object, as with every getter in this class.
     */
    public BrandDao getBrandDao() {
        return brandDao;
    }

    public KbjPicDao getKbjPicDao() {
        return kbjPicDao;
    }

    public KyBoardConfigParamInfoDao getKyBoardConfigParamInfoDao() {
        return kyBoardConfigParamInfoDao;
    }

    public KyBoardinfoDao getKyBoardinfoDao() {
        return kyBoardinfoDao;
    }

    public KyGsensorIomapBoardRelationInfoDao getKyGsensorIomapBoardRelationInfoDao() {
        return kyGsensorIomapBoardRelationInfoDao;
    }

    public KyGsensorIomapConfigInfoDao getKyGsensorIomapConfigInfoDao() {
        return kyGsensorIomapConfigInfoDao;
    }

    public KyImmoStroageDao getKyImmoStroageDao() {
        return kyImmoStroageDao;
    }

    public KyPkeBindatasDao getKyPkeBindatasDao() {
        return kyPkeBindatasDao;
    }

    public KyPkeBoardBootUpdateInfoDao getKyPkeBoardBootUpdateInfoDao() {
        return kyPkeBoardBootUpdateInfoDao;
    }

    public KyPkeBootUpdateInfoDao getKyPkeBootUpdateInfoDao() {
        return kyPkeBootUpdateInfoDao;
    }

    public KyPkeBootUpdateTypeInfoDao getKyPkeBootUpdateTypeInfoDao() {
        return kyPkeBootUpdateTypeInfoDao;
    }

    public KyPkeEmtg97BootInfoDao getKyPkeEmtg97BootInfoDao() {
        return kyPkeEmtg97BootInfoDao;
    }

    public KyPkeEmtg97BootUpdateInfoDao getKyPkeEmtg97BootUpdateInfoDao() {
        return kyPkeEmtg97BootUpdateInfoDao;
    }

    public KyRemoteBoardRelationDao getKyRemoteBoardRelationDao() {
        return kyRemoteBoardRelationDao;
    }

    public KyRemotePkeImmoRelationDao getKyRemotePkeImmoRelationDao() {
        return kyRemotePkeImmoRelationDao;
    }

    public KySerialportBootUpdateInfoTestDao getKySerialportBootUpdateInfoTestDao() {
        return kySerialportBootUpdateInfoTestDao;
    }

    public OtgVerDao getOtgVerDao() {
        return otgVerDao;
    }

    /**
     * Like the other getters, this returns the single instance registered for its entity class, so
     * code using the session's generic methods and code using this DAO directly share one identity
     * scope.
     */
    public PkeRemoteDao getPkeRemoteDao() {
        return pkeRemoteDao;
    }

}
