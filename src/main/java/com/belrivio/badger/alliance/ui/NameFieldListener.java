/*
 * Copies the name field's text into the page's name each time the field reports a result;
 * CreateClickListener compares that value with savedName.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.bridge.TextInputListener;

class NameFieldListener implements TextInputListener<HintTextField> {

    final AllianceCreatePage page;

    NameFieldListener(AllianceCreatePage page) {
        this.page = page;
    }

    @Override
    public void onResult(HintTextField nameField) {
        page.name = nameField.getTextString();
    }
}
