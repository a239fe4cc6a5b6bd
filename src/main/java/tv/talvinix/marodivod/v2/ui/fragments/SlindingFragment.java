/*
 * Fragment whose only behavior is inflating the fragment_slinding layout, passing false so the
 * view is not attached to the container, which the fragment manager does itself.
 */
package tv.talvinix.marodivod.v2.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.talvinix.marodivod.R;

public class SlindingFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_slinding, container, false);
  }
}
