package com.evlevo.android.objectmodel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The book the signed-in user left last, with the format or language they left it in, kept on their user
 * record beside their other lists.
 */
public class LastBook {

    public static void saveLastBook(Book book, String type) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (book == null || user == null) {
            return;
        }
        Map<String, Object> lastBook = new HashMap<>();
        lastBook.put("isbn", book.getIsbn());
        lastBook.put("title", book.getTitle());
        lastBook.put("type", type);
        lastBook.put("time", System.currentTimeMillis());
        FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).child("lastBook").setValue(lastBook);
    }
}
