/*
 * Describes VocabularyListBean2 to ObjectBox: its name, entity id 4, sixteen property descriptors
 * and two to-many relations to VideoListBean. Every getter returns one of these static values.
 * VocabularyListBean2Cursor reads the property ids and the id getter from here. Its Factory,
 * exposed through __CURSOR_FACTORY, is what ObjectBox uses to create that cursor.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * ObjectBox 生成的 EntityInfo 类。
 */
public final class VocabularyListBean2_ implements EntityInfo<VocabularyListBean2> {
    public static final String __DB_NAME = "VocabularyListBean2";

    /**
     * Must differ from every other entity in the same store model; VideoListBean_ uses 3.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "VocabularyListBean2";

    public static final Class<VocabularyListBean2> __ENTITY_CLASS = VocabularyListBean2.class;

    public static final CursorFactory<VocabularyListBean2> __CURSOR_FACTORY = new VocabularyListBean2Cursor.Factory();

    @Internal
    static final VocabularyListBean2IdGetter __ID_GETTER = new VocabularyListBean2IdGetter();

    /**
     * Declared ahead of every Property and RelationInfo below, since each is built with __INSTANCE
     * and static fields initialize in text order.
     */
    public static final VocabularyListBean2_ __INSTANCE = new VocabularyListBean2_();

    /** 主键id */
    public static final Property<VocabularyListBean2> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /** vocabularyId */
    public static final Property<VocabularyListBean2> vocabularyId = new Property<>(__INSTANCE, 1, 2, String.class, "vocabularyId");

    /** name */
    public static final Property<VocabularyListBean2> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    /** type */
    public static final Property<VocabularyListBean2> type = new Property<>(__INSTANCE, 3, 4, int.class, "type");

    /** descrip */
    public static final Property<VocabularyListBean2> descrip = new Property<>(__INSTANCE, 4, 5, String.class, "descrip");

    /** symbol */
    public static final Property<VocabularyListBean2> symbol = new Property<>(__INSTANCE, 5, 6, String.class, "symbol");

    /** syllable */
    public static final Property<VocabularyListBean2> syllable = new Property<>(__INSTANCE, 6, 7, String.class, "syllable");

    /** audio */
    public static final Property<VocabularyListBean2> audio = new Property<>(__INSTANCE, 7, 8, String.class, "audio");

    /** img */
    public static final Property<VocabularyListBean2> img = new Property<>(__INSTANCE, 8, 9, String.class, "img");

    /** analysis */
    public static final Property<VocabularyListBean2> analysis = new Property<>(__INSTANCE, 9, 10, String.class, "analysis");

    /** partOfSpeech */
    public static final Property<VocabularyListBean2> partOfSpeech = new Property<>(__INSTANCE, 10, 11, String.class, "partOfSpeech");

    /** videoId */
    public static final Property<VocabularyListBean2> videoId = new Property<>(__INSTANCE, 11, 12, String.class, "videoId");

    /** 是否存在 */
    public static final Property<VocabularyListBean2> exist = new Property<>(__INSTANCE, 12, 13, String.class, "exist");

    /** 目标id */
    public static final Property<VocabularyListBean2> targetId = new Property<>(__INSTANCE, 13, 14, String.class, "targetId");

    /** 音标 */
    public static final Property<VocabularyListBean2> phoneticSymbol = new Property<>(__INSTANCE, 14, 15, String.class, "phoneticSymbol");

    /** syllableType */
    public static final Property<VocabularyListBean2> syllableType = new Property<>(__INSTANCE, 15, 16, int.class, "syllableType");

    /**
     * Filled in the static block below, in the order given by each property's first number: type
     * has position 3 and property id 4, so it sits at index 3.
     */
    public static final Property<VocabularyListBean2>[] __ALL_PROPERTIES;

    /* 快速访问 */
    public static final Property<VocabularyListBean2> __ID_PROPERTY;


    /**
     * Relation 1 fetches the owner's list through getVideoList(); the cursor's put passes that
     * same list to checkApplyToManyToDb.
     */
    public static final RelationInfo<VocabularyListBean2, VideoListBean> videoList = new RelationInfo<>(__INSTANCE,
            VideoListBean_.__INSTANCE,
            new ToManyGetter<VocabularyListBean2>() {
                @Override
                public List<VideoListBean> getToMany(VocabularyListBean2 entity) {
                    return entity.getVideoList();
                }
            },
            1);

    /**
     * Relation 2 reads the mVideoListBeans field directly instead of through a getter, and its
     * target is the same VideoListBean_ entity.
     */
    public static final RelationInfo<VocabularyListBean2, VideoListBean> mVideoListBeans = new RelationInfo<>(__INSTANCE,
            VideoListBean_.__INSTANCE,
            new ToManyGetter<VocabularyListBean2>() {
                @Override
                public List<VideoListBean> getToMany(VocabularyListBean2 entity) {
                    return entity.mVideoListBeans;
                }
            },
            2);


    static {
        // This block sits after every property field, so each element is already constructed when
        // the array is built.
        __ALL_PROPERTIES = new Property[]{
                id,
                vocabularyId,
                name,
                type,
                descrip,
                symbol,
                syllable,
                audio,
                img,
                analysis,
                partOfSpeech,
                videoId,
                exist,
                targetId,
                phoneticSymbol,
                syllableType
        };
        __ID_PROPERTY = id;

    }

    /**
     * The getters keep no per-instance state; any instance, including __INSTANCE, returns the same
     * static values.
     */
    @Override
    public Class<VocabularyListBean2> getEntityClass() {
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
    public Property<VocabularyListBean2>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VocabularyListBean2> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VocabularyListBean2> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VocabularyListBean2> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class VocabularyListBean2IdGetter implements IdGetter<VocabularyListBean2> {
        @Override
        public long getId(VocabularyListBean2 object) {
            // The id field holds 0 until a put assigns one, so an unsaved entity reports 0.
            long id = object.id;
            return id;
        }
    }

}
