// Stand-in for Toro 3's PlaybackInfo (not served): where playback stopped.
package im.ene.toro.media;

public class PlaybackInfo {

    /**
     * Only the position is kept, while Toro's PlaybackInfo also keeps a resume window index.
     */
    private long resumePosition;

    public PlaybackInfo() {
    }

    public PlaybackInfo(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public long getResumePosition() {
        return resumePosition;
    }
}
