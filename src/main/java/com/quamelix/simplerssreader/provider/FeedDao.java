/*
 * Operations on feeds and groups: adding and deleting feeds, adding, renaming and deleting groups,
 * and clearing a feed's update date.
 */
package com.quamelix.simplerssreader.provider;

public interface FeedDao {
    void addFeed();

    void deleteFeed(long feedId);

    void addGroup(String groupName);

    void renameGroup(long groupId, String newName);

    void deleteGroup();

    void clearUpdateDate(long feedId);
}
