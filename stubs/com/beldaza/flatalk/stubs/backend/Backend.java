// Stand-in for the app's REST backend and config host (not reachable here): part of the local backend replacement.
package com.beldaza.flatalk.stubs.backend;

import com.beldaza.flatalk.stubs.backend.StubBackend.Json;
import com.beldaza.flatalk.stubs.backend.StubBackend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.beldaza.flatalk.stubs.backend.StubBackend.error;

/**
 * The main API (AppApi, CommonApi) and the config API, in memory. Accounts with access tokens, the follow graph
 * with private accounts and follow requests, blocks, posts with replies, likes and hashtags, activities and
 * footprints, chat rooms and messages, conference calls and match calls, ID and phone check requests (pulled from
 * {@link Identity}), and the app settings and banned words of the config host. Payments are refused: no store
 * receipt can be verified here.
 */
public final class Backend {

    static final int PAGE = 20;
    private static final int MESSAGES_PAGE = 30;
    private static final long ONLINE_SECONDS = 5 * 60;
    private static final long ACTIVE_DAYS = 30;
    private static final int REPORTS_TO_BAN = 3;
    private static final long REPORT_BAN_SECONDS = 24 * 60 * 60;
    private static final long PENALTY_REDUCTION_SECONDS = 10 * 60;
    private static final long HIMA_SECONDS = 60 * 60;
    private static final Pattern HASHTAG = Pattern.compile("[#＃]([\\p{L}\\p{N}_]+)");
    private static final List<String> NOTIFICATION_SETTINGS = List.of("notification_like", "notification_reply",
            "notification_follow", "notification_chat", "notification_follow_request", "notification_follow_accept",
            "notification_profile_screenshot", "notification_footprint", "notification_call_invite",
            "notification_daily_summary", "vip_invisible_footprint_mode", "notification_following_birthdate_on",
            "notification_birthday_to_followers");

    static final class User {
        long id, createdAt, lastLoggedinAt, banUntil;
        String uuid, nickname, username, place = "", biography = "", profileIcon, email, password, twitterId,
                birthDate, mobileNumber, deviceToken;
        int gender = -1;
        Integer age;
        boolean isPrivate, pushNotification = true, phoneOn = true, videoOn = true, lineConnected, idVerified,
                bannedForever, mutualChat, captchaRequired;
        Boolean displayBirthday;

        /** Whether the profile shows the birthday: as the user set it, else once a birth date is known. */
        boolean showsBirthday() {
            return displayBirthday != null ? displayBirthday : birthDate != null;
        }
        final Set<String> devices = new LinkedHashSet<>();
        final Map<String, String> sns = new HashMap<>();
        final Map<String, Boolean> settings = new LinkedHashMap<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        final Set<Long> reportedBy = new HashSet<>();
    }

    static final class Follow { long id, from, to, createdAt; }

    static final class Post {
        long id, userId, createdAt, conversationId;
        Long inReplyTo;
        String text, postType = "text";
        Conference conference;
        final Map<Long, Long> likes = new LinkedHashMap<>(); // liker -> like id
        final Set<Long> reportedBy = new HashSet<>();
    }

    static final class Activity {
        long id, ownerId, createdAt;
        String type;
        Long fromUserId, fromPostId, toPostId;
    }

    static final class Footprint { long id, visitorId, visitedId, visitedAt; }

    static final class Room {
        long id, updatedAt;
        final long[] members = new long[2];
        final List<Message> messages = new ArrayList<>();
        final Map<Long, Long> readUpTo = new HashMap<>();
    }

    static final class Message {
        long id, roomId, userId, createdAt;
        int sequenceNumber;
        String text, attachment, type;
        final Set<Long> attachmentReaders = new HashSet<>();
        Conference conference;
    }

    private final List<Map<String, Object>> bgms = new ArrayList<>();
    private final List<Map<String, Object>> interests = new ArrayList<>();

    static final class Conference {
        long id;
        boolean active = true, locked;
        String callType, agoraChannel, agoraToken, category;
        Long postId;
        final Set<Long> users = new LinkedHashSet<>(), banned = new LinkedHashSet<>();
    }

    static final class MatchCall {
        long id, userId, createdAt;
        int gender, lookingForGender;
        String status = "waiting";
        Long opponentId;
        Conference conference;
    }

    static final class CheckRequest {
        long id, createdAt, updatedAt;
        String status = "pending", uuid, verificationMode = "manual";
        boolean required;
        boolean cardTypeValid, dateOfBirthValid;
    }

    private final StubBackend server;
    private final Identity identity;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Follow> followRequests = new ArrayList<>();
    final Map<Long, Post> posts = new TreeMap<>();
    final List<Activity> activities = new ArrayList<>();
    final List<Footprint> footprints = new ArrayList<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final Map<Long, Conference> conferences = new HashMap<>();
    final Map<Long, MatchCall> matchCalls = new LinkedHashMap<>();
    final Map<Long, CheckRequest> idChecks = new HashMap<>();
    final Map<Long, CheckRequest> phoneChecks = new HashMap<>();
    final Map<Long, Long> himaSince = new LinkedHashMap<>(); // user -> hima entry id
    final Map<Long, Long> himaAt = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> passwordResets = new ArrayList<>();
    final Map<String, String> appSettings = new LinkedHashMap<>();
    final Map<Long, String> banWords = new LinkedHashMap<>();

    Backend(StubBackend server) {
        this.server = server;
        this.identity = server.identity;
        defaultSettings();
        config();
        accounts();
        graph();
        timeline();
        chat();
        calls();
        checks();
    }

    // ---- operator side (what an admin console would do)

    /** Sets an app setting served by the config host, e.g. ("is_maintenanced", "1"). */
    public void setSetting(String key, String value) {
        synchronized (server) { appSettings.put(key, value); }
    }

    /** The operator adds a background-music track for the group calls; its music is served as a file. */
    public void addBgm(String title, byte[] music) {
        synchronized (server) {
            long id = nextId++;
            bgms.add(Json.of("id", id, "title", title, "music_url", server.saveFile("bgm-" + id + ".mp3", music), "position", bgms.size()));
        }
    }

    /** The operator adds an interest that users can pick (the search conditions list them). */
    public void addInterest(String name) {
        synchronized (server) { interests.add(Json.of("id", nextId++, "name", name, "order", interests.size(), "is_enable", true)); }
    }

    public void addBanWord(String word) {
        synchronized (server) { banWords.put(nextId++, word); }
    }

    /** Asks the user for a reCAPTCHA: their calls get -29 until a captcha token is verified. */
    public void requireCaptcha(long userId) {
        synchronized (server) { users.get(userId).captchaRequired = true; }
    }

