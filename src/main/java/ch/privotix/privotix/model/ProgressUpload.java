package ch.privotix.privotix.model;

/**
 * Bytes sent so far of a video upload, and its total size.
 */
public class ProgressUpload {
    private long progress;
    private long total;

    public ProgressUpload(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }
}
