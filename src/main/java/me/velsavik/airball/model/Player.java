/*
 * Read-only profile of one player with its activity counters. Gson populates it reflectively,
 * since the class has no setters and only the implicit constructor, with keys like
 * drafted_by_player_id filling draftedByPlayerId. Comment and Shot embed a Player, and their
 * reflective equals and hashCode recurse into this class's own. Counters are plain ints, so any
 * value the JSON leaves out or sets to null stays 0.
 */
package me.velsavik.airball.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Player {

    private long id;
    private String name;
    private String url;
    private String avatarUrl;
    private String location;
    private String twitterScreenName;
    /**
     * Stays 0 when the JSON omits it or gives null, because Gson leaves primitive fields at their
     * default.
     */
    private long draftedByPlayerId;
    private int shotsCount;
    private int drafteesCount;
    private int followersCount;
    private int followingCount;
    private int commentsCount;
    private int commentsReceivedCount;
    private int likesCount;
    private int likesReceivedCount;
    private int reboundsCount;
    private int reboundsReceivedCount;
    /**
     * Parsed with DribbbleFetcher's pattern yyyy/MM/dd HH:mm:ss Z, for example 2012/03/15 10:20:30
     * -0400.
     */
    private Date createdAt;

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final String getLocation() {
        return location;
    }

    public final String getTwitterScreenName() {
        return twitterScreenName;
    }

    public final long getDraftedByPlayerId() {
        return draftedByPlayerId;
    }

    public final int getShotsCount() {
        return shotsCount;
    }

    public final int getDrafteesCount() {
        return drafteesCount;
    }

    public final int getFollowersCount() {
        return followersCount;
    }

    public final int getFollowingCount() {
        return followingCount;
    }

    public final int getCommentsCount() {
        return commentsCount;
    }

    public final int getCommentsReceivedCount() {
        return commentsReceivedCount;
    }

    public final int getLikesCount() {
        return likesCount;
    }

    public final int getLikesReceivedCount() {
        return likesReceivedCount;
    }

    public final int getReboundsCount() {
        return reboundsCount;
    }

    public final int getReboundsReceivedCount() {
        return reboundsReceivedCount;
    }

    public final Date getCreatedAt() {
        // Hands out a clone so the stored date cannot be altered. When no created_at was parsed
        // the field is null and clone throws NullPointerException.
        return (Date)createdAt.clone();
    }
    
    @Override
    public final String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
    
    @Override
    public final boolean equals(final Object otherObject) {
        // Compares every instance field, so two Player objects with the same id but any differing
        // counter are unequal.
        return EqualsBuilder.reflectionEquals(this, otherObject);
    }
    
    @Override
    public final int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

}
