/*
 * Holds one video's metadata as mostly string fields, filled by setters, by two convenience
 * constructors or by Gson, and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in lockstep: both handle id first, then the
 * twelve strings in the same order, then the thumbnail list, because a Parcel is read back by
 * position with no field names. The download service reads the lien, uuid, title, panorama and
 * other values from it to enqueue the file and record it locally.
 */
package tv.talvinix.marodivod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Video implements Parcelable {

    private int id;
    private String uuid;
    private String lien;
    @Expose
    @SerializedName("lien_low_quality")
    private String lienLowQuality;
    private String duree;
    private String externalVideoId;
    private String description;
    private String title;

    private String view_count;
    private String likeCount;
    private String categorie_list;
    /**
     * Starts as an empty list so getThumbnails returns a list on a fresh object; setThumbnails and
     * the Parcel constructor can replace it with any list, including null.
     */
    private List<String> thumbnails = new ArrayList<>();

    private String vignette;
    private String panorama;

    public Video() {
    }

    public String getDuree() {
        return duree;
    }

    public void setDuree(String duree) {
        this.duree = duree;
    }

    public String getExternalVideoId() {
        return externalVideoId;
    }

    public void setExternalVideoId(String externalVideoId) {
        this.externalVideoId = externalVideoId;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLien() {
        return lien;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The count is kept as a string, exactly as it was set; nothing here parses it as a number.
     */
    public String getView_count() {
        return view_count;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCategorie_list() {
        return categorie_list;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's
     * thumbnails.
     */
    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLien(String lien) {
        this.lien = lien;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setCategorie_list(String categorie_list) {
        this.categorie_list = categorie_list;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * Leaves lien, panorama, vignette and the other unset fields null; the Integer id is unboxed,
     * so passing null throws NullPointerException.
     */
    public Video(String uuid, Integer id,String description, String title, String categorie_list) {
        this.uuid = uuid;
        this.id = id;
        this.description = description;
        this.title = title;
        this.categorie_list = categorie_list;
    }

    /**
     * Sets only uuid and title; id stays 0 and thumbnails keeps its empty default.
     */
    public Video(String uuid, String title) {
        this.uuid = uuid;
        this.title = title;
    }

    public String getLienLowQuality() {
        return lienLowQuality;
    }

    public void setLienLowQuality(String lienLowQuality) {
        this.lienLowQuality = lienLowQuality;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes id first, then each string, then the list; a new field needs a write here and a read
     * at the same position in Video(Parcel), or every later value shifts onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeString(this.uuid);
        dest.writeString(this.lien);
        dest.writeString(this.lienLowQuality);
        dest.writeString(this.duree);
        dest.writeString(this.externalVideoId);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeString(this.view_count);
        dest.writeString(this.likeCount);
        dest.writeString(this.categorie_list);
        dest.writeString(this.vignette);
        dest.writeString(this.panorama);

        dest.writeStringList(this.thumbnails);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; a string or list
     * written as null comes back as null.
     */
    protected Video(Parcel in) {
        this.id = in.readInt();
        this.uuid = in.readString();
        this.lien = in.readString();
        this.lienLowQuality = in.readString();
        this.duree = in.readString();
        this.externalVideoId = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.view_count = in.readString();
        this.likeCount = in.readString();
        this.categorie_list = in.readString();
        this.vignette = in.readString();
        this.panorama = in.readString();
        this.thumbnails = in.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Video objects from parcels, such as
     * the one the download service takes from its start Intent; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };


}
