/*
 * One page of shots as deserialized by Gson from the keys page, pages, per_page, total and shots.
 * DribbbleFetcher's list-type overload always asks for this class.
 */
package me.velsavik.airball.model;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ShotList {

    private int page;
    private int pages;
    private int perPage;
    private int total;
    private List<Shot> shots;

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
     * Returns the live list, not a copy, so modifying it changes this object's equals and hashCode
     * results.
     */
    public final List<Shot> getShots() {
        return shots;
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
