/*
 * Holds the string keys for intent extras and stored values, the quality type codes, a broadcast
 * action name and show-case timing. SearchResultPresenter reads SEARCH_QUERY from its launching
 * intent and passes the clicked video to the player under VIDEO_KEY.
 */
package tv.talvinix.marodivod.v2.constants;

public class Const {

    public static final String VIDEO_KEY = "video";

    public static final String UUID_KEY = "id";

    public static final String MY_VIDEO_ID_KEY = "MY_VIDEO_ID_KEY";
    public static final String MY_VIDEO_TITLE_KEY = "MY_VIDEO_TITLE_KEY";
    public static final String MY_VIDEO_UUID_KEY = "MY_VIDEO_UUID_KEY";
    public static final String MY_VIDEO_PANORAMA_KEY = "MY_VIDEO_PANORAMA_KEY";
    public static final String MY_VIDEO_VIGNETTE_KEY = "MY_VIDEO_VIGNETTE_KEY";
    public static final String MY_VIDEO_DESCRIPTION_KEY = "MY_VIDEO_DESCRIPTION_KEY";
    public static final String MY_VIDEO_CATEGORY_LIST_KEY = "MY_VIDEO_CATEGORY_LIST_KEY";
    public static final String MY_VIDEO_FILENAME_KEY = "MY_VIDEO_FILENAME_KEY";

    /**
     * CATEGORIE_ID_KEY, the two quality URL keys and DOWNLOAD_REF_NUMBER are not final, so any
     * code can reassign them. CATEGORIE_ID_KEY has the same value, id, as UUID_KEY.
     */
    public static String CATEGORIE_ID_KEY = "id";
    public static final String CATEGORIE_TITLE = "title";
    public static String LOW_QUALITY_URL_KEY = "LOW_QUALITY_URL_KEY";
    public static String HIGH_QUALITY_URL_KEY = "HIGH_QUALITY_URL_KEY";
    public static String DOWNLOAD_REF_NUMBER = "download_ref_number";

    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    public static final String NAVIGATION_HELPER_KEY = "NAVIGATION_HELPER_KEY";
    public static final String NOTIF_INDIC = "NOTIF_INDIC";
    public static final String WATCH_VIDEO_URL = "http://streaming.example/watch/";

    public static final String ACTION_DOWNLOAD_COMPLETE = "tv.talvinix.marodivod.ACTION_DOWNLOAD_COMPLETE";
    public static final String DELETE_SHOW_CASE = "DELETE_SHOW_CASE";

    /**
     * Quality codes are plain ints, 1 for low and 2 for high, matching the int qualityType held by
     * QualitySelectedEvent.
     */
    public static final int HIGH_QUALITY_TYPE = 2;
    public static final int LOW_QUALITY_TYPE = 1;

    /**
     * The same 1000 delay is given as both int and long, so callers needing either type can use it
     * without a cast.
     */
    public static final int SHOW_CASE_DELAY_INT = 1000;
    public static final long SHOW_CASE_DELAY = 1000;
    //Séquence pour les Show Case
    public static final String SHOW_CASE_SEQUENCE_ID = "ID_DOWNLOAD_SHARE";

}
