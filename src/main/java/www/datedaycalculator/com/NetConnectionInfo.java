/*
 * Holds an Android Context passed in at construction, with no other behavior.
 */
package www.datedaycalculator.com;

import android.content.Context;

public class NetConnectionInfo {

    Context context;

    public NetConnectionInfo(Context context) {
        this.context = context;
    }
}
