/*
 * Read-only record of one comment. Gson fills it reflectively inside DribbbleFetcher, mapping
 * underscored JSON keys such as likes_count and created_at onto these fields. There are no
 * setters. Text output, equality and hashing are all derived from every field, including the
 * nested Player.
 */
package me.velsavik.airball.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Comment {

    private long id;
    private String body;
    private int likesCount;
    private Date createdAt;
    private Player player;
    
    public final long getId() {
        return id;
    }

    public final String getBody() {
        return body;
    }

    public final int getLikesCount() {
        return likesCount;
    }

    /**
     * Returns a copy, so callers cannot change the stored date. A comment parsed without
     * created_at keeps null here, and the clone call then throws NullPointerException.
     */
    public final Date getCreatedAt() {
        return (Date)createdAt.clone();
    }
    
    public final Player getPlayer() {
        return player;
    }
    
    @Override
    public final String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
    
    @Override
    public final boolean equals(final Object otherObject) {
        // Compares every instance field, recursing into Player's own reflective equals, so a
        // comment whose author's counters changed between fetches is unequal.
        return EqualsBuilder.reflectionEquals(this, otherObject);
    }
    
    @Override
    public final int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

}
