package network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import model.AnalyticsRequest;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Retrofit client of the analytics server. Every call passes its full URL, so the base URL is never
 * used; callbacks run on the main thread, as Retrofit delivers them on Android.
 */
public class ApiClient {
    private static ApiClient instance;
    private final Service service;

    public interface Service {
        @POST
        Call<JsonObject> createInstance(@Url String url, @Body AnalyticsRequest body);

        @PUT
        Call<JSONObject> updateInstance(@Url String url, @Body AnalyticsRequest body);
    }

    private ApiClient() {
        Handler main = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(Service.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Service getService() {
        return service;
    }
}
