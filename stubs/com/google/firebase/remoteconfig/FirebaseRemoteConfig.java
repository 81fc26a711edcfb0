// Replacement for Firebase Remote Config (firebase-config is not served; Remote Config is a
// server). It fetches key=value lines from the file or URL that the system property
// "remote.config" names, by default stubs/remote-config.properties.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private Properties values = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Reads the source synchronously and returns an already finished task whose result is always
     * true; Firebase fetches asynchronously, applies a minimum fetch interval, and gives false
     * when nothing new was activated.
     */
    public Task<Boolean> fetchAndActivate() {
        String source = System.getProperty("remote.config", "stubs/remote-config.properties");
        try (InputStream in = source.contains("://") ? new URL(source).openStream() : new FileInputStream(source)) {
            Properties fetched = new Properties();
            fetched.load(in);
            values = fetched;
            return Tasks.forResult(true);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    /**
     * Only "true", in any letter case, counts as true here; Firebase also reads 1, t, yes, y and
     * on as true.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
