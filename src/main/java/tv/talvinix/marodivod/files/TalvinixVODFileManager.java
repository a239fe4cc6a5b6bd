/*
 * Manages files in one fixed subdirectory of the app's external documents directory, and opens
 * bundled assets. getFilesStorageDir resolves that directory and creates it if missing.
 * createFile, getDGEFileList and deleteFile all go through it, so each call re-checks the
 * directory first. deleteFileFromMovieDir deletes any File it is given, and the static getAssets
 * needs only a Context. Failures are logged, not thrown, so callers get false, an empty list or
 * null instead.
 */
package tv.talvinix.marodivod.files;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TalvinixVODFileManager {

    private static final String TAG_FILE_MANAGER = "FILE_MANAGER_MESSAGE";

    public File getFilesStorageDir(Context context) {
        // Subdirectory of the app-specific documents directory on external storage.
        File file = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_DOCUMENTS), "dge_fiches");
        if (!file.exists()) {
            file.mkdir();
            Log.e(TAG_FILE_MANAGER, "Directory created");
        }
        return file;
    }

    public File createFile(Context context, String fileTitle) {
        File file = new File(getFilesStorageDir(context), fileTitle);
        try {
            // createNewFile returns false and leaves the file unchanged when that name already
            // exists, and the same File is returned either way.
            boolean created = file.createNewFile();
            if (created)
                Log.e(TAG_FILE_MANAGER, "file is created");
            else
                Log.e(TAG_FILE_MANAGER, "file already exists");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG_FILE_MANAGER, "an error occured");
        }
        return file;
    }

    public List<File> getDGEFileList(Context context) {
        // listFiles returns null if the directory is missing or cannot be read: no files then.
        File[] files = getFilesStorageDir(context).listFiles();
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }

    public boolean deleteFile(Context context, String fileName) {
        List<File> files = getDGEFileList(context);
        for(File file : files) {
            // Because of the && short-circuit, delete runs only on a name match; if that delete
            // fails, the loop goes on and the method returns false.
            if (file.getName().equals(fileName) && file.delete()) {
                Log.e(TAG_FILE_MANAGER, "File deleted: " + fileName);
                return true;
            }
        }
        Log.e(TAG_FILE_MANAGER, "File cannot be deleted because it doest not exist : " + fileName);
        return false;
    }

    public boolean deleteFileFromMovieDir(Context context, File file) {
        // A missing file and a failed delete both fall through to the final log and return false.
        if (file.exists()) {
            if (file.delete()) {
                Log.e(TAG_FILE_MANAGER, "File deleted: " + file.getName());
                return true;
            }
        } else {
            Log.e(TAG_FILE_MANAGER, "File does not exists: " + file.getName());
        }
        Log.e(TAG_FILE_MANAGER, "File cannot be deleted because it doest not exist : " + file.getName());
        return false;
    }

    public static InputStream getAssets(Context context, String path) {
        // This stays null when open throws, so callers must check for null before reading.
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }
}
