/*
 * Holds a list of words, each with optional syllable entries and per-word UI state flags, under
 * three top-level string fields. NewWordBean carries those fields and the list; NewWord describes
 * one word and keeps its syllables as WordKey items. NewWord and WordKey are inner (non-static)
 * classes, so each instance is bound to an enclosing NewWordBean. Because all three classes are
 * Serializable, serializing a word also serializes that enclosing bean.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

public class NewWordBean implements Serializable {

  /**
   * These top-level fields are kept as raw strings with no parsing or validation, so callers
   * compare them as strings.
   */
  private String returnInfo;
  private String returnNo;
  private String secure;
  /**
   * Stays null until set; getContent returns the stored list itself, so changes made through it
   * affect this bean.
   */
  private List<NewWord> content;

  public String getReturnInfo() {
    return returnInfo;
  }

  public void setReturnInfo(String returnInfo) {
    this.returnInfo = returnInfo;
  }

  public String getReturnNo() {
    return returnNo;
  }

  public void setReturnNo(String returnNo) {
    this.returnNo = returnNo;
  }

  public String getSecure() {
    return secure;
  }

  public void setSecure(String secure) {
    this.secure = secure;
  }

  public List<NewWord> getContent() {
    return content;
  }

  public void setContent(List<NewWord> content) {
    this.content = content;
  }

  /**
   * Creating one outside NewWordBean requires an outer instance, as in bean.new NewWord().
   */
  public class NewWord implements Serializable {
    private String partOfSpeech;
    /**
     * isImprove and isHaveAdd are string flags, not booleans, and have plain getIs... accessors.
     */
    private String isImprove;
    public String getPartOfSpeech() {
      return partOfSpeech;
    }

    public void setPartOfSpeech(String partOfSpeech) {
      this.partOfSpeech = partOfSpeech;
    }
    public String getIsImprove() {
      return isImprove;
    }

    public void setIsImprove(String isImprove) {
      this.isImprove = isImprove;
    }

    /**
     * The capitalized field is still exposed as getCountdown/setCountdown, and it defaults to 0.
     */
    private int Countdown;
    private String vocabularyId;
    private String vocabularyName;
    private String analysis;
    private String audio;
    private String video;
    private String phoneticSymbol;
    private String isHaveAdd;
    /**
     * Syllable entries of the word; null until set.
     */
    private List<WordKey> items;
    /**
     * These three booleans default to false; isBack's setter is setBack, so the bean-style
     * property name is back, not isBack.
     */
    private boolean select;
    private boolean isBack;
    private boolean unClickAble;

    public boolean isBack() {
      return isBack;
    }

    public void setBack(boolean back) {
      isBack = back;
    }

    public boolean isUnClickAble() {
      return unClickAble;
    }

    public void setUnClickAble(boolean unClickAble) {
      this.unClickAble = unClickAble;
    }

    public int getCountdown() {
      return Countdown;
    }

    public void setCountdown(int Countdown) {
      this.Countdown = Countdown;
    }

    public boolean isSelect() {
      return select;
    }
    public void setSelect(boolean select) {
      this.select = select;
    }

    public String getVocabularyId() {
      return vocabularyId;
    }

    public void setVocabularyId(String vocabularyId) {
      this.vocabularyId = vocabularyId;
    }

    public String getVocabularyName() {
      return vocabularyName;
    }

    public void setVocabularyName(String vocabularyName) {
      this.vocabularyName = vocabularyName;
    }

    public String getAnalysis() {
      return analysis;
    }

    public void setAnalysis(String analysis) {
      this.analysis = analysis;
    }

    public String getAudio() {
      return audio;
    }

    public void setAudio(String audio) {
      this.audio = audio;
    }

    public String getPhoneticSymbol() {
      return phoneticSymbol;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
      this.phoneticSymbol = phoneticSymbol;
    }
    public String getVideo() {
      return video;
    }

    public void setVideo(String video) {
      this.video = video;
    }


    public String getIsHaveAdd() {
      return isHaveAdd;
    }

    public void setIsHaveAdd(String isHaveAdd) {
      this.isHaveAdd = isHaveAdd;
    }

    public List<WordKey> getItems() {
      return items;
    }

    public void setItems(List<WordKey> items) {
      this.items = items;
    }
  }

  /**
   * Holds three strings for one syllable entry (its audio, name and id), each null until set.
   */
  public class WordKey implements Serializable{

    private String vocabularySyllableAudio;
    private String vocabularySyllableName;
    private String vocabularySyllableId;

    public String getVocabularySyllableAudio() {
      return vocabularySyllableAudio;
    }

    public void setVocabularySyllableAudio(String vocabularySyllableAudio) {
      this.vocabularySyllableAudio = vocabularySyllableAudio;
    }

    public String getVocabularySyllableName() {
      return vocabularySyllableName;
    }

    public void setVocabularySyllableName(String vocabularySyllableName) {
      this.vocabularySyllableName = vocabularySyllableName;
    }

    public String getVocabularySyllableId() {
      return vocabularySyllableId;
    }

    public void setVocabularySyllableId(String vocabularySyllableId) {
      this.vocabularySyllableId = vocabularySyllableId;
    }
  }
}
