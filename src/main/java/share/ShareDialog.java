/*
 * Shows a bottom-anchored share dialog and, when confirmed, sends an ACTION_SEND intent through
 * the system chooser. The constructor converts the HTML title and description to trimmed plain
 * text once, then builds the view, so every later step works on plain strings. share() builds the
 * body from the description and link and falls back to the title. It attaches the image file only
 * on releases before Android 7.
 */
package share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allevo.roundtable.R;

import java.io.File;

/**
 * Bottom sheet with "Share" and "Cancel". Share sends title, description and link through the
 * system chooser; the result comes back to the activity under ShareKt.REQUEST_CODE.
 */
public class ShareDialog extends Dialog {

    /**
     * Used to start the chooser for a result, so the answer reaches this activity's
     * onActivityResult under ShareKt.REQUEST_CODE.
     */
    private final Activity activity;
    private final String title;
    private final String description;
    private final File imageFile;
    private final String linkUrl;

    public ShareDialog(Activity activity, String title, String description, String imageUrl,
                       File imageFile, String linkUrl) {
        super(activity, R.style.DialogWithDim);
        this.activity = activity;
        // plain() turns null into "", which lets share() call isEmpty and equals on title and
        // description without null checks.
        this.title = plain(title);
        this.description = plain(description);
        this.imageFile = imageFile;
        this.linkUrl = linkUrl;
        // Runs last in the constructor because the Share listener reads the fields set above.
        setDialog();
    }

    private void setDialog() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog, null);
        ((TextView) view.findViewById(R.id.share_title)).setText(title);
        view.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the chooser starts, so it is already gone when
                // the activity gets the result.
                dismiss();
                share();
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A tap on the dimmed area closes the dialog without sharing, the same as Cancel.
        super.setCanceledOnTouchOutside(true);
        super.setContentView(view);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 90% of the screen, for example 1080 px becomes 972 px, and the height keeps
        // the window's own value.
        lp.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
    }

    private void share() {
        StringBuilder text = new StringBuilder();
        // The description is skipped when it only repeats the title, which already goes in the
        // subject and title extras.
        if (!description.isEmpty() && !description.equals(title)) {
            text.append(description);
        }
        if (linkUrl != null && !linkUrl.isEmpty()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(linkUrl);
        }
        // If neither a description nor a link was added, the title becomes the body, so "Meet"
        // with an equal description and no link shares "Meet".
        if (text.length() == 0) {
            text.append(title);
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // From Android 7 a file:// uri in an intent is refused, so the image goes along only
        // before that; later the share is text only.
        if (imageFile != null && imageFile.exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // The type is replaced, but the text extras set above stay on the intent next to the
            // stream.
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        }
        activity.startActivityForResult(Intent.createChooser(send, "Share"), ShareKt.REQUEST_CODE);
    }

    /** Titles and descriptions arrive as HTML; the share text is plain. */
    private static String plain(String html) {
        if (html == null) {
            return "";
        }
        // Both branches parse in legacy mode, and trim() removes the line breaks that block tags
        // such as <p> leave at the end, so "<p>A &amp; B</p>" becomes "A & B".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
        }
        return Html.fromHtml(html).toString().trim();
    }
}
