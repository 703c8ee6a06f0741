/*
 * Shares a region of a named file between processes by mapping it read-write into a
 * MappedByteBuffer. The static open methods create and map each instance and record it in the
 * static memoryList, which close and loadMemoryList walk under that list's monitor. Locked
 * accessors wrap each buffer access in a FileChannel lock from lock(), while the Direct accessors
 * take no lock, and both kinds move the per-instance filePointer. Bits in memFlags govern
 * alignment checks, when lock retries give up, shutdown, and whether purge deletes the file. A
 * listener thread from start() calls listenerList's handlers each time that list is notified, and
 * stop() ends it so that run() calls purge().
 */
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.FileLockInterruptionException;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.OverlappingFileLockException;

public class InterProcessMemory extends Linkable implements InterProcessMemoryConstants, Runnable, MemoryInitializer {
  static int totalProcesses = 0;
  static int processIndex = 0;
	/**
	 * Set by setMemoryInitializer or by open(String,int,MemoryInitializer);
	 * open(InterProcessMemory) calls its erase() when the backing file did not exist before
	 * mapping.
	 */
	MemoryInitializer memoryInitializer;
	Graphics graphics;
	int processNumber;
	public volatile Thread listenerThread;
  /**
   * Always this instance; the inner MemorySaveTimer synchronizes and waits on it, so its monitor
   * is the same one that the lock retry loops notify and wait on.
   */
  InterProcessMemory innerParent;
	MemorySaveTimer memoryTimer;
	long startTime;
	
	/**
	 * Registry of every memory opened in this JVM. The open methods create it on first use, and
	 * every lookup matches on fileName while holding its monitor.
	 */
	static volatile HyperLinkedList memoryList;
	static volatile int indeces = 0;
	/**
	 * listenerList holds the handlers that run() calls each round, and its monitor is also the
	 * signal that wakes the listener thread.
	 */
	volatile HyperLinkedList fieldList, listenerList;
	/**
	 * Wait interval of MemorySaveTimer between saveToDevice calls; the timer's constructor
	 * overwrites it with 1000.
	 */
	volatile long updateMillis = 0;
	/**
	 * Bit set of MEM_FORCE_ALIGMMENT, the bit-width bits, MEMORY_BLOCK, MEMORY_SHUTDOWN,
	 * MEM_RESIDENT and MEM_EXITED. It is volatile so the listener and timer threads see changes
	 * made by other threads.
	 */
	volatile int memFlags;
	String memName;
	/**
	 * Stays null until an open method maps the file, and purge sets it back to null; every
	 * accessor dereferences it.
	 */
	MappedByteBuffer mappedByteBuffer;
	volatile String fileName;
	volatile FileChannel fileChannel;
	volatile RandomAccessFile file;
  int memoryMode;
  int memoryType;
	/**
	 * Value passed to each handler's onMemoryChange in run().
	 */
	volatile int index;
	/**
	 * Upper bound for every range check, the length of the exclusive lock in lock(), and the
	 * mapping size in open(InterProcessMemory) and open(String,int).
	 */
	volatile int memSize;
	volatile long memSizeLong;
	/**
	 * Per instance, so each memory keeps its own cursor. Each constructor resets it to 0, and every
	 * accessor below moves it.
	 */
	volatile int filePointer = 0;
	static volatile long filePointerLong;
	
	/**
	 * Uses the default buffer size, which open(String) also uses as the mapping length.
	 */
	InterProcessMemory(){
    this(MEM_DEFAULT_BUFFER_SIZE);
  }

  /**
   * fileName is left unset here; the open methods fill it in before the file is mapped.
   */
  InterProcessMemory(int tSize){
    filePointer = 0;
    innerParent = this;
    // memName is the path that exists() tests; for tSize 4096 it is memory4096.ipc.
    memName = "memory" + tSize + ".ipc";
    memSize = tSize;
    // Always true on a new instance, because the field has no initializer.
    if(listenerList == null){
      listenerList = new HyperLinkedList();
      listenerList.listName = "listenerList";
    }
  }
	/**
	 * fileName keeps the bare name, and open(InterProcessMemory) adds the ".ipc" suffix itself;
	 * for "TestIOMemory", memName becomes TestIOMemory.ipc.
	 */
	InterProcessMemory(String tName,int tSize){
    filePointer = 0;
    fileName = tName;
    innerParent = this;
    memName = tName + ".ipc";
    memSize = tSize;

		if(listenerList == null){
			listenerList = new HyperLinkedList();
			listenerList.listName = "listenerList";
		}
	}

