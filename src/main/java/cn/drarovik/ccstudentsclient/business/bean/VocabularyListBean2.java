/*
 * Carries one word's fields and also serves as an ObjectBox entity. id is the store key,
 * mVideoListBeans is a to-many relation to VideoListBean rows, and __boxStore is the field through
 * which ObjectBox attaches the store to the relation. videoList is an ordinary list that starts
 * empty, and no code here links it to the relation. equals and hashCode both depend on
 * vocabularyId alone, so they stay consistent in hash sets and maps.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

/**
 * A word as the word screens read it; the last searched words are kept in ObjectBox. Two beans
 * are the same word when their vocabularyId is.
 */
@Entity
public class VocabularyListBean2 implements Serializable {
    /**
     * ObjectBox treats an id of zero as a new object and assigns the key on the first put; this
     * key takes no part in equals.
     */
    @Id
    public long id;
    private String vocabularyId;
    private String name;
    private int type;
    private String descrip;
    private String symbol;
    private String syllable;
    private String audio;
    private String img;
    private String analysis;
    private String partOfSpeech;
    private String videoId;
    private String exist;
    private String targetId;
    private String phoneticSymbol;
    private int syllableType;
    /**
     * Starts as an empty ArrayList, so getVideoList returns non-null unless setVideoList was given
     * null.
     */
    private List<VideoListBean> videoList = new ArrayList<>();
    /**
     * Marked transient so that Java serialization leaves the relation out; its rows are stored by
     * ObjectBox apart from videoList.
     */
    public transient ToMany<VideoListBean> mVideoListBeans = new ToMany<>(this, VocabularyListBean2_.mVideoListBeans);
    /**
     * Also transient, so serializing the bean never tries to write the store.
     */
    transient BoxStore __boxStore;

    public String getVocabularyId() {
        return vocabularyId;
    }

    public void setVocabularyId(String vocabularyId) {
        this.vocabularyId = vocabularyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSyllable() {
        return syllable;
    }

    public void setSyllable(String syllable) {
        this.syllable = syllable;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPhoneticSymbol() {
        return phoneticSymbol;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
        this.phoneticSymbol = phoneticSymbol;
    }

    public int getSyllableType() {
        return syllableType;
    }

    public void setSyllableType(int syllableType) {
        this.syllableType = syllableType;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Two beans are equal when their vocabularyId values are equal, whatever their other fields
     * hold. For example, two beans with vocabularyId "7" and different names are equal, and two
     * beans whose vocabularyId is null are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VocabularyListBean2)) return false;
        String other = ((VocabularyListBean2) o).vocabularyId;
        return vocabularyId == null ? other == null : vocabularyId.equals(other);
    }

    /**
     * Matches equals by hashing only vocabularyId, with 0 for null. Changing vocabularyId after a
     * bean has been put in a HashSet leaves it under its old bucket.
     */
    @Override
    public int hashCode() {
        return vocabularyId == null ? 0 : vocabularyId.hashCode();
    }
}
