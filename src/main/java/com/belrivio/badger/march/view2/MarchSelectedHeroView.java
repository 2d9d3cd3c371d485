/*
 * Draws five hero slots for a march, each with a frame, a slot number and, when a hero exists for
 * that slot, the hero's portrait. Slots at or past selectedCount show a lock with a muster field
 * limit and give any portrait there a disabled state, and arrows are drawn between the unlocked
 * slots. Portrait events come back to onEvent, which re-sends them to the setup listener as
 * hero-unselected events. setup must run before the model attaches.
 */
package com.belrivio.badger.march.view2;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.MarginLayoutNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.modifier.Hero;

import java.util.ArrayList;

public class MarchSelectedHeroView extends View implements PooledEventHandler {
    private int selectedCount;
    private ArrayList<Hero> heroes;
    private PooledEventHandler listener;

    public MarchSelectedHeroView() {
        super(new ViewKey("march/marchSelectedHeroView"));
    }

    public void setup(ArrayList<Hero> heroes, int selectedCount, PooledEventHandler listener) {
        this.selectedCount = selectedCount;
        this.heroes = heroes;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        MarginLayoutNode groupNode = (MarginLayoutNode) getSpec().findNodeOfType("group", MarginLayoutNode.class);
        // five hero slots laid out from right to left
        for (int i = 0; i < 5; i++) {
            GroupNode slotNode = new GroupNode();
            slotNode.width = 126;
            slotNode.height = 161;
            // Slot 0 sits at x = 500 and slot 4 at x = 0, with slots 125 apart, so the 126-wide
            // slots overlap by one pixel.
            slotNode.x = (4 - i) * 125;

            ImageNode frameNode = new ImageNode();
            frameNode.widthRelative = true;
            frameNode.heightRelative = true;
            frameNode.file = "images_ext/frame/frame_heroportrait07.png";
            slotNode.addChild(frameNode);
            // E.g. with selectedCount 3, slots 3 and 4 get a lock, and their text shows what
            // getMusterFieldLimit holds for keys 4 and 5, since it is read with i + 1.
            if (i >= selectedCount) {
                ImageNode lockNode = new ImageNode();
                lockNode.width = 93;
                lockNode.height = 103;
                lockNode.x = 17;
                lockNode.y = 12;
                lockNode.file = "images_ext/frame/frame_equipment17.png";
                slotNode.addChild(lockNode);

                LabelSpec countNode = new LabelSpec();
                countNode.width = 77;
                countNode.height = 61;
                countNode.x = 24;
                countNode.y = 29;
                countNode.color = "FFFF00FF";
                countNode.size = 18;
                countNode.align = Alignment.CENTER;
                countNode.setText(Localizer.translate("ui", "march.organize.lock",
                        Building.getMusterFieldLimit().get(i + 1)));
                slotNode.addChild(countNode);
            }
            ImageNode numberNode = new ImageNode();
            numberNode.width = 25;
            numberNode.height = 32;
            numberNode.x = 50;
            numberNode.y = 116;
            // The number image is chosen by file name, from text_1 through text_5.
            numberNode.file = "images_ext/etc/text_" + String.valueOf(i + 1) + "_y2.png";
            slotNode.addChild(numberNode);
            // Slots past the end of heroes stay empty, and heroes beyond the fifth are not drawn.
            if (i < heroes.size()) {
                Hero hero = heroes.get(i);
                PortraitState state = (i < selectedCount) ? PortraitState.RADIO : PortraitState.DISABLED;
                HeroPortraitView view = new HeroPortraitView();
                // Passing this view as the handler makes portrait events arrive in onEvent.
                view.setHeroStateLocked(hero, state, true, this);
                view.getSpec().x = 22;
                view.getSpec().y = 12;
                view.getSpec().scale = 0.66f;
                slotNode.addChild(view.getSpec());
            }
            groupNode.addChild(slotNode);
        }
        // One arrow per gap between unlocked slots, e.g. selectedCount 3 gives arrows for i = 1
        // and 2, and a count of 0 or 1 gives none.
        for (int i = 1; i < selectedCount; i++) {
            ImageNode markNode = new ImageNode();
            markNode.file = "images_ext/icon/mark_arrow_017.png";
            markNode.width = 34;
            markNode.height = 48;
            // For i = 1, x = 625 - 125 - 17 = 483, so the 34-wide arrow is centred on x = 500, the
            // edge between slots 0 and 1.
            markNode.x = (5 - i) * 125 - 17;
            markNode.y = 37;
            groupNode.addChild(markNode);
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // The cast requires every event to carry a Hero as its data; both the hero's id and the
        // hero itself are forwarded.
        Hero hero = (Hero) event.getData();
        PooledUiEvent.dispatch(listener, UiEventType.HERO_UNSELECTED, hero.getHeroId(), hero);
    }
}
