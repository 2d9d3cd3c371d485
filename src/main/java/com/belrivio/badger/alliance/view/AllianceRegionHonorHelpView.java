package com.belrivio.badger.alliance.view;

import com.belrivio.badger.client.layout.view.TemplateView;
import com.belrivio.badger.client.layout.view.ViewTemplate;

public class AllianceRegionHonorHelpView extends TemplateView {
	public AllianceRegionHonorHelpView() {
		super(new ViewTemplate("alliance/allianceRegionHonorHelpView"));
	}

	@Override
	public void onLayoutBuilt() {
		super.onLayoutBuilt();
		// Looked up after super.onLayoutBuilt() so the "close" actor from the template exists.
		findActor("close").addListener(new HelpCloseListener(this));
	}
}
