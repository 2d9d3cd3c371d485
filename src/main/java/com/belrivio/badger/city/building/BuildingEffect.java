/*
 * Holds animation data for each building type, read from clientData/buildingEffect.json into a
 * table keyed by type, and turns it into display specs for a city building. A building can have a
 * looping normal animation and two active effects. A null x coordinate marks an effect as absent,
 * and its factory method then returns null. The second active effect is either a particle effect
 * or a frame animation, chosen by particleActive2. Advisor and potion overlays use fixed positions
 * and files for every building.
 */
package com.belrivio.badger.city.building;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.EffectElement;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class BuildingEffect implements RawDataStructure {

    /**
     * Filled once in the static block. A later JSON entry with the same building type replaces the
     * earlier one, and types without an entry make forBuildingType return null.
     */
    private static HashMap<CityBuildingType, BuildingEffect> buildingEffectTable;

    static {
        BuildingEffect[] all = BadgerUtils.readJson(BuildingEffect[].class, "clientData/buildingEffect.json");
        buildingEffectTable = new HashMap<>();

        for (BuildingEffect it : all) {
            buildingEffectTable.put(it.getBuildingType(), it);
        }
    }

    private CityBuildingType buildingType;
    private String imageKey;
    /**
     * Boxed so that a missing JSON value stays null, which the create methods read as "no such
     * effect". The y, size and frame fields are plain ints and default to 0.
     */
    private Integer xNormal, xActive1, xActive2;
    private int yNormal, yActive1, yActive2, levelX, levelY,
            widthNormal, widthActive1, widthActive2,
            heightNormal, heightActive1, heightActive2,
            frameNormal, frameActive1, frameActive2;
    private boolean particleActive2;

    public static BuildingEffect forBuildingType(CityBuildingType buildingType) {
        return buildingEffectTable.get(buildingType);
    }

    public static AnimationSpec createAdvisorEffect() {
        AnimationSpec advisorEffect = new AnimationSpec();
        advisorEffect.name = "advisorEffect";
        advisorEffect.imageFileFormat = "images_ext/ani/city/director/director_%04d.png";
        advisorEffect.x = 22.0f;
        advisorEffect.y = 26.0f;
        advisorEffect.width = 180.0f;
        advisorEffect.height = 120.0f;
        advisorEffect.startFrame = 0;
        // Frames 0 through 29 loop, so the pattern must resolve to 30 files, director_0000.png to
        // director_0029.png.
        advisorEffect.endFrame = 29;
        advisorEffect.touchable = Touchable.disabled;
        advisorEffect.playMode = Animation.PlayMode.LOOP;
        return advisorEffect;
    }

    public static EffectElement createPotionEffect() {
        // The 165 by 113 size is passed twice, as float bounds and as int particle dimensions.
        EffectElement potionEffect = WidgetFactory.createParticle(22.0f, 26.0f, 165.0f, 113.0f, 165, 113, "images_ext/particles/complete_b/complete_b.p", "images_ext/particles/complete_b");
        potionEffect.name = "potionEffect";
        potionEffect.touchable = Touchable.disabled;
        return potionEffect;
    }

    public CityBuildingType getBuildingType() {
        return buildingType;
    }

    public AnimationSpec createNormalEffect() {
        if (xNormal == null) {
            return null;
        }
        AnimationSpec normalEffect = new AnimationSpec();
        normalEffect.name = "normalEffect";
        // The key is formatted first, and %04d.png is appended unformatted so the frame
        // placeholder survives for the animation. For example, imageKey "bank" gives
        // images_ext/ani/city/bank/normal/bank_normal_%04d.png.
        normalEffect.imageFileFormat = String.format("images_ext/ani/city/%1$s/normal/%1$s_normal_", imageKey) + "%04d.png";
        normalEffect.x = xNormal;
        normalEffect.y = yNormal;
        normalEffect.width = widthNormal;
        normalEffect.height = heightNormal;
        normalEffect.startFrame = 0;
        normalEffect.endFrame = frameNormal;
        normalEffect.touchable = Touchable.disabled;
        normalEffect.playMode = Animation.PlayMode.LOOP;
        // Only these two types get an intermission of 29 between loops; every other type keeps the
        // spec's default.
        if (buildingType == CityBuildingType.KNIGHT_HALL || buildingType == CityBuildingType.BANK) {
            normalEffect.intermission = 29f;
        }
        return normalEffect;
    }

    public AnimationSpec createActive1Effect() {
        if (xActive1 == null) {
            return null;
        }
        return WidgetFactory.createAnimation(xActive1, yActive1, widthActive1, heightActive1, String.format("images_ext/ani/city/%1$s/active1/%1$s_active1_", imageKey) + "%04d.png", "active1Effect", frameActive1);
    }

    /**
     * Returns null, a particle node or a frame animation, so callers get a UiNode and must handle
     * the null case.
     */
    public UiNode createActive2Effect() {
        UiNode active2Effect;
        if (xActive2 == null) {
            active2Effect = null;
        } else if (particleActive2) {
            // Width and height are passed twice, as bounds and as particle dimensions, as the
            // potion effect does. The particle file is images_ext/particles/city/<imageKey>.p.
            EffectElement active2ParticleEffect = WidgetFactory.createParticle(xActive2, yActive2, widthActive2, heightActive2, widthActive2, heightActive2, String.format("images_ext/particles/city/%s.p", imageKey), "images_ext/particles/city");
            active2Effect = active2ParticleEffect;
            active2ParticleEffect.name = "active2Effect";
        } else {
            AnimationSpec active2AniEffect = WidgetFactory.createAnimation(xActive2, yActive2, widthActive2, heightActive2, String.format("images_ext/ani/city/%1$s/active2/%1$s_active2_", imageKey) + "%04d.png", "active2Effect", frameActive2);
            // Among active2 frame animations, only the carnival gets the 29 intermission.
            if (buildingType == CityBuildingType.CARNIVAL) {
                active2AniEffect.intermission = 29f;
            }
            active2Effect = active2AniEffect;
        }
        return active2Effect;
    }

    public int getLevelX() {
        return levelX;
    }

    public int getLevelY() {
        return levelY;
    }
}
