package tv.talvinix.marodivod;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.talvinix.marodivod.host.VodApiServer;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;

/** Shared steps of the player, download and my-videos tests. */
public final class DownloadFixtures {

    /** The video as the server serves it, read as the app reads it. */
    public static Video video(VodApiServer server, int id) {
        // The server's JSON for this id is parsed with a default Gson.
        return new Gson().fromJson(server.video(id), Video.class);
    }

    /** Stores the video as a finished download: its record and a file in the app's Movies folder. */
    public static File store(VodApiServer server, int id) throws IOException {
        Video v = video(server, id);
        // The file is named uuid + ".mp4". The record keeps only the name, which the offline
        // player resolves against this same folder.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                v.getUuid() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds 100 zero bytes, because it only needs to exist.
            out.write(new byte[100]);
        }
        new RealmDatabaseService(RuntimeEnvironment.getApplication()).insertVideo(v.getUuid(), id,
                v.getDescription(), v.getTitle(), v.getVignette(), v.getPanorama(), v.getCategorie_list(), file.getName());
        return file;
    }

    /** The shown view under root whose text is this, or null. */
    public static View withText(View root, String text) {
        // The search is depth first, and only shown views match, so hidden views with the same
        // text are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }
}
