/*
 * Stores the description field's text in the page's description when the field reports a result;
 * CreateClickListener rereads the widget before submitting.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.bridge.TextInputListener;

class DescriptionFieldListener implements TextInputListener<HintTextField> {

    final AllianceCreatePage page;

    DescriptionFieldListener(AllianceCreatePage page) {
        this.page = page;
    }

    @Override
    public void onResult(HintTextField descrField) {
        page.description = descrField.getTextString();
    }
}
