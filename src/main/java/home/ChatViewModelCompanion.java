package home;

import java.time.Instant;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class ChatViewModelCompanion {
    // Unparsable timestamps count as not lying in the future.
    public static boolean isFutureTime(String value) {
        Object parsed;
        // Null returns false, as does a blank value, before parsing is tried.
        if (value == null || StringsKt.isBlank(value)) {
            return false;
        }
        try {
            parsed = Instant.parse(value).isAfter(Instant.now());
        } catch (Throwable error) {
            parsed = ResultKt.createFailure(error);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (parsed instanceof Result.Failure ? fallback : parsed);
    }
}
