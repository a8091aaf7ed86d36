/*
 * Stand-in for the retired Dribbble API v1, for the tests and the example only: a small HTTP server
 * on localhost that answers every path in Endpoints from a JSON data file. The file holds
 * "players", "shots" (with player_id), "comments" (with shot_id and player_id), "follows" as
 * [follower id, followed id] pairs and "likes" as [player id, shot id] pairs.
 * Usage: DribbbleStub DATA_FILE PORT
 */
package me.velsavik.airball.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class DribbbleStub {

    /**
     * Date layout of the API and of the data file.
     */
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss Z";

    /**
     * The parsed data file.
     */
    private final JsonObject data;
    /**
     * The server, listening on the loopback address.
     */
    private final HttpServer server;

    public DribbbleStub(final String dataFile, final int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(final String[] args) throws IOException {
        new DribbbleStub(args[0], Integer.parseInt(args[1]));
        System.out.println("Dribbble stand-in on http://localhost:" + args[1]);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final Map<String, Integer> query = new HashMap<>();
        final String rawQuery = exchange.getRequestURI().getRawQuery();
        for (final String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            final String[] parts = pair.split("=", 2);
            query.put(parts[0], Integer.valueOf(parts[1]));
        }
        JsonObject body = answer(exchange.getRequestURI().getPath().split("/"), query);
        final int code = body == null ? 404 : 200;
        if (body == null) {
            body = new JsonObject();
            body.addProperty("message", "Not found");
        }
        final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // Every request is answered, with no rate limit, unlike the Dribbble API v1, which limited
        // each client to a number of requests per minute and per day.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(final String[] path, final Map<String, Integer> query) {
        if (path.length < 3 || path.length > 5) {
            return null;
        }
        final String rest = String.join("/", Arrays.asList(path).subList(3, path.length));
        if ("shots".equals(path[1])) {
            if (rest.isEmpty() && "popular".equals(path[2])) {
                return page("shots", shots(s -> true).sorted(Comparator.comparingLong(
                        (JsonObject s) -> number(s, "likes_count")).reversed()), query);
            } else if (rest.isEmpty() && "everyone".equals(path[2])) {
                return page("shots", shots(s -> true).sorted(newestFirst()), query);
            } else if (rest.isEmpty() && "debuts".equals(path[2])) {
                final Set<Long> seen = new HashSet<>();
                return page("shots", shots(s -> true).sorted(newestFirst().reversed())
                        .filter(s -> seen.add(number(s, "player_id"))).sorted(newestFirst()), query);
            }
            final JsonObject shot = find("shots", s -> path[2].equals(s.get("id").getAsString()));
            if (shot == null) {
                return null;
            }
            final long id = number(shot, "id");
            if (rest.isEmpty()) {
                return withPlayer(shot);
            } else if ("rebounds".equals(rest)) {
                return page("shots", shots(s -> number(s, "rebound_source_id") == id), query);
            } else if ("comments".equals(rest)) {
                return page("comments", all("comments").filter(c -> number(c, "shot_id") == id)
                        .map(this::withPlayer), query);
            }
        } else if ("players".equals(path[1])) {
            final JsonObject player = find("players", p -> path[2].equals(p.get("id").getAsString())
                    || path[2].equals(p.get("username").getAsString()));
            if (player == null) {
                return null;
            }
            final long id = number(player, "id");
            if (rest.isEmpty()) {
                return player;
            } else if ("shots".equals(rest)) {
                return page("shots", shots(s -> number(s, "player_id") == id), query);
            } else if ("shots/following".equals(rest)) {
                final Set<Long> followed = related("follows", 0, id);
                return page("shots", shots(s -> followed.contains(number(s, "player_id"))), query);
            } else if ("shots/likes".equals(rest)) {
                final Set<Long> liked = related("likes", 0, id);
                return page("shots", shots(s -> liked.contains(number(s, "id"))), query);
            } else if ("followers".equals(rest)) {
                final Set<Long> followers = related("follows", 1, id);
                return page("players", all("players").filter(p -> followers.contains(number(p, "id"))), query);
            } else if ("following".equals(rest)) {
                final Set<Long> followed = related("follows", 0, id);
                return page("players", all("players").filter(p -> followed.contains(number(p, "id"))), query);
            } else if ("draftees".equals(rest)) {
                return page("players", all("players").filter(p -> number(p, "drafted_by_player_id") == id), query);
            }
        }
        return null;
    }

    private JsonObject page(final String key, final Stream<JsonObject> items, final Map<String, Integer> query) {
        final List<JsonObject> list = items.collect(Collectors.toList());
        final int page = query.getOrDefault("page", 1);
        // The per_page value is used as sent, with no upper cap, unlike the Dribbble API v1, which
        // capped it at 30. A per_page of 0 or less is not rejected either, and 0 makes the page
        // count division here throw.
        final int perPage = query.getOrDefault("per_page", 15);
        final JsonArray slice = new JsonArray();
        list.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(slice::add);
        final JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("pages", (list.size() + perPage - 1) / perPage);
        result.addProperty("per_page", perPage);
        result.addProperty("total", list.size());
        result.add(key, slice);
        return result;
    }

    private Stream<JsonObject> all(final String key) {
        return StreamSupport.stream(data.getAsJsonArray(key).spliterator(), false)
                .map(JsonElement::getAsJsonObject);
    }

    private Stream<JsonObject> shots(final Predicate<JsonObject> filter) {
        return all("shots").filter(filter).map(this::withPlayer);
    }

    private JsonObject find(final String key, final Predicate<JsonObject> filter) {
        return all(key).filter(filter).findFirst().orElse(null);
    }

    private JsonObject withPlayer(final JsonObject item) {
        final JsonObject copy = item.deepCopy();
        copy.add("player", find("players", p -> number(p, "id") == number(item, "player_id")));
        return copy;
    }

    /**
     * The ids paired with id in the named list of pairs, where id stands at index from.
     */
    private Set<Long> related(final String key, final int from, final long id) {
        final Set<Long> ids = new HashSet<>();
        for (final JsonElement pair : data.getAsJsonArray(key)) {
            if (pair.getAsJsonArray().get(from).getAsLong() == id) {
                ids.add(pair.getAsJsonArray().get(1 - from).getAsLong());
            }
        }
        return ids;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingLong((JsonObject s) -> {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(s.get("created_at").getAsString()).getTime();
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }).reversed();
    }

    private static long number(final JsonObject item, final String key) {
        return item.has(key) ? item.get(key).getAsLong() : 0;
    }

}
