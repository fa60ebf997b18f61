/*
 * Maps one textbook's JSON into nested beans. WordsBean carries the grade id, name and grade label
 * plus one BookDataBean, which holds two totals and a list of LessonDataBean. Each lesson holds a
 * list of PageDataBean, each page holds one character's data, and each page in turn has lists of
 * readings and example words. No class declares a constructor, so fields are filled only through
 * setters or by reflection. Unset ints read as zero and unset strings and lists as null, so
 * readers must allow for a missing page_data or character list.
 */
package com.elvitec.tiantianlianzi.Bean;

import java.util.List;

/**
 * One textbook: grade id, name, grade label and lesson data. Field names match the JSON keys in
 * the sample below, so keep them in step.
 */
public class WordsBean {

    /**
     * book_grade : 三年级上学期
     * book_data : {"lessons_total_count":14,"pages_total_count":8,"lesson_data":[{"lesson_id":1,"lesson_name":"第1课","lesson_pages_total_count":20,"page_data":[]},{"lesson_id":2,"lesson_name":"第2课","lesson_pages_total_count":13,"page_data":[]},{"lesson_id":3,"lesson_name":"第3课","lesson_pages_total_count":17,"page_data":[]},{"lesson_id":4,"lesson_name":"第4课","lesson_pages_total_count":18,"page_data":[]},{"lesson_id":5,"lesson_name":"第5课","lesson_pages_total_count":18,"page_data":[]},{"lesson_id":6,"lesson_name":"第6课","lesson_pages_total_count":24,"page_data":[]},{"lesson_id":7,"lesson_name":"第7课","lesson_pages_total_count":16,"page_data":[]},{"lesson_id":8,"lesson_name":"第8课","lesson_pages_total_count":17,"page_data":[]}]}
     */


    private int book_grade_id;
    private String book_name;
    /**
     * A label string as in the sample, separate from the numeric book_grade_id; nothing here keeps
     * the two consistent.
     */
    private String book_grade;
    /**
     * Null until set, and getBook_data returns it as is, so callers check it before reading
     * lessons.
     */
    private BookDataBean book_data;

    public int getBook_grade_id() {
        return book_grade_id;
    }

