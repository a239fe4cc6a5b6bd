/*
 * Holds the base address of the REST API and the string keys that name each request. Each key is
 * built by concatenation at class load, so changing the prefix changes every key at once.
 */
package tv.talvinix.marodivod.v2.constants;

public class APIConst {

    public static final String API_END_POINT = "http://dev.streaming.example/api/";

    /**
     * Every request key below begins with this prefix, for example
     * TalvinixVODRESTServiceHelper_GET_VIDEO_HASHKEY.
     */
    public static final String REQUEST_KEY_PREFIX = "TalvinixVOD" + "RESTServiceHelper_";

    /**
     * The value is the prefix followed directly by the request name. The prefix's trailing
     * underscore is the only separator.
     */
    public static final String GET_VIDEO_LIST_HASHKEY = REQUEST_KEY_PREFIX + "GET_VIDEO_LIST_HASHKEY";

    public static final String GET_VIDEO_HASHKEY = REQUEST_KEY_PREFIX + "GET_VIDEO_HASHKEY";

    public static final String GET_CATEGORY_LIST_HASHKEY = REQUEST_KEY_PREFIX + "GET_CATEGORY_LIST_HASHKEY";

    public static final String GET_VIDEOS_BY_CATEGORY_HASHKEY = REQUEST_KEY_PREFIX + "GET_VIDEOS_BY_CATEGORY_HASHKEY";

    public static final String GET_VIDEO_ON_DISPLAY_HASHKEY = REQUEST_KEY_PREFIX + "GET_VIDEO_ON_DISPLAY_HASHKEY";

    public static final String GET_VIDEO_MOST_VIEWED_HASHKEY = REQUEST_KEY_PREFIX + "GET_VIDEO_MOST_VIEWED_HASHKEY";

    public static final String GET_MOST_SEEN_VIDEO_HASHKEY = REQUEST_KEY_PREFIX + "GET_MOST_SEEN_VIDEO_HASHKEY";

}
