/*
 * Defines the game's numbered error codes and turns them into localized descriptions and
 * GameException instances. Each constant's number is fixed while the enum initializes, in
 * declaration order. A constant with a base number takes that number and resets the shared counter
 * in ErrorCodeRegistry. Each plain constant takes the next counter value, so its code depends on
 * its position in its block. Every number is recorded in the registry map, which fromCode reads to
 * map a number, such as one parsed from a server response, back to its constant.
 */
package com.belrivio.badger.common;

import com.belrivio.badger.common.i18n.Localizer;

public enum ErrorCode {

    /**
     * OK is code 0 and leaves the counter at 1, but SERVER_GENERAL resets the counter before any
     * plain constant uses it, so 1 is never assigned.
     */
    OK(0),
    
    /**
     * Numbered blocks start at a base value. The rest of this block runs from SERVER_DB_SYNC at
     * 101 to SERVER_INVALID_OPERATION at 108. Inserting or removing a constant inside a block
     * shifts every later code in that block and changes which number maps to which constant, so
     * new entries belong at a block's end.
     */
    SERVER_GENERAL(100),
    SERVER_DB_SYNC,
    SERVER_DB_CRITICAL,
    SERVER_NOT_FOUND,
    SERVER_DISCONNECTED,
    SERVER_VERSION_MISMATCH,
    SERVER_FORCE_RELOGIN,
    SERVER_USER_INVALID_TIME,
    SERVER_INVALID_OPERATION,
    
    /**
     * In this block GENERAL_ARGUMENT is 201, and the block ends with GENERAL_INACCESSIBLE_SERVICE
     * at 211.
     */
    GENERAL(200),
    GENERAL_ARGUMENT,
    GENERAL_OUT_OF_RANGE,
    GENERAL_PREREQUISITE,
    GENERAL_MESSAGE_LENGTH,                         // 최대 글자수를 초과하였습니다.
    GENERAL_INSUFFICIENT_RESOURCE,                  // 자원이 부족합니다.
    GENERAL_INSUFFICIENT_CASH,                      // 캐시가 부족합니다.
    GENERAL_INSUFFICIENT_CRYSTAL,                   // 크리스탈이 부족합니다.
    GENERAL_INSUFFICIENT_ITEM,                      // 아이템이 부족합니다.
    GENERAL_INSUFFICIENT_ENERGY,                    // 에너지가 부족합니다.
    GENERAL_OVERFLOW_RESOURCE,                      // 자원 최대치를 초과하였습니다.
    GENERAL_INACCESSIBLE_SERVICE,                   // 서비스 접근이 불가능합니다.
    
    /**
     * The twelve plain constants here take 1001 to 1012, so USER_NOT_EXIST is 1001 and
     * USER_INVALID_SERVER is 1012.
     */
    USER_GENERAL(1000),
    USER_NOT_EXIST,
    USER_BANNED,
    USER_INVALID_PORTRAIT,
    USER_INVALID_NAME,
    USER_INVALID_NAME_LENGTH,
    USER_INVALID_COMMENT,
    USER_INVALID_COMMENT_LENGTH,
    USER_RESERVED_NAME,
    USER_NAME_DUPLICATED,                           // 이미 존재하는 이름입니다.
    USER_NAME_FULL,
    USER_CANNOT_CREATE_NEW_ACCOUNT,
    USER_INVALID_SERVER,                            // 유효하지 않은 서버 오류
    
    EXTERNAL_ACCOUNT_GENERAL(1100),
    EXTERNAL_ACCOUNT_CONNECTION_ERROR,
    EXTERNAL_ACCOUNT_INVALID_URL,                   // 유효하지 않은 접속 url
    EXTERNAL_ACCOUNT_INVALID_TOKEN,                 // 유효하지 않은 토큰
    EXTERNAL_ACCOUNT_INVALID_TYPE,                  // 유효하지 않은 계정 타입
    EXTERNAL_ACCOUNT_ALREADY_LINKED,                // 이미 연동된 계정입니다.
    
