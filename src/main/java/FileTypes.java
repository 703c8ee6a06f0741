/**
 * Class to collect the file types (suffixes) found in a directory. <br>
 */
public class FileTypes {
	char dirChar = java.io.File.separator.charAt(0);
	/**
	 * Capacity of suffixList; storing more distinct suffixes than this throws
	 * ArrayIndexOutOfBoundsException, which main reports as a buffer that is too small.
	 */
	int MAX_FILETYPES;

	static final String MEMORY_ERROR[] = { "JVM out of memory.", null };
	String returnString[] = { "invalid directory", null };
	String emptyDirectoryString[] = { "Empty directory. ", null };

	/**
	 * Distinct suffixes in the order first seen; only the first totalTypes slots are filled.
	 */
	volatile String[] suffixList;

	volatile int totalTypes;
	volatile int totalEntries;
	volatile int dirCount;
	volatile String parentDirectory;
	boolean recurse;

	FileTypes() {
		super();
		// The starting directory counts as one here because this mode never recurses, while the
		// other constructor counts only the subdirectories it enters.
		dirCount = 1;
		recurse = false;
		totalTypes = 0;
		MAX_FILETYPES = 4096;
		suffixList = new String[MAX_FILETYPES];
	}

	FileTypes(int bufferLength) {
		super();
		MAX_FILETYPES = bufferLength;
		dirCount = 0;
		recurse = true;
		totalTypes = 0;
		suffixList = new String[bufferLength];

	}

	/**
	 * Adds each new suffix to the shared suffixList and returns that array, or null if the listing
	 * fails, or emptyDirectoryString for an empty directory. parentDirectory keeps the first
	 * directory passed in.
	 */
	public String[] getEntryTypes(String directory) throws Exception {
		int z;
		int y;
		int x = 0;
		int entries;
		String[] types = suffixList;
		java.io.File dirPermit;
		String oneFile;
		boolean exists = false;
		boolean isDir = false;

		dirPermit = new java.io.File(directory);
		if (!dirPermit.isDirectory()) {
			parentDirectory = "error";
			throw new DirException(directory);
		} else if (parentDirectory == null)
			parentDirectory = directory;

		types = suffixList;
		java.io.File[] one;
		if ((one = dirPermit.listFiles()) == null) {
			return null;
		}
		if ((x = one.length) > 0) {
			for (y = 0; y < x; y++) {
				oneFile = one[y].toString();
				// isDir is true only for a directory while recurse is set; otherwise a directory's
				// own name is checked for a suffix like any file. The recursive call's result is
				// ignored, as it only adds to suffixList.
				if (isDir = one[y].isDirectory() && recurse) {
					dirCount++;
					getEntryTypes(oneFile);
				} else {
					exists = false;
					// For "/a.b/readme" the last dot comes before the last separator, so there is
					// no suffix; "/src/X.java" yields ".java". Matching is case-sensitive.
					if (((z = oneFile.lastIndexOf('.')) > 0)
							&& (oneFile.lastIndexOf(dirChar) < z)) {
						oneFile = oneFile.substring(z, oneFile.length());

						exists = false;
						entries = totalTypes;

						for (int n = 0; n < entries; n++) {
							if (types[n].equals(oneFile)) {
								exists = true;
								break;
							}
						}
						if (!exists) {
							types[entries++] = oneFile;
							totalTypes = entries;
						} else
							exists = false;

					}

				}
			}
		} else {
			types = emptyDirectoryString;
		}

		return types;
	}

	public void echoFileTypes() {
		int x;
		int length = totalTypes;

		for (x = 0; x < length; x++) {
			System.out.println(suffixList[x]);
		}
	}

	class DirException extends Exception {
		DirException(String nm) {
			super(nm + " is not a valid Directory!");
		}
	}

	public static void main(String args[]) {
		FileTypes hft = null;

		try {
			// A non-numeric buffer size throws NumberFormatException, which the general handler
			// prints, leaving hft null so no summary is shown.
			if (args.length == 2) {
				hft = new FileTypes(Integer.parseInt(args[1]));
			}else 
			if (args.length == 1) {
				hft = new FileTypes();
			} else {
				System.out.println("Usage: '\"FileTypes [directory name]");
				System.out
						.println("Usage: '\"FileTypes [directory name] {buffersize}");
				System.exit(0);
			}

			hft.getEntryTypes(args[0]);
			hft.echoFileTypes();
		} catch (ArrayIndexOutOfBoundsException a) {
			System.out.println("\r\nbuffer too small!");
			System.out.println("Usage: '\"FileTypes [directory name] {buffersize}");
		} catch (Exception e) {
			e.printStackTrace();
			}

		if (hft != null) {
			System.out.println(hft.totalTypes
					+ " file types in "
					+ hft.dirCount
					+ ((hft.dirCount == 1) ? " directory."
							: " directories."));
		}
	}

}
