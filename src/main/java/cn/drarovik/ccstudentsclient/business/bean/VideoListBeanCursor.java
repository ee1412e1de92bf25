/*
 * An ObjectBox cursor that writes VideoListBean entities. It reads an entity's id through the
 * VideoListBean_ metadata and stores the name and audio strings in one native collect call. Its
 * Factory builds a cursor for a given transaction.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/** @see VideoListBean */
public final class VideoListBeanCursor extends Cursor<VideoListBean> {
    private static final VideoListBean_.VideoListBeanIdGetter ID_GETTER = VideoListBean_.__ID_GETTER;


    /**
     * Property ids taken from VideoListBean_, used to tag each string passed to the put call.
     */
    private final static int __ID_name = VideoListBean_.name.id;
    private final static int __ID_audio = VideoListBean_.audio.id;

    public VideoListBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoListBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(VideoListBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(VideoListBean entity) {
        String name = entity.getName();
        // A property id of 0 marks a slot as absent, so a null name or audio is passed under id 0
        // instead of being stored.
        int __id1 = name != null ? __ID_name : 0;
        String audio = entity.getAudio();
        int __id2 = audio != null ? __ID_audio : 0;

        // Only the two string slots carry data. The remaining zero id and value pairs fill unused
        // slots.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, name,
                __id2, audio,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        // Writes the returned id back onto the entity, so a new entity learns the id it was stored
        // under.
        entity.id = __assignedId;
        return __assignedId;
    }
    @Internal
    static final class Factory implements CursorFactory<VideoListBean> {
        @Override
        public Cursor<VideoListBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
                return new VideoListBeanCursor(tx, cursor, boxStore);
        }
    }
}
