package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.event.EventLogListener;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.EventNotice;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.listener.EmptyModelListener;

import host.server.GameServerStandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the rules tests share: the shared models' data files, a quiet event log, and a player read from its
 * saved form (every part linked to it) at time 1000, a new player's parts but for those a test gives.
 */
public final class RulesPlayer {

    private RulesPlayer() {
    }

    /** A new player (a level 1 fortress, 1000 silver) with these parts in place of a new player's: "key", "json", ... */
    public static PlayerState of(String... parts) throws Exception {
        GameServerStandIn.dataFiles();
        EventLogger.setListener(new EmptyModelListener());
        Map<String, String> saved = new LinkedHashMap<>();
        saved.put("_id", "7");
        saved.put("t", "1000");
        saved.put("acc", "{}");
        saved.put("g", "{\"lv\": 1, \"name\": \"\", \"prl\": [0]}");
        saved.put("it", "{\"cash\": 0, \"res\": {\"v\": 1000}, \"item\": {}}");
        saved.put("city", "{\"bldg\": {\"60000\": 1001}, \"rb\": {}, \"cstr\": {}, \"ibuf\": {}}");
        saved.put("rs", "{\"r\": {}}");
        saved.put("ar", "{\"hero\": {}, \"trp\": {}, \"tra\": {}}");
        saved.put("def", "{\"t\": {}, \"rt\": [], \"m\": {}}");
        saved.put("mar", "{\"e\": 100, \"mar\": {}}");
        saved.put("pc", "{\"pc\": {}, \"fc\": {}}");
        for (String part : new String[]{"bn", "al", "br", "pr", "mc", "cv"}) {
            saved.put(part, "{}");
        }
        saved.put("qs", "{\"q\": {}, \"d\": {}}");
        saved.put("ac", "{\"a\": {}}");
        saved.put("gc", "{\"gs\": {}}");
        saved.put("acq", "{\"s_lr\": {}}");
        saved.put("pref", "{\"cfg\": {}}");
        for (int i = 0; i + 1 < parts.length; i += 2) {
            saved.put(parts[i], parts[i + 1]);
        }
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> part : saved.entrySet()) {
            json.append(json.length() == 0 ? "{" : ", ").append('"').append(part.getKey()).append("\": ").append(part.getValue());
        }
        PlayerState player = JsonSerializer.fromJson(json.append('}').toString(), PlayerState.class);
        player.linkAll();
        return player;
    }

    /** From now on the event log keeps what the rules log (the construction log a request carries), in this list. */
    public static List<LogEvent> keepLog() {
        List<LogEvent> logged = new ArrayList<>();
        EventLogger.setListener(new EventLogListener() {
            @Override public void onEvent(LogEvent logEvent) { logged.add(logEvent); }
            @Override public void onNotice(EventNotice eventNotice) { }
        });
        return logged;
    }
}
