/*
 * Checks how VideoAdapter keeps its full data set and the filtered list it shows in step. Adding
 * to an unfiltered adapter adds each video once. animateTo a subset maps the shown rows back to
 * their original positions. Adding while filtered appends after the shown rows while the full set
 * grows. The observer records each insertion as start+count.
 */
package tv.talvinix.marodivod.ui.adapter;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.talvinix.marodivod.model.Video;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {

    private static List<Video> videos(int... ids) {
        List<Video> list = new ArrayList<>();
        for (int id : ids) list.add(new Video("u" + id, id, "", "t" + id, ""));
        return list;
    }

    @Test
    public void filteredRowsKeepTheirOriginalPositionAndAddedRowsAreReportedWhereShown() {
        VideoAdapter adapter = new VideoAdapter(null, videos(1, 2, 3, 4), null);
        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });

        adapter.addVideos(videos(5)); // one list behind both fields: added once
        assertEquals(5, adapter.getItemCount());

        // The shown rows become videos 4 and 2, which sit at positions 3 and 1 of the full list.
        adapter.animateTo(videos(4, 2));
        assertEquals(3, adapter.getOriginalPosition(0));
        assertEquals(1, adapter.getOriginalPosition(1));

        adapter.addVideos(videos(6, 7)); // filtered: shown after the 2 shown rows
        assertEquals(4, adapter.getItemCount());
        assertEquals(7, adapter.mUnchangedDataSet.size());
        // The first insertion is at 4, the end of the 4-row list; the second is two rows after the
        // 2 shown rows.
        assertEquals("[4+1, 2+2]", inserted.toString());
    }
}
