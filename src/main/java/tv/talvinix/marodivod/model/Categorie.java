package tv.talvinix.marodivod.model;

/**
 * Genre de vidéos, tel que renvoyé par l'API.
 */
public class Categorie {

    /**
     * Gson fills these fields from the API answer. The class has no setters.
     */
    private int id;
    private String title;
    private String icon;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
