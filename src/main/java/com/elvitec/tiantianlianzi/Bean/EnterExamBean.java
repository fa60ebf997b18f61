package com.elvitec.tiantianlianzi.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Enter-exam answer: seconds until the exam starts (as text), the sheet number, the page of
 * questions and this and last week's scores (null when there is none).
 */
public class EnterExamBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String left_time;
        private String sheet_no;
        private PageBean page;
        private ResultBean result_this;
        private ResultBean result_last;

        public String getLeft_time() {
            return left_time;
        }

        public String getSheet_no() {
            return sheet_no;
        }

        public PageBean getPage() {
            return page;
        }

        public ResultBean getResult_this() {
            return result_this;
        }

        public ResultBean getResult_last() {
            return result_last;
        }

        public static class ResultBean {
            private Integer score;

            public Integer getScore() {
                return score;
            }
        }

        /**
         * Passed to ExamActivity as an Intent extra, so it and what it holds are Serializable.
         */
        public static class PageBean implements Serializable {
            private int page_no;
            private List<ContentBean> content;

            public int getPage_no() {
                return page_no;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * Types "3" and "4" hold the question as text. Type "2" (voice) holds an object with
             * "subject" and a "spell" list of {"spell", "sound_url"}, which Gson reads as a map of
             * lists and maps (all Serializable).
             */
            public static class ContentBean implements Serializable {
                private String type;
                private Object question;

                public String getType() {
                    return type;
                }

                public Object getQuestion() {
                    return question;
                }
            }
        }
    }
}