    /** The push token a user's device registered last (what the push sender reads), or null. */
    public String deviceToken(long userId) {
        synchronized (server) { User u = users.get(userId); return u == null ? null : u.deviceToken; }
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- config host

    private void defaultSettings() {
        String[][] defaults = {
                {"is_maintenanced", "0"}, {"news_version", "0"}, {"news_title", ""}, {"news_url", ""},
                {"latest_android_version", "0"}, {"id_card_check_required_ages", ""},
                {"id_card_check_required_genders", ""}, {"is_id_card_check_required_blocker_view_enabled", "0"},
                {"is_id_card_check_forced", "0"}, {"maintenance_features", ""},
                {"minimum_android_app_version_required", "0"}, {"minimum_android_version_supported", "0"},
                {"is_phone_number_check_required_blocker_view_enabled", "0"}, {"is_on_bulk_likes", "1"},
                {"is_on_group_call", "1"}, {"is_on_group_call_timeline_header", "0"}, {"is_on_group_call_lock", "1"},
                {"is_on_cassandra", "0"}, {"is_video_post_enabled", "0"}, {"is_youtube_post_enabled", "0"},
                {"is_open_ads_enabled", "0"}, {"contact_person_name", ""}, {"five_ad_showing_percent", "0"},
                {"is_server_name_prefix_for_webrtc_room_id_enabled", "0"}, {"is_on_agora", "1"},
                {"is_id_card_check_required_for_posting_in_timeline", "0"}};
        for (String[] kv : defaults) appSettings.put(kv[0], kv[1]);
    }

    private void config() {
        server.open("GET", "/config/api/apps/{app}", r ->
                Json.of("app", Json.of("name", r.path("app"), "settings", new LinkedHashMap<>(appSettings))));
        server.open("GET", "/config/api/banned_words", r -> Json.of("ban_words", banWords.entrySet().stream()
                .map(e -> Json.of("id", e.getKey(), "word", e.getValue())).collect(Collectors.toList())));
    }

    // ---- authentication

    /** Reads "Authorization: Bearer <token>"; a banned account gets -20, or -21 with ban_until while it lasts. */
    void authenticate(Req r) {
        String header = r.header("Authorization");
        Long id = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7).trim()) : null;
        User user = id == null ? null : users.get(id);
        if (user == null) throw error(-18, "access token invalid");
        boolean penaltyCall = r.path.matches("/api/v3/users/\\d+/reduce_penalty|/v1/payments/.*");
        if (user.captchaRequired) throw error(-29, "captcha required");
        if (user.bannedForever && !penaltyCall) throw error(-20, "user banned");
        if (user.banUntil > now() && !penaltyCall) {
            StubBackend.ApiError e = error(-21, "user temporarily banned");
            e.banUntil = user.banUntil;
            throw e;
        }
        String device = r.header("X-Device-UUID");
        if (device != null && !device.isEmpty()) user.devices.add(device);
        user.lastLoggedinAt = now();
        r.user = user;
    }

    private User user(long id) {
        User u = users.get(id);
        if (u == null) throw error(-5, "user not found");
        return u;
    }

    private boolean isBlocked(User a, User b) { return a.blocked.contains(b.id) || b.blocked.contains(a.id); }

    private boolean follows(long from, long to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    private Follow pending(long from, long to) {
        for (Follow f : followRequests) if (f.from == from && f.to == to) return f;
        return null;
    }

    /** Whether the viewer may see a private user's posts and lists. */
    private boolean canSee(User viewer, User u) {
        return viewer.id == u.id || !u.isPrivate || follows(viewer.id, u.id);
    }

    private Map<String, Object> userJson(User u, User viewer) {
        boolean self = viewer != null && viewer.id == u.id;
        Map<String, Object> j = Json.of("id", u.id, "twitter_id", u.twitterId, "nickname", u.nickname,
                "username", u.username, "banned", u.bannedForever || u.banUntil > now(),
                "phone_on", u.phoneOn, "video_on", u.videoOn, "created_at", u.createdAt,
                "last_loggedin_at", u.lastLoggedinAt, "place", u.place, "gender", u.gender, "age", u.age,
                "biography", u.biography, "profile_icon", u.profileIcon, "profile_icon_thumbnail", u.profileIcon,
                "push_notification", u.pushNotification, "vip", false, "vip_until", null,
                "is_private", u.isPrivate, "id_verified", u.idVerified, "line_connected", u.lineConnected,
                "birth_date", u.birthDate, "display_birthday", u.showsBirthday(), "display_birth_day", u.showsBirthday(),
                "recently_kenta", u.banUntil > now() - 7 * 24 * 60 * 60 && u.banUntil > 0,
                "dangerous_user", u.reportedBy.size() >= REPORTS_TO_BAN,
                "is_online", now() - u.lastLoggedinAt < ONLINE_SECONDS, "photos", new ArrayList<>(), "mutual_chat", u.mutualChat,
                "followers_count", follows.stream().filter(f -> f.to == u.id).count(),
                "followings_count", follows.stream().filter(f -> f.from == u.id).count(),
                "posts_count", posts.values().stream().filter(p -> p.userId == u.id).count());
        if (viewer != null) {
            j.put("following", follows(viewer.id, u.id));
            j.put("followed_by", follows(u.id, viewer.id));
            j.put("follow_pending", pending(viewer.id, u.id) != null);
        }
        if (self) {
            j.put("email", u.email);
            j.put("uuid", u.uuid);
            j.put("mobile_number", u.mobileNumber);
        }
        return j;
    }

    private List<Map<String, Object>> usersJson(List<User> list, User viewer) {
        return list.stream().map(u -> userJson(u, viewer)).collect(Collectors.toList());
    }

    private Object usersResponse(List<User> list, User viewer) {
        return Json.of("users", usersJson(list, viewer));
    }

    private static <T> List<T> page(List<T> list, Integer page, int size) {
        int p = page == null || page < 0 ? 0 : page;
        int from = Math.min(list.size(), p * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private void activity(long ownerId, String type, Long fromUserId, Long fromPostId, Long toPostId) {
        if (fromUserId != null && fromUserId == ownerId) return;
        Activity a = new Activity();
        a.id = nextId++;
        a.ownerId = ownerId;
        a.type = type;
        a.fromUserId = fromUserId;
        a.fromPostId = fromPostId;
        a.toPostId = toPostId;
        a.createdAt = now();
        activities.add(a);
    }

    // ---- accounts (U1-U12, A1-A3)

    private void accounts() {
        server.open("GET", "/v2/users/timestamp", r -> Json.of("time", now(), "ip_address", r.remoteIp));
        server.open("POST", "/api/v3/users", this::createUser);
        server.open("POST", "/v2/users/restore", r -> {
            User u = user(r.lng("user_id") == null ? 0 : r.lng("user_id"));
            if (!u.devices.contains(r.required("uuid"))) throw error(-5, "the account was not used on this device");
            return login(u, r.required("uuid"));
        });
        server.open("GET", "/v2/users/list_uuid/", r -> {
            String uuid = r.required("uuid");
            return usersResponse(users.values().stream().filter(u -> u.devices.contains(uuid))
                    .collect(Collectors.toList()), null);
        });
        server.open("POST", "/v2/users/login_with_email", r -> {
            String email = r.jsonStr("email");
            User u = users.values().stream().filter(x -> x.email != null && x.email.equalsIgnoreCase(email))
                    .findFirst().orElseThrow(() -> error(-5, "user not found"));
            if (u.password == null || !u.password.equals(r.jsonStr("password"))) throw error(-11, "incorrect password");
            return login(u, r.jsonStr("uuid"));
        });
        server.open("POST", "/v2/users/sign_in_with_sns", r -> {
            String key = snsKey(r);
            User u = users.values().stream().filter(x -> key.equals(x.sns.get(r.jsonStr("provider"))))
                    .findFirst().orElseThrow(() -> error(-5, "no account is connected to this " + r.jsonStr("provider")));
            return login(u, r.jsonStr("uuid"));
        });
        server.open("POST", "/v2/users/forgot_password", r -> {
            String email = r.required("email");
            User u = users.values().stream().filter(x -> email.equalsIgnoreCase(x.email)).findFirst()
                    .orElseThrow(() -> error(-5, "no account has this e-mail"));
            passwordResets.add(Json.of("user_id", u.id, "email", u.email, "token", newToken(), "at", now()));
            return null;
        });
        server.auth("POST", "/v1/users/device_tokens/new", r -> {
            r.user.deviceToken = r.required("device_token");
            r.user.devices.add(r.required("uuid"));
            return null;
        });
        server.auth("POST", "/v2/users/refresh_token", r -> {
            String token = r.str("device_token");
            if (token != null && !token.isEmpty()) r.user.deviceToken = token;
            return null;
        });
        server.open("POST", "/v1/users/verify_captcha", r -> {
            if (r.str("token") == null || r.str("token").isEmpty()) throw error(-30, "captcha failed");
            String bearer = r.header("Authorization");
            Long id = bearer != null && bearer.startsWith("Bearer ") ? tokens.get(bearer.substring(7).trim()) : null;
            if (id != null && users.containsKey(id)) users.get(id).captchaRequired = false;
            return null;
        });
        server.auth("GET", "/v2/users/{id}", this::getUser);
        server.auth("POST", "/v1/users/edit", this::editUser);
        server.auth("POST", "/v1/users/destroy", r -> {
            destroy(r.user);
            return null;
        });
        server.auth("POST", "/v2/users/sns/connect", r -> {
            String provider = r.jsonStr("provider"), key = snsKey(r);
            for (User other : users.values()) {
                if (other.id != r.user.id && key.equals(other.sns.get(provider))) throw error(-16, "already connected");
            }
            r.user.sns.put(provider, key);
            if ("line".equals(provider)) r.user.lineConnected = true;
            if ("twitter".equals(provider)) r.user.twitterId = key;
            return null;
        });
        server.auth("POST", "/v2/users/sns/disconnect", r -> {
            String provider = r.required("provider");
            if (!r.user.sns.containsKey(provider)) throw error(-1, "not connected");
            if (r.user.sns.size() == 1 && r.user.password == null) throw error(-17, "the only way to log in");
            r.user.sns.remove(provider);
            if ("line".equals(provider)) r.user.lineConnected = false;
            if ("twitter".equals(provider)) r.user.twitterId = null;
            return null;
        });
        server.auth("POST", "/v2/users/login_update", r -> {
            String email = r.required("email"), password = r.required("password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(-1, "invalid e-mail");
            for (User other : users.values()) {
                if (other.id != r.user.id && email.equalsIgnoreCase(other.email)) throw error(-203, "e-mail taken");
            }
            if (password.length() < 6) throw error(-202, "password too short");
            if (r.user.password != null && !r.user.password.equals(r.str("current_password"))) {
                throw error(-201, "current password is wrong");
            }
            r.user.email = email;
            r.user.password = password;
            return null;
        });
    }

    /** The SNS account that a token belongs to: the sign-in stand-ins' tokens start with its id and a dash. */
    private static String snsKey(Req r) {
        String provider = r.jsonStr("provider"), token = r.jsonStr("access_token");
        if (provider == null || token == null || token.indexOf('-') < 1) throw error(-15, "bad SNS credentials");
        return token.substring(0, token.indexOf('-'));
    }

    private Object createUser(Req r) {
        String uuid = r.required("uuid");
        String nickname = r.required("nickname").trim();
        if (nickname.isEmpty()) throw error(-1, "nickname is required");
        User u = new User();
        u.id = nextId++;
        u.uuid = uuid;
        u.nickname = nickname;
        u.gender = r.integer("gender") == null ? -1 : r.integer("gender");
        u.age = r.integer("age");
        u.place = r.str("place") == null ? "" : r.str("place");
        u.biography = r.str("biography") == null ? "" : r.str("biography");
        u.createdAt = now();
        for (String key : NOTIFICATION_SETTINGS) u.settings.put(key, !key.equals("vip_invisible_footprint_mode"));
        byte[] icon = r.files.get("profile_icon");
        if (icon != null && icon.length > 0) u.profileIcon = server.saveFile("icon_" + u.id + "_" + nextId++ + ".jpg", icon);
        users.put(u.id, u);
        return login(u, uuid);
    }

    private Object login(User u, String uuid) {
        if (uuid != null && !uuid.isEmpty()) u.devices.add(uuid);
        String token = newToken();
        tokens.put(token, u.id);
        u.lastLoggedinAt = now();
        return Json.of("result", "success", "user_id", u.id, "access_token", token);
    }

    private Object getUser(Req r) {
        User target = user(r.pathLong("id"));
        User me = r.user;
        if (target.id != me.id && target.blocked.contains(me.id)) throw error(-12, "user blocked");
        if (target.id != me.id && !(me.settings.getOrDefault("vip_invisible_footprint_mode", false))) {
            Footprint f = new Footprint();
            f.id = nextId++;
            f.visitorId = me.id;
            f.visitedId = target.id;
            f.visitedAt = now();
            footprints.add(f);
        }
        boolean self = target.id == me.id;
        return Json.of("user", userJson(target, me), "email", self ? target.email : null,
                "twitter_id", target.twitterId, "line_connected", target.lineConnected,
                "push_notification", target.pushNotification, "banned", target.bannedForever || target.banUntil > now(),
                "phone_on", target.phoneOn, "video_on", target.videoOn, "uuid", self ? target.uuid : null,
                "birth_date", target.birthDate, "interests", new ArrayList<>(), "display_birthday", target.showsBirthday());
    }

    private Object editUser(Req r) {
        User u = r.user;
        String nickname = r.required("nickname").trim();
        if (nickname.isEmpty()) throw error(-1, "nickname is required");
        String username = r.str("username");
        if (username != null && !username.isEmpty()) {
            for (User other : users.values()) {
                if (other.id != u.id && username.equalsIgnoreCase(other.username)) throw error(-4, "username taken");
            }
            u.username = username;
        }
        u.nickname = nickname;
        if (r.integer("gender") != null) u.gender = r.integer("gender");
        if (r.str("age") != null) u.age = r.integer("age");
        if (r.str("place") != null) u.place = r.str("place");
        if (r.str("biography") != null) u.biography = r.str("biography");
        if (r.bool("is_private") != null) u.isPrivate = r.bool("is_private");
        if (r.bool("display_birthday") != null) u.displayBirthday = r.bool("display_birthday");
        byte[] icon = r.files.get("profile_icon");
        if (icon != null && icon.length > 0) u.profileIcon = server.saveFile("icon_" + u.id + "_" + nextId++ + ".jpg", icon);
        return null;
    }

    private void destroy(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        follows.removeIf(f -> f.from == u.id || f.to == u.id);
        followRequests.removeIf(f -> f.from == u.id || f.to == u.id);
        posts.values().removeIf(p -> p.userId == u.id);
        activities.removeIf(a -> a.ownerId == u.id || Long.valueOf(u.id).equals(a.fromUserId));
        footprints.removeIf(f -> f.visitorId == u.id || f.visitedId == u.id);
        rooms.values().removeIf(room -> room.members[0] == u.id || room.members[1] == u.id);
        matchCalls.values().removeIf(m -> m.userId == u.id);
        himaSince.remove(u.id);
        for (User other : users.values()) other.blocked.remove(u.id);
    }

    // ---- people: follows, requests, search, blocks, activities, footprints, settings

    private void graph() {
        // the followings' birthdays in the next `days` days (today included), soonest first
        server.auth("GET", "/v1/users/followings/birthdays", r -> {
            int days = r.integer("days") == null ? 7 : r.integer("days");
            java.time.LocalDate today = java.time.LocalDate.now();
            TreeMap<Long, List<Map<String, Object>>> byDistance = new TreeMap<>();
            for (Follow f : follows) {
                User u = f.from == r.user.id ? users.get(f.to) : null;
                java.time.LocalDate born = u == null || isBlocked(u, r.user) ? null : Identity.parseDate(u.birthDate);
                if (born == null) continue;
                java.time.LocalDate next = born.withYear(today.getYear());
                if (next.isBefore(today)) next = next.plusYears(1);
                long distance = java.time.temporal.ChronoUnit.DAYS.between(today, next);
                if (distance < days) byDistance.computeIfAbsent(distance, d -> new ArrayList<>()).add(userJson(u, r.user));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            byDistance.values().forEach(list::addAll);
            return Json.of("users", list);
        });
        server.auth("POST", "/v2/users/{id}/followers", r -> followList(r, false));
        server.auth("POST", "/v2/users/{id}/followings", r -> followList(r, true));
        server.auth("POST", "/v2/users/{id}/follow", r -> {
            User target = user(r.pathLong("id"));
            follow(r.user, target);
            return null;
        });
        server.auth("POST", "/v2/users/{id}/unfollow", r -> {
            long id = user(r.pathLong("id")).id;
            follows.removeIf(f -> f.from == r.user.id && f.to == id);
            followRequests.removeIf(f -> f.from == r.user.id && f.to == id);
            return null;
        });
        server.auth("GET", "/v2/users/follow_requests", r -> {
            Long from = r.lng("from_timestamp");
            List<Follow> list = followRequests.stream().filter(f -> f.to == r.user.id)
                    .filter(f -> from == null || f.createdAt < from)
                    .sorted(Comparator.comparingLong((Follow f) -> f.createdAt).thenComparingLong(f -> f.id).reversed())
                    .limit(PAGE).collect(Collectors.toList());
            return Json.of("last_timestamp", list.isEmpty() ? null : list.get(list.size() - 1).createdAt,
                    "users", usersJson(list.stream().map(f -> users.get(f.from)).collect(Collectors.toList()), r.user));
        });
        server.auth("POST", "/v2/users/{user_id}/follow_request", this::answerFollowRequest);
        server.auth("GET", "/v1/users/search", this::search);
        server.auth("POST", "/v1/users/{id}/block", r -> {
            User target = user(r.pathLong("id"));
            if (target.id == r.user.id) throw error(-1, "cannot block yourself");
            r.user.blocked.add(target.id);
            Predicate<Follow> between = f -> (f.from == r.user.id && f.to == target.id) || (f.from == target.id && f.to == r.user.id);
            follows.removeIf(between);
            followRequests.removeIf(between);
            return null;
        });
        server.auth("POST", "/v2/users/{id}/unblock", r -> {
            r.user.blocked.remove(r.pathLong("id"));
            return null;
        });
        server.auth("GET", "/v2/users/blocked", r -> usersResponse(page(r.user.blocked.stream()
                .map(users::get).filter(u -> u != null).collect(Collectors.toList()), r.integer("page"), PAGE), r.user));
        server.auth("GET", "/v1/interests", r -> Json.of("interests", new ArrayList<>(interests)));
        server.auth("GET", "/v1/users/activities", r -> activitiesJson(r));
        server.auth("GET", "/api/v3/users/activities", r -> activitiesJson(r));
        // the activity service: `limit` activities older than `cursor` (the last page's last_timestamp)
        server.auth("GET", "/v1/apps/{app}/activities", r -> {
            birthdayActivities(r.user);
            Long cursor = r.lng("cursor");
            List<Activity> mine = new ArrayList<>();
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                if (cursor == null || a.createdAt < cursor) mine.add(a);
            }
            return activitiesJson(r, mine, 0, r.integer("limit") == null ? PAGE : r.integer("limit"));
        });
        server.auth("GET", "/v2/users/footprints", r -> {
            // filter=visiting: the profiles I visited (the visited user per row), else my visitors
            boolean visiting = "visiting".equals(r.str("filter"));
            Map<Long, Footprint> latest = new LinkedHashMap<>();
            for (int i = footprints.size() - 1; i >= 0; i--) {
                Footprint f = footprints.get(i);
                long other = visiting ? f.visitedId : f.visitorId;
                if ((visiting ? f.visitorId : f.visitedId) == r.user.id && users.containsKey(other)) latest.putIfAbsent(other, f);
            }
            Integer perPage = r.integer("per_page");
            return Json.of("footprints", page(new ArrayList<>(latest.values()), r.integer("page"), perPage == null ? PAGE : perPage).stream()
                    .map(f -> Json.of("id", f.id, "user", userJson(users.get(visiting ? f.visitedId : f.visitorId), r.user), "visited_at", f.visitedAt))
                    .collect(Collectors.toList()));
        });
        server.auth("DELETE", "/v2/users/{id}/footprints/{footprint_id}", r -> {
            // deletes my visits to that user, the row's footprint and the older ones
            long visited = r.pathLong("id");
            footprints.removeIf(f -> f.visitorId == r.user.id && f.visitedId == visited);
            return null;
        });
        server.auth("GET", "/v1/users/additonal_notification_setting", r -> Json.of("setting", new LinkedHashMap<>(r.user.settings)));
        server.auth("POST", "/v1/users/additonal_notification_setting", r -> {
            String mode = r.required("mode");
            boolean on = Boolean.TRUE.equals(r.bool("on"));
            if (mode.equals("phone_setting") || mode.equals("phone_on")) r.user.phoneOn = on;
            else if (mode.equals("mutual_chat")) r.user.mutualChat = on;
            else if (mode.equals("video_setting")) r.user.videoOn = on;
            else if (r.user.settings.containsKey(mode)) r.user.settings.put(mode, on);
            else if (r.user.settings.containsKey("notification_" + mode)) r.user.settings.put("notification_" + mode, on);
            else throw error(-1, "unknown setting " + mode);
            return null;
        });
        server.auth("POST", "/v1/users/notification_setting", r -> {
            r.user.pushNotification = Boolean.TRUE.equals(r.bool("on"));
            return null;
        });
        server.auth("POST", "/v2/users/{user_id}/report", r -> {
            User target = user(r.pathLong("user_id"));
            report(r, target, null);
            return null;
        });
        server.auth("POST", "/api/v3/users/{id}/reduce_penalty", r -> {
            if (r.pathLong("id") != r.user.id) throw error(-1, "only your own penalty");
            if (r.user.banUntil > now()) r.user.banUntil = Math.max(now(), r.user.banUntil - PENALTY_REDUCTION_SECONDS);
            return null;
        });
        server.auth("POST", "/v1/payments/subscribe", r -> { throw error(-1, "the store receipt could not be verified"); });
        server.auth("POST", "/v1/payments/refresh_subscription", r -> { throw error(-1, "no verified subscription"); });
        server.auth("POST", "/v1/payments/buy_unban", r -> { throw error(-1, "the store receipt could not be verified"); });
        server.auth("POST", "/v1/hima_users/start", r -> {
            himaSince.remove(r.user.id);
            himaSince.put(r.user.id, nextId++);
            himaAt.put(r.user.id, now());
            return null;
        });
        server.auth("GET", "/v1/hima_users", r -> {
            Long from = r.lng("from_id");
            int number = r.integer("number") == null ? PAGE : r.integer("number");
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map.Entry<Long, Long>> entries = new ArrayList<>(himaSince.entrySet());
            for (int i = entries.size() - 1; i >= 0 && list.size() < number; i--) {
                User u = users.get(entries.get(i).getKey());
                long id = entries.get(i).getValue();
                if (u == null || u.id == r.user.id || isBlocked(u, r.user)) continue;
                if (now() - himaAt.get(u.id) > HIMA_SECONDS || (from != null && id <= from)) continue;
                list.add(Json.of("id", id, "user", userJson(u, r.user)));
            }
            return Json.of("hima_users", list);
        });
    }

    private void follow(User me, User target) {
        if (target.id == me.id) throw error(-1, "cannot follow yourself");
        if (isBlocked(me, target)) throw error(-12, "user blocked");
        if (follows(me.id, target.id) || pending(me.id, target.id) != null) return;
        Follow f = new Follow();
        f.id = nextId++;
        f.from = me.id;
        f.to = target.id;
        f.createdAt = now();
        if (target.isPrivate) {
            followRequests.add(f);
            activity(target.id, "follow_request", me.id, null, null);
        } else {
            follows.add(f);
            activity(target.id, "follow", me.id, null, null);
        }
    }

    private Object answerFollowRequest(Req r) {
        Follow f = pending(r.pathLong("user_id"), r.user.id);
        if (f == null) throw error(-5, "no follow request from this user");
        String action = r.required("action");
        if (!action.equals("accept") && !action.equals("reject")) throw error(-1, "action is accept or reject");
        followRequests.remove(f);
        if (action.equals("accept")) {
            f.createdAt = now();
            follows.add(f);
            activity(f.from, "follow_accepted", r.user.id, null, null);
        }
        return null;
    }

    private Object followList(Req r, boolean followings) {
        User target = user(r.pathLong("id"));
        if (isBlocked(r.user, target)) throw error(-12, "user blocked");
        if (!canSee(r.user, target)) throw error(-13, "private user");
        Long from = r.lng("from_follow_id");
        JsonObject criteria = r.json != null && r.json.has("user") && r.json.get("user").isJsonObject()
                ? r.json.getAsJsonObject("user") : null;
        List<Follow> edges = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0 && edges.size() < PAGE; i--) {
            Follow f = follows.get(i);
            if ((followings ? f.from : f.to) != target.id || (from != null && f.id >= from)) continue;
            User other = users.get(followings ? f.to : f.from);
            if (other != null && matches(other, criteria)) edges.add(f);
        }
        return Json.of("last_follow_id", edges.isEmpty() ? null : edges.get(edges.size() - 1).id,
                "users", usersJson(edges.stream().map(f -> users.get(followings ? f.to : f.from))
                        .collect(Collectors.toList()), r.user));
    }

    private static boolean matches(User u, JsonObject criteria) {
        if (criteria == null) return true;
        return contains(u.nickname, criteria.get("nickname")) && contains(u.username, criteria.get("username"))
                && contains(u.biography, criteria.get("biography"))
                && (criteria.get("gender") == null || criteria.get("gender").isJsonNull()
                || criteria.get("gender").getAsInt() == u.gender);
    }

    private static boolean contains(String value, JsonElement wanted) {
        if (wanted == null || wanted.isJsonNull() || wanted.getAsString().isEmpty()) return true;
        return contains(value, wanted.getAsString());
    }

    private static boolean contains(String value, String wanted) {
        return wanted == null || wanted.isEmpty()
                || (value != null && value.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT)));
    }

    /** S1: the search conditions, newest login first; from_timestamp pins the list to users seen by then. */
    private Object search(Req r) {
        User me = r.user;
        Long fromTimestamp = r.lng("from_timestamp");
        Integer gender = r.integer("gender"), fromAge = r.integer("from_age"), toAge = r.integer("to_age");
        String place = r.str("place"), nickname = r.str("nickname"), biography = r.str("biography");
        boolean activeOnly = Boolean.TRUE.equals(r.bool("not_recent_gomimushi"));
        boolean recommend = Boolean.TRUE.equals(r.bool("recommend"));
        boolean similarAge = Boolean.TRUE.equals(r.bool("similar_age"));
        List<User> found = users.values().stream()
                .filter(u -> u.id != me.id && !isBlocked(u, me) && !u.bannedForever && u.banUntil <= now())
                .filter(u -> gender == null || gender < 0 || u.gender == gender)
                .filter(u -> fromAge == null || (u.age != null && u.age >= fromAge))
                .filter(u -> toAge == null || (u.age != null && u.age <= toAge))
                .filter(u -> place == null || place.isEmpty() || place.equals(u.place))
                .filter(u -> contains(u.nickname, nickname) && contains(u.biography, biography))
                .filter(u -> !activeOnly || now() - u.lastLoggedinAt < ACTIVE_DAYS * 24 * 60 * 60)
                .filter(u -> !recommend || !follows(me.id, u.id))
                .filter(u -> !similarAge || (me.age != null && u.age != null && Math.abs(me.age - u.age) <= 5))
                .filter(u -> fromTimestamp == null || u.lastLoggedinAt <= fromTimestamp)
                .sorted(Comparator.comparingLong((User u) -> u.lastLoggedinAt).thenComparingLong(u -> u.id).reversed())
                .collect(Collectors.toList());
        return usersResponse(page(found, r.integer("page"), PAGE), me);
    }

    private Object activitiesJson(Req r) {
        birthdayActivities(r.user);
        List<Activity> newest = new ArrayList<>(activities);
        java.util.Collections.reverse(newest);
        return activitiesJson(r, newest, r.integer("page"), PAGE);
    }

    /**
     * Today's birthdays of the followings of [me], once a day each: a "user_birth_date" activity from the
     * following, when [me] asks for followings' birthdays and the following lets followers know.
     */
    private void birthdayActivities(User me) {
        java.time.LocalDate today = java.time.LocalDate.now();
        long dayStart = today.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        if (!me.settings.getOrDefault("notification_following_birthdate_on", true)) return;
        for (Follow f : new ArrayList<>(follows)) {
            User u = f.from == me.id ? users.get(f.to) : null;
            java.time.LocalDate born = u == null ? null : Identity.parseDate(u.birthDate);
            if (born == null || born.getMonth() != today.getMonth() || born.getDayOfMonth() != today.getDayOfMonth()
                    || !u.settings.getOrDefault("notification_birthday_to_followers", true)) continue;
            boolean told = activities.stream().anyMatch(a -> a.ownerId == me.id && a.type.equals("user_birth_date")
                    && Long.valueOf(u.id).equals(a.fromUserId) && a.createdAt >= dayStart);
            if (!told) activity(me.id, "user_birth_date", u.id, null, null);
        }
    }

    /** The page of [from] (newest first) that the signed-in user may see. */
    private Object activitiesJson(Req r, List<Activity> from, Integer pageNumber, int perPage) {
        List<Activity> mine = new ArrayList<>();
        for (Activity a : from) {
            if (a.ownerId != r.user.id) continue;
            if (a.fromUserId != null && (!users.containsKey(a.fromUserId) || r.user.blocked.contains(a.fromUserId))) continue;
            mine.add(a);
        }
        List<Activity> page = page(mine, pageNumber, perPage);
        return Json.of("last_timestamp", page.isEmpty() ? null : page.get(page.size() - 1).createdAt,
                "activities", page.stream().map(a -> Json.of("id", a.id, "type", a.type,
                        "user", a.fromUserId == null ? null : userJson(users.get(a.fromUserId), r.user),
                        "from_post", a.fromPostId == null ? null : postJsonOrNull(a.fromPostId, r.user),
                        "to_post", a.toPostId == null ? null : postJsonOrNull(a.toPostId, r.user),
                        "followers", !a.type.equals("follow") || a.fromUserId == null ? null
                                : List.of(userJson(users.get(a.fromUserId), r.user)),
                        "created_at", a.createdAt)).collect(Collectors.toList()));
    }

    /** Reports are kept; an account reported by three people is banned for a day, by six for good. */
    private void report(Req r, User target, Post post) {
        Long category = r.lng("category_id");
        if (category == null || category < 0 || category > 3) throw error(-1, "category_id is 0 to 3");
        Map<String, Object> report = Json.of("reporter", r.user.id, "user_id", target.id,
                "post_id", post == null ? null : post.id, "category_id", category, "reason", r.str("reason"),
                "screenshots", r.files.values().stream().filter(b -> b.length > 0).count(), "at", now());
        reports.add(report);
        if (post != null) post.reportedBy.add(r.user.id);
        if (target.id != r.user.id && target.reportedBy.add(r.user.id)) {
            if (target.reportedBy.size() == REPORTS_TO_BAN) target.banUntil = now() + REPORT_BAN_SECONDS;
            if (target.reportedBy.size() == 2 * REPORTS_TO_BAN) target.bannedForever = true;
        }
    }

    // ---- posts (P1-P15, R1)

    private void timeline() {
        server.auth("GET", "/v1/posts/timeline", r -> postsPage(r, p -> true));
        server.auth("GET", "/v2/posts/timeline", r -> postsPage(r, p -> true));
        server.auth("GET", "/v2/posts/following_timeline", r ->
                postsPage(r, p -> p.userId == r.user.id || follows(r.user.id, p.userId)));
        server.auth("GET", "/v{version}/posts/user_timeline", r -> {
            User target = user(r.lng("user_id") == null ? 0 : r.lng("user_id"));
            if (isBlocked(target, r.user)) throw error(-12, "user blocked");
            if (!canSee(r.user, target)) throw error(-13, "private user");
            return postsPage(r, p -> p.userId == target.id);
        });
        server.auth("GET", "/v2/posts/tags/{tag}", r -> {
            String tag = r.path("tag").replaceFirst("^[#＃]", "").toLowerCase(Locale.ROOT);
            return postsPage(r, p -> tags(p.text).contains(tag));
        });
        server.auth("GET", "/v1/posts/{id}", r -> Json.of("post", postJson(visiblePost(r, r.pathLong("id")), r.user, false)));
        server.auth("GET", "/v1/conversations/{id}", r -> {
            Post post = visiblePost(r, r.pathLong("id"));
            List<Post> thread = posts.values().stream()
                    .filter(p -> p.conversationId == post.conversationId && visible(r.user, p))
                    .collect(Collectors.toList());
            return Json.of("posts", page(thread, r.integer("page"), PAGE).stream()
                    .map(p -> postJson(p, r.user, false)).collect(Collectors.toList()));
        });
        server.auth("POST", "/v1/posts/new", r -> {
            String text = r.required("text").trim();
            if (text.isEmpty()) throw error(-1, "text is required");
            Post p = new Post();
            p.id = nextId++;
            p.userId = r.user.id;
            p.text = text;
            p.createdAt = now();
            p.conversationId = p.id;
            Long inReplyTo = r.lng("in_reply_to");
            if (inReplyTo != null && inReplyTo > 0) {
                Post parent = visiblePost(r, inReplyTo);
                p.inReplyTo = parent.id;
                p.conversationId = parent.conversationId;
                activity(parent.userId, "reply", r.user.id, p.id, parent.id);
            }
            posts.put(p.id, p);
            return null;
        });
        server.auth("POST", "/v1/posts/{id}/like", r -> {
            like(r, visiblePost(r, r.pathLong("id")));
            return null;
        });
        server.auth("POST", "/v1/posts/{id}/unlike", r -> {
            visiblePost(r, r.pathLong("id")).likes.remove(r.user.id);
            return null;
        });
        server.auth("POST", "/v2/posts/like", r -> {
            List<String> ids = r.all("post_ids[]");
            if (ids.isEmpty()) throw error(-1, "post_ids[] is required");
            for (String id : ids) {
                try {
                    Post p = posts.get(Long.parseLong(id.trim()));
                    if (p != null && visible(r.user, p)) like(r, p);
                } catch (NumberFormatException e) {
                    throw error(-1, "bad post id " + id);
                }
            }
            return null;
        });
        server.auth("POST", "/v1/posts/recommended_tag", r -> {
            String wanted = r.required("tag").replaceFirst("^[#＃]", "").toLowerCase(Locale.ROOT);
            Map<String, Integer> counts = new HashMap<>();
            for (Post p : posts.values()) for (String tag : tags(p.text)) if (tag.contains(wanted)) counts.merge(tag, 1, Integer::sum);
            return Json.of("tags", counts.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .limit(10).map(e -> Json.of("tag", e.getKey(), "count", e.getValue())).collect(Collectors.toList()));
        });
        server.auth("POST", "/v1/posts/{id}/destroy", r -> {
            Post p = posts.get(r.pathLong("id"));
            if (p == null || p.userId != r.user.id) throw error(-6, "post not found");
            posts.remove(p.id);
            return null;
        });
        server.auth("GET", "/v1/posts/{id}/likers", r -> {
            Post p = visiblePost(r, r.pathLong("id"));
            Long from = r.lng("from_id");
            List<Map.Entry<Long, Long>> likes = new ArrayList<>(p.likes.entrySet());
            List<Map.Entry<Long, Long>> page = new ArrayList<>();
            for (int i = likes.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                if ((from == null || likes.get(i).getValue() < from) && users.containsKey(likes.get(i).getKey())) page.add(likes.get(i));
            }
            return Json.of("last_id", page.isEmpty() ? null : page.get(page.size() - 1).getValue(),
                    "users", usersJson(page.stream().map(e -> users.get(e.getKey())).collect(Collectors.toList()), r.user));
        });
        server.auth("POST", "/v2/posts/{post_id}/report", r -> {
            Post p = visiblePost(r, r.pathLong("post_id"));
            report(r, user(p.userId), p);
            return null;
        });
    }

    static Set<String> tags(String text) {
        Set<String> tags = new LinkedHashSet<>();
        Matcher m = HASHTAG.matcher(text == null ? "" : text);
        while (m.find()) tags.add(m.group(1).toLowerCase(Locale.ROOT));
        return tags;
    }

    private boolean visible(User viewer, Post p) {
        User author = users.get(p.userId);
        return author != null && !isBlocked(author, viewer) && canSee(viewer, author);
    }

    private Post visiblePost(Req r, long id) {
        Post p = posts.get(id);
        if (p == null) throw error(-6, "post not found");
        User author = user(p.userId);
        if (isBlocked(author, r.user)) throw error(-12, "user blocked");
        if (!canSee(r.user, author)) throw error(-13, "private user");
        return p;
    }

    private void like(Req r, Post p) {
        if (p.likes.containsKey(r.user.id)) return;
        p.likes.put(r.user.id, nextId++);
        activity(p.userId, "like", r.user.id, null, p.id);
    }

    /** Newest first, 20 a page, older than from_post_id when given; number caps the page. */
    private Object postsPage(Req r, Predicate<Post> filter) {
        Long from = r.lng("from_post_id");
        Integer number = r.integer("number");
        int size = number == null || number <= 0 ? PAGE : number;
        List<Post> list = new ArrayList<>();
        List<Post> all = new ArrayList<>(posts.values());
        for (int i = all.size() - 1; i >= 0 && list.size() < size; i--) {
            Post p = all.get(i);
            if ((from == null || p.id < from) && visible(r.user, p) && filter.test(p)) list.add(p);
        }
        return Json.of("posts", list.stream().map(p -> postJson(p, r.user, false)).collect(Collectors.toList()));
    }

    private Map<String, Object> postJsonOrNull(long id, User viewer) {
        Post p = posts.get(id);
        return p == null ? null : postJson(p, viewer, true);
    }

    private Map<String, Object> postJson(Post p, User viewer, boolean shallow) {
        Post parent = p.inReplyTo == null ? null : posts.get(p.inReplyTo);
        return Json.of("id", p.id, "text", p.text, "created_at", p.createdAt, "in_reply_to", p.inReplyTo,
                "in_reply_to_post", parent == null || shallow ? null : postJson(parent, viewer, true),
                "conversation_id", p.conversationId, "user", userJson(users.get(p.userId), viewer),
                "liked", p.likes.containsKey(viewer.id), "likes_count", p.likes.size(),
                "in_reply_to_post_count", posts.values().stream().filter(x -> Long.valueOf(p.id).equals(x.inReplyTo)).count(),
                "reported_count", p.reportedBy.size(), "post_type", p.postType,
                "videos", new ArrayList<>(), "images", new ArrayList<>(),
                "conference_call", p.conference == null ? null : conferenceJson(p.conference));
    }

    // ---- chat (CH1-CH10)

    private void chat() {
        server.auth("GET", "/v1/chat_rooms", r -> roomsJson(r, myRooms(r.user, null), r.integer("page")));
        server.auth("GET", "/v1/chat_rooms/updated", r -> roomsJson(r, myRooms(r.user, r.lng("from_time")), 0));
        server.auth("GET", "/v2/chat_rooms/{id}", r -> Json.of("chat", roomJson(room(r), r.user)));
        server.auth("POST", "/v1/chat_rooms/new", r -> {
            Long with = r.lng("with_user_id");
            User other = user(with == null ? 0 : with);
            if (other.id == r.user.id) throw error(-10, "a chat needs two users");
            if (isBlocked(other, r.user)) throw error(-12, "user blocked");
            for (Room room : rooms.values()) {
                if (has(room, r.user.id) && has(room, other.id)) return Json.of("room_id", room.id);
            }
            // A user with mutual_chat on takes new chats from mutual followers only.
            if (other.mutualChat && (!follows(r.user.id, other.id) || !follows(other.id, r.user.id))) {
                throw error(-313, "chat needs mutual follow");
            }
            Room room = new Room();
            room.id = nextId++;
            room.members[0] = r.user.id;
            room.members[1] = other.id;
            room.updatedAt = now();
            rooms.put(room.id, room);
            return Json.of("room_id", room.id);
        });
        server.auth("POST", "/v1/chat_rooms/{id}/screen_captured", r -> {
            Room room = room(r);
            addMessage(room, r.user, "screenshot_warning", r.user.nickname, null);
            return null;
        });
        server.auth("POST", "/v1/chat_rooms/{id}/destroy", r -> {
            rooms.remove(room(r).id);
            return null;
        });
        server.auth("GET", "/v2/chat_rooms/{id}/messages", r -> {
            Room room = room(r);
            Long from = r.lng("from_id"), to = r.lng("to_id");
            List<Message> list = new ArrayList<>();
            for (int i = room.messages.size() - 1; i >= 0 && list.size() < MESSAGES_PAGE; i--) {
                Message m = room.messages.get(i);
                if ((from == null || m.id > from) && (to == null || m.id < to)) list.add(m);
            }
            return Json.of("messages", list.stream().map(this::messageJson).collect(Collectors.toList()));
        });
        server.auth("POST", "/v1/chat_rooms/{id}/messages/new", r -> {
            Room room = room(r);
            User other = user(opponent(room, r.user.id));
            if (isBlocked(other, r.user)) throw error(-12, "user blocked");
            String type = r.required("message_type");
            String text = r.str("text") == null ? "" : r.str("text");
            byte[] image = r.files.get("attachment");
            Message m;
            switch (type) {
                case "text":
                    if (text.trim().isEmpty()) throw error(-1, "text is required");
                    m = addMessage(room, r.user, type, text, null);
                    break;
                case "image":
                    if (image == null || image.length == 0) throw error(-1, "attachment is required");
                    m = addMessage(room, r.user, type, text, server.saveFile("chat_" + room.id + "_" + nextId++ + ".jpg", image));
                    break;
                case "gift":
                    // a gift is sent by its name (the gift panel's catalogue is the app's)
                    if (text.trim().isEmpty()) throw error(-1, "text is required");
                    m = addMessage(room, r.user, type, text, null);
                    break;
                case "call":
                    if (!other.phoneOn) throw error(-1, "the user does not take calls");
                    m = addMessage(room, r.user, type, text, null);
                    m.conference = conference("vdo".equals(r.str("call_type")) ? "vdo" : "voice");
                    m.conference.users.add(r.user.id);
                    break;
                default:
                    throw error(-1, "unknown message_type " + type);
            }
            return Json.of("id", m.id, "conference_call", m.conference == null ? null : conferenceJson(m.conference));
        });
        server.auth("POST", "/v2/chat_rooms/{id}/messages/{message_id}/read", r -> {
            Room room = room(r);
            long id = r.pathLong("message_id");
            if (room.messages.stream().noneMatch(m -> m.id == id)) throw error(-8, "message not found");
            room.readUpTo.merge(r.user.id, id, Math::max);
            return null;
        });
        server.auth("POST", "/v1/chat_rooms/{id}/attachments_read", r -> {
            Room room = room(r);
            JsonArray ids = r.json == null || !r.json.has("attachment_msg_ids") || !r.json.get("attachment_msg_ids").isJsonArray()
                    ? new JsonArray() : r.json.getAsJsonArray("attachment_msg_ids");
            for (JsonElement id : ids) {
                for (Message m : room.messages) {
                    if (m.id == id.getAsLong() && m.userId != r.user.id && m.attachment != null) m.attachmentReaders.add(r.user.id);
                }
            }
            return null;
        });
    }

    private static boolean has(Room room, long userId) { return room.members[0] == userId || room.members[1] == userId; }

    private static long opponent(Room room, long me) { return room.members[0] == me ? room.members[1] : room.members[0]; }

    private Room room(Req r) {
        Room room = rooms.get(r.pathLong("id"));
        if (room == null || !has(room, r.user.id)) throw error(-7, "chat room not found");
        return room;
    }

    private List<Room> myRooms(User me, Long updatedAfter) {
        return rooms.values().stream().filter(room -> has(room, me.id))
                .filter(room -> users.containsKey(opponent(room, me.id)))
                .filter(room -> updatedAfter == null || room.updatedAt > updatedAfter)
                .sorted(Comparator.comparingLong((Room room) -> room.updatedAt).thenComparingLong(room -> room.id).reversed())
                .collect(Collectors.toList());
    }

    private Object roomsJson(Req r, List<Room> list, Integer page) {
        return Json.of("chat_rooms", page(list, page, PAGE).stream().map(room -> roomJson(room, r.user)).collect(Collectors.toList()));
    }

    private Map<String, Object> roomJson(Room room, User me) {
        long read = room.readUpTo.getOrDefault(me.id, 0L);
        Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
        return Json.of("id", room.id, "opponent_user_id", opponent(room, me.id),
                "last_message", last == null ? null : messageJson(last),
                "members", usersJson(List.of(user(room.members[0]), user(room.members[1])), me),
                "updated_at", room.updatedAt,
                "unread_count", room.messages.stream().filter(m -> m.userId != me.id && m.id > read).count());
    }

    private Message addMessage(Room room, User from, String type, String text, String attachment) {
        Message m = new Message();
        m.id = nextId++;
        m.roomId = room.id;
        m.userId = from.id;
        m.sequenceNumber = room.messages.size() + 1;
        m.type = type;
        m.text = text;
        m.attachment = attachment;
        m.createdAt = now();
        room.messages.add(m);
        room.updatedAt = m.createdAt;
        room.readUpTo.merge(from.id, m.id, Math::max);
        return m;
    }

    private Map<String, Object> messageJson(Message m) {
        return Json.of("id", m.id, "room_id", m.roomId, "user_id", m.userId, "sequence_number", m.sequenceNumber,
                "text", m.text, "attachment", m.attachment, "attachment_android", m.attachment,
                "attachment_read_count", m.attachmentReaders.size(), "created_at", m.createdAt,
                "message_type", m.type, "conference_call", m.conference == null ? null : conferenceJson(m.conference));
    }

    // ---- calls (K1-K4, M1-M4, group-call lock and invite)

    private Conference conference(String callType) {
        Conference c = new Conference();
        c.id = nextId++;
        c.callType = callType;
        c.agoraChannel = "flatalk-call-" + c.id;
        c.agoraToken = newToken();
        conferences.put(c.id, c);
        return c;
    }

    private Map<String, Object> conferenceJson(Conference c) {
        return Json.of("id", c.id, "active", c.active, "server", server.rooms.url + "calls/" + c.id,
                "call_type", c.callType, "category", c.category, "conference_call_users_count", c.users.size(), "locked", c.locked,
                "conference_call_users", usersJson(c.users.stream().map(users::get).collect(Collectors.toList()), null),
                "agora_channel", c.agoraChannel, "agora_token", c.agoraToken, "post_id", c.postId);
    }

    private Conference conference(Req r, String name) {
        Long id = r.params.containsKey(name) ? Long.valueOf(r.pathLong(name)) : r.lng(name);
        Conference c = id == null ? null : conferences.get(id);
        if (c == null) throw error(404, "conference call not found");
        return c;
    }

    private void calls() {
        server.auth("GET", "/v1/calls/phone_status/{opponent_id}", r -> {
            User other = user(r.pathLong("opponent_id"));
            boolean reachable = !isBlocked(other, r.user);
            return Json.of("phone_status", reachable && other.phoneOn, "video_status", reachable && other.videoOn);
        });
        server.auth("POST", "/v1/calls/invite", r -> {
            for (String id : r.all("user_ids[]")) {
                User invitee = user(Long.parseLong(id.trim()));
                if (!isBlocked(invitee, r.user)) activity(invitee.id, "conference_call_invite", r.user.id, null, null);
            }
            return null;
        });
        server.auth("POST", "/v1/conference_calls/{id}/invite", r -> {
            Conference c = conference(r, "id");
            if (!c.users.contains(r.user.id)) throw error(-1, "join the call first");
            for (String id : r.all("user_ids[]")) {
                User invitee = user(Long.parseLong(id.trim()));
                if (!isBlocked(invitee, r.user)) activity(invitee.id, "conference_call_invite", r.user.id, null, null);
            }
            return null;
        });
        for (String action : new String[] {"kick", "ban"}) {
            server.auth("POST", "/v1/conference_calls/{id}/" + action, r -> {
                Conference c = conference(r, "id");
                Post p = c.postId == null ? null : posts.get(c.postId);
                if (p == null || p.userId != r.user.id) throw error(403, "only the host may do that");
                Long userId = r.lng("user_id");
                if (userId == null) throw error(-1, "user_id is missing");
                c.users.remove(userId);
                if (action.equals("ban")) c.banned.add(userId);
                return null;
            });
        }
        server.auth("POST", "/v1/conference_calls/{id}/lock", r -> {
            Conference c = conference(r, "id");
            if (!c.users.contains(r.user.id)) throw error(-1, "join the call first");
            c.locked = Boolean.TRUE.equals(r.bool("locked"));
            return null;
        });
        // A group call's post: the call opens with the post; its category is the post's
        server.auth("POST", "/v1/posts/new_conference_call", r -> {
            String callType = r.required("call_type");
            if (!callType.equals("voice") && !callType.equals("vdo")) throw error(-1, "bad call_type " + callType);
            Post p = new Post();
            p.id = nextId++;
            p.userId = r.user.id;
            p.text = r.required("text").trim();
            p.createdAt = now();
            p.conversationId = p.id;
            p.postType = "call";
            p.conference = conference(callType);
            p.conference.category = r.str("category");
            p.conference.postId = p.id;
            posts.put(p.id, p);
            return Json.of("post", postJson(p, r.user, false));
        });
        server.auth("GET", "/v1/bgms", r -> Json.of("bgm", new ArrayList<>(bgms)));
        server.auth("POST", "/v1/calls/start_conference_call", r -> {
            Conference c = conference(r, "conference_id");
            if (!c.active) throw error(404, "the call has ended");
            if (c.locked && !c.users.contains(r.user.id)) throw error(403, "the call is locked");
            if (c.banned.contains(r.user.id)) throw error(403, "banned from the call");
            c.users.add(r.user.id);
            return Json.of("id", c.id, "conference_call", conferenceJson(c));
        });
        server.auth("POST", "/v1/calls/leave_conference_call", r -> {
            Conference c = conference(r, "conference_id");
            c.users.remove(r.user.id);
            if (c.users.isEmpty()) c.active = false;
            return null;
        });
        server.auth("POST", "/v1/calls/match_calls", this::requestMatch);
        server.auth("GET", "/v1/calls/match_calls", r -> Json.of("match_calls", matchCalls.values().stream()
                .filter(m -> m.userId == r.user.id).map(m -> matchJson(m, r.user)).collect(Collectors.toList())));
        server.auth("GET", "/v1/calls/match_calls/{id}", r -> {
            MatchCall m = match(r);
            return matchResponse(m, r.user);
        });
        server.auth("DELETE", "/v1/calls/match_calls/{id}", r -> {
            MatchCall m = match(r);
            if (m.status.equals("waiting")) m.status = "cancelled";
            return null;
        });
    }

    private MatchCall match(Req r) {
        MatchCall m = matchCalls.get(r.pathLong("id"));
        if (m == null || m.userId != r.user.id) throw error(404, "match call not found");
        return m;
    }

    /** M1: waits in the queue, or pairs at once with the oldest waiting user whose gender and wish fit. */
    private Object requestMatch(Req r) {
        String wanted = r.jsonStr("gender");
        int lookingFor = wanted == null ? -1 : Integer.parseInt(wanted);
        User me = r.user;
        for (MatchCall old : matchCalls.values()) if (old.userId == me.id && old.status.equals("waiting")) old.status = "cancelled";
        MatchCall mine = new MatchCall();
        mine.id = nextId++;
        mine.userId = me.id;
        mine.gender = me.gender;
        mine.lookingForGender = lookingFor;
        mine.createdAt = now();
        for (MatchCall other : matchCalls.values()) {
            User them = users.get(other.userId);
            if (!other.status.equals("waiting") || them == null || them.id == me.id || isBlocked(them, me)) continue;
            if (lookingFor >= 0 && them.gender != lookingFor) continue;
            if (other.lookingForGender >= 0 && other.lookingForGender != me.gender) continue;
            Conference c = conference("voice");
            other.status = mine.status = "matched";
            other.opponentId = me.id;
            mine.opponentId = them.id;
            other.conference = mine.conference = c;
            break;
        }
        matchCalls.put(mine.id, mine);
        return matchResponse(mine, me);
    }

    private Object matchResponse(MatchCall m, User viewer) {
        return Json.of("match_call", matchJson(m, viewer),
                "conference_call", m.conference == null ? null : conferenceJson(m.conference));
    }

    private Map<String, Object> matchJson(MatchCall m, User viewer) {
        User opponent = m.opponentId == null ? null : users.get(m.opponentId);
        return Json.of("id", m.id, "status", m.status, "gender", m.gender, "looking_for_gender", m.lookingForGender,
                "opponent", opponent == null ? null : userJson(opponent, viewer), "user", userJson(users.get(m.userId), viewer));
    }

    // ---- ID card and phone checks (I1-I4, PH1-PH2)

    private void checks() {
        server.auth("GET", "/v1/users/id_check_requests", r -> Json.of("global_request", checkJson(idChecks.get(r.user.id), true)));
        server.auth("POST", "/v1/users/request_id_check", r -> {
            CheckRequest c = idChecks.computeIfAbsent(r.user.id, id -> newCheck(r.user));
            c.required = Boolean.TRUE.equals(r.bool("required"));
            c.updatedAt = now();
            return null;
        });
        server.auth("POST", "/v1/users/create_id_check_activity", r -> {
            // the app reports its card upload: its request is now under review until the next pull
            CheckRequest c = idChecks.get(r.user.id);
            if (c != null && c.status.equals("pending")) { c.status = "checking"; c.updatedAt = now(); }
            activity(r.user.id, "id_check_checking", null, null, null);
            return null;
        });
        server.auth("GET", "/v1/users/refresh_id_check", r -> {
            Identity.IdVerification v = identity.pullIdVerification(r.required("auuid"));
            if (v == null) return null;
            CheckRequest c = idChecks.computeIfAbsent(r.user.id, id -> newCheck(r.user));
            c.cardTypeValid = Identity.CARD_TYPES.contains(v.cardType);
            c.dateOfBirthValid = Identity.parseDate(v.birthDate) != null;
            if (!v.status.equals(c.status)) {
                c.status = v.status;
                c.updatedAt = now();
                if (v.status.equals("success")) {
                    r.user.idVerified = true;
                    r.user.birthDate = v.birthDate;
                }
                activity(r.user.id, "id_check_" + v.status, null, null, null);
            }
            return null;
        });
        server.auth("GET", "/v1/users/phone_verification_requests", r ->
                Json.of("phone_verification_request", checkJson(phoneChecks.get(r.user.id), false), "global_request", null));
        server.auth("POST", "/v2/users/refresh_phone_verification", r -> {
            Identity.PhoneVerification v = identity.pullPhoneVerification(r.required("auuid"));
            CheckRequest c = phoneChecks.computeIfAbsent(r.user.id, id -> newCheck(r.user));
            c.verificationMode = "sms";
            if (v != null && v.status.equals("success")) {
                c.status = "success";
                r.user.mobileNumber = v.mobileNumber;
            }
            c.updatedAt = now();
            return null;
        });
    }

    private CheckRequest newCheck(User u) {
        CheckRequest c = new CheckRequest();
        c.id = nextId++;
        c.uuid = u.uuid;
        c.createdAt = c.updatedAt = now();
        return c;
    }

    private static Map<String, Object> checkJson(CheckRequest c, boolean withInfo) {
        if (c == null) return null;
        Map<String, Object> j = Json.of("id", c.id, "status", c.status, "uuid", c.uuid,
                "verification_mode", c.verificationMode, "required", c.required, "created_at", c.createdAt,
                "updated_at", c.updatedAt);
        if (withInfo) j.put("info", Json.of("card_type_valid", c.cardTypeValid, "date_of_birth_valid", c.dateOfBirthValid));
        return j;
    }
}
