/*
 * Wraps a single message string, set once in the constructor and only read afterwards.
 */
package tv.talvinix.marodivod.model;

public class VideoFooter {
    private final String loadMoreMessage;

    public VideoFooter(String loadMoreMessage) {
        this.loadMoreMessage = loadMoreMessage;
    }

    public String getLoadMoreMessage() {
        return loadMoreMessage;
    }
}
