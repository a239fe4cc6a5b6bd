package tv.talvinix.marodivod.service.databaseservice;

import java.util.List;

import tv.talvinix.marodivod.model.MyVideo;

public interface DatabaseService {

    /**
     * This method returns the list of video objects in database
     * @return the list of video objects, or null if there are none
     */
    List<MyVideo> getVideos();

    /**
     * This method returns a video using its {@code id}
     * @param id Video's unique identifier.
     * @return The video object.
     */
    MyVideo getVideo(int id);

    /**
     * Adds one video row; an implementation may skip the insert when a video with the same uuid is
     * already stored.
     */
    void insertVideo(String uuid,
                     int id,
                     String description,
                     String title,
                     String vignette,
                     String panorama,
                     String categorie_list,
                     String filename);


    /**
     * Takes the video's uuid, not its numeric id; returns true only when a matching row was found
     * and removed.
     */
    boolean deleteVideo(String videoID);

}
