/*
 * Runs a text command console on its own thread. It reads bytes from standard input or a spawned
 * process's input stream, splits each read into lines, and splits each line into
 * whitespace-separated tokens. isCommand maps the first token to a number, and processCommand
 * carries out that number's action, mostly printing state or toggling flag bits on the attached
 * connection handler and its input, output and disconnect-timer parts. getCommandString maps a
 * number back to its name for the repeat command. start() must run before any input is read, and
 * stop() clears inputTask, which every loop in run() checks.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.StringTokenizer;

class STDInputHandler implements Runnable
{
  /**
   * Last line or first token read; run() prints it in the unknown-command and failure messages.
   */
  String commandString;
  boolean connecting;
  /**
   * Static, so every handler shares it; every constructor resets it to 0 and newview preincrements
   * it, so the first view after a construction is numbered 1.
   */
  static int viewNumber;

  int STDINFlags;

  /**
   * Printed by the channels command when the registry gives no array or a zero count.
   */
  final static String NO_CHANNEL_MSG = "No HyperChannels are active";

  /**
   * Null for the console built by main or the no-argument constructor until setConnectionHandler
   * supplies one.
   */
  HyperConnectionHandler parentConnectionHandler;
  /**
   * Direct buffer of 16384 bytes that receives each channel read; the scratch array in run() has
   * the same size, so a full read always fits in it.
   */
  ByteBuffer byteBuffer;

  /**
   * Identity of the running input thread; run() keeps looping only while this still equals its own
   * thread, so setting it to null or to a new thread ends the old loop.
   */
  Thread inputTask;

  /**
   * Channel over the input source; inputStream is a stream view over this same channel.
   */
  ReadableByteChannel readChannel;
  InputStream inputStream;

  /**
   * Number of the last command run, -1 until one has run, so "." does nothing before the first
   * command.
   */
  int lastCommand;

  /**
   * Counts passes of run()'s outer loop, including each 300 ms poll after end of stream and each
   * caught exception.
   */
  int iteration;

  //main console
  STDInputHandler()
  {
    // The main console reads the JVM's standard input.
    readChannel = Channels.newChannel(System.in);
    inputStream = Channels.newInputStream(readChannel);

    viewNumber = 0;

    lastCommand = -1;
    iteration = 0;

    // allocate buffer ...
    byteBuffer = ByteBuffer.allocateDirect(16384);

    connecting = false;

    STDINFlags = 0;
  }

//user terminal @ spawned HyperProcess
  STDInputHandler(HyperProcess tProcess)
  {
    // Reads the spawned process's stdin stream instead of System.in; the rest of the state matches
    // the main console.
    readChannel = Channels.newChannel(tProcess.stdin );
    inputStream = Channels.newInputStream(readChannel);

    viewNumber = 0;

    lastCommand = -1;
    iteration = 0;

    // allocate buffer ...
    byteBuffer = ByteBuffer.allocateDirect(16384);

    connecting = false;
    STDINFlags = 0;
  }

