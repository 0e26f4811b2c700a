// Stand-in for play-services-basement's CollectionUtils: not in basement 8.4.0, and later basements break analytics 8.4.0.
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
