/*
 * Builds UiNode specs for common widgets, either by filling fields on a new node or by taking a
 * copy of a template from UiLoader and editing it. The header, subtitle, styled text, item label
 * and number badge come from template or style files. The other builders need no files at creation
 * time. Most of the positioned builders set Touchable.disabled, so touches pass through those
 * nodes.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.EffectElement;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.Orientation;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.align.SizeMode;

public class WidgetFactory {


    /* 기본 노드 창조함수들 */

    public static GroupNode createHeader(String text) {
        // The loaded template must contain a text node named "header", or this throws
        // NullPointerException.
        GroupNode clone = UiLoader.loadUiGroupFor(new ViewKey("factory/header"));

        clone.findTextNode("header").text = text;

        return clone;
    }


    public static GroupNode createSubTitle(String text) {
        // Works like createHeader, using the "factory/subTitle" template and its "subTitle" text
        // node.
        GroupNode clone = UiLoader.loadUiGroupFor(new ViewKey("factory/subTitle"));
        clone.findTextNode("subTitle").text = text;
        return clone;
    }


    /**
     * Sets only file and size; position and touchability keep the node's defaults.
     */
    public static ImageNode createImage(String file, int width, int height) {
        ImageNode image = new ImageNode();
        image.file = file;
        image.width = width;
        image.height = height;
        return image;
    }

    public static ImageNode createPositionedImage(int x, int y, int width, int height, String file, String name) {
        ImageNode image = new ImageNode();
        image.name = name;
        image.file = file;
        image.width = width;
        image.height = height;
        image.x = x;
        image.y = y;
        image.touchable = Touchable.disabled;
        return image;
    }


    public static LabelNode createLabel(int x, int y, int maxWidth, int height,
                                        String style, String name, String text) {
        // width and maxWidth both take maxWidth, so the label starts at its widest allowed size.
        LabelNode number = new LabelNode();
        number.name = name;
        number.text = text;
        number.style = style;
        number.width = maxWidth;
        number.maxWidth = maxWidth;
        number.height = height;
        number.x = x;
        number.y = y;
        number.touchable = Touchable.disabled;
        return number;
    }


    public static NinePatchNode createNinePatch(int x, int y, int width, int height,
                                                int top, int bottom, int left, int right, String file, String name) {
        // The border sizes are stored as given; note the parameter order is top, bottom, left,
        // right.
        NinePatchNode ninePatch = new NinePatchNode();
        ninePatch.name = name;
        ninePatch.file = file;
        ninePatch.width = width;
        ninePatch.height = height;
        ninePatch.x = x;
        ninePatch.y = y;
        ninePatch.top = top;
        ninePatch.bottom = bottom;
        ninePatch.left = left;
        ninePatch.right = right;
        return ninePatch;
    }


    public static NinePatchNode createUniformNinePatch(int x, int y, int width, int height,
                                                       int margin, String file, String name) {
        // Uses one margin for all four sides: margin 12 gives top, bottom, left and right of 12.
        return createNinePatch(x, y, width, height, margin, margin, margin, margin, file, name);
    }


    public static AnimationSpec createAnimation(int x, int y, int width, int height,
                                                String imageFileFormat, String name, int endFrame) {
        AnimationSpec animation = new AnimationSpec();
        animation.name = name;
        animation.imageFileFormat = imageFileFormat;
        animation.width = width;
        animation.height = height;
        animation.x = x;
        animation.y = y;
        // Frames run from 0 through endFrame and loop; imageFileFormat is stored unchanged.
        animation.startFrame = 0;
        animation.endFrame = endFrame;
        animation.playMode = Animation.PlayMode.LOOP;
        animation.touchable = Touchable.disabled;
        return animation;
    }


    public static EffectElement createParticle(float x, float y, float width, float height,
                                               int standardWidth, int standardHeight, String effectFile, String imagesDir) {
        EffectElement particle = new EffectElement();
        particle.effectFile = effectFile;
        particle.imagesDir = imagesDir;
        particle.x = x;
        particle.y = y;
        particle.width = width;
        particle.height = height;
        // standardWidth and standardHeight are stored next to the float size; touchability is left
        // unchanged here.
        particle.standardWidth = standardWidth;
        particle.standardHeight = standardHeight;
        return particle;
    }

    /**
     * @param style:
     *         사용할 UIText 스타일 이름
     * @param width:
     *         라벨 영역 폭
     * @param text:
     *         라벨에 표시될 text
     */
    public static LabelSpec createStyledText(String style, int width, String text) {
        // The style must resolve to a LabelSpec, or the cast throws ClassCastException; width and
        // maxWidth both take the given width.
        LabelSpec textNode = (LabelSpec) UiLoader.loadStyle(String.format("UIText/%s", style));
        textNode.maxWidth = width;
        textNode.width = width;
        textNode.text = text;
        return textNode;
    }

    /**
     * 새로운 linear layout를 창조.
     */
    public static BoxLayoutNode createLinearLayout(Orientation orientation, SizeMode layoutWidth,
                                                   SizeMode layoutHeight) {
        BoxLayoutNode layout = new BoxLayoutNode();
        layout.orientation = orientation;
        layout.layoutWidth = layoutWidth;
        layout.layoutHeight = layoutHeight;
        return layout;
    }


    /**
     * 가운데 정렬된 세로 레이아웃 안에 이름이 itemLayout인 가로 레이아웃을 넣어 창조한다.
     */
    public static BoxLayoutNode createItemLayout() {
        // The outer layout fills the width, wraps its height and centers its child; callers find
        // the inner row by the name "itemLayout".
        BoxLayoutNode parent = createLinearLayout(Orientation.vertical, SizeMode.fill, SizeMode.wrap);
        parent.centerAligned = true;

        BoxLayoutNode child = createLinearLayout(Orientation.horizontal, SizeMode.wrap, SizeMode.wrap);
        child.name = "itemLayout";
        parent.addChild(child);

        return parent;
    }


    public static FileDrawableProvider createWidget(String name) {
        // Only wraps the name in a FileDrawableProvider; nothing is loaded here.
        return new FileDrawableProvider(name);
    }

    public static GroupNode createItemCell(Item item, int width, int height) {
        GroupNode clone = new GroupNode();
        clone.width = width;
        clone.height = height;

        clone.addChild(createImage(item.getIconPath(), width, height));

        // Sizes scale from a 100-unit cell. Height 80 gives ratio 0.8, left padding 4, bottom
        // padding 2.4, label height 16.8 and interval -1.6, so the label sits at x -4 and y 80 -
        // 16.8 - 2.4 = 60.8.
        float ratio = height / 100f;
        float paddingLeft = 5 * ratio;
        float paddingBottom = 3 * ratio;

        // The value label is added only when the effect value is nonzero and the item is granted
        // instantly; otherwise the cell holds just the icon.
        if (item.getEffectValue() != 0 && item.isInstantGrant()) {
            LabelNode label = (LabelNode) UiLoader.loadStyle("UIImageText/item");
            // Right-aligned across the full cell width and shifted left by the padding, so the
            // text ends short of the cell's right edge.
            label.align = Alignment.RIGHT;
            label.width = width;
            label.maxWidth = width;
            label.interval = -2 * ratio;
            label.height = 21 * ratio;
            label.x = -paddingLeft;
            label.y = height - label.height - paddingBottom;
            // The effect value is shown as text formatted by TimeFormatter.PriceFormatter.
            label.text = TimeFormatter.PriceFormatter.format(item.getEffectValue());
            clone.addChild(label);
        }

        return clone;
    }


    public static ViewSpec createNumberBadge(String name, float x) {
        ViewSpec badge = UiLoader.loadUiView("widget/badge/number");
        badge.touchable = Touchable.disabled;
        badge.name = name;
        badge.visible = false;
        // x is the badge's right edge: x 200 with a template width of 40 places the badge at 160.
        // The badge starts hidden and untouchable, so the caller must make it visible.
        badge.x = x - badge.width;
        return badge;
    }

}
