/*
 * Builds a small menu of platform buttons (recording, leaderboard, achievements) that unrolls out
 * of a frame and folds back into it. recreateModel decides whether the recording button exists.
 * onModelAttached wires the click listeners and, when recording is absent, removes it and narrows
 * the frame. onActorsCreated and animateOut then choose the three-icon or two-icon animation from
 * that same flag, and each close animation ends with an action that removes the view.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

public class GpgsMenuView extends View {
    /**
     * Defaults to false, so unless recreateModel runs before the model is attached, the two-icon
     * layout and animations are used.
     */
    private boolean socialSupported;

    public GpgsMenuView() {
        super(new ViewKey("main/hud/gpgsMenuView"));
    }

    public void recreateModel() {
        // The recording button is offered on desktop and on Android API level 21 and up
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            socialSupported = true;
        } else {
            // Off desktop the flag follows the number from Gdx.app.getVersion(): 21 or above keeps
            // recording, and 19 drops it.
            socialSupported = Gdx.app.getVersion() >= 21;
        }
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        ImageNode recording = getSpec().findImageNode("recording");
        ImageNode leaderboard = getSpec().findImageNode("leaderboard");
        ImageNode achievement = getSpec().findImageNode("achievement");

        // Listeners are set before the recording node may be removed, so the same wiring serves
        // both layouts.
        recording.eventListener = new RecordingClickListener(this);
        leaderboard.eventListener = new LeaderboardClickListener(this);
        achievement.eventListener = new AchievementClickListener(this);

        if (!socialSupported) {
            ImageNode frame = getSpec().findImageNode("frame");

            // The frame loses the recording icon's width plus a 3-unit gap and shifts right by the
            // same amount; for a 40-wide icon, x grows by 43 and width shrinks by 43, which keeps
            // the right edge fixed.
            float frameDif = recording.width + 3;
            frame.x += frameDif;
            frame.width -= frameDif;

            getSpec().removeNode("recording");
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        // The "desktop" animations run whenever recording is present, which includes qualifying
        // non-desktop devices.
        if (socialSupported) {
            animateDesktopIn();
        } else {
            animateMobileIn();
        }
    }

    private void animateDesktopIn() {
        Actor frameStart = findActor("frameStartPoint");
        Actor frame = findActor("frame");
        // The final size is read before the sequence runs, because its first step collapses the
        // width to 0.
        float frameWidth = frame.getWidth();
        float frameHeight = frame.getHeight();
        // The frame starts zero-wide at the frameStartPoint marker and becomes visible. It then
        // widens to full size while sliding to x 0 over 0.3 s, so it appears to unroll from the
        // marker; every move pins y to 0.
        frame.addAction(Actions.sequence(
                Actions.sizeTo(0, frameHeight),
                Actions.moveTo(frameStart.getX(), 0),
                Actions.visible(true),
                Actions.parallel(
                        Actions.sizeTo(frameWidth, frameHeight, 0.3f),
                        Actions.moveTo(0, 0, 0.3f)
                )
        ));

        Actor iconStart = findActor("iconStartPoint");

        Actor recording = findActor("recording");
        Actor leaderboard = findActor("leaderboard");
        Actor achievement = findActor("achievement");
        // Target x positions are captured now, since each sequence first jumps its icon to the
        // iconStartPoint marker.
        float fx1 = recording.getX();
        float fx2 = leaderboard.getX();
        float fx3 = achievement.getX();

        // Centering the origin makes rotateTo spin the icon in place rather than around its
        // corner.
        recording.setOrigin(recording.getWidth() / 2.0f, recording.getHeight() / 2.0f);
        recording.addAction(Actions.sequence(
                Actions.moveTo(iconStart.getX(), 0),
                Actions.visible(true),
                Actions.parallel(
                        Actions.moveTo(fx1, 0, 0.3f),
                        Actions.rotateTo(-360, 0.3f)
                )
        ));
        leaderboard.setOrigin(leaderboard.getWidth() / 2.0f, leaderboard.getHeight() / 2.0f);
        // Leaderboard and achievement ride with recording to fx1 over 0.3 s, then fan out:
        // leaderboard reaches its spot 0.1 s later and achievement 0.2 s later, spinning 360 and
        // 720 degrees.
        leaderboard.addAction(Actions.sequence(
                Actions.moveTo(iconStart.getX(), 0),
                Actions.visible(true),
                Actions.moveTo(fx1, 0, 0.3f),
                Actions.parallel(
                        Actions.moveTo(fx2, 0, 0.10000001f),
                        Actions.rotateTo(360, 0.10000001f)
                )
        ));
        achievement.setOrigin(achievement.getWidth() / 2.0f, achievement.getHeight() / 2.0f);
        achievement.addAction(Actions.sequence(
                Actions.moveTo(iconStart.getX(), 0),
                Actions.visible(true),
                Actions.moveTo(fx1, 0, 0.3f),
                Actions.parallel(
                        Actions.moveTo(fx3, 0, 0.20000002f),
                        Actions.rotateTo(720, 0.20000002f)
                )
        ));
    }

    private void animateMobileIn() {
        Actor frameStart = findActor("frameStartPoint");
        Actor frame = findActor("frame");

        // Unlike the three-icon case, the frame returns to its own x, which onModelAttached has
        // already shifted right.
        float fx = frame.getX();
        float frameWidth = frame.getWidth();
        float frameHeight = frame.getHeight();
        frame.addAction(Actions.sequence(
                Actions.sizeTo(0, frameHeight),
                Actions.moveTo(frameStart.getX(), 0),
                Actions.visible(true),
                Actions.parallel(
                        Actions.sizeTo(frameWidth, frameHeight, 0.2f),
                        Actions.moveTo(fx, 0, 0.2f)
                )
        ));

        Actor iconStart = findActor("iconStartPoint");

        Actor leaderboard = findActor("leaderboard");
        Actor achievement = findActor("achievement");

        float fx2 = leaderboard.getX();
        float fx3 = achievement.getX();

        leaderboard.setOrigin(leaderboard.getWidth() / 2.0f, leaderboard.getHeight() / 2.0f);
        leaderboard.addAction(Actions.sequence(
                Actions.moveTo(iconStart.getX(), 0),
                Actions.visible(true),
                Actions.parallel(
                        Actions.moveTo(fx2, 0, 0.2f),
                        Actions.rotateTo(-360, 0.2f)
                )
        ));
        achievement.setOrigin(achievement.getWidth() / 2.0f, achievement.getHeight() / 2.0f);
        // Achievement travels with leaderboard to fx2 in 0.2 s, then takes 0.1 s more to reach its
        // own spot.
        achievement.addAction(Actions.sequence(
                Actions.moveTo(iconStart.getX(), 0),
                Actions.visible(true),
                Actions.moveTo(fx2, 0, 0.2f),
                Actions.parallel(
                        Actions.moveTo(fx3, 0, 0.1f),
                        Actions.rotateTo(360, 0.1f)
                )
        ));
    }

    /**
     * Reverses whichever entrance socialSupported chose; the view removes itself once the frame
     * finishes collapsing.
     */
    public void animateOut() {
        if (socialSupported) {
            animateDesktopOut();
        } else {
            animateMobileOut();
        }
    }

    private void animateDesktopOut() {
        Actor frameStart = findActor("frameStartPoint");
        Actor frame = findActor("frame");
        float frameHeight = frame.getHeight();
        // The frame slides back to the marker while shrinking to zero width over 0.3 s, then
        // DesktopFrameCloseAction removes the whole view.
        frame.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(frameStart.getX(), 0, 0.3f),
                        Actions.sizeTo(0, frameHeight, 0.3f)
                ),
                new DesktopFrameCloseAction(this)
        ));

        Actor iconStart = findActor("iconStartPoint");

        Actor recording = findActor("recording");
        Actor leaderboard = findActor("leaderboard");
        Actor achievement = findActor("achievement");

        recording.setOrigin(recording.getWidth() / 2.0f, recording.getHeight() / 2.0f);
        recording.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(iconStart.getX(), 0, 0.3f),
                        Actions.rotateTo(360, 0.3f)
                )
        ));
        leaderboard.setOrigin(leaderboard.getWidth() / 2.0f, leaderboard.getHeight() / 2.0f);
        // The delays make every icon reach the marker together with the frame: recording at 0.3 s,
        // leaderboard at 0.1 + 0.2 s and achievement at 0.2 + 0.1 s.
        leaderboard.addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.moveTo(iconStart.getX(), 0, 0.2f)
        ));
        achievement.setOrigin(achievement.getWidth() / 2.0f, achievement.getHeight() / 2.0f);
        achievement.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.moveTo(iconStart.getX(), 0, 0.1f)
        ));
    }

    private void animateMobileOut() {
        Actor frameStart = findActor("frameStartPoint");
        Actor frame = findActor("frame");

        float frameHeight = frame.getHeight();
        // Same collapse as the three-icon case but over 0.2 s, ending with MobileFrameCloseAction
        // removing the view.
        frame.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(frameStart.getX(), 0, 0.2f),
                        Actions.sizeTo(0, frameHeight, 0.2f)
                ),
                new MobileFrameCloseAction(this)
        ));

        Actor iconStart = findActor("iconStartPoint");

        Actor leaderboard = findActor("leaderboard");
        Actor achievement = findActor("achievement");

        leaderboard.setOrigin(leaderboard.getWidth() / 2.0f, leaderboard.getHeight() / 2.0f);
        leaderboard.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(iconStart.getX(), 0, 0.2f),
                        Actions.rotateTo(360, 0.2f)
                )
        ));
        achievement.setOrigin(achievement.getWidth() / 2.0f, achievement.getHeight() / 2.0f);
        // A 0.1 s delay plus a 0.1 s move lands achievement at the marker at 0.2 s, together with
        // leaderboard and the frame.
        achievement.addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.moveTo(iconStart.getX(), 0, 0.1f)
        ));
    }
}
