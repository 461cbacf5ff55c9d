/*
 * Defines a host whose methods all do nothing, with handleBack and getStatus returning false, so
 * subclasses override only the calls they need; Callback is an empty type taken by setCallback.
 */
package eu.valriza.education.worldmap;

import android.content.Context;
import android.widget.LinearLayout;

public class BaseHost {

    public void attach(Context context) {

    }

    public void release() {

    }

    public void onPauseHook() {

    }

    public void setCallback(Callback callback) {

    }

    public boolean handleBack(boolean requestClose) {
        return false;
    }

    public Boolean getStatus() {
        return false;
    }

    public void refresh() {

    }

    public void addFooter(Context context, LinearLayout slot) {

    }

    public interface Callback {
    }
}
