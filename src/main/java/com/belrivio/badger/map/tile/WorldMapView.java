/*
 * Renders the scrollable world map and the actors laid over it. onActorsCreated builds the
 * ScrollPaneTracker, the five render layers, the touch listener, the bobbing home marker, the
 * march markers and a throne view over each special capital. On each act tick the tracker
 * advances, march markers move or are dropped, the home marker follows the city and the alliance
 * upgrade view is synced. draw updates the visible area, paints the layers and then draws the
 * child actors on top. init must run before onActorsCreated, because player and board come from
 * it, and every overlay is placed with tileToScreen, which reads the parent's size.
 */
package com.belrivio.badger.map.tile;

import static com.badlogic.gdx.math.Interpolation.sine;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchEvent;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.render.map.marker.BaseSpriteRenderer;
import com.belrivio.badger.render.map.marker.BorderRenderer;
import com.belrivio.badger.render.map.marker.MapObjectRenderer;
import com.belrivio.badger.render.map.marker.MarchPathRenderer;
import com.belrivio.badger.render.map.marker.QuadRenderer;
import com.belrivio.badger.render.map.marker.ScrollPaneTracker;
import com.belrivio.badger.render.map.marker.TerrainLayer;
import com.belrivio.badger.client.game.world.map.tile.MarchMovement;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.ScaledActor;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class WorldMapView extends ScaledActor {
    private PlayerState player;
    /**
     * Home city tile the marker was last placed at, so updateHomeMarker moves the marker only when
     * the city changes.
     */
    private int lastX;
    private int lastY;
    private HexMap board;
    /**
     * Package-visible for WorldMapTouchListener, which uses its scale factors to map touches to
     * tiles.
     */
    ScrollPaneTracker mapRenderer;
    private ArrayList<BaseSpriteRenderer> layers;
    private AnimatedImage homeMarker;
    /**
     * Non-null while an action view is open; the touch listener reads it to decide whether to
     * close the view.
     */
    WorldMapTileActionView selectedTileView;
    private AssignmentProgressView marchView;
    /**
     * Tile id of the upgrade view currently shown; resetMarch sets it to 0 so that the next update
     * rebuilds the view.
     */
    private int lastMarchId;
    PooledEventHandler listener;
    private TutorialFingerView selectionView;
    /**
     * Maps each tracked movement to its marker; refreshMarkers refills it, and
     * removeExpiredMarkers drops entries whose movement has finished.
     */
    private HashMap<MarchMovement, LegionMarkerView> markers = new HashMap<MarchMovement, LegionMarkerView>();


    public WorldMapView(ViewSpec viewSpec) {
        super(viewSpec);
    }

    public void init(PooledEventHandler l) {
        listener = l;

        player = GameContext.getSession().getPlayer();
        board = GameContext.getWorld().getMap();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        mapRenderer = new ScrollPaneTracker(this, getSpec().actualScale);

        layers = new ArrayList<BaseSpriteRenderer>();

        // List order is draw order: terrain first, then borders, map objects, march paths and
        // quads on top.
        layers.add(new TerrainLayer(board, mapRenderer));
        layers.add(new BorderRenderer(board, mapRenderer));
        layers.add(new MapObjectRenderer(board, mapRenderer));
        layers.add(new MarchPathRenderer(board, mapRenderer));
        layers.add(new QuadRenderer(board, mapRenderer));

        addListener(new WorldMapTouchListener(this));

        AnimationSpec aSpec2 = new AnimationSpec();
        aSpec2.width = 100;
        aSpec2.height = 150;
        aSpec2.imageFileFormat =  "images_ext/ani/mycity/mycity_%04d.png";
        aSpec2.endFrame = 19;
        aSpec2.playMode = Animation.PlayMode.LOOP;


        // Uses the same frame sequence as MyCityWidget's marker, at a larger size.
        homeMarker = aSpec2.buildAnimation(getSpec());
        updateHomeMarker();


        homeMarker.addAction(forever(sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0f, 30f* getSpec().actualScale, 0.7f, sine),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0f, -30f * getSpec().actualScale, 0.7f, sine)
        )));

        addActor(homeMarker);

        refreshMarkers();


        HexMap map = GameContext.getWorld().getMap();
        for (int i = 0; i < map.getRegionCount(); i++) {
            MapSector sector = map.getRegionById(i);
            if (sector != null) {
                TileRecord tile = TileRecord.findById(GameContext.getWorld().getTileValue(sector.getX(), sector.getY()));
                // Only sectors whose anchor tile is a capital flagged special get a throne view,
                // which is placed at tile (x+1, y-2).
                if (tile != null && tile.getCapital() != null && tile.getCapital().isSpecial()) {
                    Vector2 pos = tileToScreen(sector.getX() + 1, sector.getY() - 2);
                    ThroneStateView throneState = new ThroneStateView();
                    throneState.setSector(sector);
                    throneState.build();
                    throneState.applyLayout(getSpec());

                    // Horizontally, the view starts a fifth of its width left of the point;
                    // vertically, it is centred.
                    throneState.setPosition(pos.x - throneState.getWidth() / 5f, pos.y - throneState.getHeight() / 2f);
                    addActor(throneState);
                }
            }
        }
    }

    public void updateMarchView() {
        // The upgrade view is kept only while the player is in an alliance whose upgrade is in
        // progress at the player's count; otherwise it is removed.
        if (player.getAlliance().hasAlliance()) {
            Alliance alliance = player.getAlliance().getAlliance();
            if (alliance.getUpgrade().isUpgradingAt(player.getCount())) {
                // The view is rebuilt only when the upgrade tile changes, so calling this every
                // frame from act does no extra work.
                if (lastMarchId != alliance.getUpgrade().getTileID()) {
                    lastMarchId = alliance.getUpgrade().getTileID();
                    removeMarchView();
                    Vector2 pos = tileToScreen(Tile.unpackX(alliance.getUpgrade().getTileID()), Tile.unpackY(alliance.getUpgrade().getTileID()));
                    marchView = new AssignmentProgressView();
                    marchView.setAssignment(alliance.getUpgrade());
                    marchView.build();
                    marchView.applyLayout(getSpec());
                    // Centred horizontally on the tile, with its bottom edge on the tile point.
                    marchView.setPosition(pos.x - marchView.getWidth() / 2f, pos.y);
                    addActor(marchView);
                }
            } else {
                removeMarchView();
            }
        } else {
            removeMarchView();
        }
    }

    private void removeMarchView() {
        if (marchView != null) {
            marchView.remove();
        }

    }

    private void updateHomeMarker() {
        // The marker's y is the tile point minus twice its height.
        if (player.getCity().getTileX() != lastX || player.getCity().getTileY() != lastY) {

            lastX = player.getCity().getTileX();
            lastY = player.getCity().getTileY();
            Vector2 pos = tileToScreen(lastX, lastY);
            homeMarker.setPosition(pos.x - homeMarker.getWidth() / 2f, pos.y - homeMarker.getHeight() * 2f);
        }
    }


    public void showTileActions(Tile tile) {
        hideTileActions();
        Vector2 pos = tileToScreen(tile.getX(), tile.getY());
        // Shielded capitals use the throne layout; every other tile uses the default view.
        selectedTileView = (tile.getType() == TileType.CAPITAL && tile.getCapitalState().isShielded()) ?  new WorldMapTileActionView(new ViewKey("main/world/throneTileActionView")) : new WorldMapTileActionView();
        selectedTileView.showTile(tile, listener);
        selectedTileView.build();
        selectedTileView.applyLayout(getSpec());
        selectedTileView.setPosition(pos.x - selectedTileView.getWidth() / 2f, pos.y - selectedTileView.getHeight() / 2f);
        // The select sound plays only for the player's own legion when it is not marching.
        if (tile.hasLegion() && !tile.isMarching() && tile.getLegionOwnerId() == GameContext.getSession().getPlayer().getId()) {
            SoundManager.playSound(SoundType.SELECT_LEGION);
        }
        addActor(selectedTileView);
    }

    public void showEnergyEffect(Tile tile) {
            Vector2 pos = tileToScreen(tile.getX(), tile.getY());
            EnergyEffectView energy = new EnergyEffectView();
            energy.build();
            energy.applyLayout(getSpec());
            energy.setPosition(pos.x - energy.getWidth() / 2f, pos.y - energy.getHeight() / 2f);
            addActor(energy);
    }

    /**
     * ix is a packed tile index, unpacked into x and y here; any previous finger view is removed
     * so that only one is shown.
     */
    public void showSelection(int ix) {

        Vector2 pos = tileToScreen(Tile.unpackX(ix), Tile.unpackY(ix));

        if (selectionView != null) {
            selectionView.remove();
        }
        selectionView = new TutorialFingerView();
        selectionView.setTileIndex(ix);
        selectionView.build();
        selectionView.applyLayout(getSpec());
        selectionView.setPosition(pos.x - selectionView.getWidth() / 2f, pos.y - selectionView.getHeight() / 2f);
        addActor(selectionView);
    }

    /**
     * Returns whether a view was open, so callers can tell whether anything was closed.
     */
    public boolean hideTileActions() {
        if (selectedTileView != null) {
            selectedTileView.remove();
            selectedTileView = null;
            return true;
        }
        return false;
    }

    public void refreshMarkers() {
        // Rebuilds every marker from scratch: old actors are removed and the map is cleared before
        // the player's marches, the scout and other marches are added.
        for (LegionMarkerView lmv : markers.values()) {
            lmv.remove();
        }
        markers.clear();

        for (March march: player.getMarches().getAllMarches()) {
            // Marches that have arrived at the player's count get no marker.
            if (!march.hasArrived(player.getCount())) {
                LegionMarkerView mview = new LegionMarkerView();
                mview.setMarch(march);
                mview.build();
                mview.applyLayout(getSpec());
                addActor(mview);
                markers.put(new MarchMovement(march), mview);
            }
        }
        March scoutMarch = player.getMarches().getScout();
        if (scoutMarch != null && !scoutMarch.hasArrived(player.getCount())) {
            LegionMarkerView mview = new LegionMarkerView(new ViewKey("main/world/scoutMarkerView"));
            mview.setMarch(scoutMarch);
            mview.build();
            mview.applyLayout(getSpec());
            addActor(mview);
            markers.put(new MarchMovement(scoutMarch), mview);
        }

        // Sorted by start time, so markers are added in start order. Events that share a start time
        // keep the order they were listed in.
        ArrayList<MarchEvent> sorted = new ArrayList<MarchEvent>();
        for (MarchEvent me : GameContext.getWorld().getMarches()) {
            // Keeps only events still running at the player's count whose high id is not the
            // player's id.
            if (me.getEndTime() > player.getCount() && me.getHighId() != player.getId()) {
                sorted.add(me);
            }
        }
        Collections.sort(sorted, new Comparator<MarchEvent>() {
            @Override
            public int compare(MarchEvent a, MarchEvent b) {
                return Long.compare((long) a.getStartTime(), (long) b.getStartTime());
            }
        });
        for (MarchEvent me: sorted) {
            // Scout events get the scout layout; all others get the default legion layout.
            if (MarchType.fromIndex(me.getTypeIndex()) == MarchType.SCOUT) {
                LegionMarkerView mview = new LegionMarkerView(new ViewKey("main/world/scoutMarkerView"));
                mview.setMarch(me);
                mview.build();
                mview.applyLayout(getSpec());
                addActor(mview);
                markers.put(new MarchMovement(me), mview);
            } else {
                LegionMarkerView mview = new LegionMarkerView();
                mview.setMarch(me);
                mview.build();
                mview.applyLayout(getSpec());
                addActor(mview);
                markers.put(new MarchMovement(me), mview);
            }
        }
    }

    /**
     * Called from each act. Finished movements are collected first and removed after the loop,
     * because removing from the HashMap while iterating its entry set would throw
     * ConcurrentModificationException.
     */
    private void removeExpiredMarkers() {
        if (markers != null) {
            long serverTime = GameClock.getServerTime();
            ArrayList<MarchMovement> expired = new ArrayList<MarchMovement>();
            for (Map.Entry<MarchMovement, LegionMarkerView> pair: markers.entrySet()) {
                MarchMovement mov = pair.getKey();
                if (mov.isFinished(player.getCount())) {
                    expired.add(mov);
                } else {
                    mov.update(serverTime);
                    LegionMarkerView mview = pair.getValue();
                    // Movement coordinates are in tile units: 200 pixels across and 120 up per
                    // unit, times the actual scale, offset to the parent's centre and centred on
                    // the marker. For example, x=2 at scale 1, in a parent 800 wide with a marker
                    // 40 wide, gives 400+400-20 = 780.
                    mview.setPosition(
                            mov.getX() * 200f * getSpec().actualScale + getParent().getWidth() / 2f - mview.getWidth() / 2f,
                            mov.getY() * 120f * getSpec().actualScale + getParent().getHeight() / 2f - mview.getHeight() / 2f
                    );
                }
            }
            boolean cont = false;
            for (MarchMovement mi: expired) {
                markers.get(mi).remove();
                markers.remove(mi);
                cont = true;
            }

            // Sends one MARCH_FINISHED event per tick, however many markers expired.
            if (cont) {
                PooledUiEvent.dispatch(listener, UiEventType.MARCH_FINISHED, 0, null);
            }
        }
    }

    /**
     * Makes the next updateMarchView rebuild the upgrade view whenever the current upgrade tile id
     * is non-zero.
     */
    public void resetMarch() {
        lastMarchId = 0;
    }

    // converts tile coordinates to a position inside this actor
    private Vector2 tileToScreen(int x, int y) {
        // Uses the same 200 by 120 per-unit spacing and renderer scale as the touch path, shifts
        // by half the parent size in renderer space, then divides back by the actor scale. With
        // both scales at 1, a hex centre at (1, 2) in an 800x600 parent gives (600, 540).
        float dtx = HexMap.hexX(x, y);
        float dty = HexMap.hexY(x, y);

        float dx = dtx * 200f * mapRenderer.getScale();
        float dy = dty * 120f * mapRenderer.getScale();

        dx += getParent().getWidth() / 2f * mapRenderer.getActorScale();
        dy += getParent().getHeight() / 2f * mapRenderer.getActorScale();

        dx /= mapRenderer.getActorScale();
        dy /= mapRenderer.getActorScale();

        return new Vector2(dx, dy);
    }

    public int getCenterX() {
        // Visible-cell origin plus half the visible extent.
        return mapRenderer.getVisibleCells().x + mapRenderer.getVisibleCells().width / 2;
    }

    public int getCenterY() {
        return mapRenderer.getVisibleCells().y + mapRenderer.getVisibleCells().height / 2;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The tracker is updated first, so the visible cells passed to the world and used by the
        // layers match this frame.
        mapRenderer.updateView();

        GameContext.getWorld().updateVisibleAreas(mapRenderer.getVisibleCells());
        // The layers draw straight to the batch before the children, so overlay actors end up
        // above the map.
        for (BaseSpriteRenderer renderer : layers) {
            renderer.render(batch);
        }

        // Children are drawn under this actor's transform only when transform is enabled.
        if (this.isTransform()) {
            applyTransform(batch, computeTransform());
        }

        this.drawChildren(batch, parentAlpha);

        if (this.isTransform()) {
            resetTransform(batch);
        }
    }

    @Override
    public void act(float delta) {
        // Child actions run first, then the tracker advances, then the march markers, home marker
        // and upgrade view are brought up to date.
        super.act(delta);
        mapRenderer.advance(delta);
        removeExpiredMarkers();
        updateHomeMarker();
        updateMarchView();
    }

    /**
     * Returns the tracker that WorldMapTouchListener uses to toggle the forward flag.
     */
    public ScrollPaneTracker getZoom() {
        return mapRenderer;
    }
}
