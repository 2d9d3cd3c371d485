/*
 * Handles the VIP page's add button. It records that the currency shop was visited, then pushes a
 * new currency shop view onto the page's transition stack.
 */
package com.belrivio.badger.vip.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.currency.product.CurrencyShopViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class VipUpgradeListener extends ClickDetectListener {
  final VipPage page;
  VipUpgradeListener(VipPage page) {
    this.page = page;
  }

  @Override
  public void onClick(InputEvent ev, float x, float y) {
    super.onClick(ev, x, y);

    // Set before the push so that VipPage.destroy will not send its exit alert for this visit.
    page.currencyVisited = true;
    CurrencyShopViewController currencyShopViewController = new CurrencyShopViewController();
    currencyShopViewController.init(new ViewKey("currency/currencyProductListViewController"));
    page.getTransitionHandler().push(currencyShopViewController);
  }

}
