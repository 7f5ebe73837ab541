// The host's application object (not part of the app; the manifest names none of its own):
// Robolectric creates it for every test (src/test/resources/robolectric.properties). Before any
// test runs it sets up what the phone's runtime decides once for the process: Retrofit delivers
// its callbacks on the main thread, as on a phone.
package standin;

import android.app.Application;

public class PhoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Host.retrofitAsOnAPhone();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
