/*
 * Starts an asynchronous fetch and returns at once. The answer reaches callers only as a bus
 * event, so a subscriber must already be registered on BusProvider's bus to receive it.
 */
package tv.talvinix.marodivod.v2.domain;

import android.content.Context;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.talvinix.marodivod.service.restservice.RestRepository;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.event.GetVideoListEvent;
import tv.talvinix.marodivod.v2.event.restfailureresponse.GetVideoListFailureEvent;

/**
 * Fetches the video list and posts GetVideoListEvent, or GetVideoListFailureEvent on failure, on
 * the bus from the main thread.
 */
public class GetVideoListUseCase implements UseCase {

    public void getVideoList(Context context) {
        // The request runs on the io scheduler and both callbacks run on the main thread. Any
        // error becomes the same detail-free failure event, and the context argument is not used.
        new RestRepository().getVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videos -> BusProvider.getInstance().post(new GetVideoListEvent(videos)),
                        error -> BusProvider.getInstance().post(new GetVideoListFailureEvent()));
    }
}