    TRANSACTION_GENERAL(1200),
    TRANSACTION_ALREADY_PURCHASING,
    TRANSACTION_INVALID_MARKET,
    TRANSACTION_INVALID_SIGNATURE,
    TRANSACTION_INVALID_PRODUCT,                    // 유효하지 않은 상품 정보 오류
    TRANSACTION_BUY_LIMIT,                          // 구매 가능 횟수를 초과하였습니다.
    TRANSACTION_ALREADY_SUBSCRIBED,                 // 이미 구독 중입니다.
    TRANSACTION_NOT_SUBSCRIBED,                     // 구독 중이 아닙니다.
    TRANSACTION_ALREADY_ACQUIRED_DAILY_BONUS,
    
    REFERRER_GENERAL(1300),
    REFERRER_INVALID_ID,                            // 유효하지 않은 referrer ID입니다.
    REFERRER_ALREADY_REGISTERED_MINE,
    REFERRER_ALREADY_REGISTERED_OTHER,
    REFERRER_PREREQUISITE,
    REFERRER_ALREADY_ACQUIRED,
    REFERRER_IMPOSSIBLE_REGISTER_MYSELF,
    
    GACHA_GENERAL(1500),
    GACHA_HERO_FULL,
    GACHA_ALREADY_OPENED,
    GACHA_NOT_ENOUGH_CASH,
    GACHA_NOT_ENOUGH_CRYSTAL,
    
    CITY_GENERAL(2000),
    CITY_INVALID_NAME,                              // 유효하지 않은 도시 이름입니다.
    CITY_INVALID_NAME_LENGTH,                            // 도시 이름 길이가 유효하지 않습니다.
    CITY_DEFENSE_INVALID_PRIORITY,
    
    BUILDING_GENERAL(2100),
    BUILDING_INVALID_ID,
    BUILDING_LIMIT,
    BUILDING_RESOURCE_FIELD_LIMIT,
    BUILDING_ALREADY_ON_PROGRESS,                   // 이미 진행 중인 건물 작업입니다.
    BUILDING_NOT_ON_PROGRESS,
    BUILDING_INVALID_FIELD,
    BUILDING_UNABLE_DESTROY,
    BUILDING_ADVISOR_COUNT_EXCEED,
    
    RESEARCH_GENERAL(2200),
    RESEARCH_INVALID_ID,
    RESEARCH_ALREADY_ON_PROGRESS,
    RESEARCH_NOT_ON_PROGRESS,
    RESEARCH_ANOTHER_CITY,                          // 타 도시 작업 중
    RESEARCH_ADVISOR_COUNT_EXCEED,
    
    TROOP_GENERAL(2300),
    TROOP_INVALID_ID,                               // 유효하지 않은 병종 ID입니다.
    TROOP_ALREADY_ON_PROGRESS,
    TROOP_NOT_ON_PROGRESS,
    TROOP_EXCEED_MAX_COUNT,
    TROOP_ADVISOR_COUNT_EXCEED,
    
    TRAP_GENERAL(2400),
    TRAP_INVALID_ID,                                // 유효하지 않은 트랩 ID입니다.
    TRAP_ALREADY_ON_PROGRESS,
    TRAP_NOT_ON_PROGRESS,
    TRAP_EXCEED_MAX_COUNT,
    TRAP_ADVISOR_COUNT_EXCEED,
    
