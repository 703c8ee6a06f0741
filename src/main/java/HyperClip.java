import java.applet.Applet;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**

Class for playing audio.
Loads a sound from a class loader resource or a file into a java sound Clip,
converting ULAW and ALAW input to signed PCM first.

*/
public class HyperClip extends Linkable
{

boolean playable;
int sampleBits = 8;
/**
 * Recorded only for ULAW or ALAW input, before the format is replaced by the signed PCM one.
 */
boolean endian;//set when the source format is big endian
Thread task;
AudioInputStream audioInputStream;//data input stream
AudioFormat audioFormat;
AudioFormat playFormat;
String name;
URL url;
javax.sound.sampled.DataLine.Info info;
SourceDataLine line;
int soundBufferSize = 64353;
int internalBufferSize = -1;

byte soundData[];

static final String mixerName = "Clip";
Clip clip;


/**
 * Passes the view as the Applet argument, so a non-null view always loads the sound as a
 * class-loader resource.
 */
HyperClip(HyperView tView,String tName)
{
this(tName,tView);
}

HyperClip(String tName,Applet tApplet)
{

 name = tName;
 playable = false;


 if (tApplet != null)
 {
 try
 {
  // With an applet the name is a class-loader resource path; if loading fails the constructor
  // returns early and playable stays false.
  url = getClass().getClassLoader().getResource( tName);
  audioInputStream = AudioSystem.getAudioInputStream(url);
 }
 catch (Exception any) { any.printStackTrace(); return; }


 }else{
// Without an applet the name is a file path, and any load failure ends the process.
File soundFile = new File(tName);
try
{
  audioInputStream = AudioSystem.getAudioInputStream(soundFile);
}catch (Exception any) { any.printStackTrace(); System.exit(1); }

 }


  audioFormat = audioInputStream.getFormat();

 //Convert to PCM and open a new stream onto it
 if ( (audioFormat.getEncoding() == AudioFormat.Encoding.ULAW) ||
     (audioFormat.getEncoding() == AudioFormat.Encoding.ALAW))
 {
   endian = audioFormat.isBigEndian();
   // The decoded PCM is twice as wide as the companded input: an 8-bit mono source with a 1-byte
   // frame becomes 16-bit with a 2-byte frame.
   playFormat = new AudioFormat( AudioFormat.Encoding.PCM_SIGNED,
                          audioFormat.getSampleRate(),
                          audioFormat.getSampleSizeInBits() << 1,
                          audioFormat.getChannels(),
                          audioFormat.getFrameSize() << 1,
                          audioFormat.getFrameRate(),
                          true); //Big Endian

   audioInputStream = AudioSystem.getAudioInputStream(playFormat, audioInputStream );
   audioFormat = playFormat;
 }


 // A buffer size of -1 leaves the buffer size unspecified.
 info = new DataLine.Info(Clip.class, audioFormat,internalBufferSize);


 AudioSystem.isLineSupported(info);


 // Obtain and open the line.
 try
 {
   clip = (Clip) AudioSystem.getLine(info);
   // Opening the clip with the stream loads the sound into the clip, so play can rewind and replay
   // it.
   clip.open(audioInputStream);
 }
 catch (Exception any)
 {
  any.printStackTrace();
  System.exit(1);
 }


 if (clip == null)
 {
  System.out.println("null line");
  System.exit(1);
 }

 int bytesRead = 0;
 int bytesWritten = 0;
 if (soundData == null)
 {
  soundData = new byte[soundBufferSize];
 }
 try
 {
  bytesRead = audioInputStream.read( soundData, 0, soundData.length);


 }
 catch (IOException e)
 {
  e.printStackTrace();
  System.exit(1);
 }
 if (bytesRead >= 0)
 {
  System.out.println("writing ");
  System.out.println( "bytesWritten = " + bytesWritten);

 }
 try
 {
  audioInputStream.close();
 }
 catch (IOException e)
 {
  e.printStackTrace();
 }



// Reached only when every load step has succeeded.
playable = true;
}

public String toString()
{
 return "Format = ulaw\r\n" +
                       "Sample rate    = "+audioFormat.getSampleRate() + "\r\n" +
                       "Sample bitsize = "+audioFormat.getSampleSizeInBits() + "\r\n" +
                       "Max Channels   = "+audioFormat.getChannels()+"\r\n" +
                       "Frame size     = "+audioFormat.getFrameSize()+"\r\n" +
                       "Audio format   = "+audioFormat.getFrameRate()+"\r\n" +
                       "Big endian     = "+ audioFormat.isBigEndian()+ "\r\n";
}
// Test driver
public static void main(String args[] )
{
HyperClip h = null;
int iterate = 1;
long s = System.currentTimeMillis();
long endTime = 0;
long total = 0;

try
{
try{
// The optional second argument is the repeat count; if it is absent or not a number the sound
// plays once.
if (args[1] != null) iterate = Integer.parseInt(args[1]);
}catch(Exception e){}

h = new HyperClip(args[0],null);

}catch(Exception e){ e.printStackTrace(); System.exit(1); }

Clip tClip = h.clip;


 for (int i=0; i< iterate; i++)
 {
  h.play();

  // Polls every 20 ms until this pass has reached its last frame and stopped, so repeats never
  // overlap; the clip turns active only some milliseconds after start().
  while (h.clip.isActive() || h.clip.getFramePosition() < h.clip.getFrameLength())
  {
   HyperView.delay(20); //stop busy looping and giving up all machine response
  }

 }

}


public void play()
{

 // Rewinds first so that each call plays from the start, even after a stop part way through.
 clip.setFramePosition(0); // rewind
 clip.start();

}


public void stop()
{
 clip.stop();

}


public void cleanUp()
{
 // Drain waits until queued audio has played, so close does not cut the sound short.
 clip.drain();
 clip.close();
 playable = false;


}



}
