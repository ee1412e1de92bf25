/*
 * Describes the LoginBean entity to ObjectBox: its names, its entity id, one Property per field,
 * which property is the id, how to read the id, and the factory that builds LoginBeanCursor. Each
 * Property records this entity, its position in __ALL_PROPERTIES, its property id, its Java type
 * and its name, and the cursor reads only the property ids. Static fields initialize top to
 * bottom, so __INSTANCE exists before the properties that refer to it. The interface getters
 * return these static objects directly, so every caller sees the same instances.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LoginBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LoginBean_ implements EntityInfo<LoginBean> {

    // Leading underscores for static constants to prevent conflicts between property names

    public static final String __DB_NAME = "LoginBean";
    /**
     * Returned by getEntityId; this is the entity's own id and is separate from the property ids
     * below.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "LoginBean";
    public static final Class<LoginBean> __ENTITY_CLASS = LoginBean.class;

    /**
     * One factory is shared by every caller of getCursorFactory; each cursor it builds is a new
     * object.
     */
    public final static CursorFactory<LoginBean> __CURSOR_FACTORY = new LoginBeanCursor.Factory();

    /**
     * Returned by getIdGetter and also cached by LoginBeanCursor as ID_GETTER, so both paths read
     * ids the same way.
     */
    @Internal
    final static LoginBeanIdGetter __ID_GETTER = new LoginBeanIdGetter();

    // Must be initialized before the properties, which reference it
    public final static LoginBean_ __INSTANCE = new LoginBean_();

    /**
     * Only this property passes the extra true flag and database name, which mark it as the id; it
     * is also published as __ID_PROPERTY.
     */
    public static final Property<LoginBean> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public static final Property<LoginBean> userId = new Property<>(__INSTANCE, 1, 2, String.class, "userId");
    public static final Property<LoginBean> mobile = new Property<>(__INSTANCE, 2, 3, String.class, "mobile");
    public static final Property<LoginBean> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");
    public static final Property<LoginBean> schoolName = new Property<>(__INSTANCE, 4, 5, String.class, "schoolName");
    public static final Property<LoginBean> province = new Property<>(__INSTANCE, 5, 6, String.class, "province");
    public static final Property<LoginBean> shortProvince = new Property<>(__INSTANCE, 6, 7, String.class, "shortProvince");
    public static final Property<LoginBean> city = new Property<>(__INSTANCE, 7, 8, String.class, "city");
    public static final Property<LoginBean> flag = new Property<>(__INSTANCE, 8, 9, String.class, "flag");
    public static final Property<LoginBean> userNumber = new Property<>(__INSTANCE, 9, 10, String.class, "userNumber");
    public static final Property<LoginBean> picUrl = new Property<>(__INSTANCE, 10, 11, String.class, "picUrl");
    public static final Property<LoginBean> openType = new Property<>(__INSTANCE, 11, 12, String.class, "openType");
    public static final Property<LoginBean> userType = new Property<>(__INSTANCE, 12, 13, String.class, "userType");
    public static final Property<LoginBean> token = new Property<>(__INSTANCE, 13, 14, String.class, "token");
    public static final Property<LoginBean> sysDateTime = new Property<>(__INSTANCE, 14, 15, String.class, "sysDateTime");
    public static final Property<LoginBean> stuJoinSchool = new Property<>(__INSTANCE, 15, 16, String.class, "stuJoinSchool");
    public static final Property<LoginBean> stuSchoolName = new Property<>(__INSTANCE, 16, 17, String.class, "stuSchoolName");
    public static final Property<LoginBean> stuDistributorNo = new Property<>(__INSTANCE, 17, 18, String.class, "stuDistributorNo");
    public static final Property<LoginBean> stuCoverImg = new Property<>(__INSTANCE, 18, 19, String.class, "stuCoverImg");
    public static final Property<LoginBean> teacherJoinSchool = new Property<>(__INSTANCE, 19, 20, String.class, "teacherJoinSchool");
    public static final Property<LoginBean> teacherSchoolName = new Property<>(__INSTANCE, 20, 21, String.class, "teacherSchoolName");
    public static final Property<LoginBean> teacherDistributorNo = new Property<>(__INSTANCE, 21, 22, String.class, "teacherDistributorNo");
    public static final Property<LoginBean> teacherCoverImg = new Property<>(__INSTANCE, 22, 23, String.class, "teacherCoverImg");
    public static final Property<LoginBean> bindStatus = new Property<>(__INSTANCE, 23, 24, String.class, "bindStatus");
    public static final Property<LoginBean> birthday = new Property<>(__INSTANCE, 24, 25, String.class, "birthday");
    public static final Property<LoginBean> sex = new Property<>(__INSTANCE, 25, 26, String.class, "sex");
    /**
     * Position and property id part ways here: schoolId is at position 26 with id 28, while
     * eyecareTime is at position 27 with id 27, so neither number can be derived from the other.
     */
    public static final Property<LoginBean> schoolId = new Property<>(__INSTANCE, 26, 28, String.class, "schoolId");
    /**
     * The only property besides id that is not a String; as a primitive int it has no null case,
     * which is why the cursor always sends it.
     */
    public static final Property<LoginBean> eyecareTime = new Property<>(__INSTANCE, 27, 27, int.class, "eyecareTime");
    public static final Property<LoginBean> ccCloudApiKey = new Property<>(__INSTANCE, 28, 29, String.class, "ccCloudApiKey");
    public static final Property<LoginBean> ccVideouserid = new Property<>(__INSTANCE, 29, 30, String.class, "ccVideouserid");
    public static final Property<LoginBean> isFirstLogin = new Property<>(__INSTANCE, 30, 31, String.class, "isFirstLogin");
    public static final Property<LoginBean> isMultiClassStage = new Property<>(__INSTANCE, 31, 32, String.class, "isMultiClassStage");

    /**
     * The unchecked suppression is needed because Java cannot create a generic
     * Property<LoginBean>[] directly. The order matches each property's position argument: index 0
     * is id and index 31 is isMultiClassStage, 32 entries in all.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LoginBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            userId,
            mobile,
            name,
            schoolName,
            province,
            shortProvince,
            city,
            flag,
            userNumber,
            picUrl,
            openType,
            userType,
            token,
            sysDateTime,
            stuJoinSchool,
            stuSchoolName,
            stuDistributorNo,
            stuCoverImg,
            teacherJoinSchool,
            teacherSchoolName,
            teacherDistributorNo,
            teacherCoverImg,
            bindStatus,
            birthday,
            sex,
            schoolId,
            eyecareTime,
            ccCloudApiKey,
            ccVideouserid,
            isFirstLogin,
            isMultiClassStage
    };

    public static final Property<LoginBean> __ID_PROPERTY = id;

    @Internal
    static final class LoginBeanIdGetter implements IdGetter<LoginBean> {
        /**
         * Maps a null id to 0, the value ObjectBox takes to mean the object has not been stored
         * yet.
         */
        @Override
        public long getId(LoginBean object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }

    @Override
    public Class<LoginBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<LoginBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LoginBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LoginBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LoginBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}
