package com.belrivio.badger.alliance.view;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

public class AllianceRegionHonorHelpView extends View {
	public AllianceRegionHonorHelpView() {
		super(new ViewKey("alliance/allianceRegionHonorHelpView"));
	}

	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		// Looked up after super.onActorsCreated() so the "close" actor from the template exists.
		findActor("close").addListener(new HelpCloseListener(this));
	}
}
