/*
 * Builds sprite animation specs and looping walk routes for the city's resident NPCs.
 * createDefaultAnimation and createAnimation both end in createAnimationFrames. That method fills
 * an AnimationSpec with a name, a numbered PNG path built from the NPC's image key, walk or idle
 * action and a direction letter, plus size and loop settings. createMovementAction gives each of
 * four NPC keys an endless action sequence that alternates a WalkDirectionAction pose change with
 * a timed move along a fixed path. The static scale must be set before routes are built, because
 * coordinates are multiplied by it when the actions are created.
 */
package com.belrivio.badger.b.e.ac.a.residents;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.city.building.CityNpc;
import com.belrivio.badger.city.building.Direction;

public class ResidentAnimations {
    /**
     * Joins WALK_ or IDLE_ with direction.toString(); createAnimationFrames stores it as the spec
     * name, so a flag and direction pair always yields the same name.
     */
    public static String animationName(boolean isWalk, Direction direction) {
        return (isWalk ? "WALK_" : "IDLE_") + direction.toString();
    }

    /**
     * Multiplier for every route coordinate, read only while createMovementAction and moveSegment
     * build actions, so later changes leave existing routes unchanged; as an unset static float it
     * is 0.
     */
    public static float scale;

    static public AnimationSpec createDefaultAnimation(CityNpc npc) {
        return createAnimation(npc, npc.getDirection());
    }

    static public AnimationSpec createAnimation(CityNpc npc, Direction direction) {
        // npc.isHidden() is passed as the isWalk flag, so a hidden NPC gets walk frames and any
        // other gets idle frames.
        return createAnimationFrames(npc, direction, npc.isHidden());
    }

    public static AnimationSpec createAnimationFrames(CityNpc npc, Direction direction, boolean isWalk) {
        AnimationSpec animation = new AnimationSpec();

        String folder = npc.getImageKey();
        String action = isWalk ? "walk" : "idle";
        String dir = directionSuffix(direction);
        animation.name = animationName(isWalk, direction);
        // Example: image key resA, walking, EAST gives
        // images_ext/ani/resident/resA/walk/G/resA_walk_g_%04d.png, with %04d left in the string
        // as the frame number slot.
        animation.imageFileFormat = "images_ext/ani/resident/" + folder + "/" + action + "/"+dir + "/" + folder + "_" + action + "_" + dir.toLowerCase() + "_%04d.png";
        animation.width = npc.getWidth();
        animation.height = npc.getHeight();
        animation.startFrame = 0;
        // Start 0 and end 14 span 15 frame numbers counting both ends.
        animation.endFrame = 15 - 1;

        animation.touchable= Touchable.disabled; //to allow click thru

        animation.playMode= Animation.PlayMode.LOOP;
        animation.lazyLoading= true;
        animation.visible = false;

        return animation;
    }

    /**
     * Maps the eight directions to folder letters A to H, going clockwise around the compass from
     * SOUTH (A) through WEST (C) and NORTH (E) to SOUTH_EAST (H).
     */
    private static String directionSuffix(Direction direction) {
        switch (direction) {
            case EAST:
                return "G";
            case NORTH_EAST:
                return "F";
            case NORTH:
                return "E";
            case NORTH_WEST:
                return "D";
            case WEST:
                return "C";
            case SOUTH_WEST:
                return "B";
            case SOUTH:
                return "A";
            case SOUTH_EAST:
                return "H";
        }
        // Any constant not listed returns null, and createAnimationFrames then throws a
        // NullPointerException at dir.toLowerCase().
        return null;
    }


