// Stand-in for the callback of the audio composer com.a.a.b_2, a library that is not published.
package f.a.a.b;

public interface a_2 {
    void composeSuccess(String composePath);

    void composeFail();

    void updateComposeProgress(int progress);
}