    public void setBook_grade_id(int book_grade_id) {
        this.book_grade_id = book_grade_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_grade() {
        return book_grade;
    }

    public void setBook_grade(String book_grade) {
        this.book_grade = book_grade;
    }

    public BookDataBean getBook_data() {
        return book_data;
    }

    public void setBook_data(BookDataBean book_data) {
        this.book_data = book_data;
    }

    /**
     * Both totals are plain stored ints. Neither is computed from lesson_data, so adding or
     * removing lessons does not update them.
     */
    public static class BookDataBean {
        /**
         * lessons_total_count : 14
         * pages_total_count : 8
         * lesson_data : [{"lesson_id":1,"lesson_name":"第1课","lesson_pages_total_count":20,"page_data":[]},{"lesson_id":2,"lesson_name":"第2课","lesson_pages_total_count":13,"page_data":[]},{"lesson_id":3,"lesson_name":"第3课","lesson_pages_total_count":17,"page_data":[]},{"lesson_id":4,"lesson_name":"第4课","lesson_pages_total_count":18,"page_data":[]},{"lesson_id":5,"lesson_name":"第5课","lesson_pages_total_count":18,"page_data":[]},{"lesson_id":6,"lesson_name":"第6课","lesson_pages_total_count":24,"page_data":[]},{"lesson_id":7,"lesson_name":"第7课","lesson_pages_total_count":16,"page_data":[]},{"lesson_id":8,"lesson_name":"第8课","lesson_pages_total_count":17,"page_data":[]}]
         */

        private int lessons_total_count;
        private int pages_total_count;
        /**
         * In the sample every entry has an empty page_data, so a lesson entry can arrive with no
         * pages at all.
         */
        private List<LessonDataBean> lesson_data;

        public int getLessons_total_count() {
            return lessons_total_count;
        }

        public void setLessons_total_count(int lessons_total_count) {
            this.lessons_total_count = lessons_total_count;
        }

        public int getPages_total_count() {
            return pages_total_count;
        }

        public void setPages_total_count(int pages_total_count) {
            this.pages_total_count = pages_total_count;
        }

        public List<LessonDataBean> getLesson_data() {
            return lesson_data;
        }

        public void setLesson_data(List<LessonDataBean> lesson_data) {
            this.lesson_data = lesson_data;
        }

        /**
         * One lesson: id, display name, a page count, a section flag and its pages.
         * lesson_pages_total_count is stored, not counted from page_data; in the sample, lesson 1
         * reports 20 pages while its page_data is empty.
         */
        public static class LessonDataBean {
            /**
             * lesson_id : 1
             * lesson_name : 第1课
             * lesson_pages_total_count : 20
             * page_data : []
             */

            private int lesson_id;
            private String lesson_name;
            private int lesson_pages_total_count;
            /**
             * Held as an int, not a boolean, and absent from the sample, so it stays 0 unless set.
             */
            private int is_lesson_section;
            private List<PageDataBean> page_data;

            public int getLesson_id() {
                return lesson_id;
            }

            public void setLesson_id(int lesson_id) {
                this.lesson_id = lesson_id;
            }

            public String getLesson_name() {
                return lesson_name;
            }

            public void setLesson_name(String lesson_name) {
                this.lesson_name = lesson_name;
            }

            public int getLesson_pages_total_count() {
                return lesson_pages_total_count;
            }

            public void setLesson_pages_total_count(int lesson_pages_total_count) {
                this.lesson_pages_total_count = lesson_pages_total_count;
            }

            public int getIs_lesson_section() {
                return is_lesson_section;
            }

            public void setIs_lesson_section(int is_lesson_section) {
                this.is_lesson_section = is_lesson_section;
            }

            public List<PageDataBean> getPage_data() {
                return page_data;
            }

            public void setPage_data(List<PageDataBean> page_data) {
                this.page_data = page_data;
            }

            /**
             * One page of a lesson, centred on a single character: its stroke count, links to
             * template, standard and video files, its readings and its example words. The URL
             * fields are plain strings, and nothing here checks or parses them.
             */
            public static class PageDataBean {
                /**
                 * The page's position as given; nothing here checks it against the lesson's
                 * lesson_pages_total_count.
                 */
                private int page_number;
                private String character_name;
                /**
                 * Stored as delivered; nothing here counts strokes from the character itself.
                 */
                private int character_stroke_count;
                private String character_templet_file_url;
                /**
                 * This field and the next are separate URL strings told apart only by the 15 and
                 * 60 in their names; this class does not choose between them.
                 */
                private String character_standard_file_15_url;
                private String character_standard_file_60_url;
                private String character_video_url;
                /**
                 * A list, so one character can carry several readings, each with its own URL
                 * string.
                 */
                private List<CharacterPhoneticizeBean> character_phoneticize;
                private List<CharacterWordsBean> character_words;

                public int getPage_number() {
                    return page_number;
                }

                public void setPage_number(int page_number) {
                    this.page_number = page_number;
                }

                public String getCharacter_name() {
                    return character_name;
                }

                public void setCharacter_name(String character_name) {
                    this.character_name = character_name;
                }

                public int getCharacter_stroke_count() {
                    return character_stroke_count;
                }

                public void setCharacter_stroke_count(int character_stroke_count) {
                    this.character_stroke_count = character_stroke_count;
                }

                public String getCharacter_templet_file_url() {
                    return character_templet_file_url;
                }

                public void setCharacter_templet_file_url(String character_templet_file_url) {
                    this.character_templet_file_url = character_templet_file_url;
                }

                public String getCharacter_standard_file_15_url() {
                    return character_standard_file_15_url;
                }

                public void setCharacter_standard_file_15_url(String character_standard_file_15_url) {
                    this.character_standard_file_15_url = character_standard_file_15_url;
                }

                public String getCharacter_standard_file_60_url() {
                    return character_standard_file_60_url;
                }

                public void setCharacter_standard_file_60_url(String character_standard_file_60_url) {
                    this.character_standard_file_60_url = character_standard_file_60_url;
                }

                public String getCharacter_video_url() {
                    return character_video_url;
                }

                public void setCharacter_video_url(String character_video_url) {
                    this.character_video_url = character_video_url;
                }

                public List<CharacterPhoneticizeBean> getCharacter_phoneticize() {
                    return character_phoneticize;
                }

                public void setCharacter_phoneticize(List<CharacterPhoneticizeBean> character_phoneticize) {
                    this.character_phoneticize = character_phoneticize;
                }

                public List<CharacterWordsBean> getCharacter_words() {
                    return character_words;
                }

                public void setCharacter_words(List<CharacterWordsBean> character_words) {
                    this.character_words = character_words;
                }

                /**
                 * One reading of the character as a tone-marked string, such as zhòng in the
                 * sample, together with a URL string for it.
                 */
                public static class CharacterPhoneticizeBean {
                    /**
                     * character_phoneticize : zhòng
                     */

                    private String character_phoneticize;
                    private String character_phoneticize_url;

                    public String getCharacter_phoneticize() {
                        return character_phoneticize;
                    }

                    public void setCharacter_phoneticize(String character_phoneticize) {
                        this.character_phoneticize = character_phoneticize;
                    }

                    public String getCharacter_phoneticize_url() {
                        return character_phoneticize_url;
                    }

                    public void setCharacter_phoneticize_url(String character_phoneticize_url) {
                        this.character_phoneticize_url = character_phoneticize_url;
                    }
                }

                /**
                 * Wraps a single word string, so each word maps to its own JSON object rather than
                 * to an element of a bare string array.
                 */
                public static class CharacterWordsBean {
                    /**
                     * word : 行重贵
                     */

                    private String word;

                    public String getWord() {
                        return word;
                    }

                    public void setWord(String word) {
                        this.word = word;
                    }
                }
            }
        }
    }
}
