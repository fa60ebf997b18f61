package com.elvitec.tiantianlianzi.Bean;

/**
 * Ranking answer for one week: the user's own rank and score (null without a result), city, name,
 * avatar and the way the exam was written (1 pen, 2 finger).
 */
public class CompitionRankBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OneselfBean oneself;

        public OneselfBean getOneself() {
            return oneself;
        }

        public static class OneselfBean {
            private Integer rank;
            private Integer score;
            private String city;
            private String username;
            private String avatar_url;
            private int method;

            public Integer getRank() {
                return rank;
            }

            public Integer getScore() {
                return score;
            }

            public String getCity() {
                return city;
            }

            public String getUsername() {
                return username;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public int getMethod() {
                return method;
            }
        }
    }
}
