/**
 * Linkable node that keeps a reference to its owning HyperView.
 */
public class HyperViewLink extends Linkable {
    HyperView parentView = null;

    HyperViewLink(HyperView tView) {
        parentView = tView;
    }
}
