package kr.co.callalin.toy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.callalin.marchinglegions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginATypeSelectActivity;
import kr.co.callalin.toy.android.ui.auth.NXToyTermsActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void guestLogsInAfterAgreeingToTheTerms() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        NPAccount account = NPAccount.getInstance(game);
        account.login(game, game.listener);

        NXToyLoginATypeSelectActivity select = Screens.open(game);
        LinearLayout icons = select.findViewById(R.id.accounTypeIconLayout);
        View guest = icons.findViewWithTag(9999);
        guest.performClick();

        NXToyTermsActivity terms = Screens.open(select);
        LinearLayout list = terms.findViewById(R.id.npterms_terms);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.npterms_item_checkbox).performClick();
        }
        Screens.tap(terms, terms.getString(R.string.npterms_agree_btn));
        Screens.returnTo(select, terms);
        Screens.returnTo(game, select);

        assertEquals(1, game.results.size());
        assertEquals(0, game.results.get(0).errorCode);
        assertNotEquals(0, account.getLoginType());
        assertEquals(NPAccount.LOGIN_GUEST, account.getLoginType());
    }
}
