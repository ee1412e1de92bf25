/*
 * Ties one page id to a list of follow-reading audio clips. It is Serializable, and its list field
 * is a concrete ArrayList.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitFollowReadingPageDTO implements Serializable {

    private String pageId;
    private ArrayList<UnitFollowReadingAudioDTO> unitFollowReadingAudioDTOs;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this DTO.
     */
    public ArrayList<UnitFollowReadingAudioDTO> getUnitFollowReadingAudioDTOs() {
        return unitFollowReadingAudioDTOs;
    }

    public void setUnitFollowReadingAudioDTOs(ArrayList<UnitFollowReadingAudioDTO> unitFollowReadingAudioDTOs) {
        this.unitFollowReadingAudioDTOs = unitFollowReadingAudioDTOs;
    }
}