    /**
     * This block holds 25 plain constants, 2501 to 2525 ending at HERO_RESOURCE_ADVISOR. Every
     * block must end below the next base, here 2600, or the next base constructor finds its number
     * taken and throws.
     */
    HERO_GENERAL(2500),
    HERO_INVALID_INDEX,                             // 유효하지 않은 영웅 Index
    HERO_INVALID_CITY_SPECIALITY,
    HERO_NOT_MARCHABLE,
    HERO_MINISTER_FULL,
    HERO_ALREADY_MINISTER,
    HERO_NOT_MINISTER,
    HERO_NOT_FULL_LEVEL,                            // 만렙이 아닙니다.
    HERO_FULL_LEVEL,                                // 만렙인 장군입니다.
    HERO_NOT_SAME_RANK,                             // 같은 등급의 장군이 아닙니다.
    HERO_MAX_RANK,                                  // 최대등급 장군입니다.
    HERO_NOT_CONSUMABLE,
    HERO_NOT_ENOUGH_SILVER,
    HERO_SAME_HERO,
    HERO_ALREADY_EXIST_DEFENDER,
    HERO_NOT_DEFENSIBLE,
    HERO_NOT_DEFENDER,
    HERO_TOO_MANY_DEFENDER,                         // 수비 장군 최대 개수입니다
    HERO_NOT_UPGRADABLE,
    HERO_NOT_SELLABLE,
    HERO_NOT_OVERSTEP_LEVEL,
    HERO_INSUFFICIENT_HEROES,
    HERO_IMPOSSIBLE_EVOLVE,
    HERO_ALREADY_ASSIGNED_ADIVISOR,
    HERO_LOCKED,
    HERO_RESOURCE_ADVISOR,
    
    MARCH_GENERAL(2600),
    MARCH_INVALID_ID,                               // 유효하지 않은 행군 ID
    MARCH_INVALID_TILE,                             // 유효하지 않은 대상 타일 정보
    MARCH_INVALID_TYPE,                             // 유효하지 않은 행군 타입
    MARCH_INVALID_TROOP,                            // 유효하지 않은 병력 정보
    MARCH_INSUFFICIENT_TROOP,                       // 보유한 병력보다 많이 행군하려 함
    MARCH_INVALID_RESOURCE,                         // 유효하지 않은 자원 정보
    MARCH_INVALID_USER,
    MARCH_INVALID_ITEM,                             // 유효하지 않은 아이템 정보
    MARCH_MAX_TROOP_COUNT,
    MARCH_QUEUE_FULL,
    MARCH_INVALID_TARGET,                           // 대상이 유효하지 않음
    MARCH_ENEMY_TERRITORY,
    MARCH_REINFORCEMENT_FULL,
    MARCH_PROTECTED_REGION,
    MARCH_UNABLE_REINFORCE_BEGINNER,
    MARCH_UNABLE_REINFORCE_PROTECTED,
    MARCH_CANNOT_WITHDRAW,
    MARCH_CANNOT_USE_ITEM_DURATION,
    MARCH_CANNOT_USE_ITEM_ALREADY_APPLIED,
    MARCH_NORTHLING_PREREQUISITE,
    MARCH_SCOUT_ALREADY,
    MARCH_ENERGY_EXCEED,
    MARCH_ALREADY_ARRIVED,
    MARCH_ALREADY_WITHDRAWING,
    
    ITEM_GENERAL(2700),
    ITEM_INVALID,                                   // 유효하지 않은 아이템 정보
    ITEM_NOT_EXIST,
    ITEM_NOT_FLASK,
    ITEM_NOT_SELLABLE,                              // 판매 가능 아이템이 아닙니다.
    ITEM_NOT_AUTO_PURCHASABLE,                      // 자동 구입 가능한 아이템이 아닙니다.
    ITEM_NOT_ENOUGH_CASH,                           // 캐시가 부족합니다.
    ITEM_NOT_ENOUGH_CRYSTAL,                        // 크리스탈이 부족합니다.
    ITEM_CANNOT_USE_IN_INVENTORY,
    ITEM_ALREADY_IN_USE,                            // 아이템이 이미 사용 중입니다.
    ITEM_FULL,
    ITEM_INVALID_SHORTEN_TYPE,
    ITEM_INVALID_SHORTEN_TARGET,                    // 시간 단축 대상이 일치하지 않습니다.
    ITEM_NOT_BOX,
    ITEM_CRYSTAL_FULL,                              // 크리스탈이 꽉 찼습니다.
    ITEM_TELEPORT_DURING_MARCH,
    ITEM_TELEPORT_HAS_REINFORCEMENT,
    ITEM_TELEPORT_COOLDOWN,
    ITEM_INSUFF_FORTRESS_LEVEL,
    ITEM_INSUFF_USER_LEVEL,
    ITEM_CANNOT_PROTECT,
    
