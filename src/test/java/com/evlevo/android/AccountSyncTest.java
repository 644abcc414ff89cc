/*
 * Robolectric tests of how AccountManager keeps the signed-in user in step with the Firebase
 * Realtime Database. They cover referral redemption, the invite link, cloud list sync that depends
 * on a premium entitlement, terms and name, and a profile listener that survives a write made
 * while signed out. Setup seeds three referral candidates and two book titles. It then loads user
 * data into BookRepository, signs in, starts the paywall and the profile listener, and runs
 * pending work. Assertions read database paths back with read.
 */
package com.evlevo.android;

import static com.evlevo.android.AccountTesting.idle;
import static com.evlevo.android.AccountTesting.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amplitude.api.Amplitude;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.TitleISBNPair;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;
import com.superwall.sdk.Superwall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.account.AccountManager;
import app.account.PrefsStore;
import app.premium.PaywallHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    private Context context;
    private String uid;
    private AccountManager accounts;

    @Before
    public void signInAndListen() throws Exception {
        AccountTesting.freshProcess();
        context = RuntimeEnvironment.getApplication();
        DatabaseReference users = FirebaseDatabase.getInstance().getReference("users");
        // The three candidates differ as redeem needs: giver is lifetime with no referral yet,
        // spent is lifetime but has already referred someone, and free is on an annual plan.
        users.child("giver").updateChildren(Map.of("subscriptionStatus", "lifetime"));
        users.child("spent").updateChildren(Map.of("subscriptionStatus", "lifetime", "referred", "someone"));
        users.child("free").updateChildren(Map.of("subscriptionStatus", "annual"));
        for (String isbn : new String[]{"111", "222"}) {
            FirebaseDatabase.getInstance().getReference("books/" + isbn).updateChildren(Map.of("title", "Book " + isbn));
        }
        // loadUserData gets the snapshot read from the empty path; its view callback does nothing.
        BookRepository.getInstance(context).loadUserData(read(""), view -> { });
        uid = AccountTesting.signIn("bob@example.com");
        PaywallHelper.initializeSuperwall(context);
        accounts = AccountManager.getInstance(context);
        accounts.listenToUserProfile();
        idle();
    }

    private int redeem(String code) {
        // Stays -1 when the callback has not run by the end of idle, so a missing answer shows up
        // as -1.
        int[] result = {-1};
        accounts.redeemReferral(code, value -> result[0] = value);
        idle();
        return result[0];
    }

    private static List<String> isbns(DataSnapshot list) {
        List<String> isbns = new ArrayList<>();
        for (DataSnapshot child : list.getChildren()) {
            isbns.add((String) child.child("isbn").getValue());
        }
        return isbns;
    }

    @Test
    public void referralGrantsLifetimeOnlyByTheRulesAndTheInviteLinkIsStored() {
        // Return codes seen here: 2 for a giver who has already referred someone, 1 for an unknown
        // id, for one's own id or for a giver without lifetime, 0 for a grant, and 3 when
        // redeeming again after a grant.
        assertEquals(2, redeem("spent"));
        assertEquals(1, redeem("nobody"));
        assertEquals(1, redeem(uid));
        assertEquals(1, redeem("free"));
        assertFalse(accounts.isLifetimeUser());

        // A grant links both users: lifetime status and referredBy on this user, and referred on
        // the giver.
        assertEquals(0, redeem("giver"));
        assertTrue(accounts.isLifetimeUser());
        assertEquals("lifetime", read("users/" + uid + "/subscriptionStatus").getValue());
        assertEquals("giver", read("users/" + uid + "/referredBy").getValue());
        assertEquals(uid, read("users/giver/referred").getValue());
        // The answer is 3, not the 2 that spent gave, even though giver now has a referred value
        // too; so this user's earlier redemption decides the answer.
        assertEquals(3, redeem("giver"));

        // No callback is passed; after idle the same link must be in memory, in the database and
        // on the local user.
        accounts.requestInviteLink(null);
        idle();
        String link = accounts.getInviteLink2();
        assertTrue(link, link.startsWith("https://go.bookleaf.example/"));
        assertEquals(link, read("users/" + uid + "/inviteLink").getValue());
        assertEquals(link, BookRepository.getInstance(context).loadUser().getInviteLink());
    }

    @Test
    public void onlyAPremiumUsersListsSyncWithTheCloud() {
        BookRepository books = BookRepository.getInstance(context);
        books.setFavorite("111", true);
        accounts.syncAllLists();
        // Without a premium entitlement, syncAllLists writes no bookmarks and leaves the
        // synced-bookmarks flag false.
        idle();
        assertNull(read("users/" + uid + "/bookmarks").getValue());
        assertFalse(PrefsStore.getInstance(context).isSynchedBookmarks());

        // Grants an active Premium entitlement through the test hook, after which the same sync
        // uploads the local favorite.
        Purchases.getSharedInstance().grantEntitlementForTest(
                new EntitlementInfo("Premium", true, "evlevo_annual", Store.PLAY_STORE, new Date(), new Date()));
        accounts.syncAllLists();
        idle();
        assertEquals(List.of("111"), isbns(read("users/" + uid + "/bookmarks")));

        Book finished = books.findByIsbn("222");
        finished.setCompleted(true);
        // The book is marked completed with a completion time stamp before finishBook, which lists
        // it under finishedBooks.
        finished.setCompletionTimeStamp("1700000000000");
        accounts.finishBook(finished);
        accounts.addResumeItem("111", "Book 111", "text", true);
        accounts.writeDownloadedBook("222", "Book 222", true);
        idle();
        assertEquals(List.of("222"), isbns(read("users/" + uid + "/finishedBooks")));
        // The resume item was added with format text; only the first child of resumeList is
        // checked.
        assertEquals("text", read("users/" + uid + "/resumeList").getChildren().iterator().next().child("format").getValue());
        assertEquals(List.of("222"), isbns(read("users/" + uid + "/downloadedBooks")));

        // a bookmark made on another device reaches the local lists
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/bookmarks").push()
                .setValue(TitleISBNPair.generalPair("Book 222", "222"));
        idle();
        List<String> favorites = new ArrayList<>();
        for (Book book : books.getFavorites()) {
            favorites.add(book.getIsbn());
        }
        // containsAll is used because the order of the favorites is not asserted.
        assertTrue(favorites.toString(), favorites.containsAll(List.of("111", "222")));
    }

    @Test
    public void termsAndNameAreStoredAndTheUserIsIdentified() {
        // Signing in sets the analytics user id to the uid and the paywall email attribute.
        assertEquals(uid, Amplitude.getInstance().getUserId());
        assertEquals("bob@example.com", Superwall.getInstance().getUserAttributes().get("email"));

        accounts.acceptTerms();
        accounts.updateName("Bob", "Stone");
        idle();
        assertEquals("accepted", read("users/" + uid + "/androidTerms2").getValue());
        assertTrue(accounts.hasAcceptedTerms());
        assertEquals("Stone", read("users/" + uid + "/lastName").getValue());
        assertEquals("Bob", BookRepository.getInstance(context).loadUser().getFirstName());
        assertTrue(accounts.hasFullName());

        accounts.syncUserProfile();
        // Checked without idle, so syncUserProfile sets the combined first and last name before it
        // returns.
        assertEquals("Bob Stone", Superwall.getInstance().getUserAttributes().get("name"));
    }

    @Test
    public void aWriteMadeSignedOutDoesNotStopTheProfileSync() {
        FirebaseAuth.getInstance().signOut();
        // A bookmark write made while no user is signed in.
        accounts.addBookmark("111", "Book 111", true);
        AccountTesting.signIn("bob@example.com");
        // The listener starts again for the new sign-in; the remote name change below must then
        // reach the local user.
        accounts.listenToUserProfile();
        FirebaseDatabase.getInstance().getReference("users/" + uid).updateChildren(Map.of("firstName", "Robert"));
        idle();
        assertEquals("Robert", BookRepository.getInstance(context).loadUser().getFirstName());
    }
}
