package tv.talvinix.marodivod.model;

public class VideoFooter {
    /**
     * The field name and getter name differ in spelling; callers use getLoadMoreMessage.
     */
    private final String loadMoreeMessage;

    public VideoFooter(String loadMoreeMessage) {
        this.loadMoreeMessage = loadMoreeMessage;
    }

    public String getLoadMoreMessage() {
        return loadMoreeMessage;
    }
}
