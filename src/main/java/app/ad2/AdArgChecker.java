package app.ad2;

/** Null checks of constructor arguments, given as (value, name) pairs. */
public final class AdArgChecker {

    private AdArgChecker() {
    }

    public static void checkArgs(Object... valuesAndNames) {
        for (int i = 0; i + 1 < valuesAndNames.length; i += 2) {
            if (valuesAndNames[i] == null) {
                throw new NullPointerException("Parameter specified as non-null is null: " + valuesAndNames[i + 1]);
            }
        }
    }
}
