/*
 * main turns the arguments into a connection count and an optional port list, builds one instance
 * and calls run, which never returns. Each round, run picks the port (at random from portList when
 * one is given), opens every socket in order and waits one second. It then reads what each socket
 * has available, closes them all and waits half a second. The socket count is a static shared by
 * all instances, and the three arrays are sized from it when an instance is built.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

/**
 * Load-test client. Each round it opens MAX_SOCKETS connections to one port of the listen_host
 * address, prints whatever has arrived, closes them all, and repeats forever.
 */
public class ServerTest
    {
    /**
     * Static, so the int constructor changes it for every instance. Arrays sized earlier keep
     * their old length.
     */
    static int MAX_SOCKETS = 2;
    /**
     * When non-null, this list replaces port at the start of each round; otherwise port keeps its
     * value, 23232 by default.
     */
    int[] portList = null;
    int port = 23232;
    
    Socket[] socket = null;
    InputStream[] inputStream = null;
    OutputStream[] outputStream = null;
    
    Runtime runTime;
    
    ServerTest()
        {
        socket = new Socket[MAX_SOCKETS];
        inputStream = new InputStream[MAX_SOCKETS];
        outputStream = new OutputStream[MAX_SOCKETS];
        }
        
    ServerTest(int tVal)
        {
        MAX_SOCKETS = tVal;
        socket = new Socket[MAX_SOCKETS];
        inputStream = new InputStream[MAX_SOCKETS];
        outputStream = new OutputStream[MAX_SOCKETS];
        }
        
    public void run()
        {
	int z = 0;
	int curSocket = 0;
        
        boolean working = true;
        
        String testString =
            "This is a test. I will write then disconnect\r\n";
                      
        byte[] buffer = new byte[4096];
        
        int readLen = 0;
        int inRead = 0;
        int iteration = 0;
        int tPortIndex;
        int length = 0;
        runTime = Runtime.getRuntime();

        while (true)
            {
            System.out.println("ServerTest V-1.1 " + iteration);
            
            if (portList != null)
                {
                length = portList.length;
                // Math.random() is in [0, 1), so the index is 0 to length-1. For example, length 3
                // and 0.7 give index 2.
                tPortIndex = (int) (Math.random() * length);
                port = portList[tPortIndex];
                }

            System.out.println("Trying port " + port);
            
            for (z = 0; z < MAX_SOCKETS; z++)
                {
                try
                    {
                    // Progress prints only at z = 100, 200 and so on, since the z > 9 test
                    // excludes z = 0.
                    if (z > 9)
                        {
                        if ((z % 100) == 0)
                            {
                            System.out.println("Connecting " + z);
                            showMemory();
                            }
                        }
                    // Connections are made in order. Any failure prints the trace and exits the
                    // process, so a round either opens every socket or ends the program.
                    socket[z] = new Socket(HyperView.getDefaultHost(), port);
                    inputStream[z] = socket[z].getInputStream();
                    outputStream[z] = socket[z].getOutputStream();
                    }
                catch (ConnectException jnce)
                    {
                    jnce.printStackTrace();
                    System.exit(1);
                    }
                catch (Exception any)
                    {
                    any.printStackTrace();
                    System.exit(1);
                    }
                }
            System.out.println("Connected " + MAX_SOCKETS);                    
            // One second passes between connecting and reading. Reading at once would see only
            // bytes that had already arrived.
            pause(1000);
            System.out.println("Reading");                    
            
            for (z = 0; z < MAX_SOCKETS; z++)
                {
                try
                    {
                    working = true;
                    // Runs once per socket, since working is never set true again. It reads only
                    // what available() reports, at most the 4096-byte buffer, so it never blocks,
                    // and a socket with nothing
                    // pending is skipped.
                    while (working)
                        {
                        working = false;
                        if ((inRead = inputStream[z].available()) != 0)
                            {
                            readLen = inputStream[z].read(buffer, 0, Math.min(inRead, buffer.length));
                            String str = "";
                            // Each byte becomes one char; for example, byte 65 gives 'A'.
                            char[] c = new char[readLen];
                            for (int n = 0;n < readLen;n++)
                                {
                                c[n] = (char) buffer[n];
                                }

                            System.out.println(new String(c));
                            }
                        }
                    }
                catch (IOException ioex) {}
                }

            System.out.println("Closing sockets and pausing");                    

            for (z = 0; z < MAX_SOCKETS; z++)
                {
                // Close errors are ignored, so every socket is still closed in turn.
                try {socket[z].close(); } catch (Exception any) {}
                }
            iteration++;
            pause(500);
            }
        }
    
    /**
     * Waits on this object's own monitor. Nothing in this class notifies it, so it returns after
     * the timeout, or earlier on an interrupt, which is swallowed.
     */
    void pause(int millis)
        {
        synchronized(this)
            {
            try
                {
                wait(millis);
                }
            catch (InterruptedException ix)
                {
                }
            }
        }
        
    void showMemory()
        {
        long freeMemory = runTime.freeMemory();
        long maxMemory = runTime.maxMemory();
        long totalMemory = runTime.totalMemory();
        long usedMemory = totalMemory - freeMemory;
        // Used memory as a share of the current heap; for example, total 200 MB with 50 MB free
        // gives 75.
        int percentUsed = (int) ((usedMemory * 100.0) / totalMemory);
        
        System.out.println("RAM: free = " + freeMemory + " total = " + totalMemory
                        + " " + percentUsed + "% used.");
        }
    
    public static void main(String[] args)
        {
        ServerTest test = null;
        int length = args.length;
        int tPort = 23232;
        int[] tPortList = null;
	int tMaxCons = MAX_SOCKETS;
        
        // No arguments use the defaults. A single argument is the connection count, not a port.
        // Two or more mix -p<port> flags with a count.
        if (length == 0)
            {
            test = new ServerTest();
            }
        else
            {
            if (length == 1)
                {
                // Non-numeric text makes parseInt throw here, ending main.
                test = new ServerTest(Integer.parseInt(args[0]));
                }
            if (length > 1)
                {
		int i;
                int numPorts = 0;
                // count the -p<port> arguments
                for (i = 0;i < length;i++)
                    {
                    // First pass only counts the -p flags, so the port array can be sized before
                    // it is filled.
                    if (args[i].charAt(0) == '-')
                        {
                        if (args[i].charAt(1) == 'p')
                            {
                            numPorts++;
                            }
                        }
                    }
                if (numPorts > 0)
                    {
                    tPortList = new int[numPorts];
                    }
                int tCurrentPort = 0;
                for (i = 0;i < length;i++)
                    {
                    if (args[i].charAt(0) == '-')
                        {
                        if (args[i].charAt(1) == 'p')
                            {
                            // Drops the "-p" prefix; "-p5000" gives 5000.
                            String tStr = args[i].substring(2, args[i].length());
                            tPortList[tCurrentPort++] = Integer.parseInt(tStr);
                            // After the loop, tPort holds the first listed port.
                            tPort = tPortList[0];
                            }
                        }
                    else
                        {
                        try
                            {
                            // Any other argument sets the count, so the last such argument wins.
                            // Non-numeric text falls back to 2.
                            tMaxCons = Integer.parseInt(args[i]);
                            }
                        catch (Exception any)
                            {
                            tMaxCons = 2;
                            }
                        }
                    }
                System.out.println("Total test ports = " + tCurrentPort);
                test = new ServerTest(tMaxCons);
                test.port = tPort;
                test.portList = tPortList;
                }
            }
        test.run();
        }
    }
