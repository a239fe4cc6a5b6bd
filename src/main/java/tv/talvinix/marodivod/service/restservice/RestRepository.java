/*
 * Builds a Retrofit client for the VOD REST API and exposes its calls as RxJava Observables. The
 * constructor configures Gson, picks the endpoint from a system property with a fallback, and
 * installs an error handler that turns Retrofit failures into application exceptions. Every call
 * except getVideo then retries when that handler has produced a timeout exception, so the retry
 * behaviour depends on the handler's mapping.
 */
package tv.talvinix.marodivod.service.restservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.converter.GsonConverter;

import rx.Observable;

import tv.talvinix.marodivod.model.Categorie;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.model.VideoData;
import tv.talvinix.marodivod.service.restservice.exceptions.TalvinixVODNetworkErrorException;
import tv.talvinix.marodivod.service.restservice.exceptions.TalvinixVODNetworkTimeOutException;
import tv.talvinix.marodivod.service.restservice.exceptions.TalvinixVODNetworkUknownHostException;

/**
 * This {@link RestRepository} is the implementation of {@link Repository} that obtains
 * the content from an API resource.
 */
public class RestRepository implements Repository {

    /**
     * This is an upper bound on requests per call. The retry predicate receives a 1-based attempt
     * count, so failures at attempts 1 and 2 resubscribe and the third failure is passed on,
     * giving three requests in total.
     */
    public static final int MAX_ATTEMPTS = 3;

    /**
     * System property that points the client at another server; TalvinixVODApi.END_POINT when
     * unset.
     */
    public static final String END_POINT_PROPERTY = "talvinix.api.endpoint";

    private final TalvinixVODApi mTalvinixVODApi;

    public RestRepository() {
        // The date pattern quotes the trailing Z, so it is matched as a literal character and not
        // parsed as a time-zone offset; the adapter factory is registered before create so that it
        // applies to every conversion.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        RestAdapter.Builder talvinixVODApiAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(END_POINT_PROPERTY, TalvinixVODApi.END_POINT))
                .setErrorHandler(new RetrofitErrorHandler());

        talvinixVODApiAdapter.setLog(new AndroidLog("retrofit"));
        // The minimum level of detail to show in logs.
        talvinixVODApiAdapter.setLogLevel(RestAdapter.LogLevel.HEADERS_AND_ARGS);
        // Responses are converted with the Gson configured above; without this line the date
        // pattern and the adapter factory would not be used.
        talvinixVODApiAdapter.setConverter(new GsonConverter(gson));

        // create returns a proxy whose methods issue the HTTP requests declared by the annotations
        // in TalvinixVODApi.
        mTalvinixVODApi = talvinixVODApiAdapter.build().create(TalvinixVODApi.class);
    }

    @Override
    public Observable<List<Video>> getVideos() {

        // Only socket timeouts, which RetrofitErrorHandler maps to TalvinixVODNetworkTimeOutException,
        // are retried; any other error reaches the subscriber on the first failure.
        return mTalvinixVODApi.getVideos()
                .retry((attempts, error) -> error instanceof TalvinixVODNetworkTimeOutException
                        && attempts < MAX_ATTEMPTS);
    }

    @Override
    public Observable<Video> getVideo(int id) {
        // This call has no retry, so a timeout on a single-video request reaches the subscriber on
        // the first failure.
        return mTalvinixVODApi.getVideo(id);
    }

    @Override
    public Observable<List<Categorie>> getCategorieList() {
        return mTalvinixVODApi.getCategorieList()
                .retry((attempts, error) -> error instanceof TalvinixVODNetworkTimeOutException
                        && attempts < MAX_ATTEMPTS);
    }

    @Override
    public Observable<VideoData> getVideoListByCategorie (int id) {
        return mTalvinixVODApi.getVideoListByCategorie(id)
                .retry((attempts, error) -> error instanceof TalvinixVODNetworkTimeOutException
                        && attempts < MAX_ATTEMPTS);
    }

    @Override
    public Observable<List<Video>> getMostSeenVideos() {
        return mTalvinixVODApi.getMostSeenVideos()
                .retry((attempts, error) -> error instanceof TalvinixVODNetworkTimeOutException
                        && attempts < MAX_ATTEMPTS);
    }

    @Override
    public Observable<Video> getVideoOnDisplay() {
        return mTalvinixVODApi.getVideoOnDisplay()
                .retry((attempts, error) -> error instanceof TalvinixVODNetworkTimeOutException
                        && attempts < MAX_ATTEMPTS);
    }

    @Override
    public Observable<VideoData> getVideosPaginated(int page) {
        return mTalvinixVODApi.getVideosPaginated(page)
                .retry((attempts, error) -> error instanceof TalvinixVODNetworkTimeOutException
                        && attempts < MAX_ATTEMPTS);
    }

    /**
     * Maps Retrofit failures to application exceptions; only NETWORK failures are split by cause,
     * and every other kind becomes TalvinixVODNetworkErrorException.
     */
    private class RetrofitErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            // Map network failures to the application's exceptions.
            if (cause.getKind() == RetrofitError.Kind.NETWORK) {
                // The cause checks run in order, and a SocketTimeoutException is the only cause
                // turned into the exception that the retry predicates accept.
                if (cause.getCause() instanceof SocketTimeoutException) {
                    return new TalvinixVODNetworkTimeOutException();
                } else if (cause.getCause() instanceof UnknownHostException) {
                    return new TalvinixVODNetworkUknownHostException();
                } else if (cause.getCause() instanceof ConnectException) {
                    // A ConnectException is passed through unchanged rather than wrapped.
                    return cause.getCause();
                } else {
                    // Any other network cause becomes a plain Exception with no message or cause
                    // attached.
                    return new Exception();
                }
            } else {
                return new TalvinixVODNetworkErrorException();
            }
        }
    }
}
