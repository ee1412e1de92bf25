/*
 * A plain paged container with no logic. totalCount and items sit at the top, and each ItemsBean
 * holds one post's fields plus two nested lists: StusBean entries for likes and CommentBean
 * entries for comments. Any field the source leaves out stays null, so getItems, getCckey,
 * getLikeList and getCommentList can all return null. Only CommentBean declares a constructor, and
 * it takes all five fields; the other types start empty and are filled through setters.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of patrol posts (attendanceChartList): each post with its pictures or video, likes and
 * comments.
 */
public class XunkeBean {
    /**
     * Nothing ties totalCount to items, so it need not equal items.size().
     */
    private int totalCount;
    private List<ItemsBean> items;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String attendanceChartId;
        private String headKey;
        private String teacherName;
        private String createDate;
        private String descrip;
        private String cl1;
        /**
         * Declared as ArrayList rather than List, so setCckey accepts only an ArrayList, and
         * getCckey returns that same list object rather than a copy.
         */
        private ArrayList<String> cckey;
        private String screenShot;
        /**
         * A String rather than a boolean, so checks against it must use equals on the exact value.
         */
        private String isHaveUpvote;
        /**
         * Each entry carries only a userName.
         */
        private List<StusBean> likeList;
        private List<CommentBean> commentList;

        public String getAttendanceChartId() {
            return attendanceChartId;
        }

        public void setAttendanceChartId(String attendanceChartId) {
            this.attendanceChartId = attendanceChartId;
        }

        public String getHeadKey() {
            return headKey;
        }

        public void setHeadKey(String headKey) {
            this.headKey = headKey;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDescrip() {
            return descrip;
        }

        public void setDescrip(String descrip) {
            this.descrip = descrip;
        }

        public String getCl1() {
            return cl1;
        }

        public void setCl1(String cl1) {
            this.cl1 = cl1;
        }

        public ArrayList<String> getCckey() {
            return cckey;
        }

        public void setCckey(ArrayList<String> cckey) {
            this.cckey = cckey;
        }

        public String getScreenShot() {
            return screenShot;
        }

        public void setScreenShot(String screenShot) {
            this.screenShot = screenShot;
        }

        public String getIsHaveUpvote() {
            return isHaveUpvote;
        }

        public void setIsHaveUpvote(String isHaveUpvote) {
            this.isHaveUpvote = isHaveUpvote;
        }

        public List<StusBean> getLikeList() {
            return likeList;
        }

        public void setLikeList(List<StusBean> likeList) {
            this.likeList = likeList;
        }

        public List<CommentBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentBean> commentList) {
            this.commentList = commentList;
        }

        /**
         * CommentBean declares only the five-argument constructor, so it has no no-argument
         * constructor. The arguments come in the order content, receiveId, observerId,
         * receiveName, name. All five are Strings, so passing two of them in swapped order still
         * compiles and goes unnoticed.
         */
        public static class CommentBean {
            private String content;
            private String receiveId;
            private String observerId;
            private String receiveName;
            private String name;

            public CommentBean(String content, String receiveId, String observerId, String receiveName, String name) {
                this.content = content;
                this.receiveId = receiveId;
                this.observerId = observerId;
                this.receiveName = receiveName;
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getReceiveId() {
                return receiveId;
            }

            public void setReceiveId(String receiveId) {
                this.receiveId = receiveId;
            }

            public String getObserverId() {
                return observerId;
            }

            public void setObserverId(String observerId) {
                this.observerId = observerId;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public void setReceiveName(String receiveName) {
                this.receiveName = receiveName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * StusBean declares no constructor, so it has only the implicit no-argument one, and
         * userName stays null until set.
         */
        public static class StusBean {
            private String userName;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
