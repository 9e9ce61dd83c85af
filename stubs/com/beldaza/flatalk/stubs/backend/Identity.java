// Stand-in for the identity service (age and phone checks; not reachable here): part of the local backend replacement.
package com.beldaza.flatalk.stubs.backend;

import com.beldaza.flatalk.stubs.backend.StubBackend.Json;
import com.beldaza.flatalk.stubs.backend.StubBackend.Req;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.beldaza.flatalk.stubs.backend.StubBackend.error;

/**
 * Users keyed by auuid (advertising id), their ID-card submissions and their phone-number checks. A phone check
 * sends a code (by SMS or voice call; here the code is kept, and {@link #lastCode(String)} reads it as the phone
 * would); submitting the right code before it expires marks the number verified. The main API pulls the results
 * (refresh_id_check, refresh_phone_verification).
 */
public final class Identity {

    static final String PREFIX = "/identity/apis/v1";
    static final List<String> CARD_TYPES = Arrays.asList("driver_license", "insurance_card", "student_card",
            "residence_card", "insurance_doc", "my_number", "passport", "mutual_aid_card", "basic_residence_card",
            "pension_book", "disability_card", "other");
    private static final long CODE_LIFETIME = 10 * 60;
    private static final int MAX_CODE_REQUESTS = 5;
    private static final int MAX_CODE_SUBMITS = 5;

    static final class IdUser {
        long id;
        String auuid, device, birthDate, email, mobileNumber, idType;
        Long lastVerifiedAt, lastPulledAt, bannedAt;
    }

    static final class IdVerification {
        long id, createdAt;
        String auuid, appName, cardType, birthDate, uuid, schoolType, publishDate, status = "checking";
        String image;
        boolean dataValid;
        Long postbackAt;
    }

    static final class PhoneVerification {
        long id, expiredAt;
        String auuid, appName, uuid, mobileNumber, status = "pending", code;
        int codeRequests, wrongSubmits;
    }

    private final StubBackend server;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    final Map<String, IdUser> users = new LinkedHashMap<>();
    final List<IdVerification> idVerifications = new ArrayList<>();
    final List<PhoneVerification> phoneVerifications = new ArrayList<>();

    Identity(StubBackend server) {
        this.server = server;
        String apps = PREFIX + "/apps/{appName}";
        server.open("GET", PREFIX + "/users/{auuid}", r -> userJson(user(r.path("auuid"))));
        server.open("POST", PREFIX + "/users", this::createUser);
        server.open("POST", apps + "/users/{auuid}/id_verifications", this::submitIdCard);
        server.open("GET", apps + "/users/{auuid}/id_verifications/{id}", r -> idJson(idVerification(r)));
        server.open("GET", apps + "/phone_verifications/call", r -> sendCode(r, true));
        server.open("GET", apps + "/phone_verifications/sms", r -> sendCode(r, false));
        server.open("POST", apps + "/phone_verifications/submit", this::submitCode);
        server.open("POST", apps + "/users/{auuid}/phone_verifications", this::submitPhoneNumber);
        server.open("GET", apps + "/users/{auuid}/phone_verifications/{id}", r -> phoneJson(phoneVerification(r)));
    }

