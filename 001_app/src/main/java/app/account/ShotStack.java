/*
 * Keeps a process-wide stack of shot entries, one per pushed Book, with the newest on top. push
 * adds an entry; setTopBitmap then attaches a bitmap to the top entry and stores its PNG bytes.
 * The top getters return null on an empty stack, and pop does nothing when the stack is empty.
 * Callers must push before setTopBitmap, because with no entry the bitmap is dropped.
 */
package app.account;

import android.graphics.Bitmap;

import com.evlevo.android.objectmodel.Book;

import java.io.ByteArrayOutputStream;
import java.util.Stack;

public class ShotStack {
    private static ShotStack instance = null;

    /**
     * The last element added is the one peek and pop act on.
     */
    Stack<ShotEntry> entries = new Stack<ShotEntry>();

    private ShotStack() {
    }

    public static ShotStack getInstance() {
        // Lazy creation; the inner check keeps two racing first callers from building two
        // instances.
        if (instance == null) {
            synchronized (ShotStack.class) {
                if (instance == null) {
                    instance = new ShotStack();
                }
            }
        }
        return instance;
    }

    public byte[] getTopBytes() {
        return entries.size() > 0 ? ShotStack.ShotEntry.getData(entries.peek()) : null;
    }

    public Bitmap getTopBitmap() {
        return entries.size() > 0 ? ShotStack.ShotEntry.getBitmap(entries.peek()) : null;
    }

    public Book getTopBook() {
        return entries.size() > 0 ? ShotStack.ShotEntry.getBook(entries.peek()) : null;
    }

    public void pop() {
        if (entries.size() > 0) {
            entries.pop();
        }
    }

    public void setTopBitmap(Bitmap bitmap) {
        if (entries.size() == 0) {
            return;
        }
        ShotStack.ShotEntry.setBitmap(entries.peek(), bitmap);
        // A null bitmap clears the entry's bitmap but keeps any PNG bytes stored earlier.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
        ShotStack.ShotEntry.setData(entries.peek(), blob.toByteArray());
    }

    public void push(Book book) {
        entries.add(new ShotStack.ShotEntry(book));
    }

    /**
     * Book is fixed at construction; data and bitmap stay null until setTopBitmap fills them.
     */
    static class ShotEntry {
        private final Book book;
        private byte[] data;
        private Bitmap bitmap;

        ShotEntry(Book book) {
            this.book = book;
        }

        static byte[] getData(ShotStack.ShotEntry entry) {
            return entry.data;
        }

        static Bitmap getBitmap(ShotStack.ShotEntry entry) {
            return entry.bitmap;
        }

        static Book getBook(ShotStack.ShotEntry entry) {
            return entry.book;
        }

        static void setData(ShotStack.ShotEntry entry, byte[] data) {
            entry.data = data;
        }

        static void setBitmap(ShotStack.ShotEntry entry, Bitmap bitmap) {
            entry.bitmap = bitmap;
        }
    }
}
