/**
 * When run, retitles the view, clears its background image, opens a PreferencesPane and starts the
 * view.
 */
public class GetPrefs extends Dispatch {
 GetPrefs(HyperView tView) {
  curView = tView;
 }

 public boolean run() {
  curView.setTitle("Preferences");
  curView.setBackImage(null);
  new PreferencesPane(curView);
  curView.runView();
  return true;
 }
}
