/*
 * Writes LoginBean objects into an ObjectBox store and reads their ids, using the property ids
 * published by LoginBean_. put reads each string getter, pairs a null value with property id 0
 * instead of its real id, and hands the values to the native store in batches: six collect400000
 * calls of four strings each, then one collect313311 call with the last two strings, the object id
 * and eyecareTime. The first batch carries flag 1 and the last flag 2, so the calls must stay in
 * this order for one record to be written as a whole. The id the store returns is written back
 * into the entity.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link LoginBean}.
 * Used internally by ObjectBox; no need to touch.
 */
public final class LoginBeanCursor extends Cursor<LoginBean> {
    // Leading underscores for static constants to prevent conflicts between property names and Cursor "members".
    // Must not conflict with Cursor.
    private final static LoginBean_.LoginBeanIdGetter ID_GETTER = LoginBean_.__ID_GETTER;

    /**
     * Each constant caches a property id from LoginBean_ (the third Property constructor
     * argument), which is what the collect calls expect; these are not positions in the property
     * list, e.g. schoolId has id 28 while eyecareTime has 27.
     */
    private final static int __ID_userId = LoginBean_.userId.id;
    private final static int __ID_mobile = LoginBean_.mobile.id;
    private final static int __ID_name = LoginBean_.name.id;
    private final static int __ID_schoolName = LoginBean_.schoolName.id;
    private final static int __ID_province = LoginBean_.province.id;
    private final static int __ID_shortProvince = LoginBean_.shortProvince.id;
    private final static int __ID_city = LoginBean_.city.id;
    private final static int __ID_flag = LoginBean_.flag.id;
    private final static int __ID_userNumber = LoginBean_.userNumber.id;
    private final static int __ID_picUrl = LoginBean_.picUrl.id;
    private final static int __ID_openType = LoginBean_.openType.id;
    private final static int __ID_userType = LoginBean_.userType.id;
    private final static int __ID_token = LoginBean_.token.id;
    private final static int __ID_sysDateTime = LoginBean_.sysDateTime.id;
    private final static int __ID_stuJoinSchool = LoginBean_.stuJoinSchool.id;
    private final static int __ID_stuSchoolName = LoginBean_.stuSchoolName.id;
    private final static int __ID_stuDistributorNo = LoginBean_.stuDistributorNo.id;
    private final static int __ID_stuCoverImg = LoginBean_.stuCoverImg.id;
    private final static int __ID_teacherJoinSchool = LoginBean_.teacherJoinSchool.id;
    private final static int __ID_teacherSchoolName = LoginBean_.teacherSchoolName.id;
    private final static int __ID_teacherDistributorNo = LoginBean_.teacherDistributorNo.id;
    private final static int __ID_teacherCoverImg = LoginBean_.teacherCoverImg.id;
    private final static int __ID_bindStatus = LoginBean_.bindStatus.id;
    private final static int __ID_birthday = LoginBean_.birthday.id;
    private final static int __ID_sex = LoginBean_.sex.id;
    private final static int __ID_schoolId = LoginBean_.schoolId.id;
    private final static int __ID_eyecareTime = LoginBean_.eyecareTime.id;
    private final static int __ID_ccCloudApiKey = LoginBean_.ccCloudApiKey.id;
    private final static int __ID_ccVideouserid = LoginBean_.ccVideouserid.id;
    private final static int __ID_isFirstLogin = LoginBean_.isFirstLogin.id;
    private final static int __ID_isMultiClassStage = LoginBean_.isMultiClassStage.id;