//in-process console
  STDInputHandler(HyperConnectionHandler tHandler)
  {
    // Chains to the main console constructor, so this handler also reads System.in, and then
    // attaches the parent.
    this();
    parentConnectionHandler = tHandler;
  }


  public void start()
  {
    // Each call makes a new thread; inputTask is assigned before start() so run() finds itself as
    // the current task from its first check.
    inputTask = new Thread(this);
    inputTask.setName("STDInputHandler()");
    inputTask.start();
  }

  public void stop()
  {
    Thread tThread;

    // The thread is copied first so run() sees inputTask change before the interrupt wakes it from
    // its timed wait. A handler stopped from its own thread (newview) is not interrupted, so its
    // stdin channel stays open for the restart.
    tThread = inputTask;
    inputTask = null;
    if(tThread != Thread.currentThread())
      tThread.interrupt();
  }

  //STDIN stream processing
  public void run()
  {
    String[] args;
    int returnValue ;

    byte[] b;
    Thread controlThread;

    returnValue = 0;
    args = null;

    // Captured once; comparing it with inputTask on each loop is how run() notices stop().
    controlThread = Thread.currentThread();
    b = new byte[16384];

    // A local monitor that nothing else can notify, so the wait below acts as a 300 ms sleep that
    // stop()'s interrupt can cut short.
    Object monitor = new Object();

    while(controlThread == inputTask)
    {
      try
      {
        byteBuffer.clear();

        // Each line of a read is handled as one command, split at CR or LF. At end of stream, or
        // once stop() has run, the loop exits and the outer loop polls again after 300 ms.
        while(controlThread == inputTask && readChannel.read(byteBuffer) != -1)
        {
          // Switches the buffer from filling to draining the bytes just read.
          byteBuffer.flip();

          while(controlThread == inputTask && byteBuffer.hasRemaining())
          {
          int y = byteBuffer.remaining();

          // Copies bytes until the first CR or LF, which sets y to its index and ends the loop,
          // leaving later bytes in the buffer for the next pass. For example, "mem\r\nio\n" gives
          // "mem", then "" from the lone LF, then "io".
          for(int z = 0; z < y; z++)
          {
            b[z] = byteBuffer.get();

            if(b[z] == '\n' || b[z] == '\r')
              y = z;
          }

          // The bytes decode with the platform default charset.
          commandString = new String(b,0,y);

          StringTokenizer st = new StringTokenizer(commandString);

          int tokens = st.countTokens();

          int tokenCount = 0;

          // Several tokens keep the split arguments; a single token or a blank line is just
          // trimmed, so args[0] is "" for a blank line and isCommand returns 0.
          if(tokens > 1)
          {
            args = new String[tokens];

            while(st.hasMoreTokens())
              args[tokenCount++] = st.nextToken();

            commandString = args[0];
            returnValue = isCommand(args);
          }
          else
          {
            commandString = commandString.trim();
            args = new String[1];
            args[0] = commandString;

            returnValue = isCommand(args);
          }

          // Only positive numbers are commands; a blank line also gives 0, but the length test
          // skips it so it prints nothing.
          if(returnValue > 0)
          {
            processCommand(returnValue, args);
          }
          else
          {
            if(commandString.length() > 0)
              System.out.println("STDIN: unknown command " + commandString);
          }
          }

          // The whole read has been handled, so the buffer is emptied for the next read.
          byteBuffer.clear();
        }

        // Reached at end of stream or after stop(); the loop then waits and reads again for as
        // long as this thread is still the current task.
        returnValue = -1;

        try
        {
          synchronized(monitor)
          {
            monitor.wait(300);
          }
        }
        catch(InterruptedException ie)
        {
        }
      }
      catch(NullPointerException npe)
      {
        // A command that needs a part this console lacks, such as io with no connection handler.
        System.out.println("STDIN: " + commandString + " failed: " + npe.getMessage());
      }
      catch(Exception any)
      {
        // Other failures, such as NumberFormatException from a non-numeric port or index, are
        // printed and the loop keeps running.
        any.printStackTrace();
      }

      iteration++;
    }   // while run
  }


  /**
   * Prompts and blocks until the next read from this handler's input. parselist calls it on the
   * input thread, so it takes that read itself.
   */
  void anyKey()
  {
    System.out.print("\r\n <CR> to continue: ");

    try
    {
      // Clearing first drops any unhandled lines left from the read that led to this command.
      byteBuffer.clear();
      readChannel.read(byteBuffer);
    }
    catch(IOException ioe)
    {
    }
    // A zero limit makes hasRemaining() false in run()'s inner loop, so the bytes typed to
    // continue are not parsed as a command.
    byteBuffer.limit(0);
  }



  /**
   * Runs the action for a number from isCommand; args holds the split line with the command word
   * in args[0]. Numbers with no case here, such as 8 and 24, do nothing but still become
   * lastCommand.
   */
  void processCommand(int returnValue, String[] args)
  {
    int z = 0;

    switch(returnValue)
    {
      case 1:
        HyperConnectionHandler.out("<SYSTEM_LISTS>");
        HyperLinkedList.showLists();
        HyperLinkedList.saveLists();
        HyperConnectionHandler.out("</SYSTEM_LISTS>");

        System.out.println("SYS: lists saved");
        break;

      case 2:
        showMemory();
        break;
      
      case 3:
        System.out.println("Garbage collecting");
        // Asks the parent's Runtime for a collection, then prints memory so the effect shows.
        parentConnectionHandler.runTime.gc();
        showMemory();
        break;

      case 4:
        showCommands();
        break;
      case 5:
        // Repeats the previous command with the current args, which hold only ".", so a command
        // that takes arguments sees none. lastCommand is never set to 5 (see the end of this
        // method), so the recursion goes only one level deep.
        if(lastCommand > 0  && lastCommand != 5)
        {
          System.out.println("." + getCommandString(lastCommand));
          processCommand(lastCommand, args);
        }
        break;

      case 6:
        System.out.print(parentConnectionHandler.ioString());
        break;

      case 7:
        System.out.print(parentConnectionHandler.ioString());
        break;

      case 9:
        System.out.println("*** HyperConnectionHandler(s) ***\r\nport | connected\r\n" + HyperConnectionHandler.getConnected());
        break;

      case 10:
        // XOR flips bit 0x200 and the test reports the new state: 0 becomes 0x200 and prints
        // enabled, and a second call restores 0.
        parentConnectionHandler.inputHandler.readFlags ^= 0x200;
        if((parentConnectionHandler.inputHandler.readFlags & 0x200) != 0) // read trace enabled
          System.out.println("Trace reads enabled");
        else
          System.out.println("Trace reads disabled");
        break;

      case 11:
        // Same toggle for bit 0x400 of the output handler's writeFlags.
        parentConnectionHandler.outputHandler.writeFlags ^= 0x400;
        if((parentConnectionHandler.outputHandler.writeFlags & 0x400) != 0) // write trace enabled
          System.out.println("Trace writes enabled");
        else
          System.out.println("Trace writes disabled");
        break;

      case 12:
        // Two empty arguments and a 640 by 480 size; the view gets this handler and the next
        // number from the shared static counter.
        String[] targs = {"", ""};
        new HyperFrame(this,++viewNumber,targs,640,480);
        break;

      case 13: System.out.println("connectionPool.items = " + parentConnectionHandler.connectionPool.items);
        break;

      case 14:
        System.out.println("Running main thread iterations");
        System.out.println("CON: " + parentConnectionHandler.iteration);
        System.out.println("IN:  " + parentConnectionHandler.inputHandler.iteration);
        System.out.println("OUT: " + parentConnectionHandler.outputHandler.iteration);
        System.out.println("DTM: " + parentConnectionHandler.disconnectTimer.iteration);
        System.out.println("DIS: " + parentConnectionHandler.iteration);
        break;

      case 15:
        // Toggles bit 0x40 of conFlags and reports the new state; savecons and dtmecho below
        // toggle 0x80 and dtmFlags bit 8 the same way, and echo toggles 0x400 with no message.
        parentConnectionHandler.conFlags ^= 0x40;
        if((parentConnectionHandler.conFlags &0x40) != 0)
          System.out.println("Connection echo enabled");
        else
          System.out.println("Connection echo disabled");
        break;

      case 16:
        parentConnectionHandler.conFlags ^= 0x80;
        if((parentConnectionHandler.conFlags &0x80) != 0)
          System.out.println("Connection save enabled");
        else
          System.out.println("Connection save disabled");
        break;

      case 17:
        parentConnectionHandler.disconnectTimer.dtmFlags ^= 8;
        if((parentConnectionHandler.disconnectTimer.dtmFlags & 8) != 0)
          System.out.println("DisconnectTimer echo enabled");
        else
          System.out.println("DisconnectTimer echo disabled");
        break;

      case 18:
        if(args != null && args.length == 2)
        {
          HyperLinkedList tList, parentList;
          SystemListNode tSystemNode;

          tList = SystemListRegistry.getSystemList();
          tSystemNode = (SystemListNode) tList.listBase;

          // n holds the last comparison and ends at 0 only on a name match; it is set non-zero
          // below so that an empty registry, where the loop body never runs, takes the no-match
          // branch.
          int n;
          System.out.println("Processing SystemLists ");

          // Each registered list's node is compared in turn until one has the name. On a match,
          // each parent list is walked with a pause between entries.
          n = 1;
          while(tSystemNode != null && (n = tSystemNode.name.compareTo(args[1])) != 0)
          {
            tSystemNode = (SystemListNode) tSystemNode.next;
            // The list is circular, so reaching listBase again means every node has been compared.
            if(tSystemNode == tList.listBase)
              tSystemNode = null; // wrapped around the list
          }

          if(n == 0)
          {
            parentList = tSystemNode.parentList;

            while(parentList != null)
            {
              System.out.println("   >");
              anyKey();
              parentList = (HyperLinkedList) parentList.next;
            }
            System.out.println("             -><-");
            tList = null;
          }
          else
          {
            System.out.println("no match " + tList.name);
            tList = (HyperLinkedList) tList.next;
          }
        }
        else
        {
          System.out.println("\r\nUsage parselist {listname}");
        }

        break;

      case 19:
        System.out.println("STDIN: connect disabled for repair ATM");
        break;

      case 20:
        System.out.println("*** External connections. ***");

        // Holds each list's monitor while reading it, and notifyAll then wakes any threads waiting
        // on that list.
        synchronized(parentConnectionHandler.externalConnectionHandler.externalFinishList)
        {
          System.out.println("Impending =" + parentConnectionHandler.externalConnectionHandler.externalFinishList.items);
          parentConnectionHandler.externalConnectionHandler.externalFinishList.notifyAll();
        }

        synchronized(parentConnectionHandler.externalConnectionHandler.externalConnectionList)
        {
          if(parentConnectionHandler.externalConnectionHandler.externalConnectionList.listBase != null)
          {
            System.out.println("--- External Connections ---");
            ExternalConnectionNode tExtNode = (ExternalConnectionNode) parentConnectionHandler.externalConnectionHandler.externalConnectionList.listBase;

            // Numbering starts at 0, the same index that disconnect takes.
            int tNumber = 0;

            while(tExtNode != null)
            {
              System.out.println(tNumber + ") " + tExtNode.host + ':' + tExtNode.port );
              tNumber++;
              tExtNode = (ExternalConnectionNode) tExtNode.next;
            }
          }
          else
            System.out.println("--- No External Connections ---");

          parentConnectionHandler.externalConnectionHandler.externalConnectionList.notifyAll();
        }
        break;

      case 21:
       if(args.length > 1)
       {
          // Non-numeric text throws NumberFormatException, which run() catches and prints.
          int num = Integer.parseInt(args[1]);

          HyperLinkedList tExternalConnectionList = HyperExternalConnectionHandler.externalConnectionList;

          if(tExternalConnectionList != null)
          {
            synchronized(tExternalConnectionList)
            {
              ExternalConnectionNode tExtNode = (ExternalConnectionNode) tExternalConnectionList.listBase;

              int tNumber = 0;
              ExternalConnectionNode tExtNode0;
 
              while(tExtNode != null)
              {
                if(tNumber == num)
                {
                  // Next is saved before the node is deleted; the break ends the search after the
                  // first match, and an index past the end removes nothing.
                  tExtNode0 = (ExternalConnectionNode) tExtNode.next;
 
                  System.out.println(" Disconnecting " + tNumber + ") " + tExtNode.host + ':' + tExtNode.port );
                  // The node leaves the list before its socket channel is closed, so a close
                  // failure is only printed and the node stays removed.
                  tExternalConnectionList.dlDelete(tExtNode);
 
                  try
                  {
                    tExtNode.socketChannel.close();
                  }
                  catch(Exception any)
                  {
                    any.printStackTrace();
                  }
 
                  tExtNode = tExtNode0;
                  tExtNode0 = null;
 
                  break;
                }
                else
                {
                  tNumber++;
                  tExtNode = (ExternalConnectionNode) tExtNode.next;
                }
              }
 
              tExternalConnectionList.notifyAll();
            }
          }
        }
        break;

      case 22:
        // Each entry is printed on its own line and nulled after printing.
        String[] tString = parentConnectionHandler.getConnectionHandlerListStringArray();

        int n = tString.length;

        for(int i = 0; i < n; i++)
        {
          System.out.println(tString[i]);
          tString[i] = null;
        }

        tString = null;

        break;
  
      case 23:
        if(args.length < 2)
        {
          System.out.println("Usage: join [CHANNEL_NAME]");
          break;
        }
        HyperChannel tChannel2;

        if((tChannel2 = HyperChannelRegistry.find(args[1])) == null)
        {
          System.out.println("No such HyperChannel");
          break;
        }

        // Joins with this console handler as the member.
        tChannel2.join(this);
        break;

      case 25:
        HyperChannel[] tChannel = HyperChannelRegistry.getChannelList();
        if(tChannel == null)
        {
          System.out.println(NO_CHANNEL_MSG);
          break;
        }

        // The loop bound comes from the registry's totalChannels count rather than the array
        // length; a zero count is reported the same way as a null array.
        int i = HyperChannelRegistry.totalChannels;

        if( i == 0)
        {
          System.out.println(NO_CHANNEL_MSG);
          break;
        }

        System.out.println("Channel name : Connections : Total channels = " + HyperChannelRegistry.totalChannels);

        for(z = 0; z < i; z++)
          System.out.println(tChannel[z].name + " " + tChannel[z].serverChannelJoinedList.items );
        break;

      case 26:
        if(args.length > 1)
        {
          tChannel2 = null;

          if((tChannel2 = HyperChannelRegistry.find(args[1])) != null)
          {
            System.out.println(tChannel2.name + " active");
            tChannel2.print();
          }
          else
            System.out.println("HyperChannel [" + args[1] + "] doesn't exist");
        }
        else
        {
          System.out.println("Usage: find [CHANNEL_NAME");
        }
        break;

      case 27:
        if(args.length != 2)
        {
          System.out.println("Usage: newchannel [NAME]");
          break;
        }

        try
        {
          tChannel2 = null;

          // Any failure creating or joining the channel is reported at the console.
          tChannel2 = HyperChannelRegistry.getChannel(args[1]);
          tChannel2.join(this);
        }
        catch(Exception any)
        {
          any.printStackTrace();
          System.out.println("STDIN: newchannel failed for " + args[1]);
        }

       break;

      case 28:
        if(args.length == 2)
        {
          int n2 = Integer.parseInt(args[1]);

          // Ports outside 1..65535 are refused before reaching the handler; for example, 0 or
          // 70000 prints invalid port.
          if(n2 >= 1 && n2 <= 65535)
          {
            // Gets the handler for that port and starts it.
            parentConnectionHandler.getConnectionHandler(n2).start();
          }
          else
            System.out.println("invalid port #" + n2);
        }
        else
          System.out.println("usage: listen [port]");

        break;

      case 29:
        if(args.length == 2)
        {
          int n2 = Integer.parseInt(args[1]);

          if(n2 >= 1 && n2 <= 65535)
          {
            System.out.println("Stopping port " + n2);
            // Passes the port to the parent handler to stop listening there.
            parentConnectionHandler.shutDown(n2);
          }
          else
            System.out.println("invalid port #" + n2);
        }
        else
          System.out.println("usage: stop [port]");
        break;

      case 30:
        parentConnectionHandler.conFlags ^= 0x00400;
        break;

      case 999:
        about();
        break;
    }

    // Repeats are not recorded, so "." keeps replaying the last real command; 0 never reaches here
    // because run() only calls this with positive numbers.
    if(returnValue != 5)
      lastCommand = returnValue;
  }


  void showMemory()
  {
    long freeMemory = parentConnectionHandler.runTime.freeMemory();
    long maxMemory  = parentConnectionHandler.runTime.maxMemory();
    long totalMemory= parentConnectionHandler.runTime.totalMemory();

    // Used memory is the currently allocated heap minus free memory, and the percentage is taken
    // of totalMemory, not maxMemory. It is computed in double and truncated, so 150 used of 200
    // total gives 75.
    long usedMemory = totalMemory - freeMemory;
    int percentUsed = (int) (usedMemory * 100.0 / totalMemory);

    System.out.println("RAM: free = " + freeMemory + " total = " + totalMemory + " " + percentUsed + "% used.");
  }


  void about()
  {
    System.out.println("HyperConnectionHandler() by Jon Doe jdoe@mail.example");
  }


  /**
   * Maps the first token to a command number, or 0 if unknown. Keep it in step with processCommand
   * and getCommandString. "help" and "?" share 4.
   */
  int isCommand(String[] tStringArray)
  {
    String tString;

    tString = tStringArray[0];

    // Matching is exact and case-sensitive, so "MEM" or "mem," returns 0.
    if(tString.equals("lists"))
      return 1;
    else if(tString.equals("mem" ))
      return 2;
    else if(tString.equals("gc" ))
      return 3;
    else if(tString.equals("help" ))
      return 4;
    else if(tString.equals("?" ))
      return 4;
    else if(tString.equals("." ))
      return 5;
    else if(tString.equals("io" ))
      return 6;
    else if(tString.equals("nodeio" ))
      return 7;
    else if(tString.equals("savenodes" ))
      return 8;
    else if(tString.equals("totalnodes" ))
      return 9;
    else if(tString.equals("tracereads" ))
      return 10;
    else if(tString.equals("tracewrites" ))
      return 11;
    else if(tString.equals("newview"))
      return 12;
    else if(tString.equals("cpool"))
      return 13;
    else if(tString.equals("iterations"))
      return 14;
    else if(tString.equals("printcons"))
      return 15;
    else if(tString.equals("savecons"))
      return 16;
    else if(tString.equals("dtmecho"))
      return 17;
    else if(tString.equals("parselist"))
      return 18;
    else if(tString.equals("connect"))
      return 19;
    else if(tString.equals("external"))
      return 20;
    else if(tString.equals("disconnect"))
      return 21;
    else if(tString.equals("listening"))
      return 22;
    else if(tString.equals("join"))
      return 23;
    else if(tString.equals("leave"))
      return 24;
    else if(tString.equals("channels"))
      return 25;
    else if(tString.equals("find"))
      return 26;
    else if(tString.equals("newchannel"))
      return 27;
    else if(tString.equals("listen"))
      return 28;
    else if(tString.equals("stop"))
      return 29;
    else if(tString.equals("echo"))
      return 30;
    else if(tString.equals("about"))
      return 999;
    else
      return 0;
  }


  /**
   * Inverse of isCommand, used when "." echoes the command it repeats; 4 returns "help" even
   * though "?" also maps there, and unmapped numbers give the fallback text.
   */
  String getCommandString(int tInt)
  {
    switch(tInt)
    {
      case 1: return("lists");

      case 2: return("mem");

      case 3: return("gc");

      case 4: return("help");

      case 5:
        System.out.println("Returning dot -> ");
        return(".");

      case 6: return("io");
      case 7: return("nodeio");

      case 8: return("savenodes");

      case 9: return("totalnodes");
      case 10: return("tracereads");
      case 11: return("tracewrites");
      case 12: return("newview");

      case 13: return("cpool");
      case 14: return("iterations");
      case 15: return("printcons");
      case 16: return("savecons");
      case 17: return("dtmecho");
      case 18: return("parselist");
      case 19: return("connect");
      case 20: return("external");
      case 21: return("disconnect");
      case 22: return("listening");
      case 23: return("join");
      case 24: return("leave");
      case 25: return("channels");
      case 26: return("find");
      case 27: return("newchannel");
      case 28: return("listen");
      case 29: return("stop");
      case 30: return("echo");
      case 999: return("about");

      default:
        return("Unknown command");
    } // switch
  } // getCommandString(int tInt)


  /**
   * Prints a fixed menu; some mapped words, such as savenodes, iterations, echo and about, are not
   * listed.
   */
  void showCommands()
  {
    System.out.println("             *** CLI Commands ***\r\n");
    System.out.println("lists                Save lists to nio_server.txt");
    System.out.println("mem                  Show available memory");
    System.out.println("gc                   Run garbage collector");
    System.out.println("io                   Show total io count");
    System.out.println("nodeio               Show individual node io count");
    System.out.println("totalnodes           Show total connected node #");
    System.out.println("tracereads           Inputhandler trace toggle");
    System.out.println("tracewrites          Outputhandler trace toggle");
    System.out.println("newview              Open new HyperView() GUI");

    System.out.println("cpool                Show connection pool items");
    System.out.println("printcons            toggle echo connects/disconnects");
    System.out.println("savecons             toggle save connects/disconnects");
    System.out.println("dtmecho              toggle disconnect timer echo");

    System.out.println("parselist [listname] show system list ");
    System.out.println("connect [InetAddress] [port] connect to remote server");
    System.out.println("external             show external connections");
    System.out.println("listening            show listening servers ");
    System.out.println("join [Channel name]  join exiting channel");
    System.out.println("leave [Channel name] leave the named channel");
    System.out.println("channels             list current channels");
    System.out.println("find                 find if channel exists");
    System.out.println("newchannel [name]    create channel");
    System.out.println("listen [port]        start listening @ port #");
    System.out.println("stop   [port]        stop listening  @ port #");
    System.out.println("\".\"                  repeat last command");
    System.out.println("help or \"?\"    Show this menu");
    System.out.println("             ********************");
  }


  /**
   * Attaches the connection handler that most commands need; notifyAll wakes any thread waiting on
   * this handler's monitor.
   */
  public synchronized void setConnectionHandler(HyperConnectionHandler tHandler)
  {
    parentConnectionHandler = tHandler;

    System.out.println("STDIN: " + tHandler.toString());

    notifyAll();
  }


  /**
   * Also wakes waiters on this handler's monitor before returning the current handler, which may
   * be null.
   */
  public synchronized HyperConnectionHandler getConnectionHandler()
  {
    notifyAll();
    return parentConnectionHandler;
  }


  public static void main(String[] args)
  {
    // This console has no connection handler, so commands that use one end in run()'s
    // NullPointerException branch.
    STDInputHandler stdin = new STDInputHandler();
    stdin.start();

    try
    {
      // Blocks main until the input thread ends, which happens once inputTask no longer names that
      // thread.
      stdin.inputTask.join();
    }
    catch(InterruptedException ie)
    {
    }
  }
}
