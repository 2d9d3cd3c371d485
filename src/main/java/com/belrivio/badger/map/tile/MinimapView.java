/*
 * Draws a scrollable hex minimap as an actor: its draw pass paints a repeating background,
 * territory outlines, sector fills and borders, march arrows and start/end markers, then child
 * actors, renderer layers and edge noise strips. Every map position is a hex position times the
 * tile size plus half the view size, and the draw helpers also add the actor's own x and y, so
 * moving the actor scrolls the map. setup must run before onModelAttached and onActorsCreated, and
 * setViewSize before positions are computed. Each act moves march images, updates the camera,
 * recomputes the sectors in view and attaches or detaches their lazily built button groups.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.NumberUtils;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.hex.border.HexBorderBuilder;
import com.belrivio.badger.client.game.world.map.tile.MarchMovement;
import com.belrivio.badger.render.map.marker.BaseSpriteRenderer;
import com.belrivio.badger.render.map.marker.QuadRenderer;
import com.belrivio.badger.render.map.marker.ScrollPaneTracker;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.ScaledActor;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TileData;
import com.belrivio.badger.common.model.map.UnitSlot;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Its reported size is the map size plus one full view size, which leaves half a view of margin on
 * every side and matches the half-view offset added to each placed position.
 */
public class MinimapView extends ScaledActor {

    /**
     * Drawn in rotated strips along the four edges at the end of draw, over everything else.
     */
    private TextureRegion noiseRegion;

    private HexMap map;
    /**
     * Pixel size of one hex unit; both are set to the same value in setup, so hexes are scaled
     * uniformly.
     */
    private float tileWidth, tileHeight;
    /**
     * Pixel extent of the map, found by converting the (width, height) corner cell to hex
     * coordinates and scaling by the tile size.
     */
    private float mapWidth, mapHeight;
    /**
     * Supplies outlines, per-sector fill triangles and border strips in hex units; outlines are
     * built once in setup.
     */
    private HexBorderBuilder borderBuilder;

    public MinimapView(ViewSpec spec) {
        super(spec);
    }


    /**
     * Set only by setViewSize and zero until then; half of each is added to every placed position,
     * using integer division, so an odd width of 721 gives an offset of 360.
     */
    int viewWidth, viewHeight;
    /**
     * Shared two-int output of toCell and getViewCell; every call overwrites it, so callers must
     * copy the values out before calling either method again.
     */
    int[] cellBuffer;

    PooledEventHandler eventHandler;
    private PlayerState playerState;
    private Actor playerMarker;
    private AnimatedImage animatedSprite;
    /**
     * Extra renderers drawn after the child actors; filled in onActorsCreated.
     */
    private ArrayList<BaseSpriteRenderer> layers;
    /**
     * Created in onActorsCreated and updated on every act, so act must not run before
     * onActorsCreated.
     */
    private ScrollPaneTracker camera;

    /**
     * Reads the session player, the world map and the screen size, derives tile and map sizes,
     * builds the border outlines and loads textures; the later lifecycle callbacks read mapWidth,
     * mapHeight and map, so this must run first.
     */
    public void setup(PooledEventHandler eventHandler){
        this.eventHandler = eventHandler;

        this.playerState = GameContext.getSession().getPlayer();

        this.map = GameContext.getWorld().getMap();
        // The larger of width/18 and height/32 becomes the square tile size; on a 800x1280 screen
        // that is max(44.4, 40) = 44.4.
        tileWidth = tileHeight = Math.max(GameScale.getScreenWidth() / 18f, GameScale.getScreenHeight() / 32f);
        // hexX/hexY of the far corner cell gives the map extent in hex units before scaling.
        mapWidth = HexMap.hexX(map.getWidth(), map.getHeight()) * tileWidth;
        mapHeight = HexMap.hexY(map.getWidth(), map.getHeight()) * tileHeight;

        borderBuilder = new HexBorderBuilder(map);
        // Outlines are computed once here and read on every frame by drawTerritories.
        borderBuilder.buildOutlines();

        cellBuffer = new int[2];

        bgRegion = TextureCache.getTextureRegion("images_ext/etc/bg_b004.png");
        noiseRegion = TextureCache.getTextureRegion("images_ext/etc/minimap_screen_noise.png");

        // Also read by sectorGroup; drawSectors fetches it again every frame.
        tileTypes = GameContext.getSession().getWorld().getConquest();

    }

    /**
     * The spec gets the bare map size, while getWidth and getHeight report the size including the
     * view margins.
     */
    @Override
    public void onModelAttached(ViewSpec args) {
        super.onModelAttached(args);
        this.getSpec().width = mapWidth;
        this.getSpec().height = mapHeight;
    }

    /**
     * Children created from the spec hold scaled positions; each is divided by actualScale and
     * centred on that point after the half-view offset, e.g. x=200, scale 2, viewWidth 720, width
     * 100 gives 100 + 360 - 50 = 410.
     */
    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        for (Actor actor : getChildren()) {
            actor.setX(actor.getX() / getSpec().actualScale + viewWidth / 2 - actor.getWidth()/2);
            actor.setY(actor.getY() / getSpec().actualScale + viewHeight / 2 - actor.getHeight()/2);
        }

