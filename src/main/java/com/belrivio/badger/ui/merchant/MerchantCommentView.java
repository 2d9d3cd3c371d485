/*
 * Shows a merchant remark in the view's comment label by picking a random numbered message key
 * from the merchant translations.
 */
package com.belrivio.badger.ui.merchant;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.Locale;
import java.util.Random;

public class MerchantCommentView extends View {
    private TextLabel commentLabel;
    private Random random = new Random();
    /**
     * The message counts are read from the translations when the view is constructed. A
     * non-numeric value makes Integer.valueOf throw, and Random.nextInt throws unless the count is
     * positive.
     */
    private int enterCount = Integer.valueOf(Localizer.translate("merchant", "enter.count"));
    private int inShopCount = Integer.valueOf(Localizer.translate("merchant", "inShop.count"));

    public MerchantCommentView() {
        super(new ViewKey("merchant/merchantCommentView"));
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        commentLabel = findActor("commentText");
    }

    // type 0 picks a random greeting on entering, anything else a random in-shop remark
    public void showComment(int type) {
        // Until onActorsCreated finds the label, this does nothing. With enterCount 4, type 0
        // yields a key from enter.message.0 to enter.message.3. Locale.ROOT keeps the digits
        // ASCII.
        if(commentLabel != null) {
            if(type == 0) {
                commentLabel.setKey("merchant", String.format(Locale.ROOT, "enter.message.%d", random.nextInt(enterCount)));
            } else {
                commentLabel.setKey("merchant", String.format(Locale.ROOT, "inShop.message.%d", random.nextInt(inShopCount)));
            }
        }
    }
}
