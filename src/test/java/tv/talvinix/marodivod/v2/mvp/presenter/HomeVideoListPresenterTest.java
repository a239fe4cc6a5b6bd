/*
 * Runs HomeVideoListPresenter against a recording view. Each view callback appends a tag to calls,
 * and showContent also keeps the list it receives, so the tests can check both the order of the
 * callbacks and the content. load() runs one start, viewReady and stop cycle on a fresh presenter.
 */
package tv.talvinix.marodivod.v2.mvp.presenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.talvinix.marodivod.AppTestCase;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.v2.mvp.view.V2VideoListBaseView;

import static org.junit.Assert.assertEquals;

public class HomeVideoListPresenterTest extends AppTestCase {

    /**
     * Shared by the anonymous view and the assertions; JUnit creates a new instance for each test
     * method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private List<Video> shown;

    private final V2VideoListBaseView<Video> view = new V2VideoListBaseView<Video>() {
        public void showLoading() { calls.add("loading"); }
        public void hideLoading() { calls.add("hide"); }
        public void showContent(List<Video> content) { calls.add("content"); shown = content; }
        public void showError() { calls.add("error"); }
        public void showPlaceholder() { calls.add("placeholder"); }
        public void filterList(List<Video> content) { calls.add("filter"); }
    };

    private void load() {
        HomeVideoListPresenter presenter =
                new HomeVideoListPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.onStart();
        try {
            presenter.viewReady();
            // The condition is more than one recorded call, which the loading call followed by
            // either outcome satisfies. onStop sits in finally, so the presenter is stopped even
            // when the wait fails.
            waitUntil("an answer", () -> calls.size() > 1);
        } finally {
            presenter.onStop();
        }
    }

    @Test
    public void viewReadyShowsTheServersVideos() {
        load();
        assertEquals("[loading, hide, content]", calls.toString());
        assertEquals(8, shown.size());
        assertEquals(1, shown.get(0).getId());
    }

    @Test
    public void serverFailureShowsError() {
        server.setFailing(true);
        load();
        assertEquals("[loading, error]", calls.toString());
    }
}
