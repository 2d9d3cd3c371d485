package host.server;

import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.battle.BattleCounts;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleHit;
import com.belrivio.badger.common.model.battle.BattleParticipant;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.battle.BattleRound;
import com.belrivio.badger.common.model.battle.BattleTurn;
import com.belrivio.badger.common.model.battle.BattleType;
import com.belrivio.badger.common.model.battle.BattleUser;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.mail.BattleResult;
import com.belrivio.badger.common.model.mail.CityAttackReport;
import com.belrivio.badger.common.model.map.tile.DefenderData;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;

import host.server.GameServerStandIn.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's battles: a march's army against a player's city or a barbarian camp, by a plain
 * rule of the stand-in's own, fought in the order the client's battle animation plays it.
 * <p>
 * Rule: the attackers stand in one line (battering rams first, then the other melee troops, archers
 * and ballistas last), the defenders in another (melee troops first, archers and ballistas last).
 * A city with a wall is fought in two rounds, the wall first (WALL_DEFENDERS), then its troops
 * (CITY_DEFENDERS); the next round is fought only while attackers are left. In each turn:
 * the defender's traps of the front attacker's type all strike it once (each deals the ap of the
 * trap tier the defender has unlocked) and are spent; then the two front groups hit each other with count x meleeAP (the wall hits back with
 * nothing); then archers and ballistas one and two places behind each front shoot the other front
 * with count x rangedAP while it stands. Damage comes off a group's hit points (count x hp of its
 * troop; the wall's hit points are DefenseWall.getWallHp()), a group keeps ceil(hp left / hp)
 * troops. A round ends when one line has no group left. The attacker wins when it has troops left.
 * Turn counts in the record: "d" damage in hundredths (the client shows whole points), "rc" the
 * group's troops left (the wall: its hit points left), "ar"/"dr" the places of the hitting and the
 * hit group in their lines.
 */
public final class Battles {

    /** the animation's log of each battle fought, by battle id (march/getBattleLog) */
    public static final Map<Long, TutorialBattleLog> LOGS = new ConcurrentHashMap<>();
    private static long nextBattleId = 1;

    private Battles() {
    }

    static void register(GameServerStandIn server) {
        // (battle id): the rounds of a battle, as its report's animation plays them
        server.handle("march/getBattleLog", r -> {
            TutorialBattleLog log = LOGS.get(r.getLong(0));
            if (log == null) {
                throw com.belrivio.badger.common.ErrorCode.GENERAL_ARGUMENT.toException();
            }
            return log;
        });
    }

    /** One group of a line: a troop stack (or the wall) and its hit points. */
    static final class Unit {
        final TroopStack group;
        final Troop troop;
        final int heroId;
        final int heroLevel;
        final int start;
        final int unitHp;
        int hp;

        Unit(TroopStack group, Troop troop, int heroId, int heroLevel, int count, int unitHp) {
            this.group = group;
            this.troop = troop;
            this.heroId = heroId;
            this.heroLevel = heroLevel;
            this.start = count;
            this.unitHp = Math.max(1, unitHp);
            this.hp = count * this.unitHp;
        }

        /** the wall: its hit points count one for one */
        static Unit wall(int hp) {
            return new Unit(null, null, 0, 0, hp, 1);
        }

        TroopType type() {
            return troop == null ? TroopType.WALL : troop.getType();
        }

        int count() {
            return hp <= 0 ? 0 : (hp + unitHp - 1) / unitHp;
        }

        boolean alive() {
            return hp > 0;
        }

        boolean ranged() {
            return type() == TroopType.ARCHER || type() == TroopType.BALLISTA;
        }

        int melee() {
            return troop == null ? 0 : count() * troop.getMeleeAP();
        }

        int shot() {
            return troop == null ? 0 : count() * troop.getRangedAP();
        }

        BattleHit hit() {
            BattleHit hit = new BattleHit();
            hit.troopId = troop == null ? 0 : troop.getId();
            hit.heroId = heroId;
            hit.heroLevel = heroLevel;
            hit.amount = troop == null ? hp : count();
            return hit;
        }
    }

