// Stand-in for the DraweeController interface a DraweeHolder drives: the hierarchy it draws into,
// and the holder's attach / detach.
package d.b1.g.h;

public interface a {
    b_2 getHierarchy();

    void setHierarchy(b_2 hierarchy);

    void onAttach();

    void onDetach();
}