    /**
     * Returns null for any NPC key other than the four handled. Each route first snaps the actor
     * to its scaled start point, so every pass of the loop begins there.
     */
    public static Action createMovementAction(CityNpc npc) {
        RepeatAction result = null;

        switch (npc.getNpcKey()) {
            // All four routes are out-and-back: the return legs retrace the outbound ones in
            // reverse with the opposite walking pose, and each end holds an idle pose for 5
            // seconds.
            case JOHN: {
                //move from (x: 1504, y: 954) --> (x: 1267, y: 835) --> (x: 1267, y: 797) --> (x: 1267, y: 835) --> (x: 1504, y: 954)
                //move speed: 10
                result = Actions.forever(Actions.sequence(Actions.moveTo(1504 * scale, 954 * scale),
                        new WalkDirectionAction(true, Direction.NORTH_WEST),
                        moveSegment(1504, 954, 1267, 835),
                        new WalkDirectionAction(true, Direction.NORTH),
                        moveSegment(1267, 835, 1267, 797),
                        new WalkDirectionAction(false, Direction.EAST),
                        Actions.delay(5f),
                        new WalkDirectionAction(true, Direction.SOUTH),
                        moveSegment(1267, 797, 1267, 835),
                        new WalkDirectionAction(true, Direction.SOUTH_EAST),
                        moveSegment(1267, 835, 1504, 954),
                        new WalkDirectionAction(false, Direction.SOUTH_EAST),
                        Actions.delay(5f)
                ));
                break;
            }
            case JOY: {
                //move from (x: 1475, y: 971) --> (x: 1297, y: 871) --> (x: 1232, y: 869) --> (x: 1130, y: 920) --> (x: 975, y: 920) --> (x: 914, y: 900) --> (x: 975, y: 920) --> (x: 1130, y: 920) --> (x: 1232, y: 869) --> (x: 1297, y: 871) --> (x: 1475, y: 971)
                //move speed: 10
                result = Actions.forever(Actions.sequence(Actions.moveTo(1475 * scale, 971 * scale),
                        new WalkDirectionAction(true, Direction.NORTH_WEST),
                        moveSegment(1475, 971, 1297, 871),
                        new WalkDirectionAction(true, Direction.WEST),
                        moveSegment(1297, 871, 1232, 869),
                        new WalkDirectionAction(true, Direction.SOUTH_WEST),
                        moveSegment(1232, 869, 1130, 920),
                        new WalkDirectionAction(true, Direction.WEST),
                        moveSegment(1130, 920, 975, 920),
                        new WalkDirectionAction(true, Direction.NORTH_WEST),
                        moveSegment(975, 920, 914, 900),
                        new WalkDirectionAction(false, Direction.SOUTH),
                        Actions.delay(5f),

                        new WalkDirectionAction(true, Direction.SOUTH_EAST),
                        moveSegment(914, 900, 975, 920),
                        new WalkDirectionAction(true, Direction.EAST),
                        moveSegment(975, 920, 1130, 920),
                        new WalkDirectionAction(true, Direction.NORTH_EAST),
                        moveSegment(1130, 920, 1232, 869),
                        new WalkDirectionAction(true, Direction.EAST),
                        moveSegment(1232, 869, 1297, 871),
                        new WalkDirectionAction(true, Direction.SOUTH_EAST),
                        moveSegment(1297, 871, 1475, 971),
                        new WalkDirectionAction(false, Direction.SOUTH_EAST),
                        Actions.delay(5f)
                ));
                break;
            }
            case SAMUEL: {
                //move from (x: 879, y: 764) --> (x: 806, y: 834) --> (x: 807, y: 878) --> (x: 641, y: 970) --> (x: 807, y: 878) --> (x: 806, y: 834) --> (x: 879, y: 764)
                //move speed: 10
                result = Actions.forever(Actions.sequence(Actions.moveTo(879 * scale, 764 * scale),
                        new WalkDirectionAction(true, Direction.SOUTH_WEST),
                        moveSegment(879, 764, 806, 834),
                        new WalkDirectionAction(true, Direction.SOUTH),
                        moveSegment(806, 834, 807, 878),
                        new WalkDirectionAction(true, Direction.SOUTH_WEST),
                        moveSegment(807, 878, 641, 970),
                        new WalkDirectionAction(false, Direction.SOUTH_WEST),
                        Actions.delay(5f),

                        new WalkDirectionAction(true, Direction.NORTH_EAST),
                        moveSegment(641, 970, 807, 878),
                        new WalkDirectionAction(true, Direction.NORTH),
                        moveSegment(807, 878, 806, 834),
                        new WalkDirectionAction(true, Direction.NORTH_EAST),
                        moveSegment(806, 834, 879, 764),
                        new WalkDirectionAction(false, Direction.NORTH_EAST),
                        Actions.delay(5f)
                ));
                break;
            }
            case JENNIE: {
                //move from (x: 1169, y: 669) --> (x: 1112, y: 704) --> (x: 1080, y: 723) --> (x: 996, y: 721) --> (x: 1080, y: 723) --> (x: 1112, y: 704) --> (x: 1169, y: 669)
                //move speed: 10
                result = Actions.forever(Actions.sequence(Actions.moveTo(1169 * scale, 669 * scale),
                        new WalkDirectionAction(true, Direction.WEST),
                        moveSegment(1169, 669, 1112, 704),
                        new WalkDirectionAction(true, Direction.SOUTH_WEST),
                        moveSegment(1112, 704, 1080, 723),
                        new WalkDirectionAction(true, Direction.WEST),
                        moveSegment(1080, 723, 996, 721),
                        new WalkDirectionAction(false, Direction.SOUTH),
                        Actions.delay(5f),

                        new WalkDirectionAction(true, Direction.EAST),
                        moveSegment(996, 721, 1080, 723),
                        new WalkDirectionAction(true, Direction.NORTH_EAST),
                        moveSegment(1080, 723, 1112, 704),
                        new WalkDirectionAction(true, Direction.EAST),
                        moveSegment(1112, 704, 1169, 669),
                        new WalkDirectionAction(false, Direction.SOUTH),
                        Actions.delay(5f)
                ));
                break;
            }
        }
        return result;
    }

    /**
     * Durations come from scaled, int-truncated coordinates: at scale 1, the leg (1504, 954) to
     * (1267, 835) has dx -237, dy -119, length about 265.2 and lasts about 26.5 s.
     */
    private static Action moveSegment(int startX, int startY, int endX, int endY) {
        // Compound assignment casts the product back to int, so at scale 0.5 a coordinate of 1267
        // becomes 633.
        startX*=scale;
        startY*=scale;
        endX*=scale;
        endY*=scale;
        int xDif = endX - startX;
        int yDif = endY - startY;

        float length = (float) Math.sqrt(xDif * xDif + yDif * yDif);

        // libGDX moveTo durations are in seconds, so this is 10 scaled units per second; halving
        // scale roughly halves both length and duration.
        float speed = 10;
        // Only the end point reaches moveTo; the start coordinates just measure the leg, so they
        // must equal where the previous step left the actor or the real speed differs from 10.
        return Actions.moveTo(endX, endY, length / speed);
    }
}
