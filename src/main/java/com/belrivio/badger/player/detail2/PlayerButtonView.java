/*
 * Builds one player-menu button from a PlayerButtonType, with its title, three state images, an
 * optional click event and a numeric badge. Call bind first, then setPolicyCount if needed,
 * because bind resets the count to zero. onModelAttached reads all of these fields, so both calls
 * must come before the view's model is attached. A disabled button gets its images but no click
 * listener.
 */
package com.belrivio.badger.player.detail2;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.player.model.PlayerButtonType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PlayerButtonView extends View {
    private PlayerButtonType buttonType;
    private PooledEventHandler listener;
    /**
     * Badge number shown on the button; it is kept at zero or above by setPolicyCount.
     */
    private int policyCount;
    private boolean enabled;

    public PlayerButtonView() {
        super(new ViewKey("player/playerButtonView"));
    }

    public void bind(PlayerButtonType buttonType, PooledEventHandler listener, boolean enabled) {
        this.buttonType = buttonType;
        this.listener = listener;
        // Resets the badge so a rebound view does not keep the count from its previous binding.
        this.policyCount = 0;
        this.enabled = enabled;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // Naming the spec after the enum constant, for example "MAIL", lets the button be told
        // apart from its siblings.
        getSpec().name = buttonType.name();
        getSpec().findTextNode("name").setText(buttonType.getTitle());

        ButtonSpec buttonSpec = getSpec().findEntityNode("button");
        buttonSpec.isDisabled = !enabled;
        buttonSpec.normal = WidgetFactory.createWidget(buttonType.getNormalImage());
        buttonSpec.pressed = WidgetFactory.createWidget(buttonType.getPressedImage());
        buttonSpec.disabled = WidgetFactory.createWidget(buttonType.getDisabledImage());

        // Only enabled buttons fire PLAYER_DETAIL_CLICKED, carrying the button type as payload.
        if (enabled) {
            addListener(new EventTriggerListener(listener, UiEventType.PLAYER_DETAIL_CLICKED, 0, buttonType));
        }

        // The badge is only shown when there is something to count
        getSpec().findGroupNode("policyGroup").visible = policyCount > 0;
        getSpec().findTextNode("policyText").setText(String.valueOf(policyCount));
    }

    /**
     * Negative counts are clamped, for example -3 is stored as 0 and hides the badge, while 2
     * shows it with "2".
     */
    public void setPolicyCount(int policyCount) {
        this.policyCount = Math.max(0, policyCount);
    }
}
