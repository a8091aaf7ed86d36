package me.velsavik.airball.util;

/**
 * Page-size bounds for DribbbleFetcher: 15 when callers omit a size, and 30 as the inclusive
 * maximum.
 */
public final class Constants {

    public static final int DEFAULT_RESULTS_PER_PAGE = 15;
    public static final int MAXIMUM_RESULTS_PER_PAGE = 30;
    
    private Constants() {}
    
}
