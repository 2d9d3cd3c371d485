package com.belrivio.badger.client.screen.main.city.map;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.TextLabel;

/**
 * A field's first-tap tutorial over the city (main/city/tutorialScreen): its "message" label shows
 * the text, and a tap anywhere on it closes it.
 */
public class TutorialScreen extends View {
    private String text;

    public TutorialScreen() {
        super(new ViewKey("main/city/tutorialScreen"));
    }

    public void setData(String text) {
        this.text = text;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        TextLabel message = findWidget("message");
        if (message != null) {
            message.setText(text);
        }
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });
    }
}
