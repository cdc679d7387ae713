package share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Share helpers used by the detail screens: the request code ShareDialog starts its chooser with,
 * and the handler those screens call from onActivityResult.
 */
public final class ShareKt {

    public static final int REQUEST_CODE = 7001;

    private ShareKt() {
    }

    /**
     * @return true when the result belongs to the share request, false for any other request.
     */
    public static boolean onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            Toast.makeText(activity, "Shared", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
