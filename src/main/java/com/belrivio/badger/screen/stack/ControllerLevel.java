/*
 * Ranks controllers by type so the stage can refuse to push a lower-ranked controller over a
 * higher one and decide when the shared background is needed. levelOf maps a controller to one of
 * five ranks, and every comparison uses only the integer rank.
 */
package com.belrivio.badger.screen.stack;

import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.dialog.ErrorDialog;
import com.belrivio.badger.navigation.PopupController;

public class ControllerLevel implements Comparable {
    public static ControllerLevel base = new ControllerLevel(1),
            plain = new ControllerLevel(2),
            overlay = new ControllerLevel(3),
            dialog = new ControllerLevel(4),
            top = new ControllerLevel(5);

    public static final ControllerLevel plainLevel = plain, overlayLevel = overlay;

    private int rank;

    @Override
    public int compareTo(Object o) {
        return compareRank((ControllerLevel)o);
    }

    /** Returns level implied by the controller's type */
    public static ControllerLevel levelOf(ViewController controller) {
        // Tests run from most to least specific, so the first matching type wins; anything
        // unmatched is base.
        return controller instanceof ErrorDialog ? top
                : controller instanceof DialogBase ? dialog
                : controller instanceof PopupController ? overlay
                : controller instanceof PlainViewController ? plain
                : base;
    }

    public static int compareLevels(ViewController left, ViewController right) {
        return levelOf(left).compareRank(levelOf(right));
    }

    public ControllerLevel(int rank) {
        this.rank = rank;
    }

    public int compareRank(ControllerLevel other) {
        return Integer.compare(rank, other.rank);
    }

    public boolean isPlainOrHigher() {
        // True for rank 2 and up: against plain, a plain controller compares as 0, an overlay as
        // 1, base as -1.
        return compareRank(plainLevel) >= 0;
    }
}
