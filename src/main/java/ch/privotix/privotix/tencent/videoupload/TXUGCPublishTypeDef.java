package ch.privotix.privotix.tencent.videoupload;

/**
 * Types of the video upload. TXPublishResult is the link of PUBLISH_VIDEO_COMPLETE.
 */
public class TXUGCPublishTypeDef {

    /** Where the video service serves an uploaded video and its cover image. */
    public static class TXPublishResult {
        public String videoURL;
        public String coverURL;
    }
}
