package com.belrivio.badger.common.model.chat;

/**
 * Ordinals are stored as ChatMessage.typeIndex and fill the arrays below, so add constants only at
 * the end and never reorder them.
 */
public enum ChannelType {
    ALL,                        /// 온라인 유저 전체 채널
    NOTICE,                     /// 게임 내 전체 알림 채널
    GACHA,                      /// 가챠 알림 채널
    EQUIPMENT,                  /// 장비 알림 채널
    ALLIANCE,                   /// 동맹 채널
    ALLIANCE_NOTICE,            /// 동맹 알림 채널
    REQUEST_RESOURCE,           /// 자원 원조 요청 채널
    REQUEST_TROOPS,             /// 군대 지원 요청 채널
    RESPONSE_RESOURCE,          /// 자원 원조 완료 알림 채널
    RESPONSE_TROOPS,            /// 군대 지원 완료 알림 채널
    SHARE_BATTLE_REPORT,        /// 전투 보고서 공유 채널
    MONSTER_OCCUPATION,         /// 몬스터 점령 알림 채널
    WHISPER;                    /// 개인 채널

    public static int[] publicValues = {ALL.ordinal(), NOTICE.ordinal(), GACHA.ordinal(), EQUIPMENT.ordinal()};
    public static int[] allianceValues = {
            ALLIANCE.ordinal(), REQUEST_RESOURCE.ordinal(),
            ALLIANCE_NOTICE.ordinal(), REQUEST_TROOPS.ordinal(),
            RESPONSE_RESOURCE.ordinal(), RESPONSE_TROOPS.ordinal(),
            MONSTER_OCCUPATION.ordinal(), SHARE_BATTLE_REPORT.ordinal()
    };
    public static int[] privateValues = {WHISPER.ordinal()};

    /**
     * True for every channel except ALL, ALLIANCE and WHISPER, so the alliance notice and request
     * channels count as system.
     */
    public boolean isSystemChannel() {
        return this != ALL && this != ALLIANCE && this != WHISPER;
    }
}
