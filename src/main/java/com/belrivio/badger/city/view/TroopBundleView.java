/*
 * Draws a troop formation. The constructor looks up the layout for the troop type, and
 * onModelAttached adds one looping, horizontally flipped walk animation for each figure to draw.
 * The number of figures is scaled from the troop count and placed on the formation's grid row by
 * row.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.belrivio.badger.city.building.TroopBundle;
import com.belrivio.badger.city.building.TroopCount;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class TroopBundleView extends View {
    private TroopCount troopBundleInfo;
    private TroopBundle troopBundle;

    public TroopBundleView(TroopCount troopBundleInfo) {
        super(new ViewKey("main/city/troopBundleView"));

        this.troopBundleInfo = troopBundleInfo;
        this.troopBundle = TroopBundle.findByTroopType(troopBundleInfo.getTroopType());
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

        // Each figure stands for 200 / (maxRow × maxColumn) troops (integer division), and the
        // result is bounded to between 1 and the cell count. On a 4 × 5 grid each figure is 10
        // troops, so a count of 75 gives 7 figures, 5 gives 1, and 500 gives 20. A grid of more
        // than 200 cells makes the divisor zero and throws ArithmeticException.
        int troopCountToRender = BadgerUtils.clampInt(troopBundleInfo.getCount() / (200 / (troopBundle.maxColumn * troopBundle.maxRow)),
                1, troopBundle.maxColumn * troopBundle.maxRow);

        // Rows are the outer loop, so figures fill row 0 first. With 7 figures on a 4 × 5 grid,
        // row 0 is full and row 1 gets its first two figures.
        for (int i = 0; i < troopBundle.maxRow; i++) {
            for (int j = 0; j < troopBundle.maxColumn; j++) {
                if (troopCountToRender > 0) {
                    AnimationSpec animationSpec = createTroopAnimationSpec();
                    animationSpec.x = troopBundle.startX + troopBundle.rowDiffX * i + troopBundle.columnDiffX * j;
                    animationSpec.y = troopBundle.startY + troopBundle.rowDiffY * i + troopBundle.columnDiffY * j;
                    viewSpec.addChild(animationSpec);

                    troopCountToRender--;
                }
            }
        }
    }

    private AnimationSpec createTroopAnimationSpec() {
        AnimationSpec animationSpec = new AnimationSpec();
        // %%02d survives this format call as %02d, leaving a slot for the frame number. The
        // lowercased troop type name appears twice, once as the folder and once as the file
        // prefix.
        animationSpec.imageFileFormat =
                String.format("images_ext/ani/troop/%s/walk/%s_walk_d_00%%02d.png",
                        troopBundleInfo.getTroopType().name().toLowerCase(),
                        troopBundleInfo.getTroopType().name().toLowerCase());
        animationSpec.startFrame = 4;
        animationSpec.endFrame = 4;
        animationSpec.playMode = Animation.PlayMode.LOOP;
        animationSpec.flipX = true;
        // The size is the base size times scale; for example, 60 × 80 at a scale of 0.5 gives 30 ×
        // 40.
        animationSpec.width = troopBundle.width * troopBundle.scale;
        animationSpec.height = troopBundle.height * troopBundle.scale;

        return animationSpec;
    }
}
