/*
 * Writes VocabularyListBean2 entities into an ObjectBox store. put hands the non-null string
 * properties to the native cursor in batches: first a collect400000 call flagged PUT_FLAG_FIRST,
 * then two unflagged ones. A final collect313311 call flagged PUT_FLAG_COMPLETE carries the last
 * string and the two int properties, and returns the stored id. put then writes that id back, sets
 * the entity's store reference and applies its two VideoListBean to-many lists. Property ids come
 * from the static descriptors in VocabularyListBean2_, and that class's factory builds this
 * cursor.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor classes exist for handling low-level data operations.
 * ObjectBox生成的代码Cursor类
 */

public final class VocabularyListBean2Cursor extends Cursor<VocabularyListBean2> {
    /**
     * The same getter instance VocabularyListBean2_ exposes, so both read the id the same way.
     */
    private static final VocabularyListBean2_.VocabularyListBean2IdGetter ID_GETTER = VocabularyListBean2_.__ID_GETTER;

    /**
     * Property ids are cached once at class load; for example __ID_vocabularyId is 2, the second
     * number given to VocabularyListBean2_.vocabularyId.
     */
    private final static int __ID_vocabularyId = VocabularyListBean2_.vocabularyId.id;
    private final static int __ID_name = VocabularyListBean2_.name.id;
    private final static int __ID_descrip = VocabularyListBean2_.descrip.id;
    private final static int __ID_symbol = VocabularyListBean2_.symbol.id;
    private final static int __ID_syllable = VocabularyListBean2_.syllable.id;
    private final static int __ID_audio = VocabularyListBean2_.audio.id;
    private final static int __ID_img = VocabularyListBean2_.img.id;
    private final static int __ID_analysis = VocabularyListBean2_.analysis.id;
    private final static int __ID_partOfSpeech = VocabularyListBean2_.partOfSpeech.id;
    private final static int __ID_videoId = VocabularyListBean2_.videoId.id;
    private final static int __ID_exist = VocabularyListBean2_.exist.id;
    private final static int __ID_targetId = VocabularyListBean2_.targetId.id;
    private final static int __ID_phoneticSymbol = VocabularyListBean2_.phoneticSymbol.id;
    private final static int __ID_syllableType = VocabularyListBean2_.syllableType.id;
    private final static int __ID_type = VocabularyListBean2_.type.id;


    public VocabularyListBean2Cursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Passing __INSTANCE tells the base cursor which entity description this cursor serves.
        super(tx, cursor, VocabularyListBean2_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VocabularyListBean2 entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @param entity
     * @return 主键
     */
    @Override
    public final long put(VocabularyListBean2 entity) {
        String vocabularyId = entity.getVocabularyId();
        // A null string gets property id 0, which makes the native collect call skip that slot, so
        // the stored property stays unset and is not written as an empty value; the same pattern
        // repeats for each string below.
        int __id1 = vocabularyId != null ? __ID_vocabularyId : 0;

        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;

        String descrip = entity.getDescrip();
        int __id4 = descrip != null ? __ID_descrip : 0;

        String symbol = entity.getSymbol();
        int __id5 = symbol != null ? __ID_symbol : 0;


        // The key argument is 0 in this batch and the next two, because only the completing call
        // uses entity.id.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, vocabularyId, __id3, name,
                __id4, descrip,
                __id5, symbol);

        String syllable = entity.getSyllable();
        int __id6 = syllable != null ? __ID_syllable : 0;

        String audio = entity.getAudio();
        int __id7 = audio != null ? __ID_audio : 0;

        String img = entity.getImg();
        int __id9 = img != null ? __ID_img : 0;

        String analysis = entity.getAnalysis();
        int __id8 = analysis != null ? __ID_analysis : 0;

        // Flags 0 marks a middle batch that neither starts nor completes the put.
        collect400000(cursor, 0, 0, __id6, syllable, __id7,
                audio, __id9, img, __id8,
                analysis);

        String partOfSpeech = entity.getPartOfSpeech();
        // The numbers in these local names do not track the property ids; the put only depends on
        // each id being passed next to its own value.
        int __id8vocabularyId = partOfSpeech != null ? __ID_partOfSpeech : 0;

        String videoId = entity.getVideoId();
        int __id2 = videoId != null ? __ID_videoId : 0;

        String exist = entity.getExist();
        int __id10 = exist != null ? __ID_exist : 0;

        String targetId = entity.getTargetId();
        int __id11 = targetId != null ? __ID_targetId : 0;

        collect400000(cursor, 0, 0, __id8vocabularyId, partOfSpeech,
                __id2, videoId, __id10, exist, __id11, targetId);

        String phoneticSymbol = entity.getPhoneticSymbol();
        int __id12 = phoneticSymbol != null ? __ID_phoneticSymbol : 0;

        // Unused string slots are padded with 0 and null. type and syllableType are primitives, so
        // their ids are always passed. With entity.id 0 the store assigns a fresh id; a non-zero
        // id writes over that entity.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id12, phoneticSymbol,
                0, null, 0, null,
                0, null, __ID_type, entity.getType(),
                __ID_syllableType, entity.getSyllableType(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0,
                0);


        // Writing the id back means a later put of the same object updates its row instead of
        // adding another.
        entity.id = __assignedId;

        // Gives the entity this cursor's store, which its relation lists use once it is persisted.
        attachEntity(entity);

        // Runs only after the id is set, so relation links can refer to the owner; both lists
        // point to VideoListBean.
        checkApplyToManyToDb(entity.getVideoList(), VideoListBean.class);
        checkApplyToManyToDb(entity.mVideoListBeans, VideoListBean.class);

        return __assignedId;
    }

    private void attachEntity(VocabularyListBean2 entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<VocabularyListBean2> {

        @Override
        public Cursor<VocabularyListBean2> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VocabularyListBean2Cursor(tx, cursor, boxStore);
        }
    }


}
