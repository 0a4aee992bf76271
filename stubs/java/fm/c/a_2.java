// Stand-in for the player listener of the app's fork of the JieCao video player (package fm.*), which is
// not published. It is the served JieCao JCMediaPlayerListener under the fork's names:
// goToOtherListener() for backToOtherListener(); the members a plain view (MiniVideoView) has no use
// for answer as a view that shows no player screen.
package fm.c;

import fm.jiecao.jcvideoplayer_lib.JCMediaPlayerListener;

public interface a_2 extends JCMediaPlayerListener {
    boolean goToOtherListener();

    @Override
    default boolean backToOtherListener() {
        return goToOtherListener();
    }

    @Override
    default void onScrollChange() {
    }

    @Override
    default int getScreenType() {
        return -1;
    }

    @Override
    default String getUrl() {
        return "";
    }

    @Override
    default int getState() {
        return -1;
    }

    @Override
    default void autoFullscreen(float x) {
    }
}
