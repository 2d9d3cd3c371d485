package com.belrivio.badger.alliance.view;

import com.belrivio.badger.screen.stack.View2;
import com.belrivio.badger.screen.stack.ViewKey;

public class AllianceRegionHonorHelpView extends View2 {
	public AllianceRegionHonorHelpView() {
		super(new ViewKey("alliance/allianceRegionHonorHelpView"));
	}

	@Override
	public void onLayoutBuilt() {
		super.onLayoutBuilt();
		// Looked up after super.onLayoutBuilt() so the "close" actor from the template exists.
		findActor("close").addListener(new HelpCloseListener(this));
	}
}
