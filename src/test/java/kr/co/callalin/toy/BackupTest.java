/*
 * Runs the guest backup and restore screens end to end in a Robolectric GameActivity. guestLogin
 * agrees to every term, logs in as a guest and returns the session number. Each test then opens a
 * screen through NPAccount, picks up each started activity with Screens.open, types into fields
 * and taps buttons by label. The tests check that the backup code restores the same guest after
 * logout, that a wrong code shows the failure text, and that an e-mail backup links the address
 * and password to the guest.
 */
package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kr.co.callalin.android.sns.ui.NPEmailLoginCheckActivity;
import kr.co.callalin.android.sns.ui.NPEmailSignUpActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.backup.NXToyDataBackupActivity;
import kr.co.callalin.toy.android.ui.backup.NXToyDataBackupMessageActivity;
import kr.co.callalin.toy.android.ui.backup.NXToyDataRestoreActivity;
import kr.co.callalin.toy.android.ui.backup.NXToyDataRestoreMessageActivity;
import kr.co.callalin.toy.api.result.model.NXToyTerm;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * JUnit makes a new instance for each test, so these initializers give every test its own
     * activity and account.
     */
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    NPAccount account = NPAccount.getInstance(game);

    long guestLogin() {
        // Every term is marked as agreed before agree is called, so the account receives each term
        // accepted.
        List<NXToyTerm> terms = NPAccount.terms(NPCommonPrefCtl.getInstance().getStore());
        for (NXToyTerm t : terms) {
            t.isAgree = 1;
        }
        account.agree(game, terms, game.listener);
        account.login(game, NPAccount.LOGIN_GUEST, game.listener);
        // The session number is what the tests compare later; after logout it reads 0.
        return NPAccountSession.npsn(game);
    }

    /** Focuses the field and types into it, as the user does. */
    static void type(android.app.Activity activity, android.view.View field, String text) {
        // Focus is set both on the view and on the shadow activity, so code that reads the
        // activity's current focus sees this field, as after a real tap.
        field.requestFocus();
        org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(field);
        ((EditText) field).setText(text);
    }

    @Test
    public void backupCodeRestoresTheGuestAfterLogout() {
        long guest = guestLogin();
        account.showDataBackup(game, "Data backup", game.listener);
        NXToyDataBackupActivity backup = Screens.open(game);
        // Spaces are stripped from the shown code; the remaining 16 characters are later split
        // into four groups of four.
        String code = ((TextView) backup.findViewById(R.id.mgToken)).getText().toString().replace(" ", "");
        assertEquals(16, code.length());
        Screens.tap(backup, "Close");

        account.logout(game.listener);
        assertEquals(0, NPAccountSession.npsn(game));

        account.showDataRestore(game, "Data restore", game.listener);
        NXToyDataRestoreActivity restore = Screens.open(game);
        int[] fields = {R.id.dataRestoreInputCodeA, R.id.dataRestoreInputCodeB, R.id.dataRestoreInputCodeC, R.id.dataRestoreInputCodeD};
        for (int i = 0; i < 4; i++) {
            // Trace: for i = 2 the third field receives code.substring(8, 12).
            type(restore, restore.findViewById(fields[i]), code.substring(i * 4, i * 4 + 4));
        }
        Screens.tap(restore, "Restore");
        NXToyDataRestoreMessageActivity message = Screens.open(restore);
        // The second button of the message screen goes on with the restore.
        message.findViewById(R.id.doubleBtn_second).performClick();
        Screens.returnTo(restore, message);

        assertEquals(guest, NPAccountSession.npsn(game));
        assertEquals(NPAccount.LOGIN_GUEST, account.getLoginType());
        // the success is reported as its message opens, and not again when Back closes it
        NXToyDataRestoreMessageActivity success = Screens.open(restore);
        // The last reported result has error code 0, reported when the success message opened. The
        // list is then cleared, so a result added by Back would show up as size 1.
        assertEquals(0, game.results.get(game.results.size() - 1).errorCode);
        game.results.clear();
        success.onBackPressed();
        assertEquals(0, game.results.size());
        Screens.returnTo(restore, success);
        // Closing the success message also finishes the restore screen under it.
        assertTrue(restore.isFinishing());
    }

    @Test
    public void wrongBackupCodeShowsTheFailureMessage() {
        guestLogin();
        account.showDataRestore(game, "Data restore", game.listener);
        NXToyDataRestoreActivity restore = Screens.open(game);
        int[] fields = {R.id.dataRestoreInputCodeA, R.id.dataRestoreInputCodeB, R.id.dataRestoreInputCodeC, R.id.dataRestoreInputCodeD};
        for (int id : fields) {
            // Each of the four fields gets "1234", a code that no backup in this test issued.
            type(restore, restore.findViewById(id), "1234");
        }
        Screens.tap(restore, "Restore");
        NXToyDataRestoreMessageActivity message = Screens.open(restore);
        assertEquals(message.getString(R.string.npres_restore_fail_code),
                ((TextView) message.findViewById(R.id.errorText)).getText().toString());
    }

    @Test
    public void backupByEmailLinksTheEmailToTheGuest() {
        long guest = guestLogin();
        account.showDataBackup(game, "Data backup", game.listener);
        NXToyDataBackupActivity backup = Screens.open(game);
        Screens.tap(backup, "Back up by e-mail");
        NPEmailLoginCheckActivity check = Screens.open(backup);
        ((EditText) check.findViewById(R.id.etEmailInput)).setText("keep@player.test");
        // The continue button's label is read from the string resource, so the tap follows the
        // resource text.
        Screens.tap(check, check.getString(R.string.np_btn_continue));
        NPEmailSignUpActivity signUp = Screens.open(check);
        ((EditText) signUp.findViewById(R.id.etPasswordInput)).setText("secret77");
        Screens.tap(signUp, signUp.getString(R.string.np_btn_signup));
        Screens.returnTo(check, signUp);
        // The sign-up and check screens are closed in turn, back down to the backup screen.
        Screens.returnTo(backup, check);

        NXToyDataBackupMessageActivity message = Screens.open(backup);
        assertTrue(((TextView) message.findViewById(R.id.errorText)).getText().toString().contains("keep@player.test"));
        // checkMember with the e-mail and password gives the guest's session number, so the e-mail
        // now signs in to that guest.
        assertEquals(guest, NPAccount.checkMember(NPCommonPrefCtl.getInstance().getStore(), NPAccount.LOGIN_EMAIL, "keep@player.test", "secret77"));
    }
}
