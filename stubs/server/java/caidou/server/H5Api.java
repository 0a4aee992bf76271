/*
 * Part of the stand-in backend (see StubServer): the H5 pages the app shows in its WebViews (one
 * plain page; the page route is in the URL's #fragment) and the audio files those pages download.
 */
package caidou.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

class H5Api {

    static void register(StubServer s) throws IOException {
        String page = new String(Files.readAllBytes(s.dataDir.resolve("h5.html")), StandardCharsets.UTF_8);
        s.route("/h5/", r -> page);
        s.route("/h5/audio/*", r -> Files.readAllBytes(s.dataDir.resolve("h5audio").resolve(Paths.get(r.path).getFileName())));
    }
}
