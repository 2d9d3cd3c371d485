/*
 * Turns a click on a category button into a POLICY_CATEGORY_BUTTON_CLICKED event carrying that
 * button's category.
 */
package com.belrivio.badger.policy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class PolicyCategoryClickListener extends ClickDetectListener {

    final PolicyCategoryButtonView button;

    PolicyCategoryClickListener(PolicyCategoryButtonView view){
        this.button = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Reads the button's fields on each click, so a later setCategory call changes what is
        // sent.
        PooledUiEvent.dispatch(button.listener,
                UiEventType.POLICY_CATEGORY_BUTTON_CLICKED, 0, button.category);
    }
}
