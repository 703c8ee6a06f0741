/*
 * Keeps a table of views in a file-backed mapped region, giving each view a number, storing its
 * flags and process ID, and marking view 1 as server. The first ViewMemory built becomes
 * viewMemoryBase, and the static addLocalView and removeLocalView edit the table through it while
 * holding lock(MEMORY_BLOCK). The header holds ints at offset 0 (highest view number in use), 4
 * (read as an external view count) and 8 (the server's view number, -1 when none). View n's record
 * starts at n * VIEW_RECORD_SIZE + 12. erase() fills the region with -1, which addLocalView reads
 * as an empty table.
 */
import java.awt.Graphics;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ViewMemory extends InterProcessMemory
                        implements ViewMemoryConstants, MessagePortConstants,
                        SharedMemoryListener, MemoryInitializer
   {
   static HyperLinkedList viewList = new HyperLinkedList();
   /**
    * Set only by the first constructor call; every static table edit reads and writes through this
    * instance's buffer.
    */
   static ViewMemory viewMemoryBase;
   static volatile int viewMemoryFlags;
   static volatile int serverID;
   volatile HyperView parentView;
   volatile byte[] displayBuffer;
   /**
    * Byte offset just past the last record written. It is 0 after construction or erase(), the
    * record end after addLocalView, and 12 after server shutdown, which is where the area after
    * the three header ints begins.
    */
   volatile int fp0;


   ViewMemory(HyperView tView)
      {
      super("ViewMemory", VIEW_MEMORY_SIZE);

      int tInt = 0;
      int tSize = VIEW_INT_SIZE;
      memoryInitializer = this;

      if( viewMemoryBase == null )
         {
         viewMemoryBase = this;
         }

      try
         {
         InterProcessMemory.open(this);
         }
      catch( IllegalAccessException iaex ){System.exit(1);}

      setResident();
      fp0 = 0;

      start();

      }

   static public ViewMemory open(HyperView tView)
      {
      return new ViewMemory(tView);
      }

   public void close(HyperView tView)
      {
      stop();
      }

   public void getAtomicBlock(int[] tInt)
      {
      try { readInt(0, tInt); }
      catch( IllegalMemoryAccessException iaex ){}
      }


   /**
    * Returns -1 for an unnumbered view or an IOException, -2 for an IllegalMemoryAccessException,
    * -3 when lock() yields null, and otherwise the result of read. For view 2 the read starts at 2
    * * VIEW_RECORD_SIZE + 12, the same record start addLocalView writes.
    */
   public int getViewInfo(HyperView tView, int[] tInt)
      {
      boolean tException = true;
      FileLock tFileLock = null;
      int tViewNumber = tView.viewNumber;

      if( tView.viewNumber == -1 ) return -1;

      int tOffset = tViewNumber * VIEW_RECORD_SIZE + 12;
      try
         {
         tFileLock = lock();
         if( tFileLock != null )
            {
            tFileLock.release();
            return read(tInt, tOffset);
            }
         }
      catch( IOException ioex )
         {
         return -1;
         }
      catch( IllegalMemoryAccessException iaex)
         {
         return -2;
         }

      tException = false;
      return -3;
      }


   @Override
   public void erase()
      {
      int tInt = 0;
      int tSize = VIEW_INT_SIZE;
      int tWriteData = 0xffff_ffff;

      mappedByteBuffer.rewind();
      fp0 = 0;
      try
         {
         for( ; tInt < tSize; tInt++ )
            {
            mappedByteBuffer.putInt(tWriteData);
            }
         }
      catch(Exception any) { any.printStackTrace(); System.exit(1); }

      mappedByteBuffer.force();

      }

   /**
    * Reads offset 4 of the first viewList entry and returns -1 when the read fails.
    */
   static public int getExternalViewNumber()
      {
      ViewMemory tViewMemory = (ViewMemory)viewList.listBase;
      int tTotalViewCount = -1;

      try { tTotalViewCount = tViewMemory.readInt(4); }
      catch(IllegalMemoryAccessException iaex) {}

      return tTotalViewCount;
      }


   synchronized static public int getLocalViewNumber()
      {
      int tLocalViewCount = -1;
      ViewMemory tViewMemory = (ViewMemory)viewList.listBase;

      try { tLocalViewCount = tViewMemory.readInt(0); }
      catch(IllegalMemoryAccessException iaex) {}
      return tLocalViewCount;
      }


   @Override
   public void onMemoryChange(int tInt)
      {
      System.out.println("MEM: "+ "onMemoryChange(int tInt)");
      }



   /**
    * Returns the list entry whose fileName equals tName, and in that case leaves tLinkMemory
    * untouched; otherwise it maps tName through tLinkMemory and adds it. A null tLinkMemory throws
    * before any lookup, and both success paths call notifyAll while the list's monitor is held.
    */
   static InterProcessMemory link(String tName, InterProcessMemory tLinkMemory) throws IllegalAccessException
      {
      HyperLinkedList tMemoryList = memoryList;
      InterProcessMemory tMemory = null;

      if( tLinkMemory == null ) throw new IllegalAccessException("MEM: "+ "link+tName+(null) ");

      if( tMemoryList == null )
         {
         tMemoryList = memoryList = new HyperLinkedList();
         tMemoryList.listName = "memoryList";
         }

      synchronized(tMemoryList)
         {
         for(tMemory=(InterProcessMemory)tMemoryList.listBase;
             tMemory!=null;
             tMemory=(InterProcessMemory)tMemory.next)
            {
            if( tMemory.fileName.equals(tName) )
               {
               tMemoryList.notifyAll();
               return tMemory;
               }
            }

         tMemory = tLinkMemory;

         try
            {
            tMemory.fileName = tName;
            tMemory.file = new RandomAccessFile(tMemory.fileName, "rw");
            tMemory.fileChannel = tMemory.file.getChannel();
            // The "rw" mode creates the file if it is missing, and mapping 512 bytes grows a
            // shorter file to that length. memSize plays no part in this mapping size.
            tMemory.mappedByteBuffer=tMemory.fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 512 );
            }
         catch(Exception any)
            {
            if( tMemory.file != null ) try { tMemory.file.close(); } catch(IOException ioex){}
            tMemory.file = null;
            tMemory.fileChannel = null;
            tMemory.mappedByteBuffer = null;
            any.printStackTrace();
            return null;
            }

         tMemoryList.dlStore(tMemory);
         tMemoryList.notifyAll();
         return tMemory;
         }

      }


   static public ViewMemory addLocalView(HyperView tView)
      {
      System.out.println("MEM: "+ "addLocalView "+ tView.viewNumber);
      MappedByteBuffer tMappedByteBuffer = viewMemoryBase.mappedByteBuffer;
      boolean tException = true;
      FileLock tMemoryLock = null;
      int tMemSize = viewMemoryBase.memSize;
      int tViewTotals = -1;
      int tIndex = -1;
      int tViewNumber = -1;
      int tOffset = -1;

      System.out.println("VMM: "+ "Adding View");

      try
         {
         // Steps to adding a new view:
         // #1 Lock the memory
         // #2 If the lock failed give up,
         //      else update some variables

         if( (tMemoryLock=viewMemoryBase.lock(MEMORY_BLOCK)) == null ) return null;

         // After erase() offset 0 holds -1, so the first view gets 1. Otherwise the stored number
         // is incremented, so with views 1 and 2 recorded the next caller gets 3.
         tViewNumber = tMappedByteBuffer.getInt(0);
         if( tViewNumber == -1 ) tViewNumber = 1;
         else tViewNumber++;

         tView.viewNumber = tViewNumber;

         // Check to see if we are the server: the first view in the table, whatever its process
         if( tViewNumber == 1 )
            {
            viewMemoryFlags |= 3;
            tView.memoryFlags |= 2;
            tMappedByteBuffer.putInt(8, tViewNumber); //Local view is server...
            tView.startServer();
            }

         int tLength = VIEW_RECORD_SIZE;
         tMappedByteBuffer.position(0);
         tMappedByteBuffer.putInt(tViewNumber);

         // For view 3 the record runs from 3 * VIEW_RECORD_SIZE + 12 up to that plus
         // VIEW_RECORD_SIZE. An end equal to memSize is already rejected by the >= test.
         tOffset = tViewNumber * VIEW_RECORD_SIZE + 12;
         int tEnd = tOffset + tLength;
         if( tEnd >= tMemSize ) throw new IllegalMemoryAccessException(" out of bounds ->"+ tEnd);
         tMappedByteBuffer.position(tOffset);

         tMappedByteBuffer.putInt(tView.memoryFlags);

         tMappedByteBuffer.putInt(HyperView.processID);

         System.out.println("VMM: "+ "*** Writing flags "+Integer.toHexString(tView.memoryFlags));

         viewMemoryBase.fp0 = tEnd;
         }
      catch(IllegalMemoryAccessException iaex)
         {
         try{ if( tMemoryLock != null ) tMemoryLock.release(); }
         catch(IOException ioex){ioex.printStackTrace();}
         return null;
         }

      try{ tMemoryLock.release(); }
      catch(IOException ioex){ioex.printStackTrace();}

      System.out.println("VMM: "+ "returning ViewMemory");
      // Every successful call returns the same shared base instance rather than an object per
      // view.
      return viewMemoryBase;
      }


   static public void removeLocalView(HyperView tView)
      {

      ViewMemory tViewMemory = viewMemoryBase;
      int tInt = -1;
      MappedByteBuffer tMappedByteBuffer = tViewMemory.mappedByteBuffer;
      FileLock tMemoryLock = null;

      // Under the lock, this view's record is freed (-1, as erase() leaves it) and the number at
      // offset 0 drops past the freed records at the top. Server shutdown only happens when
      // this view both has flag bit 1 and matches serverID.
      try
         {
         if( (tMemoryLock=viewMemoryBase.lock(MEMORY_BLOCK)) == null ) return;
         tInt = tMappedByteBuffer.getInt(0);

         // Example: with views 1, 2 and 3 recorded, removing 2 writes -1 into record 2, but offset
         // 0 stays 3 because record 3 is live. Removing 3 later frees it, and the loop steps 3 to
         // 2 to 1, skipping the freed record 2, so offset 0 becomes 1.
         if( tView.viewNumber > 0 )
            {
            tMappedByteBuffer.putInt(tView.viewNumber * VIEW_RECORD_SIZE + 12, -1);
            while( tInt > 0 && tMappedByteBuffer.getInt(tInt * VIEW_RECORD_SIZE + 12) == -1 ) tInt--;
            tMappedByteBuffer.putInt(0, tInt);
            }

         if( (tView.memoryFlags & 1) != 0)
            {
            int tServerBase = tViewMemory.serverID;

            if( serverID == tView.viewNumber )
               {
               // We are the server, shutdown the system.
               System.out.println("**** Server shutdown");
               viewMemoryFlags &= ~1;
               tMappedByteBuffer.putInt( 8, -1 );
               tViewMemory.fp0=12;
               tView.stopServer();
               }

            else System.out.println("Non server master");

            }
         tMemoryLock.release();
         // Cleared after the normal release, so the finally block releases the lock only when an
         // exception skipped that release.
         tMemoryLock = null;
         }
      catch(Exception any) {}
      finally { if( tMemoryLock != null ) try { tMemoryLock.release(); } catch(IOException ioex){} }

      }


   public boolean serverBaseIsRunning()
      {
      return true;
      }

   public boolean setServerBase(HyperView tView)
      {
      return true;
      }
   public boolean resetServerBase()
      {
      return true;
      }
   public boolean passServerBase()
      {
      return true;
      }


   public int signal(int tFlags, int tProcessID)
      {
      return 1;
      }


   public void paint(Graphics tGraphics)
      {
      mappedByteBuffer.hasArray();
      }


   public void addRemoteView(HyperView tView)
      {
      int tIndex = tView.viewNumber;
      }


   public void removeRemoteView(HyperView tView)
      {
      int tIndex = tView.viewNumber*VIEW_RECORD_SIZE + 12;
      }

   public void updateViewData()
      {
      }



   public String toString()
      {
      char crlf[] = {13,10};
      StringBuilder stringBuilder=null;

      stringBuilder=new StringBuilder(512);
      stringBuilder.append("parentView        ");stringBuilder.append(parentView);stringBuilder.append(crlf);
      // Appending this instance itself would call this same toString again without end, so the
      // base is printed as "this" when it is the current object.
      stringBuilder.append("viewMemoryBase    ");stringBuilder.append(viewMemoryBase == this ? "this" : viewMemoryBase);stringBuilder.append(crlf);
      stringBuilder.append("viewMemoryFlags   ");stringBuilder.append(viewMemoryFlags);stringBuilder.append(crlf);

      return stringBuilder.toString();
      }


   String getHexFormat()
      {
      return "";
      }

   /**
    * Each writePort overload returns 1 without touching the mapped buffer.
    */
   public int writePort(char[] tChar){ return(1);}
   public int writePort(char tChar){ return(1);}

   public int writePort(int[] tInt){ return(1);}
   public int writePort(int tByte){ return(1);}

   public int writePort(byte[] tByte){ return(1);}
   public int writePort(byte tByte){ return(1);}

   }
