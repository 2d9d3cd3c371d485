/*
 * Shows a policy category as a clickable button with the category's frame image and label. A click
 * anywhere on the spec dispatches the category to the listener given to setCategory, which must be
 * called before the model is attached.
 */
package com.belrivio.badger.policy;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PolicyCategoryButtonView extends View {

    /**
     * Package-private so PolicyCategoryClickListener can read them when a click happens.
     */
    PolicyCategory category;
    PooledEventHandler listener;

    public PolicyCategoryButtonView() {
        super(new ViewKey("policy/policyCategoryButtonView"));
    }

    public void setCategory(PolicyCategory category, PooledEventHandler listener){
        this.category = category;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        getSpec().findImageNode("icon").file = category.getFramePath();
        getSpec().findTextNode("name").text = category.getLabel();
        getSpec().eventListener = new PolicyCategoryClickListener(this);
    }

    /**
     * The title comes from a fixed key and is the same for every category.
     */
    @Override
    public String getName() {
        return Localizer.translate("ui", "policy.name");
    }
}
