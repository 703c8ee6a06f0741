/**
 * run opens a ServerChannelPane and then calls function, which starts the view with runView and
 * returns true.
 */
public class GetServerChannels extends Dispatch
{

 GetServerChannels(HyperView tView)
 {
  curView = tView;
 }

 GetServerChannels(ServerViewMain tView)
 {
  curView = tView;
 }

 public boolean run()
 {
	new ServerChannelPane(curView);
  return function();
 }
 public boolean function()
 {
	curView.runView();
  return true;
 }
}
