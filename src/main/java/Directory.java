/*
 * Lists the entries of one directory for display. Names are kept in fileStringList, per-entry bit
 * flags in entryFlags, and the count in totalEntrys. The constructor lists the starting path once.
 * refresh builds each new listing in local variables and copies them into the fields only after
 * every branch has filled them. When a path has no parent, refresh switches to the filesystem
 * roots from the shared static rootDevs and marks the instance IS_DEVICE, so the next refresh
 * treats its name as a device.
 */
import java.io.File;
import java.io.Serializable;

public class Directory implements Serializable, DirectoryConstants {

  //=================================================================
  
  int filterFlags, totalDirectories;
  HyperView curView;
  String parentDirName, dirName;
  File dirBase, parentDirFile;
  /**
   * This field is static, so one list of roots is shared by every Directory; listDevs fills it
   * lazily and cleanUp on any instance clears it.
   */
  static File rootDevs[];
  String fileStringList[];
  File tmpFile;
  int flags, entryFlags[], totalEntrys, tint;
  /**
   * The separator comes from HyperView when a view is given, and otherwise from the file.separator
   * system property; it joins dirName to each entry name.
   */
  char fileSeparator;
  /**
   * A shared three-line listing that refresh substitutes when the directory filter finds no
   * subdirectories; its flags come from emptyEntryFlags, so no line is marked as a directory.
   */
  final static String emptyDirString[] = {
    "          ",
    "No sub directories ",
    "        "
  };
  final static int emptyEntryFlags[] = {
    0,0,0
  };
  
  //=================================================================
  
  Directory() {
  
  }

  //=================================================================
  
  Directory(String tName, int tFilterFlags) {
    this(null, tName, tFilterFlags);
  }

  //=================================================================
  
  Directory(HyperView tView, String tName, int tFilterFlags) {
  
    filterFlags = tFilterFlags;
    tint = 0;
    flags = 0;
    curView = tView;
	if (curView != null)
      fileSeparator = HyperView.fileSeparator;
	else
	  fileSeparator = System.getProperty("file.separator").charAt(0);
	dirName = tName;
    dirBase = new File(tName);
	if (dirBase == null) {
	  System.out.println("\r\nnew >> Directory File(" + tName + 
	    ") == null");
	  System.exit(1);
	}
    // A path with no parent, such as a root, gets the placeholder parent name Devices and leaves
    // parentDirFile null.
    if ((parentDirName = dirBase.getParent()) != null) {
      parentDirFile = new File(parentDirName);
    } else {
      parentDirName = "Devices";
    }
    fileStringList = dirBase.list();
    totalEntrys = fileStringList.length;
    if (totalEntrys < 1) {
      fileStringList = new String[1];
      fileStringList[0] = "Empty Directory";
      totalEntrys = 1;
    } else { 
      // Each entry's directory bit comes from testing the joined path: dirName "/home" and entry
      // "docs" give "/home/docs" with a / separator.
      entryFlags = new int[totalEntrys];
      for (tint = 0; tint < totalEntrys; tint++) {
        tmpFile = new File(dirName + fileSeparator + fileStringList[tint]);
        if (tmpFile.isDirectory())
          entryFlags[tint] |= IS_DIRECTORY;
        tmpFile = null;
      }
    }
  }

  //=================================================================
  
