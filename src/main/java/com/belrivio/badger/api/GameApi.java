/*
 * Turns game actions into remote calls to the game server through two routes. invoke sends a JSON
 * array of shard and data by HTTP POST to a URL built from the configured server address, port and
 * function name, and GameApiResponseListener handles the reply. Every other public method builds a
 * NamedValue, a route string such as "hero/gacha" plus positional arguments, and passes it to the
 * shared RequestDispatcher. The dispatcher also holds the connection state: connect, disconnect,
 * the disabled flag and the connect time. Methods that expect no answer pass a null response type
 * and a null callback.
 */
package com.belrivio.badger.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.ObjectRef;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.Snapshot;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceShopSnapshot;
import com.belrivio.badger.common.model.alliance.AllianceSummary;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.notice.NoticeBatch;
import com.belrivio.badger.common.model.merchant.MerchantDealData;
import com.belrivio.badger.common.model.pair.NamedValue;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.bridge.GameSession;
import com.belrivio.badger.common.model.player.Environment;
import com.belrivio.badger.common.model.player.LoginPlatform;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.bridge.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class GameApi {

  /**
   * The one dispatcher, created in the constructor. Every NamedValue call and every connection
   * query in this class goes through it, so they all share its connection and disabled state.
   */
  private RequestDispatcher dispatcher;
  /**
   * Twelve seconds, in milliseconds. It is applied only to the direct HTTP requests built in
   * postRequest; the dispatcher route passes no timeout from here.
   */
  private final int timeoutMs = 12000;

  public GameApi() {
    dispatcher = new RequestDispatcher();
  }

  private <T> void postRequest(String funcName, Object[] parameters, Class<T> responseClass, Callback<T> callback) {
    String url = String.format(
        Locale.ROOT,
        "http://%s:%d/%s",
        GameContext.getConfig().getServer().getAddress(),
        GameContext.getConfig().getServer().getPort(),
        funcName);

    // The body is the whole parameters array serialized by JsonSerializer, so the server gets the
    // values in array order. The no-cache header asks intermediaries not to serve a stored reply
    // for this POST.
    Net.HttpRequest request = new HttpRequestBuilder()
        .newRequest()
        .method(Net.HttpMethods.POST)
        .url(url)
        .content(JsonSerializer.toJson(parameters, 0))
        .header("Cache-Control", "no-cache")
        .timeout(timeoutMs)
        .build();

    // Returns at once; libGDX runs the request in the background and reports to the listener,
    // which carries the expected response type and the caller's callback.
    Gdx.net.sendHttpRequest(request, new GameApiResponseListener(this, responseClass, callback));
  }

  /**
   * Wraps shard and data as a two-element array in that order, so invoke("x", 3, payload, ...)
   * posts [3, payload] to the "x" path.
   */
  public <T> void invoke(String funcName, Object shard, Object data, Class<T> responseClass, Callback<T> callback) {
    postRequest(funcName, new Object[]{shard, data}, responseClass, callback);
  }

  /**
   * Returns whatever the dispatcher reports for opening a connection to funcName on the given
   * shard with the given cache policy.
   */
  public boolean connect(String funcName, int shard, CachePolicy policy) {
    return dispatcher.connect(funcName, shard, policy);
  }

  /**
   * Delegates to the dispatcher, always passing false as its flag.
   */
  public void disconnect() {
    dispatcher.disconnect(false);
  }

  /**
   * Fire-and-forget form: both the response type and the callback are null, so the caller receives
   * no result.
   */
  private void send(NamedValue value) {
    send(value, null, null);
  }

  private <T> void send(NamedValue value, Class<T> responseClass, Callback<T> callback) {
    dispatcher.send(value, responseClass, callback);
  }

  /**
   * The varargs array goes straight to NamedValue, and no response type or callback is given, so
   * any reply is not handed back to the caller.
   */
  public void sendArgs(String method, Object... args) {
    NamedValue value = new NamedValue(method, args);
    dispatcher.send(value, null, null);
  }

  /**
   * These generic call helpers differ only in how many positional arguments they put into the
   * NamedValue after the method name. Each passes the response type and callback unchanged to the
   * dispatcher.
   */
  public <T> void call(String method, Class<T> responseClass, Callback<T> callback) {
    NamedValue value = new NamedValue(method);
    dispatcher.send(value, responseClass, callback);
  }

  public <T> void callWithArg(String method, Object arg1, Class<T> responseClass, Callback<T> callback) {
    NamedValue value = new NamedValue(method, arg1);
    dispatcher.send(value, responseClass, callback);
  }

  public <T> void callWithTwoArgs(String method, Object arg1, Object arg2, Class<T> responseClass, Callback<T> callback) {
    NamedValue value = new NamedValue(method, arg1, arg2);
    dispatcher.send(value, responseClass, callback);
  }

  public <T> void callWithThreeArgs(String method, Object arg1, Object arg2, Object arg3, Class<T> responseClass, Callback<T> callback) {
    NamedValue value = new NamedValue(method, arg1, arg2, arg3);
    dispatcher.send(value, responseClass, callback);
  }

  public <T> void callWithFourArgs(String method, Object arg1, Object arg2, Object arg3, Object arg4, Class<T> responseClass, Callback<T> callback) {
    NamedValue value = new NamedValue(method, arg1, arg2, arg3, arg4);
    dispatcher.send(value, responseClass, callback);
  }

  public <T> void callWithSixArgs(String method, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Class<T> responseClass, Callback<T> callback) {
    NamedValue value = new NamedValue(method, arg1, arg2, arg3, arg4, arg5, arg6);
    dispatcher.send(value, responseClass, callback);
  }

  /**
   * The disabled flag lives in the dispatcher, so this and setDisabled read and write the same
   * state that send relies on.
   */
  public boolean isDisabled() {
    return dispatcher.isDisabled();
  }

  public void setDisabled(boolean online) {
    dispatcher.setDisabled(online);
  }

  public long getConnectTime() {
    return dispatcher.getConnectTime();
  }

  /**
   * Asks for the server clock; the reply is decoded as a Long.
   */
  public void fetchServerTime(Callback<Long> callback) {
    send(new NamedValue("server/time"), Long.class, callback);
  }

  /**
   * The reply comes back as a raw HashMap, so the caller has to cast the keys and values itself.
   */
  public void fetchDataVersions(int targetVersion, Callback<HashMap> callback) {
    send(new NamedValue("server/getDataVersions", targetVersion), HashMap.class, callback);
  }

  /**
   * The file content is decoded as a raw byte array, not as a model object.
   */
  public void fetchDataFile(String fileName, Callback<byte[]> callback) {
    send(new NamedValue("server/getDataFile", fileName), byte[].class, callback);
  }

  /**
   * Builds the version string from the application type name and its version number, for example
   * "Android,27". The language is the bare language code of the default locale, such as "en".
   */
  public void createAccount(StoreType storeType, Environment environment, Callback<String> callback) {
    String appVersion = Gdx.app.getType().toString() + "," + Gdx.app.getVersion();
    String lang = Locale.getDefault().getLanguage();

    GameSession accountKit = Services.session;
    long toyId = Services.platform.getToyId();
    String instanceId = Services.platform.getInstanceId();
    int platformIndex = Services.platform.getPlatformIndex();

    String advertisingId = Services.platform.getDeviceId();
    // The server reads these arguments by position, so their order must stay as written.
    // AccountCreateCallback receives the store type along with the caller's callback, and the
    // server's String result goes to it before the caller.
    send(new NamedValue("account/create", advertisingId, storeType.getIndex(), appVersion, lang, environment.getIndex(), toyId, instanceId, platformIndex), String.class, new AccountCreateCallback(this, storeType, callback));
  }

  /**
   * The caller's callback is wrapped in AccountLinkCallback, which receives the Boolean result
   * first.
   */
  public void linkAccount(int shard, long toyId, String authToken, Callback<Boolean> callback) {
    send(new NamedValue("account/link", shard, toyId, authToken), Boolean.class, new AccountLinkCallback(this, callback));
  }

  /**
   * Needs a token saved by an earlier account step. If none is stored, this throws
   * UncheckedException at once and sends nothing, so callers must handle that before expecting a
   * callback.
   */
  public void loginAccount(StoreType storeType, Callback<String> callback) {
    String token = GameContext.getPreferences().getAccountPrefs().loadToken();
    if (token == null) {
      throw new UncheckedException("No account token");
    }

    // Sends the store index, the saved token and a fixed version string, in that order.
    // AccountLoginCallback is given the caller's callback and the store type.
    send(new NamedValue("account/login", storeType.getIndex(), token, "1.3.3"), String.class, new AccountLoginCallback(this, callback, storeType, callback));
  }

  public void fetchGameInfo(Callback<Snapshot> callback) {
    send(new NamedValue("account/getGameInfo"), Snapshot.class, callback);
  }

  /**
   * The territory id is the only argument; the answer comes back as a single String.
   */
  public void getConquerorName(int territoryId, Callback<String> callback) {
    send(new NamedValue("world/getConquerorNameAndID", territoryId), String.class, callback);
  }

  /**
   * Map coordinates are sent as x then y; the reply is decoded into a Tile.
   */
  public void fetchWorldDetail(int x, int y, Callback<Tile> callback) {
    send(new NamedValue("world/getDetail", x, y), Tile.class, callback);
  }

  /**
   * Bookmark changes are fire-and-forget, so the caller gets no confirmation.
   */
  public void addBookmark(int x, int y, String type, String note) {
    send(new NamedValue("world/addBookmark", x, y, type, note));
  }

  public void removeBookmark(int x, int y) {
    send(new NamedValue("world/removeBookmark", x, y));
  }

  /**
   * The single draw returns one Hero and the bulk draw returns a Hero array. In both, the boost
   * flag is the only argument.
   */
  public void drawGacha(boolean boost, Callback<Hero> callback) {
    send(new NamedValue("hero/gacha", boost), Hero.class, callback);
  }

  public void drawGachaBulk(boolean boost, Callback<Hero[]> callback) {
    send(new NamedValue("hero/gachaBulk", boost), Hero[].class, callback);
  }

  public void sellHero(int heroId) {
    send(new NamedValue("hero/sell", heroId));
  }

  /**
   * The item id list is passed to NamedValue as a single argument after the hero id.
   */
  public void upgradeHero(int heroId, ArrayList<Integer> itemIds) {
    send(new NamedValue("hero/upgrade", heroId, itemIds));
  }

  public void evolveHero(int heroId, ArrayList<Integer> itemIds, Callback<Hero> callback) {
    send(new NamedValue("hero/evolve", heroId, itemIds), Hero.class, callback);
  }

  public void getRandomEquipmentSpecialties(int equipId, int specialtyId, boolean fromDiamonds, boolean bulk, Callback<Integer[]> callback) {
    send(new NamedValue("hero/getRandomEquipmentSpecialties", equipId, specialtyId, fromDiamonds, bulk), Integer[].class, callback);
  }

  /**
   * bulkCode is a boxed Integer, so null can be passed and is sent as is.
   */
  public void setEquipmentSpecialty(int equipId, int specialtyCode, boolean fromDiamonds, Integer bulkCode, Callback<Void> callback) {
    send(new NamedValue("hero/setEquipmentSpecialty", equipId, specialtyCode, fromDiamonds, bulkCode), Void.class, callback);
  }

  public void setHeroLock(int heroId, boolean locked, Callback<Void> callback) {
    send(new NamedValue("hero/setHeroLock", heroId, locked), Void.class, callback);
  }

  /**
   * The category is sent as its code, not as the enum, followed by the page number.
   */
  public void fetchMails(MailCategory category, int page, Callback<Mail[]> callback) {
    send(new NamedValue("mail/getMails", category.getCode(), page), Mail[].class, callback);
  }

  public void fetchUpdatedNotices(int updatedAfter, Callback<NoticeBatch> callback) {
    send(new NamedValue("mail/getUpdatedNotices", updatedAfter), NoticeBatch.class, callback);
  }

  /**
   * Only the mail id goes to the server; the rest of the Mail object is not sent.
   */
  public void readMail(Mail mail) {
    send(new NamedValue("mail/read", mail.getId()));
  }

  public void sendMail(String recipient, String subject, String body, Callback<Boolean> callback) {
    send(new NamedValue("mail/send", recipient, subject, body), Boolean.class, callback);
  }

  public void sendAllianceMail(String subject, String body, Callback<Boolean> callback) {
    send(new NamedValue("mail/sendAlliance", subject, body), Boolean.class, callback);
  }

  public void deleteMail(Mail mail) {
    send(new NamedValue("mail/delete", mail.getId()));
  }

  public void deleteNotice(Mail notice) {
    send(new NamedValue("mail/deleteNotice", notice.getId()));
  }

  /**
   * Deletes by category code, with no reply to the caller.
   */
  public void deleteAllMails(MailCategory category) {
    send(new NamedValue("mail/deleteAll", category.getCode()));
  }

  public void fetchUnreadMailCounts(Callback<int[]> callback) {
    send(new NamedValue("mail/getUnreadMailCounts"), int[].class, callback);
  }

  public void createAlliance(String name, String alias, String desc, boolean privacy, int badge, Callback<Alliance> callback) {
    send(new NamedValue("alliance/create", name, alias, desc, privacy, badge), Alliance.class, callback);
  }

  public void listAlliances(Callback<AllianceSummary[]> callback) {
    send(new NamedValue("alliance/list"), AllianceSummary[].class, callback);
  }

  public void findAlliance(int allianceId, Callback<Alliance> callback) {
    send(new NamedValue("alliance/find", allianceId), Alliance.class, callback);
  }

  public void findAllianceAppearance(int allianceId, Callback<AllianceSummary> callback) {
    send(new NamedValue("alliance/findAppearance", allianceId), AllianceSummary.class, callback);
  }

  public void checkAllianceName(String name, Callback<Boolean> callback) {
    send(new NamedValue("alliance/checkName", name), Boolean.class, callback);
  }

  public void checkAllianceAlias(String alias, Callback<Boolean> callback) {
    send(new NamedValue("alliance/checkAlias", alias), Boolean.class, callback);
  }

  /**
   * These setters pass a null response type but a real callback, unlike the Void.class calls
   * elsewhere. What reaches the callback therefore depends on how the dispatcher treats a null
   * type.
   */
  public void setAllianceDesc(String desc, Callback<Void> callback) {
    send(new NamedValue("alliance/setDesc", desc), null, callback);
  }

  public void setAlliancePublicness(boolean isPublic, Callback<Void> callback) {
    send(new NamedValue("alliance/setPublicness", isPublic), null, callback);
  }

  public void setAllianceBadge(int badgeId, Callback<Void> callback) {
    send(new NamedValue("alliance/setBadgeID", badgeId), null, callback);
  }

  public void deleteAlliance() {
    send(new NamedValue("alliance/delete"));
  }

  /**
   * Takes a raw Callback and passes a null response type with it.
   */
  public void applyToAlliance(int allianceId, Callback callback) {
    send(new NamedValue("alliance/apply", allianceId), null, callback);
  }

  public void joinAlliance(int allianceId, Callback<Alliance> callback) {
    send(new NamedValue("alliance/join", allianceId), Alliance.class, callback);
  }

  public void kickMember(int memberId) {
    send(new NamedValue("alliance/kick", memberId));
  }

  public void leaveAlliance() {
    send(new NamedValue("alliance/leave"));
  }

  public void changeMemberRole(int memberId, int role) {
    send(new NamedValue("alliance/changeRole", memberId, role));
  }

  public void transferMastership(int target) {
    send(new NamedValue("alliance/entrustMaster", target));
  }

  /**
   * The server's answer to the invite is decoded as an Integer.
   */
  public void inviteToAlliance(int userId, Callback<Integer> callback) {
    send(new NamedValue("alliance/invite", userId), Integer.class, callback);
  }

  public void claimPrayReward(int prayId, Callback<Integer> callback) {
    send(new NamedValue("pray/reward", prayId), Integer.class, callback);
  }

  public void claimQuestReward(int questId, Callback<Reward> callback) {
    send(new NamedValue("quest/reward", questId), Reward.class, callback);
  }

  public void claimAchievementReward(int achievementId, Callback<Reward> callback) {
    send(new NamedValue("achievement/reward", achievementId), Reward.class, callback);
  }

  public void buyItem(int itemId) {
    send(new NamedValue("item/buy", itemId));
  }

  public void useItem(int itemId) {
    send(new NamedValue("item/use", itemId));
  }

  public void buyAndUseMarchItem(int itemId) {
    send(new NamedValue("item/marchItemBuyAndUse", itemId));
  }

  public void useResourceBuff(int itemId, int amount) {
    send(new NamedValue("item/useResourceBuff", itemId, amount));
  }

  public void openBox(int itemId, Callback<Reward> callback) {
    send(new NamedValue("item/openBox", itemId), Reward.class, callback);
  }

  public void speedUpItem(int recipeId, int itemId) {
    send(new NamedValue("item/speedup", recipeId, itemId));
  }

  /**
   * The arguments go out in the order recipeId, the boolean, portrait, exactly as received.
   */
  public void changeUserPortrait(int recipeId, boolean itemId, int portrait) {
    send(new NamedValue("item/changeUserPortrait", recipeId, itemId, portrait));
  }

  /**
   * Same positional layout as the portrait call, with the new name last. Like the alliance
   * setters, this passes a null response type with a callback.
   */
  public void changeUserName(int recipeId, boolean itemId, String name, Callback<Void> callback) {
    send(new NamedValue("item/changeUserName", recipeId, itemId, name), null, callback);
  }

  public void changeUserComment(int recipeId, boolean itemId, String comment) {
    send(new NamedValue("item/changeUserComment", recipeId, itemId, comment));
  }

  public void fetchObservedMarches(Callback<March[]> callback) {
    send(new NamedValue("city/getObservedMarches"), March[].class, callback);
  }

  public void authorizeChat(String channelName, String socketId, Callback<String> callback) {
    send(new NamedValue("chat/authorize", channelName, socketId), String.class, callback);
  }

  public void sendPublicChat(String channelName, String text) {
    send(new NamedValue("chat/sendPublic", channelName, text));
  }

  public void sendAllianceChat(String text, String socketId) {
    send(new NamedValue("chat/sendAlliance", text, socketId));
  }

  public void sendWhisper(String text, int targetId, String emojiName) {
    send(new NamedValue("chat/whisper", text, targetId, emojiName));
  }

  public void loadChatHistory(Callback<ChatMessage[]> callback) {
    send(new NamedValue("chat/logs"), ChatMessage[].class, callback);
  }

  public void banChatUser(int userId, String name) {
    send(new NamedValue("chat/ban", userId, name));
  }

  public void unbanChatUser(int userId) {
    send(new NamedValue("chat/unban", userId));
  }

  /**
   * Product calls use the Hero type from the model.hero package, written out in full because the
   * simple name Hero is already imported from model.modifier for the gacha calls.
   */
  public void getValidProduct(int productId, Callback<com.belrivio.badger.common.model.hero.Hero> callback) {
    send(new NamedValue("transaction/getValidProduct", productId), com.belrivio.badger.common.model.hero.Hero.class, callback);
  }

  public void fetchProducts(Callback<com.belrivio.badger.common.model.hero.Hero[]> callback) {
    send(new NamedValue("transaction/getProducts"), com.belrivio.badger.common.model.hero.Hero[].class, callback);
  }

  /**
   * The notice id is sent as a long, unlike the int mail id used by acquireMailGift.
   */
  public void acquireAllianceGift(long noticeId) {
    send(new NamedValue("alliance/acquireGift", noticeId));
  }

  public void completeFte(boolean isSkip, Callback<Void> callback) {
    send(new NamedValue("account/completeFte", isSkip), Void.class, callback);
  }

  public void acquireMailGift(int mailId, Callback<Reward> callback) {
    send(new NamedValue("mail/acquireGift", mailId), Reward.class, callback);
  }

  public void getLastEggTime(Callback<Integer> callback) {
    send(new NamedValue("reward/getLastEggTime"), Integer.class, callback);
  }

  public void acquireEasterEggReward(Callback<Void> callback) {
    send(new NamedValue("reward/acquireEasterEggReward"), Void.class, callback);
  }

  /**
   * The count is the only argument; the reward comes back as a Reward.
   */
  public void acquireLoginReward(int count, Callback<Reward> callback) {
    send(new NamedValue("reward/acquireLoginReward", count), Reward.class, callback);
  }

  public void fetchLoginRewardList(Callback<ObjectRef[]> callback) {
    send(new NamedValue("reward/getLoginRewardList"), ObjectRef[].class, callback);
  }

  public void getPusherApiKey(Callback<String> callback) {
    send(new NamedValue("chat/getPusherApiKey"), String.class, callback);
  }

  public void sendCustomEvent(int eventCode, String eventValue) {
    send(new NamedValue("account/customEvent", eventCode, eventValue));
  }

  /**
   * The policy calls send only codes and numbers and ask for no reply.
   */
  public void addPolicy(int familyCode) {
    send(new NamedValue("policy/add", familyCode));
  }

  public void addAllPolicies(int level, int exp) {
    send(new NamedValue("policy/addAll", level, exp));
  }

  public void addFinalPolicy(int familyCode) {
    send(new NamedValue("policy/addFinalPolicy", familyCode));
  }

  public void resetPolicy(int familyCode, int price) {
    send(new NamedValue("policy/reset", familyCode, price));
  }

  public void purchaseAllianceItem(int itemCode, Callback<Void> callback) {
    send(new NamedValue("alliance/purchaseAllianceItem", itemCode), Void.class, callback);
  }

  public void procureAllianceItem(int itemCode, Callback<Void> callback) {
    send(new NamedValue("alliance/procureAllianceItem", itemCode), Void.class, callback);
  }

  /**
   * The shop state comes back as a single AllianceShopSnapshot.
   */
  public void fetchAllianceShopUpdate(Callback<AllianceShopSnapshot> callback) {
    send(new NamedValue("alliance/getAllianceShopUpdateInfo"), AllianceShopSnapshot.class, callback);
  }

  /**
   * The coordinates and occupation value are sent in that order; completion is typed as Void.
   */
  public void supportTroops(int x, int y, int occupation, Callback<Void> callback) {
    send(new NamedValue("alliance/supportTroops", x, y, occupation), Void.class, callback);
  }

  public void markFirstLaunch(Callback<Void> callback) {
    send(new NamedValue("account/firstLaunch"), Void.class, callback);
  }

  public void getMerchant(Callback<MerchantDealData> callback) {
    send(new NamedValue("merchant/getMerchant"), MerchantDealData.class, callback);
  }

  /**
   * The price is sent with the reset, and the refreshed deal data comes back as MerchantDealData.
   */
  public void resetMerchant(int price, Callback<MerchantDealData> callback) {
    send(new NamedValue("merchant/reset", price), MerchantDealData.class, callback);
  }

  public void purchaseMerchantItem(int itemId, Callback<Reward> callback) {
    send(new NamedValue("merchant/purchase", itemId), Reward.class, callback);
  }

  public void collectCity(int fieldId) {
    send(new NamedValue("city/collect", fieldId));
  }

  public void buyGrace(int price, Callback<Void> callback) {
    send(new NamedValue("grace/buy", price), Void.class, callback);
  }

  /**
   * The login platform is sent as its id after the toy id and name.
   */
  public void setToyInfo(long toyId, String name, LoginPlatform platform, Callback<Void> callback) {
    send(new NamedValue("account/setToyInfo", toyId, name, platform.getId()), Void.class, callback);
  }
}