    EQUIPMENT_GENERAL(2800),
    EQUIPMENT_INVALID_ID,
    EQUIPMENT_INVALID_TYPE,
    EQUIPMENT_INVALID_UPGRADE,
    EQUIPMENT_INVALID_RECIPE,
    EQUIPMENT_INVALID_TIER_UP,
    EQUIPMENT_INVALID_TIER,
    EQUIPMENT_INVALID_SPECIALTY,
    EQUIPMENT_INVALID_AMOUNT,
    EQUIPMENT_NOT_ENOUGH_COST,
    EQUIPMENT_ALREADY_CRAFTING,
    
    /**
     * These constants have no base of their own, so they continue the EQUIPMENT block:
     * EQUIPMENT_ALREADY_CRAFTING is 2810, and these three are 2811, 2812 and 2813.
     */
    INGREDIENT_CRAFTING_NOT_ON_PROGRESS,
    INGREDIENT_NOT_ENOUGH_COST,
    INGREDIENT_ADVISOR_COUNT_EXCEED,
    
    POLICY_GENERAL(2900),
    POLICY_INVALID_ID,
    POLICY_NO_AVAILABLE_POINT,                      // 사용 가능한 포인트가 없습니다.
    POLICY_NO_PREREQUISITE,                         // 선행 조건이 충족되지 않았습니다.
    POLICY_MAX_OUT,
    POLICY_FINAL_DUPLICATED,
    
    REWARD_GENERAL(3000),
    REWARD_INVALID_LOGIN,
    REWARD_ALREADY_ACQUIRED_LOGIN,
    REWARD_NOT_ACQUIRABLE_LOGIN,                    // 수령 불가능한 보상입니다.
    REWARD_EASTER_EGG_INVALID_PERIOD,
    REWARD_PERIODIC_INVALID_INDEX,
    REWARD_PERIODIC_NOT_ACQUIRABLE,
    
    QUEST_GENERAL(3100),
    QUEST_NOT_FOUND,
    QUEST_ALREADY_REWARDED,                              // 이미 보상을 수령하였습니다.
    QUEST_NOT_COMPLETED,
    
    ACHIEVEMENT_GENERAL(3200),
    ACHIEVEMENT_NOT_FOUND,
    ACHIEVEMENT_ALREADY_REWARDED,                              // 이미 보상을 수령하였습니다.
    ACHIEVEMENT_NOT_COMPLETED,                            // 업적 진행이 완료되지 않았습니다.
    
    MISSION_GENERAL(3300),
    MISSION_NOT_EXISTS,
    MISSION_INVALID_TYPE,
    MISSION_INVALID_REWARD,                         // 알 수 없는 미션 보상
    MISSION_NOT_IN_PROGRESS,
    MISSION_ALREADY_REWARDED,
    MISSION_NOT_ENOUGH_POINT,
    MISSION_NOT_REWARDING,
    MISSION_NOT_RANKED,
    
    MERCHANT_GENERAL(3400),
    MERCHANT_INVALID_DEAL_ID,
    MERCHANT_DEAL_EXPIRED,
    MERCHANT_ALREADY_EXISTS_DEAL_ID,
    
    BANK_GENERAL(3500),
    BANK_VIP_REQUIRED,
    BANK_INVALID_DURATION,
    BANK_INVALID_AMOUNT,
    BANK_FULL,
    BANK_EMPTY,
    BANK_ON_PROGRESS,
    
    PLATFORM_ACHIEVEMENT_GENERAL(3600),
    PLATFORM_ACHIEVEMENT_INVALID_ID,
    
