/*
 * Static helpers for notification channels and paths: channel factories with fixed importance
 * levels, badge and lockscreen setters, relative path builders, and a one-level file tree walk.
 */
package app.gnss;

import android.app.NotificationChannel;

import java.nio.file.FileSystemException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

public abstract class AppUtils {
    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static NotificationChannel createDefaultChannel(String name) {
        // Uses a fixed channel id and importance 2, which is NotificationManager's low level.
        return new NotificationChannel("swgnss", name, 2);
    }

    public static FileSystemException fileSystemException(String path) {
        return new FileSystemException(path);
    }

    public static void noOp() {
    }

    public static NotificationChannel createChannelWithId(String id, String name) {
        // Importance 4 is NotificationManager's high level, unlike the low level used by
        // createDefaultChannel.
        return new NotificationChannel(id, name, 4);
    }


    public static void setPrivateVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
    }

    public static void emptyHook() {
    }

    public static Path resolveParentPath(String[] subPaths) {
        // Builds a relative path that starts at the parent directory, so {"a", "b"} gives ../a/b.
        return Paths.get("..", subPaths);
    }

    public static Path resolvePath(String[] subPaths) {
        return Paths.get("", subPaths);
    }

    public static void walkFiles(Path path, Set options, FileVisitor visitor) {
        try {
            // Depth 1 visits the start path and only its direct entries, and any failure
            // propagates without being wrapped.
            Files.walkFileTree(path, options, 1, visitor);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // This method never returns normally, so the return type exists only to let callers write
        // throw at the call site.
        throw (T) th;
    }
}
