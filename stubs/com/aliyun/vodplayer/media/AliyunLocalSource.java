/*
 * Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which no registry serves: a
 * player that decodes nothing. 
 * AliyunLocalSource is a file path or stream URL
 * with a cover and a title, made by its builder.
 */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    final String source;
    final String coverPath;
    final String title;

    private AliyunLocalSource(AliyunLocalSourceBuilder b) {
        source = b.source;
        coverPath = b.coverPath;
        title = b.title;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String coverPath;
        private String title;

        public AliyunLocalSourceBuilder() {
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(this);
        }
    }
}
