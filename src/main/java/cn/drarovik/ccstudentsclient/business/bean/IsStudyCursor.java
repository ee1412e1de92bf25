/*
 * ObjectBox cursor that writes IsStudy objects. Put reads the three string fields and the id,
 * hands them to the store in one native collect call, then writes the returned id back into the
 * object. The nested Factory lets the store build a cursor for each transaction.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class IsStudyCursor extends Cursor<IsStudy> {
    private static final IsStudy_.IsStudyIdGetter ID_GETTER = IsStudy_.__ID_GETTER;
    private static final int __ID_targetId = IsStudy_.targetId.id;
    private static final int __ID_taskId = IsStudy_.taskId.id;
    private static final int __ID_uId = IsStudy_.uId.id;

    public IsStudyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IsStudy_.__INSTANCE, boxStore);
    }

    public final long getId(IsStudy entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(IsStudy entity) {
        String targetId = entity.getTargetId();
        // A null string is passed with property id 0, so the store skips that field instead of
        // storing it; taskId and uId are handled the same way.
        int __id1 = targetId != null ? __ID_targetId : 0;
        String taskId = entity.getTaskId();
        int __id2 = taskId != null ? __ID_taskId : 0;
        String uId = entity.getUId();
        int __id3 = uId != null ? __ID_uId : 0;
        long id = collect313311(this.cursor, entity.getId(), 3, __id1, targetId, __id2, taskId, __id3, uId, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<IsStudy> {
        public Cursor<IsStudy> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IsStudyCursor(tx, cursor, boxStore);
        }
    }
}
