/*
 * Robolectric tests for the bean package. Two tests build a fresh ObjectBox store from the
 * generated MyObjectBox model in a temporary folder, put an entity into it and read it back. The
 * third test parses a full server reply into Response<CourseListBean> with Gson. Each store is
 * closed in a finally block, so its files are released before the TemporaryFolder rule deletes the
 * folder.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.drarovik.ccstudentsclient.common.net.Response;
import io.objectbox.Box;
import io.objectbox.BoxStore;

/** The committed ObjectBox model with the entities written for it, and Gson on the reply beans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeanTest {
    /**
     * Each test builds its store in its own new folder, so no data carries over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loginBeanIsPutAndReadBackThroughMyObjectBox() throws Exception {
        BoxStore store = MyObjectBox.builder().directory(tmp.newFolder("box")).build();
        try {
            Box<LoginBean> box = store.boxFor(LoginBean.class);
            LoginBean bean = new LoginBean();
            bean.setUserId("u1");
            bean.setName("Li Lei");
            bean.setSchoolId("s9");
            bean.setEyecareTime(20);
            bean.setIsFirstLogin("1");
            long id = box.put(bean);
            // put assigns the new id and writes it back into the entity's id field, so the bean's
            // getId matches the returned value.
            assertEquals(Long.valueOf(id), bean.getId());

            LoginBean read = box.get(id);
            assertEquals("u1", read.getUserId());
            assertEquals("Li Lei", read.getName());
            assertEquals("s9", read.getSchoolId());
            assertEquals(20, read.getEyecareTime());
            assertEquals("1", read.getIsFirstLogin());
            // A field that was never set comes back null, not as an empty string.
            assertNull(read.getToken());
        } finally {
            store.close();
        }
    }

    @Test
    public void searchedWordKeepsItsVideosAndIsOneWordByVocabularyId() throws Exception {
        BoxStore store = MyObjectBox.builder().directory(tmp.newFolder("words")).build();
        try {
            Box<VocabularyListBean2> box = store.boxFor(VocabularyListBean2.class);
            VocabularyListBean2 word = new Gson().fromJson(
                    "{\"vocabularyId\":\"v1\",\"name\":\"apple\",\"type\":2,"
                            + "\"videoList\":[{\"name\":\"a\",\"audio\":\"a.mp3\"},{\"name\":\"b\",\"audio\":\"b.mp3\"}]}",
                    VocabularyListBean2.class);
            // Gson fills videoList from the reply. The test copies those videos into the
            // mVideoListBeans relation before put, so they are saved with the word and come back
            // in order.
            word.mVideoListBeans.addAll(word.getVideoList());
            box.put(word);

            List<VocabularyListBean2> all = box.getAll();
            assertEquals(1, all.size());
            VocabularyListBean2 read = all.get(0);
            assertEquals(2, read.getType());
            assertEquals(2, read.mVideoListBeans.size());
            assertEquals("b.mp3", read.mVideoListBeans.get(1).getAudio());
            // A new bean that shares only the vocabularyId equals the stored word, so equality
            // depends on that id and not on name, type or videos.
            VocabularyListBean2 same = new VocabularyListBean2();
            same.setVocabularyId("v1");
            assertTrue(all.contains(same));
        } finally {
            store.close();
        }
    }

    @Test
    public void gsonReadsAReplyIntoABeanWithNestedLists() {
        String json = "{\"returnNo\":\"0000\",\"returnInfo\":\"ok\",\"content\":{\"classType\":\"1\","
                + "\"bookList\":[{\"bookId\":\"b1\",\"bookName\":\"Book 1\",\"weekIndex\":3}],"
                + "\"planList\":[{\"unitName\":\"Unit 1\",\"weekTaskList\":[{\"taskId\":\"t1\",\"power\":5},{\"taskId\":\"t2\"}]}]}}";
        // The TypeToken keeps the generic parameter, so content is parsed as a CourseListBean and
        // not as a map.
        Response<CourseListBean> reply = new Gson().fromJson(json, new TypeToken<Response<CourseListBean>>() {}.getType());

        // A returnNo of 0000 counts as success.
        assertTrue(reply.isSUccess());
        CourseListBean course = reply.getContent();
        assertEquals("b1", course.getBookList().get(0).getBookId());
        assertEquals(3, course.getBookList().get(0).getWeekIndex());
        List<CourseListBean.WeekTaskListBean> tasks = course.getPlanList().get(0).getWeekTaskList();
        assertEquals(2, tasks.size());
        assertEquals(5, tasks.get(0).getPower());
        // The second task has no power field, yet its taskId still parses, so a missing field does
        // not stop the rest of the item.
        assertEquals("t2", tasks.get(1).getTaskId());
    }
}
