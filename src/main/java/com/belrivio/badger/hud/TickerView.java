/*
 * Scrolling message banner. After the "frame" panel animation finishes, TickerStartAction calls
 * startScroll, which runs a long action sequence on the message label, and TickerFinishAction
 * removes the view once the "reverseFrame" panel finishes. setText must be called before actors
 * are created.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

public class TickerView extends View {
    TextLabel scroller;
    AnimatedImage firstPanel;
    AnimatedImage secondPanel;
    float stopX;
    private String text;

    public TickerView() {
        super(new ViewKey("main/hud/tickerView"));
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        scroller = findWidget("message");
        scroller.setText(text);
        // stopX lies left of the view by the text's image width plus a 50-unit scaled margin; an
        // image width of 300 at scale 1 gives -350.
        stopX = -scroller.getImageWidth() - 50.0f * GameScale.getScale();

        firstPanel = (AnimatedImage)findActor("frame");
        secondPanel = (AnimatedImage)findActor("reverseFrame");

        addAction(new TickerStartAction(this));
    }

    final void startScroll() {
        // Each slide step after the first is preceded by a jump back to the view's right edge, and
        // Actions.delay(120) pauses the sequence for 120 seconds before ShowFirstPanel runs.
        scroller.addAction(Actions.sequence(
                new SlideLeftOne(this),
                Actions.moveTo(getWidth(), scroller.getY()),
                new SlideLeftTwo(this),
                new ResetPanels(this),
                new HideWhenReady(this),
                Actions.delay(120),
                new ShowFirstPanel(this),
                Actions.moveTo(getWidth(), scroller.getY()),
                new SlideLeftThree(this),
                Actions.moveTo(getWidth(), scroller.getY()),
                new SlideLeftFour(this),
                new ShowSecondPanel(this),
                new TickerFinishAction(this)
        ));
    }
}
