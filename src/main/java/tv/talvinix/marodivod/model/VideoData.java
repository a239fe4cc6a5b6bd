package tv.talvinix.marodivod.model;

import java.util.List;

/**
 * Réponse paginée de l'API : les vidéos de la page dans results.
 */
public class VideoData {

    /**
     * Gson sets results from the answer and leaves it null if the key is absent.
     */
    private List<Video> results;

    public List<Video> getResults() {
        return results;
    }
}