    /**
     * The attacker's army fights the defender's city. The army's groups keep their survivors and a
     * winner carries home the defender's stock up to its free load; the defender loses its dead
     * troops, its spent traps, wall health and the plunder (by CityAttackReport, which its device is
     * also sent); both players get the battle report mail. Returns the report.
     */
    public static BattleRecord fight(GameServerStandIn server, Player attacker, Army army, Player defender) throws Exception {
        PlayerState defence = WorldHandlers.live(defender);

        // the lines
        List<Unit> front = attackers(army);
        List<Unit> cityTroops = new ArrayList<>();
        for (TroopStack group : cityTroops(defence)) {
            cityTroops.add(new Unit(null, group.getTroopType(), 0, 0, group.getCount(), group.getTroopType().getHp()));
        }
        cityTroops = lineUp(cityTroops, false);
        Map<TroopType, Integer> traps = new HashMap<>();
        Map<TroopType, Trap> trapKinds = new HashMap<>();
        for (TroopType type : new TroopType[]{TroopType.FOOTMAN, TroopType.CAVALRY, TroopType.ARMORED}) {
            if (defence.getDefense().getTrapCount(type) > 0) {
                traps.put(type, defence.getDefense().getTrapCount(type));
                trapKinds.put(type, defence.getDefense().getUnlockedLevel(type));
            }
        }
        int wallHp = defence.getDefense().getWallHp();

        // the rounds
        TutorialBattleLog log = new TutorialBattleLog();
        log.rounds = new ArrayList<>();
        HashMap<Integer, Integer> spentTraps = new HashMap<>();
        Unit wall = wallHp > 0 ? Unit.wall(wallHp) : null;
        boolean twoRounds = wall != null && !cityTroops.isEmpty();
        if (wall != null) {
            List<Unit> wallLine = new ArrayList<>();
            wallLine.add(wall);
            log.rounds.add(round(BattleType.WALL_DEFENDERS, front, wallLine, traps, trapKinds, spentTraps));
        }
        if (!cityTroops.isEmpty() && hasAlive(front)) {
            if (twoRounds) {
                // as the client's line moves for the city's troops: battering rams not yet beaten go last
                int index = firstAlive(front);
                List<Unit> rams = new ArrayList<>();
                for (int i = index; i < front.size(); i++) {
                    if (front.get(i).type() == TroopType.BATTERING_RAM) {
                        rams.add(front.get(i));
                    }
                }
                front.removeAll(rams);
                front.addAll(rams);
            }
            log.rounds.add(round(BattleType.CITY_DEFENDERS, front, cityTroops, traps, trapKinds, spentTraps));
        }
        if (log.rounds.isEmpty()) {
            // nothing defends the city: one round without defenders
            log.rounds.add(round(BattleType.CITY_DEFENDERS, front, new ArrayList<>(), traps, trapKinds, spentTraps));
        }
        boolean attackerWon = hasAlive(front);

        // the attacker's losses stay with its army
        for (Unit unit : front) {
            unit.group.setCount(unit.count());
        }
        // the defender's losses, as its device applies them
        CityAttackReport losses = new CityAttackReport();
        losses.deadTroops = new HashMap<>();
        for (Unit unit : cityTroops) {
            if (unit.start > unit.count()) {
                losses.deadTroops.put(unit.troop.getId(), unit.start - unit.count());
            }
        }
        losses.troops = spentTraps;
        losses.wounded = wall != null && wall.hp < wallHp ? 100 : 0;
        losses.returns = new ArrayList<>();
        // the winner plunders the defender's stock, what fits in its army's free load
        losses.resources = attackerWon ? defence.getInventory().getResources().refreshTracked() : new Resources();
        army.addResources(losses.resources);
        losses.applyTo(defence);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("u", defender.id);
        event.put("t", com.belrivio.badger.common.model.mail.MailType.CITY_ATTACKED.ordinal());
        event.put("m", JsonSerializer.toJson(losses, GameServerStandIn.VERSION));
        server.push(defender, "m", event);

        // the report, to both
        Report record = new Report(defence.getCity().getTileId());
        record.battleId = nextBattleId++;
        record.attackerWon = attackerWon;
        record.result = losses.resources;
        record.attacker = participant(attacker, front);
        record.defender = participant(defender, cityTroops);
        record.defender.troopMap = spentTraps.isEmpty() ? null : spentTraps;
        if (wall != null) {
            // in hundredths, as the turns' damage
            record.defender.woundedMilitary = wallHp * 100;
            record.defender.woundedHeroes = Math.max(0, wall.hp) * 100;
        }
        LOGS.put(record.battleId, log);
        String body = JsonSerializer.toJson(record, GameServerStandIn.VERSION);
        MailHandlers.deliver(server, attacker, MailType.BATTLE, body);
        MailHandlers.deliver(server, defender, MailType.BATTLE, body);
        return record;
    }

