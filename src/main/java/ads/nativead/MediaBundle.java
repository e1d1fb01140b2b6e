/*
 * Groups an image URI, a link URI and a list of media entries, each entry holding a name, label,
 * icon URI and URL; the constructors store the references they are given.
 */
package ads.nativead;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class MediaBundle {
    private Uri imageUri;
    private List<MediaEntry> items;
    private Uri linkUri;

    public MediaBundle(Uri imageUri, List<MediaEntry> items, Uri linkUri) {
        this.imageUri = imageUri;
        // A null list becomes an empty immutable list, so items is never null; a non-null list is
        // kept as the same reference, not copied.
        this.items = items != null ? items : Collections.<MediaEntry>emptyList();
        this.linkUri = linkUri;
    }

    public static class MediaEntry {
        private final String name;
        private final String label;
        private final Uri iconUri;
        private final String url;

        public MediaEntry(String name, String label, Uri iconUri, String url) {
            this.name = name;
            this.label = label;
            this.iconUri = iconUri;
            this.url = url;
        }
    }
}
