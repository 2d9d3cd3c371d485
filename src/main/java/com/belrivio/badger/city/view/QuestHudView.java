/*
 * Heads-up display for the player's first unclaimed quest. It shows the quest name, appends a
 * completion suffix while that quest is done, and plays start, idle and end effects around each
 * refresh. setup must run before the model is attached, because onModelAttached reads
 * recommendedQuest; onActorsCreated then looks up the actors and calls refreshQuest.
 * Package-private fields are shared with the helper actions and the click listener, which read and
 * change them.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.ui.actions.PollingAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideEmphasisView;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.TextLabel;

public class QuestHudView extends View implements GuideTargetFinder {
    /**
     * Replaced on each refreshQuest. QuestTextUpdateAction skips its work while this is null.
     */
    Quest recommendedQuest;
    PooledEventHandler eventBus;
    /**
     * True while the label carries the completion suffix. act and QuestTextUpdateAction clear it,
     * so the suffix is added at most once for each done state.
     */
    boolean completed;
    /**
     * Player state taken from the session in setup. act skips completion tracking while it is
     * null.
     */
    private PlayerState quest;
    private AnimatedImage startEffect;
    AnimatedImage endEffect;
    private AnimatedImage idleEffect;
    TextLabel recommendQuestLabel;
    Image icon;
    private Group questContents;
    /**
     * Game level recorded in setup and on each onUserActivity call. The guide finger appears only
     * once the level exceeds this by more than 10.
     */
    private int lastLevel;
    private Actor guideFinger;

    public QuestHudView() {
        super(new ViewKey("main/city/questHudView"));
    }

    public void setup(PooledEventHandler eventBus) {
        quest = GameContext.getSession().getPlayer();
        recommendedQuest = quest.getQuests().findUnclaimedQuest();
        this.eventBus = eventBus;

        lastLevel = quest.getGame().getLevel();
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

        // Reads recommendedQuest, so setup must already have run.
        getSpec().findTextNode("recommendQuestName").text = recommendedQuest.getName();
        getSpec().eventListener = new GuidanceQuestClickListener(this);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        startEffect = (AnimatedImage) findActor("startEffect");
        endEffect = (AnimatedImage) findActor("endEffect");
        idleEffect = (AnimatedImage) findActor("idleEffect");
        recommendQuestLabel = (TextLabel) findActor("recommendQuestName");
        icon = (Image) findActor("icon");
        questContents = findGroup("questContents");

        // All three effects start paused. refreshQuest restarts idleEffect, and HideEffectAction
        // restarts endEffect.
        startEffect.pause();
        endEffect.pause();
        idleEffect.pause();

        Actor actor = findActor("reversedFinger");
        // Clearing first means that building the actors again does not stack a second bounce loop.
        actor.clearActions();
        // Moves +4/−6 scaled units over 0.4 s and back over 0.3 s, for a net change of zero, so
        // the finger returns to where it started on every cycle.
        actor.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(4F * GameScale.getScale(), -6F * GameScale.getScale(), 0.4f),
                Actions.moveBy(-4F * GameScale.getScale(), 6F * GameScale.getScale(), 0.3f)
        )));

        guideFinger = findActor("guideFinger");
        // Re-aligns the icon to the label's current image x every 0.1 s, for as long as the view
        // exists.
        addAction(Actions.forever(Actions.delay(0.1F, new FingerAlignAction(this))));

        refreshQuest();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (guideFinger != null) {
            // Hidden while a guide is active or hints are disabled or muted. For example, with
            // lastLevel 5 the finger shows at level 16 (16 − 5 = 11 > 10) but not at level 15.
            guideFinger.setVisible(!GuideManager.getInstance().isActive() && !quest.getPreferences().isHintDisabled() && !quest.getPreferences().isHintMuted() && quest.getGame().getLevel() - lastLevel > 10);
        }
        if (quest != null) {
            // Handles two transitions. A quest that is now done but not yet marked gets the suffix
            // once; a quest marked done that is no longer done gets its plain name back.
            if (quest.getQuests().isQuestDone(recommendedQuest) && !completed) {
                showCompletedMessage();
                completed = true;
            } else if (!quest.getQuests().isQuestDone(recommendedQuest) && completed) {
                recommendQuestLabel.setText(recommendedQuest.getName());
                completed = false;
            }
        }
    }

    private void showCompletedMessage() {
        // Appends to the label's current text, so a second call would double the suffix; the
        // completed flag prevents that.
        recommendQuestLabel.setText(recommendQuestLabel.getText() + Localizer.translate("ui", "quest.hud.complete"));
    }

    public void refreshQuest() {
        // The comparison is by reference, so a distinct object for the same quest counts as a
        // change.
        boolean update = recommendedQuest != quest.getQuests().findUnclaimedQuest();
        recommendedQuest = quest.getQuests().findUnclaimedQuest();

        // Defaults used when the quest is unchanged; both finish on their first act call.
        Action prepareQuestContents = new EmptyAction(this);

        Action waitForQuestTextUpdate = new EmptyWaitAction(this);

        idleEffect.restart();
        if (update) {
            startEffect.restart();
            startEffect.pause();
            // On a change, the contents fade to alpha 0 over 7 end-effect frames while a
            // PollingAction runs on endEffect. With 0.05 s frames, that fade takes 0.35 s.
            prepareQuestContents = Actions.parallel(new PollingAction(endEffect),
                    Actions.alpha(0, 7 * endEffect.getFrameDuration()));
        }

        if (update) {
            Actions.delay(endEffect.getFrameDuration() * 10 + 3);
        }

        // With 0.1 s frames and a changed quest, the sequence waits 1 s, then hides the contents
        // and sets the new text. It starts fading in at 1.6 s and is fully opaque at 2.2 s. The
        // parallel step lasts as long as the start-effect PollingAction does, and the idle-effect
        // PollingAction runs only after that.
        SequenceAction showQuest = Actions.sequence(
                update ? Actions.delay(endEffect.getFrameDuration() * 10) : waitForQuestTextUpdate,
                Actions.parallel(Actions.alpha(0, 0),
                        new PollingAction(startEffect),
                        new QuestTextUpdateAction(this),
                        Actions.sequence(Actions.delay(startEffect.getFrameDuration() * 6),
                                Actions.alpha(1, startEffect.getFrameDuration() * 6))
                ), new PollingAction(idleEffect)
        );

        SequenceAction hideEffects = Actions.sequence(Actions.delay(1), new HideEffectAction(this));

        // Actions added to one actor run side by side, so the fade-out and showQuest's opening
        // delay overlap rather than run one after the other.
        questContents.addAction(prepareQuestContents);
        questContents.addAction(showQuest);

        // Runs on the view itself, not on questContents, and restarts endEffect after 1 s whether
        // or not the quest changed.
        addAction(hideEffects);
    }

    public void onUserActivity() {
        // Restarts the count of more than 10 levels that must pass before the guide finger is
        // shown again.
        lastLevel = quest.getGame().getLevel();
    }

    @Override
    public GuideHighlight findTarget(Object o) {
        // Any String argument yields a highlight on the whole HUD; any other object yields null.
        if (o instanceof String) {
            return new GuideHighlight(this, new GuideEmphasisView());
        }

        return null;
    }
}
