/*
 * Shows where a resource tile's output comes from. For each of five resources it writes the tile's
 * own base value, the bonus from neighbouring tiles and their sum, all read from the world map at
 * the tile's coordinates.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ResourceBreakdownDialog extends BaseTileDialog {


	@Override
	protected void onModelLoaded(ViewSpec cell) {

		super.onModelLoaded(cell);

		// br holds the tile's base amounts and bf the neighbour bonuses; both are read once per
		// model load.
		Resources br = GameContext.getWorld().getMap().getTileResources(tile.getX(), tile.getY());
		Resources bf = GameContext.getWorld().getMap().getNeighborResources(tile.getX(), tile.getY());

		cell.findTextNode("message").text = tile.getDescription();
		cell.findTextNode("foodBase").text = Localizer.translate("ui", "world.tile.site.food", TimeFormatter.PriceFormatter.format(br.food));
		cell.findTextNode("foodBuff").text = TimeFormatter.formatBonus(bf.food);
		// The total is the plain sum formatted as a bonus, e.g. a base of 100 plus a buff of 20
		// shows as the bonus form of 120.
		cell.findTextNode("foodTotal").text = TimeFormatter.formatBonus(br.food + bf.food);

		// Wood, stone, ore and silver repeat the same base, buff and total pattern under their own
		// node names.
		cell.findTextNode("woodBase").text = Localizer.translate("ui", "world.tile.site.wood", TimeFormatter.PriceFormatter.format(br.wood));
		cell.findTextNode("woodBuff").text = TimeFormatter.formatBonus(bf.wood);
		cell.findTextNode("woodTotal").text = TimeFormatter.formatBonus(br.wood + bf.wood);

		cell.findTextNode("stoneBase").text = Localizer.translate("ui", "world.tile.site.stone", TimeFormatter.PriceFormatter.format(br.stone));
		cell.findTextNode("stoneBuff").text = TimeFormatter.formatBonus(bf.stone);
		cell.findTextNode("stoneTotal").text = TimeFormatter.formatBonus(br.stone + bf.stone);

		cell.findTextNode("oreBase").text = Localizer.translate("ui", "world.tile.site.ore", TimeFormatter.PriceFormatter.format(br.ore));
		cell.findTextNode("oreBuff").text = TimeFormatter.formatBonus(bf.ore);
		cell.findTextNode("oreTotal").text = TimeFormatter.formatBonus(br.ore + bf.ore);

		cell.findTextNode("silverBase").text = Localizer.translate("ui", "world.tile.site.silver", TimeFormatter.PriceFormatter.format(br.silver));
		cell.findTextNode("silverBuff").text = TimeFormatter.formatBonus(bf.silver);
		cell.findTextNode("silverTotal").text = TimeFormatter.formatBonus(br.silver + bf.silver);

	}

}