    /** The last code sent for the user uuid's pending phone check, as the phone receives it; null if none. */
    public String lastCode(String uuid) {
        synchronized (server) {
            PhoneVerification v = pendingPhone(null, uuid);
            return v == null ? null : v.code;
        }
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private IdUser user(String auuid) {
        IdUser user = users.get(auuid);
        if (user == null) throw error(404, "no identity user " + auuid);
        return user;
    }

    private Object createUser(Req r) {
        String auuid = r.jsonStr("auuid");
        if (auuid == null || auuid.isEmpty()) throw error(-1, "auuid is required");
        IdUser user = users.get(auuid);
        if (user == null) {
            user = new IdUser();
            user.id = nextId++;
            user.auuid = auuid;
            users.put(auuid, user);
        }
        String device = r.jsonStr("device");
        user.device = device == null ? "android" : device;
        return userJson(user);
    }

    private Object submitIdCard(Req r) {
        IdUser user = user(r.path("auuid"));
        byte[] image = r.files.get("id_verification[card_image]");
        if (image == null || image.length == 0) throw error(-1, "card image is required");
        IdVerification v = new IdVerification();
        v.id = nextId++;
        v.createdAt = now();
        v.auuid = user.auuid;
        v.appName = r.path("appName");
        v.cardType = r.required("id_verification[card_type]");
        v.birthDate = r.required("id_verification[birth_date]");
        v.uuid = r.required("id_verification[uuid]");
        v.schoolType = r.str("id_verification[school_type]");
        v.publishDate = r.str("id_verification[publish_date]");
        v.image = server.saveFile("id_card_" + v.id + ".jpg", image);
        v.dataValid = CARD_TYPES.contains(v.cardType) && parseDate(v.birthDate) != null;
        idVerifications.add(v);
        return idJson(v);
    }

    private IdVerification idVerification(Req r) {
        for (IdVerification v : idVerifications) {
            if (String.valueOf(v.id).equals(r.params.get("id")) && v.auuid.equals(r.path("auuid"))) return v;
        }
        throw error(404, "no id verification");
    }

    /**
     * The review of the latest submission of an auuid, done when the app's server pulls it: a readable card type
     * and birth date of someone at least 18 pass; anything else fails. Returns the reviewed submission, or null.
     */
    IdVerification pullIdVerification(String auuid) {
        IdVerification latest = null;
        for (IdVerification v : idVerifications) if (v.auuid.equals(auuid)) latest = v;
        if (latest == null) return null;
        IdUser user = users.get(auuid);
        if (user != null) user.lastPulledAt = now();
        if (latest.status.equals("checking")) {
            LocalDate birth = parseDate(latest.birthDate);
            boolean adult = birth != null && !birth.plusYears(18).isAfter(LocalDate.now());
            latest.status = latest.dataValid && adult ? "success" : "failed";
            latest.postbackAt = now();
            if (user != null && latest.status.equals("success")) {
                user.birthDate = latest.birthDate;
                user.idType = latest.cardType;
                user.lastVerifiedAt = now();
            }
        }
        return latest;
    }

    static LocalDate parseDate(String date) {
        try {
            return date == null ? null : LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Object submitPhoneNumber(Req r) {
        IdUser user = user(r.path("auuid"));
        String number = r.required("phone_verification[mobile_number]").replaceAll("[\\s-]", "");
        if (!number.matches("\\+?[0-9]{8,15}")) throw error(-1, "invalid mobile number");
        PhoneVerification v = new PhoneVerification();
        v.id = nextId++;
        v.auuid = user.auuid;
        v.appName = r.path("appName");
        v.uuid = r.required("phone_verification[uuid]");
        v.mobileNumber = number;
        v.expiredAt = now() + CODE_LIFETIME;
        phoneVerifications.add(v);
        return phoneJson(v);
    }

    private PhoneVerification phoneVerification(Req r) {
        for (PhoneVerification v : phoneVerifications) {
            if (String.valueOf(v.id).equals(r.params.get("id")) && v.auuid.equals(r.path("auuid"))) return v;
        }
        throw error(404, "no phone verification");
    }

    private PhoneVerification pendingPhone(String appName, String uuid) {
        PhoneVerification found = null;
        for (PhoneVerification v : phoneVerifications) {
            if (v.uuid.equals(uuid) && v.status.equals("pending") && (appName == null || v.appName.equals(appName))) {
                found = v;
            }
        }
        return found;
    }

    /** Sends a new code for the uuid's pending check; a voice call reaches Japanese (+81) numbers only. */
    private Object sendCode(Req r, boolean call) {
        PhoneVerification v = pendingPhone(r.path("appName"), r.required("uuid"));
        if (v == null) throw error(404, "no pending phone verification");
        if (call && !(v.mobileNumber.startsWith("+81") || v.mobileNumber.startsWith("0"))) {
            throw error(-1, "voice call codes reach +81 numbers only");
        }
        if (v.codeRequests >= MAX_CODE_REQUESTS) throw error(-356, "too many code requests");
        v.codeRequests++;
        v.code = String.format("%04d", random.nextInt(10000));
        v.expiredAt = now() + CODE_LIFETIME;
        return null;
    }

    private Object submitCode(Req r) {
        PhoneVerification v = pendingPhone(r.path("appName"), r.required("uuid"));
        if (v == null || v.code == null) throw error(-333, "no code was sent");
        if (v.wrongSubmits >= MAX_CODE_SUBMITS) throw error(-355, "too many wrong codes");
        if (now() > v.expiredAt) throw error(-333, "the code has expired");
        if (!v.code.equals(r.required("code"))) {
            v.wrongSubmits++;
            throw error(-332, "wrong code");
        }
        v.status = "success";
        IdUser user = users.get(v.auuid);
        if (user != null) {
            user.mobileNumber = v.mobileNumber;
            user.lastVerifiedAt = now();
        }
        return null;
    }

    /** The latest phone check of an auuid, pulled by the app's server; null if none. */
    PhoneVerification pullPhoneVerification(String auuid) {
        PhoneVerification latest = null;
        for (PhoneVerification v : phoneVerifications) if (v.auuid.equals(auuid)) latest = v;
        IdUser user = users.get(auuid);
        if (user != null && latest != null) user.lastPulledAt = now();
        return latest;
    }

    private static Map<String, Object> data(long id, String type, Map<String, Object> attributes) {
        return Json.of("data", Json.of("id", String.valueOf(id), "type", type, "attributes", attributes));
    }

    private static Object userJson(IdUser u) {
        Map<String, Object> body = data(u.id, "user", Json.of("auuid", u.auuid, "birth_date", u.birthDate,
                "email", u.email, "mobile_number", u.mobileNumber, "id_type", u.idType, "device", u.device,
                "last_verified_at", u.lastVerifiedAt, "last_pulled_at", u.lastPulledAt, "banned_at", u.bannedAt));
        body.put("status", "ok");
        return body;
    }

    private Object idJson(IdVerification v) {
        return data(v.id, "id_verification", Json.of("card_type", v.cardType, "external_id", String.valueOf(v.id),
                "status", v.status, "birth_date", v.birthDate, "app_id", 1, "uuid", v.uuid, "data_valid", v.dataValid,
                "card_image", v.image, "postback_at", v.postbackAt));
    }

    private static Object phoneJson(PhoneVerification v) {
        return data(v.id, "phone_verification", Json.of("status", v.status, "mobile_number", v.mobileNumber,
                "app_id", 1, "uuid", v.uuid, "expired_at", v.expiredAt));
    }
}
