/*
 * Part of the stand-in backend (see StubServer): the media files (data/files), each served at its
 * path under the server, as the app's file hosts serve them.
 */
package caidou.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

class DevApi {

    static void register(StubServer s) throws IOException {
        Path root = s.dataDir.resolve("files");
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(Files::isRegularFile).forEach(f ->
                    s.route("/" + root.relativize(f).toString().replace('\\', '/'), r -> Files.readAllBytes(f)));
        }
    }
}
