package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the MainBean.ClassListBean entries must also be serializable for a filled list
 * to serialize.
 */
public class ChallengeClassBean implements Serializable {
    private List<MainBean.ClassListBean> classList;

    public List<MainBean.ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<MainBean.ClassListBean> classList) {
        this.classList = classList;
    }
}
