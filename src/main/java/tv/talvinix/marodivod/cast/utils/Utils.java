/*
 * Packs one video's text, two image links, stream link, MIME type, duration and track list into
 * the MediaInfo a Cast receiver plays, in one static call that keeps no state between calls.
 */
package tv.talvinix.marodivod.cast.utils;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

public class Utils {

    /**
     * Construit le MediaInfo envoyé au récepteur Cast : titre, sous-titre, studio et images dans
     * les métadonnées, puis le lien, son type, sa durée et ses pistes.
     */
    public static MediaInfo buildMediaInfo(String title, String subTitle, String studio,
                                           int duration, String url, String mimeType,
                                           String imgUrl, String bigImageUrl,
                                           List<MediaTrack> tracks) {
        // Every item is typed as a movie, whatever is passed in.
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        movieMetadata.putString(MediaMetadata.KEY_STUDIO, studio);
        // The small image is added before the large one, so it comes first in the metadata's image
        // list.
        movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        movieMetadata.addImage(new WebImage(Uri.parse(bigImageUrl)));

        // The stream is declared buffered rather than live, and the int duration is widened to the
        // long that setStreamDuration takes, in milliseconds.
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mimeType)
                .setMetadata(movieMetadata)
                .setMediaTracks(tracks)
                .setStreamDuration(duration)
                .build();
    }
}
