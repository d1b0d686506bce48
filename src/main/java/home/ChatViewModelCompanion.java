package home;

import java.time.Instant;

public final class ChatViewModelCompanion {
    // Unparsable timestamps count as not lying in the future.
    public static boolean isFutureTime(String value) {
        Object parsed;
        // Null returns false, as does any value for which t6.i_2.J holds, before parsing is tried.
        if (value == null || t6.i_2.J(value)) {
            return false;
        }
        try {
            parsed = Instant.parse(value).isAfter(Instant.now());
        } catch (Throwable error) {
            parsed = new y5.j_2(error);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (parsed instanceof y5.j_2 ? fallback : parsed);
    }
}