    /** The troops at home in a player's city: a group for each kind it has, of the kind its buildings train. */
    static ArrayList<TroopStack> cityTroops(PlayerState state) {
        ArrayList<TroopStack> troops = new ArrayList<>();
        for (TroopType type : TroopType.values()) {
            int count = type == TroopType.WALL ? 0 : state.getArmy().getTroopCountForType(type);
            if (count > 0) {
                troops.add(new TroopStack(state.getArmy().resolveBuilding(type), count));
            }
        }
        return troops;
    }

    /** The attacking army's line: its groups with troops. */
    static List<Unit> attackers(Army army) {
        List<Unit> front = new ArrayList<>();
        for (TroopStack group : army.getTroops()) {
            if (group.getCount() > 0) {
                Troop troop = group.getTroopType();
                front.add(new Unit(group, troop, group.getHero() == null ? 0 : group.getHero().getMetaId(),
                        group.getHero() == null ? 0 : group.getHero().getLevel(), group.getCount(), troop.getHp()));
            }
        }
        return lineUp(front, true);
    }

    /**
     * A march fights the barbarian camp it reached, in one round by the rule above (no wall, no
     * traps), against the camp's guards (campTroops); the camp stands as it was after the battle. The army keeps its survivors. A win gives each of
     * the march's heroes the camp's hero experience, and the march takes the camp's silver up to its
     * free load and, from each of the camp's loadouts, one row drawn by the rows' weights (as a box
     * opens), carried home by its groups. The march turns home: its new state goes to the device with
     * the battle's counts (MarchState.applyBattleResult on both sides), the report to the attacker.
     */
    public static BattleRecord fightCamp(GameServerStandIn server, Player attacker, March march, Tile camp, int at) throws Exception {
        PlayerState state = attacker.state;
        DefenderData data = camp.getRecord().getCamp();
        int level = camp.getRecord().getLevel();
        List<Unit> front = attackers(march.getArmy());
        List<Unit> guards = new ArrayList<>();
        for (TroopStack group : campTroops(camp)) {
            guards.add(new Unit(null, group.getTroopType(), group.getHero().getMetaId(), level, group.getCount(), group.getTroopType().getHp()));
        }
        guards = lineUp(guards, false);
        TutorialBattleLog log = new TutorialBattleLog();
        log.rounds = new ArrayList<>();
        log.rounds.add(round(BattleType.NORMAL, front, guards, new HashMap<>(), new HashMap<>(), new HashMap<>()));
        boolean won = hasAlive(front);

        int deaths = 0;
        for (Unit unit : front) {
            deaths += unit.start - unit.count();
            unit.group.setCount(unit.count());
        }
        int kills = 0;
        for (Unit unit : guards) {
            kills += unit.start - unit.count();
        }
        Report record = new Report(camp.getId(), camp.getDataId());
        record.battleId = nextBattleId++;
        record.attackerWon = won;
        record.result = new Resources();
        record.attacker = participant(attacker, front);
        record.defender = side(guards);
        if (won) {
            for (TroopStack group : march.getArmy().getTroops()) {
                if (group.getHero() != null) {
                    group.getHero().gainExperience(state, data.getHeroExp());
                }
            }
            record.attacker.experience = data.getHeroExp();
            Resources loot = new Resources();
            loot.silver = data.getSilver();
            march.getArmy().addResources(loot);
            record.result = loot;
            record.items = new HashMap<>();
            List<TroopStack> carriers = march.getArmy().getTroops();
            for (com.belrivio.badger.common.model.item.CumulativeIntTable table : data.getLoadouts()) {
                List<int[]> rows = table.getRows();
                int roll = HeroHandlers.RANDOM.nextInt(rows.get(rows.size() - 1)[2]);
                for (int[] row : rows) {
                    if (roll < row[2]) {
                        // a group that carries nothing yet, or this item
                        for (TroopStack group : carriers) {
                            if (!group.isReady() || group.getReadyFlag() == row[0]) {
                                group.setReadyItem(row[0], group.getInCount() + row[1]);
                                record.items.merge(row[0], row[1], Integer::sum);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        LOGS.put(record.battleId, log);

        march.withdraw(state, at);
        result(server, attacker, march, camp.getDataId(), kills, deaths, won);
        MailHandlers.deliver(server, attacker, MailType.BATTLE, JsonSerializer.toJson(record, GameServerStandIn.VERSION));
        return record;
    }

    /**
     * A camp's guards (none on another tile): each of its heroes (tile data "heroes", equipped) with its count
     * of troops ("troopCounts") of the hero's kind, the camp's level their tier and the hero's level.
     */
    static ArrayList<TroopStack> campTroops(Tile tile) {
        ArrayList<TroopStack> groups = new ArrayList<>();
        DefenderData data = tile.getType() == com.belrivio.badger.common.model.map.tile.TileType.BARBARIAN_CAMP ? tile.getRecord().getCamp() : null;
        for (int i = 0; data != null && data.getHeroes() != null && i < data.getHeroes().size(); i++) {
            int level = tile.getRecord().getLevel();
            // the hero with its data's weapon and armour (as any hero is made), at the camp's level
            Hero hero = new Hero(0, data.getHeroes().get(i));
            hero.copyLevelFrom(Hero.create(data.getHeroes().get(i), level));
            groups.add(new TroopStack(hero, Troop.fromTypeAndTier(hero.getData().getType(), level).getId(), data.getTroopCounts().get(i)));
        }
        return groups;
    }

    /**
     * A march's new state after its battle, with the battle's counts ("t": the camp's data id, 0
     * against a player; kills, deaths, a win), applied by the common rules (MarchState.applyBattleResult)
     * to the player's state and sent to its device, which applies them the same way.
     */
    static void result(GameServerStandIn server, Player player, March march, int camp, int kills, int deaths, boolean won) throws Exception {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("t", camp);
        result.put("k", kills);
        result.put("d", deaths);
        result.put("w", won ? 1 : 0);
        result.put("b", 1);
        result.put("m", march);
        String body = JsonSerializer.toJson(result, GameServerStandIn.VERSION);
        player.state.getMarches().applyBattleResult(JsonSerializer.fromJson(body, BattleResult.class));
        WorldHandlers.tell(server, player, com.belrivio.badger.common.model.mail.MailType.MARCH_RESULT, player.id, body);
    }

    /**
     * A march fights another player's march that stands on the tile it reached (gatherers on a
     * farm, holders of land or of a capital), in one round by the rule above; each army keeps its
     * survivors. When the standing march has none left it goes home empty-handed and the tile is
     * free: the attacker takes what it had gathered there by now, up to its free load. Else it
     * stays. The attacker turns home; both get the report.
     */
    public static BattleRecord fightLegion(GameServerStandIn server, Player attacker, March march, Tile tile, Player holder, long heldId, int at) throws Exception {
        PlayerState holding = WorldHandlers.live(holder);
        March held = holding.getMarches().getMarch(heldId).copy();
        List<Unit> front = attackers(march.getArmy());
        List<Unit> back = lineUp(attackers(held.getArmy()), false);
        TutorialBattleLog log = new TutorialBattleLog();
        log.rounds = new ArrayList<>();
        log.rounds.add(round(BattleType.NORMAL, front, back, new HashMap<>(), new HashMap<>(), new HashMap<>()));
        boolean won = hasAlive(front);
        boolean beaten = !hasAlive(back);
        // what the standing march gathered by now, at the pace of its troops before the battle
        Resources mined = held.collectResources(at).refreshTracked();
        if (held.getArmy().getResources() != null) {
            mined.subtract(held.getArmy().getResources());
        }
        int deaths = 0;
        for (Unit unit : front) {
            deaths += unit.start - unit.count();
            unit.group.setCount(unit.count());
        }
        int kills = 0;
        for (Unit unit : back) {
            kills += unit.start - unit.count();
            unit.group.setCount(unit.count());
        }
        Report record = new Report(tile.getId(), tile.getDataId());
        record.battleId = nextBattleId++;
        record.attackerWon = won;
        record.result = new Resources();
        record.attacker = participant(attacker, front);
        record.defender = participant(holder, back);
        LOGS.put(record.battleId, log);

        WorldHandlers.World world = WorldHandlers.world(attacker.shard);
        if (beaten) {
            // what fits in the attacker's free load
            march.getArmy().addResources(mined);
            record.result = mined;
            world.tiles.remove(tile.getId());
            Capitals.changed(world, held, true);
            held.withdraw(holding, at);
        } else {
            Capitals.changed(world, held, false);
        }
        result(server, holder, held, 0, deaths, kills, !won);
        march.withdraw(attacker.state, at);
        result(server, attacker, march, 0, kills, deaths, won);
        if (beaten) {
            String free = JsonSerializer.toJson(WorldHandlers.tile(world, tile.getX(), tile.getY()), GameServerStandIn.VERSION);
            for (Player player : new Player[]{attacker, holder}) {
                WorldHandlers.tell(server, player, com.belrivio.badger.common.model.mail.MailType.TILE_UPDATED, tile.getId(), free);
            }
        }
        String body = JsonSerializer.toJson(record, GameServerStandIn.VERSION);
        MailHandlers.deliver(server, attacker, MailType.BATTLE, body);
        MailHandlers.deliver(server, holder, MailType.BATTLE, body);
        return record;
    }

    /** A report placed at a tile, with the tile's data id (a camp's) where it has one. */
    static final class Report extends BattleRecord {
        Report(int tile) {
            tileId = tile;
        }

        Report(int tile, int data) {
            tileId = tile;
            tileSubId = data;
        }
    }

    /**
     * The order of a line: the attackers' battering rams first; archers and ballistas last; the
     * others between, each kind in the order given.
     */
    static List<Unit> lineUp(List<Unit> units, boolean attacking) {
        List<Unit> line = new ArrayList<>();
        for (int pass = 0; pass < 3; pass++) {
            for (Unit unit : units) {
                int place = unit.ranged() ? 2 : attacking && unit.type() == TroopType.BATTERING_RAM ? 0 : 1;
                if (place == pass) {
                    line.add(unit);
                }
            }
        }
        return line;
    }

    static boolean hasAlive(List<Unit> line) {
        return firstAlive(line) < line.size();
    }

    static int firstAlive(List<Unit> line) {
        int i = 0;
        while (i < line.size() && !line.get(i).alive()) {
            i++;
        }
        return i;
    }

    /** One round, fought turn by turn until one line has no group left. */
    static BattleRound round(BattleType phase, List<Unit> front, List<Unit> back, Map<TroopType, Integer> traps,
                             Map<TroopType, Trap> trapKinds, Map<Integer, Integer> spentTraps) throws Exception {
        HashMap<String, Object> values = new HashMap<>();
        values.put("b", phase.ordinal());
        BattleRound round = JsonSerializer.fromJson(JsonSerializer.toJson(values, GameServerStandIn.VERSION), BattleRound.class);
        round.attackHits = new ArrayList<>();
        for (Unit unit : front) {
            round.attackHits.add(unit.hit());
        }
        round.defenseHits = new ArrayList<>();
        for (Unit unit : back) {
            round.defenseHits.add(unit.hit());
        }
        round.turns = new ArrayList<>();
        boolean wall = phase == BattleType.WALL_DEFENDERS;
        int f = firstAlive(front);
        int b = firstAlive(back);
        while (f < front.size() && b < back.size() && round.turns.size() < 10000) {
            Unit attacker = front.get(f);
            Unit defender = back.get(b);
            BattleTurn turn = new BattleTurn();
            turn.attackerDamage = new ArrayList<>();
            turn.defenderDamage = new ArrayList<>();

            // the traps for the front attacker's kind
            Integer trapCount = traps.remove(attacker.type());
            if (trapCount != null) {
                Trap trap = trapKinds.get(attacker.type());
                int damage = trapCount * trap.getActionPoints();
                attacker.hp -= damage;
                turn.troopDamage = counts(-1, f, damage, attacker.count());
                spentTraps.merge(trap.getId(), trapCount, Integer::sum);
            }

            // the fronts hit each other (the wall hits back with nothing)
            if (attacker.alive() && defender.alive()) {
                int onDefender = attacker.melee();
                int onAttacker = wall ? 0 : defender.melee();
                defender.hp -= onDefender;
                attacker.hp -= onAttacker;
                turn.attackerDamage.add(counts(f, b, onDefender, defender.count()));
                if (!wall) {
                    turn.defenderDamage.add(counts(b, f, onAttacker, attacker.count()));
                }
            }

            // the archers and ballistas one, then two places behind shoot the other front while it stands
            for (int behind = 1; behind <= 2; behind++) {
                Unit shooter = f + behind < front.size() ? front.get(f + behind) : null;
                boolean attackersShoot = shooter != null && shooter.ranged() && defender.alive();
                Unit backShooter = b + behind < back.size() ? back.get(b + behind) : null;
                boolean defendersShoot = backShooter != null && backShooter.ranged() && attacker.alive();
                int onDefender = attackersShoot ? shooter.shot() : 0;
                int onAttacker = defendersShoot ? backShooter.shot() : 0;
                if (attackersShoot) {
                    defender.hp -= onDefender;
                    turn.attackerDamage.add(counts(f + behind, b, onDefender, defender.count()));
                }
                if (defendersShoot) {
                    attacker.hp -= onAttacker;
                    turn.defenderDamage.add(counts(b + behind, f, onAttacker, attacker.count()));
                }
            }
            round.turns.add(turn);
            f = firstAlive(front);
            b = firstAlive(back);
        }
        return round;
    }

    private static BattleCounts counts(int by, int on, int damage, int left) {
        BattleCounts counts = new BattleCounts();
        counts.attackRounds = by;
        counts.defenseRounds = on;
        counts.damage = damage * 100;
        counts.recoverCount = left;
        return counts;
    }

    /** One side of the report: who it is and each group's troops before and after. */
    private static BattleParticipant participant(Player player, List<Unit> line) {
        BattleParticipant side = side(line);
        side.user = new BattleUser();
        side.user.userId = player.id;
        side.user.name = player.state.getGame().getPlayerName();
        return side;
    }

    /** A side without a user (a camp's guards): each group's hero and troops before and after. */
    private static BattleParticipant side(List<Unit> line) {
        BattleParticipant side = new BattleParticipant();
        side.groupTroops = new ArrayList<>();
        for (Unit unit : line) {
            BattleHeroInfo info = new BattleHeroInfo();
            info.heroId = unit.heroId;
            info.level = unit.heroLevel;
            info.troops = unit.troop.getId();
            info.onCount = unit.start;
            info.rank = unit.count();
            side.groupTroops.add(info);
        }
        return side;
    }
}
