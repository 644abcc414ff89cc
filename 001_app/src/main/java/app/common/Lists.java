package app.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of the given items that can still grow. */
public final class Lists {

    private Lists() {
    }

    @SafeVarargs
    public static <T> List<T> of(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
