/*
 * One page of comments as deserialized by Gson from the keys page, pages, per_page, total and
 * comments. The page fields keep Gson's defaults of 0 when the JSON lacks them, and the list stays
 * null.
 */
package me.velsavik.airball.model;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CommentList {
    
    private int page;
    private int pages;
    private int perPage;
    private int total;
    private List<Comment> comments;

    public final int getPage() {
        return page;
    }

    public final int getPages() {
        return pages;
    }

    public final int getPerPage() {
        return perPage;
    }

    public final int getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change what
     * equals, hashCode and toString see.
     */
    public final List<Comment> getComments() {
        return comments;
    }
    
    @Override
    public final String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
    
    @Override
    public final boolean equals(final Object otherObject) {
        return EqualsBuilder.reflectionEquals(this, otherObject);
    }
    
    @Override
    public final int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
    
}