    /**
     * A single instance lives in LoginBean_.__CURSOR_FACTORY; each createCursor call wraps the
     * given transaction and native cursor handle in a new LoginBeanCursor.
     */
    @Internal
    static final class Factory implements CursorFactory<LoginBean> {
        @Override
        public Cursor<LoginBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LoginBeanCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Delegates to the shared id getter, so an entity whose id is still null reports 0.
     */
    @Override
    public final long getId(LoginBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Ties this cursor to the LoginBean metadata held in LoginBean_.__INSTANCE.
     */
    public LoginBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LoginBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(LoginBean entity) {
        // A zero property id marks a slot as unused, the same way the padding slots in the last
        // call are marked, so a null field is passed as id 0 with a null value rather than under
        // its real id.
        String userId = entity.getUserId();
        int __id2 = userId != null ? __ID_userId : 0;
        String mobile = entity.getMobile();
        int __id3 = mobile != null ? __ID_mobile : 0;
        String name = entity.getName();
        int __id4 = name != null ? __ID_name : 0;
        String schoolName = entity.getSchoolName();
        int __id5 = schoolName != null ? __ID_schoolName : 0;

        // First batch: key 0 and flag 1 open the record, and userId, mobile, name and schoolName
        // fill the four string slots.
        collect400000(cursor, 0, 1,
                __id2, userId, __id3, mobile, __id4, name, __id5, schoolName);

        String province = entity.getProvince();
        int __id6 = province != null ? __ID_province : 0;
        String shortProvince = entity.getShortProvince();
        int __id7 = shortProvince != null ? __ID_shortProvince : 0;
        String city = entity.getCity();
        int __id8 = city != null ? __ID_city : 0;
        String flag = entity.getFlag();
        int __id9 = flag != null ? __ID_flag : 0;

        // Middle batches pass flag 0 and add four more strings each to the record opened by the
        // first call.
        collect400000(cursor, 0, 0,
                __id6, province, __id7, shortProvince, __id8, city, __id9, flag);

        String userNumber = entity.getUserNumber();
        int __id10 = userNumber != null ? __ID_userNumber : 0;
        String picUrl = entity.getPicUrl();
        int __id11 = picUrl != null ? __ID_picUrl : 0;
        String openType = entity.getOpenType();
        int __id12 = openType != null ? __ID_openType : 0;
        String userType = entity.getUserType();
        int __id13 = userType != null ? __ID_userType : 0;

        collect400000(cursor, 0, 0,
                __id10, userNumber, __id11, picUrl, __id12, openType, __id13, userType);

        String token = entity.getToken();
        int __id14 = token != null ? __ID_token : 0;
        String sysDateTime = entity.getSysDateTime();
        int __id15 = sysDateTime != null ? __ID_sysDateTime : 0;
        String stuJoinSchool = entity.getStuJoinSchool();
        int __id16 = stuJoinSchool != null ? __ID_stuJoinSchool : 0;
        String stuSchoolName = entity.getStuSchoolName();
        int __id17 = stuSchoolName != null ? __ID_stuSchoolName : 0;

        collect400000(cursor, 0, 0,
                __id14, token, __id15, sysDateTime, __id16, stuJoinSchool, __id17, stuSchoolName);

        String stuDistributorNo = entity.getStuDistributorNo();
        int __id18 = stuDistributorNo != null ? __ID_stuDistributorNo : 0;
        String stuCoverImg = entity.getStuCoverImg();
        int __id19 = stuCoverImg != null ? __ID_stuCoverImg : 0;
        String teacherJoinSchool = entity.getTeacherJoinSchool();
        int __id20 = teacherJoinSchool != null ? __ID_teacherJoinSchool : 0;
        String teacherSchoolName = entity.getTeacherSchoolName();
        int __id21 = teacherSchoolName != null ? __ID_teacherSchoolName : 0;

        collect400000(cursor, 0, 0,
                __id18, stuDistributorNo, __id19, stuCoverImg, __id20, teacherJoinSchool, __id21, teacherSchoolName);

        String teacherDistributorNo = entity.getTeacherDistributorNo();
        int __id22 = teacherDistributorNo != null ? __ID_teacherDistributorNo : 0;
        String teacherCoverImg = entity.getTeacherCoverImg();
        int __id23 = teacherCoverImg != null ? __ID_teacherCoverImg : 0;
        String bindStatus = entity.getBindStatus();
        int __id24 = bindStatus != null ? __ID_bindStatus : 0;
        String birthday = entity.getBirthday();
        int __id25 = birthday != null ? __ID_birthday : 0;

        collect400000(cursor, 0, 0,
                __id22, teacherDistributorNo, __id23, teacherCoverImg, __id24, bindStatus, __id25, birthday);

        String sex = entity.getSex();
        int __id26 = sex != null ? __ID_sex : 0;
        String schoolId = entity.getSchoolId();
        // Local names follow property ids, so there is no __id27 here; id 27 belongs to
        // eyecareTime, which goes in the final call.
        int __id28 = schoolId != null ? __ID_schoolId : 0;
        String ccCloudApiKey = entity.getCcCloudApiKey();
        int __id29 = ccCloudApiKey != null ? __ID_ccCloudApiKey : 0;
        String ccVideouserid = entity.getCcVideouserid();
        int __id30 = ccVideouserid != null ? __ID_ccVideouserid : 0;

        collect400000(cursor, 0, 0,
                __id26, sex, __id28, schoolId, __id29, ccCloudApiKey, __id30, ccVideouserid);

        // The id is boxed and is null for an object never stored; it is sent as 0 below, which
        // ObjectBox treats as a new object that gets a fresh id.
        Long id = entity.getId();
        String isFirstLogin = entity.getIsFirstLogin();
        int __id31 = isFirstLogin != null ? __ID_isFirstLogin : 0;
        String isMultiClassStage = entity.getIsMultiClassStage();
        int __id32 = isMultiClassStage != null ? __ID_isMultiClassStage : 0;

        // Flag 2 completes the record and the call returns its id. Only two string pairs carry
        // data; the third string pair and the pair after it are 0 and null placeholders.
        // eyecareTime is a primitive int, so it can never be null and is always sent with its
        // property id, in a numeric slot; the fourteen trailing zeros fill the unused numeric
        // pairs.
        long __assignedId = collect313311(cursor, id != null ? id : 0, 2,
                __id31, isFirstLogin, __id32, isMultiClassStage, 0, null, 0, null, __ID_eyecareTime, entity.getEyecareTime(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // With the id written back, a later put of the same object carries a non-zero id and
        // updates this record instead of adding another one.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
