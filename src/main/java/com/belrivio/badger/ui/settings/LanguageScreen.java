/*
 * Lays out one tile per available language in the languageLayout container, three to a row. Each
 * tile gets a listener that asks for confirmation before switching.
 */
package com.belrivio.badger.ui.settings;

import com.belrivio.badger.common.i18n.Language;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.platform.view.LanguageView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.actors.ViewSpec;

public class LanguageScreen extends ViewController{

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		
		ViewSpec container = model.findContainerNode("languageLayout");

		Language[] languages = Localizer.getLanguages();

		int index = 0;

		for(Language language : languages){

			// Cells are spaced 210 across and 155 down; for example, index 4 gives column 1, row
			// 1, so position (210, 155).
			int x = index % 3;
			int y = index / 3;

			LanguageView languageView = new LanguageView();
			languageView.setLanguage(language);
			languageView.getSpec().x = x * 210;
			languageView.getSpec().y = y * 155;
			languageView.addListener(new LanguageItemListener(this, language));
			container.addChild(languageView.getSpec());
			// Recomputed on every pass, so the height ends at the last row: five languages fill
			// two rows, giving 2 * 155 - 4 = 306.
			container.height = (y + 1) * 155 - 4;

			index++;
		}
	}
	
	@Override
	public void viewLoaded() {
		super.viewLoaded();		
	}
	
	@Override
	public String getViewName() {
		return Localizer.translate("ui", "config.language"); 
	}

}
