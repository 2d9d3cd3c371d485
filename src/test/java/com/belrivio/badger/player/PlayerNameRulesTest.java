/*
 * Unit tests of ItemValidator's name and comment checks, run under Robolectric so Gdx.files can
 * read the app's assets. setUp looks up the first purchasable rename item and comment item. Each
 * refusal goes through assertRefused, which expects a GameException carrying a given ErrorCode.
 */
package com.belrivio.badger.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.item.ItemValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules a new name or comment must pass, on the client before it asks and on the server before it pays. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNameRulesTest {

    private Item rename;
    private Item comment;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives Gdx.files the app's assets before the item lookups below.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        rename = Item.findFirstPurchasable(ItemEffect.USER_NAME_CHANGE);
        comment = Item.findFirstPurchasable(ItemEffect.USER_COMMENT_CHANGE);
    }

    /**
     * Fails if the check returns normally; a GameException with another code fails the
     * assertEquals, and any other exception propagates out of the test.
     */
    private static void assertRefused(ErrorCode expected, Runnable check) {
        try {
            check.run();
            fail("accepted, expected " + expected);
        } catch (GameException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    @Test
    public void aNameHasTwoToTenCharacters() {
        // Two and ten characters pass, while one and eleven get USER_INVALID_NAME_LENGTH; null
        // gets a different code, USER_INVALID_NAME.
        ItemValidator.validateNameChange(rename, "Al");
        ItemValidator.validateNameChange(rename, "Abcdefghij");
        assertRefused(ErrorCode.USER_INVALID_NAME_LENGTH, () -> ItemValidator.validateNameChange(rename, "A"));
        assertRefused(ErrorCode.USER_INVALID_NAME_LENGTH, () -> ItemValidator.validateNameChange(rename, "Abcdefghijk"));
        assertRefused(ErrorCode.USER_INVALID_NAME, () -> ItemValidator.validateNameChange(rename, null));
    }

    @Test
    public void controlCharactersAndReservedWordsAreRefusedInNames() {
        // A tab inside the name counts as a control character.
        assertRefused(ErrorCode.USER_INVALID_NAME, () -> ItemValidator.validateNameChange(rename, "Al\tbert"));
        // A reserved word inside a longer name is still refused.
        assertRefused(ErrorCode.USER_RESERVED_NAME, () -> ItemValidator.validateNameChange(rename, "the admin"));
        // a reserved entry's pieces in order, with anything between them
        assertRefused(ErrorCode.USER_RESERVED_NAME, () -> ItemValidator.validateNameChange(rename, "gameXmod"));
    }

    @Test
    public void onlyTheMatchingChangeItemPaysForAChange() {
        // Each validator needs its own item: the comment item used for a name, or the rename item
        // used for a comment, is ITEM_INVALID, and a null item is ITEM_NOT_EXIST.
        assertRefused(ErrorCode.ITEM_INVALID, () -> ItemValidator.validateNameChange(comment, "Albert"));
        assertRefused(ErrorCode.ITEM_INVALID, () -> ItemValidator.validateCommentChange(rename, "Hello there"));
        assertRefused(ErrorCode.ITEM_NOT_EXIST, () -> ItemValidator.validateNameChange(null, "Albert"));
    }

    @Test
    public void aCommentHasThreeToSeventyCharactersAndNoReservedWord() {
        // Three characters pass and two fail; 71 x's fail as one past the limit of seventy, and
        // reserved words get the same USER_RESERVED_NAME code as in names.
        ItemValidator.validateCommentChange(comment, "Hi!");
        assertRefused(ErrorCode.USER_INVALID_COMMENT_LENGTH, () -> ItemValidator.validateCommentChange(comment, "Hi"));
        assertRefused(ErrorCode.USER_INVALID_COMMENT_LENGTH, () -> ItemValidator.validateCommentChange(comment, "x".repeat(71)));
        assertRefused(ErrorCode.USER_RESERVED_NAME, () -> ItemValidator.validateCommentChange(comment, "ask the moderator"));
    }
}
