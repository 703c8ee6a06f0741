/*
 * Measures elapsed time between start() and stop() with System.nanoTime, and toString renders the
 * difference in seconds. stop() must follow start(), since it stores the difference from the last
 * start.
 */
import java.text.DecimalFormat;

public class StopWatch {
       long startNanos;
       long endNanos;
       long totalTimeNanos;

       StopWatch() {
       }

       public void start() {
              startNanos = System.nanoTime();
       }

       public void stop() {
              endNanos = System.nanoTime();
              totalTimeNanos = endNanos - startNanos;
       }

       public String toString() {
                StringBuilder builder = new StringBuilder(24);
                // Nanoseconds to seconds, e.g. 1,500,000,000 ns gives 1.5, printed as "Time = 1.5
                // seconds." with up to ten decimals.
                double d = totalTimeNanos/1000000000.0;
                builder.append("Time = ");
                builder.append(new DecimalFormat("#.##########").format(d));
                builder.append(" seconds.");
                return builder.toString();
       }

       public static void main(String[] ds) {
              // A simple test
              StopWatch watch = new StopWatch();
              // wait needs the watch's monitor; wait(1000) pauses about one second unless notified
              // or interrupted.
              synchronized(watch) {
                 watch.start();
                 try {
                         watch.wait(1000);
                 } catch (InterruptedException qq) {
                 }
                 watch.stop();
                 watch.notifyAll();
              }
              System.out.println(watch.toString());
		}
}
