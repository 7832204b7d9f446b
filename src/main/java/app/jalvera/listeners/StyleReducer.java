/*
 * Acts as a two-argument reducer chosen by kind. Kinds 0 to 5 return a copy of an
 * AppearanceSettings with one setting replaced by an int. Kind 6 folds coroutine context elements
 * into a comma-separated string. Any other kind adds an element to a coroutine context while
 * keeping its continuation interceptor last.
 */
package app.jalvera.listeners;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class StyleReducer implements Function2 {
    public final int kind;

    public StyleReducer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        CoroutineContext result;
        switch (kind) {
            case 0:
                AppearanceSettings value = (AppearanceSettings) p0;
                int color = (Integer) p1;
                Intrinsics.checkNotNullParameter(value, "value");
                // In copy$default a set mask bit keeps the existing field and a clear bit takes
                // the argument: 126 clears only bit 0, so only the first value changes; 125, 123,
                // 119 and 111 clear bits 1 to 4 in turn for the second to fifth values.
                return AppearanceSettings.copy$default(value, color, 0, 0, 0, 0, false, false, 126);
            case 1:
                AppearanceSettings value2 = (AppearanceSettings) p0;
                int fontSize = (Integer) p1;
                Intrinsics.checkNotNullParameter(value2, "value");
                return AppearanceSettings.copy$default(value2, 0, fontSize, 0, 0, 0, false, false, 125);
            case 2:
                AppearanceSettings value3 = (AppearanceSettings) p0;
                int clockSize = (Integer) p1;
                Intrinsics.checkNotNullParameter(value3, "value");
                return AppearanceSettings.copy$default(value3, 0, 0, clockSize, 0, 0, false, false, 123);
            case 3:
                AppearanceSettings value4 = (AppearanceSettings) p0;
                int clockStyle = (Integer) p1;
                Intrinsics.checkNotNullParameter(value4, "value");
                return AppearanceSettings.copy$default(value4, 0, 0, 0, clockStyle, 0, false, false, 119);
            case 4:
                AppearanceSettings value5 = (AppearanceSettings) p0;
                int iconMode = (Integer) p1;
                Intrinsics.checkNotNullParameter(value5, "value");
                return AppearanceSettings.copy$default(value5, 0, 0, 0, 0, iconMode, false, false, 111);
            case 5:
                AppearanceSettings value6 = (AppearanceSettings) p0;
                int clockShown = (Integer) p1;
                Intrinsics.checkNotNullParameter(value6, "value");
                // Mask 31 clears bits 5 and 6, replacing only the two flags: 0 gives false, false;
                // 1 gives true, false; 2 gives true, true; values above 2 act like 1 and negatives
                // like 0.
                return AppearanceSettings.copy$default(value6, 0, 0, 0, 0, 0, clockShown > 0, clockShown == 2, 31);
            case 6:
                String acc = (String) p0;
                CoroutineContext.Element element = (CoroutineContext.Element) p1;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // Used as a fold accumulator starting from an empty string: elements A then B give
                // "A", then "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            default:
                // Adds an element to a context, keeping the interceptor element last
                CoroutineContext context = (CoroutineContext) p0;
                CoroutineContext.Element added = (CoroutineContext.Element) p1;
                Intrinsics.checkNotNullParameter(context, "acc");
                Intrinsics.checkNotNullParameter(added, "element");
                // Removing the added element's key first makes the new element replace any old one
                // with that key instead of appearing twice.
                CoroutineContext minusKey = context.minusKey(added.getKey());
                EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
                // Compared by reference with the singleton empty context; when nothing else
                // remains, the element alone is the result.
                if (minusKey == emptyContext) {
                    result = added;
                } else {
                    ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) minusKey.get(key);
                    if (interceptor == null) {
                        result = new CombinedContext(minusKey, added);
                    } else {
                        CoroutineContext rest = minusKey.minusKey(key);
                        if (rest == emptyContext) {
                            result = new CombinedContext(added, interceptor);
                        } else {
                            result = new CombinedContext(new CombinedContext(rest, added), interceptor);
                        }
                    }
                }
                return result;
        }
    }
}
