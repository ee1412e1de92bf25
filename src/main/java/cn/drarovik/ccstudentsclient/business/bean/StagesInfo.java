/*
 * Holds stage progress as a three-level tree: vocabulary and reward totals at the top, then a list
 * of big stages, then under each a list of small stages. The top-level counts are strings. A small
 * stage keeps its sort position, index, total, finish time and reward as ints, which read 0 when
 * never set. Only the innermost small-stage type is Serializable, so it is the one piece that Java
 * serialization can write on its own.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

public class StagesInfo {

    /**
     * Finished and sum counts are kept as text. Nothing here turns them into numbers or checks
     * that the finished count stays within the sum.
     */
    private String finshedVocabularyCount;
    private String sumVocabularyCount;
    /**
     * Reward totals are also text, while a small stage's own reward is an int.
     */
    private String recevedReward;
    private String sumReward;
    /**
     * Null until set, since no empty list is created here.
     */
    private List<BigStagesListBean> bigStagesList;

    public String getFinshedVocabularyCount() {
        return finshedVocabularyCount;
    }

    public void setFinshedVocabularyCount(String finshedVocabularyCount) {
        this.finshedVocabularyCount = finshedVocabularyCount;
    }

    public String getSumVocabularyCount() {
        return sumVocabularyCount;
    }

    public void setSumVocabularyCount(String sumVocabularyCount) {
        this.sumVocabularyCount = sumVocabularyCount;
    }

    public String getRecevedReward() {
        return recevedReward;
    }

    public void setRecevedReward(String recevedReward) {
        this.recevedReward = recevedReward;
    }

    public String getSumReward() {
        return sumReward;
    }

    public void setSumReward(String sumReward) {
        this.sumReward = sumReward;
    }

    public List<BigStagesListBean> getBigStagesList() {
        return bigStagesList;
    }

    public void setBigStagesList(List<BigStagesListBean> bigStagesList) {
        this.bigStagesList = bigStagesList;
    }

    /**
     * A static nested class, so an instance holds no hidden reference to a StagesInfo and can be
     * made without one.
     */
    public static class BigStagesListBean {

        /**
         * gameId and bigType appear both here and on each small stage. Nothing keeps the two
         * copies equal.
         */
        private String gameId;
        private String bigType;
        /**
         * A text flag. No set of allowed values is defined here.
         */
        private String isOpenBox;
        private List<SmallStagesListBean> smallStagesList;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getBigType() {
            return bigType;
        }

        public void setBigType(String bigType) {
            this.bigType = bigType;
        }

        public String getIsOpenBox() {
            return isOpenBox;
        }

        public void setIsOpenBox(String isOpenBox) {
            this.isOpenBox = isOpenBox;
        }

        public List<SmallStagesListBean> getSmallStagesList() {
            return smallStagesList;
        }

        public void setSmallStagesList(List<SmallStagesListBean> smallStagesList) {
            this.smallStagesList = smallStagesList;
        }

        /**
         * Static, with only String and int fields, so serializing one writes just these values and
         * not the big stage or StagesInfo that holds it.
         */
        public static class SmallStagesListBean implements Serializable{

            private String gameId;
            private String bigType;
            /**
             * Plain ints, so a small stage whose setters never run reads 0 for sort, index, total,
             * finish time and reward.
             */
            private int bigTypeSort;
            private String name;
            private int indexNum;
            private int total;
            private int finishTime;
            private int reward;
            private String stageId;

            public int getReward() {
                return reward;
            }

            public void setReward(int reward) {
                this.reward = reward;
            }

            public String getStageId() {
                return stageId;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }

            public String getGameId() {
                return gameId;
            }

            public void setGameId(String gameId) {
                this.gameId = gameId;
            }

            public String getBigType() {
                return bigType;
            }

            public void setBigType(String bigType) {
                this.bigType = bigType;
            }

            public int getBigTypeSort() {
                return bigTypeSort;
            }

            public void setBigTypeSort(int bigTypeSort) {
                this.bigTypeSort = bigTypeSort;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIndexNum() {
                return indexNum;
            }

            public void setIndexNum(int indexNum) {
                this.indexNum = indexNum;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(int finishTime) {
                this.finishTime = finishTime;
            }
        }
    }
}
