/*
 * Tests both create-account screens, UserRegisterActivity and the older RegisterActivity, against
 * the local server. A photo comes in as a gallery pick followed by a crop, and the crop answer
 * carries either a bitmap in "data" or nothing, in which case the file named in the crop's
 * EXTRA_OUTPUT is uploaded. A title is chosen through the title dialog. The newer screen logs in
 * and closes both itself and the log-in screen. The older one opens the account-created screen,
 * which leads on to MainActivity. A table of inputs checks that the newer screen's input checks
 * fire in a fixed order.
 */
package com.allevo.roundtable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.CreateAccountOKActivity;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.RegisterActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.activity.UserRegisterActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Create account, the older create-account screen, and the account-created screen. */
public class RegisterTest extends AccountTest {

    /**
     * All five fields are always set, so each call replaces every value left by an earlier one.
     */
    static void fill(Activity a, String email, String psw, String repeat, String first, String last) {
        type(a, R.id.email_account, email);
        type(a, R.id.email_psw, psw);
        type(a, R.id.repeat_psw, repeat);
        type(a, R.id.first_name, first);
        type(a, R.id.last_name, last);
    }

    /**
     * The dialog must be gone after confirming, or a later getLatestDialog could return it again.
     */
    static void pickTitle(Activity a, int option) {
        a.findViewById(R.id.select_title).performClick();
        Dialog titles = ShadowDialog.getLatestDialog();
        titles.findViewById(option).performClick();
        titles.findViewById(R.id.right_btn).performClick();
        // Asserting here catches a confirm button that left the dialog open.
        assertFalse(titles.isShowing());
    }

    @Test
    public void createAccountWithGalleryPhotoLogsIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Registration is started from the log-in screen so the test can later check that this
        // screen was closed too.
        UserRegisterActivity reg = open(login, login.findViewById(R.id.create_account), UserRegisterActivity.class);

        // photo: the sheet's gallery row, the gallery's answer, then the crop's 300x300 bitmap
        reg.findViewById(R.id.user_photo).performClick();
        // chose_photo is the gallery row of the photo sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.chose_photo).performClick();
        Intent pick = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult calls the screen's onActivityResult at once, and the screen then starts
        // the crop for the picked uri.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(reg).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop asks for 300 px width, and the bitmap returned below has the same 300x300 size.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The cropped image is returned as a Bitmap in the "data" extra.
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        pickTitle(reg, R.id.user_title2);
        // Option user_title2 is shown as "Dr." and saved as title "2".
        assertEquals("Dr.", text(reg, R.id.select_title));
        fill(reg, "new@example.com", "newpass1", "newpass1", "Nora", "New");
        type(reg, R.id.company, "New Co");
        reg.findViewById(R.id.create_account).performClick();
        waitFor(reg::isFinishing);

