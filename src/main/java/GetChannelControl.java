/**
 * When run, opens a ChannelControlPane on its view and then starts the view with runView.
 */
public class GetChannelControl extends Dispatch{

 GetChannelControl(HyperView tView){
  curView = tView;
 }

 GetChannelControl(ServerViewMain tView){
  curView = tView;
 }

 public boolean run(){
  new ChannelControlPane(curView);
  curView.runView();
  return true;
 }

}
