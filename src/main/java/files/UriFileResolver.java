/*
 * Maps a content URI path of the form /tag/rest to a file under the root registered for that tag
 * in roots. It returns null when the tag is unknown or the path can't be canonicalized, and it
 * throws when the result escapes its root.
 */
package files;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class UriFileResolver {

    public final String authority;
    public final HashMap roots = new HashMap<>();

    public UriFileResolver(String authority) {
        this.authority = authority;
    }

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // The search starts at index 1 to skip the leading slash; for "/images/a%20b.png", split
        // is 7, which gives tag "images" and, after decoding, path "a b.png".
        int split = encodedPath.indexOf('/', 1);
        String tag = Uri.decode(encodedPath.substring(1, split));
        String path = Uri.decode(encodedPath.substring(split + 1));

        File root = (File) this.roots.get(tag);
        if (root != null) {
            File file = new File(root, path);
            try {
                // The canonical form resolves ".." and symlinks, so the containment check below
                // sees the real location.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                Log.w("FileProvider", "Failed to resolve canonical path for " + file);
                return null;
            }

            String filePath = file.getPath();
            String rootPath = root.getPath();

            String normalizedFilePath = removeTrailingSlash(filePath);
            String normalizedRootPath = removeTrailingSlash(rootPath);

            // The added "/" keeps a sibling such as /data/files2 from passing as inside the root
            // /data/files.
            if (normalizedFilePath.equals(normalizedRootPath) || normalizedFilePath.startsWith(normalizedRootPath + "/")) {
                 return file;
            } else {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
        } else {
            Log.w("FileProvider", "Unable to find configured root for " + uri);
            return null;
        }
    }

    // Drops one trailing slash, so "/data/files/" and "/data/files" compare equal.
    private static String removeTrailingSlash(String path) {
        if (path.length() > 0 && path.charAt(path.length() - 1) == '/') {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }
}
