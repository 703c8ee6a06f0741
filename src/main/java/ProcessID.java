/*
 * Reads the JVM runtime name from the management bean, either whole or cut at '@'; main prints
 * both forms.
 */
import java.lang.management.ManagementFactory;

public class ProcessID {

 public static String getVM()
 {
   String vMName = ManagementFactory.getRuntimeMXBean().getName();
    // Keeps the text before the first '@'; a name without '@' gives -1, so substring throws.
    int atIndex = vMName.indexOf('@');

    return vMName.substring(0,atIndex);
    }


public static String getProcessString() {
  return ManagementFactory.getRuntimeMXBean().getName(); }

  public static void main(String[] args) {
    System.out.println(ProcessID.getProcessString());
    System.out.println(ProcessID.getVM());


   }
}
