/*
 * Tests DribbbleFetcher over real HTTP against a DribbbleStub server that answers from
 * stubs/dribbble.json, checking ids, names and paging fields in the order they are returned. All
 * tests share one server and one fetcher: startStub starts the server on a free port and sets
 * airball.base.url to it before building the fetcher. reportsFailures stops that server mid-test
 * and starts a new one on the same port, so later tests and stopStub still find a server there.
 * The last test runs Example in a child JVM against the same server.
 */
package me.velsavik.airball.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mashape.unirest.http.exceptions.UnirestException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.velsavik.airball.exception.AirballException;
import me.velsavik.airball.model.Comment;
import me.velsavik.airball.model.CommentList;
import me.velsavik.airball.model.Player;
import me.velsavik.airball.model.PlayerList;
import me.velsavik.airball.model.Shot;
import me.velsavik.airball.model.ShotList;
import me.velsavik.airball.model.ShotListType;
import me.velsavik.airball.stub.DribbbleStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of DribbbleFetcher against the stand-in server, with the values that stubs/dribbble.json
 * gives.
 */
public class DribbbleFetcherTest {

    /**
     * The data file the stand-in serves.
     */
    private static final String DATA_FILE = "stubs/dribbble.json";
    /**
     * The stand-in server; Endpoints.BASE_URL points at it.
     */
    private static DribbbleStub stub;
    /**
     * The fetcher under test, as a calling program creates it.
     */
    private static DribbbleFetcher fetcher;

