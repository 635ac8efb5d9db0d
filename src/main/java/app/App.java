package app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import component.ApplicationComponent;

import data.model.Group;
import data.model.Product;
import data.model.Sticker;

import okhttp3.OkHttpClient;

/**
 * Used as a central access point for all application-wide components, config and data.
 */
public class App extends Application {

    /**
     * Set in onCreate; isConnected dereferences it, so it must not be called before the
     * application is created.
     */
    private static ConnectivityManager sConnectivityManager;
    private static final String SHARED_PREFERENCES = "eyelove_preferences";

    private static ApplicationComponent applicationComponent;
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationComponent = new ApplicationComponent();
        sConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The constructor only stores the preferences in a static field and the instance is
        // dropped. This must run before any static AppPreferences call.
        new AppPreferences(getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE));

        initParseSDK();

        ParseObject.registerSubclass(Product.class);
        ParseObject.registerSubclass(Group.class);
        ParseObject.registerSubclass(Sticker.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gets the {@link ApplicationComponent}.
     *
     * @return component The {@link ApplicationComponent}.
     * @throws IllegalStateException if {@link ApplicationComponent} not instantiated.
     */
    public static ApplicationComponent getComponent() {
        // Null only before onCreate has run.
        if (applicationComponent == null) {
            throw new IllegalStateException("Application must not be null");
        }
        return applicationComponent;
    }

    /**
     * Initializes the Parse SDK.
     */
    private void initParseSDK() {
        // With maxRetries(0) the SDK makes one attempt per request and reports the failure instead
        // of retrying.
        Parse.Configuration.Builder config = new Parse.Configuration.Builder(this)
                .applicationId(BuildConfig.PARSE_APP_ID)
                // The system property "parse.server" points the app at another server (the local one here).
                .server(System.getProperty("parse.server", BuildConfig.PARSE_SERVER_URL))
                .clientKey(BuildConfig.PARSE_CLIENT_ID)
                .enableLocalDataStore()
                .maxRetries(0);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Connection failures are also not retried at the HTTP layer.
        httpClientBuilder.retryOnConnectionFailure(false);
        config.clientBuilder(httpClientBuilder);

        Parse.initialize(config.build());
        // Saved in the background; onCreate does not wait for the result.
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    /**
     * Indicates whether network connectivity exists and it is safe to use the network.
     *
     * @return isConnected boolean indicating network connectivity.
     */
    public static boolean isConnected() {
        // Null when there is no default network, which is reported as not connected.
        NetworkInfo networkInfo = sConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
