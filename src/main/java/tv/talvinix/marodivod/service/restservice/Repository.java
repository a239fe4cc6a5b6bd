package tv.talvinix.marodivod.service.restservice;

import java.util.List;

import rx.Observable;

import tv.talvinix.marodivod.model.Categorie;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.model.VideoData;

/**
 * The repository provides access to the objects used by the application.
 */
public interface Repository {

    /**
     * This method returns the list of video objects.
     * @return The list of video objects.
     */
    Observable<List<Video>> getVideos();

    /**
     * This method returns a video using its {@code id}
     * @param id Video's unique identifier.
     * @return The video object.
     */
    Observable<Video> getVideo(int id);

    /**
     * This method returns the list of categorie objects.
     * @return The list of video categorie objects.
     */
    Observable<List<Categorie>> getCategorieList();

    /**
     * This method returns the videos of a categorie
     * @param id Categorie id
     * @return The video data of the categorie.
     */
    Observable<VideoData> getVideoListByCategorie(int id);

    /**
     * This method returns the list of most seen videos objects.
     * @return The list of most seen video objects.
     */
    Observable<List<Video>> getMostSeenVideos();

    /**
     * This method returns the video currently on display.
     * @return The video object on display.
     */
    Observable<Video> getVideoOnDisplay();

    /**
     * This method returns a list of video using the pager
     * @param id Page id
     * @return The list of video objects.
     */
    Observable<VideoData> getVideosPaginated(int id);

}
