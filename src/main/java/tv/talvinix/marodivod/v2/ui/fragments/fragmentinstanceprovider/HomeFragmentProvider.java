/*
 * Holds one HomeFragment, created when the class is first loaded, and returns that same instance
 * on every call.
 */
package tv.talvinix.marodivod.v2.ui.fragments.fragmentinstanceprovider;

import tv.talvinix.marodivod.ui.fragment.HomeFragment;

public class HomeFragmentProvider {

  private static final HomeFragment homeFragment = HomeFragment.newInstance();
  public static synchronized HomeFragment getHomeFragmentInstance(){
    return homeFragment;
  }
}
