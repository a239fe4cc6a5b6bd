package tv.talvinix.marodivod;

import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import tv.talvinix.marodivod.host.VodApiServer;
import tv.talvinix.marodivod.ui.activities.MainActivity;

/**
 * The start (README): runs MainActivity under Robolectric against the stand-in API server, prints
 * what the home screen shows and saves a screenshot to target/screen.png. Run by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    private final VodApiServer server = VodApiServer.startAndSetEndpoint();
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView home = (RecyclerView) activity.findViewById(R.id.home_videos_list);
        for (int i = 0; i < 200 && (home.getAdapter() == null || home.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        System.out.println("Titre : " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Onglet : " + tabs.getTabAt(i).getText());
        }
        // besides the videos, the list holds the featured video's header and its pull-to-refresh
        // and load-more rows
        System.out.println("Vidéos de l'accueil : " + (home.getAdapter().getItemCount() - 3)
                + " (plus la vidéo à l'affiche en en-tête)");

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Capture d'écran : " + out.getAbsolutePath());
    }
}
