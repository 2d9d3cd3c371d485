/*
 * Draws a scaled-down view of the world map, with a marker for each large region and a clickable
 * button on the player's city. init collects the qualifying regions and caches the player, map and
 * conquest data. onModelAttached adds one capital view per region, then the city backdrop, button
 * and looping marker animation to the view spec. onActorsCreated sizes the widget from its height
 * and places those actors by scaling map coordinates into widget pixels. The three calls must run
 * in that order, since each reads fields the previous one fills.
 */
package com.belrivio.badger.map.tile;

import static com.badlogic.gdx.math.Interpolation.sine;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TileData;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.widgets.ScaledActor;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class MyCityWidget extends ScaledActor {

    /**
     * Package-visible so MyCityClickListener can read the city tile when a click happens.
     */
    PlayerState player;

    private float scale;
    private HexMap board;
    /**
     * Handler given to each capital view and used by MyCityClickListener to dispatch events.
     */
    PooledEventHandler listener;
    private Image background;
    private TileData terrain;
    private ArrayList<MapSector> cities;
    private ArrayList<CapitalTileView> cityViews;

    public MyCityWidget(ViewSpec viewSpec) {
        super(viewSpec);
    }

    /**
     * Must run before onModelAttached, which iterates the cities list filled here.
     */
    public void init(PooledEventHandler l) {
        player = GameContext.getSession().getPlayer();
        listener = l;
        // width-to-height ratio of the map background
        scale = 1.6880131f;
        cities = new ArrayList<MapSector>();
        cityViews = new ArrayList<CapitalTileView>();
        board = GameContext.getWorld().getMap();
        terrain = GameContext.getSession().getWorld().getConquest();
        for (int i = 0; i < board.getRegionCount(); i++) {
            MapSector mapSector = board.getRegionById(i);
            if (mapSector != null) {
                // Only regions with a count of 7 or more get a capital view, and null ids are
                // skipped; for example, a region count of 10 checks ids 0 to 9.
                if (mapSector.getCount() >= 7) {
                   cities.add(mapSector);
                }
            }
        }
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);
        for (MapSector city: cities) {
            CapitalTileView cityView = new CapitalTileView();
            // Each view gets the region's cost and cumulative cost from the conquest data, plus
            // its map coordinates, which onActorsCreated later turns into a pixel position.
            cityView.setData(terrain.getCost(city.getId()), terrain.getCumulativeCost(city.getId()), city.getX(), city.getY(), listener);
            getSpec().addChild(cityView.build());
            cityViews.add(cityView);
        }


        // The backdrop, button and marker are looked up again by these names in onActorsCreated,
        // so renaming one here breaks that lookup.
        ImageNode back = new ImageNode();
        back.name = "myCityBack";
        back.width = 45f;
        back.height = 52f;
        back.file = "images_ext/button/button_my_city001.png";

        getSpec().addChild(back);

        ButtonSpec spec1 = new ButtonSpec();
        spec1.name = "myCity";
        spec1.width = 45f;
        spec1.height = 52f;
        spec1.normal = WidgetFactory.createWidget("images_ext/button/button_my_city001.png");
        spec1.pressed = WidgetFactory.createWidget("images_ext/button/button_minimap002.png");


        // Routes clicks on this button to MyCityClickListener.
        spec1.eventListener = new MyCityClickListener(this);
        getSpec().addChild(spec1);

        AnimationSpec aspec = new AnimationSpec();
        aspec.name = "myCityMarker";
        aspec.imageFileFormat =  "images_ext/ani/mycity/mycity_%04d.png";

        aspec.playMode = Animation.PlayMode.LOOP;
        aspec.endFrame = 19;
        aspec.width = 60f;
        aspec.height = 90f;

        getSpec().addChild(aspec);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        background = (Image)findActor("backGround");
        // The background and the widget are both widened from their height, so the layout height
        // drives the size; a height of 100 gives a width of about 168.8.
        background.setWidth(background.getHeight() * scale);
        setWidth(getHeight() * scale);
        // Pixels per map unit on each axis; for example, a widget 300 wide over a map 150 wide
        // gives 2 pixels per unit.
        float wFactor = getWidth() / board.getWidth();
        float hFactor = getHeight() / board.getHeight();

        for (CapitalTileView cityView: cityViews) {
            // Subtracting half the view's size centres each view on its tile point.
            cityView.setPosition(cityView.getTileX() * wFactor - cityView.getWidth() / 2f,
                    cityView.getTileY() * hFactor - cityView.getHeight() / 2f);

        }

        Actor marker = findActor("myCityMarker");
        Actor button = findActor("myCity");

        Actor back = findActor("myCityBack");

        // The y value is the city point minus the marker height and half the button height, so the
        // marker's top edge meets the button's bottom edge.
        marker.setPosition(player.getCity().getTileX() * wFactor - marker.getWidth() / 2f,
                player.getCity().getTileY() * hFactor - (marker.getHeight() + button.getHeight()/ 2f));

        // Moves down 15 and then up 15 scaled units, 0.7 s each, so each 1.4 s loop returns the
        // marker to where it started.
        marker.addAction(forever(sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0f, -15f * getSpec().actualScale, 0.7f, sine),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0f, 15f * getSpec().actualScale, 0.7f, sine)
        )));

        // Button and backdrop have the same size and are both centred on the city point, so they
        // overlap exactly.
        button.setPosition(player.getCity().getTileX() * wFactor - button.getWidth() / 2f,
                player.getCity().getTileY() * hFactor - button.getHeight()/ 2f);
        back.setPosition(player.getCity().getTileX() * wFactor - back.getWidth() / 2f,
                player.getCity().getTileY() * hFactor - back.getHeight()/ 2f);

    }


}
