package tv.talvinix.marodivod;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import tv.talvinix.marodivod.ui.activities.MainActivity;

/**
 * The start (README): runs MainActivity under Robolectric against the stand-in API server, prints
 * what the home screen shows and saves a screenshot to target/screen.png. Run by name only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp extends AppTestCase {

    // besides the videos, the home list holds the featured video's header and its pull-to-refresh
    // and load-more rows
    private static final int ROWS_BESIDES_VIDEOS = 3;

    @Test
    public void start() throws Exception {
        MainActivity activity = start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView home = (RecyclerView) activity.findViewById(R.id.home_videos_list);
        // More than 3 rows means at least one video has arrived beside the other three rows.
        waitUntil("the home list", () -> home.getAdapter().getItemCount() > ROWS_BESIDES_VIDEOS);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        System.out.println("Titre : " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Onglet : " + tabs.getTabAt(i).getText());
        }
        // The video count is the rows minus those three, e.g. 13 rows give 10 videos.
        System.out.println("Vidéos de l'accueil : " + (home.getAdapter().getItemCount() - ROWS_BESIDES_VIDEOS)
                + " (plus la vidéo à l'affiche en en-tête)");

        View root = activity.getWindow().getDecorView();
        // The size follows the qualifiers: 411×731 dp at xxhdpi (×3) is about 1233×2193 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The target folder must exist, or
        // FileOutputStream throws.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Capture d'écran : " + out.getAbsolutePath());
    }
}