	/**
	 * The size constructor runs first, then the update interval is stored.
	 */
	InterProcessMemory(long tUpdateMillis,int tSize){
   
    this(tSize);
    updateMillis = tUpdateMillis;
	}
  public void setMemoryInitializer(MemoryInitializer tMemoryInitializer){
    memoryInitializer = tMemoryInitializer;
  }
  public void setDataAligned(){
    memFlags |= MEM_FORCE_ALIGMMENT;
  }
  public void setDataUnAligned(){
    memFlags &= ~MEM_FORCE_ALIGMMENT;
  }
  /**
   * The range check comes before locking, so a bad offset throws even when no lock could be had.
   * With no lock the method returns 0; otherwise it moves both filePointer and the channel
   * position and returns the new offset, or -1 if positioning the channel threw.
   */
  public int seek(int tInt)throws IllegalMemoryAccessException{
    FileLock tLock;

    if((tInt < 0) || 
    (tInt >= memSize))
      throw new IllegalMemoryAccessException(" illegal seek " + tInt);

    if((tLock=lock()) == null){
      return 0;
    }

    filePointer = tInt;
    try{
      fileChannel.position(tInt);
      tLock.release();
      return tInt;
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return -1;
  }

  public int readInt () throws IllegalMemoryAccessException{
    int tEnd,tInt;
    FileLock tLock;
    int tLen = 1;
    // The check applies only while MEM_FORCE_ALIGMMENT is set: a filePointer of 6 gives 6 % 4 = 2
    // and throws.
    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((filePointer % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + filePointer);
    }

    // The end must stay strictly below memSize, so the last bytes of the region are never
    // reachable; with memSize 1024, an int at 1020 gives tEnd 1024 and throws.
    tEnd = filePointer + 4;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException("MEM: readInt out of bounds ->" + tEnd);

    // A lock failure returns 0, which a caller cannot tell apart from a stored zero.
    if((tLock=lock()) == null){
      return 0;
    }

    // The absolute getInt leaves the buffer position alone, so the cursor is advanced by hand on
    // the next line.
    tInt = mappedByteBuffer.getInt(filePointer);
    filePointer = tEnd;
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return tInt;
  }

  /**
   * Reads at an explicit offset but still moves filePointer to just past it, so a later readInt()
   * continues from there.
   */
  public int readInt(int tOffset)throws IllegalMemoryAccessException{
    int tEnd;
    int tInt;
    FileLock tLock;
    int tLen = 1;
    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + 4;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    if((tLock=lock()) == null)
      return 0;

    tInt = mappedByteBuffer.getInt(tOffset);
    filePointer = tEnd;
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return tInt;
  }

  /**
   * Fills the whole array from consecutive ints. tLength << 2 is the byte count, so 3 ints at
   * offset 8 give tEnd 20. It returns the count, or 0 when no lock was had or the array is empty.
   */
  public int readInt(int tOffset,int[] tInInt) throws IllegalMemoryAccessException{
    int tZ = 0,tEnd;
    FileLock tLock;
    int tLength = tInInt.length;

    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + (tLength << 2);
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    if((tLock=lock()) == null)
      return 0;

    // The relative getInt after positioning advances the buffer position by 4 on each pass.
    mappedByteBuffer.position(tOffset);
    for(;tZ < tLength;tZ++){
      tInInt[tZ] = mappedByteBuffer.getInt();
    }
    filePointer = tEnd;
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return tLength;
  }

  /**
   * Writes at the cursor and returns 1, or 0 with nothing written when lock() gives up.
   */
  public int writeInt(int tInt) throws IllegalMemoryAccessException{
    int tEnd;
    FileLock tLock;

    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((filePointer % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + filePointer);
    }

    tEnd = filePointer + 4;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    if((tLock=lock()) == null){
      return 0;
    }
      
    mappedByteBuffer.putInt(filePointer,tInt);
    filePointer = tEnd;
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return 1;
  }
  /**
   * filePointer is moved before the put, and the same bounds rule applies as in readInt(int).
   */
  public int writeInt(int tOffset,int tInt) throws IllegalMemoryAccessException{
    int tEnd;
    FileLock tLock;

    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + 4;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    // A lock failure ends the whole JVM here; the return after the exit is never reached.
    if((tLock=lock()) == null){
      System.exit(0);
      return 0;
    }
    filePointer = tEnd;

    mappedByteBuffer.putInt(tOffset,tInt);
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return 1;
  }

  /**
   * Writes with absolute putInt at tOffset + 4 * index, so the buffer position is not moved; the
   * cursor ends just past the last int. Like writeInt(int,int), it exits the JVM when no lock can
   * be had.
   */
  public int writeInt(int tOffset,int[] tInt) throws IllegalMemoryAccessException{
    int tEnd,tLen = tInt.length;
    FileLock tLock;

    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + (tLen << 2);
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException("IPM: out of bounds ->" + tEnd);

    if((tLock=lock()) == null){
      System.exit(0);
      return 0;
    }

    for(int tZ = 0;tZ < tLen;tZ++){
      mappedByteBuffer.putInt(tOffset + (tZ << 2),tInt[tZ]);
    }

    filePointer = tEnd;
    try{
      System.out.println("IPM: write(String,int,int) releasing lock");
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return 1;
  }

  /**
   * Alignment for shorts is to 2 bytes, so with forced alignment a filePointer of 3 throws.
   */
  public short readShort()throws IllegalMemoryAccessException{
    FileLock tLock;
    short tShort;
    int tEnd;
    int tLen = 1;
    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((filePointer % 2) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + filePointer);
    }

    tEnd = filePointer + 2;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    if((tLock=lock()) == null){
      return 0;
    }

    // The position is set as well, though the absolute getShort below reads by index.
    mappedByteBuffer.position(filePointer);
    tShort = mappedByteBuffer.getShort(filePointer);
    filePointer = tEnd;
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return tShort;
  }
  /**
   * Same as readShort() at an explicit offset, leaving the cursor at offset + 2.
   */
  public short readShort(int tOffset)throws IllegalMemoryAccessException{
    short tShort;
    FileLock tLock;
    int tEnd;
    int tLen = 1;
    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 2) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + 2;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    if((tLock=lock()) == null){
      return 0;
    }

    mappedByteBuffer.position(tOffset);
    tShort = mappedByteBuffer.getShort(tOffset);
    filePointer = tEnd;
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return tShort;
  }
  /**
   * Returns 1 after writing, or 0 when lock() gives up; the cursor is moved before the put.
   */
  public int writeShort(int tOffset,short tShort) throws IllegalMemoryAccessException{
    int tEnd;
    FileLock tLock;

    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 2) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + 2;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    if((tLock=lock()) == null){
      return 0;
    }
    filePointer = tEnd;
    mappedByteBuffer.putShort(tOffset,tShort);
    try{
      tLock.release();
    }catch(IOException ioex){
      ioex.printStackTrace();
    }
    return 1;
  }
  /**
   * Each case first clears all width bits, so at most one width bit is set afterwards; a width of
   * 8 leaves them all clear. Any other value throws and leaves memFlags unchanged.
   */
  public void setBitWidth(byte tBitWidth) throws IllegalMemoryAccessException{
    switch(tBitWidth){
      case 8:
        memFlags &= ~BITWIDTH_BYTE_MASK;
        break;
      case 16:
        memFlags &= ~BITWIDTH_BYTE_MASK;
        memFlags |= BITWIDTH_SHORT;
        break;
      case 32:
        memFlags &= ~BITWIDTH_BYTE_MASK;
        memFlags |= BITWIDTH_INT;
        break;
      case 64:
        memFlags &= ~BITWIDTH_BYTE_MASK;
        memFlags |= BITWIDTH_LONG;
        break;
      default:
        throw new IllegalMemoryAccessException(".illegal_bitwith " + tBitWidth);
    }
  }
  /**
   * Bits are tested in the order short, int, long, so the first match decides; with no width bit
   * set, the width is 8.
   */
  public byte getBitWidth(){
    int tMemFlags = memFlags & BITWIDTH_BYTE_MASK;
    if((tMemFlags & BITWIDTH_BYTE_MASK) == 0)
      return 8;

    if((tMemFlags & BITWIDTH_SHORT) != 0){
      return 16;
    }
    if((tMemFlags & BITWIDTH_INT) != 0){
      return 32;
    }

    if((tMemFlags & BITWIDTH_LONG) != 0){
      return 64;
    }
    return 8;

  }
  /**
   * Asks for a shared lock on the given range. FileChannel.lock blocks until the range is free, so
   * the loop repeats only when it throws. After the 4th failure it waits 50 ms, after the 8th 100
   * ms, and after each failure past the 16th 1 s.
   */
  public FileLock lockRegion(long tPosition,long tSize){
    int tWaitTime,tIteration = 0;
    FileLock tLock = null;
    tWaitTime = 0;

    // Waiting on this instance's monitor, with notifyAll before and after, also wakes a
    // MemorySaveTimer waiting on innerParent, which then runs saveToDevice early.
    while(tLock == null){
      try{
        tLock = fileChannel.lock(tPosition,tSize,true);
      }catch(FileLockInterruptionException flie){
        System.out.println(flie.toString());
      }catch(OverlappingFileLockException olfle){
        System.out.println(olfle.toString());
      }catch(NonWritableChannelException nwce){
        System.out.println(nwce.toString());
      }catch(ClosedChannelException cce){
        System.out.println(cce.toString());
      }catch(IOException ioex){
        System.out.println(ioex.toString());
      }catch(Exception any){
        any.printStackTrace();
      }
      if(++tIteration == 4){
        synchronized(this){
          try{
            notifyAll();
            wait(50);
          }catch(InterruptedException iexx){}
          notifyAll();
        }
      }else if(tIteration == 8){
        synchronized(this){
          try{
            notifyAll();
            wait(100);
          }catch(InterruptedException iexx){}
          notifyAll();
        }
      }else if(tIteration > 16){
        synchronized(this){
          try{
            notifyAll();
            wait(1000);
          }catch(InterruptedException iexx){}
          notifyAll();
        }
      }
      // Without MEMORY_BLOCK the loop gives up after 301 failures, or after the first failure when
      // no listener thread runs; the break then returns the still-null tLock.
      if(((memFlags & MEMORY_BLOCK) == 0) && 
      ((tIteration > 300) || (listenerThread == null)))
        break;
      if((memFlags & MEMORY_SHUTDOWN) != 0)
        return null;
    }
    return tLock;
  }
  
  public FileLock lock(){
    int tWaitTime,tIteration = 0;
    boolean exception = false;
    FileLock tLock = null;
    tWaitTime = 0;
    /*
    *   Loop until the lock is acquired, returning a valid FileLock object,
    *  or give up and return null. Unless the 0x40000000 flag is set, null is
    *  returned after more than 300 failed attempts or when no listener thread
    *  is running. Setting the 0x80000000 flag also makes the loop return null.
    *   After 4 failed attempts the CPU is yielded for 50 milliseconds, after
    *   8 failed attempts for 100 milliseconds on every further attempt.
    */
    while(tLock == null){
      // Before an open method has set fileChannel, the call below throws NullPointerException,
      // which none of these catch blocks handles.
      try{
        // Exclusive lock over the whole mapped region, so writers in other processes wait. Within
        // one JVM an overlapping lock throws OverlappingFileLockException instead of blocking. So a
        // second lock from this process, even from the same thread, goes through the retry path
        // below rather than waiting on the other process.
        tLock = fileChannel.lock(0,memSize,false);
        return tLock;
      }catch(FileLockInterruptionException flie){
        exception = true;
        System.out.println(flie.toString());
      }catch(OverlappingFileLockException olfle){
        exception = true;
        System.out.println(olfle.toString());
      }catch(NonWritableChannelException nwce){
        exception = true;
        System.out.println(nwce.toString());
      }catch(ClosedChannelException cce){
        exception = true;
        System.out.println(cce.toString());
      }catch(IOException ioex){
        exception = true;
        System.out.println(ioex.toString());
      }
        if(++tIteration == 4){
          synchronized(this){
            try{
              notifyAll();
              wait(50);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
        }else if(tIteration > 8){
          synchronized(this){
            try{
              notifyAll();
              wait(100);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
        }else if(tIteration > 16){
          synchronized(this){
            try{
              notifyAll();
              wait(200);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
        }
        // Callers take null as failure: the readers return 0, two writeInt overloads exit the JVM,
        // and run() calls its handlers without a lock.
        if(((memFlags & MEMORY_BLOCK) == 0) && 
        ((tIteration > 300) || (listenerThread == null)))
          return null;
        if((memFlags & MEMORY_SHUTDOWN) != 0){
          return null;
        }
    }
    return tLock;
  }
  /**
   * ORs tFlags into memFlags while retrying, so a caller can pass MEMORY_BLOCK to keep trying past
   * 300 failures. Every exit clears those bits again, including any of them that were already set
   * before the call. The lock taken is shared.
   */
  public FileLock lock(int tFlags,int tStart,int tLength){
    int tWaitTime,tIteration = 0;
    boolean exception = false;
    FileLock tLock = null;
    tWaitTime = 0;
    memFlags |= tFlags;

    while(tLock == null){
      try{
        tLock = fileChannel.lock(tStart,tLength,true);
      }catch(FileLockInterruptionException flie){
        exception = true;
        System.out.println(flie.toString());
      }catch(OverlappingFileLockException olfle){
        exception = true;
        System.out.println(olfle.toString());
      }catch(NonWritableChannelException nwce){
        exception = true;
        System.out.println(nwce.toString());
      }catch(ClosedChannelException cce){
        exception = true;
        System.out.println(cce.toString());
      }catch(IOException ioex){
        exception = true;
        System.out.println(ioex.toString());
      }
      if(++tIteration == 4){
        synchronized(this){
          try{
            notifyAll();
            wait(50);
          }catch(InterruptedException iexx){}
          notifyAll();
        }
      }else if(tIteration == 8){
        synchronized(this){
          try{
            notifyAll();
            wait(100);
          }catch(InterruptedException iexx){}
          notifyAll();
        }
      }else if(tIteration > 16){
        synchronized(this){
          try{
            notifyAll();
            wait(1000);
          }catch(InterruptedException iexx){}
          notifyAll();
        }
      }
      if(((memFlags & MEMORY_BLOCK) == 0) && 
      ((tIteration > 300) || (listenerThread == null))){
        memFlags &= ~tFlags;
        return null;
      }
      if((memFlags & MEMORY_SHUTDOWN) != 0){
        memFlags &= ~tFlags;
        return null;
      }
    }
    memFlags &= ~tFlags;
    return tLock;
  }
  /**
   * Retries a shared range lock with no give-up limit; only MEMORY_SHUTDOWN ends it with null.
   * Failures 1 to 3 wait 50 ms each, failures 4 to 15 wait 200 ms, and later ones 333 ms.
   */
  public FileLock blockingLock(int tStart,int tLength){
    int tWaitTime,tIteration = 0;
    boolean exception = false;
    FileLock tLock = null;
    tWaitTime = 0;

    while(tLock == null){
      try{
        tLock = fileChannel.lock(tStart,tLength,true);
      }catch(FileLockInterruptionException flie){
        exception = true;
        System.out.println(flie.toString());
      }catch(OverlappingFileLockException olfle){
        exception = true;
        System.out.println(olfle.toString());
      }catch(NonWritableChannelException nwce){
        exception = true;
        System.out.println(nwce.toString());
      }catch(ClosedChannelException cce){
        exception = true;
        System.out.println(cce.toString());
      }catch(IOException ioex){
        exception = true;
        System.out.println(ioex.toString());
      }
      if(++tIteration < 4){
          synchronized(this){
            try{
              notifyAll();
              wait(50);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
      }else if(tIteration < 16){
          synchronized(this){
            try{
              notifyAll();
              wait(200);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
      }else{
          synchronized(this){
            try{
              notifyAll();
              wait(333);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
      }
      if((memFlags & MEMORY_SHUTDOWN) != 0)
        return null;
    }
    return tLock;
  }
  /**
   * Like lock(int,int,int), but it takes an exclusive lock over the whole file and clears the same
   * flags on every exit.
   */
  public FileLock lock(int tFlags){
    int tWaitTime,tIteration = 0;
    boolean exception = false;
    FileLock tLock = null;
    tWaitTime = 0;
    memFlags |= tFlags;

    while(tLock == null){
        try{
          tLock = fileChannel.lock();
        }catch(FileLockInterruptionException flie){
          exception = true;
          System.out.println(flie.toString());
        }catch(OverlappingFileLockException olfle){
          exception = true;
          System.out.println(olfle.toString());
        }catch(NonWritableChannelException nwce){
          exception = true;
          System.out.println(nwce.toString());
        }catch(ClosedChannelException cce){
          exception = true;
          System.out.println(cce.toString());
        }catch(IOException ioex){
          exception = true;
          System.out.println(ioex.toString());
        }
      if(++tIteration == 4){
          synchronized(this){
            try{
              notifyAll();
              wait(50);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
      }else if(tIteration == 8){
          synchronized(this){
            try{
              notifyAll();
              wait(100);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
      }else if(tIteration > 16){
          synchronized(this){
            try{
              notifyAll();
              wait(1000);
            }catch(InterruptedException iexx){}
            notifyAll();
          }
      }
      if(((memFlags & MEMORY_BLOCK) == 0) && 
      ((tIteration > 300) || (listenerThread == null))){
        memFlags &= ~tFlags;
        return null;
      }
      if((memFlags & MEMORY_SHUTDOWN) != 0){
        memFlags &= ~tFlags;
        return null;
      }
    }

    memFlags &= ~tFlags;
    return tLock;
  }
  public void start(){
    Thread tThread = listenerThread;
    // Replaced before the interrupt so the old thread's loop test fails and it leaves run()
    // without purging.
    listenerThread = new Thread(this);
    if(tThread != null){
      tThread.interrupt();
    }
    // The shutdown bit is cleared before the thread starts, so lock retries and saveToDevice are
    // not cut short by an earlier stop().
    memFlags &= ~MEMORY_SHUTDOWN;
    listenerThread.start();
  }
  /**
   * Setting MEMORY_SHUTDOWN first makes any lock retry loop return null. Nulling listenerThread
   * ends run()'s loop, and because the field is then null, run() calls purge().
   */
  public void stop(){
    Thread tThread;

    memFlags |= MEMORY_SHUTDOWN;
    tThread = listenerThread;
    if(tThread != null){
      listenerThread = null;
      tThread.interrupt();
    }
  }

  /**
   * Each round takes the whole-region lock, calls every handler with index, notifies waiters on
   * listenerList, releases the lock, then waits for the next notify. Entries are cast to
   * MemoryFieldLink, so every listener added must be one.
   */
  public void run(){
    FileLock tLock;
    MemoryFieldLink tMemoryFieldLink;
    Thread controlThread = Thread.currentThread();
    for(;controlThread == listenerThread;){
      synchronized(listenerList){
        // lock() is called while this thread holds the listenerList monitor, so addListener,
        // removeListener and listenerWait block until the lock attempt ends.
        tLock=lock();
        for(tMemoryFieldLink = (MemoryFieldLink)listenerList.listBase;
        tMemoryFieldLink != null;tMemoryFieldLink=(MemoryFieldLink)tMemoryFieldLink.next){
          System.out.println("MEM: calling handlers");
          tMemoryFieldLink.onMemoryChange(index);
        }
        listenerList.notifyAll();
        try{if(tLock != null){
            tLock.release();
            tLock = null;
          }
        }catch(IOException ioex){
          ioex.printStackTrace();
        }
        /*
         * Go to sleep. The handlers are responsible to resume service by causing a 
         * notify event.
         */
        try{
          // Sleeps with the listenerList monitor released. listenerWait() or any notifyAll on
          // listenerList starts the next round of handler calls. An interrupt from start() or
          // stop() also ends the wait; the loop test then sees a different listenerThread and the
          // thread leaves the loop, calling purge() only after stop().
          listenerList.wait();
          // MEM_EXITED ends the thread without purge(), since returning here skips the check at
          // the end of run().
          if((memFlags & MEM_EXITED) != 0){
            listenerThread = null;
            return;
          }
        }catch(InterruptedException irex){ 
        }
      }
      // tLock is non-null here only when the release inside the block threw, so the release is
      // tried once more.
      if(tLock != null){

        try{
          tLock.release();
        }catch(IOException ioex){
          ioex.printStackTrace();
        }
        tLock = null;
      }
    }
    // Only stop() leaves listenerThread null; a thread replaced by start() finds a new thread here
    // and exits without purging.
    if(listenerThread == null)
      purge();
  }
  /**
   * Takes and then releases an exclusive lock on the whole file without touching the buffer,
   * returning 1; it returns 0 after 300 failed attempts or once no listener thread runs.
   * MEMORY_BLOCK is not consulted.
   */
  public int saveToDevice(){
    int tIteration = 0;
    FileLock tLock = null;
    int tWaitTime = 0;
    System.out.println("MEM: SaveToDevice()");
    while(tLock == null){
      try{
        tLock = fileChannel.lock();
      }catch(FileLockInterruptionException flie){
        System.out.println(flie.toString());
      }catch(OverlappingFileLockException olfle){
        System.out.println(olfle.toString());
      }catch(NonWritableChannelException nwce){
        System.out.println(nwce.toString());
      }catch(ClosedChannelException cce){
        System.out.println(cce.toString());
      }catch(IOException ioex){
        System.out.println(ioex.toString());
      }
      tIteration++;
      // Bit 2 of the counter decides the waits, so attempts 4 to 7, 12 to 15, 20 to 23 and so on
      // each wait 100 ms.
      if((tIteration & 4) != 0){
        synchronized(this){
          try{
            notifyAll();
            wait(100);
          }catch(InterruptedException iexx){
          }
          notifyAll();
        }
      }
      if((tIteration > 300) || 
      (listenerThread == null))
        return 0;
    }
    try{
      tLock.release();
    }catch(IOException ioex){
    }
    return 1;
  }
		
  /**
   * Wakes the listener thread for a round, then blocks until the next notify on listenerList, such
   * as the notifyAll that run() sends after its handlers finish.
   */
  public void listenerWait(){
    synchronized(listenerList){
      listenerList.notifyAll();
      try{
        listenerList.wait();
      }catch(InterruptedException iex){}
    }
  }

	/**
	 * Closes the channel and file and drops the buffer, then empties listenerList and wakes its
	 * waiters. Unless MEM_RESIDENT is set, it deletes fileName, retrying with a wait of
	 * MEM_DELETE_WAITMS each time until the file is gone or the counter reaches
	 * MEM_DELETE_TIMEOUT. Only IOException is caught, so calling this before an open method has
	 * set the channel and file throws NullPointerException.
	 */
	public void purge(){
		boolean tDeleted;
		Object tObject = new Object();
    int tIteration = 0;
    HyperLinkedList tList;
		File tFile = null;
		tList = listenerList;
		tDeleted = false;
    try{
      // The buffer reference is dropped first, so the collector may reclaim the mapping that the
      // delete loop below waits on.
      mappedByteBuffer = null;
      fileChannel.close();
      file.close();
      fileChannel = null;
      file = null;
    }catch(IOException ioex){
      ioex.printStackTrace();
    }

		if(tList != null){
			synchronized(tList){
				tList.drain();
				tList.notifyAll();
			}
		}
    // A resident memory keeps its file on disk, which lets the next open reuse the stored
    // contents.
    if((memFlags & MEM_RESIDENT) != 0){
      return;
    }
		tFile = new File(fileName);
		tFile.delete();
		for(;;tIteration++){
				tDeleted = tFile.exists();
				if(!tDeleted){
					break;
				}
        // System.gc() gives the collector a chance to reclaim the dropped mapping before the next
        // delete attempt.
        System.gc();
				tFile.delete();
				try{
					synchronized (tObject){
						tObject.notifyAll();
						tObject.wait(MEM_DELETE_WAITMS);
					}
				}catch(InterruptedException tIE){}
				if(tIteration < MEM_DELETE_TIMEOUT){
					continue;
				}
        System.out.println("MEM: delete timeout ");
				break;
		}
	}

  /**
   * Asks the system to bring every registered buffer into physical memory. It does nothing when no
   * open method has run yet.
   */
  public static void loadMemoryList(){

    MappedByteBuffer tMappedByteBuffer = null;
		HyperLinkedList tList;
    InterProcessMemory tInterProcessMemory = null;
    if(memoryList != null){
			synchronized(memoryList){
  			for(tList = memoryList,tInterProcessMemory = (InterProcessMemory)tList.listBase;
  			tInterProcessMemory != null;
  			tInterProcessMemory = (InterProcessMemory)tInterProcessMemory.next){
          tMappedByteBuffer = tInterProcessMemory.mappedByteBuffer;
          tMappedByteBuffer.load();
  			}
        memoryList.notifyAll();
			}
    }
  }

  public void load(){
    mappedByteBuffer.load();
  }
  public void isLoaded(){
    mappedByteBuffer.isLoaded();
  }

  static int notifyListeners(){
    return 1;
  }
  /**
   * Does nothing, so an instance used as its own initializer leaves a new file's bytes as they
   * were mapped.
   */
  public void erase(){
    
  }
	/**
	 * Takes a configured instance whose fileName is still the bare name, maps memSize bytes of
	 * name.ipc, and registers it. It throws if the name is already registered and returns null if
	 * opening or mapping fails, leaving the instance unregistered.
	 */
	static InterProcessMemory open(InterProcessMemory tInterProcessMemory)throws IllegalAccessException{
    boolean tExists = false;
		HyperLinkedList tMemoryList = memoryList;
		InterProcessMemory tMemory;
		String tName;

		tName = tInterProcessMemory.fileName;

		if(tMemoryList == null){
			tMemoryList = memoryList = new HyperLinkedList();
			tMemoryList.listName = "memoryList";
		}
    // The existence test comes before mapping because mapping read-write past the end of the file
    // grows it; memName is used for the test.
    if(tInterProcessMemory.exists()){
      System.out.println("*** IPM: found file. Not initializing ->" + tInterProcessMemory.memName);
      tExists = true;
    }
		synchronized(tMemoryList){

			for(tMemory = (InterProcessMemory)tMemoryList.listBase;tMemory != null;tMemory = (InterProcessMemory)tMemory.next){
				if(tMemory.fileName.equals(tName + MEM_SUFFIX)){
					throw new IllegalAccessException("MEM: " + tInterProcessMemory.memName + " open(InterProcessMemory) already open.");
				}
			}
			try{
				tInterProcessMemory.fileName = tName + ".ipc";
				// Mode "rws" makes every update to the file's content or metadata go to the device
				// synchronously.
				tInterProcessMemory.file = new RandomAccessFile(tInterProcessMemory.fileName,"rws");
				tInterProcessMemory.fileChannel = tInterProcessMemory.file.getChannel();
        tInterProcessMemory.mappedByteBuffer = tInterProcessMemory.fileChannel.
        map(FileChannel.MapMode.READ_WRITE,0,(long)tInterProcessMemory.memSize);
			}catch(Exception any){
				if(tInterProcessMemory.file != null){
					try{
						tInterProcessMemory.file.close();
					}catch(IOException ioex){}
				}
				tInterProcessMemory.file = null;
				tInterProcessMemory.fileChannel = null;
				tInterProcessMemory.mappedByteBuffer = null;
        any.printStackTrace();
				return null;
			}
			tMemoryList.dlStore(tInterProcessMemory);
			tMemoryList.notifyAll();
      // A file that did not exist before gets its contents set up once through the initializer's
      // erase(); an existing file is left as found.
      if(!tExists && (tInterProcessMemory.memoryInitializer != null))
        tInterProcessMemory.memoryInitializer.erase();
		}
    if(!tInterProcessMemory.mappedByteBuffer.isLoaded())
      tInterProcessMemory.mappedByteBuffer.load();
		return tInterProcessMemory;
	}
	/**
	 * Returns the registered instance for the name if there is one; otherwise it maps a new
	 * default-size memory with mode "rw". It returns null if opening or mapping fails, and no
	 * initializer is called.
	 */
	static InterProcessMemory open(String tName){

		HyperLinkedList tList = memoryList;
		InterProcessMemory tMemory = null;
		if(tList == null){
			tList = memoryList = new HyperLinkedList();
			tList.listName = "memoryList";
		}
		synchronized(tList){
			if(tList != null)
				for(tMemory = (InterProcessMemory)tList.listBase;tMemory != null;tMemory = (InterProcessMemory)tMemory.next){
					if(tMemory.fileName.equals(tName + MEM_SUFFIX)){
						tList.notifyAll();
						return tMemory;
					}
				}
			tMemory = new InterProcessMemory();
			try{
				tMemory.fileName = tName + ".ipc";
				tMemory.file = new RandomAccessFile(tMemory.fileName,"rw");
				tMemory.fileChannel = tMemory.file.getChannel();
				tMemory.mappedByteBuffer = tMemory.fileChannel.map(FileChannel.MapMode.READ_WRITE,0,(long)MEM_DEFAULT_BUFFER_SIZE);
			}catch(Exception any){
				if(tMemory.file != null){
					try{
						tMemory.file.close();
					}catch(IOException ioex){}
				}
				tMemory.file = null;
				tMemory.fileChannel = null;
				tMemory.mappedByteBuffer = null;
        any.printStackTrace();
				return null;
			}
			tList.dlStore(tMemory);
			memoryList.notifyAll();
		}
    if(!tMemory.mappedByteBuffer.isLoaded()){
      System.out.println("IPM: loading");
      tMemory.mappedByteBuffer.load();
    }
		return tMemory;
	}
	static InterProcessMemory open(String tName,int tSize){
		return open(tName,tSize,null);

	}
	/**
	 * An entry found under the name is returned as it is, whatever its size. Only
	 * open(InterProcessMemory) calls an initializer's erase(); here the initializer is just stored
	 * on the instance.
	 */
	static InterProcessMemory open(String tName,int tSize,MemoryInitializer tMemoryInitializer){
		InterProcessMemory tMemory;
		HyperLinkedList tList;
		File tFile = null;
    boolean tExists = false;


		tList = memoryList;
    tMemory = null;
		if(tList == null){
			tList = memoryList = new HyperLinkedList();
			tList.listName = "memoryList";
		}
		synchronized(tList){
			if(tList != null){
				for(tMemory = (InterProcessMemory)tList.listBase;tMemory != null;tMemory = (InterProcessMemory)tMemory.next){
					if(tMemory.fileName.equals(tName + MEM_SUFFIX)){
						tList.notifyAll();
						return tMemory;
					}
				}
      }
			tMemory = new InterProcessMemory(tSize);
			tMemory.memoryInitializer = tMemoryInitializer;
			try{
				tFile = new File(tName + ".ipc");
				if(tFile.exists()){
          tExists = true;
        }else{}
				tMemory.fileName = tName + ".ipc";
				tMemory.file = new RandomAccessFile(tMemory.fileName,"rw");
				tMemory.fileChannel = tMemory.file.getChannel();
				tMemory.mappedByteBuffer = tMemory.fileChannel.map(FileChannel.MapMode.READ_WRITE,0,(long)tSize);
			}catch(Exception any){
				if(tMemory.file != null){
					try{
						tMemory.file.close();
					}catch(IOException ioex){}
				}
				tMemory.file = null;
				tMemory.fileChannel = null;
				tMemory.mappedByteBuffer = null;
        any.printStackTrace();
				return null;
			}
			tList.dlStore(tMemory);
			memoryList.notifyAll();
		}
    if(!tMemory.mappedByteBuffer.isLoaded()){
      System.out.println("IPM: loading");
      tMemory.mappedByteBuffer.load();
    }
		return tMemory;
	}
	/**
	 * Unlinks the named memory and closes its channel. It returns 0 on success, -1 if the name is
	 * not registered, -2 before any open, and -3 when closing the channel threw, by which point
	 * the entry is already unlinked.
	 */
	static int close(String tName){

		HyperLinkedList tList = memoryList;
		InterProcessMemory tMemory = null;
		if(tList == null){
			return -2;
		}
		synchronized(tList){
			for(tMemory = (InterProcessMemory)tList.listBase;tMemory != null;tMemory = (InterProcessMemory)tMemory.next){
				if(tMemory.fileName.equals(tName + MEM_SUFFIX)){
					tList.dlDelete(tMemory);
					try{
						tMemory.fileChannel.close();
					}catch(IOException ioex){
						tList.notifyAll();
						return -3;
					}
					tList.notifyAll();
					return 0;
				}
			}
			tList.notifyAll();
			return -1;
		}
	}
	/**
	 * An instance with neither a next nor a prev link is taken as unregistered and gets -1; other
	 * return codes match close(String).
	 */
	int close(){

		HyperLinkedList tList = memoryList;
		if(tList == null){
			return -2;
		}
		synchronized(tList){
			if((this.next != null) || (this.prev != null)){
				tList.dlDelete(this);
				try{
					fileChannel.close();
				}catch(IOException ioex){
					tList.notifyAll();
					return -3;
				}
				tList.notifyAll();
				return 0;
			}else{
				tList.notifyAll();
				return -1;
			}
		}
	}

	public int write(byte tByte)throws IllegalMemoryAccessException{
		FileLock tLock;

    int tEnd = filePointer + 1;

    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);
		// Returns 0 without writing if lock() gives up, and 1 otherwise.
		if((tLock=lock()) == null)
      return 0;

    // The absolute put writes at filePointer; filePointer is
    // advanced separately.
    mappedByteBuffer.put(filePointer,tByte);
		++filePointer;
    try{
		tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
    }
		return 1;
	}

	/**
	 * Positions the buffer at the cursor and writes relatively. With filePointer 10 and 5 bytes,
	 * tEnd is 15, which must stay below memSize, and both the cursor and the buffer position end
	 * at 15.
	 */
	public int write(byte[] tByte)throws IllegalMemoryAccessException{
		FileLock tLock;

		int tEnd = filePointer + tByte.length;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);
		if((tLock=lock()) == null)
      return 0;

    mappedByteBuffer.position(filePointer);
    filePointer += tByte.length;
    mappedByteBuffer.put(tByte);
		try{
			tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
    }
		return tByte.length;
	}

	/**
	 * tOffset indexes both the array and the buffer, while the cursor moves by array length plus
	 * tLength. With 8 bytes, tOffset 2, tLength 4 and filePointer 0, array bytes 2 to 5 go to
	 * buffer bytes 2 to 5, filePointer becomes 12, and 8 is returned.
	 */
	public int write(byte[] tByte,int tOffset,int tLength)throws IllegalMemoryAccessException{
		FileLock tLock;

		int tEnd = filePointer + tByte.length + tLength;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);
		if((tLock=lock()) == null)
			return 0;

		filePointer = tEnd;
		mappedByteBuffer.position(tOffset);

		mappedByteBuffer.put(tByte,tOffset,tLength);
		try{
			tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
    }
		return tByte.length;
	}

	/**
	 * The cursor advances by the char count, while the bytes written come from getBytes() in the
	 * platform default charset, so the two agree only when each char encodes to one byte.
	 */
	public int write(String tString)throws IllegalMemoryAccessException{
		int tLength = tString.length();
		FileLock tLock;

		int tEnd = filePointer + tLength;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);
		if((tLock=lock()) == null)
			return 0;

		int tOffset = filePointer;
		filePointer = tEnd;
		mappedByteBuffer.position(tOffset);

		mappedByteBuffer.put(tString.getBytes());
		try{
			tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
    }
		return tString.length();
	}

	/**
	 * tOffset indexes both the encoded bytes and the buffer; the cursor moves by the string's char
	 * count, and that count is returned.
	 */
	public int write(String tString,int tOffset,int tLength)throws IllegalMemoryAccessException{
		FileLock tLock;

		int tEnd = filePointer + tString.length();
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);
		if((tLock=lock()) == null)
			return 0;

		filePointer = tEnd;
		mappedByteBuffer.position(tOffset);
		mappedByteBuffer.put(tString.getBytes(),tOffset,tLength);
		try{
			tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
    }
		return tString.length();
	}

	/**
	 * Returns 0 when lock() gives up, indistinguishable from a stored zero byte. Unlike the
	 * writers, a failed release throws.
	 */
	public byte read()throws IllegalMemoryAccessException{
		int tLen = 1;
		byte[] tByte = new byte[tLen];
		int tEnd = filePointer + 1;
		FileLock tLock;

		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    if((tLock = lock()) == null){
      return 0;
    }

    mappedByteBuffer.position(filePointer);
    tByte[0] = mappedByteBuffer.get(filePointer++);
		try{
			tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
			throw new IllegalMemoryAccessException("MEM: read() can't get lock.");
		}
		return tByte[0];
	}

	/**
	 * Same bounds, cursor and placement rules as write(byte[],int,int).
	 */
	int writeRegion(byte[] tByte,int tOffset,int tLength)throws IllegalMemoryAccessException{
		FileLock tLock;

		int tEnd = filePointer + tByte.length + tLength;

		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);
		if((tLock=lock()) == null)
			return 0;

		filePointer = tEnd;

		mappedByteBuffer.position(tOffset);

		mappedByteBuffer.put(tByte,tOffset,tLength);
		try{
			tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
    }
		return tByte.length;
	}
	/**
	 * Locks once with a shared channel lock and no retry. A lock or release failure returns -1
	 * during shutdown; otherwise a lock failure throws and a release failure is printed. The ints
	 * are read with absolute getInt at tOffset + 4 * index, and the cursor ends just past the last
	 * one.
	 */
	public int read(int[] tInt,int tOffset)throws IllegalMemoryAccessException{
		FileLock tLock;
    int tZ = 0;
    int tAddr;
		int tEnd;
    int tLength = tInt.length;
    tAddr = tOffset;

		tEnd = tOffset + (tLength << 2);
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException("MEM: overflow " + tEnd);

    try{
      if((tLock = fileChannel.lock(tOffset,tLength,true)) == null){
        return 0;
      }
    }catch(Exception any){
      if((memFlags & MEMORY_SHUTDOWN) != 0){
        return -1;
      }
      throw new IllegalMemoryAccessException("MEM: read(tInt[],int) can't get lock");
    }


		mappedByteBuffer.position(tAddr);
    for(;tZ < tLength;tZ++){
      tInt[tZ] = mappedByteBuffer.getInt(tAddr);
      tAddr += 4;
    }
		
    filePointer = tAddr;

		try{
			tLock.release();
		}catch(IOException ioex){
      if((memFlags & MEMORY_SHUTDOWN) != 0){
        return -1;
      }
      ioex.printStackTrace();
    }
		return tLength;

	}
	/**
	 * The cursor advances by the whole array length, while tLength bytes are copied into the array
	 * from buffer offset tOffset; the array length is returned.
	 */
	public int read(byte[] tByte,int tOffset,int tLength)throws IllegalMemoryAccessException{
		FileLock tLock;
		int tEnd;
		int tLen = tByte.length;


		tEnd = filePointer + tLen;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);
		if((tLock=lock()) == null)
			return 0;

		filePointer = tEnd;

		mappedByteBuffer.position(tOffset);
		mappedByteBuffer.get(tByte,tOffset,tLength);
		try{
			tLock.release();
		}catch(IOException ioex){
      ioex.printStackTrace();
    }

    return tLen;
	}

	/**
	 * Same checks and cursor move as write(byte), but no FileChannel lock is taken; a caller that
	 * needs exclusion must hold a lock of its own.
	 */
	public int writeDirect(byte tByte)throws IllegalMemoryAccessException{
    int tEnd = filePointer + 1;

    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    mappedByteBuffer.put(filePointer,tByte);
		++filePointer;
		return 1;
	}

	/**
	 * Unlocked form of write(byte[]).
	 */
	public int writeDirect(byte[] tByte)throws IllegalMemoryAccessException{
		int tEnd;
		tEnd = filePointer + tByte.length;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    mappedByteBuffer.position(filePointer);
    filePointer += tByte.length;
    mappedByteBuffer.put(tByte);
		return tByte.length;
	}

	/**
	 * Unlocked form of write(byte[],int,int), with the same cursor and placement rules.
	 */
	public int writeDirect(byte[] tByte,int tOffset,int tLength)throws IllegalMemoryAccessException{
		int tEnd = filePointer + tByte.length + tLength;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);


		filePointer = tEnd;

		mappedByteBuffer.position(tOffset);

		mappedByteBuffer.put(tByte,tOffset,tLength);
		return tByte.length;

	}

	/**
	 * Unlocked form of write(String), with the same char count versus encoded byte rule.
	 */
	public int writeDirect(String tString)throws IllegalMemoryAccessException{
		int tLength = tString.length();
		int tEnd = filePointer + tLength;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

		int tOffset = filePointer;
		filePointer = tEnd;

		mappedByteBuffer.position(tOffset);

		mappedByteBuffer.put(tString.getBytes());
		return tString.length();

	}

	/**
	 * Unlocked form of write(String,int,int).
	 */
	public int writeDirect(String tString,int tOffset,int tLength)throws IllegalMemoryAccessException{

		int tEnd = filePointer + tString.length();
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);


		filePointer = tEnd;
		mappedByteBuffer.position(tOffset);
		mappedByteBuffer.put(tString.getBytes(),tOffset,tLength);
		return tString.length();
	}

	/**
	 * Unlocked form of writeInt(int), with the same alignment and bounds checks.
	 */
	public int writeIntDirect(int tInt)throws IllegalMemoryAccessException{
		int tEnd;

    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((filePointer % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + filePointer);
    }

    tEnd = filePointer + 4;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    mappedByteBuffer.putInt(filePointer,tInt);
    filePointer = tEnd;
    return 1;
	}

  /**
   * Unlocked form of writeInt(int,int); it never exits the JVM, since no lock is involved.
   */
  public int writeIntDirect(int tOffset,int tInt) throws IllegalMemoryAccessException{
    int tEnd;

    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + 4;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    filePointer = tEnd;
    mappedByteBuffer.putInt(tOffset,tInt);
    return 1;
  }

	/**
	 * Unlocked form of read(); the post-increment moves the cursor by one.
	 */
	public byte readDirect()throws IllegalMemoryAccessException{
		int tLen = 1;
		byte[] tByte = new byte[tLen];
		int tEnd = filePointer + 1;

		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    mappedByteBuffer.position(filePointer);
    tByte[0] = mappedByteBuffer.get(filePointer++);

		return tByte[0];
	}

  /**
   * Unlocked form of readInt(int), leaving the cursor at offset + 4.
   */
  public int readIntDirect(int tOffset)throws IllegalMemoryAccessException{
    int tEnd;
    int tInt;
    int tLen = 1;
    if(((memFlags & MEM_FORCE_ALIGMMENT) != 0) && ((tOffset % 4) != 0)){
      throw new IllegalMemoryAccessException(" 32 bit alignment error " + tOffset);
    }

    tEnd = tOffset + 4;
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    tInt = mappedByteBuffer.getInt(tOffset);
    filePointer = tEnd;
    return tInt;
  }

	/**
	 * Unlocked form of writeRegion, with the same cursor and placement rules.
	 */
	int writeRegionDirect(byte[] tByte,int tOffset,int tLength)throws IllegalMemoryAccessException{

		int tEnd = filePointer + tByte.length + tLength;

		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

		filePointer = tEnd;

		mappedByteBuffer.position(tOffset);
		mappedByteBuffer.put(tByte,tOffset,tLength);
		return tByte.length;
	}

  /**
   * Unlocked form of read(int[],int); the cursor ends at tOffset + 4 * length.
   */
  public int readDirect(int[] tInt,int tOffset)throws IllegalMemoryAccessException{
    int tZ = 0;
    int tAddr;
    int tEnd;
    int tLength = tInt.length;
    tAddr = tOffset;

    tEnd = tOffset + (tLength << 2);
    if(tEnd >= memSize)
      throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

    mappedByteBuffer.position(tAddr);
    for(;tZ < tLength;tZ++){
      tInt[tZ] = mappedByteBuffer.getInt(tAddr);
      tAddr += 4;
    }
    filePointer = tAddr;
    return tLength;

  }


	/**
	 * Unlocked form of read(byte[],int,int).
	 */
	public int readDirect(byte[] tByte,int tOffset,int tLength)throws IllegalMemoryAccessException{
		int tEnd;
		int tLen = tByte.length;

		tEnd = filePointer + tLen;
		if(tEnd >= memSize)
			throw new IllegalMemoryAccessException(" out of bounds ->" + tEnd);

		filePointer = tEnd;

		mappedByteBuffer.position(tOffset);
		mappedByteBuffer.get(tByte,tOffset,tLength);
    return tLen;
	}

	/**
	 * Only the first call takes effect; later lists are ignored while one is set.
	 */
	public void setFieldList(HyperLinkedList tList){
		if(fieldList == null){
			fieldList = tList;
		}
	}

	/**
	 * Empties the current list and stores tList into it while holding this instance's monitor,
	 * then wakes threads waiting on it.
	 */
	public void remakeFieldList(HyperLinkedList tList){
		if(fieldList == null){
			fieldList = tList;
		}else{
			synchronized(this){
				fieldList.drain();
				fieldList.dlStore(tList);
				notifyAll();
			}
		}
	}

	/**
	 * fieldList must already be set, or the call throws NullPointerException.
	 */
	public void appendFieldList(HyperLinkedList tList){
		synchronized(this){
			fieldList.dlStore(tList);
			notifyAll();
		}
	}
  public String toString(){
    StringBuilder tStringBuilder = new StringBuilder(1024);
    char tChar;
    int tLimit;
    int tZ = 0;
    int n = 0;

    tLimit = mappedByteBuffer.limit();
    for(tZ = 0;tZ < tLimit;tZ++){
      tChar = (char)mappedByteBuffer.get(tZ);
      if(tChar == 0){
        tStringBuilder.append('0');
      }else{
        tStringBuilder.append(tChar);
      }
      // n counts up to 40 before the line break, so each line holds 41 characters.
      if(n++ > 39){
        n = 0;
        tStringBuilder.append("\r\n");
      }
    }
    return tStringBuilder.toString();
  }
	/**
	 * The cast means every listener must extend Linkable, and run() later casts it to
	 * MemoryFieldLink. The notifyAll wakes the listener thread for a handler round.
	 */
	public void addListener(SharedMemoryListener tSharedMemoryListener){
		synchronized(listenerList){
			listenerList.dlStore((Linkable)tSharedMemoryListener);
			listenerList.notifyAll();
		}
	}
	/**
	 * Unlinks the listener and wakes the listener thread, which then runs a round over the
	 * remaining handlers.
	 */
	public void removeListener(SharedMemoryListener tSharedMemoryListener){
		synchronized(listenerList){
			listenerList.dlDelete((Linkable)tSharedMemoryListener);
			listenerList.notifyAll();
		}
	}

	public void enableBackupTimer(int tMillies){}

	public void disableBackupTimer(int tMillies){}

	void setUpdateMillis(long tUpdateMillis){
	}

  /**
   * While set, purge() closes the file but leaves it on disk.
   */
  public void setResident(){
    memFlags |= MEM_RESIDENT;
  }
  public boolean isResident(){
      return (memFlags & MEM_RESIDENT) != 0;
  }

  public void unsetResident(){
    memFlags &= ~MEM_RESIDENT;
  }

  /**
   * Tests memName relative to the working directory, so an instance from the size-only constructor
   * tests memory<size>.ipc rather than the name later given to open.
   */
  public boolean exists(){
    File tFile = new File(memName);
    if(tFile.exists()){
      return true;
    }
    return(false);
  }

	/**
	 * Calls saveToDevice every updateMillis on its own thread. It holds innerParent's monitor for
	 * its whole run, releasing it only inside wait. Because the lock retry loops notifyAll on the
	 * same monitor, they can wake it early.
	 */
	class MemorySaveTimer implements Runnable{
		Thread memorySaveThread;

		MemorySaveTimer(){
			// Overwrites the outer updateMillis, so any interval from the constructor is replaced
			// by 1000.
			updateMillis = 1000L;
		}

		/**
		 * Stops a running timer first, so at most one timer thread from this object is active.
		 */
		public void start(){
			if(memorySaveThread != null){
				stop();
			}
			memorySaveThread = new Thread(this);
			memorySaveThread.start();
		}

		/**
		 * Nulling the field before the interrupt makes run()'s loop test fail once the wait ends.
		 */
		public void stop(){
			Thread tThread = memorySaveThread;
			memorySaveThread = null;
			if(tThread != null){
				tThread.interrupt();
			}
		}

		public void run(){
			Thread controlThread = Thread.currentThread();
			synchronized(innerParent){
				while(controlThread == memorySaveThread){
					innerParent.notifyAll();
					try{
						System.out.println("*** IPM: device thread waiting " + updateMillis);
						innerParent.wait(updateMillis);
						System.out.println("MST: MemorySaveTimer.saveToDevice()");
						saveToDevice();
					}catch(InterruptedException iex){}
				}
			}
		}
	}
	/**
	 * Opens TestIOMemory.ipc at the default size and marks it resident so it survives purge. It
	 * then loops forever, incrementing the int at offset 0 once a second, so two processes running
	 * this bump one shared counter. No listener thread is started, so the first failed lock
	 * attempt returns null and writeInt(int,int) exits the JVM.
	 */
	public static void main(String[] argv)throws Exception{
		InterProcessMemory tInterProcessMemory;
    Object waitObject;
		int tTestArg1;
    int tRunTime = 0;
    boolean dontPrint = false;
    String putString = "put";
    String getString = "get";

		int tLen = argv.length;
		tInterProcessMemory = null;
    waitObject = new Object();

		String tProcessString = "PROCESS: " + ProcessID.getProcessString() + ' ';
		tInterProcessMemory = open("TestIOMemory");
		tInterProcessMemory.setResident();

    tTestArg1 = tInterProcessMemory.readInt(0);
    System.out.println(" IPM:  Initial read tInterProcessMemory.readInt(1); = " 
    + tTestArg1);
    tInterProcessMemory.writeInt(0,tTestArg1);

      synchronized(waitObject){
        for(;;){
        System.out.println(tProcessString);
        tTestArg1 = tInterProcessMemory.readInt(0);
        System.out.println("MEM:1 read(0)  " + tTestArg1++);
        System.out.println("MEM:2 write(0) " + tTestArg1);
        tInterProcessMemory.writeInt(0,tTestArg1);
        System.out.println("MEM:3 read(0) " + tInterProcessMemory.readInt(0) + "\r\n");

        try{
          waitObject.notifyAll();
          waitObject.wait(1000);
        }catch(InterruptedException iex){}
        }
    }
  }
}
