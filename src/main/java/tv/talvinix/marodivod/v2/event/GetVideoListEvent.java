/*
 * Event carrying the video list from one API answer; it keeps the reference it was given.
 */
package tv.talvinix.marodivod.v2.event;

import java.util.List;

import tv.talvinix.marodivod.model.Video;

/**
 * Liste des vidéos reçue de l'API
 */
public class GetVideoListEvent implements Event {

    private final List<Video> videoList;

    public GetVideoListEvent(List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }
}
