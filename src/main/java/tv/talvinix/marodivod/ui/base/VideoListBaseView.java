/*
 * Loading, error and reload contract for a screen that shows a list of items of type T.
 */
package tv.talvinix.marodivod.ui.base;

import java.util.List;

public interface VideoListBaseView<T> {
    void showLoading();

    void hideLoading();

    void showContent(List<T> content);

    void showError();

    void hideError();

    void reloadData();
}