        UserBean user = BaseApp.getUserBean();
        assertEquals("new@example.com", user.getAccount());
        assertEquals("2", user.getTitle());
        assertEquals("New Co", user.getCompany());
        assertEquals(user.getToken(), BaseApp.getToken());
        assertTrue(savedLogin().contains("\"new@example.com\""));
        assertEquals("1", lastUserBroadcast());
        // A successful registration on the newer screen also closes the log-in screen it came
        // from.
        assertTrue(login.isFinishing());
        byte[] photo;
        // The photo is fetched back from the user's image URL; any non-empty body shows that the
        // upload worked.
        try (InputStream in = new URL(user.getImgUrl()).openStream()) {
            photo = in.readAllBytes();
        }
        assertTrue(photo.length > 0);
        System.out.println("Created " + user.getAccount() + " title " + user.getTitle() + ", photo "
                + user.getImgUrl() + " (" + photo.length + " bytes)");
    }

    @Test
    public void checksInTheirOrderAndTakenAccount() {
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Each case fills only what is needed to pass the checks before the one it targets:
        // "12345" is one character short and the 13-character password one too long for the 6-12
        // rule, while "123456" passes it and then fails on an empty or different repeat.
        String[][] cases = {
                {"", "", "", "", "", "please input email"},
                {"new@", "", "", "", "", "please input correct email"},
                {"new@example.com", "", "", "", "", "please input password"},
                {"new@example.com", "12345", "12345", "N", "N", "please input 6-12 characters password"},
                {"new@example.com", "1234567890123", "", "", "", "please input 6-12 characters password"},
                {"new@example.com", "123456", "", "N", "N", "两次输入的密码不一致"},
                {"new@example.com", "123456", "654321", "N", "N", "两次输入的密码不一致"},
                {"new@example.com", "123456", "123456", "", "N", "please input First name"},
                {"new@example.com", "123456", "123456", "N", "", "please input Last name"},
                {ACCOUNT, "123456", "123456", "N", "N", "改账号已被注册"},
        };
        // The same screen takes every case, and the last one, with the existing ACCOUNT, needs the
        // server.
        for (String[] c : cases) {
            fill(reg, c[0], c[1], c[2], c[3], c[4]);
            assertEquals(c[5], toastAfter(reg.findViewById(R.id.create_account)));
        }
        // No case may have finished the screen or logged anyone in.
        assertFalse(reg.isFinishing());
        assertNull(BaseApp.getToken());
    }

    @Test
    public void olderScreenEndsOnAccountCreatedThenMain() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // photo from the gallery; the crop writes its output file and returns no bitmap
        reg.findViewById(R.id.user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chose_photo).performClick();
        // The first activity the sheet starts is the gallery pick.
        Intent pick = shadowOf(reg).getNextStartedActivity();
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Intent crop = shadowOf(reg).getNextStartedActivity();
        // The PNG is written to the path the crop intent names in EXTRA_OUTPUT, which is where the
        // crop's output goes.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 300);
        // An empty result carries no bitmap, so the screen has to read the output file; the image
        // URL ending in ".png" shows it did.
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent());

        pickTitle(reg, R.id.user_title5);
        assertEquals("Miss.", text(reg, R.id.select_title));
        fill(reg, "old@example.com", "oldpass1", "oldpass2", "Olga", "Old");
        // This screen checks the repeated password before creating the account and uses its own
        // wording for a mismatch.
        assertEquals("Passwords don’t match", toastAfter(reg.findViewById(R.id.create_account)));
        type(reg, R.id.repeat_psw, "oldpass1");
        // Success opens the account-created screen and finishes the register screen.
        CreateAccountOKActivity ok = open(reg, reg.findViewById(R.id.create_account), CreateAccountOKActivity.class);
        assertTrue(reg.isFinishing());

        UserBean user = BaseApp.getUserBean();
        assertEquals("old@example.com", user.getAccount());
        assertEquals("5", user.getTitle());
        // The uploaded file was the PNG written for the crop.
        assertTrue(user.getImgUrl().endsWith(".png"));
        assertTrue(savedLogin().contains("\"old@example.com\""));

        // The home button starts MainActivity and closes the account-created screen.
        ok.findViewById(R.id.togo_home).performClick();
        Intent main = shadowOf(ok).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(ok.isFinishing());
        System.out.println("Older screen created " + user.getAccount() + " title " + user.getTitle() + " photo "
                + user.getImgUrl() + ", then " + main.getComponent().getShortClassName());
    }

    @Test
    public void cropAnswerWithExtrasButNoBitmapUploadsItsOutputFile() throws Exception {
        // Each screen needs a new address, since a second registration of the same one within this
        // test would be refused as taken.
        String[] emails = {"crop1@example.com", "crop2@example.com"};
        int i = 0;
        // The same crop answer is tried on both screens in turn.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(RegisterActivity.class, UserRegisterActivity.class)) {
            Activity reg = Robolectric.buildActivity(screen).setup().get();
            reg.findViewById(R.id.user_photo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.chose_photo).performClick();
            shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/9")));
            Intent crop = shadowOf(reg).getNextStartedActivity();
            writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 300);
            // The answer has extras but no "data" bitmap, so the screen must still fall back to
            // the output file.
            shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
            fill(reg, emails[i++], "croppass", "croppass", "Cy", "Crop");
            reg.findViewById(R.id.create_account).performClick();
            waitFor(reg::isFinishing);
            // String.valueOf makes a null image URL fail the assertion as "null" instead of
            // throwing.
            assertTrue(String.valueOf(BaseApp.getUserBean().getImgUrl()).endsWith(".png"));
        }
    }

    /**
     * The parent folders are created first because the crop's output path may not exist yet; the
     * image is all black, w by h pixels.
     */
    static void writePng(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
    }
}
