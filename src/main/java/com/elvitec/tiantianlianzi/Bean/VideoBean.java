/*
 * Model of the lesson-video response: videos_data lists groups, each labelled by video_index and
 * holding a video_data list of name and URL pairs, which MyExpandableListViewAdapter shows as
 * groups and rows.
 */
package com.elvitec.tiantianlianzi.Bean;

import java.util.List;

/**
 * Lesson video list: groups named by video_index, each with its videos' names and addresses.
 */
public class VideoBean {

    private List<VideosDataBean> videos_data;

    public List<VideosDataBean> getVideos_data() {
        return videos_data;
    }

    public static class VideosDataBean {
        private String video_index;
        private List<VideoDataBean> video_data;

        public String getVideo_index() {
            return video_index;
        }

        public List<VideoDataBean> getVideo_data() {
            return video_data;
        }
    }

    /**
     * Declared at the top level of VideoBean, not inside VideosDataBean, so it is referenced as
     * VideoBean.VideoDataBean.
     */
    public static class VideoDataBean {
        private String video_name;
        private String video_url;

        public String getVideo_name() {
            return video_name;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
