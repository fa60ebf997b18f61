package com.elvitec.tiantianlianzi.Bean;

/**
 * Profile answer: how many competitions the user took part in, this week's rank (null when the
 * user has no result this week) and the avatar address.
 */
public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int exam_times;
        private ResultThisBean result_this;
        private String avatar_url;

        public int getExam_times() {
            return exam_times;
        }

        public ResultThisBean getResult_this() {
            return result_this;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public static class ResultThisBean {
            private Integer rank;

            public Integer getRank() {
                return rank;
            }
        }
    }
}
