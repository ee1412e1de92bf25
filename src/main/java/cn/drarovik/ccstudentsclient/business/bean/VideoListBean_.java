/*
 * Describes the VideoListBean entity to ObjectBox: its name, its entity id, three property
 * descriptors, the id getter and the cursor factory. Every interface method returns one of these
 * static values. The Property arguments are the position in __ALL_PROPERTIES, then the property
 * id, type, name, and whether it is the id.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 视频bean
 */

public final class VideoListBean_ implements EntityInfo<VideoListBean> {
    public static final String __DB_NAME = "VideoListBean";

    /**
     * Entity id 3 is shared with no other entity here; VocabularyListBean2_ uses 4.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "VideoListBean";

    public static final Class<VideoListBean> __ENTITY_CLASS = VideoListBean.class;

    /**
     * ObjectBox calls this factory to build a VideoListBeanCursor for each low-level read or write
     * of this entity.
     */
    public static final CursorFactory<VideoListBean> __CURSOR_FACTORY = new VideoListBeanCursor.Factory();

    @Internal
    static final VideoListBeanIdGetter __ID_GETTER = new VideoListBeanIdGetter();

    /**
     * Must be declared before the Property fields below, because static initializers run in text
     * order and each Property receives __INSTANCE; declared later, they would get null.
     */
    public static final VideoListBean_ __INSTANCE = new VideoListBean_();

    /** 主键id */
    public static final Property<VideoListBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id",
            true, "id");

    /** 视频名称 */
    public static final Property<VideoListBean> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    /** 音频路径 */
    public static final Property<VideoListBean> audio = new Property<>(__INSTANCE, 2, 3, String.class, "audio");

    /**
     * {@link Property} for all properties in the entity VideoListBean.
     */
    public static final Property<VideoListBean>[] __ALL_PROPERTIES;

    /* Quick access */
    public static final Property<VideoListBean> __ID_PROPERTY;

    static {
        // Array order follows each property's first number, so id is 0, name 1 and audio 2; a new
        // property needs a matching slot here.
        __ALL_PROPERTIES = new Property[]{
                id,
                name,
                audio
        };
        __ID_PROPERTY = id;
    }


    @Override
    public Class<VideoListBean> getEntityClass() {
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
    public Property<VideoListBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VideoListBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VideoListBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VideoListBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class VideoListBeanIdGetter implements IdGetter<VideoListBean> {

        @Override
        public long getId(VideoListBean object) {
            // Reads the field directly, so an entity that has not yet been stored reports the long
            // default of 0.
            return object.id;
        }
    }


}
