/*
 * Checks the file manager against Robolectric's app storage. A document created by name lands in
 * the dge_fiches folder under the external Documents directory and is the only file listed.
 * Deleting an absent name reports false, deleting the created one reports true, and the list is
 * then empty. A movie file is deleted twice, the second time reporting false, and a missing asset
 * is looked up.
 */
package tv.talvinix.marodivod.files;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import tv.talvinix.marodivod.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TalvinixVODFileManagerTest extends AppTestCase {

    @Test
    public void createsListsDeletesFilesAndOpensAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TalvinixVODFileManager manager = new TalvinixVODFileManager();

        File file = manager.createFile(context, "fiche.pdf");
        assertTrue(file.isFile());
        assertEquals(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "dge_fiches"), file.getParentFile());
        // Comparing against a one-element list also proves the folder held no other file.
        assertEquals(Collections.singletonList(file), manager.getDGEFileList(context));
        assertFalse(manager.deleteFile(context, "autre.pdf"));
        assertTrue(manager.deleteFile(context, "fiche.pdf"));
        assertTrue(manager.getDGEFileList(context).isEmpty());

        File movie = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "v.mp4");
        assertTrue(movie.createNewFile());
        assertTrue(manager.deleteFileFromMovieDir(context, movie));
        assertFalse(movie.exists());
        // The file is already gone, so a repeated delete must report false rather than succeed
        // again.
        assertFalse(manager.deleteFileFromMovieDir(context, movie));

        // the app ships no assets: a missing one gives null, not an exception
        assertNull(TalvinixVODFileManager.getAssets(context, "fiche.pdf"));
    }
}
