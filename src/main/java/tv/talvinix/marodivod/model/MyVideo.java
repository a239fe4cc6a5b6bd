/*
 * Realm record of one downloaded video, with a getter and setter per field. It copies the text
 * fields of the API's Video and adds the name of the local file, and RealmDatabaseService stores
 * it and deletes it by uuid.
 */
package tv.talvinix.marodivod.model;

import io.realm.RealmObject;

/**
 * Vidéo téléchargée, enregistrée dans la base Realm.
 */
public class MyVideo extends RealmObject {

    private int id;
    private String uuid;
    private String description;
    private String title;
    private String vignette;
    private String panorama;
    /**
     * Stored as one String, not a Realm list, so encoding and decoding its content is up to
     * whoever sets and reads it.
     */
    private String categorie_list;
    /**
     * A bare file name: V2OfflinePlayerActivity joins it to the app's external Movies directory
     * before playing it.
     */
    private String filename;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVignette() {
        return vignette;
    }

    public void setVignette(String vignette) {
        this.vignette = vignette;
    }

    public String getPanorama() {
        return panorama;
    }

    public void setPanorama(String panorama) {
        this.panorama = panorama;
    }

    public String getCategorie_list() {
        return categorie_list;
    }

    public void setCategorie_list(String categorie_list) {
        this.categorie_list = categorie_list;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