    @BeforeClass
    public static void startStub() throws IOException {
        // Port 0 asks the OS for any free port; getPort then reads back the port actually bound,
        // which the property below needs.
        stub = new DribbbleStub(DATA_FILE, 0);
        System.setProperty("airball.base.url", "http://localhost:" + stub.getPort());
        fetcher = new DribbbleFetcher();
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /**
     * Keeps response order, so the list assertions check ordering as well as membership.
     */
    private static List<Long> shotIds(final ShotList list) {
        return list.getShots().stream().map(Shot::getId).collect(Collectors.toList());
    }

    private static List<String> names(final PlayerList list) {
        return list.getPlayers().stream().map(Player::getName).collect(Collectors.toList());
    }

    @Test
    public void fetchesShotListsByTypeAndPage() throws AirballException {
        // Popular shots are ordered by likes, most first; with 2 per page, page 2 skips two shots
        // and returns the third and fourth, ids 1 and 5, and 6 shots in all give pages = (6 + 2 -
        // 1) / 2 = 3.
        final ShotList popular = fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.POPULAR, 2, 2);
        assertEquals(asList(1L, 5L), shotIds(popular));
        assertEquals(asList(2, 3, 2, 6), asList(popular.getPage(), popular.getPages(), popular.getPerPage(),
                popular.getTotal()));
        final ShotList debuts = fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.DEBUTS);
        // Debuts hold each player's earliest shot, listed newest first, so four ids come back and
        // shots 3 and 6 drop out as later shots of players already listed.
        assertEquals(asList(5L, 4L, 2L, 1L), shotIds(debuts));
        assertEquals(asList(1, Constants.DEFAULT_RESULTS_PER_PAGE), asList(debuts.getPage(), debuts.getPerPage()));
        assertEquals(asList(6L, 5L, 4L, 3L, 2L, 1L), shotIds(fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.EVERYONE, 1)));
    }

    @Test
    public void fetchesOneShotWithItsPlayerAndDate() throws AirballException {
        final Shot shot = fetcher.fetch(Endpoints.GET_SHOT, 3, Shot.class);
        assertEquals("Logo v2", shot.getTitle());
        assertEquals(1, shot.getReboundSourceId());
        assertEquals("Ada Park", shot.getPlayer().getName());
        // Epoch milliseconds are compared instead of a formatted date, so the check does not
        // depend on the JVM's default time zone.
        assertEquals(1330790400000L, shot.getCreatedAt().getTime());
    }

    @Test
    public void fetchesReboundsOfAShot() throws AirballException {
        assertEquals(asList(3L), shotIds(fetcher.fetch(Endpoints.GET_REBOUNDS_FOR_SHOT, 1, ShotList.class)));
    }

    @Test
    public void fetchesCommentsWithTheirPlayers() throws AirballException {
        final List<Comment> comments = fetcher.fetch(Endpoints.GET_COMMENTS_FOR_SHOT, 1, CommentList.class)
                .getComments();
        assertEquals(asList("Nice lines", "Love the colours"),
                comments.stream().map(Comment::getBody).collect(Collectors.toList()));
        assertEquals(asList("Ben Cole", "Cy Dunn"),
                comments.stream().map(c -> c.getPlayer().getName()).collect(Collectors.toList()));
    }

    @Test
    public void fetchesAPlayerByIdOrUsername() throws AirballException {
        final Player ben = fetcher.fetch(Endpoints.GET_PLAYER, 2, Player.class);
        assertEquals("Ben Cole", ben.getName());
        assertEquals(1, ben.getDraftedByPlayerId());
        // The same endpoint takes a username too; the server matches the path segment against each
        // player's id and username.
        assertEquals("Oslo", fetcher.fetch(Endpoints.GET_PLAYER, "ada", Player.class).getLocation());
    }

    @Test
    public void fetchesAPlayersShots() throws AirballException {
        assertEquals(asList(1L, 3L), shotIds(fetcher.fetch(Endpoints.GET_SHOTS_FOR_PLAYER, "ada", ShotList.class)));
    }

    @Test
    public void fetchesShotsOfFollowedPlayers() throws AirballException {
        assertEquals(asList(2L, 4L, 6L),
                shotIds(fetcher.fetch(Endpoints.GET_SHOTS_FROM_PLAYER_FOLLOWING, 1, 1, ShotList.class)));
    }

    @Test
    public void fetchesLikedShots() throws AirballException {
        // Total counts both liked shots while the page holds only one, so the paging arguments
        // reach the server; shot 4 is the second liked shot in data-file order.
        final ShotList liked = fetcher.fetch(Endpoints.GET_SHOTS_LIKED_BY_PLAYER, 1, 2, 1, ShotList.class);
        assertEquals(asList(4L), shotIds(liked));
        assertEquals(2, liked.getTotal());
    }

    @Test
    public void fetchesFollowers() throws AirballException {
        assertEquals(asList("Ben Cole", "Dee Fox"),
                names(fetcher.fetch(Endpoints.GET_FOLLOWERS_OF_PLAYER, "ada", PlayerList.class)));
    }

    @Test
    public void fetchesFollowedPlayers() throws AirballException {
        assertEquals(asList("Ben Cole", "Cy Dunn"),
                names(fetcher.fetch(Endpoints.GET_FOLLOWING_BY_PLAYER, "ada", 1, PlayerList.class)));
    }

    @Test
    public void fetchesDraftees() throws AirballException {
        assertEquals(asList("Dee Fox"),
                names(fetcher.fetch(Endpoints.GET_DRAFTEES_FOR_PLAYER, "ben", 1, 15, PlayerList.class)));
    }

    @Test
    public void rejectsBadArgumentsBeforeAnyRequest() throws AirballException {
        // With the server up, a request would answer 404 or a list instead of these exceptions.
        assertThrows(IllegalArgumentException.class, () -> fetcher.fetch(Endpoints.GET_SHOT, 0, Shot.class));
        assertThrows(IllegalArgumentException.class, () -> fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.POPULAR, 0));
        assertThrows(IllegalArgumentException.class, () -> fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.POPULAR, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.POPULAR, 1,
                Constants.MAXIMUM_RESULTS_PER_PAGE + 1));
        assertThrows(IllegalArgumentException.class, () -> fetcher.fetch(Endpoints.GET_PLAYER, "", Player.class));
        // A null username gives NullPointerException rather than IllegalArgumentException; the
        // cast picks the String overload of fetch.
        assertThrows(NullPointerException.class, () -> fetcher.fetch(Endpoints.GET_PLAYER, (String) null, Player.class));
        // MAXIMUM_RESULTS_PER_PAGE itself passes while one more fails, so the bound is inclusive.
        assertEquals(Constants.MAXIMUM_RESULTS_PER_PAGE, fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.POPULAR, 1,
                Constants.MAXIMUM_RESULTS_PER_PAGE).getPerPage());
    }

    @Test
    public void reportsFailures() throws IOException {
        // Shot 99 is not in the data, so the server answers 404 and the fetcher raises an
        // AirballException whose message carries that code.
        final AirballException notFound = assertThrows(AirballException.class,
                () -> fetcher.fetch(Endpoints.GET_SHOT, 99, Shot.class));
        assertTrue(notFound.getMessage().contains("404"));
        final int port = stub.getPort();
        // With the server stopped the connection is refused, which the fetcher reports as an
        // AirballException wrapping Unirest's exception.
        stub.stop();
        try {
            final AirballException refused = assertThrows(AirballException.class,
                    () -> fetcher.fetch(Endpoints.GET_PLAYER, "ada", Player.class));
            assertTrue(refused.getCause() instanceof UnirestException);
        } finally {
            // Restarting on the saved port keeps the URL set in startStub valid for later tests
            // and leaves stopStub a server to stop.
            stub = new DribbbleStub(DATA_FILE, port);
        }
    }

    @Test
    public void comparesAndPrintsModelsByValue() throws AirballException {
        final Shot shot = fetcher.fetch(Endpoints.GET_SHOT, 1, Shot.class);
        final Shot again = fetcher.fetch(Endpoints.GET_SHOT, 1, Shot.class);
        assertEquals(shot, again);
        assertEquals(shot.hashCode(), again.hashCode());
        assertNotEquals(shot, fetcher.fetch(Endpoints.GET_SHOT, 3, Shot.class));
        assertEquals(fetcher.fetch(Endpoints.GET_COMMENTS_FOR_SHOT, 1, CommentList.class),
                fetcher.fetch(Endpoints.GET_COMMENTS_FOR_SHOT, 1, CommentList.class));
        // The trailing comma checks that the title is exactly Logo, not a longer title that starts
        // with it.
        assertTrue(shot.toString().contains("title=Logo,"));
        // The next assertion holds only if getCreatedAt hands out a copy, so setting it to 0
        // leaves the shot's own date, and its equality with again, unchanged.
        shot.getCreatedAt().setTime(0);
        assertEquals(again.getCreatedAt(), shot.getCreatedAt());
    }

    @Test
    public void exampleEndsCleanlyThroughTheShutdownHook() throws Exception {
        final File output = File.createTempFile("example", ".txt");
        output.deleteOnExit();
        // The child JVM gets this JVM's java binary, class path and base URL, with ben as the
        // username; stderr is merged into the output file.
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dairball.base.url=" + Endpoints.BASE_URL, "-cp", System.getProperty("java.class.path"),
                "me.velsavik.airball.example.Example", "ben").redirectErrorStream(true).redirectOutput(output).start();
        final boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        // Killing the process before any assertion stops a child that hangs past 60 seconds from
        // outliving the test; for one that has ended it changes nothing.
        process.destroyForcibly();
        // ended is checked before exitValue, which throws IllegalThreadStateException for a
        // process that has not terminated.
        assertTrue(ended);
        assertEquals(0, process.exitValue());
        // This line appears only if Ada Park follows ben in the data.
        assertTrue(new String(Files.readAllBytes(output.toPath()), "UTF-8").contains("follower: Ada Park"));
    }

}