    BREW_GENERAL(3700),
    BREW_INVALID,
    BREW_NOT_ENOUGH_TAVERN_LEVEL,
    BREW_NOT_ON_PROGRESS,
    
    PRAY_GENERAL(3800),
    PRAY_INVALID_WISH_ID,                           // 유효하지 않은 소원입니다.
    PRAY_NOT_EXIST_IN_LIST,
    PRAY_ALREADY_EXISTS_WISH_ID,
    PRAY_ALREADY_PRAYING,
    PRAY_NOT_ENOUGH_ENERGY,
    PRAY_NOT_FINISHED,
    PRAY_ENERGY_EXCEED,
    
    GRACE_GENERAL(3900),
    GRACE_NOT_FOUND,
    GRACE_PURCHASE_NOT_AVAILABLE,
    
    /**
     * This is the largest block, with 61 plain constants from 4001 to 4061 ending at
     * ALLI_REINFORCEMENT_EXPIRED. That leaves room below the ALLI_STUDY_GENERAL base of 4100.
     */
    ALLI_GENERAL(4000),
    ALLI_NOT_EXIST,
    ALLI_EMBASSY_REQUIRED,
    ALLI_ALREADY_ALLIANCE_MEMBER,
    ALLI_PUBLICNESS_CHANGED,
    ALLI_NOT_ALLIANCE_MEMBER,
    ALLI_NAME_NULL,
    ALLI_NAME_LENGTH,
    ALLI_NAME_INVALID_CHAR,
    ALLI_NAME_RESERVED_WORD,
    ALLI_NAME_DUPLICATED,
    ALLI_ALIAS_NULL,
    ALLI_ALIAS_LENGTH,
    ALLI_ALIAS_INVALID_CHAR,
    ALLI_ALIAS_RESERVED_WORD,
    ALLI_ALIAS_DUPLICATED,
    ALLI_DESC_LENGTH,
    ALLI_DESC_RESERVED_WORD,
    ALLI_NOT_ENOUGH_AUTHORITY,
    ALLI_NOT_ENOUGH_HONOR,
    ALLI_NOT_EMPTY,
    ALLI_NOT_APPLIED,
    ALLI_MASTER_CANNOT_LEAVE,
    ALLI_UNCHANGEABLE_ROLE,
    ALLI_PERMISSION,
    ALLI_MEMBERS_FULL,                              // 연맹원이 가득 찼습니다.
    ALLI_COMMANDER_FULL,
    ALLI_VICE_COMMANDER_FULL,
    ALLI_ALREADY_APPLIED,
    ALLI_GIFT_INVALID_ID,
    ALLI_GIFT_ACQUIRED,
    ALLI_NOT_EXIST_REPORT,
    ALLI_LEAVE_COOLTIME,
    ALLI_NOTICE_CANNOT_UPDATE,
    ALLI_NOTICE_CANNOT_WRITE,
    ALLI_NOTICE_EXCEED_LIMIT,
    ALLI_NOTICE_NOT_EXIST,
    ALLI_NOTICE_EXCEED_LENGTH,
    ALLI_DOMINATING_WONDER,
    ALLI_NOT_EXISTS_MEMBER,
    ALLI_ALREADY_BESTOWED,
    ALLI_IMPOSSIBLE_TRANSFER_MASTER_DOMINATING,
    ALLI_NOT_ENOUGH_PROCURED_ITEM,
    ALLI_NOT_ENOUGH_HONOR_POINT,
    ALLI_PURCHASE_ITEM_FAILED,
    ALLI_PROCURE_ITEM_FAILED,
    ALLI_EXCEED_MAX_HONOR_POINT,
    ALLI_NOT_SATISFIED_RESEARCH,
    ALLI_HAS_APPLICANT,
    ALLI_EXCEED_MAX_SILVER,
    ALLI_NOT_ENOUGH_RESOURCE,
    ALLI_NOT_ENOUGH_TROOP,
    ALLI_EXCEED_TRANSPORT_LIMIT,
    ALLI_INVALID_RESOURCE_REQUEST,
    ALLI_INVALID_REINFORCEMENT_REQUEST,
    ALLI_INVALID_RESOURCE_ACCEPT,
    ALLI_REQUEST_COOLTIME,
    ALLI_ALREADY_SUPPORTED,
    ALLI_INVALID_ENTUST,
    ALLI_REPORT_SHARE_COOLTIME,
    ALLI_NOT_ENOUGH_CASH,                           // 캐시가 부족합니다.
    ALLI_REINFORCEMENT_EXPIRED,
    
