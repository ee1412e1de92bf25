/*
 * Ties one page id to an ArrayList of picture-book audio clips. The getter returns the stored list
 * itself, so changes made through it show here, and the list is null until set.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitPictureBookPictureDTO implements Serializable {

    private String pageId;
    private ArrayList<UnitPictureBookAudioDTO> unitPictureBookAudioDTOs;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public ArrayList<UnitPictureBookAudioDTO> getUnitPictureBookAudioDTOs() {
        return unitPictureBookAudioDTOs;
    }

    public void setUnitPictureBookAudioDTOs(ArrayList<UnitPictureBookAudioDTO> unitPictureBookAudioDTOs) {
        this.unitPictureBookAudioDTOs = unitPictureBookAudioDTOs;
    }
}
