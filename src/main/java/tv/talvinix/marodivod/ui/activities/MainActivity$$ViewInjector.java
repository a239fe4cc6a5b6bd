/*
 * Binds MainActivity's toolbar, tab strip and pager fields to the views with those ids.
 * findRequiredView fails on an absent id, and its message names the field. reset sets the three
 * fields back to null, so the activity no longer holds those views.
 */
package tv.talvinix.marodivod.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import tv.talvinix.marodivod.R;

public class MainActivity$$ViewInjector<T extends MainActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    }

    @Override
    public void reset(final T target) {

        target.mToolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
