/*
 * Contract for a category screen: loading and error indicators, showing the category list, and
 * reloading on request.
 */
package tv.talvinix.marodivod.ui.base;

import java.util.List;

import tv.talvinix.marodivod.model.Categorie;

public interface CategrieBaseView {

    void showLoading();

    void hideLoading();

    void showCategorieList(List<Categorie> categories);

    void showError();

    void hideError();

    void reloadData();
}
