/*
 * Plain data holder whose getters and setters only store and return values; nothing is validated,
 * parsed or computed, and every field stays null until set. It carries several free-text strings,
 * three id strings, a flag kept as a string, one video entry and two lists of image and audio
 * entries. The three nested static holders describe those media entries, each pairing a resource
 * URL with a resource time string, the video entry also holding a cover image string.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

public class WrittenHomeWork {

    private String writtenWork;
    private String previewWork;
    private String backWork;
    private String descrip;
    private VideoBean video;
    private String history;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves; nothing
     * here interprets the value.
     */
    private String isWrittenWork;
    private String classTaskId;
    private String taskId;
    private String classId;
    /**
     * The setters keep the caller's list reference, so later changes to that list show through the
     * getter and the reverse, and no empty list is created in place of null.
     */
    private List<ImageListBean> imageList;
    /**
     * Separate element type from imageList even though both entries have the same two fields, so
     * an image list cannot be assigned here without converting its entries.
     */
    private List<AudioListBean> audioList;

    public String getWrittenWork() {
        return writtenWork;
    }

    public void setWrittenWork(String writtenWork) {
        this.writtenWork = writtenWork;
    }

    public String getPreviewWork() {
        return previewWork;
    }

    public void setPreviewWork(String previewWork) {
        this.previewWork = previewWork;
    }

    public String getBackWork() {
        return backWork;
    }

    public void setBackWork(String backWork) {
        this.backWork = backWork;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getIsWrittenWork() {
        return isWrittenWork;
    }

    public void setIsWrittenWork(String isWrittenWork) {
        this.isWrittenWork = isWrittenWork;
    }

    public String getClassTaskId() {
        return classTaskId;
    }

    public void setClassTaskId(String classTaskId) {
        this.classTaskId = classTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    /**
     * Stores the given list as is; passing null clears the attachments, and later edits to the
     * passed list show through getImageList.
     */
    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public List<AudioListBean> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<AudioListBean> audioList) {
        this.audioList = audioList;
    }

    /**
     * Image entry pairing a URL with a time value; both are kept as strings with no unit or format
     * conversion.
     */
    public static class ImageListBean {

        private String resourceTime;
        private String resourceUrl;

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getResourceTime() {
            return resourceTime;
        }

        public void setResourceTime(String resourceTime) {
            this.resourceTime = resourceTime;
        }
    }

    /**
     * Same shape as ImageListBean but a distinct type, so the two entry kinds cannot be mixed in
     * one typed list.
     */
    public static class AudioListBean {

        private String resourceTime;
        private String resourceUrl;

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getResourceTime() {
            return resourceTime;
        }

        public void setResourceTime(String resourceTime) {
            this.resourceTime = resourceTime;
        }
    }

    /**
     * Single video entry; unlike the list entries it also keeps a videoImage string next to its
     * URL and time.
     */
    public static class VideoBean {

        private String resourceUrl;
        private String videoImage;
        private String resourceTime;

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public void setVideoImage(String videoImage) {
            this.videoImage = videoImage;
        }

        public String getResourceTime() {
            return resourceTime;
        }

        public void setResourceTime(String resourceTime) {
            this.resourceTime = resourceTime;
        }
    }
}