        // The camera needs actualScale, which is only known once the actors exist.
        camera = new ScrollPaneTracker(this, getSpec().actualScale);

        layers = new ArrayList<BaseSpriteRenderer>();
        layers.add(new QuadRenderer(map, camera));


        // Touches on the minimap are routed to MiniMapClickListener.
        addListener(new MiniMapClickListener(this));

    }

    /**
     * One cached group per region index, sized from the region count when the object is
     * constructed, so the world map must be available before setup runs and every index passed in
     * must be below that count.
     */
    private Group[] groups = new Group[GameContext.getWorld().getMap().getRegionCount()];
    /**
     * Returns the cached group for a region; when none is cached and create is true it builds one
     * with a button per unit slot and, if the sector count is positive, a sector button plus a
     * region info view. With create false and nothing cached it returns null. A missing sector
     * still caches an empty, unsized group.
     */
    private Group sectorGroup(int index, boolean create) {
        Group group;

        if (groups[index] == null && create) {
            groups[index] = group = new Group();
            // The group itself ignores touches while its buttons still receive them.
            group.setTouchable(Touchable.childrenOnly);

            MapSector sector = map.getRegionById(index);
            if (sector != null) {
                int sectorType = tileTypes.getCost(index);
                int sectorCost = tileTypes.getCumulativeCost(index);
                // Movement is enabled only when both the per-region cost and the cumulative cost
                // are non-zero.
                boolean canMove = sectorType != 0 && sectorCost != 0;

                for (UnitSlot slot : sector.getUnits()) {
                    int plusX = 48;
                    int plusY = 50;
                    Actor plus = new MiniMapButton(this, plusX, plusY, slot.getX(), slot.getY(), canMove, slot.getType()).getTable().createGroup(getSpec());

                    // Each button is centred on its slot's hex position plus the half-view offset,
                    // the same mapping used for all placed actors.
                    float x = HexMap.hexX(slot.getX(), slot.getY()) * tileWidth;
                    float y = HexMap.hexY(slot.getX(), slot.getY()) * tileHeight;
                    float centerX = x + viewWidth / 2;
                    float centerY = y + viewHeight / 2;
                    plus.setPosition(centerX - plus.getWidth() / 2, centerY - plus.getHeight() / 2);

                    group.addActor(plus);
                }

                if (sector.getCount() > 0) {
                    int plusX = 78;
                    int plusY = 96;
                    Actor plus = new MiniMapButton(this, plusX, plusY, sector.getX(), sector.getY(), canMove, sector.getCount()).getTable().createGroup(getSpec());

                    int sectorX = sector.getX();
                    int sectorY = sector.getY();

                    RegionInfoView regionInfo = new RegionInfoView();
                    regionInfo.setRegion(sectorType, sectorCost, sectorX, sectorY);

                    float x = HexMap.hexX(sectorX, sectorY) * tileWidth;
                    float y = HexMap.hexY(sectorX, sectorY) * tileHeight;
                    float centerX = x + viewWidth / 2;
                    float centerY = y + viewHeight / 2;
                    float positionX = centerX - plus.getWidth() / 2;
                    float positionY = centerY - plus.getHeight() / 2;
                    plus.setPosition(positionX, positionY);
                    group.addActor(plus);

                    centerX = positionX + plus.getWidth() / 2f;
                    centerY = plus.getHeight() / 2f + positionY;

                    // The info view is laid out before positioning because its width and height
                    // are only known after applyLayout.
                    regionInfo.build();
                    regionInfo.applyLayout(getSpec());
                    // Centred horizontally on the button, with its upper edge 29 units lower on
                    // the y axis than the button centre.
                    regionInfo.setPosition(centerX - regionInfo.getWidth()/2f, centerY - (regionInfo.getHeight() + 29f));

                    group.addActor(regionInfo);
                }
                // Each group spans the whole actor so its children keep the actor's coordinate
                // space.
                group.setWidth(getWidth());
                group.setHeight(getHeight());
            }
        } else {
            group = groups[index];
        }

        return group;
    }

    /**
     * Detaches every cached group and empties the cache, so the next syncGroups rebuilds groups
     * from current sector data.
     */
    public void clearSectorGroups() {
        for (Group group : groups) {
            if (group != null) {
                group.remove();
            }
        }
        Arrays.fill(groups, null);
    }


    public void onHide() {
    }

    public void refresh() {
        rebuildAll();
    }

    /**
     * Sector groups are not rebuilt here; syncGroups recreates them lazily on the next act. The
     * rest are re-added in this order, so march images end up above alliance cities, which end up
     * above the player marker.
     */
    private void rebuildAll() {
        clearSectorGroups();

        rebuildPlayer();
        rebuildUnits();
        rebuildBuildings();
    }

    /**
     * Removes the previous marker and sprite first, so repeated refreshes do not stack duplicates,
     * then rebuilds both at the player's city tile.
     */
    private void rebuildPlayer() {
        if (playerMarker != null)
            playerMarker.remove();
        if (animatedSprite != null)
            animatedSprite.remove();

        AnimationSpec specPlayerAnimation = new AnimationSpec();
        specPlayerAnimation.imageFileFormat = "images_ext/ani/mycity/mycity_%04d.png";
        specPlayerAnimation.playMode = Animation.PlayMode.LOOP;
        // Built from a numbered image sequence looping up to frame 19, at 60x90 before scaling.
        specPlayerAnimation.endFrame = 19;
        specPlayerAnimation.width = 60;
        specPlayerAnimation.height = 90;
        animatedSprite = specPlayerAnimation.buildAnimation(getSpec());

        int x = playerState.getCity().getTileX();
        int y = playerState.getCity().getTileY();

        float offsetX = HexMap.hexX(x, y) * tileWidth;
        float offsetY = HexMap.hexY(x, y) * tileHeight;

        float playerX = offsetX;
        float playerY = offsetY;

        playerMarker = new MiniMapButton(this, 56, 65, x, y).getTable().createGroup(getSpec());

        float centerX = viewWidth / 2 + playerX;
        float centerY = viewHeight / 2 + playerY;

        playerMarker.setPosition(centerX - playerMarker.getWidth() / 2, centerY - playerMarker.getHeight() / 2);
        // The sprite is centred horizontally, shifted 2 scaled units left, and sits with its upper
        // edge 40 scaled units below the marker centre on the y axis.
        animatedSprite.setPosition(centerX - animatedSprite.getWidth()/2 - getSpec().actualScale*2, centerY - animatedSprite.getHeight() - 40*getSpec().actualScale);


        // Bobs 15 scaled units up and back down with a sine ease, 0.7 s each way, 1.4 s per cycle,
        // repeated forever.
        MoveByAction moveUp = Actions.moveBy(0, 15 * getSpec().actualScale, 0.7f, Interpolation.sine);
        MoveByAction moveDown = Actions.moveBy(0, -15 * getSpec().actualScale, 0.7f, Interpolation.sine);
        SequenceAction sequenceAction = Actions.sequence(moveUp, moveDown);
        RepeatAction repeatAction = Actions.forever(sequenceAction);
        animatedSprite.addAction(repeatAction);

        // The sprite is added after the marker so it is drawn over it.
        addActor(playerMarker);
        addActor(animatedSprite);
    }

    /**
     * Alliance member markers from the last rebuildUnits, kept so they can be removed on the next
     * one.
     */
    private ArrayList<Actor> cityActors = new ArrayList<Actor>();
    /**
     * Removes old markers, then, only when the player is in an alliance, adds one marker per
     * member at the member's unpacked tile position.
     */
    private void rebuildUnits() {
        for (Actor actor : cityActors) {
            actor.remove();
        }
        cityActors.clear();

        if (playerState.getAlliance().hasAlliance()) {
            for (Member member : playerState.getAlliance().getAlliance().getMembers()) {
                // The player's own city is drawn by rebuildPlayer, so it is skipped here.
                if (member.getId() == playerState.getId()) continue;

                int x = Tile.unpackX(member.getPosition());
                int y = Tile.unpackY(member.getPosition());

                Actor cityActor = new MiniMapButton(this, 56, 65, x, y).getTable().createGroup(getSpec());

                float offsetX = HexMap.hexX(x, y) * tileWidth;
                float offsetY = HexMap.hexY(x, y) * tileHeight;
                float centerX = offsetX + viewWidth / 2;
                float centerY = offsetY + viewHeight / 2;

                cityActor.setPosition(centerX - cityActor.getWidth() / 2, centerY - cityActor.getHeight() / 2);
                cityActors.add(cityActor);

                addActor(cityActor);
            }
        }
    }

    /**
     * One image per march from the last rebuildBuildings; updateImages repositions them on every
     * act.
     */
    private HashMap<March, Image> questImages = new HashMap<March, Image>();
    /**
     * Images are created at size 120x130 but left unpositioned; the next act places them via
     * updateImages.
     */
    private void rebuildBuildings() {
        for (Image image : questImages.values()) {
            image.remove();
        }
        questImages.clear();

        for (March marhc : playerState.getMarches().getAllMarches()) {
            ImageNode node = new ImageNode();
            node.file = "images_ext/map/building/legion_green.png";

            node.width = 120;
            node.height = 130;

            Image image = node.createImage(getSpec());
            addActor(image);
            questImages.put(marhc, image);
        }
    }


    /**
     * super.act runs child actions such as the sprite bob; updateVisibleSectors must come before
     * syncGroups because it produces both the current and previous sector lists that syncGroups
     * compares.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        updateImages();

        this.camera.updateView();
        updateVisibleSectors();

        syncGroups();
    }

    /**
     * Builds a fresh MarchMovement for every march on every frame, evaluates it at the server
     * time, and multiplies its coordinates directly by the tile size, without hexX/hexY, before
     * adding the half-view offset and centring the image.
     */
    private void updateImages() {
        if (questImages != null) {
            long currentTime = GameClock.getServerTime();

            for (Map.Entry<March, Image> entry : questImages.entrySet()) {
                March march = entry.getKey();

                MarchMovement marchMovement = new MarchMovement(march);
                marchMovement.update(currentTime);

                Image image = entry.getValue();
                float targetX = marchMovement.getX() * tileWidth;
                float targetY = marchMovement.getY() * tileHeight;
                float centerX = targetX + viewWidth / 2;
                float centerY = targetY + viewHeight / 2;
                image.setPosition(centerX - image.getImageWidth() / 2, centerY - image.getImageHeight() / 2);
            }
        }
    }

    /**
     * Only stores the sizes; actors already placed with the old values are not moved until they
     * are rebuilt.
     */
    public void setViewSize(int viewWidth, int viewHeight){
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * A view point sx maps to the map point sx - getX() - viewWidth/2, so the view's edges 0 and
     * viewWidth become -viewX and viewWidth - viewX. With getX() = -1000 and viewWidth 720, viewX
     * is -640 and the visible map range is 640 to 1360, i.e. 16 to 34 hex units at tile size 40.
     */
    private void updateVisibleSectors() {
        float viewX = this.getX() + viewWidth / 2f;
        float viewY = this.getY() + viewHeight / 2f;

        int[] topLeft = toCell(-viewX, -viewY);
        // Widening by one cell on every side keeps partly visible hexes and their sectors in the
        // list.
        int leftCell = topLeft[0] - 1;
        int topCell = topLeft[1] - 1;

        // topLeft and bottomRight are the same shared array, which is why the first corner was
        // copied into locals before this call.
        int[] bottomRight = toCell(viewWidth - viewX, viewHeight - viewY);
        int rightCell = bottomRight[0] + 1;
        int bottomCell = bottomRight[1] + 1;

        // Swapping keeps last frame's list for syncGroups to detect sectors that left view,
        // without allocating a new array.
        IntArray swap = visibleSectors;
        visibleSectors = previousSectors;
        previousSectors = swap;

        visibleSectors.clear();
        for (int y = topCell; y <= bottomCell; y++) {
            for (int x = leftCell; x <= rightCell; x++) {
                // Index 0 means no region; a sector is added only once (linear contains check) and
                // only when it is not empty.
                int index = map.getRegionIndex(x, y);

                if (index != 0 && !visibleSectors.contains(index)) {
                    MapSector sector = this.map.getRegionById(index);
                    if (sector.isEmpty()) {
                        continue;
                    }
                    visibleSectors.add(index);
                }
            }
        }
    }

    /**
     * Map layers are painted first, then child actors via super.draw, then renderer layers, then
     * the noise strips, so each later step covers the earlier ones.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawTiledBackground(batch);

        drawTerritories(batch);
        drawSectors(batch);

        drawArrows(batch);
        drawMarkers(batch);

        super.draw(batch, parentAlpha);

        for (BaseSpriteRenderer layer : layers) {
            layer.render(batch);
        }

        // Along the bottom and top edges: the bottom strips are rotated 180 degrees about their
        // lower-left corner, which makes them extend leftwards and downwards, so each is anchored
        // one 180-unit step further right than its top counterpart. These positions are not offset
        // by getX().
        for (int i = 0; i < 4 ; i++)
        {
            batch.draw(noiseRegion, (180 * getSpec().actualScale) + i * 180 * getSpec().actualScale,
                    80*getSpec().actualScale,
                    0, 0,
                    noiseRegion.getTexture().getWidth() * getSpec().actualScale,
                    noiseRegion.getTexture().getHeight() * getSpec().actualScale,
                    1, 1,
                    180);

            batch.draw(noiseRegion, (0 * getSpec().actualScale) + i * 180 * getSpec().actualScale,
                    getParent().getHeight() - 80*getSpec().actualScale,
                    0, 0,
                    noiseRegion.getTexture().getWidth() * getSpec().actualScale,
                    noiseRegion.getTexture().getHeight() * getSpec().actualScale,
                    1, 1,
                    0);
        }
        // Along the left and right edges, rotated 90 and 270 degrees about their corners and
        // stepped 180 scaled units apart; these read the parent's size, so a parent is required.
        for (int i = 0; i < 6 ; i++)
        {
            batch.draw(noiseRegion, 80*getSpec().actualScale,
                    0 + i * 180 * getSpec().actualScale,
                    0, 0,
                    noiseRegion.getTexture().getWidth() * getSpec().actualScale,
                    noiseRegion.getTexture().getHeight() * getSpec().actualScale,
                    1, 1,
                    90);

            batch.draw(noiseRegion, getParent().getWidth() - 80*getSpec().actualScale,
                    180*getSpec().actualScale + i * 180 * getSpec().actualScale,
                    0, 0,
                    noiseRegion.getTexture().getWidth() * getSpec().actualScale,
                    noiseRegion.getTexture().getHeight() * getSpec().actualScale,
                    1, 1,
                    270);
        }

    }

    /**
     * Map width plus the full view width, giving half a view of margin on each side.
     */
    @Override
    public float getWidth() {
        return mapWidth + viewWidth;
    }

    @Override
    public float getHeight() {
        return mapHeight + viewHeight;
    }

    public float getMapHeight() {
        return mapHeight;
    }
    public float getTileWidth() {
        return tileWidth;
    }
    public float getTileHeight() {
        return tileHeight;
    }

    /**
     * The view centre maps to the map point -getX(), -getY(), so this returns the hex cell under
     * the centre of the view in the shared buffer.
     */
    public int[] getViewCell(){
        HexMap.nearestHex(-getX()/tileWidth, -getY()/tileHeight, cellBuffer);
        return cellBuffer;
    }

    /**
     * Takes map pixel coordinates measured from the map origin, without the half-view offset, and
     * writes the nearest hex cell into the shared buffer.
     */
    int[] toCell(float x, float y) {
        HexMap.nearestHex(x/tileWidth, y/tileHeight, cellBuffer);
        return cellBuffer;
    }

    /**
     * Regions in view this frame and last frame, rebuilt and swapped by updateVisibleSectors.
     */
    private IntArray visibleSectors = new IntArray();
    private IntArray previousSectors = new IntArray();

    /**
     * Attaches a group for each visible region, building it on first use, then detaches groups
     * that were visible last frame but not now. Detached groups stay cached for reuse until
     * clearSectorGroups, and addActor appends them, so they draw above children added earlier.
     */
    private void syncGroups() {
        for (int i = 0; i < visibleSectors.size; i++) {
            int index = visibleSectors.get(i);

            Group group = sectorGroup(index, true);

            if (!group.hasParent()) {
                addActor(group);
            }
        }

        for (int i = 0; i < previousSectors.size; i++) {
            int index = previousSectors.get(i);

            if (visibleSectors.contains(index)) continue;

            Group group = sectorGroup(index, false);
            if (group != null && group.hasParent()) {
                group.remove();
            }
        }
    }

    /**
     * Four vertices of five floats each (x, y, packed colour, u, v), the layout Batch.draw expects
     * for a quad. Every draw helper fills it and draws it immediately.
     */
    private float[] vertexBuffer = new float[20];

    private TextureRegion bgRegion;
    /**
     * Per-region data; getCost is treated as the owning alliance id in drawSectors and as the
     * sector type in sectorGroup.
     */
    private TileData tileTypes;
    /**
     * Draws one quad with repeat-wrapped UVs larger than 1 so the texture tiles across the view.
     * The period delX is tileWidth × textureWidth / 32, so a 256-wide texture at tile size 40
     * repeats every 320 units.
     */
    private void drawTiledBackground(Batch batch) {
        Texture region = TextureCache.getTexture("images_ext/map/world_tile/minimap_tile.jpg");
        region.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        float delX = tileWidth * region.getWidth() / 32f;
        float delY = tileHeight * region.getHeight() / 32f;

        // One extra tile covers the shift introduced by snapping the start position below.
        float tilesWidth = (float) Math.ceil(viewWidth / delX) + 1f;
        float tilesHeight = (float) Math.ceil(viewHeight / delY) + 1f;

        float originX = -getX() - viewWidth /2f;
        float originY = -getY() - viewHeight /2f;

        float x = originX;
        float y = originY;

        // Snaps to a multiple of the period so the pattern is locked to map coordinates. With
        // getX() = -1100 and viewWidth 720, originX is 740; it snaps to 640 and x becomes -100, so
        // the quad starts 100 units left of the view edge.
        x = (float)Math.floor(x / delX);
        y = (float)Math.floor(y / delY);

        x *= delX;
        y *= delY;

        x -= originX;
        y -= originY;

        batch.draw(region,
                x, y,
                tilesWidth * delX, tilesHeight * delY,
                0, 0,
                tilesWidth, tilesHeight);
    }

    /**
     * Each outline is a flat list of point pairs, outer point then inner point, four floats per
     * pair. Consecutive pairs form a quad, and the modulo wraps the last pair to the first to
     * close the loop. All outlines are drawn, whether or not their sectors are in view.
     */
    private void drawTerritories(Batch batch) {
        Texture square = TextureCache.getTexture("images_ext/etc/white.png");

        float originX = this.getX() + viewWidth / 2f;
        float originY = this.getY() + viewHeight / 2f;

        // Same colour with alpha 0xFF on the inner edge and 0x00 on the outer, so the border fades
        // out outwards.
        float innerColor = NumberUtils.intToFloatColor(0xFF73A8C3);
        float outerColor = NumberUtils.intToFloatColor(0x0073A8C3);

        for (FloatArray region : borderBuilder.getOutlines()) {
            int length = region.size;

            for (int i = 0; i < length; i += 4) {
                float x0 = region.get(i) * tileWidth;
                float y0 = region.get(i+1) * tileHeight;
                float x1 = region.get(i+2) * tileWidth;
                float y1 = region.get(i+3) * tileHeight;
                float x2 = region.get((i+4) % length) * tileWidth;
                float y2 = region.get((i+5) % length) * tileHeight;
                float x3 = region.get((i+6) % length) * tileWidth;
                float y3 = region.get((i+7) % length) * tileHeight;

                vertexBuffer[0] = x0 + originX;
                vertexBuffer[1] = y0 + originY;
                vertexBuffer[2] = outerColor;
                vertexBuffer[3] = 0;
                vertexBuffer[4] = 0;

                vertexBuffer[5] = x1 + originX;
                vertexBuffer[6] = y1 + originY;
                vertexBuffer[7] = innerColor;
                vertexBuffer[8] = 0;
                vertexBuffer[9] = 1;

                vertexBuffer[10] = x3 + originX;
                vertexBuffer[11] = y3 + originY;
                vertexBuffer[12] = innerColor;
                vertexBuffer[13] = 1;
                vertexBuffer[14] = 1;

                vertexBuffer[15] = x2 + originX;
                vertexBuffer[16] = y2 + originY;
                vertexBuffer[17] = outerColor;
                vertexBuffer[18] = 1;
                vertexBuffer[19] = 0;

                batch.draw(square, vertexBuffer, 0, vertexBuffer.length);
            }
        }
    }

    /**
     * Makes two passes over the visible sectors, fills and then borders, so borders are drawn over
     * all fills. The fill colours share alpha 0x4C.
     */
    private void drawSectors(Batch batch) {
        // Fill colors: own alliance, other alliances
        int[] coinColors = new int[2];
        coinColors[0] = 0x4C49C36B;
        coinColors[1] = 0x4C2740D9;

        tileTypes = GameContext.getSession().getWorld().getConquest();
        int myAllianceId = GameContext.getSession().getPlayer().getAlliance().getAllianceId();
        TerritoryTile activeTerritory = null;
        // activeTerritory stays null when the player has no alliance, which disables the pulsing
        // border below.
        if (GameContext.getSession().getPlayer().getAlliance().getAlliance() != null) {
            activeTerritory = GameContext.getSession().getPlayer().getAlliance().getAlliance().getUpgrade();
        }

        Texture textureRegion;
        float x0, y0, x1, y1, x2;

        textureRegion = TextureCache.getTexture("images_ext/etc/white.png");

        float originX = this.getX() + viewWidth / 2f;
        float originY = this.getY() + viewHeight / 2f;

        // Draw territories
        for (int i = 0; i < visibleSectors.size; i++) {
            int sector = visibleSectors.get(i);

            // Owning alliance, 0 if none
            int allianceId = tileTypes.getCost(sector);
            if (allianceId == 0) continue;

            float[] region = borderBuilder.getTriangles(sector);
            if (region != null) {
                float color = NumberUtils.intToFloatColor(coinColors[allianceId== myAllianceId ? 0 : 1]);

                // Triangles take six floats each and are drawn as quads by repeating the third
                // vertex as the fourth.
                for (int j = 0, length = region.length; j < length; j += 6) {
                    x0 = region[j] * tileWidth;
                    y0 = region[j+1] * tileHeight;
                    x1 = region[j+2] * tileWidth;
                    y1 = region[j+3] * tileHeight;
                    x2 = region[j+4] * tileWidth;
                    float y2 = region[j+5] * tileHeight;

                    vertexBuffer[0] = x0 + originX;
                    vertexBuffer[1] = y0 + originY;
                    vertexBuffer[2] = color;
                    vertexBuffer[3] = 0;
                    vertexBuffer[4] = 0;

                    vertexBuffer[5] = x1 + originX;
                    vertexBuffer[6] = y1 + originY;
                    vertexBuffer[7] = color;
                    vertexBuffer[8] = 0;
                    vertexBuffer[9] = 1;

                    vertexBuffer[10] = x2 + originX;
                    vertexBuffer[11] = y2 + originY;
                    vertexBuffer[12] = color;
                    vertexBuffer[13] = 1;
                    vertexBuffer[14] = 1;

                    vertexBuffer[15] = vertexBuffer[10];
                    vertexBuffer[16] = vertexBuffer[11];
                    vertexBuffer[17] = vertexBuffer[12];
                    vertexBuffer[18] = vertexBuffer[13];
                    vertexBuffer[19] = vertexBuffer[14];

                    batch.draw(textureRegion, vertexBuffer, 0, vertexBuffer.length);
                }
            }
        }

        // Draw border
        for (int i = 0; i < visibleSectors.size; i++) {
            int sector = visibleSectors.get(i);

            float innerColor = NumberUtils.intToFloatColor(0xFF73A8C3);
            float outerColor, glowColor;
            // The pulse formula gives an alpha from 63 to 255: at t mod 1500 = 375 the sine is 1
            // and alpha is 255, at 1125 it is 63, and at 0 it is 159.
            if (activeTerritory != null && activeTerritory.isActive(sector, GameClock.now() ))
            {
                // Pulsing alpha with a 1.5 second period
                int opacity = (int) (63 + 192 * (0.5 * (1 + Math.sin((GameClock.getServerTime() % 1500) / 1500.0 * Math.PI * 2.0))));
                outerColor = NumberUtils.intToFloatColor(opacity << 24 | 0x000000C7);
                // Packs only the low byte with zero alpha, so the glow fades to fully transparent;
                // the packed float is non-zero, which turns on the glow pass below.
                glowColor = NumberUtils.intToFloatColor(0xc7);
            }
            else
            {
                outerColor = NumberUtils.intToFloatColor(0x0073A8C3);
                glowColor = 0f;
            }

            float[] region = borderBuilder.getStrips(sector);
            if (region != null) {
                // Strips use the same outer/inner pair layout as the outlines, with wrap-around to
                // close each sector border.
                for (int j = 0, length = region.length; j < length; j += 4) {
                    float bx0 = region[j] * tileWidth;
                    float by0 = region[j+1] * tileHeight;
                    float bx1 = region[j+2] * tileWidth;
                    float by1 = region[j+3] * tileHeight;
                    float bx2 = region[(j+4) % length] * tileWidth;
                    float by2 = region[(j+5) % length] * tileHeight;
                    float bx3 = region[(j+6) % length] * tileWidth;
                    float by3 = region[(j+7) % length] * tileHeight;

                    vertexBuffer[0] = bx0 + originX;
                    vertexBuffer[1] = by0 + originY;
                    vertexBuffer[2] = outerColor;
                    vertexBuffer[3] = 0;
                    vertexBuffer[4] = 0;

                    vertexBuffer[5] = bx1 + originX;
                    vertexBuffer[6] = by1 + originY;
                    vertexBuffer[7] = innerColor;
                    vertexBuffer[8] = 0;
                    vertexBuffer[9] = 1;

                    vertexBuffer[10] = bx3 + originX;
                    vertexBuffer[11] = by3 + originY;
                    vertexBuffer[12] = innerColor;
                    vertexBuffer[13] = 1;
                    vertexBuffer[14] = 1;

                    vertexBuffer[15] = bx2 + originX;
                    vertexBuffer[16] = by2 + originY;
                    vertexBuffer[17] = outerColor;
                    vertexBuffer[18] = 1;
                    vertexBuffer[19] = 0;

                    batch.draw(textureRegion, vertexBuffer, 0, vertexBuffer.length);

                    if (glowColor != 0)
                    {
                        // The far glow edge lies four times the inner-to-outer distance from the
                        // inner point, e.g. inner at 0 and outer at 1 put it at 4, so the glow
                        // extends three strip widths beyond the border.
                        vertexBuffer[0] = bx1 + ((bx0 - bx1) * 4) + originX;
                        vertexBuffer[1] = by1 + ((by0 - by1) * 4) + originY;
                        vertexBuffer[2] = glowColor;
                        vertexBuffer[3] = 0;
                        vertexBuffer[4] = 0;

                        vertexBuffer[5] = bx0 + originX;
                        vertexBuffer[6] = by0 + originY;
                        vertexBuffer[7] = outerColor;
                        vertexBuffer[8] = 0;
                        vertexBuffer[9] = 1;

                        vertexBuffer[10] = bx2 + originX;
                        vertexBuffer[11] = by2 + originY;
                        vertexBuffer[12] = outerColor;
                        vertexBuffer[13] = 1;
                        vertexBuffer[14] = 1;

                        vertexBuffer[15] = bx3 + ((bx2 - bx3) * 4) + originX;
                        vertexBuffer[16] = by3 + ((by2 - by3) * 4) + originY;
                        vertexBuffer[17] = glowColor;
                        vertexBuffer[18] = 1;
                        vertexBuffer[19] = 0;

                        batch.draw(textureRegion, vertexBuffer, 0, vertexBuffer.length);
                    }
                }
            }
        }
    }

    /**
     * Draws start icons for every march still in progress, then end icons in a second pass, so
     * every end icon is drawn above every start icon. Icons are 34x36, unscaled, and centred by
     * the -17/-18 offsets.
     */
    private void drawMarkers(Batch batch) {

        TextureRegion t  = TextureCache.getTextureRegion("images_ext/icon/mark_start.png");
        for (March march : playerState.getMarches().getAllMarches()) {
            if (march.hasArrived(GameClock.now())) continue;

            int x0 = Tile.unpackX(march.getOrigin());
            int y0 = Tile.unpackY(march.getOrigin());

            float offsetX = HexMap.hexX(x0, y0) * tileWidth;
            float offsetY = HexMap.hexY(x0, y0) * tileHeight;
            float centerX = offsetX + viewWidth / 2;
            float centerY = offsetY + viewHeight / 2;

            batch.draw(t,
                    centerX+getX() - 17,
                    centerY+getY() - 18,
                    34, 36
            );
        }


        t = TextureCache.getTextureRegion("images_ext/icon/mark_end.png");
        for (March march : playerState.getMarches().getAllMarches()) {
            if (march.hasArrived(GameClock.now())) continue;

            int x = Tile.unpackX(march.getDestination());
            int y = Tile.unpackY(march.getDestination());

            float offsetX = HexMap.hexX(x, y) * tileWidth;
            float offsetY = HexMap.hexY(x, y) * tileHeight;
            float centerX = offsetX + viewWidth / 2;
            float centerY = offsetY + viewHeight / 2;

            batch.draw(t,
                    centerX+getX() - 17,
                    centerY+getY() - 18,
                    34, 36
            );

        }
    }

    /**
     * Draws one textured quad per march still in progress, from origin to destination. The texture
     * repeats along the length, with one repeat per segment of 60% of the texture width: a 64-wide
     * texture gives 38, and a distance of 200 gives ceil(200/38) = 6 repeats.
     */
    private void drawArrows(Batch batch) {

        Texture texture = TextureCache.getTexture("images_ext/icon/mark_arrow_010.png");
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        int segmentLength = (int) (texture.getWidth() * 0.6);
        int arrowWidth = (int) (texture.getHeight() * 0.6);

        for (March march : playerState.getMarches().getAllMarches()) {
            if (march.hasArrived(GameClock.now())) continue;

            float cornerX = getX();
            float cornerY = getY();

            int startTileX = Tile.unpackX(march.getOrigin());
            int startTileY = Tile.unpackY(march.getOrigin());
            int endTileX = Tile.unpackX(march.getDestination());
            int endTileY = Tile.unpackY(march.getDestination());

            float startOffsetX = HexMap.hexX(startTileX, startTileY) * tileWidth;
            float startOffsetY = HexMap.hexY(startTileX, startTileY) * tileHeight;
            float endOffsetX = HexMap.hexX(endTileX, endTileY) * tileWidth;
            float endOffsetY = HexMap.hexY(endTileX, endTileY) * tileHeight;

            float startCenterX = viewWidth / 2 + startOffsetX;
            float startCenterY = startOffsetY + viewHeight / 2;
            float endCenterX = endOffsetX + viewWidth / 2;
            float endCenterY = endOffsetY + viewHeight / 2;

            // The same half-texture and 8/9 shifts are applied to both ends, so the direction and
            // length of the arrow are unchanged.
            float marchStartX = startCenterX - texture.getWidth() / 2;
            float marchStartY = startCenterY - texture.getHeight() / 2;
            float marchEndX = endCenterX - texture.getWidth() / 2;
            float marchEndY = endCenterY - texture.getHeight() / 2;

            float startX = 8f + (marchStartX + cornerX);
            float endX = 8f + (cornerX + marchEndX);
            float startY = marchStartY + cornerY + 9f;
            float endY = marchEndY + cornerY + 9f;

            float deltaX = endX - startX;
            float deltaY = endY - startY;
            float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

            // Offsets perpendicular to the march direction, half the arrow width each side
            drawArrowSegment(batch, texture,
                    startX, startY,
                    endX, endY,
                    deltaY / distance * arrowWidth / 2f, -deltaX / distance * arrowWidth / 2f,
                    (float) Math.ceil(distance / segmentLength));
        }
    }

    /**
     * Builds a quad whose corners are each end point plus or minus the perpendicular offset, with
     * U running from 0 to repeat along the length and V from 0 to 1 across it, tinted opaque
     * white. U values above 1 tile only because drawArrows sets repeat wrapping on the texture.
     */
    private void drawArrowSegment(Batch batch, Texture texture, float x1, float y1, float x2, float y2, float offsetX, float offsetY, float repeat) {
        float color = NumberUtils.intToFloatColor(0xffffffff);

        vertexBuffer[0] = x1 + offsetX;
        vertexBuffer[1] = y1 + offsetY;
        vertexBuffer[2] = color;
        vertexBuffer[3] = 0;
        vertexBuffer[4] = 0;

        vertexBuffer[5] = x1 - offsetX;
        vertexBuffer[6] = y1 - offsetY;
        vertexBuffer[7] = color;
        vertexBuffer[8] = 0;
        vertexBuffer[9] = 1;

        vertexBuffer[10] = x2 - offsetX;
        vertexBuffer[11] = y2 - offsetY;
        vertexBuffer[12] = color;
        vertexBuffer[13] = repeat;
        vertexBuffer[14] = 1;

        vertexBuffer[15] = x2 + offsetX;
        vertexBuffer[16] = y2 + offsetY;
        vertexBuffer[17] = color;
        vertexBuffer[18] = repeat;
        vertexBuffer[19] = 0;

        batch.draw(texture, vertexBuffer, 0, vertexBuffer.length);
    }

}
