/**
 * When run, opens a ServerChannelPane on its view and then starts the view with runView.
 */
public class GetChannels extends Dispatch{

 GetChannels(HyperView tView){
  curView = tView;
 }

 GetChannels(ServerViewMain tView){
  curView = tView;
 }

 public boolean run(){
  new ServerChannelPane(curView);
  curView.runView();
  return true;
 }

}
