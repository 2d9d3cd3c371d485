/*
 * View for one language entry in the config screen; when its model is attached it fills the label
 * with the language's display name and the flag image with its flag path, so setLanguage must be
 * called first.
 */
package com.belrivio.badger.platform.view;

import com.belrivio.badger.common.i18n.Language;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class LanguageView extends View {

    private Language language;

    public LanguageView() {
        super(new ViewKey("config/languageView"));
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    @Override
    public void onModelAttached(ViewSpec root) {
        super.onModelAttached(root);
        // A null language here would throw, since both lookups dereference it.
        root.findTextNode("language").text = language.getDisplayName();
        root.findImageNode("languageFlag").file = language.getFlagImagePath();

    }

    @Override
    public void onActorsCreated() {
        // Adds nothing beyond the base class behavior.
        super.onActorsCreated();
    }
}
