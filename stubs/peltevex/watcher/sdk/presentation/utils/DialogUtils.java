/* Stand-in for the video SDK's dialog helper: dismisses the SDK's date-time picker dialogs. */
package peltevex.watcher.sdk.presentation.utils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** Dismisses every dialog fragment whose tag ends with tagSuffix. */
    public static void hideDateTimePicker(FragmentManager fragmentManager, String tagSuffix) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            String tag = fragment.getTag();
            if (fragment instanceof DialogFragment && tag != null && tag.endsWith(tagSuffix)) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }
}
