/*
 * Copies the alias field's text into the page's alias whenever the field reports a result;
 * CreateClickListener compares that value with savedAlias.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.bridge.TextInputListener;

class AliasFieldListener implements TextInputListener<HintTextField> {

    final AllianceCreatePage page;

    AliasFieldListener(AllianceCreatePage page) {
        this.page = page;
    }

    @Override
    public void onResult(HintTextField aliasField) {
        page.alias = aliasField.getTextString();
    }
}
