/*
 * The stand-in server's endpoints and memory (see StubServer): what the app's own server would do,
 * computed from the content in the data directory and from what each user has sent.
 *
 * Every request value arrives as a JSON string (or null). Token: "token"; an empty or missing token
 * means "not logged in". Error codes:
 *   0 ok | 10 missing or malformed value | 11 wrong e-mail password | 12 e-mail already registered |
 *   13 account not registered | 14 favourite list full (10) | 20 unknown journey or stage |
 *   30 unknown course | 31 wrong course password | 40 invalid timer setting |
 *   90 not logged in (a user endpoint called without a token) |
 *   91 unknown or expired token (any endpoint but Login and registerUser).
 * Content endpoints (file lists, courses, difficulties, banners) answer without a login too.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

final class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** md5 of the empty text: what the profile form sends when its password field is empty. */
    private static final String MD5_EMPTY = "d41d8cd98f00b204e9800998ecf8427e";
    private static final int FAVOURITE_LIMIT = 10;
    /** Mood codes of statusOfMission (0..4) and the names getHistoryDetail reports. */
    private static final String[] EMOTIONS = {"happy", "normal", "nervous", "sadness", "angry"};

    // content (read-only after loading)
    private final JsonObject gameFiles;
    private final Map<String, JsonObject> journeyFiles = new LinkedHashMap<>();
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final JsonArray difficulties;
    private final JsonArray banners;
    private final int bellCount;
    private final List<Integer> prepDurations = new ArrayList<>();
    private final int maxBellDuration;
    private final JsonArray dimensions;

    // state
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextFavouriteId = 1;

    Backend(Path dataDir, String serverUrl) {
        gameFiles = load(dataDir, "game-files.json", serverUrl).getAsJsonObject("fileList");
        JsonObject journeys = load(dataDir, "journeys.json", serverUrl).getAsJsonObject("journeys");
        for (Map.Entry<String, JsonElement> e : journeys.entrySet()) {
            journeyFiles.put(e.getKey(), e.getValue().getAsJsonObject().getAsJsonObject("fileList"));
        }
        for (JsonElement c : load(dataDir, "courses.json", serverUrl).getAsJsonArray("courses")) {
            courses.put(c.getAsJsonObject().get("course").getAsString(), c.getAsJsonObject());
        }
        difficulties = load(dataDir, "difficulties.json", serverUrl).getAsJsonArray("difficultiesList");
        banners = load(dataDir, "banners.json", serverUrl).getAsJsonArray("bannerList");
        JsonObject bells = load(dataDir, "bells.json", serverUrl);
        bellCount = bells.get("count").getAsInt();
        for (JsonElement p : bells.getAsJsonArray("prepDurations")) {
            prepDurations.add(p.getAsInt());
        }
        maxBellDuration = bells.get("maxDuration").getAsInt();
        dimensions = load(dataDir, "assessment.json", serverUrl).getAsJsonArray("dimensions");
    }

    private static JsonObject load(Path dir, String name, String serverUrl) {
        try {
            String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{server}", serverUrl)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read data file " + dir.resolve(name), e);
        }
    }

    // ---------------------------------------------------------------------------------- state types

    private static final class User {
        final int id;
        String account;           // e-mail (userAccount); may be null for a Facebook account without one
        String password;          // md5 hex as sent, or null
        int accountType;          // 0 e-mail, 1 Facebook
        String snsToken;
        String username;          // registration name
        String name = "";
        String age = "0";
        String numberOfChild = "0";
        int gender, job, marriage, education, meditation;
        String location = "";
        String telephone = "";
        Integer gameDone;                                            // highest completed module
        final List<String[]> gameCompletions = new ArrayList<>();     // {stage, emotion, server time}
        final Map<String, String> journeyLast = new HashMap<>();     // journey -> last completed stage
        final Map<String, Set<String>> courseDone = new HashMap<>();  // course -> completed stages
        final Map<String, String> courseJoined = new LinkedHashMap<>(); // course -> date unlocked
        final Map<String, Session> open = new HashMap<>();
        final List<Session> closed = new ArrayList<>();
        final List<JsonObject> favourites = new ArrayList<>();
        final Map<Integer, Map<Integer, Double>> assessments = new TreeMap<>(); // level -> q -> answer
        String bell = "", bellDuration = "", bellPrep = "";

        User(int id) {
            this.id = id;
        }
    }

    private static final class Session {
        final String kind, key, start, end, day;
        final long startedAt;   // server clock, for durations the app does not send
        double seconds;

        Session(String kind, String key, String start, String end, String day, long startedAt) {
            this.kind = kind;
            this.key = key;
            this.start = start;
            this.end = end;
            this.day = day;
            this.startedAt = startedAt;
        }
    }

    // ------------------------------------------------------------------------------------ dispatch

    synchronized JsonObject handle(String api, JsonObject body) {
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            p.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        switch (api) {
            case "Login": return login(p);
            case "registerUser": return register(p);
            default: break;
        }
        String token = p.get("token");
        User user = null;
        if (!blank(token)) {
            Integer id = tokens.get(token);
            if (id == null) {
                return error(91, "Your session has expired. Please log in again.");
            }
            user = users.get(id);
        }
        switch (api) {
            case "getGameFilesList": return ok().add("fileList", gameFiles).done();
            case "getJourneyFilesList": return journeyFiles(p);
            case "getCourseList": return courseList();
            case "getDifficultiesList": return ok().add("difficultiesList", difficulties).done();
            case "getPopupBannerList": return banners(p);
            default: break;
        }
        if (user == null) {
            return error(90, "Please log in first.");
        }
        switch (api) {
            case "getUserProfile": return profile(user);
            case "setUserProfile": return setProfile(user, p);
            case "getCurrentGameStage": return ok().add("stageId", user.gameDone == null ? null : user.gameDone).done();
            case "startTimer1": return gameStart(user, p);
            case "endTimer1": return gameEnd(user, p);
            case "statusOfMission": return gameStatus(user, p);
            case "getCurrentJourneyStage": return journeyCurrent(user, p);
            case "startTimer": return journeyStart(user, p);
            case "endTimer": return journeyEnd(user, p);
            case "statusOfJourney": return journeyStatus(user, p);
            case "questionaireAns": return questionnaireAnswer(p);
            case "setQuestionaire": return questionnaireText(p);
            case "courseLogin": return courseLogin(user, p);
            case "startCourseTimer": return courseStart(user, p);
            case "endCourseTimer": return courseEnd(user, p);
            case "statusOfCourse": return courseStatus(user, p);
            case "getUserCourseList": return userCourses(user);
            case "startExperienceTimer": return experienceStart(user, p);
            case "endExperienceTimer": return experienceEnd(user, p);
            case "statusOfExperience": return experienceStatus(p);
            case "getFavouriteList": return favourites(user);
            case "addToFavouriteList": return addFavourite(user, p);
            case "removeFromFavouriteList": return removeFavourite(user, p);
            case "getMindfulnessBell": return ok().add("bell", user.bell).add("duration", user.bellDuration)
                    .add("prep_duration", user.bellPrep).done();
            case "setMindfulnessBell": return setBell(user, p);
            case "startMindfulnessBellTimer": return bellStart(user, p);
            case "endMindfulnessBellTimer": return bellEnd(user, p);
            case "getHistoryDetail": return history(user);
            case "uploadQuestionResult": return uploadAssessment(user, p);
            case "getQuestionnaireStatus": return questionnaireStatus(user);
            default: return null;
        }
    }

    synchronized void expireAllTokens() {
        tokens.clear();
    }

    synchronized Integer userIdOfToken(String token) {
        return tokens.get(token);
    }

    // ------------------------------------------------------------------------------------ accounts

    private JsonObject login(Map<String, String> p) {
        String account = value(p.get("userAccount"));
        boolean facebook = "1".equals(p.get("accountType"));
        User user;
        if (facebook) {
            String sns = value(p.get("snsToken"));
            if (account == null && sns == null) {
                return error(10, "No Facebook account was given.");
            }
            user = account != null ? byAccount(account) : bySnsToken(sns);
            if (user == null) {
                return error(13, "This account is not registered.");
            }
            if (sns != null) {
                user.snsToken = sns;
            }
        } else {
            if (account == null) {
                return error(10, "Please enter your e-mail address.");
            }
            user = byAccount(account);
            if (user == null) {
                return error(13, "This account is not registered.");
            }
            String password = value(p.get("password"));
            if (password == null || !password.equals(user.password)) {
                return error(11, "Incorrect e-mail or password.");
            }
        }
        return ok().add("userId", String.valueOf(user.id)).add("token", newToken(user))
                .add("email", user.account == null ? "" : user.account).add("snsId", "").done();
    }

    private JsonObject register(Map<String, String> p) {
        String account = value(p.get("userAccount"));
        boolean facebook = "1".equals(p.get("accountType"));
        String password = value(p.get("password"));
        String sns = value(p.get("snsToken"));
        if (facebook ? (sns == null) : (account == null || !account.contains("@") || password == null)) {
            return error(10, facebook ? "No Facebook token was given." : "Please enter an e-mail address and a password.");
        }
        User existing = account != null ? byAccount(account) : bySnsToken(sns);
        if (existing != null) {
            if (facebook && existing.accountType == 1) {
                // a Facebook user signing up again (also a timed-out retry) is signed in
                existing.snsToken = sns;
                return ok().add("userId", String.valueOf(existing.id)).add("token", newToken(existing)).done();
            }
            return error(12, "This e-mail address is already registered.");
        }
        User user = new User(nextUserId++);
        user.account = account;
        user.accountType = facebook ? 1 : 0;
        user.password = facebook ? null : password;
        user.snsToken = facebook ? sns : null;
        String name = value(p.get("name"));
        user.username = name != null ? name : account != null ? account.substring(0, account.indexOf('@') < 0 ? account.length() : account.indexOf('@')) : "";
        users.put(user.id, user);
        return ok().add("userId", String.valueOf(user.id)).add("token", newToken(user)).done();
    }

    private JsonObject profile(User u) {
        return ok().add("username", u.username).add("name", u.name)
                .add("email", u.account == null ? "" : u.account).add("age", u.age).add("numberOfChild", u.numberOfChild)
                .add("gender", u.gender).add("job", u.job).add("marriage", u.marriage).add("education", u.education)
                .add("meditation", u.meditation).add("location", u.location).add("telephone", u.telephone).done();
    }

    private JsonObject setProfile(User u, Map<String, String> p) {
        String[] numeric = {"age", "numberOfChild", "gender", "job", "marriage", "education", "meditation"};
        for (String k : numeric) {
            if (p.containsKey(k) && !isCount(p.get(k))) {
                return error(10, "The value of " + k + " must be a whole number.");
            }
        }
        String location = p.get("location");
        if (location != null && !location.isEmpty() && !isCount(location)) {
            return error(10, "The value of location must be a whole number.");
        }
        if (p.get("name") != null) u.name = p.get("name");
        if (p.containsKey("age")) u.age = p.get("age");
        if (p.containsKey("numberOfChild")) u.numberOfChild = p.get("numberOfChild");
        if (p.containsKey("gender")) u.gender = Integer.parseInt(p.get("gender"));
        if (p.containsKey("job")) u.job = Integer.parseInt(p.get("job"));
        if (p.containsKey("marriage")) u.marriage = Integer.parseInt(p.get("marriage"));
        if (p.containsKey("education")) u.education = Integer.parseInt(p.get("education"));
        if (p.containsKey("meditation")) u.meditation = Integer.parseInt(p.get("meditation"));
        if (location != null) u.location = location;
        if (p.get("telephone") != null) u.telephone = p.get("telephone");
        String password = value(p.get("password"));
        if (password != null && !MD5_EMPTY.equalsIgnoreCase(password)) {
            u.password = password;
        }
        return ok().done();
    }

    private User byAccount(String account) {
        for (User u : users.values()) {
            if (u.account != null && u.account.equalsIgnoreCase(account)) {
                return u;
            }
        }
        return null;
    }

    private User bySnsToken(String sns) {
        for (User u : users.values()) {
            if (sns != null && sns.equals(u.snsToken)) {
                return u;
            }
        }
        return null;
    }

    private String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        tokens.put(s.toString(), u.id);
        return s.toString();
    }

    // ------------------------------------------------------------------------- the 330 programme

    private JsonObject gameStart(User u, Map<String, String> p) {
        String stage = firstValue(p.get("stageId"), p.get("journey"));
        if (stage == null || !gameFiles.has(stage)) {
            return error(20, "Unknown stage.");
        }
        startSession(u, "game", stage, p.get("bingoTime"));
        return ok().done();
    }

    private JsonObject gameEnd(User u, Map<String, String> p) {
        String stage = firstValue(p.get("stageId"), p.get("journey"));
        if (stage == null || !gameFiles.has(stage)) {
            return error(20, "Unknown stage.");
        }
        return endSession(u, "game", stage, p.get("endTime"), p.get("duration"));
    }

    private JsonObject gameStatus(User u, Map<String, String> p) {
        String stage = value(p.get("stageId"));
        if (stage == null || !gameFiles.has(stage)) {
            return error(20, "Unknown stage.");
        }
        String emotion = value(p.get("emotion"));
        int mood;
        try {
            mood = emotion == null ? -1 : Integer.parseInt(emotion);
        } catch (NumberFormatException e) {
            mood = -2;
        }
        if (mood < -1 || mood >= EMOTIONS.length) {
            return error(10, "Unknown mood.");
        }
        long now = System.currentTimeMillis();
        String[] last = u.gameCompletions.isEmpty() ? null : u.gameCompletions.get(u.gameCompletions.size() - 1);
        boolean retry = last != null && last[0].equals(stage) && last[1].equals(String.valueOf(mood))
                && now - Long.parseLong(last[2]) < 60_000;
        if (!retry) {
            u.gameCompletions.add(new String[]{stage, String.valueOf(mood), String.valueOf(now)});
        }
        if (stage.matches("\\d+")) {
            int module = Integer.parseInt(stage);
            if (u.gameDone == null || module > u.gameDone) {
                u.gameDone = module;
            }
        }
        return ok().done();
    }

    // ------------------------------------------------------------------------------------ journeys

    private JsonObject journeyFiles(Map<String, String> p) {
        String journey = firstValue(p.get("journeyId"), "1");
        JsonObject files = journeyFiles.get(journey);
        return files == null ? error(20, "Unknown journey.") : ok().add("fileList", files).done();
    }

    private JsonObject journeyCurrent(User u, Map<String, String> p) {
        String journey = firstValue(p.get("journeyId"), "1");
        if (!journeyFiles.containsKey(journey)) {
            return error(20, "Unknown journey.");
        }
        return ok().add("stageId", u.journeyLast.get(journey)).done();
    }

    private JsonObject journeyStart(User u, Map<String, String> p) {
        String journey = value(p.get("journey"));
        String stage = value(p.get("stageId"));
        if (!isJourneyStage(journey, stage)) {
            return error(20, "Unknown journey or stage.");
        }
        startSession(u, "journey" + journey, stage, p.get("bingoTime"));
        return ok().done();
    }

    private JsonObject journeyEnd(User u, Map<String, String> p) {
        String journey = value(p.get("journey"));
        String stage = value(p.get("stageId"));
        if (!isJourneyStage(journey, stage)) {
            return error(20, "Unknown journey or stage.");
        }
        return endSession(u, "journey" + journey, stage, p.get("endTime"), p.get("duration"));
    }

    private JsonObject journeyStatus(User u, Map<String, String> p) {
        String journey = value(p.get("journey"));
        String stage = value(p.get("stageId"));
        if (!isJourneyStage(journey, stage)) {
            return error(20, "Unknown journey or stage.");
        }
        List<String> order = new ArrayList<>(journeyFiles.get(journey).keySet());
        String last = u.journeyLast.get(journey);
        if (last == null || order.indexOf(stage) > order.indexOf(last)) {
            u.journeyLast.put(journey, stage);
        }
        return ok().done();
    }

    private boolean isJourneyStage(String journey, String stage) {
        return journey != null && stage != null && journeyFiles.containsKey(journey) && journeyFiles.get(journey).has(stage);
    }

    private JsonObject questionnaireAnswer(Map<String, String> p) {
        String journey = value(p.get("journey"));
        String question = value(p.get("question"));
        String answer = value(p.get("ans"));
        if (!isQuestionnaireJourney(journey)) {
            return error(20, "Unknown journey.");
        }
        if (question == null || !question.matches("q\\d+") || answer == null || !isCount(answer)) {
            return error(10, "The answer could not be read.");
        }
        return ok().done();
    }

    private JsonObject questionnaireText(Map<String, String> p) {
        if (!isQuestionnaireJourney(value(p.get("journey")))) {
            return error(20, "Unknown journey.");
        }
        return ok().done();
    }

    /** Journeys with a final questionnaire: 1 insomnia, 2 the 330 programme, 3 pain, 4 diet. */
    private boolean isQuestionnaireJourney(String journey) {
        return "2".equals(journey) || (journey != null && journeyFiles.containsKey(journey));
    }

    // ------------------------------------------------------------------------------------- courses

    private JsonObject courseList() {
        JsonArray list = new JsonArray();
        for (JsonObject c : courses.values()) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"course", "title", "description", "mobile_image"}) {
                o.add(k, c.get(k));
            }
            list.add(o);
        }
        return ok().add("courseList", list).done();
    }

    private JsonObject courseLogin(User u, Map<String, String> p) {
        String id = value(p.get("course"));
        JsonObject course = id == null ? null : courses.get(id);
        if (course == null) {
            return error(30, "This course does not exist.");
        }
        String password = value(p.get("password"));
        if (password == null || !password.equalsIgnoreCase(course.get("password").getAsString())) {
            return error(31, "Incorrect course password.");
        }
        u.courseJoined.putIfAbsent(id, LocalDate.now().toString());
        JsonObject files = course.getAsJsonObject("fileList");
        List<String> order = new ArrayList<>(files.keySet());
        Set<String> done = u.courseDone.getOrDefault(id, Set.of());
        int furthest = -1;
        for (int i = 0; i < order.size(); i++) {
            if (done.contains(order.get(i))) {
                furthest = i;
            }
        }
        // the stage to do next; null when none is done, "" when all are
        String current = furthest < 0 ? null : furthest + 1 < order.size() ? order.get(furthest + 1) : "";
        JsonObject wrapper = new JsonObject();
        wrapper.add("fileList", files);
        JsonArray fileList = new JsonArray();
        fileList.add(wrapper);
        return ok().add("title", course.get("title")).add("current", current).add("fileList", fileList).done();
    }

    private JsonObject courseStart(User u, Map<String, String> p) {
        String course = value(p.get("course"));
        String stage = value(p.get("stageId"));
        JsonObject error = checkCourseStage(course, stage);
        if (error != null) {
            return error;
        }
        startSession(u, "course:" + course, stage, p.get("bingoTime"));
        return ok().done();
    }

    private JsonObject courseEnd(User u, Map<String, String> p) {
        String course = value(p.get("course"));
        String stage = value(p.get("stageId"));
        JsonObject error = checkCourseStage(course, stage);
        return error != null ? error : endSession(u, "course:" + course, stage, p.get("endTime"), p.get("duration"));
    }

    private JsonObject courseStatus(User u, Map<String, String> p) {
        String course = value(p.get("course"));
        String stage = value(p.get("stageId"));
        JsonObject error = checkCourseStage(course, stage);
        if (error != null) {
            return error;
        }
        u.courseDone.computeIfAbsent(course, k -> new LinkedHashSet<>()).add(stage);
        return ok().done();
    }

    private JsonObject checkCourseStage(String course, String stage) {
        if (course == null || !courses.containsKey(course)) {
            return error(30, "This course does not exist.");
        }
        if (stage == null || !courses.get(course).getAsJsonObject("fileList").has(stage)) {
            return error(20, "Unknown stage.");
        }
        return null;
    }

    /** The workshops a user has unlocked with their password, oldest first. */
    private JsonObject userCourses(User u) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : u.courseJoined.entrySet()) {
            JsonObject c = courses.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("workshop_title", c.get("title").getAsString());
            o.addProperty("course_number", e.getKey());
            o.addProperty("date", e.getValue());
            o.addProperty("instructor_title", c.has("instructor_title") ? c.get("instructor_title").getAsString() : "");
            o.addProperty("numberOfUsers", String.valueOf(users.values().stream()
                    .filter(other -> other.courseJoined.containsKey(e.getKey())).count()));
            list.add(o);
        }
        return ok().add("course", list).done();
    }

    // --------------------------------------------------------------------------------- experiences

    private JsonObject experienceStart(User u, Map<String, String> p) {
        String key = experienceKey(p);
        if (key == null) {
            return error(10, "The practice has no name or category.");
        }
        startSession(u, "experience", key, p.get("bingoTime"));
        return ok().done();
    }

    private JsonObject experienceEnd(User u, Map<String, String> p) {
        String key = experienceKey(p);
        return key == null ? error(10, "The practice has no name or category.")
                : endSession(u, "experience", key, p.get("endTime"), p.get("duration"));
    }

    private JsonObject experienceStatus(Map<String, String> p) {
        if (experienceKey(p) == null) {
            return error(10, "The practice has no name or category.");
        }
        return ok().done();
    }

    private static String experienceKey(Map<String, String> p) {
        String name = value(p.get("name"));
        String category = value(p.get("category"));
        return name == null || category == null ? null : category + "\n" + name;
    }

    // ---------------------------------------------------------------------------------- favourites

    private JsonObject favourites(User u) {
        JsonArray list = new JsonArray();
        for (JsonObject f : u.favourites) {
            list.add(f);
        }
        return ok().add("favouriteList", list).done();
    }

    private JsonObject addFavourite(User u, Map<String, String> p) {
        String stageId = value(p.get("stageId"));
        if (stageId == null) {
            return error(10, "Nothing to add.");
        }
        for (JsonObject f : u.favourites) {
            if (f.get("stageId").getAsString().equals(stageId)) {
                return ok().done();
            }
        }
        if (u.favourites.size() >= FAVOURITE_LIMIT) {
            return error(14, "Your favourite list is full.");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(nextFavouriteId++));
        f.addProperty("category", Objects.toString(p.get("category"), ""));
        f.addProperty("name", Objects.toString(p.get("name"), ""));
        f.addProperty("stageId", stageId);
        f.addProperty("duration", Objects.toString(p.get("duration"), ""));
        u.favourites.add(f);
        return ok().done();
    }

    private JsonObject removeFavourite(User u, Map<String, String> p) {
        String id = value(p.get("id"));
        if (id == null) {
            return error(10, "Nothing to remove.");
        }
        // removing one that is already gone (a retry) is fine
        u.favourites.removeIf(f -> f.get("id").getAsString().equals(id));
        return ok().done();
    }

    // --------------------------------------------------------------------------- mindfulness bell

    private JsonObject setBell(User u, Map<String, String> p) {
        Integer bell = integer(p.get("bell"));
        Integer duration = integer(p.get("duration"));
        Integer prep = integer(p.get("prep_duration"));
        if (bell == null || bell < 1 || bell > bellCount || duration == null || duration < 0
                || duration > maxBellDuration || prep == null || !prepDurations.contains(prep)) {
            return error(40, "Invalid timer setting.");
        }
        u.bell = String.valueOf(bell);
        u.bellDuration = String.valueOf(duration);
        u.bellPrep = String.valueOf(prep);
        return ok().done();
    }

    private JsonObject bellStart(User u, Map<String, String> p) {
        startSession(u, "bell", "timer", p.get("bingoTime"));
        return ok().done();
    }

    private JsonObject bellEnd(User u, Map<String, String> p) {
        return endSession(u, "bell", "timer", p.get("endTime"), null);
    }

    // ------------------------------------------------------------------------------------ sessions

    private void startSession(User u, String kind, String key, String start) {
        // a later start (a resume, or a retry) replaces the open one
        u.open.put(kind + "\n" + key, new Session(kind, key, start, null, null, System.currentTimeMillis()));
    }

    /** Closes a session; seconds from the request, or (bell) from the stored start. */
    private JsonObject endSession(User u, String kind, String key, String end, String seconds) {
        Double sent = null;
        if (seconds != null) {
            try {
                sent = Double.parseDouble(seconds);
            } catch (NumberFormatException e) {
                sent = Double.NaN;
            }
            if (sent.isNaN() || sent.isInfinite() || sent < 0) {
                return error(10, "The duration could not be read.");
            }
        } else if (!"bell".equals(kind)) {
            return error(10, "No duration was sent.");
        }
        for (Session s : u.closed) {
            if (s.kind.equals(kind) && s.key.equals(key) && end != null && end.equals(s.end)) {
                return ok().done();   // a retry of an end already recorded
            }
        }
        Session open = u.open.remove(kind + "\n" + key);
        double duration;
        if (sent != null) {
            duration = sent;
        } else if (open != null) {
            LocalDateTime a = time(open.start);
            LocalDateTime b = time(end);
            duration = a != null && b != null && !b.isBefore(a) ? Duration.between(a, b).getSeconds()
                    : (System.currentTimeMillis() - open.startedAt) / 1000.0;
        } else {
            return ok().done();       // no timer was running: nothing to record
        }
        LocalDateTime endTime = time(end);
        String day = (endTime != null ? endTime.toLocalDate() : LocalDate.now()).toString();
        Session s = new Session(kind, key, open != null ? open.start : null, end, day, open != null ? open.startedAt : 0);
        s.seconds = duration;
        u.closed.add(s);
        return ok().done();
    }

    // ------------------------------------------------------------------------- history, assessment

    private JsonObject history(User u) {
        double total = 0, longest = 0;
        Map<String, Double> byDay = new TreeMap<>();
        for (Session s : u.closed) {
            total += s.seconds;
            longest = Math.max(longest, s.seconds);
            byDay.merge(s.day, s.seconds, Double::sum);
        }
        int count = u.closed.size();
        int[] moods = new int[EMOTIONS.length];
        int moodCount = 0;
        for (String[] c : u.gameCompletions) {
            int m = Integer.parseInt(c[1]);
            if (m >= 0) {
                moods[m]++;
                moodCount++;
            }
        }
        JsonArray emotions = new JsonArray();
        for (int i = 0; i < EMOTIONS.length; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("emotion", EMOTIONS[i]);
            e.addProperty("percentage", moodCount == 0 ? 0 : Math.round(moods[i] * 100f / moodCount));
            emotions.add(e);
        }
        JsonArray usingTime = new JsonArray();
        for (Map.Entry<String, Double> d : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.getKey());
            o.addProperty("length", d.getValue());
            usingTime.add(o);
        }
        // "1" the latest assessment, "2" the one before, "3" the first
        JsonObject diagrams = new JsonObject();
        List<Integer> levels = new ArrayList<>(u.assessments.keySet());
        if (!levels.isEmpty()) {
            diagrams.add("1", radar(u.assessments.get(levels.get(levels.size() - 1))));
        }
        if (levels.size() >= 2) {
            diagrams.add("2", radar(u.assessments.get(levels.get(levels.size() - 2))));
        }
        if (levels.size() >= 3) {
            diagrams.add("3", radar(u.assessments.get(levels.get(0))));
        }
        String description = count == 0 ? "No practice recorded yet."
                : String.format(Locale.ROOT, "%d practice session%s on %d day%s; %d module%s of the 330 programme done.",
                count, count == 1 ? "" : "s", byDay.size(), byDay.size() == 1 ? "" : "s",
                u.gameDone == null ? 0 : u.gameDone, u.gameDone != null && u.gameDone == 1 ? "" : "s");
        return ok().add("meditationHour", seconds(total)).add("meditationAvgTime", seconds(count == 0 ? 0 : total / count))
                .add("meditationLongestTime", seconds(longest)).add("meditationDay", String.valueOf(byDay.size()))
                .add("emotionList", emotions).add("usingTimeList", usingTime).add("diagramList", diagrams)
                .add("description", description).done();
    }

    private JsonArray radar(Map<Integer, Double> answers) {
        JsonArray list = new JsonArray();
        for (JsonElement d : dimensions) {
            double sum = 0;
            int n = 0;
            for (JsonElement q : d.getAsJsonObject().getAsJsonArray("questions")) {
                Double a = answers.get(q.getAsInt());
                if (a != null) {
                    sum += a;
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("description", d.getAsJsonObject().get("description").getAsString());
            o.addProperty("score", String.format(Locale.ROOT, "%.1f", n == 0 ? 0 : sum / n));
            list.add(o);
        }
        return list;
    }

    private JsonObject uploadAssessment(User u, Map<String, String> p) {
        Integer level = integer(p.get("assessmentLevel"));
        if (level == null || level < 1 || level > 3) {
            return error(10, "Unknown assessment level.");
        }
        Map<Integer, Double> answers = new TreeMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(Objects.toString(p.get("answerList"), "")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                String question = null, answer = null;
                for (Map.Entry<String, JsonElement> f : a.entrySet()) {
                    String k = f.getKey().toLowerCase(Locale.ROOT);
                    if (k.contains("question") && question == null) {
                        question = f.getValue().getAsString();
                    } else if (k.contains("answer") && answer == null) {
                        answer = f.getValue().getAsString();
                    }
                }
                answers.put(Integer.parseInt(question.trim()), Double.parseDouble(answer.trim()));
            }
        } catch (RuntimeException e) {
            return error(10, "The answers could not be read.");
        }
        if (answers.isEmpty()) {
            return error(10, "No answers were sent.");
        }
        u.assessments.put(level, answers);
        return ok().done();
    }

    private JsonObject questionnaireStatus(User u) {
        return ok().add("q1Filled", String.valueOf(u.assessments.containsKey(1)))
                .add("q2Filled", String.valueOf(u.assessments.containsKey(2)))
                .add("q3Filled", String.valueOf(u.assessments.containsKey(3))).done();
    }

    // ------------------------------------------------------------------------------------- banners

    private JsonObject banners(Map<String, String> p) {
        String section = Objects.toString(p.get("section"), "");
        String logged = Objects.toString(p.get("logged"), "");
        JsonArray list = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            boolean inSection = false;
            for (JsonElement s : b.getAsJsonArray("sections")) {
                inSection |= s.getAsString().equals(section);
            }
            String who = b.has("logged") ? b.get("logged").getAsString() : "";
            if (inSection && (who.isEmpty() || who.equals(logged))) {
                JsonObject o = b.deepCopy();
                o.remove("sections");
                o.remove("logged");
                list.add(o);
            }
        }
        return ok().add("bannerList", list).done();
    }

    // ------------------------------------------------------------------------------------- helpers

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static Reply ok() {
        return new Reply();
    }

    /** A success reply being built: errorCode 0 and errorMessage "" first, then the fields. */
    private static final class Reply {
        private final JsonObject o = error(0, "");

        Reply add(String k, String v) {
            o.add(k, v == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(v));
            return this;
        }

        Reply add(String k, Integer v) {
            o.add(k, v == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(v));
            return this;
        }

        Reply add(String k, JsonElement v) {
            o.add(k, v == null ? JsonNull.INSTANCE : v);
            return this;
        }

        JsonObject done() {
            return o;
        }
    }

    /** null for a missing value, JSON null, "", or the text "null" (how the app sends an unset field). */
    private static String value(String s) {
        return blank(s) || "null".equals(s.trim()) ? null : s.trim();
    }

    private static String firstValue(String a, String b) {
        return value(a) != null ? value(a) : value(b);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isCount(String s) {
        return s != null && s.trim().matches("\\d{1,9}");
    }

    private static Integer integer(String s) {
        return isCount(s) ? Integer.valueOf(s.trim()) : null;
    }

    private static String seconds(double s) {
        return String.valueOf(Math.round(s));
    }

    private static LocalDateTime time(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s.trim(), TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