    // study
    ALLI_STUDY_GENERAL(4100),
    /**
     * ALLI_STUDY_GENERAL starts at 4100, so this constant is 4101 and
     * ALLI_STUDY_INVALID_SHORTEN_TARGET is 4106.
     */
    ALLI_STUDY_COOLDOWN,
    ALLI_STUDY_NO_PREREQUISITE,                     // 선행 조건이 충족되지 않았습니다.
    ALLI_STUDY_USER_LIMIT,
    ALLI_STUDY_ALREADY_DONE,                        // 이미 연구된 단계입니다.
    ALLI_STUDY_NOT_ENOUGH_POINT,                    // 연맹 포인트가 부족합니다.
    ALLI_STUDY_INVALID_SHORTEN_TARGET,              // 시간 단축 대상이 일치하지 않습니다.
    
    CHAT_GENERAL(4500),
    CHAT_CANNOT_WHISPER_TO_BANNED_USER,
    CHAT_CANNOT_WHISPER_MYSELF,
    CHAT_MUTE_USER,
    CHAT_MUTE_USER_LIMIT,
    
    MAIL_GENERAL(4600),
    MAIL_INVALID_TITLE,
    MAIL_INVALID_MESSAGE,
    MAIL_NOT_EXIST,
    MAIL_UNAVAILABLE_SEND_MYSELF,
    MAIL_INVALID_GIFT,
    MAIL_ALREADY_RECEIVED_GIFT,
    MAIL_NOT_ACQUIRABLE_USER,
    
    WORLD_GENERAL(5000),
    WORLD_INVALID_REGION,                           // 유효하지 않은 구역 id
    WORLD_INVALID_TILE,                             // 유효하지 않은 타일 id
    WORLD_REGION_FULL,
    WORLD_UNABLE_OWN,
    WORLD_UNABLE_MINE,
    WORLD_UNABLE_PLUNDER,
    WORLD_ALREADY_OWNED,
    WORLD_MOVE_FAILED,
    WORLD_BOOKMARK_FULL,                            // 보관 가능한 즐겨찾기를 모두 사용했습니다.
    WORLD_REQUEST_INVALID_SERVER,                   // 유효한 서버 요청이 아닙니다.
    WORLD_INVALID_KINGDOM,
    WORLD_KINGDOM_PROTECTED,
    
    REGION_GENERAL(5100),
    REGION_NOT_CONQUERED,
    REGION_NOT_BESTOWED,
    REGION_TRIBUTE_NOT_EXIST,
    REGION_TRIBUTE_ALREADY_ACQUIRED,
    REGION_CITY_LIMIT,
    
    CAPITAL_GENERAL(5200),
    CAPITAL_NOT_ACTIVE,
    CAPITAL_INVALID_REPRESENTATIVE,
    CAPITAL_INVALID_TILE,                           // 대상이 유효하지 않음
    CAPITAL_NOT_CONQUERING,                         // 성지 침공 중이 아닙니다.
    CAPITAL_ALREADY_DOMINATED,                      // 이미 성지를 제압하였습니다.
    CAPITAL_NOT_DOMINATING,
    CAPITAL_REWARD_NOT_ACQUIRABLE,
    CAPITAL_REWARD_NOT_JOINED,
    CAPITAL_TITLE_INVALID,
    CAPITAL_TITLE_ALREADY_USED,
    CAPITAL_TITLE_ALREADY_GRANTED,
    
