// Stand-in for the CC video SDK's VideoInfo (called members only).
package com.bokecc.sdk.mobile.upload;

public class VideoInfo {
    String title, tags, description, filePath, userId, notifyUrl, categoryId, videoId;

    public void setTitle(String title) { this.title = title; }

    public void setTags(String tags) { this.tags = tags; }

    public void setDescription(String description) { this.description = description; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public String getVideoId() { return videoId; }
}
