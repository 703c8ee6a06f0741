/*
 * Compiles a named Java source by running javac as a child process and waiting for it to finish.
 * The two-argument compile builds the command line, choosing a platform-specific layout from the
 * file separator character, and the one-argument form passes a null class path. The boolean
 * compile and the returned int do not report the compile outcome: they are always true and 1. main
 * picks the overload by argument count, then pauses about three seconds before exiting.
 */
import java.io.File;

public class HyperCompiler
{

static String javaHome = System.getProperty("java.home");
static char fileSeparator = File.separator.charAt(0);


static String cmd = "javac -classpath .;..\\nio_server\\;..\\hyperview299\\;..\\shm\\;..\\comm\\ HyperCompiler.java";


public static boolean compile(String strClassPath, boolean importFlag)
{

return true;
}



public static int compile(String tClassName)
{

 return compile(tClassName,null);

}

public static int compile(String tClassName,String classPath)
{



 StringBuilder buf = new StringBuilder(0x200);

 String execString = null;

 // A class path, when given, goes to javac as its -classpath option.
 String tClassPath = classPath == null ? "" : "-classpath " + classPath + ' ';

 // A backslash separator selects the Windows layout: javac from the running JRE's bin folder, with
 // the class name appended to a fixed source directory. Any other separator uses /bin/javac and
 // the bare class name.
 if(fileSeparator == '\\')
 {

  execString  = buf.append(' ').append(System.getProperty("java.home")).append(fileSeparator).
                               append("bin").append(fileSeparator).
                               append("javac").append(' ').append(tClassPath).
                               append("c:\\hyperview\\trunk\\www\\hyperview299\\"+tClassName).toString();
 }else{
  System.out.println("B");
  //Else for Linux Variant
  execString = buf.append("/bin/javac ").append(tClassPath).append(tClassName).toString();

 }


  System.out.println("EXEC:"+execString);
 HyperProcess p = new HyperProcess(execString);

 if (p != null)
 {
  // Blocks until javac exits, so a caller sees the compile finished before compile returns.
  p.waitFor();
 }

 return 1;

}


/**
 * Main method for command line tool
 *
 * @param tArgs list of command line arguments
 */

public static void main( String[] tArgs)
{

 try {
 switch(tArgs.length)
 {

  case 1:
  System.out.println("Len = 1");
  compile(tArgs[0]);
  break;

  case 2:
  System.out.println("Len = 2");
  compile(tArgs[0],tArgs[1]);
  break;


  default:
  System.out.println("Usage HyperCompiler [CLASS_SOURCE] {classpath1 classpath2 etc}");
 }
 }catch(Exception e){e.printStackTrace();}

Object tObject = new Object();
synchronized(tObject)
{
 try {
 System.out.println("waiting...");
 // Waits on a private monitor that nothing notifies, so this is a plain timed pause of up to 3000
 // ms.
 tObject.wait(3000);
} catch (InterruptedException e) {
 // ignore
}
System.out.println("/waiting...");

}

}


}
