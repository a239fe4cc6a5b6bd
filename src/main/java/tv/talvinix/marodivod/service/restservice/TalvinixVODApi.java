/*
 * Declares the REST endpoints as Retrofit methods that return Observables. Each path is appended
 * to the endpoint set in RestRepository, with @Path filling the placeholder and @Query adding a
 * query parameter.
 */
package tv.talvinix.marodivod.service.restservice;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

import tv.talvinix.marodivod.model.Categorie;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.model.VideoData;

public interface TalvinixVODApi {
    String END_POINT = "http://vod-api.example/api/";
    String END_POINT_LOCAL_ONE = "http://dev.vod-api.example/api/";

    @GET("/videos/")
    Observable<List<Video>> getVideos();

    @GET("/videos/{id}")
    Observable<Video> getVideo(@Path("id") int id);

    @GET("/categories/")
    Observable<List<Categorie>> getCategorieList();

    @GET("/categories/{id}/videos/")
    Observable<VideoData> getVideoListByCategorie(@Path("id") int id);

    @GET("/videos/vues/")
    Observable<List<Video>> getMostSeenVideos();

    @GET("/videos/a_laffiche/")
    Observable<Video> getVideoOnDisplay();

    /**
     * For page 2, the request is /videos_api/?page=2 relative to the endpoint.
     */
    @GET("/videos_api/")
    Observable<VideoData> getVideosPaginated(@Query("page") int page);

}
