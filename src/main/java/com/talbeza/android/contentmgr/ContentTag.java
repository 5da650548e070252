/*
 * Maps each tag constant to its lowercase tag name, which toString returns, e.g. UpdateTime yields
 * "time" and ThumbnailUrl yields "thumbnailurl".
 */
package com.talbeza.android.contentmgr;

/**
 * tag string
 */
public enum ContentTag {
    // Tag name strings
    Thumbnail("thumbnail"),
    ThumbnailUrl("thumbnailurl"),
    NoteName("notename"),
    IncludeFileType("includefiletype"),
    Content("content"),
    Guid("guid"),
    UpdateTime("time");

    // Display string
    private String tagName;

    /**
     * constructor
     * @param name
     */
    private ContentTag(String name)
    {
        tagName = name;
    }

    /**
     * get tag value.
     */
    public String toString()
    {
        return tagName;
    }
};
