/*
 * Checks that tapping a category in the Genres tab opens CategoriesVideoListActivity with that
 * category's id and name: the second of three categories carries id 2 and the title Drame.
 */
package tv.talvinix.marodivod.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.ScreenTestCase;
import tv.talvinix.marodivod.ui.activities.CategoriesVideoListActivity;
import tv.talvinix.marodivod.ui.activities.MainActivity;
import tv.talvinix.marodivod.v2.constants.Const;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GenreFragmentTest extends ScreenTestCase {

    @Test
    public void categoryTappedOpensItsVideoList() {
        MainActivity main = startMain(1);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.categories_list);
        waitUntil("categories", () -> count(grid) == 3);
        tap(grid, 1);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoriesVideoListActivity.class.getName(), intent.getComponent().getClassName());
        // These are the same extras CategoriesVideoListActivityTest sets when it opens that screen
        // directly.
        assertEquals(2, intent.getIntExtra(Const.CATEGORIE_ID_KEY, 0));
        assertEquals("Drame", intent.getStringExtra("title"));
    }
}
