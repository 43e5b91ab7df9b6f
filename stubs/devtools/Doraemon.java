// Stand-in for the in-app developer tool panel: nothing to install outside development builds.
package devtools;

import android.app.Application;

public class Doraemon {

    public static void init(Application application) {
    }
}
