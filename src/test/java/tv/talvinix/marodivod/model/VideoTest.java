/*
 * Round-trips Video through a Parcel. A JSON object with a distinct value in every field is parsed
 * by Gson, written to a Parcel, read back and serialized again, so any field the parcel code drops
 * or swaps changes the output string. A null thumbnails list must also come back null.
 */
package tv.talvinix.marodivod.model;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private static Video roundTrip(Video video) {
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end, so it is rewound before the object is
        // rebuilt from the parcel.
        parcel.setDataPosition(0);
        return Video.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parcelKeepsEveryFieldAndNullThumbnails() {
        // every field with its own value, in the order Gson writes them
        String json = "{\"id\":7,\"uuid\":\"u\",\"lien\":\"l\",\"lien_low_quality\":\"lq\","
                + "\"duree\":\"d\",\"externalVideoId\":\"e\",\"description\":\"de\","
                + "\"title\":\"t\",\"view_count\":\"vc\",\"likeCount\":\"lc\","
                + "\"categorie_list\":\"c\",\"thumbnails\":[\"a\",\"b\"],"
                + "\"vignette\":\"vi\",\"panorama\":\"p\"}";
        Gson gson = new Gson();
        assertEquals(json, gson.toJson(roundTrip(gson.fromJson(json, Video.class))));

        Video video = new Video("u", "t");
        video.setThumbnails(null);
        assertNull(roundTrip(video).getThumbnails());
    }
}
