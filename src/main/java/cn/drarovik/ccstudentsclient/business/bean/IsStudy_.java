/*
 * ObjectBox metadata for IsStudy: the entity name, the numeric entity id, the four properties, and
 * the id getter and cursor factory the store uses to read ids and write objects. All values are
 * static constants, and the instance methods only return them.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class IsStudy_ implements EntityInfo<IsStudy> {
    public static final CursorFactory<IsStudy> __CURSOR_FACTORY = new IsStudyCursor.Factory();
    @Internal
    static final IsStudyIdGetter __ID_GETTER = new IsStudyIdGetter();
    /**
     * Must be created before the Property fields below, because static fields initialize in
     * textual order and each property takes __INSTANCE; if it were moved lower, the properties
     * would receive null.
     */
    public static final IsStudy_ __INSTANCE = new IsStudy_();
    /**
     * The second argument matches each property's place in __ALL_PROPERTIES (0 to 3), and the
     * third is the id that IsStudyCursor reads; only id is flagged as the id property.
     */
    public static final Property<IsStudy> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<IsStudy> targetId = new Property<>(__INSTANCE, 1, 2, String.class, "targetId");
    public static final Property<IsStudy> taskId = new Property<>(__INSTANCE, 2, 3, String.class, "taskId");
    public static final Property<IsStudy> uId = new Property<>(__INSTANCE, 3, 4, String.class, "uId");
    public static final Class<IsStudy> __ENTITY_CLASS = IsStudy.class;
    public static final String __DB_NAME = "IsStudy";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "IsStudy";
    public static final Property<IsStudy>[] __ALL_PROPERTIES = new Property[]{id, targetId, taskId, uId};
    public static final Property<IsStudy> __ID_PROPERTY = id;

    public Class<IsStudy> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "IsStudy";
    }

    public String getDbName() {
        return "IsStudy";
    }

    public int getEntityId() {
        return 2;
    }

    public Property<IsStudy>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<IsStudy> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<IsStudy> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<IsStudy> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class IsStudyIdGetter implements IdGetter<IsStudy> {
        IsStudyIdGetter() {
        }

        public long getId(IsStudy object) {
            return object.getId();
        }
    }
}
