/*
 * Speed-up screen for one queued city task. initShorten picks the queue task and the matching item
 * effect from a building action. When the view model loads, a virtual list is filled with
 * applicable speed-up items and both speed-up buttons get a ShortenClickListener. Item list events
 * use, buy or reject items and then rebuild the list. viewLoaded shows either the free or the paid
 * button and starts a GaugeUpdateAction, which refreshes progress and closes the panel when the
 * task is collectable.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.client.screens.item.category.ItemCategory;
import com.belrivio.badger.b.e.w.itemlist.ItemListAdapter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.player.queue.QueueItem;
import com.belrivio.badger.player.queue.QueueItemFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShortenPanel extends ViewController implements PooledEventHandler {

    /**
     * The comparator holds no state, so one shared instance serves every panel.
     */
    private static final Comparator<Item> ITEM_ORDER = new ShortenItemComparator();

    PlayerState player;
    /**
     * Queue task being sped up; it is read by the listeners, the gauge action and SpeedUpRunnable.
     */
    QueueItem shortener;
    private ItemEffect shortenType;
    private VirtualList itemList;
    private ItemListAdapter itemListPanel;
    /**
     * Last seen free speed-up availability, set in viewLoaded and compared by GaugeUpdateAction to
     * decide when to rebuild.
     */
    boolean freeShorten;
    
    public ShortenPanel() {
    }

    @Override
    public void init( ViewKey parent ) {
        throw new PlainException();
    }

    /**
     * Must be used instead of init, which throws. The action type decides which task and which
     * item effect the panel works with, and any action not listed throws.
     */
    public void initShorten( ViewKey parent, BuildingActionType action, CityField field ) {
        super.init( parent );

        player = GameContext.getSession().getPlayer();

        switch ( action ) {
            case CONSTRUCT_SHORTEN:
                shortener = QueueItemFactory.createConstructionTask(player, field);
                shortenType = ItemEffect.SHORTEN_CONSTRUCTION;
                break;

            case CRAFT_SHORTEN:
                shortener = QueueItemFactory.createBuildingTask( player, Building.fromType( CityBuildingType.FORGE ) );
                shortenType = ItemEffect.SHORTEN_CRAFT;
                break;

            case MANUFACTURE_SHORTEN:
                shortener = QueueItemFactory.createBuildingTask( player, Building.fromType( CityBuildingType.TRAPPER_YARD ) );
                shortenType = ItemEffect.SHORTEN_MANUFACTURE;
                break;

            case STUDY_SHORTEN:
                shortener = QueueItemFactory.createBuildingTask( player, Building.fromType( CityBuildingType.ACADEMY ) );
                shortenType = ItemEffect.SHORTEN_STUDY;
                break;

            case TRAIN_SHORTEN:
                shortener = QueueItemFactory.createBuildingTask( player, Building.fromType( CityBuildingType.BARRACK ) );
                shortenType = ItemEffect.SHORTEN_TRAIN;
                break;

            // Only the task is set for this action; shortenType keeps its current value.
            case BREW:
                shortener = QueueItemFactory.createBuildingTask( player, Building.fromType( CityBuildingType.TAVERN ) );
                break;

            default:
                throw new PlainException();
        }
    }

    @Override
    protected void onModelLoaded( ViewSpec spec ) {
        super.onModelLoaded( spec );

        DelegateNode container = getViewModel().findNodeOfType( "itemListView", DelegateNode.class );

        // This panel is passed to the adapter as the PooledEventHandler whose onEvent handles the
        // item events below.
        itemListPanel = new ItemListAdapter(buildItems(), true, ItemCategory.ELSE, this);
        itemList = new VirtualList( container, itemListPanel );
        container.setView( itemList );


        // A different gauge image is set when the speed-up is free.
        if ( shortener.canSpeedUp( this.player.getGame().getVipLevel() ) ) {
            getViewModel().findProgressNode( "gauge" ).bar.file = "images_ext/etc/gauge_005.png";
        }

        // Both buttons share the same listener type, which chooses between the free and the paid
        // path itself.
        getViewModel().findActorNode( "freeShortenButton" ).eventListener = new ShortenClickListener( this );
        getViewModel().findActorNode( "shortenButton" ).eventListener = new ShortenClickListener( this );
    }

    private ArrayList<Item> buildItems() {

        ArrayList<Item> items = new ArrayList<Item>();

        // SHORTEN_ANY items come only from the inventory, while effect-specific items are also
        // listed unowned when purchasable.
        items.addAll( player.getInventory().getItemsByEffects( ItemEffect.SHORTEN_ANY ) );

        // Matching items are listed when owned or purchasable
        for ( Item item : Item.getItemsByEffect( shortenType ) ) {
            if ( player.getInventory().hasItem( item.getId() ) ) {
                items.add( item );
            } else if ( item.isPurchasable() ) {
                items.add( item );
            }
        }
        // After sorting, SHORTEN_ANY items lead and each group runs in ascending effect value.
        Collections.sort(items, ITEM_ORDER );

        return items;
    }


    @Override
    public void onEvent( PooledUiEvent event ) {
        // INSUFFICIENT_CASH throws before the list refresh. Every other type, including unhandled
        // ones, ends with the list rebuilt, so owned and purchasable items match the inventory.
        switch ( event.getType() ) {
            case USE_ITEM_CLICKED:
                shortener.addToQueue( (Item) event.getData() );
                SoundManager.playSound( SoundType.SPEED_UP );
                break;

            case BUY_ITEM_CLICKED:
                GameContext.getSession().getPlayerActions().buyItem( (Item) event.getData() );
                SoundManager.playSound( SoundType.BUY_ITEM );
                break;

            case INSUFFICIENT_CASH:
                throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();

            default:
                break;
        }

        itemListPanel.setItems( buildItems() );
        itemList.reset();
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        boolean canShorten =  shortener.canSpeedUp( this.player.getGame().getVipLevel() ) ;
        this.freeShorten = canShorten;
        Button shorten = (Button) getView().findActor( "shortenButton" );
        Button freeShorten = (Button) getView().findActor( "freeShortenButton" );

        // Only the button for the current path stays. In the free case the shorten group is hidden
        // and the paid button removed; otherwise the free button is removed.
        if ( canShorten ) {
            getView().findGroup( "shorten" ).setVisible( false );
            shorten.remove();
        } else {
            getView().findGroup( "shorten" ).setVisible( true );
            freeShorten.remove();
        }

        ProgressBar gauge = (ProgressBar) getView().findActor( "gauge" );
        // The gauge action takes over the per-tick refresh and closes the panel once the task is
        // collectable.
        gauge.addAction( new GaugeUpdateAction(this) );
    }

    @Override
    public String getViewName() {
        return Localizer.translate( "ui", "hud.queue.button.acceleration" );
    }
}
