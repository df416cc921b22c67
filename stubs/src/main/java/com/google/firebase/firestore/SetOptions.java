// Stand-in for Firestore's SetOptions (firebase-firestore is not served): merge all fields, or only the listed ones.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SetOptions {
    final boolean merge;
    final List<FieldPath> fieldMask;

    private SetOptions(boolean merge, List<FieldPath> fieldMask) {
        this.merge = merge;
        this.fieldMask = fieldMask;
    }

    public static SetOptions merge() {
        return new SetOptions(true, null);
    }

    public static SetOptions mergeFields(String... fields) {
        List<FieldPath> paths = new ArrayList<>();
        for (String field : fields) paths.add(FieldPath.fromDotSeparatedPath(field));
        return new SetOptions(true, paths);
    }

    public static SetOptions mergeFields(List<String> fields) {
        return mergeFields(fields.toArray(new String[0]));
    }

    public static SetOptions mergeFieldPaths(Collection<FieldPath> fields) {
        return new SetOptions(true, new ArrayList<>(fields));
    }
}