  public int refresh(String newName, int tFilterFlags) {

    int tInt, tTotalDirectories, tD, tS, timeout;
    File tDirBase, tParentDirFile;
    String tParentDirName,
           tFileStringList[], tDirectoryString[],
           tString;
    int tEntryFlags[], tDEntryFlags[], tTotalEntrys;

	// All new state is built in these locals, and the fields are replaced only at the end.
	tTotalDirectories = 0;
	tDirBase = null;
	tParentDirFile = null;
	tParentDirName = null;
    tFileStringList = null;
    tEntryFlags = null;
    tTotalEntrys = 0;
	filterFlags = tFilterFlags;

	tDirBase = new File(newName);
	if (tDirBase == null) {
      return(-1);
	} else {
      // IS_DEVICE, set when the previous refresh listed roots, means newName is a device from that
      // list; clearing the bit lets the next call take the normal path.
      if ((flags & IS_DEVICE) != 0) {
	    flags &= ~IS_DEVICE;
		tParentDirName = "-><- Devices -><-";
        tFileStringList = tDirBase.list();
        tString = newName.toLowerCase();
        // Retry listing the device; removable drives get an insert-disk prompt
        for (timeout = 10;
		     timeout > 0 && tFileStringList == null;
			 timeout--) {
		  // The name is lowercased first, so A:\ also matches; for these drive names a prompt
		  // replaces the listing, which ends the loop after one pass and one delay.
		  if (tString.equals("a:\\") ||
		      tString.equals("fd0:") ||
		      tString.equals("df0:")) {
		    tFileStringList = new String[3];
            tEntryFlags = new int[3];
            tEntryFlags[0] = 0;
            tFileStringList[0] = "        ";
			tFileStringList[1] = "   Insert disk in drive " + newName;
            tFileStringList[2] = tFileStringList[0];
			tTotalEntrys = 3;
		  } else {
            tFileStringList = tDirBase.list();
		  }
          // A device that keeps returning null is retried up to 10 times with a 1000 ms delay each
          // time, holding the caller about ten seconds.
          HyperView.delay(1000);
		}
        if (tFileStringList == null) {
		  tFileStringList = new String[1];
          tEntryFlags = new int[1];
          tEntryFlags[0] = 0;
          tFileStringList[0] = newName + " null ";
		  tTotalEntrys = 1;
		} else {
          tTotalEntrys = tFileStringList.length;
		}
        if (tTotalEntrys < 1) {
          tFileStringList = new String[1];
          tEntryFlags = new int[1];
          tEntryFlags[0] = 0;
          tFileStringList[0] = "Empty Directory";
          tTotalEntrys = 1;
        } else {
          tEntryFlags = new int[tTotalEntrys];
          for (tint = 0; tint < tTotalEntrys; tint++) {
            tmpFile = 
			  new File(newName + fileSeparator + tFileStringList[tint]);
            if (tmpFile.isDirectory()) {
              tTotalDirectories++;
              tEntryFlags[tint] |= IS_DIRECTORY;
            }
            tmpFile = null;
          }
        }
      } else if ((tParentDirName = tDirBase.getParent()) != null) {
        tParentDirFile = new File(tParentDirName);
        tFileStringList = tDirBase.list();
		// An unreadable directory, where list returns null, is shown as a three-line notice
		// instead of an empty listing.
		if (tFileStringList != null) {
          tTotalEntrys = tFileStringList.length;
		} else {
          tFileStringList = new String[3];
		  tEntryFlags = new int[3];
          tEntryFlags[0] = 0;
		  tFileStringList[0] = "  -> " + newName + "<-";
		  tFileStringList[1] = "   Not readable :(";
		  tFileStringList[2] = "  Access denied Cullabunga!!!";
		  tTotalEntrys = 3;
		}
        if (tTotalEntrys < 1) {
          tFileStringList = new String[1];
          tEntryFlags = new int[1];
          tEntryFlags[0] = 0;
          tFileStringList[0] = "Empty Directory";
          tTotalEntrys = 1;
        } else {
          tEntryFlags = new int[tTotalEntrys];
          for (tint = 0; tint < tTotalEntrys; tint++) {
            tmpFile = 
			  new File(newName + fileSeparator + tFileStringList[tint]);
			// Unlike the device branch, each joined path is also tested for existence, and missing
			// ones get FILE_DOESNT_EXIST.
			if (tmpFile.exists()) {
              if (tmpFile.isDirectory()) {
                tTotalDirectories++;
                tEntryFlags[tint] |= IS_DIRECTORY;
              }
            } else {
              tEntryFlags[tint] |= FILE_DOESNT_EXIST;
            }
            tmpFile = null;
          }
        }
      } else {
        // No parent means newName is a root, so the listing becomes the device roots, each flagged
        // IS_DEVICE.
        tParentDirName = " -><- Devices -><-";
        flags |= IS_DEVICE;
        if (rootDevs == null) {
          listDevs();
        }
        tTotalEntrys = rootDevs.length;
        tEntryFlags = new int[tTotalEntrys];
        tFileStringList = new String[tTotalEntrys];
        for (tint = 0; tint < tTotalEntrys; tint++) {
          tFileStringList[tint] = rootDevs[tint].toString();
          tEntryFlags[tint] = IS_DEVICE;
        }
      }
      // With DIRECTORY_FILTER set, only entries flagged IS_DIRECTORY are kept, in their original
      // order: names a, b, c where only b is a directory leave just b. A root-device listing stays
      // unfiltered, because its directory count is 0 and IS_DEVICE is set.
      if ((filterFlags & DIRECTORY_FILTER) != 0) {
        if (tTotalDirectories == 0) {
          if ((flags & IS_DEVICE) == 0) {
		    tFileStringList = emptyDirString;
		    tTotalEntrys = 3;
		    tEntryFlags = emptyEntryFlags;
          }
        } else {
          tD = 0;
          tDirectoryString = new String[tTotalDirectories];
          tDEntryFlags = new int[tTotalDirectories];
          for (tS = 0; tS < tTotalEntrys; tS++) {
            if ((tEntryFlags[tS] & IS_DIRECTORY) != 0) {
              tDirectoryString[tD] = tFileStringList[tS];
              tDEntryFlags[tD++] = tEntryFlags[tS];
            }
          }
          tTotalEntrys = tTotalDirectories;
          tFileStringList = tDirectoryString;
          tEntryFlags = tDEntryFlags;
        }
      }
	  // Names, flags and counts are replaced together, so the fields always describe the same
	  // listing.
	  dirName = newName;
      dirBase = null;
      parentDirFile = null;
      fileStringList = null;
      entryFlags = null;
	  parentDirName = null;
      parentDirName = tParentDirName;
      dirBase = tDirBase;
      parentDirFile = tParentDirFile;
      fileStringList = tFileStringList;
      entryFlags = tEntryFlags;
      tInt = entryFlags.length;
      totalEntrys = tTotalEntrys;
      totalDirectories = tTotalDirectories;
      return(0);
    }
  }
  
  //=================================================================
  
  public void cleanUp() {
  
    int i = 0, j = 0;

	parentDirName = null;
	dirName = null;
	dirBase = null;
	parentDirFile = null;
	curView = null;
	// rootDevs is static, so this clears the device list for every instance, and the next listDevs
	// call asks File.listRoots again.
	rootDevs = null;
	tmpFile = null;
	entryFlags = null;
	try {
      // fileStringList may already be null, for example after an earlier cleanUp; the caught
      // exception leaves i at 0, so the loop is skipped.
      i = fileStringList.length;
	} catch(Exception e) { }
    if (i > 0) {
      try {
		for (j = 0; j < i; j++) {
		  fileStringList[j] = null;
		}
      } catch(Exception e) { }
	}
	fileStringList = null;
  }
  
  //=================================================================
  
  static File[] listDevs() {
  
    // Calls File.listRoots on first use only; later calls return the same array until cleanUp
    // clears it.
    if (rootDevs == null)
      rootDevs = File.listRoots();
    return(rootDevs);
  }
  
  //=================================================================
  
}
