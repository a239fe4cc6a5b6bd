package tv.talvinix.marodivod.v2.domain;

import android.content.Context;

/**
 * getVideoList has an empty body, so callers waiting for a result get no event from this class.
 */
public class GetVideoListUseCase implements UseCase {

    public void getVideoList(Context context) {
    }
}
