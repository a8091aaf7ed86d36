/*
 * Read-only record of one shot, filled reflectively by Gson from underscored keys such as
 * image_teaser_url and views_count. It carries the posting Player as a nested object. Equality,
 * hashing and text output cover every field, so they also depend on that player's full state.
 */
package me.velsavik.airball.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Shot {

    private long id;
    private String title;
    private String description;
    private String url;
    private String shortUrl;
    private String imageUrl;
    private String imageTeaserUrl;
    private int width;
    private int height;
    private int viewsCount;
    private int likesCount;
    private int commentsCount;
    private int reboundsCount;
    /**
     * As a primitive this stays 0 when the JSON gives no source shot, which a caller cannot tell
     * apart from an explicit 0.
     */
    private int reboundSourceId;
    private Date createdAt;
    /**
     * Deserialized from the nested player object; may be null if the JSON has none.
     */
    private Player player;

	public final long getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final String getUrl() {
		return url;
	}

	public final String getShortUrl() {
		return shortUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getImageTeaserUrl() {
		return imageTeaserUrl;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getViewsCount() {
		return viewsCount;
	}

	public final int getLikesCount() {
		return likesCount;
	}

	public final int getCommentsCount() {
		return commentsCount;
	}

	public final int getReboundsCount() {
		return reboundsCount;
	}

	public final int getReboundSourceId() {
		return reboundSourceId;
	}

	public final Date getCreatedAt() {
		// Returns a clone so callers cannot mutate the stored date. It throws NullPointerException
		// if created_at was absent from the JSON.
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
        return EqualsBuilder.reflectionEquals(this, otherObject);
    }
    
    @Override
    public final int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
    
}
