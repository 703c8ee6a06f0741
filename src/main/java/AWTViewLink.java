/**
 * List node holding one HyperView for the event manager's view list.
 */
class AWTViewLink extends Linkable
{
    HyperView hyperView;

    AWTViewLink(HyperView tView)
    {
        hyperView = tView;
    }
}
