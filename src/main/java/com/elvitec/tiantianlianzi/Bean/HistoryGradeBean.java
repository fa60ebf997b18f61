package com.elvitec.tiantianlianzi.Bean;

import java.util.List;

/**
 * Score history answer: one entry per competition taken, with rank, score and the time as
 * "date time" text (the list shows the part before the space).
 */
public class HistoryGradeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ScoresBean> scores;

        public List<ScoresBean> getScores() {
            return scores;
        }

        public static class ScoresBean {
            private int rank;
            private int score;
            private TimeBean time;

            public int getRank() {
                return rank;
            }

            public int getScore() {
                return score;
            }

            public TimeBean getTime() {
                return time;
            }

            public static class TimeBean {
                private String date;

                public String getDate() {
                    return date;
                }
            }
        }
    }
}