    VILLAGE_GENERAL(5300),
    VILLAGE_REGION_NOT_CONQUERED,
    VILLAGE_ALREADY_UPGRADING,
    VILLAGE_ALREADY_MAX_LEVEL,
    
    MERCENARY_GENERAL(5400),
    MERCENARY_INVALID_ID,
    MERCENARY_TROOP_AMOUNT_EXCEED,
    MERCENARY_NOT_ENOUGH_FREE_TICKET,
    
    /**
     * The final block runs from 5500 to CARNIVAL_ALREADY_REWARDED at 5504. No code is higher.
     */
    CARNIVAL_GENERAL(5500),
    CARNIVAL_INVALID_ID,
    CARNIVAL_INVALID_SCORE,
    CARNIVAL_INSUFFICIENT_SCORE,
    CARNIVAL_ALREADY_REWARDED,
    ;
    
    /**
     * The int is boxed for the HashMap lookup, which returns null for a number no constant holds.
     * For example, fromCode(109) is null because the SERVER block stops at 108. Callers must
     * handle a null result.
     */
    public static ErrorCode fromCode(int errorCode) {
        return ErrorCodeRegistry.byCode.get(errorCode);
    }
    
    /**
     * Set by one of the two constructors below while the enum initializes, and read by getCode and
     * by describe's fallback message.
     */
    private int code;
    
    // Constants without an explicit value take the code after the previous one.
    private ErrorCode() {
        // Java does not let an enum constructor read the enum's own non-constant static fields, so
        // the counter and map live in ErrorCodeRegistry. Constants are built one at a time in
        // declaration order, so the post-increment gives this constant the current counter and
        // leaves the next value for the following plain constant.
        code = ErrorCodeRegistry.nextCode++;
        // HashMap.put returns the earlier mapping for the key, so a non-null result means two
        // constants share a number. The throw happens inside enum initialization, so ErrorCode
        // cannot initialize and every later use of it fails.
        if (ErrorCodeRegistry.byCode.put(code, this) != null) {
            throw new UncheckedException();
        }
    }
    
    private ErrorCode(int baseNumber) {
        code = baseNumber;
        // Resetting the counter makes the plain constants after this one count up from base plus
        // one. For example, BANK_GENERAL(3500) makes BANK_VIP_REQUIRED 3501. A base that reuses an
        // already assigned number collides in the map just below.
        ErrorCodeRegistry.nextCode = code + 1;
        if (ErrorCodeRegistry.byCode.put(code, this) != null) {
            throw new UncheckedException();
        }
    }
    
    public int getCode() {
        return code;
    }
    
    public String describe(String arg1, String arg2) {
        // The key is built from the constant's name, for example ErrorCode.SERVER_DB_SYNC.desc. It
        // is looked up in the error bundle, with arg1 and arg2 available to the text; both may be
        // null when the exception carried no arguments.
        String key = String.format("ErrorCode.%s.desc", this.name());
        String desc = Localizer.translate("error", key, arg1, arg2);
        // A translated result beginning with ??? is treated as having no entry for this key, and a
        // generic text is used instead.
        if (desc.startsWith("???")
                && desc.startsWith("???")) {
            // The generic text from the pre bundle receives the numeric code rather than the name,
            // for example 101 for SERVER_DB_SYNC.
            desc = Localizer.translate("pre", "unexpectedError", this.getCode());
        }
        return desc;
    }
    
    /**
     * These methods build the exception but do not throw it, so a caller writes throw
     * code.toException(). In the overloads below, the text arguments are stored and later passed
     * to describe as arg1 and arg2.
     */
    public GameException toException() {
        return new GameException(this);
    }
    
    public GameException toException(String arg1) {
        return new GameException(arg1, this);
    }
    
    public GameException toException(String arg1, String arg2) {
        return new GameException(arg1, arg2, this);
    }
}
