/*
 * Models the signed-in user for two stores at once. Room keeps the profile strings in a local
 * table, while the four TitleISBNPair maps, the appSumoUser flag and the purchase date are ignored
 * there and live only in memory and the cloud copy. Value equality covers profile and lists, so a
 * repeated cloud snapshot is recognised as unchanged.
 */
package com.evlevo.android.objectmodel;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

/**
 * The signed-in user: a row of the local `User` table and the `users/<uid>` node of the cloud
 * database, whose keys are the field names. The four lists are cloud-only, keyed by push key.
 */
@Entity
public class User {
    /**
     * Local row key only: Room assigns it on insert while it is 0, and it is in neither equals nor
     * hashCode, so a loaded row and a cloud copy can compare equal.
     */
    @PrimaryKey(autoGenerate = true) private long id;
    private String email;
    private String fullName;
    private String firstName;
    /**
     * The local column is named LastName, unlike the field, so raw queries on the table must use
     * that column name.
     */
    @ColumnInfo(name = "LastName") private String lastName;
    private String provider;
    private String androidGdpr;
    /**
     * Stored in the column androidTerms; only the field and its getter carry the 2.
     */
    @ColumnInfo(name = "androidTerms") private String androidTerms2;
    private String subscriptionStatus;
    private String referred;
    private String userId;
    private String inviteLink;

    /**
     * Ignored by Room, so after a local load these maps stay null and appSumoUser false until a
     * cloud copy supplies them.
     */
    @Ignore private Map<String, TitleISBNPair> bookmarks;
    @Ignore private Map<String, TitleISBNPair> finishedBooks;
    @Ignore private Map<String, TitleISBNPair> resumeList;
    @Ignore private Map<String, TitleISBNPair> downloadedBooks;
    @Ignore private boolean appSumoUser;
    /**
     * Left out of equals and hashCode as well, so users differing only in this date compare equal.
     */
    @Ignore private transient Date latestPurchaseDate;

    public User() {
    }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public String getAndroidGdpr() { return androidGdpr; }
    public void setAndroidGdpr(String androidGdpr) { this.androidGdpr = androidGdpr; }
    public String getAndroidTerms2() { return androidTerms2; }
    public String getSubscriptionStatus() { return subscriptionStatus; }
    public void setSubscriptionStatus(String subscriptionStatus) { this.subscriptionStatus = subscriptionStatus; }
    public String getReferred() { return referred; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getInviteLink() { return inviteLink; }
    public void setInviteLink(String inviteLink) { this.inviteLink = inviteLink; }
    public Map<String, TitleISBNPair> getBookmarks() { return bookmarks; }
    public Map<String, TitleISBNPair> getFinishedBooks() { return finishedBooks; }
    public Map<String, TitleISBNPair> getResumeList() { return resumeList; }
    public Map<String, TitleISBNPair> getDownloadedBooks() { return downloadedBooks; }
    public boolean isAppSumoUser() { return appSumoUser; }
    public Date getLatestPurchaseDate() { return latestPurchaseDate; }
    public void setLatestPurchaseDate(Date latestPurchaseDate) { this.latestPurchaseDate = latestPurchaseDate; }

    /** Same profile and lists: a cloud update that changes nothing compares equal. */
    @Override
    public boolean equals(Object o) {
        // Maps compare entry by entry through push keys and TitleISBNPair.equals; two users
        // identical but for id 1 versus 2 compare equal, while one extra bookmark makes them
        // differ.
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User u = (User) o;
        return Objects.equals(email, u.email) && Objects.equals(fullName, u.fullName)
                && Objects.equals(firstName, u.firstName) && Objects.equals(lastName, u.lastName)
                && Objects.equals(provider, u.provider) && Objects.equals(androidGdpr, u.androidGdpr)
                && Objects.equals(androidTerms2, u.androidTerms2) && Objects.equals(subscriptionStatus, u.subscriptionStatus)
                && Objects.equals(referred, u.referred) && Objects.equals(userId, u.userId)
                && Objects.equals(inviteLink, u.inviteLink) && appSumoUser == u.appSumoUser
                && Objects.equals(bookmarks, u.bookmarks) && Objects.equals(finishedBooks, u.finishedBooks)
                && Objects.equals(resumeList, u.resumeList) && Objects.equals(downloadedBooks, u.downloadedBooks);
    }

    /**
     * Uses only userId and email, both checked in equals, so equal users hash alike; Objects.hash
     * accepts nulls.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId, email);
    }
}
