package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.mail.action.MailAction;
import com.belrivio.badger.mail.view.MailMenuView;
import com.belrivio.badger.quest.reward.QuestRewardView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.ZoomScrollElement;
import com.belrivio.badger.ui.widgets.ScrollContainer;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.widgets.ToastPopup;

import java.util.Locale;

/**
 * Shows one mail and its optional gift, and handles delete from the mail menu.
 */
public class MailDetailController extends ViewController implements PooledEventHandler {

	Mail mail;

	public void init(ViewKey key, Mail mail) {
		super.init(key);
		this.mail = mail;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);

		// Sender always shows the localized admin label, whatever the mail type.
		getViewModel().findTextNode("sender").setText(Localizer.translate("ui", "admin"));
		getViewModel().findTextNode("title").text = resolveTitle();
		getViewModel().findTextNode("message").text = resolveBody();
		getViewModel().findTextNode("time").setText(TimeFormatter.formatTime(mail.sentTime));
		// The button starts disabled when this mail id is already in the gift history.
		getViewModel().findActorNode("acquireGift").isDisabled = GameContext.getSession().getPlayer().getAcquisitions().hasAcquiredMailGift(mail.getId());

		initView();
		// Runs after the text nodes are filled, and may remove giftLayout entirely.
		addGiftSection();
	}

	private void initView() {
		MailMenuView mailMenu = new MailMenuView();
		mailMenu.getSpec().x = 40;
		mailMenu.setup(this, 0);
		getViewModel().addChild(mailMenu.build());
	}

	private void addGiftSection() {
		Reward reward = resolveReward();
		ZoomScrollElement scrollNode = (ZoomScrollElement) getViewModel().findNodeOfType("contentsScrollView", ZoomScrollElement.class);
		UiNode layout = scrollNode.widget;

		// No reward, or an empty one, drops the whole gift block, acquire button included.
		if (reward == null || reward.isEmpty()) {
			layout.removeNode("giftLayout");
		} else {
			QuestRewardView giftView = new QuestRewardView();
			giftView.setReward(reward);
			giftView.getSpec().layoutMarginTop = 18;
			// The reward view goes right before the acquire button inside giftLayout.
			layout.findNode("giftLayout").insertChildBefore(giftView.build(), "acquireGift");
		}
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		resizeContents();
		addAcquireListener();
		GameContext.getSession().getMail().markRead(mail);
	}

	private void resizeContents() {
		TextLabel mailContent = (TextLabel) getView().findActor("message");

		//expand message contents box to its full size
		mailContent.setHeight(mailContent.getImageHeight());

		//lift gift part up by the height of the expanded contents box
		Actor giftBox = getView().findActor("giftLayout");
		if (giftBox != null) {
			// The full expanded height is added: a message grown to 120 raises the gift by 120.
			giftBox.setY(giftBox.getY() + mailContent.getHeight());
		}

		//expand contents layout by the height of the expanded contents box
		Actor contentsBox = getView().findActor("contentsLayout");
		float originalBoxHeight = contentsBox.getHeight();
		// Example: a layout 300 high with a message 120 high becomes 420.
		contentsBox.setHeight(mailContent.getHeight() + originalBoxHeight);

		//finish layout of elements
		ScrollContainer scView = (ScrollContainer) getView().findActor("contentsScrollView");
		scView.refreshLayout();
	}

	private void addAcquireListener() {
		Button acquireButton = (Button) getView().findActor("acquireGift");
		// Null when the gift block was removed, disabled when already acquired; neither case gets
		// a listener.
		if (acquireButton != null && !acquireButton.isDisabled()) {
			getView().findActor("acquireGift").addListener(new AcquireGiftListener(this));
		}
	}

	@Override public void onEvent(PooledUiEvent event) {
		// Only the delete action is handled; other menu clicks are ignored.
		if (event.getType() == UiEventType.MAIL_MENU_CLICKED && (MailAction) event.getData() == MailAction.DELETE) {
			GameContext.getSession().getMail().deleteMail(mail);
			ToastPopup.show(Localizer.translate("ui", "mail.delete.message"));
			getTransitionHandler().pop();
		}
	}

	@Override public String getViewName() {
		return Localizer.translate("ui", "navigation.mail");
	}

	/**
	 * Notice and admin letter texts follow the device locale, system mail does not, and other
	 * types give null.
	 */
	private String resolveTitle() {
		switch (mail.getType()) {
			case NOTICE:
				return mail.getNotice().getTitle(Locale.getDefault());
			case ADMIN_LETTER:
				return mail.getAdminLetter().getTitle(Locale.getDefault());
			case SYSTEM:
				return mail.getSystem().getTitle();
			default:
				return null;
		}
	}

	private String resolveBody() {
		switch (mail.getType()) {
			case NOTICE:
				return mail.getNotice().getMessage(Locale.getDefault());
			case ADMIN_LETTER:
				return mail.getAdminLetter().getMessage(Locale.getDefault());
			case SYSTEM:
				return mail.getSystem().getMessage();
			default:
				return null;
		}
	}

	/**
	 * A null here makes addGiftSection drop the gift block.
	 */
	private Reward resolveReward() {
		switch (mail.getType()) {
			case NOTICE:
				return Reward.fromBundle(GameContext.getSession().getPlayer(), mail.getNotice());
			case ADMIN_LETTER:
				return Reward.fromPack(GameContext.getSession().getPlayer(), mail.getAdminLetter());
			case SYSTEM:
				return Reward.fromItems(mail.getSystem().items);
			default:
				return null;
		}
	}
}
