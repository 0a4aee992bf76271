// Stand-in for DefinitionEntity of the app's fork of the JieCao video player (package fm.*), which is
// not published; the served JieCao player (fm.jiecao:jiecaovideoplayer:4.8.3) has no such class.
// One definition (clarity) of a video and its URL.
package fm.manager;

public class DefinitionEntity {
    public String clarity;
    public String clarityUrl;
}
