/*
 * Example caller: fetches a few results through DribbbleFetcher and prints a line for each. Point
 * it at a server with -Dairball.base.url=http://localhost:PORT.
 */
package me.velsavik.airball.example;

import me.velsavik.airball.exception.AirballException;
import me.velsavik.airball.model.Comment;
import me.velsavik.airball.model.CommentList;
import me.velsavik.airball.model.Player;
import me.velsavik.airball.model.PlayerList;
import me.velsavik.airball.model.Shot;
import me.velsavik.airball.model.ShotList;
import me.velsavik.airball.model.ShotListType;
import me.velsavik.airball.util.DribbbleFetcher;
import me.velsavik.airball.util.Endpoints;

public final class Example {

    private Example() {}

    /**
     * main does not catch AirballException, so a failed request ends main early and skips the
     * remaining prints and System.exit.
     */
    public static void main(final String[] args) throws AirballException {
        final DribbbleFetcher fetcher = new DribbbleFetcher();
        // Without page arguments the list comes back as page 1 at
        // Constants.DEFAULT_RESULTS_PER_PAGE, as the test checks for the same call on debuts.
        final ShotList popular = fetcher.fetch(Endpoints.GET_SHOTS, ShotListType.POPULAR);
        for (final Shot shot : popular.getShots()) {
            System.out.println("popular: " + shot.getTitle() + " by " + shot.getPlayer().getName());
        }
        // get(0) throws IndexOutOfBoundsException on an empty popular list; otherwise the first
        // shot's id drives the next two requests.
        final long id = popular.getShots().get(0).getId();
        final Shot shot = fetcher.fetch(Endpoints.GET_SHOT, id, Shot.class);
        System.out.println("shot " + id + ": " + shot.getTitle() + ", created " + shot.getCreatedAt());
        for (final Comment comment : fetcher.fetch(Endpoints.GET_COMMENTS_FOR_SHOT, id, CommentList.class).getComments()) {
            System.out.println("comment: " + comment.getPlayer().getName() + ": " + comment.getBody());
        }
        // The test runs this class with ben and expects Ada Park among the followers printed.
        final String username = args.length > 0 ? args[0] : "ada";
        final Player player = fetcher.fetch(Endpoints.GET_PLAYER, username, Player.class);
        System.out.println("player " + username + ": " + player.getName());
        for (final Player follower : fetcher.fetch(Endpoints.GET_FOLLOWERS_OF_PLAYER, username, PlayerList.class).getPlayers()) {
            System.out.println("follower: " + follower.getName());
        }
        // System.exit(0) ends the JVM with status 0 even if non-daemon threads are still running;
        // the test requires that status within 60 seconds.
        System.exit(0);
    }

}
