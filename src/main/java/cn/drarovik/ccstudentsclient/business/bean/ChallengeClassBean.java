package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the MainBean2.ClassListBean entries must also be serializable for a filled list
 * to serialize.
 */
public class ChallengeClassBean implements Serializable {
    private List<MainBean2.ClassListBean> classList;

    public List<MainBean2.ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<MainBean2.ClassListBean> classList) {
        this.classList = classList;
    }
}
