/*
 * Model of the login response: a data object holds the tokens, the user id and a nested userinfo
 * profile. There are no setters and the field names follow the JSON keys with underscores, so
 * renaming a field stops it being filled from the response.
 */
package com.elvitec.tiantianlianzi.Bean;

/**
 * Login answer: the session tokens, the user id and the profile that LoginActivity and
 * RegisterActivity store.
 */
public class LoginBean {

    /**
     * Null when the response carries no data object, so callers must check it before reading
     * tokens.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String refresh_token;
        /**
         * A primitive, so an absent user_id reads as 0 rather than null.
         */
        private int user_id;
        private UserinfoBean userinfo;

        public String getToken() {
            return token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public int getUser_id() {
            return user_id;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private String city;
            private String username;
            private String phone;
            /**
             * A primitive like user_id, so an absent value reads as 0.
             */
            private int sex;
            private String grade;
            private String email;
            private String avatar_url;

            public String getCity() {
                return city;
            }

            public String getUsername() {
                return username;
            }

            public String getPhone() {
                return phone;
            }

            public int getSex() {
                return sex;
            }

            public String getGrade() {
                return grade;
            }

            public String getEmail() {
                return email;
            }

            public String getAvatar_url() {
                return avatar_url;
            }
        }
    }
}
