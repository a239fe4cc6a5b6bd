package tv.talvinix.marodivod.v2.mvp.view;

import java.util.List;

/**
 * Vue d'une liste d'éléments de type T pilotée par un presenter : chargement, contenu, erreur,
 * aucun résultat et filtrage.
 */
public interface V2VideoListBaseView<T> {
    void showLoading();

    void hideLoading();

    void showContent(List<T> content);

    void showError();

    void showPlaceholder();

    /**
     * In SearchResultActivity, filterList also scrolls back to the top.
     */
    void filterList(List<T> content);
}
