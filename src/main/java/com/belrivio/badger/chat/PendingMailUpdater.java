/*
 * Refreshes the displayed send time of chat messages on a 15-unit interval. Callers register each
 * label with its message and unregister it when the label goes away. The map is keyed by label, so
 * registering a label again replaces its message.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.model.chat.ChatMessage;

import java.util.HashMap;
import java.util.Map;

class PendingMailUpdater extends IntervalAction {
    final ChatViewController owner;
    private HashMap<TextLabel, ChatMessage> pending;

    public PendingMailUpdater(ChatViewController chatViewController) {
        super(15.0f, false);
        this.pending = new HashMap<>();
        this.owner = chatViewController;
    }

    public void register(ChatMessage chatMessage, TextLabel textLabel) {
        this.pending.put(textLabel, chatMessage);
    }

    public void unregister(TextLabel textLabel) {
        if (textLabel != null) {
            this.pending.remove(textLabel);
        }
    }

    @Override
    public boolean onInterval() {
        for (Map.Entry<TextLabel, ChatMessage> entry : this.pending.entrySet()) {
            // Recomputes each label's text from its message's sentTime on every tick.
            entry.getKey().setText(TimeFormatter.formatTime(entry.getValue().sentTime));
        }
        return false;
    }
}
