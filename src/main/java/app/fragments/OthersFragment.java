/*
 * Shows the rings tab's list unchanged except that listType is set to 1 before the view is built.
 */
package app.fragments;

/**
 * The others tab: the same list as RingsFragment, list type 1.
 */
public class OthersFragment extends RingsFragment {

    public OthersFragment(){
        listType=1;
    }
}
