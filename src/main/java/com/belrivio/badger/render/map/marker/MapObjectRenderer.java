/*
 * Draws the objects standing on visible map tiles: tile or city images, legion and march marks,
 * shield and construction effects, particle animations, mining marks and level icons. render walks
 * the visible cells, and drawTile layers each cell as overlays, then the tile image, then effects,
 * then the icon, so later layers cover earlier ones. Animations are built on first request and
 * cached in namedAnimations and particleAnimations. Until all of an animation's frames have come
 * in through its listeners, the map holds a one-frame placeholder, and the listener that fills the
 * last slot swaps in the full animation.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.CachedParticleEffect;
import com.belrivio.badger.anim.ParticleEffectHolder;
import com.belrivio.badger.anim.PausingAnimation;
import com.belrivio.badger.client.game.world.map.tile.TileAnimation;
import com.belrivio.badger.client.game.world.map.tile.TileAppearance;
import com.belrivio.badger.client.game.world.map.tile.TileLevelImage;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.HexDirection;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.tile.PlantationState;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.time.GameClock;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class MapObjectRenderer extends BaseSpriteRenderer {
    /**
     * Read once when the renderer is built; every ownership and alliance test below compares
     * against this player.
     */
    private PlayerState player = GameContext.getSession().getPlayer();
    /**
     * Keyed by the name passed to loadAnimation; package-private so NamedFrameListener can store
     * finished animations here.
     */
    HashMap<String, Animation> namedAnimations = new HashMap<>();
    /**
     * Keyed by the animation spec; MainFrameListener and SecondaryFrameListener store finished
     * animations here.
     */
    HashMap<TileAnimation, Animation> particleAnimations = new HashMap<>();
    /**
     * Formatted icon file names, looked up first by name pattern and then by level, so each
     * pattern and level pair is formatted only once.
     */
    private HashMap<String, HashMap<Integer, String>> frameFileNames = new HashMap<>();
    /**
     * Both effects are loaded and started while the renderer is constructed, and only hostile
     * capitals draw them.
     */
    private ParticleEffectHolder throneEffect = loadParticleEffect("images_ext/particles/throne/throne.p", "images_ext/particles/throne", 490, 500);
    private ParticleEffectHolder shieldEffect = loadParticleEffect("images_ext/particles/throne/shield.p", "images_ext/particles/throne", 490, 500);
    /**
     * One offset in [0, 1) that is added to all particle timing for this renderer instance.
     */
    private float randomPhase = new Random().nextFloat();

    public MapObjectRenderer(HexMap map, ScrollPaneTracker spt) {
        super(map, spt);
    }

    @Override
    public void render(Batch batch) {
		// The rows drawn are [y, endY), and the column bound endX is drawn inclusively.
		int startX = animator.getVisibleCells().x;
		int y = animator.getVisibleCells().y;
		int endX = startX + animator.getVisibleCells().width;
		int endY = y + animator.getVisibleCells().height;
		// Even and odd columns are drawn in separate passes.
		for (; y < endY; ++y) {
			// startX & 0xfffffff0 rounds down to a multiple of 16, which is even, so this pass
			// starts on an even column and the next one on an odd column. For example, startX 37
			// gives 30 here and 31 below.
			for (int x = (startX & 0xfffffff0) - 2; x <= endX; x += 2) drawTile(batch, x, y);
			for (int x = (startX & 0xfffffff0) - 1; x <= endX; x += 2) drawTile(batch, x, y);
		}
    }

	private void drawTile(Batch batch, int x, int y) {
		// With the plain-city preference on, the player's own city cell shows only this fixed
		// image and none of the layers below.
		if (player.getPreferences().isPlainCityShown() && player.getCity().getTileId() == Tile.packCoords(x, y)) {
			drawAt(batch, TextureCache.getTextureRegion("images_ext/map/building/player_city_1.png"), x, y);
		}
		else {
			Tile tile = GameContext.getWorld().getTile(x, y);
			if (tile != null) {

				// The tile was looked up at its real row, but a capital is drawn at row y + 1, and
				// every layer below uses the shifted y.
				if (tile.getType() == TileType.CAPITAL) {
					y += 1;
				}

				drawTileOverlays(batch, x, y, tile);

				// A null region skips the image, effects and icon, while the overlays above are
				// already drawn.
				TextureRegion region = tileRegion(x, y, tile);
				if (region != null) {
					drawAt(batch, region, x, y);
					drawTileEffects(tile, batch, x, y);
					drawTileIcon(batch, x, y, tile);
				}
			}
		}
	}

	/**
	 * A village whose region has conquest cost 0 uses its record image key, and every other case
	 * uses the label the tile builds for the player and alliance. Outside villages, a null label
	 * yields a null region.
	 */
	private TextureRegion tileRegion(int x, int y, Tile tile) {
		TextureRegion region = null;
		if (tile.getType() == TileType.VILLAGE) {
			int regionNumber = GameContext.getWorld().getMap().getRegionIndex(x, y);
			if (GameContext.getSession().getWorld().getConquest().getCost(regionNumber) == 0) {
				region = TextureCache.getTextureRegion(Tile.getImagePath(tile.getRecord().getImageKey()));
			}
			else {
				region = TextureCache.getTextureRegion(tile.getLabel(player.getId(), player.getAlliance().getAllianceId(), player.getId()));
			}
		}
		else {
			String imagePath = tile.getLabel(player.getId(), player.getAlliance().getAllianceId(), player.getId());
			if (imagePath != null) {
				region = TextureCache.getTextureRegion(imagePath);
			}
		}
		return region;
	}

	private void drawTileOverlays(Batch batch, int tx, int ty, Tile tile) {
		// Marks are drawn only for a nonzero owner id. The player's own legion is green, one whose
		// power matches the player's nonzero alliance id is blue, and any other is red.
		if (tile.hasLegion() && tile.getLegion().getHighId() != 0) {
			if (tile.getLegion().getHighId() == player.getId()) {
				March selectedMarch = GameContext.getWorld().getSelectedMarch();
				if (selectedMarch != null && tile.getId() == selectedMarch.getDestination()) {
					// Frames 0 to 13 inclusive give 14 images at 0.10 s each, a 1.4 s loop.
					Animation<TextureRegion> ani = loadAnimation("selectedMarchMarkAnimation", 0.10f, "images_ext/ani/move_mark/move_mark_%04d.png", 0, 13);
					if (ani != null) drawAtOffset(batch, ani.getKeyFrame(animator.getElapsed()), tx, ty, 0, 10f);

					// For the player's own legion on the selected march's destination, the move
					// mark is followed by one arrow for each direction set in this mask.
					int direction = GameContext.getWorld().getMoveMask(selectedMarch.getDestination(), false);

					for (HexDirection hexDirection : HexDirection.values()) {
						// CURRENT is skipped, and each other direction is cached under its own
						// name, so each direction loads its animation once.
						if (hexDirection != HexDirection.CURRENT && hexDirection.isSetInMask(direction)) {
							ani = loadAnimation(hexDirection.name(), 0.10f, hexDirection.getPathPattern(), 0, 13);
							if (ani != null) {
								drawAtOffset(batch, ani.getKeyFrame(animator.getElapsed()), tx, ty, 0, 85f);
							}
						}
					}
				}
				Animation<TextureRegion> myMarkAnimation = loadAnimation("myLegionAnimation", 0.10f, "images_ext/ani/legion/legion_green/legion_green_%04d.png", 0, 14);
				if (myMarkAnimation != null) drawAtOffset(batch, myMarkAnimation.getKeyFrame(animator.getElapsed()), tx, ty, -20f, -30f);
			}
			else if (tile.getLegion().getUserPower() == player.getAlliance().getAllianceId() && player.getAlliance().getAllianceId() != 0) {
				Animation<TextureRegion> allianceMarkAnimation = loadAnimation("allianceLegionAnimation", 0.10f, "images_ext/ani/legion/legion_blue/legion_blue_%04d.png", 0, 14);
				if (allianceMarkAnimation != null) drawAtOffset(batch, allianceMarkAnimation.getKeyFrame(animator.getElapsed()), tx, ty, -20f, -30f);
			}
			else {
				Animation<TextureRegion> enemyMarkAnimation = loadAnimation("enemyLegionAnimation", 0.10f, "images_ext/ani/legion/legion_red/legion_red_%04d.png", 0, 14);
				if (enemyMarkAnimation != null) drawAtOffset(batch, enemyMarkAnimation.getKeyFrame(animator.getElapsed()), tx, ty, -20f, -30f);
			}
		}
	}

    private void drawTileEffects(Tile tile, Batch batch, int x, int y) {
		// Only one branch runs per tile, and a building is checked first whatever the tile type.
		if (tile.hasBuilding()) {
			// The shield shows while the protection end time is still later than the game clock's
			// now.
			if (tile.getBuilding().getProtectLevel() > GameClock.now()) {
				Animation<TextureRegion> shield = loadAnimation("cityProtection", 0.10f, "images_ext/ani/shield/shield_%04d.png", 0, 14);
				if (shield != null)
					drawCellOffset(batch, shield.getKeyFrame(animator.getElapsed()), x, y, -3f, -90f);
			}
		}
		else if (tile.getType() == TileType.PLANTATION) {
			// Plantation particles and mining marks appear only while a legion is on the tile.
			if (tile.hasLegion()) {
				drawParticles(batch, x, y, tile.getRecord().getImageKey());
				drawMiningMarks(batch, x, y, tile.getPlantationState());
			}
		}
		else if (tile.getType() == TileType.VILLAGE) {
			// The construction animation needs all five conditions, including that the alliance's
			// current upgrade targets this very tile.
			if (player.getAlliance().hasAlliance() &&
					player.getAlliance().getAlliance().hasUpgradeItem(GameContext.getWorld().getMap().getRegionIndex(tile.getX(), tile.getY())) &&
					tile.getVillageState().isUpgrading() &&
					player.getAlliance().getAlliance().isUpgrading() && player.getAlliance().getAlliance().getUpgrade().getTileID() == tile.getId()) {
				Animation<TextureRegion> construction = loadAnimation("upgradeVillage", 0.05f, "images_ext/ani/construction/ani_construction_%03d.png", 0, 17);
				if (construction != null) {
					drawCellOffset(batch, construction.getKeyFrame(animator.getElapsed()), x, y, 0.0f, -120f);
				}
			}
			int regionNumber = GameContext.getWorld().getMap().getRegionIndex(x, y);
			// This is the reverse of tileRegion's test: villages in regions with a nonzero
			// conquest cost get particles.
			if (GameContext.getSession().getWorld().getConquest().getCost(regionNumber) != 0) {
				drawParticles(batch, x, y, tile.getRecord().getImageKey());
			}
		}
		else if (tile.getType() == TileType.BARBARIAN_CAMP) {
			drawParticles(batch, x, y, tile.getRecord().getImageKey());
		}
		else if (tile.getType() == TileType.INFLUENCER) {
			drawParticles(batch, x, y, tile.getRecord().getImageKey());
		} else if (tile.getType() == TileType.CAPITAL) {
			if (tile.getCapitalState().isHostile()) {
				TerritoryStatus status = tile.getCapitalState().getStatus(GameContext.getSession().getPlayer().getId());
				// For hostile capitals, the current player's status picks the throne effect for
				// neutral or conquest, or the shield for protected; any other status draws
				// nothing.
				if (status == TerritoryStatus.NEUTRAL || status == TerritoryStatus.CONQUEST) {
					drawAtOffset(batch, throneEffect, x, y, 15, 30);
				} else if (status == TerritoryStatus.PROTECTED) {
					drawAtOffset(batch, shieldEffect, x, y, 0, 0);
				}
			} else {
				drawParticles(batch, x, y, tile.getRecord().getImageKey());
			}
		}
	}

	private void drawTileIcon(Batch batch, int x, int y, Tile tile) {
    	String propertyName = null;
    	int level = 0;
    	// Buildings use the player_city images at their fortress level. The four listed types use
    	// their record key and level, and other types keep a null name and get no icon.
    	if (tile.hasBuilding()) {
			propertyName = "player_city";
			level = tile.getBuilding().getFortressLevel();
		} else {
			switch (tile.getType()) {
				case CAPITAL:
				case VILLAGE:
				case PLANTATION:
				case BARBARIAN_CAMP:
					propertyName = tile.getRecord().getImageKey();
					level = tile.getRecord().getLevel();
					break;
			}
		}

		// A level of 0 or below, or no name, means no icon; TileAppearance supplies the image
		// pattern and offsets for the name.
		if (level > 0 && propertyName != null) {
			TileLevelImage levelImage = TileAppearance.getLevelImage(propertyName);
			if (levelImage != null) {
				TextureRegion region = getIconRegion(levelImage, level);
				if (region != null) {
					drawAtOffset(batch, region, x, y, levelImage.xAdjust, levelImage.yAdjust);
				}
			}
		}
	}

    private void drawMiningMarks(Batch batch, int x, int y, PlantationState state) {
        final TextureRegion miningCircle;
        final TextureRegion miningInsert;

        // These are compared with the player's id and alliance id to pick the own, ally or enemy
        // images.
        int ownerId = state.getStationedMarch().getHighId();
        int tileOwnerId = state.getStationedMarch().getUserPower();

        if (ownerId == player.getId()) {
            // own
            miningCircle = TextureCache.getTextureRegionSync("images_ext/icon/mark_mining001.png");
            miningInsert = TextureCache.getTextureRegionSync("images_ext/icon/mark_mining002.png");

            March march = player.getMarches().getMarch(state.getStationedMarch().getId());
            // An own march whose army's free capacity covers what remains at player.getCount()
            // gets a green check. Otherwise it falls through to the own circle and insert below.
            if (march != null && march.getArmy() != null && march.getArmy().getFreeCapacity() >= state.remainingAt(player.getCount())) {
				// enough
				TextureRegion greenCheck = TextureCache.getTextureRegionSync("images_ext/icon/mark_mining009.png");
				if (miningCircle != null) {
					drawCellOffset(batch, miningCircle, x, y, 0f, -180f);
				}
				if (greenCheck != null) {
					Color color = batch.getColor().cpy();
					// Alpha follows animator.getScaleValue(). The copied color is restored
					// afterwards so later draws keep their tint.
					batch.setColor(1,1,1, animator.getScaleValue());
					// The angle elapsed % 1 * 360 makes one turn per second; for example, elapsed
					// 2.25 s gives 90 degrees.
					drawRotated(batch, greenCheck, x, y, 0f, -191f, (animator.getElapsed() % 1.0f * 360f));
					batch.setColor(color);
				}
				// Returning skips the shared drawing below, which would draw the circle a second
				// time and put the own insert over the check.
				return;
            }
        } else if (tileOwnerId != 0 && GameContext.getSession().getPlayer().getAlliance().getAllianceId() == tileOwnerId) {
            // ally
            miningCircle = TextureCache.getTextureRegionSync("images_ext/icon/mark_mining003.png");
            miningInsert = TextureCache.getTextureRegionSync("images_ext/icon/mark_mining004.png");
        } else {
            // enemy
            miningCircle = TextureCache.getTextureRegionSync("images_ext/icon/mark_mining005.png");
            miningInsert = TextureCache.getTextureRegionSync("images_ext/icon/mark_mining006.png");
        }

        if (miningCircle != null) {
            drawCellOffset(batch, miningCircle, x, y, 0f, -180f);
        }

        if (miningInsert != null) {
            drawRotated(batch, miningInsert, x, y, 0f, -191f, (animator.getElapsed() % 1.0f * 360f));
        }
    }

	private void drawParticles(Batch batch, int x, int y, String propName) {
		TileAnimation[] animations = TileAppearance.getAnimations(propName);
		if (animations != null) {
			for (TileAnimation ta : animations) {
				Animation animation = loadParticleAnimation(ta);
				if (animation != null) {
					// The time is shifted by randomPhase plus x ^ y so tiles loop out of step; for
					// example, x 3 and y 5 add 6 s. A null animation or frame is skipped.
					TextureRegion frame = (TextureRegion) animation.getKeyFrame(randomPhase + (x ^ y) + animator.getElapsed());
					if (frame != null) {
						drawAtOffset(batch, frame, x, y, ta.xAdjust, ta.yAdjust);
					}
				}
			}
		}
	}

	private Animation loadParticleAnimation(final TileAnimation spec) {
		Animation result = null;
		// A cached entry, placeholder or full, is returned as is. On a cache miss, result stays
		// null, so the first caller draws nothing.
		if (particleAnimations.containsKey(spec)) {
			result = particleAnimations.get(spec);
		} else {
			final Animation tempAnimation;
			// A positive intermission selects PausingAnimation with that pause. The placeholder is
			// image 0 of the main pattern and is stored at once so later calls don't start the
			// load again.
			if (spec.intermission > 0) {
				tempAnimation = new PausingAnimation(spec.frameDuration, spec.intermission,
						new TextureRegion[]{TextureCache.getTextureRegion(String.format(Locale.ROOT, spec.imageFileFormat, 0))});
			} else {
				tempAnimation = new Animation(spec.frameDuration, TextureCache.getTextureRegion(String.format(Locale.ROOT, spec.imageFileFormat, 0)));
			}
			particleAnimations.put(spec, tempAnimation);

			// A one-element array, so every listener of this load increments the same count.
			final int[] counter = new int[1];
			// The slots hold frames × repeatCount main frames and then the secondary frames. For
			// example, frames 4, repeatCount 2 and secondaryFrames 3 give 11 slots: main images
			// 0-3, 0-3 in slots 0-7 and secondary images 0-2 in slots 8-10.
			TextureRegion[] regions = new TextureRegion[(spec.frames) * spec.repeatCount + spec.secondaryFrames];
			final Animation animation;
			if (spec.intermission > 0) {
				animation = new PausingAnimation(spec.frameDuration, spec.intermission, regions);
			} else {
				animation = new Animation(spec.frameDuration, regions);
			}
			animation.setPlayMode(Animation.PlayMode.LOOP);
			for (int i = 0; i < (spec.frames) * spec.repeatCount; i++) {
				final int frameIndex = i;
				final String path = String.format(Locale.ROOT, spec.imageFileFormat, i % (spec.frames));
				// Each listener fills one slot, and the one that completes the count publishes
				// animation in place of the placeholder.
				TextureCache.getTextureRegion(path, new MainFrameListener(this, regions, frameIndex, counter, spec, animation));
			}
			for (int i = spec.frames * spec.repeatCount; i < spec.frames * spec.repeatCount + spec.secondaryFrames; i++) {
				final int secondaryFrame = i - spec.frames * spec.repeatCount;
				final String path = String.format(Locale.ROOT, spec.secondaryImageFileFormat, secondaryFrame);
				TextureCache.getTextureRegion(path, new SecondaryFrameListener(this, regions, i, counter, spec, animation));
			}
		}
		return result;
	}

	private TextureRegion getIconRegion(TileLevelImage levelImage, int level) {
    	// A missing pattern gets an empty inner map, and a missing level is formatted once and
    	// stored.
    	HashMap<Integer, String> imageMap = frameFileNames.get(levelImage.imageFileFormat);
    	if (imageMap == null) {
    		imageMap = new HashMap<>();
    		frameFileNames.put(levelImage.imageFileFormat, imageMap);
		}
		String imageFormat = imageMap.get(level);
    	if (imageFormat == null) {
			imageFormat = String.format(Locale.ROOT, levelImage.imageFileFormat, level);
			imageMap.put(level, imageFormat);
		}
		return TextureCache.getTextureRegion(imageFormat);
    }

    private Animation loadAnimation(final String key, final float frameDuration, final String pathFormat, final int start, final int end) {
        Animation result = null;
        // Same scheme as loadParticleAnimation, keyed by name. It returns null on the first call,
        // then a looping one-frame placeholder built from image start until NamedFrameListener
        // stores the full animation.
        if (namedAnimations.containsKey(key)) {
            result = namedAnimations.get(key);
        } else {
            Animation tempAnimation = new PausingAnimation(frameDuration, new TextureRegion[]{TextureCache.getTextureRegion(String.format(Locale.ROOT, pathFormat, start))});
            tempAnimation.setPlayMode(Animation.PlayMode.LOOP);
			namedAnimations.put(key, tempAnimation);

			final int[] counter = new int[1];
			// Frames start to end are inclusive, so 0 to 14 gives 15 slots, and slot i - start
			// receives image i.
			TextureRegion[] regions = new TextureRegion[end - start + 1];
			final Animation animation = new PausingAnimation(frameDuration, regions);
			animation.setPlayMode(Animation.PlayMode.LOOP);
			for (int i = start; i <= end; i++) {
                final int frameIndex = i - start;
                final String path = String.format(Locale.ROOT, pathFormat, i);
                TextureCache.getTextureRegion(path, new NamedFrameListener(this, regions, frameIndex, counter, key, animation));
            }
        }
        return result;
    }

    private ParticleEffectHolder loadParticleEffect(final String path, final String imagesPath, final int width, final int height) {
        CachedParticleEffect effect = new CachedParticleEffect();
        // Both paths are resolved through the config options; the effect is flipped on Y and
        // started once here, then wrapped with the given width and height.
        effect.load(GameContext.getConfig().getOptions().resolveFile(path), GameContext.getConfig().getOptions().resolveFile(imagesPath));
        effect.flipY();
        effect.start();

        return new ParticleEffectHolder(effect, width, height);
	}
}
