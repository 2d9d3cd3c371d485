/*
 * Robolectric tests of the SDK's extra screens: coupon entry, sharing by SMS, and the settlement
 * fund age check with its term links. Each test starts from a fresh GameActivity whose listener
 * gathers results, and opens each started screen with Screens.open. coupon and ageCheck are the
 * shared paths. ageCheck returns the fund screen so a test can open whatever screen it started
 * next, which differs for minors and adults.
 */
package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.marchinglegions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.etc.NXToyCouponActivity;
import kr.co.callalin.toy.android.ui.etc.NXToySettlementFundActivity;
import kr.co.callalin.toy.android.ui.etc.NXToySettlementFundConfirmActivity;
import kr.co.callalin.toy.android.ui.etc.NXToySettlementFundItemConfirmActivity;
import kr.co.callalin.toy.android.ui.etc.NXToyShareActivity;
import kr.co.callalin.toy.android.ui.board.NXToyWebActivity;

@RunWith(RobolectricTestRunner.class)
public class EtcTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own created and
     * resumed GameActivity and an empty results list.
     */
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    NPAccount account = NPAccount.getInstance(game);

    /**
     * Points the coupon listener at the game's listener so coupon results land in game.results,
     * then opens the coupon screen, types the code and taps confirm.
     */
    NXToyCouponActivity coupon(String code) {
        account.couponListener = game.listener;
        game.startActivity(new Intent(game, NXToyCouponActivity.class));
        NXToyCouponActivity screen = Screens.open(game);
        ((EditText) screen.findViewById(R.id.npcoupon_reg_number)).setText(code);
        Screens.tap(screen, screen.getString(R.string.npcoupon_reg_confirm_btn));
        return screen;
    }

    @Test
    public void aCouponClosesTheScreenARefusedOneShowsWhyAndAShortOneIsNotSent() {
        NXToyCouponActivity first = coupon("WELCOME2024");
        // The accepted coupon reports error code 0 and its screen finishes.
        assertEquals(0, game.results.get(0).errorCode);
        assertTrue(first.isFinishing());

        NXToyCouponActivity refused = coupon("NOSUCHCODE");
        // A refused code shows an alert titled with the reason, and the screen stays open for
        // another try.
        assertEquals("The coupon is not valid.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(refused.isFinishing());

        // A five-letter code gets the local error text as the alert title. The results list still
        // holds one entry, so neither the refused code nor the short one reached the listener.
        NXToyCouponActivity tooShort = coupon("ABCDE");
        assertEquals(tooShort.getString(R.string.npcoupon_reg_error_desc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, game.results.size());
    }

    @Test
    public void aCouponScreenOpenedWithoutAListenerClosesOnCancel() {
        // Without a listener the screen is still usable, and cancel must still close it.
        account.couponListener = null;
        game.startActivity(new Intent(game, NXToyCouponActivity.class));
        NXToyCouponActivity screen = Screens.open(game);
        Screens.tap(screen, screen.getString(R.string.npcoupon_reg_cancel_btn));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareBySmsHandsTheTextToTheMessagingApp() {
        Intent intent = new Intent(game, NXToyShareActivity.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Legions");
        intent.putExtra(Intent.EXTRA_TEXT, "Join my alliance");
        intent.putExtra("url", "http://localhost/invite");
        game.startActivityForResult(intent, 7);
        NXToyShareActivity share = Screens.open(game);
        Screens.tap(share, "SMS");
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the subject in brackets, then the text, then the url, each on its own
        // line.
        assertEquals("[Legions]\nJoin my alliance\nhttp://localhost/invite", sms.getStringExtra("sms_body"));
        assertTrue(share.isFinishing());
    }

    /**
     * Picks a birthday yearsOld years before today, on day 1 of the current month, then taps
     * Confirm and accepts the alert. For example, with yearsOld 15 the year is the current year
     * minus 15. The fund screen is returned so the caller can open the screen it started.
     */
    NXToySettlementFundActivity ageCheck(int yearsOld) {
        Intent intent = new Intent(game, NXToySettlementFundActivity.class);
        intent.putExtra(NXToySettlementFundActivity.EXTRA_ITEM_NAME, "Gem pack");
        intent.putExtra(NXToySettlementFundActivity.EXTRA_ITEM_PRICE, "120");
        // An empty JSON array, so the item screen opened from here gets no terms.
        intent.putExtra(NXToySettlementFundActivity.EXTRA_POLICY_TERMS, "[]");
        game.startActivityForResult(intent, 8);
        NXToySettlementFundActivity fund = Screens.open(game);
        fund.findViewById(R.id.etBirthDay).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        picker.getDatePicker().updateDate(now.get(Calendar.YEAR) - yearsOld, now.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the picker's date reach the birthday field before Confirm is tapped.
        Screens.idle();
        Screens.tap(fund, "Confirm");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        return fund;
    }

    @Test
    public void settlementFundAsksMinorsForParentalConsent() {
        NXToySettlementFundActivity fund = ageCheck(15);
        // At 15 a consent screen comes first and names the item.
        NXToySettlementFundConfirmActivity consent = Screens.open(fund);
        assertTrue(((TextView) consent.findViewById(R.id.tvDesc)).getText().toString().contains("Gem pack"));
        Screens.tap(consent, "Yes");
        NXToySettlementFundItemConfirmActivity item = Screens.open(consent);
        // Only after consent does the item screen open, showing the name from EXTRA_ITEM_NAME with
        // its label.
        assertEquals("商品: [Gem pack]", ((TextView) item.findViewById(R.id.tvItemName)).getText().toString());
    }

    @Test
    public void settlementFundShowsAdultsTheItemAtOnce() {
        NXToySettlementFundActivity fund = ageCheck(30);
        // At 30 the item screen opens straight from the fund screen, with the price from
        // EXTRA_ITEM_PRICE.
        NXToySettlementFundItemConfirmActivity item = Screens.open(fund);
        assertEquals("価格: [120]", ((TextView) item.findViewById(R.id.tvItemPrice)).getText().toString());
    }

    @Test
    public void settlementFundTermLinksOpenOnlyTheTermsGiven() {
        // With the empty term list, clicking the first term link starts nothing.
        NXToySettlementFundItemConfirmActivity none = Screens.open(ageCheck(30));
        none.findViewById(R.id.tvFirstTerm).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());

        Intent intent = new Intent(game, NXToySettlementFundItemConfirmActivity.class);
        // With a single term of termID 1, only the first link opens a web screen, whose URL ends
        // with that term's id.
        intent.putExtra(NXToySettlementFundActivity.EXTRA_POLICY_TERMS, "[{\"termID\":1,\"title\":\"Terms of service\"}]");
        game.startActivity(intent);
        NXToySettlementFundItemConfirmActivity one = Screens.open(game);
        one.findViewById(R.id.tvSecondTerm).performClick();
        assertNull(shadowOf(one).getNextStartedActivity());
        one.findViewById(R.id.tvFirstTerm).performClick();
        assertTrue(shadowOf(one).getNextStartedActivity().getStringExtra(NXToyWebActivity.EXTRA_URL).endsWith("/term/1"));
    }
}
