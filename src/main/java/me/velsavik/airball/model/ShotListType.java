package me.velsavik.airball.model;

/**
 * Chooses which public shot list to request; DribbbleFetcher turns each constant into a lowercase
 * path segment.
 */
public enum ShotListType {

    DEBUTS, EVERYONE, POPULAR;

}
