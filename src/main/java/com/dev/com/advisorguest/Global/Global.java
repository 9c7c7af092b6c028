/*
 * Holds one app-wide instance that builds and hands out two Retrofit clients for the same server,
 * and also keeps the current user and app type. initRestclient must run before
 * createAdvisorClient, because it creates the persistent cookie jar in a static field that the
 * second client reuses. As a result, both clients share one cookie store saved in shared
 * preferences. Both OkHttp clients send the same fixed headers through the inner interceptor and
 * use 60-second timeouts. The Retrofit instances differ only in Gson: the first maps snake_case
 * JSON keys to field names, while the second expects keys that match field names exactly.
 */
package com.dev.com.advisorguest.Global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dev.com.advisorguest.MainActivity;
import com.dev.com.advisorguest.client.RestClient;
import com.dev.com.advisorguest.client.RestClientAdvisor;
import com.dev.com.advisorguest.model.User;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Global {

    private static final String HEADER_USER_AGENT = "Kidizz Android";
    private static final String API_VERSION = "1.0.1";
    public static final String HEADER_ACCEPT = "application/vnd.kidizz.api+json, application/json;q=0.9";
    /**
     * Used only by initRestclient's Retrofit. Dates must match the pattern with a literal Z,
     * lenient parsing tolerates loosely formed JSON, and the naming policy maps a field such as
     * selectedSchool to the key selected_school.
     */
    static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            .setLenient()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    /**
     * Null until initRestclient runs, which is why Logout checks it. Each initRestclient call
     * replaces it with a new jar over the same persisted preferences.
     */
    public static ClearableCookieJar cookieJarKidizz;



    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static Global INSTANCE = new Global();
    private User user;
    RestClient restClient;
    RestClientAdvisor restClientAdvisor;
    private String appType;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    private Global() {


    }

    /**
     * Wipes the saved login, WebView cookies and HTTP cookies, then restarts MainActivity in place
     * of the calling activity.
     */
    public void Logout(Activity activity){
        // Clears the same preferences file MainActivity reads, so MainActivity, started at the end,
        // routes to login; commit writes before the activity finishes.
        activity.getSharedPreferences(MainActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager=CookieManager.getInstance();
        // Clears the WebView cookie store, which is separate from the OkHttp jar cleared below.
        cookieManager.removeAllCookie();
        if(cookieJarKidizz!=null){
            // clearSession drops session-only cookies from memory, and clear then empties both the
            // cache and the persisted store.
            cookieJarKidizz.clearSession();
            cookieJarKidizz.clear();
        }
        // MainActivity now finds no saved id and opens the login screen; finish removes the
        // current screen from the back stack.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();


    }

    /**
     * Returns null until initRestclient has run; MainActivity.dispatch calls cookieJar() on the
     * result without checking.
     */
    public OkHttpClient getOkHttpClient(){

        return okHttpClient;
    }


    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Created lazily, so callers get an empty User rather than null before setUser runs.
     */
    public User getUser() {
        if(user==null)
            user=new User();
        return user;

    }

    public static Global getInstance() {
        return INSTANCE;
    }

    OkHttpClient okHttpClient;

    /**
     * The first call builds both clients together, and later calls reuse them.
     */
    public RestClient getRestClient(Context context) {
        if (restClient == null) {
            initRestclient(context);
            createAdvisorClient();

        }
        return restClient;
    }

    /**
     * Depends on getRestClient creating the advisor client in the same step as the main one.
     */
    public RestClientAdvisor getRestClientAdvisor(Context context) {
        if (restClientAdvisor == null) {
            getRestClient(context);
        }
        return restClientAdvisor;
    }


    public void initRestclient(Context context) {

        // Older devices need an updated security provider for TLS 1.2
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                ProviderInstaller.installIfNeeded(context);
                // Any failure here is only printed, and the client below is still built.
                SSLContext sslContext = SSLContext
                        .getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException
                    | GooglePlayServicesNotAvailableException
                    | NoSuchAlgorithmException
                    | KeyManagementException e) {
                e.printStackTrace();
            }
        }

        OkHttpClient.Builder builder =
                new OkHttpClient.Builder();

        // Every request made through this client passes through the header interceptor.
        builder.addInterceptor(new KidizzRequestInterceptor());

        // Cookies persist in shared preferences, so a session survives app restarts until Logout
        // clears them.
        cookieJarKidizz = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        builder.cookieJar(cookieJarKidizz);

            builder.writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);

            okHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(getServerAddress())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
        restClient = retrofit.create(RestClient.class);

    }

    /**
     * Requires initRestclient to have run first, so that cookieJarKidizz is set and both clients
     * share its cookies.
     */
    public void createAdvisorClient() {

        OkHttpClient.Builder builder =
                new OkHttpClient.Builder();

        builder.addInterceptor(new KidizzRequestInterceptor());


        builder.cookieJar(cookieJarKidizz);

        builder.writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        OkHttpClient okHttpAdvisorClient = builder.build();


        // This local instance shadows the static one and sets no naming policy, so JSON keys must
        // equal field names.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .setLenient()
                .create();
        Retrofit retrofitAdvisor = new Retrofit.Builder().baseUrl(getServerAddress())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpAdvisorClient)
                .build();
        restClientAdvisor = retrofitAdvisor.create(RestClientAdvisor.class);
    }

    public String getServerAddress(){
        // MainActivity also looks up the session cookie with this address, so the cookie URL and
        // the base URL stay the same. The system property "advisorguest.server" points it
        // elsewhere, e.g. at a server on this machine.
        return System.getProperty("advisorguest.server", "https://api.sample-service.example");

    }

    public class KidizzRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Add headers

            Request.Builder requestBuilder = request.newBuilder();


            // addHeader appends rather than replaces, so a request that already has one of these
            // headers carries both values.
            requestBuilder.addHeader("User-Agent", HEADER_USER_AGENT);
            requestBuilder.addHeader("Accept", HEADER_ACCEPT);
            requestBuilder.addHeader("X-API-Version", API_VERSION);


            return chain.proceed(requestBuilder.build());
        }
    }


}
